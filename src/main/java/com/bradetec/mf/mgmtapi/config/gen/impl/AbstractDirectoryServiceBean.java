/*
 * Typed accessors for a directory-service configuration bean, each reading or writing one named
 * attribute through the base class's string or integer helpers. Each optional attribute has a
 * plain getter, which lets the base class's not-found error propagate, and an overload that
 * returns the caller's default only on AttributeNotFoundException, so other MgmtException failures
 * still escape. File-system storage settings live in a nested sub-bean reached through
 * getFileSystemStorage.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.constants.IDirectoryServiceConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.impl.DirectoryServiceBean;

public abstract class AbstractDirectoryServiceBean
	extends MgmtBeanBase
	implements 
		IDirectoryServiceConstants,
		IDirectoryServiceBean
{
	public static final String DS_TYPE = "MF_DIRECTORY_SERVICE";
	public static final String DS_VERSION = "2.0";
	public static final String DS_LOCATION = "/directory";
	public static final String DS_PATTERN = "/directory/{0}";

	public AbstractDirectoryServiceBean(MgmtBeanFactory factory)
	{
		super(factory);
	}

	/**
	 * CLASSNAME has only a plain getter here, with no default-value overload and no setter.
	 */
	public String getClassname()
		throws MgmtException
	{
		return getStringAttribute("CLASSNAME");
	}

	public String getHostDirectory()
		throws MgmtException
	{
		return getStringAttribute("HOST_DIRECTORY");
	}

	public String getHostDirectory( String defaultValue )
		throws MgmtException
	{
		try
		{
			return getStringAttribute("HOST_DIRECTORY");
		}
		catch ( AttributeNotFoundException ex )
		{
			return defaultValue;
		}
	}

	public void setHostDirectory( String value )
		throws MgmtException
	{
		setStringAttribute("HOST_DIRECTORY", value);
	}

	/**
	 * Returns a new sub-bean wrapper on each call, bound to FILE_SYSTEM_STORAGE on this bean with
	 * the new-bean flag false; its password accessors read and write attributes inside that
	 * sub-bean, not on this bean.
	 */
	public IStorageType getFileSystemStorage()
		throws MgmtException
	{
		return new DirectoryServiceBean.StorageType(this, "FILE_SYSTEM_STORAGE", false);
	}

	public int getTraceMask()
		throws MgmtException
	{
		return getIntegerAttribute("TRACE_MASK");
	}

	/**
	 * For example getTraceMask(0) returns 0 when TRACE_MASK was never set, but still throws if the
	 * read fails for another reason.
	 */
	public int getTraceMask( int defaultValue )
		throws MgmtException
	{
		try
		{
			return getIntegerAttribute("TRACE_MASK");
		}
		catch ( AttributeNotFoundException ex )
		{
			return defaultValue;
		}
	}

	public void setTraceMask( int value )
		throws MgmtException
	{
		setIntegerAttribute("TRACE_MASK", value);
	}

	public String getDomainName()
		throws MgmtException
	{
		return getStringAttribute("DOMAIN_NAME");
	}

	public String getDomainName( String defaultValue )
		throws MgmtException
	{
		try
		{
			return getStringAttribute("DOMAIN_NAME");
		}
		catch ( AttributeNotFoundException ex )
		{
			return defaultValue;
		}
	}

	public void setDomainName( String value )
		throws MgmtException
	{
		setStringAttribute("DOMAIN_NAME", value);
	}

	/**
	 * Sub-bean holding the storage password as a string attribute; its default-value getter
	 * follows the same not-found rule as the outer bean.
	 */
	public static class AbstractStorageType
		extends MgmtSubBeanBase
		implements IAbstractDirectoryServiceBean.IAbstractStorageType
	{
		public AbstractStorageType(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public String getPassword()
			throws MgmtException
		{
			return getStringAttribute("PASSWORD");
		}

		public String getPassword( String defaultValue )
			throws MgmtException
		{
			try
			{
				return getStringAttribute("PASSWORD");
			}
			catch ( AttributeNotFoundException ex )
			{
				return defaultValue;
			}
		}

		public void setPassword( String value )
			throws MgmtException
		{
			setStringAttribute("PASSWORD", value);
		}

	}
}
