package com.bradetec.mf.common.config;

/**
 * A configuration element or one of its attributes was used in a way that its rules refuse.
 */
public class ConfigException extends Exception
{
    private static final long serialVersionUID = 0L;

    public ConfigException(String message)
    {
        super(message);
    }
}
