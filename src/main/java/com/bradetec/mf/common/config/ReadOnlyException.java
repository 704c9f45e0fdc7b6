package com.bradetec.mf.common.config;

/**
 * A write to a read-only element, attribute set or list.
 */
public class ReadOnlyException extends ConfigException
{
    private static final long serialVersionUID = 0L;

    public ReadOnlyException()
    {
        super("The element is read-only.");
    }
}
