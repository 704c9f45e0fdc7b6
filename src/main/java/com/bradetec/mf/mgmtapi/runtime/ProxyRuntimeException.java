/*
 * Unchecked JMX runtime exception the proxies throw, carrying the exception that made the call
 * fail.
 */
package com.bradetec.mf.mgmtapi.runtime;

import javax.management.JMRuntimeException;

public final class ProxyRuntimeException extends JMRuntimeException
{
    /**
     * Kept apart from the standard cause, which neither constructor sets, so getTargetException is
     * the way to reach it.
     */
    private Exception m_targetException;
    
    /**
     * Leaves the message null.
     */
    public ProxyRuntimeException( Exception targetException )
    {
        m_targetException = targetException;
    }
    
    public ProxyRuntimeException( Exception targetException, String message )
    {
        super( message );
        m_targetException = targetException;
    }
    
    public Exception getTargetException()
    {
        return m_targetException;
    }
}
