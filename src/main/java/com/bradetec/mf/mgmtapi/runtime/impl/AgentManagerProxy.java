package com.bradetec.mf.mgmtapi.runtime.impl;

import com.bradetec.mf.common.runtime.ICollectiveOpStatus;
import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.runtime.IAgentManagerProxy;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Typed client-side proxy for one agent manager MBean. Every method forwards through the inherited
 * m_connector to m_objectName and wraps any failure in ProxyRuntimeException, so callers deal with
 * no checked exceptions.
 */
public final class AgentManagerProxy extends AbstractProxy implements IAgentManagerProxy
{
    public AgentManagerProxy( JMSConnectorClient connector, ObjectName objectName )
    {
        super( connector, objectName );
    }

    /*** IAgentManagerProxy ***/

    /**
     * @see com.bradetec.mf.jmx.client.JMSConnectorClient#getAttributes(ObjectName, String[])
     */
    public AttributeList getAttributes( String[] names )
    {
        // The names go to the connector unchanged, so the whole request is one call rather than
        // one call per attribute.
        try
        {
            return m_connector.getAttributes( m_objectName, names );
        }
        catch (Exception e)
        {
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
            return m_connector.setAttributes( m_objectName, attributes );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }

    /*** IAgentManagerMBean proxy methods ***/


        // Attribute accessors of IAgentManagerMBean


        /**
         * @return String  current value of the Classname attribute
         */
        public String getClassname()
        {
                try
        {
            // Attribute names are plain string literals, matched case-sensitively by the MBean and
            // not checked by the compiler. The cast sits inside the try, so a wrongly typed value
            // surfaces as ProxyRuntimeException rather than ClassCastException.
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
            // A null attribute value passes the cast unchanged, so callers that unbox the result
            // must expect it.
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
            // The cast needs the MBean to return exactly a Short. An Integer holding the same
            // number would still fail.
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
            // val is sent without any check, including null. The name must match the one read by
            // getTraceMask.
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
            return (Long) m_connector.getAttribute( m_objectName, "Uptime" );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
}

    // Operation invocation methods of the IAgentManagerMBean


        /**
         * clearError method
         */
        public void clearError()
        {
                try
        {
            // Operations without arguments still pass empty arrays, never null. params and
            // signature must always have the same length.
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
         * getCollectiveState method
         *
         * @param  componentnamelist  String[]
         * @return IState[]
         */
        public IState[] getCollectiveState(String[] componentnamelist)
        {
                try
        {
            Object   params[]    = new Object[]{componentnamelist};
            // The overloads of getCollectiveState share one operation name and are told apart only
            // by this signature. "[Ljava.lang.String;" selects the String[] variant.
            String   signature[] = new String[]{"[Ljava.lang.String;"};

            return (IState[]) m_connector.invoke( m_objectName, "getCollectiveState", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getCollectiveState method
         *
         * @return IState[]
         */
        public IState[] getCollectiveState()
        {
                try
        {
            Object   params[]    = new Object[0];
            // Empty arrays select the no-argument overload of getCollectiveState.
            String   signature[] = new String[0];

            return (IState[]) m_connector.invoke( m_objectName, "getCollectiveState", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * getCollectiveState method
         *
         * @param  componentname  String
         * @return IState[]
         */
        public IState[] getCollectiveState(String componentname)
        {
                try
        {
            Object   params[]    = new Object[]{componentname};
            // "java.lang.String" selects the single-name overload rather than the array one.
            // Passing the name inside a one-element array would pick a different remote operation.
            String   signature[] = new String[]{"java.lang.String"};

            return (IState[]) m_connector.invoke( m_objectName, "getCollectiveState", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * invoke method
         * Perform a collective operation on applicable containers of the same type.
         *
         * @see     com.bradetec.mf.common.runtime.ICollectiveOpStatus
         *
         * @param  matchID             String  : Either a Sub-ContainerID or a ComponentID
         * @param  methodName          String
         * @param  methodArgs          Object[]
         * @param  methodSignature     String[]
         * @param  requestSuccessData  Boolean
         * @param  timeout             Long
         * @return ICollectiveOpStatus
         */
        public ICollectiveOpStatus invoke(String matchID, String methodName, Object[] methodArgs, String[] methodSignature, Boolean requestSuccessData, Long timeout)
        {
                try
        {
            // methodArgs and methodSignature travel as two single elements of params, not spread
            // out. They describe the method run on each matched container. Their lengths are not
            // checked against each other here.
            Object   params[]    = new Object[]{matchID, methodName, methodArgs, methodSignature, requestSuccessData, timeout};
            // Signature entries are JVM class names, and "[Ljava.lang.Object;" and
            // "[Ljava.lang.String;" denote Object[] and String[]. They must match the remote
            // operation's declared parameter types exactly and stay in the same order as params.
            // Otherwise the operation is not found.
            String   signature[] = new String[]{"java.lang.String", "java.lang.String", "[Ljava.lang.Object;", "[Ljava.lang.String;", "java.lang.Boolean", "java.lang.Long"};

            // "invoke" names the MBean's collective operation here, not the connector's own
            // invoke. The result is cast to ICollectiveOpStatus inside the try, so an unexpected
            // return type is also wrapped.
            return (ICollectiveOpStatus) m_connector.invoke( m_objectName, "invoke", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * reload method
         */
        public void reload()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            m_connector.invoke( m_objectName, "reload", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * setAttribute method
         * Perform a collective set attribute operation on applicable containers of the same type.
         *
         * @see     com.bradetec.mf.common.runtime.ICollectiveOpStatus
         *
         * @param  matchID             String  : Either a Sub-ContainerID or a ComponentID
         * @param  elemName            String  : The element name to assign
         * @param  elemValue           Object  : The element value to assign
         * @param  requestSuccessData  Boolean
         * @param  timeout             Long
         * @return ICollectiveOpStatus
         */
        public ICollectiveOpStatus setAttribute(String matchID, String elemName, Object elemValue, Boolean requestSuccessData, Long timeout)
        {
                try
        {
            // This invokes a collective operation named "setAttribute" through invoke, not the JMX
            // setAttribute used by setTraceMask. The "java.lang.Object" entry lets elemValue be of
            // any type.
            Object   params[]    = new Object[]{matchID, elemName, elemValue, requestSuccessData, timeout};
            String   signature[] = new String[]{"java.lang.String", "java.lang.String", "java.lang.Object", "java.lang.Boolean", "java.lang.Long"};

            return (ICollectiveOpStatus) m_connector.invoke( m_objectName, "setAttribute", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * setAttributes method
         * Perform a collective setAttributes operation on applicable containers of the same type.
         *
         * @see     com.bradetec.mf.common.runtime.ICollectiveOpStatus
         *
         * @param  matchID             String  : Either a Sub-ContainerID or a ComponentID
         * @param  elemNames           String[]  : The element names to assign
         * @param  elemValues          Object[]  : The element values to assign
         * @param  requestSuccessData  Boolean
         * @param  timeout             Long
         * @return ICollectiveOpStatus
         */
        public ICollectiveOpStatus setAttributes(String matchID, String[] elemNames, Object[] elemValues, Boolean requestSuccessData, Long timeout)
        {
                try
        {
            Object   params[]    = new Object[]{matchID, elemNames, elemValues, requestSuccessData, timeout};
            // elemNames and elemValues are parallel arrays, matched by position. Their lengths are
            // not compared here.
            String   signature[] = new String[]{"java.lang.String", "[Ljava.lang.String;", "[Ljava.lang.Object;", "java.lang.Boolean", "java.lang.Long"};

            return (ICollectiveOpStatus) m_connector.invoke( m_objectName, "setAttributes", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * start method
         */
        public void start()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            m_connector.invoke( m_objectName, "start", params, signature );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }


        /**
         * stop method
         */
        public void stop()
        {
                try
        {
            Object   params[]    = new Object[0];
            String   signature[] = new String[0];

            m_connector.invoke( m_objectName, "stop", params, signature );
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
            // The listener is registered under this proxy's object name. handback is passed
            // through untouched.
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
            m_connector.removeNotificationListener( m_objectName, listener );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException( e );
        }
    }

}
