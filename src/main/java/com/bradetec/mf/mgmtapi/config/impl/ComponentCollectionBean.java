/*
 * Concrete component-collection bean with five nested attribute types, each of which only pairs a
 * generated abstract base with its public interface. The outer constructor forwards the factory.
 * Every nested constructor forwards the parent bean, the bound attribute name and the new-bean
 * flag, so all behavior lives in the generated bases.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IComponentCollectionBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractComponentCollectionBean;

public class ComponentCollectionBean	
	extends AbstractComponentCollectionBean 
	implements IComponentCollectionBean
{
    /**
     * Adds no state, so constructing it is the same as constructing the generated base with the
     * same factory.
     */
    public ComponentCollectionBean( MgmtBeanFactory mbf ){  super(mbf);  }

    public static class ListType
		extends AbstractComponentCollectionBean.AbstractListType
		implements IComponentCollectionBean.IListType
	{
		public ListType(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    public static class ComponentsList
		extends AbstractComponentCollectionBean.AbstractComponentsList
		implements IComponentCollectionBean.IComponentsList
	{
		public ComponentsList(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    /**
     * Like the list and type wrappers around it, it declares MgmtException on construction because
     * the generated base constructor it calls does.
     */
    public static class MonitorsSet
		extends AbstractComponentCollectionBean.AbstractMonitorsSet
		implements IComponentCollectionBean.IMonitorsSet
	{
		public MonitorsSet(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    public static class MonitorType
		extends AbstractComponentCollectionBean.AbstractMonitorType
		implements IComponentCollectionBean.IMonitorType
	{
		public MonitorType(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    /**
     * Takes the same three arguments as every other wrapper in this file, so callers build it
     * exactly like MonitorsSet.
     */
    public static class NotifList
		extends AbstractComponentCollectionBean.AbstractNotifList
		implements IComponentCollectionBean.INotifList
	{
		public NotifList(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }
}
