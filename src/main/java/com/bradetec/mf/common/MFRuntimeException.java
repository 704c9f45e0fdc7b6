package com.bradetec.mf.common;

/**
 * An unchecked failure of the framework, optionally carrying the exception that caused it.
 */
public class MFRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 0L;
    private Exception m_linkedException;

    public MFRuntimeException()
    {
    }

    public MFRuntimeException(String message)
    {
        super(message);
    }

    public void setLinkedException(Exception linkedException)
    {
        m_linkedException = linkedException;
    }

    public Exception getLinkedException()
    {
        return m_linkedException;
    }
}
