package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.ReadOnlyException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named list of the attribute names that an attribute set of this type may hold.
 * The types of an element are held by its top attribute set, their owner.
 */
public class AttributeSetType implements IAttributeSetType, Serializable
{
    private static final long serialVersionUID = 0L;
    private String m_name;
    private ArrayList m_names = new ArrayList();
    transient AttributeSet m_owner;

    AttributeSetType(String name, AttributeSet owner)
    {
        m_name = name;
        m_owner = owner;
    }

    public String getName()
    {
        return m_name;
    }

    public void addAttributeName(String name) throws ReadOnlyException
    {
        m_owner.checkWritable();
        if (!m_names.contains(name))
        {
            m_names.add(name);
            m_owner.typesModified();
        }
    }

    public String[] getAttributeNames()
    {
        return (String[])m_names.toArray(new String[m_names.size()]);
    }
}
