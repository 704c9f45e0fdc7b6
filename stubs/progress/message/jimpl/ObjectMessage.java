// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.jimpl;

import org.apache.activemq.command.ActiveMQObjectMessage;

/**
 * An object message made without a session, to be published through any connection.
 */
public class ObjectMessage extends ActiveMQObjectMessage
{
}
