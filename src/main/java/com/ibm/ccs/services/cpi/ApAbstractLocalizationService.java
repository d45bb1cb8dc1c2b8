/*
 * Provides localization on top of the base service. setResourceBundleName records a base name once
 * and at once loads the matching ResourceBundle for the user context's locale, which the lookup
 * methods then read. Until a bundle is loaded, lookups return bracketed placeholder text instead
 * of failing. Once setClassLoader is called, class creation, resource lookup and bundle loading
 * use that loader, otherwise the one chosen by getClassLoader. resetContext and unsetContext clear
 * the name and bundle so that a new name can be set, but keep the class loader choice.
 */
package com.ibm.ccs.services.cpi;

import com.ibm.ccs.services.ApServiceException;
import com.ibm.ccs.services.IApLocalizationService;

import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class ApAbstractLocalizationService extends ApAbstractService implements IApLocalizationService
{
	private String theBundleName;
	private ResourceBundle theBundle;
	private ClassLoader theClassLoader;
	/**
	 * Records that setClassLoader was called, so a loader passed there is used even when it is
	 * null.
	 */
	private boolean bClassLoaderSet = false;
	
	protected ApAbstractLocalizationService()
	{	}
	
	public void resetContext()
	{	
		theBundleName = null;
		theBundle = null;
		super.resetContext();
	}
	
	public void unsetContext()
	{	
		theBundleName = null;
		theBundle = null;
		super.unsetContext();
	}
	
	public void setClassLoader(ClassLoader classLoader)
	{
		theClassLoader = classLoader;
		bClassLoaderSet = true;
	}

	public void setResourceBundleName(String baseName) throws ApServiceException
	{	
		// The name can be set only once per context; resetContext or unsetContext must clear it
		// before another is accepted.
		if (theBundleName != null) {
			throw new IllegalStateException("bundle name already set");
		}
		
		if (baseName == null) {
			throw new IllegalArgumentException("baseName cannot be null");
		}
		
		// The name is stored before loading, so if loading throws ApServiceException it stays set
		// and lookups return the placeholder that names it.
		theBundleName = baseName;
		
		try {
			loadResources();	
		}
		catch (MissingResourceException e)
		{
		
		}
	}
	
	public String getResourceBundleName()
	{	
		return theBundleName;
	}
	
	public Object newInstance(String className) throws ApServiceException
	{
		if (className == null) {
			throw new IllegalArgumentException("className cannot be null");
		}
		
		try {
			// A loader given to setClassLoader resolves the class, else this class's own loader; the
			// class needs an accessible no-arg constructor, else the failure is wrapped.
			Class clazz = bClassLoaderSet ? Class.forName(className, true, theClassLoader) : Class.forName(className);
			return clazz.newInstance();
		}
		catch (ClassNotFoundException e) { throw new ApServiceException(e); }
		catch (IllegalAccessException e) { throw new ApServiceException(e); }
		catch (InstantiationException e) { throw new ApServiceException(e); }
	}
	
	public URL getResource(String name) throws ApServiceException
	{
		if (name == null)
			throw new IllegalArgumentException("name cannot be null");
  
    	// Yields whatever the chosen loader returns, which for the standard ClassLoader is null
    	// when the resource is absent.
    	return (bClassLoaderSet ? theClassLoader : getClassLoader()).getResource(name);
	}
	
	public InputStream getResourceAsStream(String name) throws ApServiceException
	{
		if (name == null)
			throw new IllegalArgumentException("name cannot be null");
  
    	return (bClassLoaderSet ? theClassLoader : getClassLoader()).getResourceAsStream(name);
	}
	
	public Enumeration getKeys() throws ApServiceException
	{
		// With no bundle loaded, an empty enumeration is returned rather than null.
		if (theBundle == null) {
			return new Vector().elements();
		}
		
		return theBundle.getKeys();
	}
	
	public Object getObject(String key) throws ApServiceException
	{
		Object o;
		
		if (key == null) {
			throw new IllegalArgumentException("key cannot be null");
		}
		
		if (theBundle == null) {
			// With no bundle loaded and base name msgs, this returns [msgs::] for any key.
			return "[" + theBundleName + "::]";
		}
		
		o = theBundle.getObject(key);
		return (o != null) ? o : "[::" + key + "]";
	}
	
	public String getString(String key) throws ApServiceException
	{	
		String s;
		
		if (key == null) {
			throw new IllegalArgumentException("key cannot be null");
		}
		
		if (theBundle == null) {
			return "[" + theBundleName + "::]";
		}
		
		s = theBundle.getString(key);
		return (s != null) ? s : "[::" + key + "]";
	}
	
	public String[] getStringArray(String key) throws ApServiceException
	{	
		String[] s;
		if (key == null)
			throw new IllegalArgumentException("key cannot be null");
  
    if (theBundle == null)
			return new String[] { "[" + theBundleName + "::]" };
  
    s = theBundle.getStringArray(key);
    return (s != null) ? s : new String[] { "[::" + key + "]" };
	}
	
	public String formatString(String key, Object[] substitutionArgs) throws ApServiceException
	{	
		if (key == null) {
			throw new IllegalArgumentException("key cannot be null");
		}
		
		// Null arguments bypass MessageFormat, so braces and quotes in the text come back exactly
		// as stored.
		if (substitutionArgs == null) {
			return getString(key);
		}
		
		// For the text Saved {0} files and arguments {3}, this yields Saved 3 files; with no
		// bundle, the placeholder text is what gets formatted.
		return MessageFormat.format(getString(key), substitutionArgs);
	}
	
	protected ResourceBundle getBundle()
	{
		ResourceBundle rb;
		// The locale is read from the current context's user context, so loading depends on a
		// context being available when the name is set.
		if(bClassLoaderSet)
			rb = ResourceBundle.getBundle(getResourceBundleName(), getContext().getUserContext().getLocale(), theClassLoader);
		else
			rb = ResourceBundle.getBundle(getResourceBundleName(), getContext().getUserContext().getLocale(), getClassLoader());
		return rb;
	}
	
	// When com.ibm.iaccess is set, prefer this class's loader; otherwise fall back to the context, then the system loader.
	protected ClassLoader getClassLoader()
	{
		// Only whether the property is defined matters, not its value.
		boolean iaccess = null != System.getProperty("com.ibm.iaccess");
		ClassLoader cl = null;
		if(iaccess) cl = ApAbstractLocalizationService.class.getClassLoader();
		if(null == cl) cl = Thread.currentThread().getContextClassLoader();
		if(cl == null) cl = ClassLoader.getSystemClassLoader();
		return cl;
	}
	
	private void loadResources() throws ApServiceException
	{	
		try 
		{
			// Any failure, including a missing bundle or a missing context, is wrapped in
			// ApServiceException, and theBundle keeps its earlier value.
			theBundle = getBundle();
		}
		catch (Exception e) 
		{
			throw new ApServiceException(e);
		}
	}
}
