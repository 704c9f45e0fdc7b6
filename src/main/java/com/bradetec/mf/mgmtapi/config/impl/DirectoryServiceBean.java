/*
 * Ties the generated directory service bean to its interface and adds no behaviour; the
 * constructor only hands the factory to the superclass.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractDirectoryServiceBean;

public class DirectoryServiceBean extends AbstractDirectoryServiceBean implements IDirectoryServiceBean
{

	public DirectoryServiceBean(MgmtBeanFactory factory) 
	{
		super(factory);
	}

	public static class StorageType extends AbstractDirectoryServiceBean.AbstractStorageType
			implements IDirectoryServiceBean.IStorageType 
	{
		/**
		 * Parent, XPath and the create-if-missing flag pass unchanged to the generated storage
		 * base.
		 */
		public StorageType(IMgmtBase parent, String xPath,	boolean createIfDoesntExist) throws MgmtException
		{
			super(parent, xPath, createIfDoesntExist);
		}
	}

}
