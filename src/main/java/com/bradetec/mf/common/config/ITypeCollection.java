package com.bradetec.mf.common.config;

/**
 * Holds the attribute set types of an element.
 */
public interface ITypeCollection
{
    IAttributeSetType getAttributeSetType(String name);

    IAttributeSetType createAttributeSetType(String name) throws ReadOnlyException, ConfigException;

    String[] getAttributeSetTypeNames();
}
