package com.ibm.ccs.services.cpi;

/**
 * The localization service that callers create.
 */
public class ApLocalizationService extends ApAbstractLocalizationService
{
}
