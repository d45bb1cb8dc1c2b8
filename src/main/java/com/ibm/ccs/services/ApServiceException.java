package com.ibm.ccs.services;

/**
 * Thrown by a service around the exception that made it fail.
 */
public class ApServiceException extends Exception
{
	public ApServiceException(Throwable cause)
	{
		super(cause);
	}
}
