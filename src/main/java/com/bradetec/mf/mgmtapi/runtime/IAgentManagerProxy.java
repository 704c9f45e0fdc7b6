/*
 * Declares the client view of the agent manager: the common runtime attributes shared with the
 * other proxies, plus collective state queries and collective set and invoke calls that return
 * ICollectiveOpStatus. MFProxyFactory builds an instance only for an object name whose component
 * name equals ID.
 */
package com.bradetec.mf.mgmtapi.runtime;

import com.bradetec.mf.common.runtime.ICollectiveOpStatus;
import com.bradetec.mf.common.runtime.IState;

import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

public interface IAgentManagerProxy
{
	/**
	 * MFProxyFactory compares the parsed component name of the object name with this value and
	 * rejects any other.
	 */
	final String ID = "AGENT MANAGER";

    AttributeList getAttributes(String[] attributes);
    
    AttributeList setAttributes(AttributeList list);

    String getClassname();
    
    String getClasspath();
    
    String getConfigID();
    
    String getLastError();
    
    Integer getLastErrorLevel();
    
    String getLastErrorLevelString();
    
    String getReleaseVersion();
    
    String getSharedNamespace();
    
    Short getState();
    
    String getStateString();
    
    Integer getTraceMask();
    
    void setTraceMask( Integer value );
    
    String getTraceMaskValues();
    
    Long getUptime();
    
    void clearError();

    /**
     * Three overloads: an array of IDs, no argument, or a single ID.
     */
    IState[] getCollectiveState( String[] ids );
    
    IState[] getCollectiveState();
    
    IState[] getCollectiveState( String id );

    /**
     * Takes an operation name, its arguments and their type signature, as a JMX invoke does, plus
     * an ordered flag and a timeout.
     */
    ICollectiveOpStatus invoke( String id, String methodName, Object[] args, String[] signature, Boolean ordered, Long timeout );
    
    void reload();

    ICollectiveOpStatus setAttribute( String id, String name, Object value, Boolean ordered, Long timeout );
    
    ICollectiveOpStatus setAttributes( String id, String[] names, Object[] values, Boolean ordered, Long timeout );
    
    void start();
    
    void stop();
    
    void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback);
    void removeNotificationListener(NotificationListener listener);
}
