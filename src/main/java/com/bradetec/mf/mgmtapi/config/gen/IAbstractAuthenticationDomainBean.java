package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtMapBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;

/**
 * Generated base for an authentication domain bean. connectionParameters and groupMap are
 * string-to-string maps, and groupMap values are internal group names. createConnectionParameters
 * and createGroupMap return maps that are not part of the bean until passed to the matching
 * setter. external, authSpi and mgmtSpi each have a getter overload taking a fallback, which is
 * returned when the value is not set. authSpi and mgmtSpi are typed only as IMgmtBeanBase, so the
 * concrete bean type is not fixed by this interface.
 */
public interface IAbstractAuthenticationDomainBean extends IMgmtBeanBase
{

	/**
	 * Wrapper interface for the connection parameters map
	 */
	public interface IAbstractConnectionParamMap extends IMgmtMapBase
    {

        /**
         * @return String the value at key
         */
        String getConnectionItem(String k) throws MgmtException;

        /**
         * Adds String to map
         * @param k  key
         * @param value
         */
        void addConnectionItem(String k, String value) throws MgmtException;

        /**
         * Deletes String from map
         * @param k  key
         */
        void deleteConnectionItem(String k) throws MgmtException;

    }

	/**
	 * Wrapper interface for the group map
	 */
	public interface IAbstractGroupMapType extends IMgmtMapBase
    {

        /**
         * @return String the value at key
         */
        String getInternalGroupName(String k) throws MgmtException;

        /**
         * Adds String to map
         * @param k  key
         * @param value
         */
        void addInternalGroupName(String k, String value) throws MgmtException;

        /**
         * Deletes String from map
         * @param k  key
         */
        void deleteInternalGroupName(String k) throws MgmtException;

    }

	/**
	 * @return IConnectionParamMap the value of connectionParameters
	 */
    IAuthenticationDomainBean.IConnectionParamMap getConnectionParameters() throws MgmtException;

    /**
	 * Sets connectionParameters
	 * @param value
	 */
	void setConnectionParameters(IAuthenticationDomainBean.IConnectionParamMap value) throws MgmtException;

	/**
	 * Create an instance of connectionParameters (not yet associated with bean)
	 * @return IConnectionParamMap
	 */
	IAuthenticationDomainBean.IConnectionParamMap createConnectionParameters() throws MgmtException;

	/**
	 * @return IGroupMapType the value of groupMap
	 */
    IAuthenticationDomainBean.IGroupMapType getGroupMap() throws MgmtException;

    /**
	 * Sets groupMap
	 * @param value
	 */
	void setGroupMap(IAuthenticationDomainBean.IGroupMapType value) throws MgmtException;

	/**
	 * Create an instance of groupMap (not yet associated with bean)
	 * @return IGroupMapType
	 */
	IAuthenticationDomainBean.IGroupMapType createGroupMap() throws MgmtException;

	/**
	 * @return boolean the value of external
	 */
    boolean getExternal() throws MgmtException;

	/**
	 * @return boolean the value of external if set, otherwise, value
	 */
    boolean getExternal(boolean value) throws MgmtException;

    /**
	 * Sets external
	 * @param value
	 */
	void setExternal(boolean value) throws MgmtException;

	/**
	 * @return IMgmtBeanBase the value of authSpi
	 */
    IMgmtBeanBase getAuthSpi() throws MgmtException;

	/**
	 * @return IMgmtBeanBase the value of authSpi if set, otherwise, value
	 */
    IMgmtBeanBase getAuthSpi(IMgmtBeanBase value) throws MgmtException;

    /**
	 * Sets authSpi
	 * @param value
	 */
	void setAuthSpi(IMgmtBeanBase value) throws MgmtException;

	/**
	 * @return IMgmtBeanBase the value of mgmtSpi
	 */
    IMgmtBeanBase getMgmtSpi() throws MgmtException;

	/**
	 * @return IMgmtBeanBase the value of mgmtSpi if set, otherwise, value
	 */
    IMgmtBeanBase getMgmtSpi(IMgmtBeanBase value) throws MgmtException;

    /**
	 * Sets mgmtSpi
	 * @param value
	 */
	void setMgmtSpi(IMgmtBeanBase value) throws MgmtException;

	/**
	 * @return String the value of domainName
	 */
	String getDomainName() throws MgmtException;

	/**
	 * Sets domainName
	 * @param value
	 */
	void setDomainName(String value) throws MgmtException;

}
