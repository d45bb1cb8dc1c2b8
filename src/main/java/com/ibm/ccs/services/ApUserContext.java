package com.ibm.ccs.services;

import java.util.Locale;

/**
 * The user's side of a context: the locale that picks the bundle variant.
 */
public class ApUserContext
{
	private Locale theLocale;
	
	public ApUserContext(Locale locale)
	{
		theLocale = locale;
	}
	
	public Locale getLocale()
	{
		return theLocale;
	}
}
