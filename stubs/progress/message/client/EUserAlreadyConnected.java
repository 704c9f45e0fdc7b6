// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.client;

public class EUserAlreadyConnected extends Exception
{
}
