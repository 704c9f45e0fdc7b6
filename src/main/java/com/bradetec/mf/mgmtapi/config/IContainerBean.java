/*
 * Derives the container bean, renaming the generated nested types for connection, monitoring,
 * cache, components and startup parameters. It also adds one operation that produces a boot file.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractContainerBean;

/** 
 * Derived class for Containers
 */
public interface IContainerBean extends IAbstractContainerBean
{
    interface IConnectionType extends IAbstractContainerBean.IAbstractConnectionType  {}
    interface IMonitoringType extends IAbstractContainerBean.IAbstractMonitoringType  {}
    interface ICacheType extends IAbstractContainerBean.IAbstractCacheType  {}
    interface IComponentsType extends IAbstractContainerBean.IAbstractComponentsType {}
    interface IStartupParams extends IAbstractContainerBean.IAbstractStartupParams  {}
  
    /**
     * Returns the boot file as a String and reports failure through MgmtException.
     */
    String generateBootFile() throws MgmtException;    
}
