// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.zclient;

public interface ISHA
{
    void add(String text);

    byte[] digest();
}
