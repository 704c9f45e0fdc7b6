// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.jimpl;

import javax.jms.JMSException;
import javax.jms.TopicSession;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;
import org.apache.activemq.util.IdGenerator;

/**
 * A connection of ActiveMQ's client, made by progress.message.jclient.TopicConnectionFactory.
 */
public class Connection extends ActiveMQConnection implements progress.message.jclient.Connection
{
    public Connection(Transport transport, IdGenerator clientIdGenerator, IdGenerator connectionIdGenerator, JMSStatsImpl stats)
        throws Exception
    {
        super(transport, clientIdGenerator, connectionIdGenerator, stats);
    }

    /**
     * ActiveMQ's inactivity monitor already checks the broker (every 30 seconds by default).
     */
    public void setPingInterval(long seconds)
    {
    }

    /**
     * @return the name of the broker this connection reached
     */
    public String getRoutingNodeName()
    {
        return getBrokerName();
    }

    /**
     * SonicMQ logs on when the connection is made, ActiveMQ at the first session: this logs on
     * now, so that a refused login shows at once.
     */
    public void logon() throws JMSException
    {
        ensureConnectionInfoSent();
    }

    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return new progress.message.jclient.TopicSession((TopicSession) createSession(transacted, acknowledgeMode));
    }
}
