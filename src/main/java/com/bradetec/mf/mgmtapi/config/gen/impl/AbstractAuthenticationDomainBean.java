/*
 * Implements an authentication domain's stored configuration on MgmtBeanBase, with one upper-case
 * attribute name per property. Two String-to-String maps, CONNECTION_PARAMETERS and GROUP_MAP, are
 * exposed as get, set and create trios whose wrappers are rebuilt on each call. isCreate false
 * opens the stored map, and true starts a new one of the type the setter accepts. EXTERNAL is a
 * boolean, DOMAIN_NAME a string, and AUTH_SPI and MGMT_SPI are reference attributes typed as
 * IMgmtBeanBase. The boolean and reference getters have overloads that fall back to a
 * caller-supplied default when the attribute is absent.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtMapBase;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.constants.IAuthenticationDomainConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractAuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationDomainBean;

public abstract class AbstractAuthenticationDomainBean extends MgmtBeanBase
 implements IAuthenticationDomainConstants, IAuthenticationDomainBean {


    public static final String DS_TYPE = "MF_AUTHENTICATION_DOMAIN";
    public static final String DS_VERSION = "2.0";
    public static final String DS_LOCATION = "/authentication/domains";
    public static final String DS_PATTERN = "/authentication/domains/{0}";

    public AbstractAuthenticationDomainBean(MgmtBeanFactory factory) {
        super(factory);
    }


    // MAP
    public IAuthenticationDomainBean.IConnectionParamMap getConnectionParameters() throws MgmtException {

        // Each call wraps CONNECTION_PARAMETERS anew with isCreate false, and the create variant
        // differs only in passing true.
        return new AuthenticationDomainBean.ConnectionParamMap(this, "CONNECTION_PARAMETERS", false);
    }

    public void setConnectionParameters(IAuthenticationDomainBean.IConnectionParamMap bean) throws MgmtException {

        // The setter hands the map to setAttribute under the same name the getter and create
        // methods use, so the three strings must stay identical.
        super.setAttribute("CONNECTION_PARAMETERS", bean);
    }

    public IAuthenticationDomainBean.IConnectionParamMap createConnectionParameters() throws MgmtException {

        return new AuthenticationDomainBean.ConnectionParamMap(this, "CONNECTION_PARAMETERS", true);
    }

    // MAP
    public IAuthenticationDomainBean.IGroupMapType getGroupMap() throws MgmtException {

        return new AuthenticationDomainBean.GroupMapType(this, "GROUP_MAP", false);
    }

    public void setGroupMap(IAuthenticationDomainBean.IGroupMapType bean) throws MgmtException {

        super.setAttribute("GROUP_MAP", bean);
    }

    public IAuthenticationDomainBean.IGroupMapType createGroupMap() throws MgmtException {

        return new AuthenticationDomainBean.GroupMapType(this, "GROUP_MAP", true);
    }

    // Simple Element
    public boolean getExternal() throws MgmtException {

        return getBooleanAttribute("EXTERNAL");
    }

    public boolean getExternal(boolean value) throws MgmtException {

        // The fallback applies only to AttributeNotFoundException. getExternal(true) returns true
        // when EXTERNAL is absent, while a stored false is still returned as false.
        try {
            return getBooleanAttribute("EXTERNAL");
        } catch (AttributeNotFoundException anf) {
            return value;
        }
    }

    public void setExternal(boolean pValue) throws MgmtException {

        setBooleanAttribute("EXTERNAL", pValue);
    }

    // Single Reference Element
    public IMgmtBeanBase getAuthSpi() throws MgmtException {

        // AUTH_SPI is read through getReferenceAttribute and typed only as IMgmtBeanBase.
        return getReferenceAttribute("AUTH_SPI");
    }

    public IMgmtBeanBase getAuthSpi(IMgmtBeanBase value) throws MgmtException {

        // If AUTH_SPI is absent, this returns the passed bean, which may be null if the caller
        // passes null.
        try {
            return getReferenceAttribute("AUTH_SPI");
        } catch (AttributeNotFoundException anf) {
            return value;
        }
    }

    public void setAuthSpi(IMgmtBeanBase pValue) throws MgmtException {

        setReferenceAttribute("AUTH_SPI", pValue);
    }

    // Single Reference Element
    public IMgmtBeanBase getMgmtSpi() throws MgmtException {

        // MGMT_SPI follows the same reference pattern as AUTH_SPI, with its own attribute name.
        return getReferenceAttribute("MGMT_SPI");
    }

    public IMgmtBeanBase getMgmtSpi(IMgmtBeanBase value) throws MgmtException {

        try {
            return getReferenceAttribute("MGMT_SPI");
        } catch (AttributeNotFoundException anf) {
            return value;
        }
    }

    public void setMgmtSpi(IMgmtBeanBase pValue) throws MgmtException {

        setReferenceAttribute("MGMT_SPI", pValue);
    }

    // Simple Element
    public String getDomainName() throws MgmtException {

        // DOMAIN_NAME has no fallback overload, unlike EXTERNAL and the two references, so a
        // missing value surfaces as an exception.
        return getStringAttribute("DOMAIN_NAME");
    }

    public void setDomainName(String pValue) throws MgmtException {

        setStringAttribute("DOMAIN_NAME", pValue);
    }


    /**
     * Values are plain strings keyed by String. getConnectionItem casts the stored attribute to
     * String, so a non-String value under a key would fail with ClassCastException.
     */
    public static class AbstractConnectionParamMap extends MgmtMapBase
     implements IAbstractAuthenticationDomainBean.IAbstractConnectionParamMap {

        public AbstractConnectionParamMap(IMgmtBase parent, String name, boolean isCreate) throws MgmtException {
            super(parent, name, isCreate);
        }

        public String getConnectionItem(String key) throws MgmtException {

            return (String) super.getAttribute(key);
        }

        public void addConnectionItem(String key, String value) throws MgmtException {

            super.add(key, value);
        }

        public void deleteConnectionItem(String key) throws MgmtException {

            super.delete(key);
        }
    }

    /**
     * Maps a String key to an internal group name string. As in the connection map, values are
     * read back with a String cast and removed by key through MgmtMapBase.delete.
     */
    public static class AbstractGroupMapType extends MgmtMapBase
     implements IAbstractAuthenticationDomainBean.IAbstractGroupMapType {

        public AbstractGroupMapType(IMgmtBase parent, String name, boolean isCreate) throws MgmtException {
            super(parent, name, isCreate);
        }

        public String getInternalGroupName(String key) throws MgmtException {

            return (String) super.getAttribute(key);
        }

        public void addInternalGroupName(String key, String value) throws MgmtException {

            super.add(key, value);
        }

        public void deleteInternalGroupName(String key) throws MgmtException {

            super.delete(key);
        }
    }
}
