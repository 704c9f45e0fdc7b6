package com.bradetec.mx.config;

/**
 * A failure of the configuration service: a bean that cannot be created, loaded, stored or removed.
 */
public class ConfigServiceException extends Exception
{
    private static final long serialVersionUID = 0L;

    public ConfigServiceException(String message)
    {
        super(message);
    }

    public ConfigServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
