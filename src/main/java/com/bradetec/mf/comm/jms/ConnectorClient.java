package com.bradetec.mf.comm.jms;

import com.bradetec.mf.comm.InvokeTimeoutException;
import com.bradetec.mf.common.IConsumer;
import com.bradetec.mf.common.MFRuntimeException;

import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import progress.message.jclient.TopicConnectionFactory;

/**
 * The client end of the connector: it publishes requests through a DurableConnector and waits
 * for their replies, and subscribes its owner to the topics it asks for.
 */
public class ConnectorClient implements MessageListener
{
    /** the message property naming the topic that a request's reply goes to */
    public static final String REPLY_SUBJECT_PROPERTY = "JMS_SonicMQ_mf_reply_subject";

    private static final Logger LOGGER = Logger.getLogger("com.bradetec.mf.comm");

    // read by DurableConnector: 0x20 traces connection failures
    int m_traceMask;

    private final long m_requestTimeout;
    private final String m_replyTopic = "MF.JMX.REPLY." + UUID.randomUUID();
    private final HashMap m_pendingReplies = new HashMap(); // correlation ID -> Message[1]
    private long m_lastRequestID;
    private volatile Exception m_failure;
    private final DurableConnector m_connector;

    /**
     * Connects, waiting up to connectTimeout milliseconds for the first logon.
     *
     * @param brokerURLs comma-separated broker URLs, tried in turn
     * @param requestTimeout milliseconds that a request waits for its reply
     */
    public ConnectorClient(String brokerURLs, String user, String password, long connectTimeout, long requestTimeout)
        throws JMSException
    {
        m_requestTimeout = requestTimeout;
        m_connector = new DurableConnector(this, new TopicConnectionFactory(brokerURLs, user, password), connectTimeout);
        if (!m_connector.isConnected())
        {
            close();
            throw new MFRuntimeException("Failed to connect to the management broker at " + brokerURLs + " within " + connectTimeout + " ms");
        }
        subscribe(m_replyTopic, this);
    }

    /**
     * Publishes a request and waits for its reply.
     *
     * @throws InvokeTimeoutException when no reply came within the request timeout
     */
    public Message request(String topicName, Message request) throws JMSException
    {
        if (m_failure != null)
        {
            MFRuntimeException failure = new MFRuntimeException("The connection to the management broker failed for good: " + m_failure.getMessage());
            failure.setLinkedException(m_failure);
            throw failure;
        }
        Message[] reply = new Message[1];
        String id;
        synchronized (m_pendingReplies)
        {
            id = String.valueOf(++m_lastRequestID);
            m_pendingReplies.put(id, reply);
        }
        long timeoutTime = System.currentTimeMillis() + m_requestTimeout;
        try
        {
            request.setJMSCorrelationID(id);
            request.setStringProperty(REPLY_SUBJECT_PROPERTY, m_replyTopic);
            m_connector.publish(topicName, request, m_requestTimeout);
            synchronized (reply)
            {
                for (long wait; reply[0] == null && (wait = timeoutTime - System.currentTimeMillis()) > 0; )
                {
                    reply.wait(wait);
                }
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        finally
        {
            synchronized (m_pendingReplies)
            {
                m_pendingReplies.remove(id);
            }
        }
        if (reply[0] == null)
        {
            throw new InvokeTimeoutException(topicName);
        }
        return reply[0];
    }

    /**
     * Takes a reply to the request that waits for it.
     */
    public void onMessage(Message message)
    {
        Message[] reply;
        try
        {
            synchronized (m_pendingReplies)
            {
                reply = (Message[]) m_pendingReplies.get(message.getJMSCorrelationID());
            }
        }
        catch (JMSException e)
        {
            logMessage("Unreadable reply", e, 2);
            return;
        }
        if (reply != null)
        {
            synchronized (reply)
            {
                reply[0] = message;
                reply.notifyAll();
            }
        }
    }

    /**
     * Subscribes a listener to a topic, for as long as the connector lives (it subscribes again
     * after a reconnection).
     */
    public IConsumer subscribe(String topicName, MessageListener listener) throws JMSException
    {
        return m_connector.subscribe(topicName, null, listener);
    }

    public void close()
    {
        m_connector.cleanupPending();
        m_connector.cleanup();
    }

    public long getRequestTimeout()
    {
        return m_requestTimeout;
    }

    /**
     * @param level as DurableConnector gives it: 1 severe, 2 warning, 3 information, more is trace
     */
    public void logMessage(String message, int level)
    {
        LOGGER.log(toLevel(level), message);
    }

    public void logMessage(String message, Throwable exception, int level)
    {
        LOGGER.log(toLevel(level), message, exception);
    }

    private static Level toLevel(int level)
    {
        return level <= 1 ? Level.SEVERE : level == 2 ? Level.WARNING : level == 3 ? Level.INFO : Level.FINE;
    }

    /**
     * DurableConnector has made its subscriptions again: nothing more to do.
     */
    public void onReconnect(String routingNodeName)
    {
    }

    /**
     * Requests wait in DurableConnector.publish for the reconnection, up to their timeout.
     */
    public void onDisconnect()
    {
    }

    /**
     * The connection failed for good (DurableConnector stopped retrying): requests now fail at once.
     */
    public void onFailure(Exception failure)
    {
        m_failure = failure;
        logMessage("Connection to the management broker failed for good: " + failure.getMessage(), 1);
    }
}
