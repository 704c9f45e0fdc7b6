package com.bradetec.mf.comm;

/**
 * A request timed out because there was no connection to the management broker to send it on.
 */
public class InvokeTimeoutCommsException extends InvokeTimeoutException
{
    private static final long serialVersionUID = 0L;

    public InvokeTimeoutCommsException(String subject)
    {
        super(subject, "not connected to the management broker");
    }
}
