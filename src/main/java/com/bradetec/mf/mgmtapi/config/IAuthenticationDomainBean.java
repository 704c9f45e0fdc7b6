/*
 * Extends the generated authentication domain bean with operations on the users and groups it
 * holds: listing them, looking one up by name, creating and deleting. Each of these can fail with
 * MgmtException.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractAuthenticationDomainBean;

import java.util.List;

/** 
 * Derived bean for Authentication
 */
public interface IAuthenticationDomainBean extends IAbstractAuthenticationDomainBean
{
    interface IConnectionParamMap extends IAbstractAuthenticationDomainBean.IAbstractConnectionParamMap {}

    interface IGroupMapType extends IAbstractAuthenticationDomainBean.IAbstractGroupMapType {}


    /**
     * Returns a raw List, so the compiler does not check the element type.
     */
    List getUserBeans() throws MgmtException;
    
    IAuthenticationUserBean getUserBean(String name) throws MgmtException;
    
    List getGroupBeans() throws MgmtException;
    
    IAuthenticationGroupBean getGroupBean(String name) throws MgmtException;
    
    IAuthenticationUserBean createUserBean() throws MgmtException;
    
    /**
     * Deleting takes the bean object rather than a name, so a caller must first obtain it, for
     * example through getUserBean or createUserBean.
     */
    void deleteUserBean(IAuthenticationUserBean userBean)  throws MgmtException;
    
    IAuthenticationGroupBean createGroupBean()  throws MgmtException;
   
    void deleteGroupBean(IAuthenticationGroupBean groupBean)  throws MgmtException;
        
    boolean isExternal();
    
}
