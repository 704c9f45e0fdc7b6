/*
 * Acts as a remote MBean server over JMS. connect builds the connection and a notification thread,
 * each IRemoteMBeanServer call becomes one request and reply through call, and disconnect ends
 * both. Adding a listener first checks that the MBean exists, then shares one topic subscription
 * per ObjectName, kept in m_subscriptions with its listener entries. Notifications are read in
 * NotificationSubscription.onMessage and queued to the dispatcher thread, which runs filters and
 * listeners. connect must come before any other method, since the client and the dispatcher are
 * null until then.
 */
package com.bradetec.mf.jmx.client;

import com.bradetec.mf.comm.jms.ConnectorClient;
import com.bradetec.mf.common.IConsumer;
import com.bradetec.mf.common.MFRuntimeException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.Predicate;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * JMX over JMS, the client end. A request is an object message holding { the name of the
 * MBeanServer method, its arguments (the ObjectName first) }, published on REQUEST_TOPIC; its
 * reply holds the result, or, when EXCEPTION_PROPERTY is true, what the remote server threw.
 * The notifications of an MBean come as object messages on NOTIFICATION_TOPIC_PREFIX followed
 * by its canonical name; filters and handbacks are applied here.
 */
public class JMSConnectorClient implements IRemoteMBeanServer
{
    public static final String REQUEST_TOPIC = "MF.JMX.REQUEST";
    public static final String NOTIFICATION_TOPIC_PREFIX = "MF.JMX.NOTIFICATION.";
    public static final String EXCEPTION_PROPERTY = "MF_JMX_exception";

    private ConnectorClient m_client;
    /**
     * Guarded by this object's monitor: addNotificationListener and disconnect lock it in a block,
     * and removeNotificationListener is a synchronized method. ObjectName equality goes by
     * canonical name, so names whose keys differ only in order share one entry.
     */
    private final HashMap m_subscriptions = new HashMap(); // ObjectName -> NotificationSubscription
    // listeners are called on a thread of their own, so that they may call the connector; one for each connection
    private ExecutorService m_dispatcher;

    public JMSConnectorClient()
    {
    }

    /**
     * Connects to the first broker of the address's list that takes the connection. Its
     * LoadBalancingBoolean (a broker of a cluster handing the connection on to a less loaded
     * one) has no counterpart in ActiveMQ's client.
     */
    public void connect(JMSConnectorAddress address) throws JMSException
    {
        m_client = new ConnectorClient((String) address.get("BrokerURL"), (String) address.get("DefaultUser"),
            (String) address.get("DefaultPassword"), timeout(address, "ConnectTimeout"), timeout(address, "RequestTimeout"));
        // One thread for the whole connection, so notifications reach listeners one at a time and
        // in the order they were queued, across all MBeans.
        m_dispatcher = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            public Thread newThread(Runnable runnable)
            {
                Thread thread = new Thread(runnable, "JMS Connector - Notifications");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void disconnect()
    {
        // shutdown still lets deliveries that are already queued run before the thread ends. The
        // map is cleared so that, after a new connect, addNotificationListener subscribes again
        // instead of finding old entries.
        m_client.close();
        m_dispatcher.shutdown();
        synchronized (this)
        {
            m_subscriptions.clear(); // they ended with the connection
        }
    }

    public Object getAttribute(ObjectName name, String attribute) throws JMException
    {
        return call("getAttribute", new Object[] { name, attribute });
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes) throws JMException
    {
        return (AttributeList) call("getAttributes", new Object[] { name, attributes });
    }

    public void setAttribute(ObjectName name, Attribute attribute) throws JMException
    {
        call("setAttribute", new Object[] { name, attribute });
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attributes) throws JMException
    {
        return (AttributeList) call("setAttributes", new Object[] { name, attributes });
    }

    public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws JMException
    {
        return call("invoke", new Object[] { name, operationName, params, signature });
    }

    public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback)
        throws InstanceNotFoundException
    {
        try
        {
            // Asked before subscribing and outside the lock, so that a name the remote server does
            // not know throws InstanceNotFoundException and no topic subscription is made for it.
            call("getObjectInstance", new Object[] { name });
        }
        catch (JMException e)
        {
            throw (InstanceNotFoundException) e; // the only one that getObjectInstance throws
        }
        synchronized (this)
        {
            NotificationSubscription subscription = (NotificationSubscription) m_subscriptions.get(name);
            if (subscription == null)
            {
                subscription = new NotificationSubscription();
                try
                {
                    // For the ObjectName Dom.c1:ID=AGENT the topic is
                    // MF.JMX.NOTIFICATION.Dom.c1:ID=AGENT. The subscription object itself is the
                    // MessageListener of the consumer.
                    subscription.m_consumer = m_client.subscribe(NOTIFICATION_TOPIC_PREFIX + name.getCanonicalName(), subscription);
                }
                catch (JMSException e)
                {
                    // Nothing has been put in the map yet, so a later call tries to subscribe
                    // again.
                    throw failure("Subscribing to the notifications of " + name, e);
                }
                m_subscriptions.put(name, subscription);
            }
            // Added even when the same listener is already present, so one listener may be
            // registered several times with different filters or handbacks.
            subscription.m_entries.add(new Object[] { listener, filter, handback });
        }
    }

    public synchronized void removeNotificationListener(ObjectName name, NotificationListener listener)
        throws ListenerNotFoundException
    {
        NotificationSubscription subscription = (NotificationSubscription) m_subscriptions.get(name);
        // Removes every entry of that listener, whatever its filter and handback, comparing the
        // listener by identity; an unknown name or listener throws ListenerNotFoundException.
        if (subscription == null || !subscription.m_entries.removeIf(new Predicate()
        {
            public boolean test(Object entry)
            {
                return ((Object[]) entry)[0] == listener;
            }
        }))
        {
            throw new ListenerNotFoundException("No such listener of " + name);
        }
        // Once the last listener is gone, the consumer is closed and the entry dropped, so the
        // next addNotificationListener for this name subscribes afresh.
        if (subscription.m_entries.isEmpty())
        {
            subscription.m_consumer.close();
            m_subscriptions.remove(name);
        }
    }

    private Object call(String method, Object[] args) throws JMException
    {
        Object result;
        try
        {
            ObjectMessage request = new progress.message.jimpl.ObjectMessage();
            // For example, getAttribute(name, "State") sends { "getAttribute", { name, "State" }
            // }.
            request.setObject(new Object[] { method, args });
            ObjectMessage reply = (ObjectMessage) m_client.request(REQUEST_TOPIC, request);
            result = reply.getObject();
            if (!reply.getBooleanProperty(EXCEPTION_PROPERTY))
            {
                return result;
            }
        }
        catch (JMSException e)
        {
            // Transport failures, including reading the reply, become an unchecked
            // MFRuntimeException with the JMSException linked, not a JMException.
            throw failure("JMX request " + method, e);
        }
        // The remote server's JMExceptions and RuntimeExceptions are rethrown as they came; any
        // other exception is wrapped in an MBeanException.
        if (result instanceof JMException)
        {
            throw (JMException) result;
        }
        if (result instanceof RuntimeException)
        {
            throw (RuntimeException) result;
        }
        throw new MBeanException((Exception) result);
    }

    private static MFRuntimeException failure(String what, JMSException e)
    {
        MFRuntimeException failure = new MFRuntimeException(what + " failed: " + e.getMessage());
        failure.setLinkedException(e);
        return failure;
    }

    private static long timeout(JMSConnectorAddress address, String key)
    {
        Object milliseconds = address.get(key);
        // A missing key gives 30000 milliseconds; a value that is not a Number throws
        // ClassCastException.
        return milliseconds == null ? 30000L : ((Number) milliseconds).longValue();
    }

    /**
     * The listeners added for one MBean, and the subscription to its notifications.
     */
    private final class NotificationSubscription implements MessageListener
    {
        /**
         * Copy-on-write, so deliver iterates a snapshot while listeners are added and removed
         * under the outer lock without ConcurrentModificationException; a listener removed after
         * the snapshot is taken may still get that notification.
         */
        private final List m_entries = new CopyOnWriteArrayList(); // { listener, filter, handback }
        private IConsumer m_consumer;

        public void onMessage(Message message)
        {
            Notification notification;
            try
            {
                // Read on the consumer's thread; an unreadable message is logged and dropped
                // without reaching any listener.
                notification = (Notification) ((ObjectMessage) message).getObject();
            }
            catch (JMSException e)
            {
                m_client.logMessage("Unreadable notification", e, 2);
                return;
            }
            m_dispatcher.execute(new Runnable()
            {
                public void run()
                {
                    deliver(notification);
                }
            });
        }

        private void deliver(Notification notification)
        {
            for (Iterator i = m_entries.iterator(); i.hasNext(); )
            {
                Object[] entry = (Object[]) i.next();
                NotificationFilter filter = (NotificationFilter) entry[1];
                // A null filter passes every notification, and each listener gets back the
                // handback of its own entry. A listener that throws ends this delivery, so the
                // entries after it miss this notification.
                if (filter == null || filter.isNotificationEnabled(notification))
                {
                    ((NotificationListener) entry[0]).handleNotification(notification, entry[2]);
                }
            }
        }
    }
}
