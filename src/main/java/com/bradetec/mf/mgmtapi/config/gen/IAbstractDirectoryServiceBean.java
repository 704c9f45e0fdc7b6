/*
 * Declares directory service settings: a read-only class name, plus host directory, trace mask and
 * domain name. Each of those three has a getter, a setter and a fallback-style overload that takes
 * and returns a value of the same type. A read-only file system storage sub-bean completes the
 * settings, and its only property is a password.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtSubBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IDirectoryServiceBean;

public interface IAbstractDirectoryServiceBean extends IMgmtBeanBase{

    public String getClassname() throws MgmtException;

    public String getHostDirectory() throws MgmtException;
    public String getHostDirectory(String value) throws MgmtException;
    public void setHostDirectory(String value) throws MgmtException;

    public IDirectoryServiceBean.IStorageType getFileSystemStorage() throws MgmtException;

    public int getTraceMask() throws MgmtException;
    public int getTraceMask(int value) throws MgmtException;
    public void setTraceMask(int value) throws MgmtException;

    public String getDomainName() throws MgmtException;
    public String getDomainName(String value) throws MgmtException;
    public void setDomainName(String value) throws MgmtException;

    /**
     * Storage settings are reached only through getFileSystemStorage, so the password is read and
     * changed on this sub-bean.
     */
    public interface IAbstractStorageType extends IMgmtSubBeanBase{

        public String getPassword() throws MgmtException;
        public String getPassword(String value) throws MgmtException;
        public void setPassword(String value) throws MgmtException;
    }


}
