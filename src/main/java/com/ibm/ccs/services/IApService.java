package com.ibm.ccs.services;

/**
 * The context contract that every service shares.
 */
public interface IApService
{
	public void setContext(ApServiceContext context);
	public ApServiceContext getContext();
	public void resetContext();
	public void unsetContext();
}
