// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.client;

/**
 * A login that the broker refuses.
 */
public class EUnauthorizedClient extends Exception
{
    public EUnauthorizedClient(String message)
    {
        super(message);
    }
}
