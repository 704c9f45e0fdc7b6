package com.bradetec.mx.config;

import java.util.Map;

/**
 * A map of configuration attributes by name. A map that a bean returns is live: changing it changes
 * the bean; one that createAttributeMap returns is detached until it is put in a map or list.
 * Values: String, Integer, Long, Boolean, BigDecimal, byte[], Date, IAttributeMap, IAttributeList and
 * IConfigBean (stored as a reference, read back as the referenced bean).
 */
public interface IAttributeMap extends Map
{
    Object getAttribute(String name);

    Object getAttribute(IConfigPath path);

    void setAttribute(String name, Object value) throws ConfigServiceException;

    void removeAttribute(String name) throws ConfigServiceException;

    IAttributeMap createAttributeMap(String name) throws ConfigServiceException;

    IAttributeList createAttributeList(String name) throws ConfigServiceException;
}
