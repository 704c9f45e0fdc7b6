// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.jclient;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.TopicConnection;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;

import progress.message.client.ENetworkFailure;
import progress.message.client.EUnauthorizedClient;
import progress.message.client.EUnknownBrokerHost;

/**
 * Makes connections to the first broker of a comma-separated URL list that takes them. A failure
 * comes as a JMSException linked to the progress.message.client exception that tells its kind.
 */
public class TopicConnectionFactory extends ActiveMQConnectionFactory
{
    private final String m_brokerURLs;

    public TopicConnectionFactory(String brokerURLs, String user, String password)
    {
        m_brokerURLs = brokerURLs;
        setUserName(user);
        setPassword(password);
        // SonicMQ reads any object message; ActiveMQ only the classes of packages it trusts
        setTrustedPackages(Arrays.asList(new String[] { "com.bradetec", "java", "javax.management" }));
    }

    public synchronized TopicConnection createTopicConnection() throws JMSException
    {
        JMSException failure = new JMSException("No broker URL in \"" + m_brokerURLs + "\"");
        StringTokenizer urls = new StringTokenizer(m_brokerURLs, ",");
        while (urls.hasMoreTokens())
        {
            setBrokerURL(urls.nextToken().trim());
            progress.message.jimpl.Connection connection = null;
            try
            {
                connection = (progress.message.jimpl.Connection) super.createTopicConnection();
                connection.logon();
                return connection;
            }
            catch (JMSException e)
            {
                if (connection != null)
                {
                    connection.close();
                }
                failure = new JMSException(e.getMessage());
                failure.setLinkedException(e instanceof JMSSecurityException ? new EUnauthorizedClient(e.getMessage())
                    : causedBy(e, UnknownHostException.class) ? new EUnknownBrokerHost("Unknown broker host: " + getBrokerURL())
                    : new ENetworkFailure(e.getMessage()));
            }
        }
        throw failure;
    }

    protected ActiveMQConnection createActiveMQConnection(Transport transport, JMSStatsImpl stats) throws Exception
    {
        return new progress.message.jimpl.Connection(transport, getClientIdGenerator(), getConnectionIdGenerator(), stats);
    }

    private static boolean causedBy(Throwable e, Class kind)
    {
        for (; e != null; e = e.getCause())
        {
            if (kind.isInstance(e))
            {
                return true;
            }
        }
        return false;
    }
}
