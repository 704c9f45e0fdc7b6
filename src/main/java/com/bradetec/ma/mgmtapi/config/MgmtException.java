/*
 * Checked exception for management API failures, optionally carrying the underlying throwable.
 */
package com.bradetec.ma.mgmtapi.config;

public class MgmtException extends java.lang.Exception
{

    /**
     * The cause is held only here: super(message) leaves getCause() null, so read it with
     * getLinkedException.
     */
    private Throwable m_linkedException;

    public MgmtException (String message)
    {
        super(message);
    }

    public MgmtException (String message, Throwable linkedException)
    {
        super(message);
        setLinkedException(linkedException);
    }

    public Throwable getLinkedException()
    {
        return m_linkedException;
    }

    public void setLinkedException(Throwable exception)
    {
        m_linkedException = exception;
    }
}
