/*
 * Declares the client view of an activation daemon: attribute getters with one setter, lifecycle
 * operations, a child-state query and notification listener registration. ActivationDaemonProxy
 * implements it by reading named attributes and invoking operations of the same name over a JMS
 * connector, reporting every failure as ProxyRuntimeException.
 */
package com.bradetec.mf.mgmtapi.runtime;

import com.bradetec.mf.common.runtime.IChildContainerState;

import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

public interface IActivationDaemonProxy
{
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
    
    /**
     * activate, deactivate and launch each send one String argument to the remote operation of the
     * same name.
     */
    void activate( String virtualID );
    
    void clearError();
    
    void deactivate( String virtualID );

    IChildContainerState[] getChildStates();
    
    void launch( String containerID );
    
    void reload();
    
    void start();
    
    void stop();
    
    void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback);
    void removeNotificationListener(NotificationListener listener);
}
