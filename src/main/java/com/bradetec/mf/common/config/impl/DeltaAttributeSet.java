/*
 * Holds a set's changes as two maps keyed by attribute name: one for new or replaced values and
 * one for nested deltas. It also holds optional types. It can fold a later delta into an earlier
 * one, so that a single delta then describes both.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.AttributeSetTypeException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The changes of an attribute set: its new and replaced attributes (a deleted one with a null value),
 * the deltas of its changed nested sets and, for an element's top set, its types when they changed.
 */
public class DeltaAttributeSet implements IDelta
{
    private static final long serialVersionUID = 0L;
    private HashMap m_newAttributes;
    /**
     * Maps a nested set's name to its DeltaAttributeSet, and merge casts every value to that type.
     */
    private HashMap m_modifiedAttributes;
    /**
     * A null value here means that the types did not change.
     */
    private HashMap m_types;

    public DeltaAttributeSet(String name, HashMap newAttributes, HashMap modifiedAttributes)
    {
        m_newAttributes = newAttributes;
        m_modifiedAttributes = modifiedAttributes;
    }

    public HashMap getNewAttributes()
    {
        return m_newAttributes;
    }

    public HashMap getModifiedAttributes()
    {
        return m_modifiedAttributes;
    }

    HashMap getTypes()
    {
        return m_types;
    }

    void setTypes(HashMap types)
    {
        m_types = types;
    }

    /**
     * Adds to this delta the changes of a later one.
     */
    void merge(DeltaAttributeSet later)
    {
        for (Iterator it = later.m_newAttributes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            m_newAttributes.put(entry.getKey(), entry.getValue());
            // A later whole value replaces any nested delta that is pending for the same name.
            m_modifiedAttributes.remove(entry.getKey());
        }
        for (Iterator it = later.m_modifiedAttributes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            Object key = entry.getKey();
            DeltaAttributeSet change = (DeltaAttributeSet)entry.getValue();
            // If the earlier delta added the set whole, the later change is applied to a copy of
            // it; for example, an earlier new A = {x=1} and a later change x=2 give a new A =
            // {x=2}. Otherwise the nested deltas merge, or the later one is taken.
            if (m_newAttributes.get(key) instanceof AttributeSet)
                m_newAttributes.put(key, applied((AttributeSet)m_newAttributes.get(key), change));
            else if (m_modifiedAttributes.containsKey(key))
                ((DeltaAttributeSet)m_modifiedAttributes.get(key)).merge(change);
            else
                m_modifiedAttributes.put(key, change);
        }
        // When the later delta has types, they replace the earlier ones.
        if (later.m_types != null)
            m_types = later.m_types;
    }

    static AttributeSet applied(AttributeSet set, IDelta delta)
    {
        // The set is deep-copied before the delta is applied, so the set passed in stays as it
        // was.
        AttributeSet copy = (AttributeSet)Util.deepCopy(set);
        try
        {
            copy.applyDelta(delta);
        }
        catch (AttributeSetTypeException e)
        {
            // A type error while applying the delta is rethrown as an Error.
            throw new Error(e.toString());
        }
        return copy;
    }
}
