/*
 * MgmtException subtype for a missing attribute, carrying only a message.
 */
package com.bradetec.ma.mgmtapi.config;

public class AttributeNotFoundException extends MgmtException
{
    public AttributeNotFoundException (String message)
    {
        super(message);
    }
}
