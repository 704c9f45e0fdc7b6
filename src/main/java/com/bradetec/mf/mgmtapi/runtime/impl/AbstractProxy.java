/*
 * Base for the runtime proxies: holds the connector and the object name each remote call is
 * addressed to.
 */
package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.jmx.client.JMSConnectorClient;

import javax.management.ObjectName;

public abstract class AbstractProxy
{
    protected JMSConnectorClient m_connector;
    protected ObjectName         m_objectName;
    
    protected AbstractProxy( JMSConnectorClient connector, ObjectName runtimeObjectName )
    {
        // Both are checked once here, so subclasses can use the fields without null checks.
        if ( connector == null )
        {
            throw new IllegalArgumentException( "Connector cannot be null" );
        }
        
        if ( runtimeObjectName == null )
        {
            throw new IllegalArgumentException( "ObjectName cannot be null" );
        }
        
        m_connector = connector;
        m_objectName = runtimeObjectName;
    }
}
