/*
 * Common contract for management beans and their nested parts: set or remove attributes, and reach
 * the underlying config bean, its attributes and paths, the owning factory and the parent.
 */
package com.bradetec.ma.mgmtapi.config;

import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

public interface IMgmtBase 
{
    void setAttribute(String sAttributeName, IMgmtBase oValue) throws MgmtException;    
    void removeAttribute(String sPath) throws MgmtException;    
    
    IAttributeMap getAttributeMap();
    IAttributeList getAttributeList();
    IConfigBean getConfigBean();
    String getConfigBeanName();
    IConfigPath getConfigPath();
    IConfigPath getConfigPath(String sRelativePath);
    
    MgmtBeanFactory getMgmtBeanFactory();

    IMgmtBase getParent();   
}
