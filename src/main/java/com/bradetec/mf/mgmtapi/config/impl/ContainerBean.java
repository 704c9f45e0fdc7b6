/*
 * Implements the container configuration bean on top of its generated abstract base. createBean
 * lets the superclass build the bean, then takes the container name from the tail of the view name
 * and the domain from the bean factory. The public domain setter always throws, so that factory is
 * the only source of the domain. generateBootFile hands the config bean and that domain back to
 * the factory for export.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractContainerBean;

public class ContainerBean extends AbstractContainerBean implements IContainerBean
{

	public ContainerBean(MgmtBeanFactory factory) 
	{
		super(factory);
	}
	/**
	 * Call this before generateBootFile, since it is where the domain name is stored; the
	 * superclass call runs first so both setters act on the bean it has just created.
	 */
	public void createBean(String viewName, String type, String version,
			String name) throws MgmtException
	{
		super.createBean(viewName, type, version, name);

        // the container name follows the bean's view name; the domain comes from the connection
        setContainerName(getViewNameTail());
        // Goes through super.setDomainName because this class's own setDomainName always throws,
        // and an unqualified call here would make createBean fail.
        super.setDomainName(getMgmtBeanFactory().getDomain());
	}

	/**
	 * @see com.bradetec.mf.mgmtapi.config.IContainerBean#setDomainName(java.lang.String)
	 */
	public void setDomainName(String domainName) throws MgmtException
	{
		throw new MgmtException("Can't set Domain Name - implied through Domain Connection");
	}
	
	/**
	 * @see com.bradetec.mf.mgmtapi.config.IContainerBean#generateBootFile()
	 */
	public String generateBootFile() throws MgmtException
	{

		try
		{
			// The domain passed here is the one createBean copied from the factory.
			return getMgmtBeanFactory().exportContainerBootConfiguration(getConfigBean(), getDomainName());
		}
		catch(Exception ex)
		{
			// Any failure from the export, checked or runtime, is wrapped with the original kept
			// as the cause.
			throw new MgmtException("Failed to generate boot file", ex);
		}
	}

    // ============================================================
    // sub-element beans
    // ============================================================


    public static class ComponentsType extends AbstractContainerBean.AbstractComponentsType
                    implements IContainerBean.IComponentsType
    {
        /**
         * Each nested class only ties a generated sub-element bean to its interface; parent, XPath
         * and the create flag go unchanged to the superclass.
         */
        public ComponentsType(IMgmtBase parent, String xPath, boolean createIfDoesntExist) throws MgmtException
        {
            super(parent, xPath, createIfDoesntExist);
        }
    }

    public static class StartupParams extends AbstractContainerBean.AbstractStartupParams
                    implements IContainerBean.IStartupParams
    {
        public StartupParams(IMgmtBase parent, String xPath, boolean createIfDoesntExist) throws MgmtException
        {
            super(parent, xPath, createIfDoesntExist);
        }
    }

    public static class ConnectionType extends AbstractContainerBean.AbstractConnectionType
                    implements IContainerBean.IConnectionType

    {
        public ConnectionType(IMgmtBase parent, String xPath, boolean createIfDoesntExist) throws MgmtException
        {
            super(parent, xPath, createIfDoesntExist);
        }
    }

    public static class MonitoringType extends AbstractContainerBean.AbstractMonitoringType
                    implements IContainerBean.IMonitoringType
    {
        public MonitoringType(IMgmtBase parent, String xPath, boolean createIfDoesntExist) throws MgmtException
        {
            super(parent, xPath, createIfDoesntExist);
        }
    }

    public static class CacheType extends AbstractContainerBean.AbstractCacheType
                    implements IContainerBean.ICacheType
    {
        public CacheType(IMgmtBase parent, String xPath, boolean createIfDoesntExist) throws MgmtException
        {
            super(parent, xPath, createIfDoesntExist);
        }
    }
    
}
