/*
 * Holds an attribute set's named values and nested nodes in one map, and records what changed so
 * that only the changes need be sent. Every write goes through put, which checks that the set is
 * writable and that its type allows the name. It then drops the replaced node's parent link,
 * records the name if the set is stored, and marks the tree modified up to the top. createDelta
 * turns those records into a DeltaAttributeSet, and applyDelta replays one without recording it.
 * Type definitions are reached through getTopSet, and serialization restores the parent and owner
 * links that are not written.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.query.AttributeName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A set of named attributes: values, attribute sets and attribute lists.
 * A stored set keeps the history of its changes, from which createDelta makes a DeltaAttributeSet
 * that carries only them; applyDelta makes the same changes to another copy of the set.
 * A set of a type only holds the attribute names that its type lists.
 */
public class AttributeSet extends ElementNode implements IAttributeSet, Serializable
{
    private static final long serialVersionUID = 0L;
    /**
     * Values are plain values, or AttributeSet and AttributeList nodes whose m_parent is this set.
     */
    private HashMap m_attributes = new HashMap();
    private String m_typeName;
    private HashMap m_types;                 // the element's types: only in its top set
    /**
     * Transient, so a set read back starts with no history; it stays null until a stored set first
     * changes.
     */
    private transient HashSet m_changed;     // names set, replaced or deleted since the set was stored
    /**
     * Set only when a stored set's types change; createDelta then sends the whole types map.
     */
    private transient boolean m_typesModified;

    public AttributeSet(String name, ElementNode parent, IAttributeSetType type)
    {
        super(name, parent);
        // Only the name is kept; put looks the type up in the top set at each write.
        m_typeName = (type == null) ? null : ((AttributeSetType)type).getName();
    }

    /**
     * Stores the user directly, bypassing put, so there is no type check and no history; a null
     * password leaves no entry at all.
     */
    AttributeSet(String name, ElementNode parent, String userName, byte[] password)
    {
        this(name, parent, null);
        m_attributes.put(Element.USER_NAME_ATTRIBUTE, userName);
        if (password != null)
            m_attributes.put(Element.USER_PASSWORD_ATTRIBUTE, password);
    }

    public Object getAttribute(String name)
    {
        return m_attributes.get(name);
    }

    public Object getAttribute(AttributeName name)
    {
        // Walks the components: for a/b, it reads a from this set, then b from a. It returns null
        // once a step is not a set, and this set itself for zero components.
        Object value = this;
        for (int i = 0; i < name.getComponentCount(); i++)
        {
            if (!(value instanceof IAttributeSet))
                return null;
            value = ((IAttributeSet)value).getAttribute(name.getComponent(i));
        }
        return value;
    }

    public HashMap getAttributes()
    {
        // A shallow copy: changing the map leaves the set alone, but nested nodes are shared.
        return new HashMap(m_attributes);
    }

    public String getTypeName()
    {
        return m_typeName;
    }

    HashMap types()
    {
        if (m_types == null)
            m_types = new HashMap();
        return m_types;
    }

    void typesModified()
    {
        // A new set has no stored version to compare with, so only a stored set flags its types.
        m_typesModified = !m_isNew;
        markTreeModified();
    }

    private void put(String name, Object value) throws ReadOnlyException, AttributeSetTypeException
    {
        checkWritable();
        // A null value means deletion, so setStringAttribute(name, null) removes the name, with no
        // type check.
        if (value == null)
        {
            deleteAttribute(name);
            return;
        }
        if (m_typeName != null)
        {
            // If the top set has no type of this name, no check is made.
            IAttributeSetType type = getAttributeSetType(m_typeName);
            if (type != null && !Arrays.asList(type.getAttributeNames()).contains(name))
                throw new AttributeSetTypeException(name + " is not an attribute of the type " + m_typeName);
        }
        // The replaced node loses its link to this set, so it no longer marks this tree modified.
        release(m_attributes.put(name, value));
        changed(name);
    }

    private void changed(String name)
    {
        // A new set keeps no names: a delta carries it whole.
        if (!m_isNew)
        {
            if (m_changed == null)
                m_changed = new HashSet();
            m_changed.add(name);
        }
        // The parent's markModified marks its own tree in turn, so the flag climbs to the top set.
        markTreeModified();
    }

    public IAttributeSet createAttributeSet(String name) throws ReadOnlyException, ConfigException
    {
        return createAttributeSet(name, null);
    }

    public IAttributeSet createAttributeSet(String name, IAttributeSetType type) throws ReadOnlyException, ConfigException
    {
        // The child inherits read-only from this set; if put throws, the child is simply dropped.
        AttributeSet set = new AttributeSet(name, this, type);
        put(name, set);
        return set;
    }

    public IAttributeList createAttributeList(String name) throws ReadOnlyException, ConfigException
    {
        AttributeList list = new AttributeList(name, this);
        put(name, list);
        return list;
    }

    public Object deleteAttribute(String name) throws ReadOnlyException
    {
        checkWritable();
        // A missing name records nothing, so no empty change enters the delta.
        if (!m_attributes.containsKey(name))
            return null;
        Object old = m_attributes.remove(name);
        release(old);
        changed(name);
        return old;
    }

    public void setStringAttribute(String name, String value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    public void setIntegerAttribute(String name, Integer value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    public void setLongAttribute(String name, Long value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    public void setBooleanAttribute(String name, Boolean value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    public void setDecimalAttribute(String name, BigDecimal value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    public void setBytesAttribute(String name, byte[] value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    public void setDateAttribute(String name, Date value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    public void setReferenceAttribute(String name, Reference value) throws ReadOnlyException, AttributeSetTypeException
    {
        put(name, value);
    }

    /**
     * Sets a value of any kind. A set or list given becomes this set's attribute: itself if it has no
     * parent yet, else a copy.
     */
    public void setAttribute(String name, Object value) throws ReadOnlyException, AttributeSetTypeException
    {
        // A node that already has a parent is deep-copied before put, so it never has two parents.
        put(name, adoptNode(name, value));
    }

    /**
     * Sets a value that no delta carries, whether or not the set is read-only.
     */
    public void setAttributeObjectNoHistory(String name, Object value)
    {
        // Skips checkWritable, the type check, release and changed, so the tree is not marked
        // modified either.
        m_attributes.put(name, value);
    }

    void markModified(String attributeSetName, boolean modify, boolean recurse)
    {
        // The name and flags are ignored; createDelta later finds the changed child through its
        // m_isModified.
        markTreeModified();
    }

    public void setReadOnly(boolean readOnly)
    {
        m_readOnly = readOnly;
        for (Iterator it = m_attributes.values().iterator(); it.hasNext();)
        {
            Object value = it.next();
            if (value instanceof ElementNode)
                ((ElementNode)value).setReadOnly(readOnly);
        }
    }

    /**
     * Clears the history so that the next createDelta starts empty; m_isNew is left as it is.
     */
    public void removeDeltaHistory()
    {
        m_changed = null;
        m_typesModified = false;
        m_isModified = false;
        for (Iterator it = m_attributes.values().iterator(); it.hasNext();)
        {
            Object value = it.next();
            if (value instanceof ElementNode)
                ((ElementNode)value).removeDeltaHistory();
        }
    }

    /**
     * The changes since the set was stored: new, replaced and deleted attributes (a changed list
     * whole), and the deltas of the changed nested sets.
     */
    public IDelta createDelta(boolean itemsOnly)
    {
        HashMap newAttributes = new HashMap();
        HashMap modifiedAttributes = new HashMap();
        // A deleted name maps to null here, and applyDelta treats that null as a removal.
        if (m_changed != null)
        {
            for (Iterator it = m_changed.iterator(); it.hasNext();)
            {
                String name = (String)it.next();
                newAttributes.put(name, m_attributes.get(name));
            }
        }
        for (Iterator it = m_attributes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            Object value = entry.getValue();
            // This skips names already carried, plain values and unmodified nodes.
            if (newAttributes.containsKey(entry.getKey()) || !(value instanceof ElementNode)
                    || !((ElementNode)value).m_isModified)
                continue;
            // A changed nested set sends its own delta, while a changed list is sent whole: with a
            // changed set a and list l, modified holds a's delta and new holds l.
            if (value instanceof AttributeSet)
                modifiedAttributes.put(entry.getKey(), ((AttributeSet)value).createDelta(itemsOnly));
            else
                newAttributes.put(entry.getKey(), value);
        }
        DeltaAttributeSet delta = new DeltaAttributeSet(m_name, newAttributes, modifiedAttributes);
        if (m_typesModified)
            delta.setTypes(m_types);
        return delta;
    }

    /**
     * Makes the changes of a DeltaAttributeSet, without recording them.
     */
    public void applyDelta(IDelta delta) throws AttributeSetTypeException
    {
        // The delta must be a DeltaAttributeSet, or the cast throws.
        DeltaAttributeSet deltaSet = (DeltaAttributeSet)delta;
        for (Iterator it = deltaSet.getNewAttributes().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            String name = (String)entry.getKey();
            Object value = entry.getValue();
            // Deep-copied so the delta's nodes stay unshared; adoptNode then sets the parent and
            // read-only state.
            if (value instanceof ElementNode)
                value = adoptNode(name, Util.deepCopy(value));
            // Applied without checkWritable or changed, so it works on a read-only set and records
            // no history.
            release(value == null ? m_attributes.remove(name) : m_attributes.put(name, value));
        }
        for (Iterator it = deltaSet.getModifiedAttributes().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            Object set = m_attributes.get(entry.getKey());
            // The nested set must already exist; new attributes applied above stay applied when
            // this throws.
            if (!(set instanceof AttributeSet))
                throw new AttributeSetTypeException("There is no attribute set " + entry.getKey() + " to change.");
            ((AttributeSet)set).applyDelta((IDelta)entry.getValue());
        }
        if (deltaSet.getTypes() != null)
            setTypes((HashMap)Util.deepCopy(deltaSet.getTypes()));
    }

    private void setTypes(HashMap types)
    {
        m_types = types;
        // m_owner is transient, so it must be set again after any copy or read, because
        // addAttributeName uses it.
        for (Iterator it = m_types.values().iterator(); it.hasNext();)
            ((AttributeSetType)it.next()).m_owner = this;
    }

    public int estimateSize()
    {
        return Util.estimateSize(m_attributes);
    }

    private void writeObject(ObjectOutputStream s) throws IOException
    {
        // ElementNode is not Serializable, so its fields are written here after the map, type name
        // and types.
        s.defaultWriteObject();
        writeNode(s);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        // ElementNode's no-arg constructor has left m_isNew false, so the set read back is stored
        // and its later changes are recorded.
        readNode(s);
        // Children come back without their parent link, so each is re-adopted here.
        for (Iterator it = m_attributes.values().iterator(); it.hasNext();)
            adopt(it.next());
        if (m_types != null)
            setTypes(m_types);
    }
}
