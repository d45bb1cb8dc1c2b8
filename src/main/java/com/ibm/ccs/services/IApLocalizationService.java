/*
 * Declares a localization service bound to one named resource bundle, which looks up and formats
 * that bundle's entries and creates classes and finds resources through a chosen class loader.
 */
package com.ibm.ccs.services;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

public interface IApLocalizationService extends IApService
{
	public void setResourceBundleName(String baseName) throws ApServiceException;	
	public void setClassLoader(ClassLoader loader);	
	public String getResourceBundleName() throws ApServiceException;

	public Object newInstance(String className) throws ApServiceException;
	public URL getResource(String name) throws ApServiceException;
	public InputStream getResourceAsStream(String name) throws ApServiceException;

	public Enumeration getKeys() throws ApServiceException;
	public Object getObject(String key) throws ApServiceException;
	public String getString(String key) throws ApServiceException;
	public String[] getStringArray(String key) throws ApServiceException;	
	/**
	 * Produces the entry for key with substitutionArgs filled into its placeholders.
	 */
	public String formatString(String key, Object[] substitutionArgs) throws ApServiceException;
}
