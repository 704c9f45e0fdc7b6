/*
 * Exposes a configuration attribute list as a java.util.List. Because it extends AbstractList, the
 * standard list operations all come down to get, size, add(int, Object), set and remove(int).
 * ConfigServer converts each value as it passes in either direction: toConfigValue on reads and
 * toElementValue on writes. A ReadOnlyException from the underlying list becomes an
 * IllegalStateException in the List methods, and a ConfigServiceException in removeAttribute.
 * Equality is by identity.
 */
package com.bradetec.mx.config;

import com.bradetec.mf.common.config.ReadOnlyException;

import java.util.AbstractList;

/**
 * A list over an attribute list of an element (live), or over a list of its own (detached).
 */
class AttributeList extends AbstractList implements IAttributeList
{
    final com.bradetec.mf.common.config.impl.AttributeList m_list;
    private final ConfigServer m_server;

    AttributeList(com.bradetec.mf.common.config.impl.AttributeList list, ConfigServer server)
    {
        m_list = list;
        m_server = server;
    }

    public Object getAttribute(int index)
    {
        return m_server.toConfigValue(m_list.getItem(index));
    }

    public Object getAttribute(IConfigPath path)
    {
        // Passes the path's full component count to AttributeMap.resolve, so the whole path is
        // resolved, starting at this list.
        return AttributeMap.resolve(this, path.getComponents(), path.getComponents().length);
    }

    public Object get(int index)
    {
        return getAttribute(index);
    }

    public int size()
    {
        return m_list.getCount();
    }

    public void add(int index, Object value)
    {
        try
        {
            m_list.insertItem(index, m_server.toElementValue(value));
        }
        catch (ReadOnlyException e)
        {
            // List.add cannot declare checked exceptions, so a read-only list surfaces as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public Object set(int index, Object value)
    {
        // Replacement is a remove followed by an insert at the same index, so the size is
        // unchanged afterwards. If the insert throws, the old item stays removed.
        Object old = remove(index);
        add(index, value);
        return old;
    }

    public Object remove(int index)
    {
        try
        {
            // Reads the converted value before deleting it, because it cannot be fetched once the
            // item is gone.
            Object old = getAttribute(index);
            removeAttribute(index);
            return old;
        }
        catch (ConfigServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void removeAttribute(int index) throws ConfigServiceException
    {
        try
        {
            m_list.deleteAttributeItem(index);
        }
        catch (ReadOnlyException e)
        {
            throw new ConfigServiceException("Cannot remove item " + index + ": " + e.getMessage(), e);
        }
    }

    public IAttributeMap createAttributeMap(String name)
    {
        return m_server.createAttributeMap(name);
    }

    public IAttributeList createAttributeList(String name)
    {
        return m_server.createAttributeList(name);
    }

    public boolean equals(Object other)
    {
        // Two wrappers over the same list are unequal, unlike AbstractList's element-wise equals.
        // hashCode uses identity to match.
        return other == this;
    }

    public int hashCode()
    {
        return System.identityHashCode(this);
    }
}
