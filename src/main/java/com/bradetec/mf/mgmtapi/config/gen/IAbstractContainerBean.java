/*
 * Declares the configuration of a container bean. It covers scalar settings such as thread bounds,
 * logging switches, names and intervals, plus nested sub-beans for connection, monitoring and
 * cache and a String-keyed map of startup parameters per component. Scalars come as getter and
 * setter pairs. The nested types and Classname have only getters, so nested settings are edited
 * through the returned sub-bean. Several getters also have a one-argument overload with the same
 * return type. In AbstractActivationDaemonBean the matching overload shape returns its argument
 * when the attribute is absent.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtMapBase;
import com.bradetec.ma.mgmtapi.config.IMgmtSubBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IContainerBean;

public interface IAbstractContainerBean extends IMgmtBeanBase {

    /**
     * Connection, Monitoring, Cache and Components have no setter, so changes go through the
     * returned sub-bean or map.
     */
    public IContainerBean.IConnectionType getConnection() throws MgmtException;

    /**
     * MinThreads and MaxThreads are separate int properties, and nothing in this interface ties
     * one to the other.
     */
    public int getMaxThreads() throws MgmtException;
    public void setMaxThreads(int value) throws MgmtException;

    public boolean getLogToFile() throws MgmtException;
    public void setLogToFile(boolean value) throws MgmtException;

    public IContainerBean.IMonitoringType getMonitoring() throws MgmtException;

    /**
     * Classname is read-only at this level.
     */
    public String getClassname() throws MgmtException;

    public String getContainerName() throws MgmtException;
    public void setContainerName(String value) throws MgmtException;

    public IContainerBean.ICacheType getCache() throws MgmtException;

    public IContainerBean.IComponentsType getComponents() throws MgmtException;

    public int getDirectoryServicePingInterval() throws MgmtException;
    public void setDirectoryServicePingInterval(int value) throws MgmtException;

    public boolean getCommandLine() throws MgmtException;
    public void setCommandLine(boolean value) throws MgmtException;

    public int getMinThreads() throws MgmtException;
    public void setMinThreads(int value) throws MgmtException;

    public boolean getHostsDirectoryService() throws MgmtException;
    public void setHostsDirectoryService(boolean value) throws MgmtException;

    public String getDomainName() throws MgmtException;
    public void setDomainName(String value) throws MgmtException;

    public boolean getLogToConsole() throws MgmtException;
    public void setLogToConsole(boolean value) throws MgmtException;

    public String getLogFile() throws MgmtException;
    /**
     * This overload takes a String and returns a String, the shape this package uses for a
     * fallback default when the attribute is not stored.
     */
    public String getLogFile(String value) throws MgmtException;
    public void setLogFile(String value) throws MgmtException;

    public long getLogFileSizeThreshold() throws MgmtException;
    public void setLogFileSizeThreshold(long value) throws MgmtException;



    /**
     * Connection settings are an int request timeout and a single String for the URLs rather than
     * a list. They also hold a default user, a default password and a management node, each with a
     * fallback-style overload.
     */
    public interface IAbstractConnectionType extends IMgmtSubBeanBase{

        public int getRequestTimeout() throws MgmtException;
        public void setRequestTimeout(int value) throws MgmtException;

        public String getConnectionURLs() throws MgmtException;
        public void setConnectionURLs(String value) throws MgmtException;

        public String getDefaultPassword() throws MgmtException;
        public String getDefaultPassword(String value) throws MgmtException;
        public void setDefaultPassword(String value) throws MgmtException;

        public String getDefaultUser() throws MgmtException;
        public String getDefaultUser(String value) throws MgmtException;
        public void setDefaultUser(String value) throws MgmtException;

        public String getManagementNode() throws MgmtException;
        public String getManagementNode(String value) throws MgmtException;
        public void setManagementNode(String value) throws MgmtException;
    }



    /**
     * Both poll settings are int getter and setter pairs with no fallback overload.
     */
    public interface IAbstractMonitoringType extends IMgmtSubBeanBase{

        public int getStatusPollTimeout() throws MgmtException;
        public void setStatusPollTimeout(int value) throws MgmtException;

        public int getStatusPollInterval() throws MgmtException;
        public void setStatusPollInterval(int value) throws MgmtException;
    }



    /**
     * Among the cache settings, only Password has a fallback-style overload. The other three are
     * plain getter and setter pairs.
     */
    public interface IAbstractCacheType extends IMgmtSubBeanBase{

        public String getPassword() throws MgmtException;
        public String getPassword(String value) throws MgmtException;
        public void setPassword(String value) throws MgmtException;

        public String getCacheDirectory() throws MgmtException;
        public void setCacheDirectory(String value) throws MgmtException;

        public boolean getPersistentCache() throws MgmtException;
        public void setPersistentCache(boolean value) throws MgmtException;

        public int getMaximumDataMemory() throws MgmtException;
        public void setMaximumDataMemory(int value) throws MgmtException;
    }



    /**
     * Startup parameters for one component entry. ConfigRef is typed as the base IMgmtBeanBase,
     * matching the AUTH_SPI and MGMT_SPI reference properties in AbstractAuthenticationDomainBean.
     */
    public interface IAbstractStartupParams extends IMgmtSubBeanBase{

        public String getNamespace() throws MgmtException;
        public String getNamespace(String value) throws MgmtException;
        public void setNamespace(String value) throws MgmtException;

        public boolean getAutoStart() throws MgmtException;
        public void setAutoStart(boolean value) throws MgmtException;

        /**
         * TraceMask is the only int property in this file given a fallback-style overload, which
         * takes and returns an int.
         */
        public int getTraceMask() throws MgmtException;
        public int getTraceMask(int value) throws MgmtException;
        public void setTraceMask(int value) throws MgmtException;

        public IMgmtBeanBase getConfigRef() throws MgmtException;
        public void setConfigRef(IMgmtBeanBase value) throws MgmtException;
    }



    /**
     * Maps component keys to IStartupParams entries. createEntry takes no key, so an entry is
     * named only when it is handed to addEntry.
     */
    public interface IAbstractComponentsType extends IMgmtMapBase{

        public IContainerBean.IStartupParams getEntry(String pKey) throws MgmtException;
        public IContainerBean.IStartupParams createEntry() throws MgmtException;
        public void addEntry(String pKey, IContainerBean.IStartupParams entry) throws MgmtException;
        public void deleteEntry(String pKey) throws MgmtException;
    }


}
