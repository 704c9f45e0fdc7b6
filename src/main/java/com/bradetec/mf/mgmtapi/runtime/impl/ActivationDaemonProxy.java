/*
 * Forwards each activation daemon call to the MBean named by m_objectName through the JMS
 * connector. Getters read one named attribute and cast it to the declared type, setTraceMask
 * writes one attribute, and operations call invoke with an argument array and a matching array of
 * type names. Every method catches any exception, including a ClassCastException from a cast, and
 * rethrows it wrapped in ProxyRuntimeException, so callers see only unchecked failures.
 */
package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.common.runtime.IChildContainerState;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.runtime.IActivationDaemonProxy;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Built directly or through MFProxyFactory.createActivationDaemonProxy, which adds no checks
 * beyond those in AbstractProxy.
 */
public final class ActivationDaemonProxy extends AbstractProxy implements IActivationDaemonProxy
{
    public ActivationDaemonProxy( JMSConnectorClient connector, ObjectName objectName )
    {
        super( connector, objectName );
    }

    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
    {
        try
        {
            // The listener is registered on the daemon's object name; filter and handback are
            // passed through unchanged.
            m_connector.addNotificationListener(m_objectName, listener, filter, handback);
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void removeNotificationListener(NotificationListener listener)
    {
        try
        {
            // Removal is by listener alone; no filter or handback is given.
            m_connector.removeNotificationListener(m_objectName, listener );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public AttributeList getAttributes( String[] attributes )
    {
        try
        {
            // Bulk read; the list from the connector is returned without checking which of the
            // requested attributes it holds.
            return m_connector.getAttributes( m_objectName, attributes );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public AttributeList setAttributes( AttributeList list )
    {
        try
        {
            // The list returned by the connector is passed back as is.
            return m_connector.setAttributes( m_objectName, list );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public String getClassname()
    {
        try
        {
            // The cast sits inside the try, so an attribute of another type surfaces as
            // ProxyRuntimeException wrapping a ClassCastException, while a null value passes the
            // cast and is returned as null.
            return (String) m_connector.getAttribute( m_objectName, "Classname" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public String getClasspath()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "Classpath" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }

    public String getConfigID()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "ConfigID" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public String getLastError()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "LastError" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }

    public Integer getLastErrorLevel()
    {
        try
        {
            // Boxed types are returned, so an absent value comes back as null rather than as a
            // default number.
            return (Integer) m_connector.getAttribute( m_objectName, "LastErrorLevel" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public String getLastErrorLevelString()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "LastErrorLevelString" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
   
    public String getReleaseVersion()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "ReleaseVersion" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public String getSharedNamespace()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "SharedNamespace" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }

    public Short getState()
    {
        try
        {
            // State arrives as a Short; StateString is read as a separate attribute and is not
            // derived from it here.
            return (Short) m_connector.getAttribute( m_objectName, "State" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public String getStateString()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "StateString" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public Integer getTraceMask()
    {
        try
        {
            return (Integer) m_connector.getAttribute( m_objectName, "TraceMask" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void setTraceMask( Integer traceMask )
    {
        try
        {
            // Uses the same attribute name, TraceMask, that getTraceMask reads; the value is sent
            // as given, null included.
            Attribute attribute = new Attribute( "TraceMask", traceMask );
            
            m_connector.setAttribute( m_objectName, attribute );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public String getTraceMaskValues()
    {
        try
        {
            return (String) m_connector.getAttribute( m_objectName, "TraceMaskValues" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public Long getUptime()
    {
        try
        {
            // Read anew on every call; the proxy caches no attribute values.
            return (Long) m_connector.getAttribute( m_objectName, "Uptime" );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void activate( String virtualID )
    {
        try
        {
            Object[] args = new Object[]{ virtualID };
            // The signature names the parameter types for the remote operation lookup, so it must
            // stay in step with args: here one String for the virtual ID.
            String[] signature = new String[]{ "java.lang.String" };
            // The invoke result is discarded because the operation is declared void in the
            // interface.
            m_connector.invoke( m_objectName, "activate", args, signature );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void clearError()
    {
        try
        {
            // Operations without arguments pass empty arrays, not null, for both args and
            // signature.
            Object[] args = new Object[]{  };
            String[] signature = new String[]{  };
            m_connector.invoke( m_objectName, "clearError", args, signature );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void deactivate( String virtualID )
    {
        try
        {
            Object[] args = new Object[]{ virtualID };
            String[] signature = new String[]{ "java.lang.String" };
            // Same single-String shape as activate, sent to the deactivate operation.
            m_connector.invoke( m_objectName, "deactivate", args, signature );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }

    public IChildContainerState[] getChildStates()
    {
        try
        {
            Object[] args = new Object[]{  };
            String[] signature = new String[]{  };
            // The invoke result is cast to IChildContainerState[]; a result of any other type ends
            // up as ProxyRuntimeException.
            return (IChildContainerState[]) m_connector.invoke( m_objectName, "getChildStates", args, signature );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void launch( String containerID )
    {
        try
        {
            Object[] args = new Object[]{ containerID };
            String[] signature = new String[]{ "java.lang.String" };
            // The container ID goes out with the same one-String signature.
            m_connector.invoke( m_objectName, "launch", args, signature );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void reload()
    {
        try
        {
            Object[] args = new Object[]{  };
            String[] signature = new String[]{  };
            // reload, start and stop all send the empty argument and signature arrays and ignore
            // the result.
            m_connector.invoke( m_objectName, "reload", args, signature );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void start()
    {
        try
        {
            Object[] args = new Object[]{  };
            String[] signature = new String[]{  };
            m_connector.invoke( m_objectName, "start", args, signature );
        }
        catch ( Exception e )
        {
            throw new ProxyRuntimeException( e );
        }
    }
    
    public void stop()
    {
        try
        {
            Object[] args = new Object[]{  };
            String[] signature = new String[]{  };
            m_connector.invoke( m_objectName, "stop", args, signature );
        }
        catch ( Exception e )
        {
            // As everywhere in this class, the caught exception is kept only as the target
            // exception and no message is set.
            throw new ProxyRuntimeException( e );
        }
    }
}
