/*
 * Declares a container collection whose only property is a read-only list of container strings.
 * The list is addressed by int index and changed through add, insert and delete on the list
 * itself, since there is no setter or create method for it.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtListBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IContainerCollectionBean;

public interface IAbstractContainerCollectionBean extends IMgmtBeanBase{

    public IContainerCollectionBean.IContainerList getContainers() throws MgmtException;

    public interface IAbstractContainerList extends IMgmtListBase{

        public String getContainer(int pIndex) throws MgmtException;
        public void addContainer(String pValue) throws MgmtException;
        public void insertContainer(int pIndex, String pValue) throws MgmtException;
        public void deleteContainer(int pIndex) throws MgmtException;
    }



}
