package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The changes made to an element since the version its identity names: a DeltaAttributeSet,
 * or the whole new attribute set.
 */
public class DeltaElement implements IDeltaDirElement, IDelta
{
    private static final long serialVersionUID = 0L;
    private ElementIdentity m_identity;
    private Object m_deltaAttributes;

    public DeltaElement(IElementIdentity identity, Object deltaAttributes)
    {
        m_identity = ((ElementIdentity)identity).createClone();
        m_deltaAttributes = deltaAttributes;
    }

    public IElementIdentity getIdentity()
    {
        return m_identity;
    }

    public Object getDeltaAttributes()
    {
        return m_deltaAttributes;
    }

    public boolean isDeleted()
    {
        return false;
    }

    public byte[] toBytes()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return bytes.toByteArray();
        }
        catch (Exception e)
        {
            throw new Error("Could not serialize the delta: " + e);
        }
    }

    public static DeltaElement fromBytes(byte[] bytes)
    {
        try
        {
            return (DeltaElement)new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        }
        catch (Exception e)
        {
            throw new Error("Could not read the delta: " + e);
        }
    }

    /**
     * This being the delta of a subclassed element from its super element, adds to it the changes
     * later made to the subclassed element.
     */
    public void adjustToSubclassedModification(DeltaElement modification)
    {
        Object change = modification.m_deltaAttributes;
        if (change instanceof AttributeSet)
            m_deltaAttributes = Util.deepCopy(change);
        else if (m_deltaAttributes instanceof AttributeSet)
            m_deltaAttributes = DeltaAttributeSet.applied((AttributeSet)m_deltaAttributes, (IDelta)change);
        else
            ((DeltaAttributeSet)m_deltaAttributes).merge((DeltaAttributeSet)change);
    }

    /**
     * Whether the attribute of that name comes unchanged from the super element: this delta neither
     * sets, deletes nor changes it.
     */
    public boolean inSuperElement(AttributeName name)
    {
        if (!(m_deltaAttributes instanceof DeltaAttributeSet))
            return false;
        DeltaAttributeSet delta = (DeltaAttributeSet)m_deltaAttributes;
        for (int i = 0; i < name.getComponentCount(); i++)
        {
            String component = name.getComponent(i);
            if (delta.getNewAttributes().containsKey(component))
                return false;
            delta = (DeltaAttributeSet)delta.getModifiedAttributes().get(component);
            if (delta == null)
                return true;
        }
        return false;
    }

    public String toString()
    {
        return "DeltaElement " + m_identity;
    }
}
