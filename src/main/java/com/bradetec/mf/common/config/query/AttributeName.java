package com.bradetec.mf.common.config.query;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The path of an attribute: the names of the attribute sets that lead to it, then its own.
 */
public class AttributeName implements Serializable
{
    private static final long serialVersionUID = 0L;
    private ArrayList m_components = new ArrayList();

    public AttributeName(String name)
    {
        m_components.add(name);
    }

    public int getComponentCount()
    {
        return m_components.size();
    }

    public String getComponent(int index)
    {
        return (String)m_components.get(index);
    }

    public String toString()
    {
        return String.join(".", m_components);
    }
}
