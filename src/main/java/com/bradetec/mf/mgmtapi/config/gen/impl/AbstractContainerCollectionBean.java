/*
 * Gives typed access to a stored collection bean whose only exposed attribute is an ordered list
 * of container strings named CONTAINERS. The outer class supplies the directory-service type,
 * version and location constants and hands out list views. The nested list class turns index-based
 * calls into its base class's generic list operations, using the index's decimal text as the
 * element's attribute name.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtListBase;
import com.bradetec.mf.mgmtapi.config.IContainerCollectionBean;
import com.bradetec.mf.mgmtapi.config.constants.IContainerCollectionConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractContainerCollectionBean;
import com.bradetec.mf.mgmtapi.config.impl.ContainerCollectionBean;

public abstract class AbstractContainerCollectionBean
	extends MgmtBeanBase
	implements 
		IContainerCollectionConstants,
		IContainerCollectionBean
{
	public static final String DS_TYPE = "MF_CONTAINER_COLLECTION";
	public static final String DS_VERSION = "2.0";
	public static final String DS_LOCATION = "/collections";
	public static final String DS_PATTERN = "/collections/{0}";

	public AbstractContainerCollectionBean(MgmtBeanFactory factory)
	{
		super(factory);
	}

	/**
	 * Builds a fresh list view on every call, bound to this bean's CONTAINERS attribute, with the
	 * new-bean flag false.
	 */
	public IContainerList getContainers()
		throws MgmtException
	{
		return new ContainerCollectionBean.ContainerList(this, "CONTAINERS", false);
	}

	public static class AbstractContainerList
		extends MgmtListBase
		implements IAbstractContainerCollectionBean.IAbstractContainerList
	{
		public AbstractContainerList(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		/**
		 * Index 2 is read as attribute "2"; the cast throws ClassCastException if the stored value
		 * is not a String.
		 */
		public String getContainer(int index)
			throws MgmtException
		{
			return (String)super.getAttribute(Integer.toString(index));
		}

		public void addContainer(String container)
			throws MgmtException
		{
			super.add(container);
		}

		public void insertContainer(int index, String container)
			throws MgmtException
		{
			super.insert(index, container);
		}

		public void deleteContainer(int index)
			throws MgmtException
		{
			super.delete(index);
		}

	}
}
