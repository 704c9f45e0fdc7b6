/*
 * Exposes a remote agent's management interface as ordinary typed Java calls. Every method
 * forwards to m_connector and names m_objectName as the target. Attribute getters call
 * getAttribute with the attribute name and cast the result, and setters wrap the value in a JMX
 * Attribute. Operations call invoke with a params array and a matching array of type-name strings.
 * The class declares no fields of its own, so each call is one remote request that sees the
 * agent's current values. Any exception, checked or unchecked, is rethrown as
 * ProxyRuntimeException, so callers deal with a single unchecked type.
 */
package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.IMetricsData;
import com.bradetec.mf.common.runtime.IContainerState;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.runtime.IAgentProxy;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Each IAgentProxy method maps one-to-one to a named attribute or operation on the remote object.
 * These names are plain strings and are case-sensitive. A misspelled or mismatched name is not
 * caught at compile time; it only shows up at run time as a wrapped exception.
 */
public final class AgentProxy extends AbstractProxy implements IAgentProxy
{
    /**
     * This constructor does no checks of its own and hands both values to the superclass. A wrong
     * connector or object name therefore only surfaces when a method is first called.
     */
    public AgentProxy( JMSConnectorClient connector, ObjectName objectName )
    {
        super( connector, objectName );
    }

    /*** IAgentProxy ***/

    /**
     * @see com.bradetec.mf.jmx.client.JMSConnectorClient#getAttributes(ObjectName, String[])
     */
    public AttributeList getAttributes( String[] names )
    {
        try
        {
            // Reads several attributes in one remote call instead of one getAttribute call per
            // name. The names array is passed through unchanged.
            return m_connector.getAttributes( m_objectName, names );
        }
        catch (Exception e)
        {
            // This catch also takes runtime exceptions such as connection failures. Every failure
            // therefore leaves the method as ProxyRuntimeException, built from the caught
            // exception.
            throw new ProxyRuntimeException( e );
        }
    }

    /**
     * @see com.bradetec.mf.jmx.client.JMSConnectorClient#setAttributes(ObjectName, AttributeList)
     */
    public AttributeList setAttributes( AttributeList attributes )
    {
        try
        {
            // Sends every attribute in the list in one remote call. The list the connector returns
            // is handed straight back without being compared to the input, so a caller that needs
            // to know which values were applied must inspect it.
            return m_connector.setAttributes( m_objectName, attributes );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }

    /*** IAgentMBean proxy methods ***/


        // Attribute accessors of IAgentMBean


        /**
         * @return String  current value of the Classname attribute
         */
        public String getClassname()
        {
                try
        {
            // The cast sits inside the try. If the agent returns something other than a String,
            // the ClassCastException is wrapped like any remote failure. A null value passes the
            // cast and is returned as null.
            return (String) m_connector.getAttribute( m_objectName, "Classname" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the Classpath attribute
         */
        public String getClasspath()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "Classpath" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Boolean  current value of the CommandLine attribute
         */
        public Boolean getCommandLine()
        {
                try
        {
            // The value comes back as a Boolean wrapper, not a primitive. A null result would
            // throw NullPointerException if a caller unboxes it without checking.
            return (Boolean) m_connector.getAttribute( m_objectName, "CommandLine" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @param  val  Boolean  new value of the CommandLine attribute
         */
        public void setCommandLine(Boolean val)
        {
                try
        {
            // The name here must be spelled exactly as in getCommandLine's getAttribute call, so
            // reads and writes address the same attribute. A null val is put into the Attribute as
            // it is.
            Attribute attribute = new Attribute( "CommandLine", val );
            // Nothing from this call is kept. Success is signalled only by returning without an
            // exception.
            m_connector.setAttribute( m_objectName, attribute );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the ConfigID attribute
         */
        public String getConfigID()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "ConfigID" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the Hostname attribute
         */
        public String getHostname()
        {
                try
        {
            // Read on each call and never cached. Two calls may return different values if the
            // agent's host name setting changes in between.
            return (String) m_connector.getAttribute( m_objectName, "Hostname" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the LastError attribute
         */
        public String getLastError()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "LastError" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Integer  current value of the LastErrorLevel attribute
         */
        public Integer getLastErrorLevel()
        {
                try
        {
            return (Integer) m_connector.getAttribute( m_objectName, "LastErrorLevel" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the LastErrorLevelString attribute
         */
        public String getLastErrorLevelString()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "LastErrorLevelString" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the LogFile attribute
         */
        public String getLogFile()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "LogFile" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @param  val  String  new value of the LogFile attribute
         */
        public void setLogFile(String val)
        {
                try
        {
            // The file name is sent to the agent exactly as given. No path or emptiness check
            // happens on this side.
            Attribute attribute = new Attribute( "LogFile", val );
            m_connector.setAttribute( m_objectName, attribute );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Long  current value of the LogFileSize attribute
         */
        public Long getLogFileSize()
        {
                try
        {
            // LogFileSize and LogFileSizeThreshold are separate remote reads. This proxy never
            // compares one with the other.
            return (Long) m_connector.getAttribute( m_objectName, "LogFileSize" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Long  current value of the LogFileSizeThreshold attribute
         */
        public Long getLogFileSizeThreshold()
        {
                try
        {
            return (Long) m_connector.getAttribute( m_objectName, "LogFileSizeThreshold" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @param  val  Long  new value of the LogFileSizeThreshold attribute
         */
        public void setLogFileSizeThreshold(Long val)
        {
                try
        {
            // The threshold travels as a Long inside the Attribute. It is not range-checked here,
            // so a negative or null value reaches the agent unchanged.
            Attribute attribute = new Attribute( "LogFileSizeThreshold", val );
            m_connector.setAttribute( m_objectName, attribute );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Boolean  current value of the LogToConsole attribute
         */
        public Boolean getLogToConsole()
        {
                try
        {
            // LogToConsole and LogToFile are independent Boolean attributes, each read and written
            // with its own remote call. Setting one does not touch the other from this side.
            return (Boolean) m_connector.getAttribute( m_objectName, "LogToConsole" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @param  val  Boolean  new value of the LogToConsole attribute
         */
        public void setLogToConsole(Boolean val)
        {
                try
        {
            Attribute attribute = new Attribute( "LogToConsole", val );
            m_connector.setAttribute( m_objectName, attribute );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Boolean  current value of the LogToFile attribute
         */
        public Boolean getLogToFile()
        {
                try
        {
            return (Boolean) m_connector.getAttribute( m_objectName, "LogToFile" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @param  val  Boolean  new value of the LogToFile attribute
         */
        public void setLogToFile(Boolean val)
        {
                try
        {
            // Same pattern as setLogToConsole, but with the "LogToFile" name. Swapping the two
            // strings would silently switch which log target is changed.
            Attribute attribute = new Attribute( "LogToFile", val );
            m_connector.setAttribute( m_objectName, attribute );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Integer  current value of the MaxThreads attribute
         */
        public Integer getMaxThreads()
        {
                try
        {
            // The proxy offers getters only for MaxThreads and MinThreads. It does not check that
            // the minimum is at most the maximum.
            return (Integer) m_connector.getAttribute( m_objectName, "MaxThreads" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Integer  current value of the MinThreads attribute
         */
        public Integer getMinThreads()
        {
                try
        {
            return (Integer) m_connector.getAttribute( m_objectName, "MinThreads" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the ReleaseVersion attribute
         */
        public String getReleaseVersion()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "ReleaseVersion" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the SharedNamespace attribute
         */
        public String getSharedNamespace()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "SharedNamespace" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Short  current value of the State attribute
         */
        public Short getState()
        {
                try
        {
            // State comes back as a Short and StateString as a String, in two separate remote
            // calls. Reading both can therefore see values from different moments if the agent's
            // state changes between them.
            return (Short) m_connector.getAttribute( m_objectName, "State" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the StateString attribute
         */
        public String getStateString()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "StateString" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Integer  current value of the TraceMask attribute
         */
        public Integer getTraceMask()
        {
                try
        {
            return (Integer) m_connector.getAttribute( m_objectName, "TraceMask" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @param  val  Integer  new value of the TraceMask attribute
         */
        public void setTraceMask(Integer val)
        {
                try
        {
            // The mask is sent as a single Integer and replaces the whole value. To change one
            // part of it, a caller must first read getTraceMask, combine the bits locally, and
            // then write the result back.
            Attribute attribute = new Attribute( "TraceMask", val );
            m_connector.setAttribute( m_objectName, attribute );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return String  current value of the TraceMaskValues attribute
         */
        public String getTraceMaskValues()
        {
                try
        {
            return (String) m_connector.getAttribute( m_objectName, "TraceMaskValues" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

        /**
         * @return Long  current value of the Uptime attribute
         */
        public Long getUptime()
        {
                try
        {
            // Uptime is a Long. The cast fails and is wrapped if the agent returns a narrower type
            // such as Integer, because boxed types are not widened by a cast.
            return (Long) m_connector.getAttribute( m_objectName, "Uptime" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

    // Operation invocation methods of the IAgentMBean


        /**
         * clearError method
         */
        public void clearError()
        {
                try
        {
            // Even with no arguments, both arrays must exist and have the same length, here zero.
            // Invoke identifies the operation by its name together with its signature.
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            m_connector.invoke( m_objectName, "clearError", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * clearLogFile method
         */
        public void clearLogFile()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            // Like the other void operations, this call discards whatever invoke returns.
            m_connector.invoke( m_objectName, "clearLogFile", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * disableAlerts method
         * @see     com.bradetec.mf.common.metrics.IMetricInfo
         *
         * @param  alerts  IAlert[]
         */
        public void disableAlerts(IAlert[] alerts)
        {
                try
        {
            // The alerts array is wrapped as the single element of params, so the remote side
            // receives one array argument. Its elements are not spread out as separate arguments.
            Object   params[]    = new Object[]{alerts};
            // This is the JVM binary name for an IAlert array. It must name the declared parameter
            // type exactly, not the runtime class of the elements, or the operation will not be
            // matched.
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IAlert;"};

            m_connector.invoke( m_objectName, "disableAlerts", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * disableMetrics method
         * @see     com.bradetec.mf.common.metrics.IMetricInfo
         *
         * @param  metricIdentities  IMetricIdentity[]
         */
        public void disableMetrics(IMetricIdentity[] metricIdentities)
        {
                try
        {
            Object   params[]    = new Object[]{metricIdentities};
            // Same form as the alert signature, but for an IMetricIdentity array. disableMetrics,
            // enableMetrics, getActiveMetrics, getEnabledAlerts and getEnabledMetrics all send
            // this one signature.
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;"};

            m_connector.invoke( m_objectName, "disableMetrics", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * enableAlerts method
         * @see     com.bradetec.mf.common.metrics.IMetricInfo
         *
         * @param  alerts  IAlert[]
         */
        public void enableAlerts(IAlert[] alerts)
        {
                try
        {
            Object   params[]    = new Object[]{alerts};
            // The operation name and signature are the same shape as disableAlerts and differ only
            // in the string "enableAlerts". A copy-and-paste slip in either string would invoke
            // the opposite action.
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IAlert;"};

            m_connector.invoke( m_objectName, "enableAlerts", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * enableMetrics method
         * @see     com.bradetec.mf.common.metrics.IMetricInfo
         *
         * @param  metricIdentities  IMetricIdentity[]
         */
        public void enableMetrics(IMetricIdentity[] metricIdentities)
        {
                try
        {
            Object   params[]    = new Object[]{metricIdentities};
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;"};

            m_connector.invoke( m_objectName, "enableMetrics", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getActiveMetrics method
         * @see    com.bradetec.mf.common.metrics.IMetricIdentity
         *
         * @param  metricIdentities  IMetricIdentity[]
         * @return IMetricIdentity[]
         */
        public IMetricIdentity[] getActiveMetrics(IMetricIdentity[] metricIdentities)
        {
                try
        {
            Object   params[]    = new Object[]{metricIdentities};
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;"};

            // The returned object must be an actual IMetricIdentity array. An Object array holding
            // the same elements would fail this cast, and the failure would be wrapped.
            return (IMetricIdentity[]) m_connector.invoke( m_objectName, "getActiveMetrics", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getContainerState method
         * @return IContainerState
         */
        public IContainerState getContainerState()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            // No-argument query. The returned IContainerState is whatever the agent sends back,
            // cast without a null check.
            return (IContainerState) m_connector.invoke( m_objectName, "getContainerState", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getEnabledAlerts method
         * @see    com.bradetec.mf.common.metrics.IMetricIdentity
         *
         * @param  metricIdentities  IMetricIdentity[]
         * @return IAlert[]
         */
        public IAlert[] getEnabledAlerts(IMetricIdentity[] metricIdentities)
        {
                try
        {
            Object   params[]    = new Object[]{metricIdentities};
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;"};

            // The argument is an array of metric identities, but the result is cast to an array of
            // alerts. The returned type differs from the type passed in.
            return (IAlert[]) m_connector.invoke( m_objectName, "getEnabledAlerts", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getEnabledMetrics method
         * @see    com.bradetec.mf.common.metrics.IMetricIdentity
         *
         * @param  metricIdentities  IMetricIdentity[]
         * @return IMetricIdentity[]
         */
        public IMetricIdentity[] getEnabledMetrics(IMetricIdentity[] metricIdentities)
        {
                try
        {
            Object   params[]    = new Object[]{metricIdentities};
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;"};

            return (IMetricIdentity[]) m_connector.invoke( m_objectName, "getEnabledMetrics", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getMetricsData method
         * @see    com.bradetec.mf.common.metrics.IMetricIdentity
         * @see    com.bradetec.mf.common.metrics.IMetricsData
         *
         * @param  metricIdentities  IMetricIdentity[]
         * @param  enableOnly        Boolean
         * @return IMetricsData
         */
        public IMetricsData getMetricsData(IMetricIdentity[] metricIdentities, Boolean enableOnly)
        {
                try
        {
            // params[i] is described by signature[i]. Here the identities come first and the
            // Boolean second; reordering one array without the other breaks the operation match.
            Object   params[]    = new Object[]{metricIdentities, enableOnly};
            // A boxed Boolean is declared, not the primitive boolean type. The remote operation
            // must be declared with the wrapper type for this signature to match.
            String   signature[] = new String[]{"[Lcom.bradetec.mf.common.metrics.IMetricIdentity;", "java.lang.Boolean"};

            return (IMetricsData) m_connector.invoke( m_objectName, "getMetricsData", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getMetricsInfo method
         * @see    com.bradetec.mf.common.metrics.IMetricIdentity
         *
         * @return IMetricInfo[]
         */
        public IMetricInfo[] getMetricsInfo()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            // Takes no input and returns IMetricInfo entries cast as an array. An empty array and
            // a null are both passed back to the caller unchanged.
            return (IMetricInfo[]) m_connector.invoke( m_objectName, "getMetricsInfo", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * ping method
         * Send a "ping" to the agent and return a response.
         *
         * @param  pingData  String  : Data to send to the agent.
         * @return String            : The response.
         */
        public String ping(String pingData)
        {
                try
        {
            // pingData is sent as the single String argument. The reply is cast to String, so a
            // non-String reply ends as a wrapped ClassCastException.
            Object   params[]    = new Object[]{pingData};
            String   signature[] = new String[]{"java.lang.String"};

            return (String) m_connector.invoke( m_objectName, "ping", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * reloadComponent method
         */
        public void reloadComponent(String name)
        {
                try
        {
            // The component name goes to the agent unchanged. An unknown name is only reported
            // through an exception from the remote call, if the agent raises one.
            Object   params[]    = new Object[]{name};
            String   signature[] = new String[]{"java.lang.String"};

            m_connector.invoke( m_objectName, "reloadComponent", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * resetMetrics method
         * @see     com.bradetec.mf.common.metrics.IMetricInfo
         */
        public void resetMetrics()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            // Takes no arguments, so it acts on whatever set of metrics the agent applies it to.
            // No subset can be chosen from here.
            m_connector.invoke( m_objectName, "resetMetrics", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * saveLogFile method
         */
        public void saveLogFile(String filename)
        {
                try
        {
            // The file name is passed as given. Where it is resolved is decided by the agent, not
            // by this proxy.
            Object   params[]    = new Object[]{filename};
            String   signature[] = new String[]{"java.lang.String"};

            m_connector.invoke( m_objectName, "saveLogFile", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * shutdown method
         */
        public void shutdown()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            // Sent like any other no-argument operation. Its return value, if there is one, is
            // discarded, and only an exception signals failure.
            m_connector.invoke( m_objectName, "shutdown", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


    /*** NotificationBroadcaster implementation ***/

    /**
     * @see javax.management.NotificationBroadcaster#addNotificationListener(NotificationListener, NotificationFilter, Object)
     */
    public void addNotificationListener( NotificationListener listener, NotificationFilter filter, Object handback )
    {
        try
        {
            // The listener, filter and handback are passed through unchanged and registered
            // against this proxy's object name. Notifications from that remote object then reach
            // the given listener.
            m_connector.addNotificationListener( m_objectName, listener, filter, handback );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }

    /**
     * @see javax.management.NotificationBroadcaster#removeNotificationListener(NotificationListener)
     */
    public void removeNotificationListener( NotificationListener listener )
    {
        try
        {
            // Removal is by listener alone, with no filter or handback. Any failure, such as the
            // listener not being registered, is wrapped as ProxyRuntimeException like every other
            // call.
            m_connector.removeNotificationListener( m_objectName, listener );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }

}
