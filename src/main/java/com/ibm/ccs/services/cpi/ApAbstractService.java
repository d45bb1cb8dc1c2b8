/*
 * Keeps one context per service instance in a private field; setContext replaces it without
 * checks, and getContext returns null before any set or after unsetContext.
 */
package com.ibm.ccs.services.cpi;

import com.ibm.ccs.services.ApServiceContext;
import com.ibm.ccs.services.IApService;

/**
 * Holds the service's context: unsetContext releases it, resetContext keeps it.
 */
public abstract class ApAbstractService implements IApService
{
	private ApServiceContext theContext;
	
	public void setContext(ApServiceContext context)
	{
		theContext = context;
	}
	
	public ApServiceContext getContext()
	{
		return theContext;
	}
	
	public void resetContext()
	{	}
	
	public void unsetContext()
	{
		theContext = null;
	}
}
