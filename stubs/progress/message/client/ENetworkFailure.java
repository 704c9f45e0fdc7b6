// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.client;

/**
 * A broker that cannot be reached (refused connection, I/O failure): worth retrying.
 */
public class ENetworkFailure extends Exception
{
    public ENetworkFailure(String message)
    {
        super(message);
    }
}
