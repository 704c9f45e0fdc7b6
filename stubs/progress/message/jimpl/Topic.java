// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.jimpl;

import javax.jms.JMSException;

import org.apache.activemq.command.ActiveMQTopic;

public class Topic extends ActiveMQTopic
{
    public Topic(String name) throws JMSException
    {
        super(name);
    }
}
