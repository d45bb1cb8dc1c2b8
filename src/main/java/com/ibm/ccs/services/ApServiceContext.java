package com.ibm.ccs.services;

/**
 * The context a service works in: the user context of its caller.
 */
public class ApServiceContext
{
	private ApUserContext theUserContext;
	
	public ApServiceContext(ApUserContext userContext)
	{
		theUserContext = userContext;
	}
	
	public ApUserContext getUserContext()
	{
		return theUserContext;
	}
}
