package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractAuthenticationUserBean;

/** 
 * Derived bean for Authentication users
 */
public interface IAuthenticationUserBean extends IAbstractAuthenticationUserBean 
{
    /**
     * Override the set method for the password attribute
     * @param newValue
     * @throws MgmtException
     */    
    void setPassword(String newValue) throws MgmtException;

}
