/*
 * Derives the container collection bean and re-exposes its generated container list type under a
 * shorter name.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.gen.IAbstractContainerCollectionBean;

/** 
 * Derived Container collection bean
 */
public interface IContainerCollectionBean extends IAbstractContainerCollectionBean
{
	
	interface IContainerList extends IAbstractContainerCollectionBean.IAbstractContainerList {}
	
}
