/*
 * Exercises ApLocalizationService as a caller would, with a user locale in each fresh service's
 * context. Helpers give a set-up service, a loaded one, one whose load failed, and a loader that
 * alone reaches a bundle written to a temporary folder.
 */
package com.ibm.ccs.services.cpi;

import static org.junit.Assert.*;

import com.ibm.ccs.services.ApServiceContext;
import com.ibm.ccs.services.ApServiceException;
import com.ibm.ccs.services.ApUserContext;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of the localization service, created as a caller does.
 */
public class ApLocalizationServiceTest
{
	/** Holds the array for getStringArray. */
	public static class Days extends ListResourceBundle
	{
		protected Object[][] getContents()
		{
			// Lets this nested class itself be loaded as a bundle by its binary name.
			return new Object[][] { { "days", new String[] { "Mon", "Tue" } } };
		}
	}
	
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder theFolder = new TemporaryFolder();
	
	private ApLocalizationService service(Locale locale)
	{
		ApLocalizationService s = new ApLocalizationService();
		s.setContext(new ApServiceContext(new ApUserContext(locale)));
		return s;
	}
	
	private ApLocalizationService loaded(String baseName) throws Exception
	{
		ApLocalizationService s = service(Locale.ENGLISH);
		s.setResourceBundleName(baseName);
		return s;
	}
	
	private ApLocalizationService missing()
	{
		ApLocalizationService s = service(Locale.ENGLISH);
		// The load of a nonexistent bundle must fail, yet the service is returned so tests can see
		// its fallback behaviour.
		assertThrows(ApServiceException.class, () -> s.setResourceBundleName("none"));
		return s;
	}
	
	// A loader over a folder that holds hidden.properties, which no other loader reaches.
	private ClassLoader folderLoader() throws Exception
	{
		Files.write(theFolder.newFile("hidden.properties").toPath(), "text=found".getBytes());
		// toURI ends the folder URL in a slash, so the loader reads it as a directory.
		return new URLClassLoader(new URL[] { theFolder.getRoot().toURI().toURL() });
	}
	
	@Test
	public void loadsNamedBundleForLocale() throws Exception
	{
		ApLocalizationService s = service(Locale.FRENCH);
		s.setResourceBundleName("msgs");
		assertEquals("msgs", s.getResourceBundleName());
		assertEquals("Bonjour", s.getString("hello"));
		assertEquals("Hello", loaded("msgs").getString("hello"));
		// A service that already holds a bundle refuses a second name, even the same one.
		assertThrows(IllegalStateException.class, () -> s.setResourceBundleName("msgs"));
		assertThrows(IllegalArgumentException.class, () -> service(Locale.ENGLISH).setResourceBundleName(null));
		assertEquals("none", missing().getResourceBundleName());
	}
	
	@Test
	public void looksTextsUp() throws Exception
	{
		ApLocalizationService s = loaded("msgs");
		assertEquals("Hello", s.getObject("hello"));
		assertTrue(Collections.list(s.getKeys()).contains("quote"));
		assertArrayEquals(new String[] { "Mon", "Tue" }, loaded(Days.class.getName()).getStringArray("days"));
		assertThrows(MissingResourceException.class, () -> s.getString("nokey"));
		assertThrows(IllegalArgumentException.class, () -> s.getString(null));
		ApLocalizationService none = missing();
		// With no bundle loaded, each lookup yields the bracketed bundle name and no keys instead
		// of throwing.
		assertEquals("[none::]", none.getString("hello"));
		assertEquals("[none::]", none.getObject("hello"));
		assertArrayEquals(new String[] { "[none::]" }, none.getStringArray("hello"));
		assertFalse(none.getKeys().hasMoreElements());
	}
	
	@Test
	public void formatsMessage() throws Exception
	{
		ApLocalizationService s = loaded("msgs");
		// Null arguments return the raw pattern, doubled quote and {0} intact; with an array, ''
		// collapses to ' and {0} becomes x.
		assertEquals("It''s {0}", s.formatString("quote", null));
		assertEquals("It's x", s.formatString("quote", new Object[] { "x" }));
	}
	
	@Test
	public void loadsBundleThroughGivenLoader() throws Exception
	{
		ApLocalizationService s = service(Locale.ENGLISH);
		s.setClassLoader(folderLoader());
		s.setResourceBundleName("hidden");
		assertEquals("found", s.getString("text"));
		assertNotNull(s.getResource("hidden.properties"));
		assertNotNull(s.getResourceAsStream("hidden.properties"));
		// The default loader cannot see the temporary folder, so the same name fails there.
		assertThrows(ApServiceException.class, () -> loaded("hidden"));
		// A null parent makes this loader define Days itself, so the assertSame proves newInstance
		// used the loader set on the service.
		ClassLoader own = new URLClassLoader(new URL[] { Days.class.getProtectionDomain().getCodeSource().getLocation() }, null);
		s.setClassLoader(own);
		assertSame(own, s.newInstance(Days.class.getName()).getClass().getClassLoader());
	}
	
	@Test
	public void loadsClassesAndResources() throws Exception
	{
		ApLocalizationService s = service(Locale.ENGLISH);
		assertTrue(s.newInstance(Days.class.getName()) instanceof Days);
		assertThrows(ApServiceException.class, () -> s.newInstance("no.Such"));
		assertThrows(IllegalArgumentException.class, () -> s.getResource(null));
		Thread thread = Thread.currentThread();
		ClassLoader old = thread.getContextClassLoader();
		thread.setContextClassLoader(folderLoader());
		try {
			assertNotNull(s.getResource("hidden.properties"));
			assertNotNull(s.getResourceAsStream("hidden.properties"));
			// Once this property is set, even to an empty string, both lookups are expected to
			// give null.
			System.setProperty("com.ibm.iaccess", "");
			assertNull(s.getResource("hidden.properties"));
			assertNull(s.getResourceAsStream("hidden.properties"));
		}
		finally {
			// Restoring both here keeps later tests unaffected even when an assertion fails.
			System.clearProperty("com.ibm.iaccess");
			thread.setContextClassLoader(old);
		}
	}
	
	@Test
	public void resetAndUnsetDropBundleButKeepLoader() throws Exception
	{
		ApLocalizationService s = service(Locale.ENGLISH);
		s.setClassLoader(folderLoader());
		s.setResourceBundleName("hidden");
		s.resetContext();
		// resetContext dropped the bundle, so the fallback now shows a null name, but the loader
		// survives for the reload.
		assertEquals("[null::]", s.getString("text"));
		s.setResourceBundleName("hidden");
		assertEquals("found", s.getString("text"));
		s.unsetContext();
		assertEquals("[null::]", s.getString("text"));
		// unsetContext left the context null, and with it a new load fails.
		assertThrows(ApServiceException.class, () -> s.setResourceBundleName("hidden"));
	}
}
