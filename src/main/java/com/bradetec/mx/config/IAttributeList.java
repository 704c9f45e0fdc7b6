package com.bradetec.mx.config;

import java.util.List;

/**
 * An ordered list of configuration attributes, live or detached as IAttributeMap says.
 */
public interface IAttributeList extends List
{
    Object getAttribute(int index);

    Object getAttribute(IConfigPath path);

    void removeAttribute(int index) throws ConfigServiceException;

    IAttributeMap createAttributeMap(String name) throws ConfigServiceException;

    IAttributeList createAttributeList(String name) throws ConfigServiceException;
}
