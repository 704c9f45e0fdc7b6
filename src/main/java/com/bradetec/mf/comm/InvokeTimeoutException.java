package com.bradetec.mf.comm;

import com.bradetec.mf.common.MFRuntimeException;

/**
 * A request got no answer in time. Not a JMSException: DurableConnector.publish retries those.
 */
public class InvokeTimeoutException extends MFRuntimeException
{
    private static final long serialVersionUID = 0L;

    public InvokeTimeoutException(String subject)
    {
        super("Request on " + subject + " timed out");
    }

    protected InvokeTimeoutException(String subject, String reason)
    {
        super("Request on " + subject + " timed out: " + reason);
    }
}
