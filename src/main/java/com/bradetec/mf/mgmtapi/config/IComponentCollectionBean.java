/*
 * Derives the component collection bean and gives shorter names to its generated nested types for
 * the component list, the monitors, the notifications and the list entries, so code here can use
 * them without the generated parent.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.gen.IAbstractComponentCollectionBean;

/** 
 * Derived class for Component collections
 */
public interface IComponentCollectionBean extends IAbstractComponentCollectionBean
{

    interface IComponentsList extends IAbstractComponentCollectionBean.IAbstractComponentsList {}
    interface IMonitorType extends IAbstractComponentCollectionBean.IAbstractMonitorType {}
    interface INotifList extends IAbstractComponentCollectionBean.IAbstractNotifList {}
    interface IMonitorsSet extends IAbstractComponentCollectionBean.IAbstractMonitorsSet {}
    interface IListType extends IAbstractComponentCollectionBean.IAbstractListType {}

}
