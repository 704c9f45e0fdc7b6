/*
 * Implements the configuration list as a node of an element tree, keeping its items in an
 * ArrayList that may mix plain values with nested AttributeSet and AttributeList nodes. Every
 * change checks writability first, then edits the list, then marks the tree modified, and items
 * that are replaced or removed are passed to release. Read-only state and delta history are pushed
 * down to nested nodes. Serialization writes and reads the node state after the default fields,
 * and on read it adopts the items again.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * An ordered list of attribute values, attribute sets and lists.
 * A changed list is carried whole in the delta of the set that holds it.
 */
public class AttributeList extends ElementNode implements IAttributeList, Serializable
{
    private static final long serialVersionUID = 0L;
    /**
     * Holds plain values and nested nodes side by side; the recursive methods below visit only the
     * ElementNode items.
     */
    private ArrayList m_items = new ArrayList();

    public AttributeList(String name, ElementNode parent)
    {
        super(name, parent);
    }

    /**
     * Returns a copy, so callers can change the returned list without touching this one.
     */
    public ArrayList getItems()
    {
        return new ArrayList(m_items);
    }

    public int getCount()
    {
        return m_items.size();
    }

    public Object getItem(int index)
    {
        return m_items.get(index);
    }

    private void add(Object value) throws ReadOnlyException
    {
        // Writability is checked before the list changes, so a write that is refused leaves the
        // items as they were.
        checkWritable();
        m_items.add(value);
        markTreeModified();
    }

    private void set(int index, Object value) throws ReadOnlyException
    {
        checkWritable();
        // ArrayList.set returns the item it replaced, which is handed to release. An index outside
        // 0..size-1 throws IndexOutOfBoundsException before the tree is marked.
        release(m_items.set(index, value));
        markTreeModified();
    }

    public void addStringItem(String value) throws ReadOnlyException
    {
        add(value);
    }

    public void addIntegerItem(Integer value) throws ReadOnlyException
    {
        add(value);
    }

    public void addLongItem(Long value) throws ReadOnlyException
    {
        add(value);
    }

    public void addBooleanItem(Boolean value) throws ReadOnlyException
    {
        add(value);
    }

    public void addDecimalItem(BigDecimal value) throws ReadOnlyException
    {
        add(value);
    }

    public void addBytesItem(byte[] value) throws ReadOnlyException
    {
        add(value);
    }

    public void addDateItem(Date value) throws ReadOnlyException
    {
        add(value);
    }

    public void addReferenceItem(Reference value) throws ReadOnlyException
    {
        add(value);
    }

    public IAttributeSet addNewAttributeSetItem(IAttributeSetType type) throws ReadOnlyException, ConfigException
    {
        // Items in the list get the empty name, and this list is passed to them as their parent.
        AttributeSet set = new AttributeSet("", this, type);
        add(set);
        return set;
    }

    public IAttributeList addNewAttributeListItem() throws ReadOnlyException
    {
        AttributeList list = new AttributeList("", this);
        add(list);
        return list;
    }

    /**
     * Inserts a value of any kind. A set or list given becomes this list's item: itself if it has no
     * parent yet, else a copy.
     */
    public void insertItem(int index, Object value) throws ReadOnlyException
    {
        checkWritable();
        // Unlike the add methods, this passes the value through adoptNode. The index may equal the
        // size, which appends; for example, inserting x at 1 in [a,b,c] gives [a,x,b,c].
        m_items.add(index, adoptNode("", value));
        markTreeModified();
    }

    public void setNewStringItem(int index, String value) throws ReadOnlyException
    {
        set(index, value);
    }

    public void setNewBooleanItem(int index, Boolean value) throws ReadOnlyException
    {
        set(index, value);
    }

    public Object deleteAttributeItem(int index) throws ReadOnlyException
    {
        checkWritable();
        // Removing index 0 from [a,b,c] returns a, leaves [b,c], and passes a to release.
        Object item = m_items.remove(index);
        release(item);
        markTreeModified();
        return item;
    }

    /**
     * The arguments are ignored: any change inside the list marks the whole tree, in keeping with
     * a changed list being carried whole.
     */
    void markModified(String attributeSetName, boolean modify, boolean recurse)
    {
        markTreeModified();
    }

    public void setReadOnly(boolean readOnly)
    {
        m_readOnly = readOnly;
        // Plain values have no read-only state, so only nested nodes get the flag passed down.
        for (Iterator it = m_items.iterator(); it.hasNext();)
        {
            Object item = it.next();
            if (item instanceof ElementNode)
                ((ElementNode)item).setReadOnly(readOnly);
        }
    }

    public void removeDeltaHistory()
    {
        // Clears this list's own flag, then the flags of every nested node.
        m_isModified = false;
        for (Iterator it = m_items.iterator(); it.hasNext();)
        {
            Object item = it.next();
            if (item instanceof ElementNode)
                ((ElementNode)item).removeDeltaHistory();
        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException
    {
        s.defaultWriteObject();
        // The node state is written after the default fields and must be read back in the same
        // order.
        writeNode(s);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        readNode(s);
        // Each item that is read back is passed to adopt once the list's own node state has been
        // restored.
        for (Iterator it = m_items.iterator(); it.hasNext();)
            adopt(it.next());
    }
}
