// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.jclient;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

import org.apache.activemq.ActiveMQTopicSession;

/**
 * A topic session of ActiveMQ's client, with SonicMQ's durable subscription call.
 */
public class TopicSession extends ActiveMQTopicSession
{
    public TopicSession(javax.jms.TopicSession session)
    {
        super(session);
    }

    /**
     * @param timeToLive how long the broker keeps the subscription while its client is away;
     *        ActiveMQ sets that for the whole broker, not per subscription, so it is not used here
     */
    public TopicSubscriber createDurableSubscriber(Topic topic, String name, long timeToLive)
        throws JMSException
    {
        return createDurableSubscriber(topic, name);
    }
}
