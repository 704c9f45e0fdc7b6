package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.ITypeCollection;
import com.bradetec.mf.common.config.ReadOnlyException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A node of an element's tree: the element, its attribute sets and its attribute lists.
 * A node is new until it has been stored (serialized); only stored nodes keep a delta history.
 * The attribute set types of an element are held by its top attribute set.
 * Not serializable: each subclass writes the state that it needs, and a node read back
 * starts as stored, unmodified and read-only.
 */
public abstract class ElementNode implements ITypeCollection
{
    String m_name;
    ElementNode m_parent;
    boolean m_readOnly;
    boolean m_isNew;
    boolean m_isModified;

    ElementNode()
    {
        m_name = "";
        m_readOnly = true;
    }

    ElementNode(String name, ElementNode parent)
    {
        m_name = name;
        m_parent = parent;
        m_isNew = true;
        m_readOnly = parent != null && parent.m_readOnly;
    }

    public boolean isNew()
    {
        return m_isNew;
    }

    void markTreeModified()
    {
        m_isModified = true;
        if (m_parent != null)
            m_parent.markModified(m_name, true, true);
    }

    /**
     * Called by a child node when it changes.
     */
    abstract void markModified(String attributeSetName, boolean modify, boolean recurse);

    public abstract void setReadOnly(boolean readOnly);

    public abstract void removeDeltaHistory();

    void checkWritable() throws ReadOnlyException
    {
        if (m_readOnly)
            throw new ReadOnlyException();
    }

    // The state of a set or list that its own serialization carries: its name, its element if it is
    // the element's top set, and whether it is read-only (which a top set gives its element).
    void writeNode(ObjectOutputStream s) throws IOException
    {
        s.writeObject(m_name);
        s.writeObject(m_parent instanceof Element ? m_parent : null);
        s.writeBoolean(m_readOnly);
    }

    void readNode(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        m_name = (String)s.readObject();
        m_parent = (ElementNode)s.readObject();
        m_readOnly = s.readBoolean();
        if (m_parent != null)
            m_parent.m_readOnly = m_readOnly;
    }

    void adopt(Object child)
    {
        if (child instanceof ElementNode)
            ((ElementNode)child).m_parent = this;
    }

    // A set or list to be held by this node: itself if it has no parent yet, else a copy.
    Object adoptNode(String name, Object value)
    {
        if (!(value instanceof ElementNode))
            return value;
        ElementNode node = (ElementNode)value;
        if (node.m_parent != null)
            node = (ElementNode)Util.deepCopy(node);
        node.m_name = name;
        adopt(node);
        node.setReadOnly(m_readOnly);
        return node;
    }

    void release(Object child)
    {
        if (child instanceof ElementNode && ((ElementNode)child).m_parent == this)
            ((ElementNode)child).m_parent = null;
    }

    AttributeSet getTopSet()
    {
        ElementNode node = this;
        while (node.m_parent != null)
            node = node.m_parent;
        return (AttributeSet)(node instanceof Element ? ((Element)node).getAttributes() : node);
    }

    public IAttributeSetType getAttributeSetType(String name)
    {
        return (IAttributeSetType)getTopSet().types().get(name);
    }

    public IAttributeSetType createAttributeSetType(String name) throws ReadOnlyException
    {
        AttributeSet top = getTopSet();
        top.checkWritable();
        AttributeSetType type = (AttributeSetType)top.types().get(name);
        if (type == null)
        {
            type = new AttributeSetType(name, top);
            top.types().put(name, type);
            top.typesModified();
        }
        return type;
    }

    public String[] getAttributeSetTypeNames()
    {
        return (String[])getTopSet().types().keySet().toArray(new String[0]);
    }
}
