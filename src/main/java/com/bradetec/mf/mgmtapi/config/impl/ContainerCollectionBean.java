/*
 * Ties the generated container collection bean to its interface and adds no behaviour; the
 * constructor only hands the factory to the superclass.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IContainerCollectionBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractContainerCollectionBean;

public class ContainerCollectionBean extends AbstractContainerCollectionBean implements IContainerCollectionBean
{

	public ContainerCollectionBean(MgmtBeanFactory factory) 
	{
		super(factory);
	}

	public static class ContainerList extends AbstractContainerCollectionBean.AbstractContainerList
			implements IContainerCollectionBean.IContainerList
	{
		/**
		 * Parent, XPath and the create-if-missing flag pass unchanged to the generated list base.
		 */
		public ContainerList(IMgmtBase parent, String xPath,	boolean createIfDoesntExist) throws MgmtException
		{
			super(parent, xPath, createIfDoesntExist);
		}
	}
}
