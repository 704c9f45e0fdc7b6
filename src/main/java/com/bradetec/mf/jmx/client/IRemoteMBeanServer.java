package com.bradetec.mf.jmx.client;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.ListenerNotFoundException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * An MBean server reached through a connector. The exceptions are those of the remote server
 * (an MBean's own comes wrapped, in an MBeanException); a failure of the connector itself is
 * unchecked.
 */
public interface IRemoteMBeanServer
{
    Object getAttribute(ObjectName name, String attribute) throws JMException;

    AttributeList getAttributes(ObjectName name, String[] attributes) throws JMException;

    void setAttribute(ObjectName name, Attribute attribute) throws JMException;

    AttributeList setAttributes(ObjectName name, AttributeList attributes) throws JMException;

    Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws JMException;

    void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback)
        throws InstanceNotFoundException;

    void removeNotificationListener(ObjectName name, NotificationListener listener)
        throws InstanceNotFoundException, ListenerNotFoundException;
}
