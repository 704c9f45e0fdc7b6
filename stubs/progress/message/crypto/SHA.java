// Stands in for the SonicMQ client (progress.message.*), which this build does not have.
package progress.message.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import progress.message.zclient.ISHA;

/**
 * The SHA-1 digest of the text added to it.
 */
public class SHA implements ISHA
{
    private final MessageDigest m_digest;

    public SHA() throws NoSuchAlgorithmException
    {
        m_digest = MessageDigest.getInstance("SHA-1");
    }

    public void add(String text)
    {
        m_digest.update(text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] digest()
    {
        return m_digest.digest();
    }
}
