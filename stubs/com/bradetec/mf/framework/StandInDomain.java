// Stands in for a Bradetec management domain's server side (its management broker, the agents
// of its containers, the agent manager, an activation daemon, the Directory Service and the
// server end of the JMX connector), which this build does not have.
package com.bradetec.mf.framework;

import com.bradetec.mf.comm.jms.ConnectorClient;
import com.bradetec.mf.framework.agent.Agent;
import com.bradetec.mf.framework.daemon.ActivationDaemon;
import com.bradetec.mf.framework.directory.DirectoryService;
import com.bradetec.mf.framework.manager.AgentManager;
import com.bradetec.mf.jmx.client.JMSConnectorClient;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.NotificationBroadcaster;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.apache.activemq.broker.BrokerFilter;
import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.ConnectionContext;
import org.apache.activemq.command.ConnectionInfo;

import progress.message.jclient.TopicConnectionFactory;

/**
 * An embedded ActiveMQ broker on localhost, MBeans in an MBean server of their own, and the
 * server end of JMSConnectorClient's protocol: it answers the requests from that server and
 * forwards the notifications of every MBean registered through register().
 */
public final class StandInDomain implements MessageListener, NotificationListener
{
    // the MBeanServer methods that JMSConnectorClient calls (no two with as many arguments)
    private static final List SERVED = Arrays.asList(new String[] { "getAttribute", "getAttributes", "setAttribute", "setAttributes", "invoke", "getObjectInstance" });

    private final BrokerService m_broker = new BrokerService();
    private final MBeanServer m_server = MBeanServerFactory.newMBeanServer();
    private TopicConnection m_connection;
    private TopicSession m_publishSession;
    private TopicPublisher m_publisher;

    /**
     * Arguments: [domain [port [container,container... [user password]]]]; by default Domain1,
     * 2506 and Container1, and a broker open to anyone. Runs until the process is stopped.
     */
    public static void main(String[] args) throws Exception
    {
        String domain = args.length > 0 ? args[0] : "Domain1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 2506;
        String[] containers = (args.length > 2 ? args[2] : "Container1").split(",");
        StandInDomain standIn = start(domain, port, containers, args.length > 3 ? args[3] : null, args.length > 4 ? args[4] : null);
        System.out.println("Stand-in domain on tcp://localhost:" + port + ": " + standIn.m_server.queryNames(new ObjectName(domain + ".*:*"), null));
        standIn.m_broker.waitUntilStopped();
    }

    /**
     * Starts the broker on localhost:port (accepting only user and password when a user is
     * given), an agent "<domain>.<container>:ID=AGENT" for each container, the agent manager
     * "<domain>.AGENT MANAGER:ID=AGENT MANAGER", the activation daemon
     * "<domain>.ACTIVATION DAEMON:ID=ACTIVATION DAEMON" over all the containers, and the Directory
     * Service "<domain>.DIRECTORY SERVICE:ID=DIRECTORY SERVICE".
     */
    public static StandInDomain start(String domain, int port, String[] containers, String user, String password) throws Exception
    {
        StandInDomain standIn = new StandInDomain();
        standIn.startBroker(domain + "_" + port, user, password);
        for (int i = 0; i < containers.length; i++)
        {
            ObjectName agent = Component.name(domain, containers[i], "AGENT");
            standIn.register(new Agent(agent, standIn.m_server), agent);
        }
        ObjectName manager = Component.name(domain, "AGENT MANAGER", "AGENT MANAGER");
        standIn.register(new AgentManager(manager, standIn.m_server), manager);
        ObjectName daemon = Component.name(domain, "ACTIVATION DAEMON", "ACTIVATION DAEMON");
        standIn.register(new ActivationDaemon(daemon, standIn.m_server, containers), daemon);
        ObjectName ds = Component.name(domain, "DIRECTORY SERVICE", "DIRECTORY SERVICE");
        standIn.register(new DirectoryService(domain, ds), ds);
        // the port opens last, so that a client that reconnects finds the requests served
        standIn.m_broker.startTransportConnector(standIn.m_broker.addConnector("tcp://localhost:" + port));
        return standIn;
    }

    /**
     * Registers an MBean in the domain; its notifications, if it sends any, go to the clients.
     */
    public void register(Object mbean, ObjectName name) throws JMException
    {
        m_server.registerMBean(mbean, name);
        if (mbean instanceof NotificationBroadcaster)
        {
            m_server.addNotificationListener(name, this, null, name);
        }
    }

    public void stop() throws Exception
    {
        m_connection.close();
        m_broker.stop();
        m_broker.waitUntilStopped();
    }

    private void startBroker(String brokerName, String user, String password) throws Exception
    {
        m_broker.setBrokerName(brokerName);
        m_broker.setPersistent(false);
        m_broker.setUseJmx(false);
        if (user != null)
        {
            m_broker.setPlugins(new BrokerPlugin[] { broker -> new BrokerFilter(broker)
            {
                public void addConnection(ConnectionContext context, ConnectionInfo info) throws Exception
                {
                    if (!user.equals(info.getUserName()) || !password.equals(info.getPassword()))
                    {
                        throw new SecurityException("User name [" + info.getUserName() + "] or password is invalid");
                    }
                    super.addConnection(context, info);
                }
            } });
        }
        m_broker.start();
        m_broker.waitUntilStarted();

        m_connection = new TopicConnectionFactory("vm://" + brokerName + "?create=false", user, password).createTopicConnection();
        TopicSession requestSession = m_connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        requestSession.createSubscriber(requestSession.createTopic(JMSConnectorClient.REQUEST_TOPIC)).setMessageListener(this);
        m_publishSession = m_connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        m_publisher = m_publishSession.createPublisher(null);
        m_connection.start();
    }

    /**
     * Answers a request on the topic of its reply subject, "<routing node>::<topic>" as
     * DurableConnector.publish writes it.
     */
    public void onMessage(Message request)
    {
        Object result;
        boolean thrown = false;
        try
        {
            Object[] call = (Object[]) ((ObjectMessage) request).getObject();
            result = serve((String) call[0], (Object[]) call[1]);
        }
        catch (Exception e)
        {
            result = e;
            thrown = true;
        }
        try
        {
            ObjectMessage reply = m_publishSession.createObjectMessage((Serializable) result);
            reply.setJMSCorrelationID(request.getJMSCorrelationID());
            reply.setBooleanProperty(JMSConnectorClient.EXCEPTION_PROPERTY, thrown);
            String subject = request.getStringProperty(ConnectorClient.REPLY_SUBJECT_PROPERTY);
            publish(subject.substring(subject.indexOf("::") + 2), reply);
        }
        catch (JMSException e)
        {
            System.err.println("Stand-in domain: no reply sent: " + e);
        }
    }

    public void handleNotification(Notification notification, Object name)
    {
        try
        {
            publish(JMSConnectorClient.NOTIFICATION_TOPIC_PREFIX + ((ObjectName) name).getCanonicalName(), m_publishSession.createObjectMessage(notification));
        }
        catch (JMSException e)
        {
            System.err.println("Stand-in domain: notification not forwarded: " + e);
        }
    }

    private Object serve(String method, Object[] args) throws Exception
    {
        if (!SERVED.contains(method))
        {
            throw new NoSuchMethodException("MBeanServer." + method + " is not served");
        }
        Method[] methods = MBeanServer.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(method) && methods[i].getParameterCount() == args.length)
            {
                try
                {
                    return methods[i].invoke(m_server, args);
                }
                catch (InvocationTargetException e)
                {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException("MBeanServer." + method + " with " + args.length + " arguments");
    }

    private synchronized void publish(String topicName, ObjectMessage message) throws JMSException
    {
        m_publisher.publish(m_publishSession.createTopic(topicName), message);
    }
}
