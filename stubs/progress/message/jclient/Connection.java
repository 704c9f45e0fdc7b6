// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.jclient;

import javax.jms.TopicConnection;

public interface Connection extends TopicConnection
{
    /**
     * @param seconds how often the client checks that the broker still answers
     */
    void setPingInterval(long seconds);
}
