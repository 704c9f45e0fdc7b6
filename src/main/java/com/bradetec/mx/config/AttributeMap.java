/*
 * Presents an attribute set both as a java.util.Map and as an IAttributeMap. Reads go through the
 * server's toConfigValue, writes go through toElementValue onto the set, and new nested maps and
 * lists are made by the server. The Map methods get, put and remove call the checked IAttributeMap
 * methods and turn a ConfigServiceException into an IllegalArgumentException. entrySet copies the
 * current values each time it is called.
 */
package com.bradetec.mx.config;

import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.impl.AttributeSet;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map over an attribute set of an element (live), or over a set of its own (detached).
 */
class AttributeMap extends AbstractMap implements IAttributeMap
{
    /**
     * setAttribute casts this to AttributeSet, so a set of another class makes writes throw
     * ClassCastException.
     */
    IAttributeSet m_set;
    final ConfigServer m_server;

    AttributeMap(IAttributeSet set, ConfigServer server)
    {
        m_set = set;
        m_server = server;
    }

    public Object getAttribute(String name)
    {
        return m_server.toConfigValue(m_set.getAttribute(name));
    }

    public Object getAttribute(IConfigPath path)
    {
        // Follows every component of the path, each one a key of a map or an index into a list.
        return resolve(this, path.getComponents(), path.getComponents().length);
    }

    /**
     * The value that the first count components of the path lead to from a map or list, null if none.
     */
    static Object resolve(Object value, String[] components, int count)
    {
        // Stops early once a step gives null, and a step into a scalar gives null. For the
        // components {"ports", "0", "host"}, the map's "ports" gives a list, "0" gives its first
        // item, and "host" gives that item's value; an index past the end gives null.
        for (int i = 0; i < count && value != null; i++)
        {
            if (value instanceof IAttributeMap)
                value = ((IAttributeMap)value).getAttribute(components[i]);
            else if (value instanceof IAttributeList)
            {
                // A list component that is not a decimal number throws NumberFormatException.
                int index = Integer.parseInt(components[i]);
                IAttributeList list = (IAttributeList)value;
                value = (index < list.size()) ? list.getAttribute(index) : null;
            }
            else
                value = null;
        }
        return value;
    }

    public void setAttribute(String name, Object value) throws ConfigServiceException
    {
        // A ConfigException from the set comes back as a ConfigServiceException carrying its
        // message and cause.
        try
        {
            ((AttributeSet)m_set).setAttribute(name, m_server.toElementValue(value));
        }
        catch (ConfigException e)
        {
            throw new ConfigServiceException("Cannot set " + name + ": " + e.getMessage(), e);
        }
    }

    public void removeAttribute(String name) throws ConfigServiceException
    {
        try
        {
            m_set.deleteAttribute(name);
        }
        catch (ConfigException e)
        {
            throw new ConfigServiceException("Cannot remove " + name + ": " + e.getMessage(), e);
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

    public Set keySet()
    {
        return m_set.getAttributes().keySet();
    }

    public Object get(Object key)
    {
        return getAttribute((String)key);
    }

    public Object put(Object key, Object value)
    {
        try
        {
            setAttribute((String)key, value);
            // Returns null, not the previous value.
            return null;
        }
        catch (ConfigServiceException e)
        {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public Object remove(Object key)
    {
        try
        {
            removeAttribute((String)key);
            return null;
        }
        catch (ConfigServiceException e)
        {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    // Live: clear(), removing through its iterator and setting an entry's value change the attribute set.
    public Set entrySet()
    {
        // Values are read once here, converted through get, so the returned set does not follow
        // later changes made directly to the attribute set.
        HashMap entries = new HashMap();
        for (Iterator it = keySet().iterator(); it.hasNext();)
        {
            Object key = it.next();
            entries.put(key, get(key));
        }
        final Set entrySet = entries.entrySet();
        return new AbstractSet()
        {
            public int size()
            {
                return entrySet.size();
            }

            public Iterator iterator()
            {
                final Iterator it = entrySet.iterator();
                return new Iterator()
                {
                    private Object m_key;

                    public boolean hasNext()
                    {
                        return it.hasNext();
                    }

                    public Object next()
                    {
                        Map.Entry entry = (Map.Entry)it.next();
                        m_key = entry.getKey();
                        return new SimpleEntry(entry)
                        {
                            public Object setValue(Object value)
                            {
                                // Writes through to the attribute set first, so a rejected value
                                // throws before the copied entry changes.
                                put(getKey(), value);
                                return super.setValue(value);
                            }
                        };
                    }

                    public void remove()
                    {
                        // Removes from the copy, then from the attribute set; m_key holds the key
                        // of the last entry returned by next.
                        it.remove();
                        AttributeMap.this.remove(m_key);
                    }
                };
            }
        };
    }

    // A map is the same map only as the same object: two maps of equal content are two attributes.
    public boolean equals(Object other)
    {
        return other == this;
    }

    public int hashCode()
    {
        // An identity hash to match the identity equals; a hash built from the entries would
        // change whenever an attribute does.
        return System.identityHashCode(this);
    }
}
