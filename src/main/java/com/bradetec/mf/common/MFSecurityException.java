package com.bradetec.mf.common;

/**
 * A refused login or access. Not a JMSException: a connector must not retry it.
 */
public class MFSecurityException extends MFRuntimeException
{
    private static final long serialVersionUID = 0L;

    public MFSecurityException(String message)
    {
        super(message);
    }
}
