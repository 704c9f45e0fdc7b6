/*
 * Builds the three runtime proxies over a JMS connector and an object name. The agent manager and
 * agent factories first parse the object name's canonical form and check its component name,
 * throwing IllegalArgumentException on a mismatch before any proxy exists; the activation daemon
 * factory checks nothing itself.
 */
package com.bradetec.mf.mgmtapi.runtime;

import com.bradetec.mf.common.runtime.impl.CanonicalName;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.runtime.impl.ActivationDaemonProxy;
import com.bradetec.mf.mgmtapi.runtime.impl.AgentManagerProxy;
import com.bradetec.mf.mgmtapi.runtime.impl.AgentProxy;

import javax.management.ObjectName;

public final class MFProxyFactory
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private MFProxyFactory()
    {
    }

    /**
     * A null connector or object name is rejected only by the AbstractProxy constructor.
     */
    public static IActivationDaemonProxy createActivationDaemonProxy( JMSConnectorClient connector, ObjectName objectName )
    {
        return new ActivationDaemonProxy( connector, objectName );
    }
    
    public static IAgentManagerProxy createAgentManagerProxy( JMSConnectorClient connector, ObjectName objectName )
    {
        // A null objectName fails here with NullPointerException, before AbstractProxy's own null
        // check is reached.
        CanonicalName canonicalName = new CanonicalName( objectName.getCanonicalName() );
        
        if ( ! canonicalName.getComponentName().equals( IAgentManagerProxy.ID ) )
        {
            throw new IllegalArgumentException( "ID must equal \"AGENT MANAGER\"" );
        }
        
        return new AgentManagerProxy( connector, objectName );
    }
    
    public static IAgentProxy createAgentProxy( JMSConnectorClient connector, ObjectName objectName )
    {
        CanonicalName canonicalName = new CanonicalName( objectName.getCanonicalName() );
        
        // Agents are matched against a literal here rather than a constant on IAgentProxy.
        if ( ! canonicalName.getComponentName().equals( "AGENT" ) )
        {
            throw new IllegalArgumentException( "ID must equal \"AGENT\"" );
        }
        
        return new AgentProxy( connector, objectName );
    }   
}
