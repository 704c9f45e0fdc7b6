package com.bradetec.mf.common.config;

/**
 * An attribute that the type of its attribute set does not name.
 */
public class AttributeSetTypeException extends ConfigException
{
    private static final long serialVersionUID = 0L;

    public AttributeSetTypeException(String message)
    {
        super(message);
    }
}
