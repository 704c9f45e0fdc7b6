package com.bradetec.mf.common.config;

/**
 * The attribute names that an attribute set of this type may hold.
 */
public interface IAttributeSetType
{
    void addAttributeName(String name) throws ReadOnlyException;

    String[] getAttributeNames();
}
