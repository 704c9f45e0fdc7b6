/*
 * Management bean for a container's configuration. It holds plain int, boolean, long and string
 * settings, three sub-beans (connection, monitoring and cache), and a COMPONENTS map of start-up
 * parameter entries. The sub-beans and the map have only getters here. Each getter call builds a
 * new wrapper of the concrete ContainerBean type, with the flag false. Some optional string and
 * int attributes also have an overload that takes a default value. That overload catches only
 * AttributeNotFoundException, so any other MgmtException still reaches the caller.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtMapBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.constants.IContainerConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractContainerBean;
import com.bradetec.mf.mgmtapi.config.impl.ContainerBean;

public abstract class AbstractContainerBean
	extends MgmtBeanBase
	implements 
		IContainerConstants,
		IContainerBean
{
	/**
	 * Like the collection bean, this location starts with a slash. The pattern is that location
	 * plus a {0} placeholder.
	 */
	public static final String DS_TYPE = "MF_CONTAINER";
	public static final String DS_VERSION = "2.0";
	public static final String DS_LOCATION = "/containers";
	public static final String DS_PATTERN = "/containers/{0}";

	public AbstractContainerBean(MgmtBeanFactory factory)
	{
		super(factory);
	}

	public IConnectionType getConnection()
		throws MgmtException
	{
		// CONNECTION, MONITORING, CACHE and COMPONENTS are reached only through getters, so this
		// class has no way to replace or create those sub-beans.
		return new ContainerBean.ConnectionType(this, "CONNECTION", false);
	}

	public int getMaxThreads()
		throws MgmtException
	{
		// MAX_THREADS and MIN_THREADS are stored separately, and neither setter checks the value
		// against the other.
		return getIntegerAttribute("MAX_THREADS");
	}

	public void setMaxThreads( int value )
		throws MgmtException
	{
		setIntegerAttribute("MAX_THREADS", value);
	}

	public boolean getLogToFile()
		throws MgmtException
	{
		return getBooleanAttribute("LOG_TO_FILE");
	}

	public void setLogToFile( boolean value )
		throws MgmtException
	{
		setBooleanAttribute("LOG_TO_FILE", value);
	}

	public IMonitoringType getMonitoring()
		throws MgmtException
	{
		return new ContainerBean.MonitoringType(this, "MONITORING", false);
	}

	public String getClassname()
		throws MgmtException
	{
		// CLASSNAME has a getter but no setter in this class, so it can only be read through this
		// bean.
		return getStringAttribute("CLASSNAME");
	}

	public String getContainerName()
		throws MgmtException
	{
		return getStringAttribute("CONTAINER_NAME");
	}

	public void setContainerName( String value )
		throws MgmtException
	{
		setStringAttribute("CONTAINER_NAME", value);
	}

	public ICacheType getCache()
		throws MgmtException
	{
		return new ContainerBean.CacheType(this, "CACHE", false);
	}

	public IComponentsType getComponents()
		throws MgmtException
	{
		return new ContainerBean.ComponentsType(this, "COMPONENTS", false);
	}

	public int getDirectoryServicePingInterval()
		throws MgmtException
	{
		return getIntegerAttribute("DIRECTORY_SERVICE_PING_INTERVAL");
	}

	public void setDirectoryServicePingInterval( int value )
		throws MgmtException
	{
		setIntegerAttribute("DIRECTORY_SERVICE_PING_INTERVAL", value);
	}

	public boolean getCommandLine()
		throws MgmtException
	{
		return getBooleanAttribute("COMMAND_LINE");
	}

	public void setCommandLine( boolean value )
		throws MgmtException
	{
		setBooleanAttribute("COMMAND_LINE", value);
	}

	public int getMinThreads()
		throws MgmtException
	{
		return getIntegerAttribute("MIN_THREADS");
	}

	public void setMinThreads( int value )
		throws MgmtException
	{
		setIntegerAttribute("MIN_THREADS", value);
	}

	public boolean getHostsDirectoryService()
		throws MgmtException
	{
		return getBooleanAttribute("HOSTS_DIRECTORY_SERVICE");
	}

	public void setHostsDirectoryService( boolean value )
		throws MgmtException
	{
		setBooleanAttribute("HOSTS_DIRECTORY_SERVICE", value);
	}

	public String getDomainName()
		throws MgmtException
	{
		return getStringAttribute("DOMAIN_NAME");
	}

	public void setDomainName( String value )
		throws MgmtException
	{
		setStringAttribute("DOMAIN_NAME", value);
	}

	public boolean getLogToConsole()
		throws MgmtException
	{
		return getBooleanAttribute("LOG_TO_CONSOLE");
	}

	public void setLogToConsole( boolean value )
		throws MgmtException
	{
		setBooleanAttribute("LOG_TO_CONSOLE", value);
	}

	public String getLogFile()
		throws MgmtException
	{
		return getStringAttribute("LOG_FILE");
	}

	/**
	 * Returns defaultValue only when LOG_FILE is absent. For example, getLogFile("x") returns "x"
	 * on a bean that has no LOG_FILE. If the attribute is present, its value is returned, even
	 * when it is null.
	 */
	public String getLogFile( String defaultValue )
		throws MgmtException
	{
		try
		{
			return getStringAttribute("LOG_FILE");
		}
		catch ( AttributeNotFoundException ex )
		{
			return defaultValue;
		}
	}

	public void setLogFile( String value )
		throws MgmtException
	{
		setStringAttribute("LOG_FILE", value);
	}

	public long getLogFileSizeThreshold()
		throws MgmtException
	{
		// Read as a long, unlike the int-valued thread and interval settings of this bean.
		return getLongAttribute("LOG_FILE_SIZE_THRESHOLD");
	}

	public void setLogFileSizeThreshold( long value )
		throws MgmtException
	{
		setLongAttribute("LOG_FILE_SIZE_THRESHOLD", value);
	}

	/**
	 * Settings for the container's connection. Three of its attribute names, ConnectionURLs,
	 * DefaultUser and DefaultPassword, are in mixed case unlike the rest, so their spelling must
	 * be kept exactly. DefaultUser and DefaultPassword are spelled the same as keys that
	 * JMSConnectorAddress lists.
	 */
	public static class AbstractConnectionType
		extends MgmtSubBeanBase
		implements IAbstractContainerBean.IAbstractConnectionType
	{
		public AbstractConnectionType(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public int getRequestTimeout()
			throws MgmtException
		{
			// REQUEST_TIMEOUT is an int. This class attaches no unit to it.
			return getIntegerAttribute("REQUEST_TIMEOUT");
		}

		public void setRequestTimeout( int value )
			throws MgmtException
		{
			setIntegerAttribute("REQUEST_TIMEOUT", value);
		}

		public String getConnectionURLs()
			throws MgmtException
		{
			return getStringAttribute("ConnectionURLs");
		}

		public void setConnectionURLs( String value )
			throws MgmtException
		{
			setStringAttribute("ConnectionURLs", value);
		}

		public String getDefaultPassword()
			throws MgmtException
		{
			return getStringAttribute("DefaultPassword");
		}

		/**
		 * If DefaultPassword is not stored, the caller's value comes back. Other failures are
		 * still thrown as MgmtException.
		 */
		public String getDefaultPassword( String defaultValue )
			throws MgmtException
		{
			try
			{
				return getStringAttribute("DefaultPassword");
			}
			catch ( AttributeNotFoundException ex )
			{
				return defaultValue;
			}
		}

		public void setDefaultPassword( String value )
			throws MgmtException
		{
			setStringAttribute("DefaultPassword", value);
		}

		public String getDefaultUser()
			throws MgmtException
		{
			return getStringAttribute("DefaultUser");
		}

		/**
		 * Same fallback rule as getDefaultPassword: only a missing DefaultUser attribute returns
		 * defaultValue.
		 */
		public String getDefaultUser( String defaultValue )
			throws MgmtException
		{
			try
			{
				return getStringAttribute("DefaultUser");
			}
			catch ( AttributeNotFoundException ex )
			{
				return defaultValue;
			}
		}

		public void setDefaultUser( String value )
			throws MgmtException
		{
			setStringAttribute("DefaultUser", value);
		}

		public String getManagementNode()
			throws MgmtException
		{
			return getStringAttribute("MANAGEMENT_NODE");
		}

		/**
		 * MANAGEMENT_NODE is optional in the same way. A missing attribute yields the caller's
		 * value instead of an exception.
		 */
		public String getManagementNode( String defaultValue )
			throws MgmtException
		{
			try
			{
				return getStringAttribute("MANAGEMENT_NODE");
			}
			catch ( AttributeNotFoundException ex )
			{
				return defaultValue;
			}
		}

		public void setManagementNode( String value )
			throws MgmtException
		{
			setStringAttribute("MANAGEMENT_NODE", value);
		}

	}

	/**
	 * The two polling settings are independent int attributes. Neither setter checks its value
	 * against the other.
	 */
	public static class AbstractMonitoringType
		extends MgmtSubBeanBase
		implements IAbstractContainerBean.IAbstractMonitoringType
	{
		public AbstractMonitoringType(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public int getStatusPollTimeout()
			throws MgmtException
		{
			return getIntegerAttribute("STATUS_POLL_TIMEOUT");
		}

		public void setStatusPollTimeout( int value )
			throws MgmtException
		{
			setIntegerAttribute("STATUS_POLL_TIMEOUT", value);
		}

		public int getStatusPollInterval()
			throws MgmtException
		{
			return getIntegerAttribute("STATUS_POLL_INTERVAL");
		}

		public void setStatusPollInterval( int value )
			throws MgmtException
		{
			setIntegerAttribute("STATUS_POLL_INTERVAL", value);
		}

	}

	/**
	 * Cache settings. PASSWORD here is a string, unlike the byte-array password of the
	 * authentication user bean.
	 */
	public static class AbstractCacheType
		extends MgmtSubBeanBase
		implements IAbstractContainerBean.IAbstractCacheType
	{
		public AbstractCacheType(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public String getPassword()
			throws MgmtException
		{
			return getStringAttribute("PASSWORD");
		}

		/**
		 * If PASSWORD is not stored, the caller's value is returned, in the same way as the other
		 * default-value getters.
		 */
		public String getPassword( String defaultValue )
			throws MgmtException
		{
			try
			{
				return getStringAttribute("PASSWORD");
			}
			catch ( AttributeNotFoundException ex )
			{
				return defaultValue;
			}
		}

		public void setPassword( String value )
			throws MgmtException
		{
			setStringAttribute("PASSWORD", value);
		}

		public String getCacheDirectory()
			throws MgmtException
		{
			return getStringAttribute("CACHE_DIRECTORY");
		}

		public void setCacheDirectory( String value )
			throws MgmtException
		{
			setStringAttribute("CACHE_DIRECTORY", value);
		}

		public boolean getPersistentCache()
			throws MgmtException
		{
			return getBooleanAttribute("PERSISTENT_CACHE");
		}

		public void setPersistentCache( boolean value )
			throws MgmtException
		{
			setBooleanAttribute("PERSISTENT_CACHE", value);
		}

		public int getMaximumDataMemory()
			throws MgmtException
		{
			// MAXIMUM_DATA_MEMORY is an int. This class attaches no unit to it.
			return getIntegerAttribute("MAXIMUM_DATA_MEMORY");
		}

		public void setMaximumDataMemory( int value )
			throws MgmtException
		{
			setIntegerAttribute("MAXIMUM_DATA_MEMORY", value);
		}

	}

	/**
	 * The value type of the COMPONENTS map: one entry of start-up parameters for each key.
	 */
	public static class AbstractStartupParams
		extends MgmtSubBeanBase
		implements IAbstractContainerBean.IAbstractStartupParams
	{
		public AbstractStartupParams(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public String getNamespace()
			throws MgmtException
		{
			return getStringAttribute("NAMESPACE");
		}

		public String getNamespace( String defaultValue )
			throws MgmtException
		{
			try
			{
				return getStringAttribute("NAMESPACE");
			}
			catch ( AttributeNotFoundException ex )
			{
				return defaultValue;
			}
		}

		public void setNamespace( String value )
			throws MgmtException
		{
			setStringAttribute("NAMESPACE", value);
		}

		public boolean getAutoStart()
			throws MgmtException
		{
			return getBooleanAttribute("AUTO_START");
		}

		public void setAutoStart( boolean value )
			throws MgmtException
		{
			setBooleanAttribute("AUTO_START", value);
		}

		public int getTraceMask()
			throws MgmtException
		{
			return getIntegerAttribute("TRACE_MASK");
		}

		/**
		 * The int version of the default-value pattern: getTraceMask(0) returns 0 when TRACE_MASK
		 * is absent.
		 */
		public int getTraceMask( int defaultValue )
			throws MgmtException
		{
			try
			{
				return getIntegerAttribute("TRACE_MASK");
			}
			catch ( AttributeNotFoundException ex )
			{
				return defaultValue;
			}
		}

		public void setTraceMask( int value )
			throws MgmtException
		{
			setIntegerAttribute("TRACE_MASK", value);
		}

		public IMgmtBeanBase getConfigRef()
			throws MgmtException
		{
			// CONFIG_REF holds a reference to another management bean, read and written through
			// the reference accessors rather than stored as a plain value.
			return getReferenceAttribute("CONFIG_REF");
		}

		public void setConfigRef( IMgmtBeanBase value )
			throws MgmtException
		{
			setReferenceAttribute("CONFIG_REF", value);
		}

	}

	public static class AbstractComponentsType
		extends MgmtMapBase
		implements IAbstractContainerBean.IAbstractComponentsType
	{
		public AbstractComponentsType(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public IContainerBean.IStartupParams getEntry(String key)
			throws MgmtException
		{
			// The given key is passed straight through as the entry's name, with isCreate false.
			return new ContainerBean.StartupParams(this, key, false);
		}

		public IContainerBean.IStartupParams createEntry()
			throws MgmtException
		{
			// New entries all get the fixed name "entry". addEntry files them under the caller's
			// key.
			return new ContainerBean.StartupParams(this, "entry", true);
		}

		public void addEntry(String key, IContainerBean.IStartupParams entry)
			throws MgmtException
		{
			super.add(key, entry);
		}

		public void deleteEntry(String key)
			throws MgmtException
		{
			super.delete(key);
		}

	}
}
