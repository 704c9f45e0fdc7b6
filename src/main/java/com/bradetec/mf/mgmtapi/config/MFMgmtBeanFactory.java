/*
 * Adds authentication domain operations to the generated bean factory, and turns every failure
 * into MgmtException so that callers handle only one exception type.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.gen.AbstractMFMgmtBeanFactory;

import java.util.List;

/**
 * MF specific management bean factory
 */
public class MFMgmtBeanFactory extends AbstractMFMgmtBeanFactory
{
	
	public List getAuthenticationDomainBeanNames() throws MgmtException
	{
		try
		{
			// Reads names from the fixed domains directory path, using the given descriptor key.
			// Any Throwable, including an Error, is wrapped together with its message.
			return getDirectoryBeanViewNames("/authentication/domains","_MFDomainDescriptor");
		}
		catch (Throwable eX)
		{
			throw new MgmtException("Failed to get Bean names - "+eX.getMessage(), eX);
		}
	}
    
	public void deleteAuthenticationDomainBean(IAuthenticationDomainBean bean) throws MgmtException
	{
		try
		{
			this.deleteDirectoryAndView(bean);
		}
		catch (Throwable eX)
		{
			// An MgmtException from the delete is rethrown unchanged so that it is not wrapped
			// twice. Anything else is wrapped with the original cause attached.
			if (eX instanceof MgmtException)
			{
				throw (MgmtException)eX;
			}
			else
			{
				throw new MgmtException("Failed to delete directory - "+eX.getMessage(), eX);
			}
		}
	}
	
	
}
