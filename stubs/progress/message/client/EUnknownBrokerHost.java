// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.client;

/**
 * A broker host name that does not resolve.
 */
public class EUnknownBrokerHost extends Exception
{
    public EUnknownBrokerHost(String message)
    {
        super(message);
    }
}
