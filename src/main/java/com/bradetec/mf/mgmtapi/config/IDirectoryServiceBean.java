/*
 * Derives the directory service bean and re-exposes the generated storage nested type under a
 * shorter name.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.gen.IAbstractDirectoryServiceBean;

/** 
 * Derived class for Directory Service
 */
public interface IDirectoryServiceBean extends IAbstractDirectoryServiceBean
{
    interface IStorageType extends IAbstractDirectoryServiceBean.IAbstractStorageType {} 

}
