/*
 * Management bean for an authentication user, holding a user name and a password. The password is
 * stored as a byte array, unlike the string passwords of other beans. Both values are read and
 * written through the inherited attribute methods, with no other logic.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IAuthenticationUserBean;
import com.bradetec.mf.mgmtapi.config.constants.IAuthenticationUserConstants;

public abstract class AbstractAuthenticationUserBean extends MgmtBeanBase
 implements IAuthenticationUserConstants, IAuthenticationUserBean {


    public static final String DS_TYPE = "MF_AUTHENTICATION_USER";
    public static final String DS_VERSION = "2.0";
    // under the directory of the user's authentication domain (AuthenticationDomainBean.createUserBean)
    public static final String DS_LOCATION = "_MFUsers";
    public static final String DS_PATTERN = "_MFUsers/{0}";

    public AbstractAuthenticationUserBean(MgmtBeanFactory factory) {
        super(factory);
    }


    // Simple Element
    public byte[] getPassword() throws MgmtException {

        // Returns the byte array the attribute accessor gives back. Nothing in this class encodes
        // or checks the bytes, on read or on write.
        return getByteArrayAttribute("PASSWORD");
    }

    public void setPassword(byte[] pValue) throws MgmtException {

        setByteArrayAttribute("PASSWORD", pValue);
    }

    // Simple Element
    public String getUserName() throws MgmtException {

        return getStringAttribute("USER_NAME");
    }

    public void setUserName(String pValue) throws MgmtException {

        setStringAttribute("USER_NAME", pValue);
    }


}
