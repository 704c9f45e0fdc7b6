package com.bradetec.mx.config;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.xml.XMLElementWriter;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.config.constants.IContainerConstants;

import java.util.Hashtable;

import javax.management.ObjectName;

/**
 * A connection to the configuration of a domain, through its Directory Service.
 */
public class ConfigServerUtility
{
    protected IDirectoryAdminService m_dsProxy;
    private ConfigServer m_configServer;
    private JMSConnectorClient m_connector;

    /**
     * Connects through the given Directory Service; with cacheView, the view is kept between reads
     * until it is reset.
     */
    public void connect(IDirectoryAdminService directoryService, boolean cacheView) throws ConfigServiceException
    {
        m_dsProxy = directoryService;
        m_configServer = new ConfigServer(directoryService, cacheView);
    }

    /**
     * Connects to the Directory Service of the domain through the management broker at its default URL.
     */
    public void connect(String domain, boolean cacheView) throws Exception
    {
        Hashtable properties = new Hashtable();
        properties.put("BrokerURL", IContainerConstants.CONNECTIONURLS_DEFAULT);
        m_connector = new JMSConnectorClient();
        m_connector.connect(new JMSConnectorAddress(properties));
        connect(new DirectoryServiceProxy(m_connector, new ObjectName(domain + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE")),
                cacheView);
    }

    public void disconnect() throws ConfigServiceException
    {
        if (m_connector != null)
        {
            m_connector.disconnect();
            m_connector = null;
        }
        m_dsProxy = null;
        m_configServer = null;
    }

    public String getDomain()
    {
        return m_dsProxy.getDomain();
    }

    public ConfigServer getConfigServer()
    {
        return m_configServer;
    }

    /**
     * The names of the configuration elements in a directory of the DS; none if it does not exist.
     */
    public String[] listConfigElements(String directory) throws ConfigServiceException
    {
        try
        {
            if (m_dsProxy.getIdentity(directory) == null)
                return new String[0];
            IElementIdentity[] ids = m_dsProxy.listElements(directory);
            String[] names = new String[ids.length];
            for (int i = 0; i < ids.length; i++)
                names[i] = ids[i].getName();
            return names;
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot list " + directory + ": " + e.getMessage(), e);
        }
    }

    /**
     * The boot file of a container: its configuration element in the XML of its domain.
     */
    public String exportContainerBootConfiguration(IConfigBean container, String domainName)
    {
        XMLElementWriter writer = new XMLElementWriter(domainName);
        writer.writeElement(((ConfigBean)container).getElement());
        return writer.getXML();
    }
}
