package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.INextVersionToken;

import java.util.HashMap;

/**
 * Handed back by the Directory Service for the elements of a store: for a new element, the identity
 * it was stored under; for a changed one, the identity that its delta was made from.
 * Element.getNextVersion turns the client's element into its next version with it.
 */
public class NextVersionToken implements INextVersionToken
{
    private static final long serialVersionUID = 0L;
    private HashMap m_ids = new HashMap();

    public void addID(ElementIdentity id)
    {
        m_ids.put(id.getName(), id.createClone());
    }

    public ElementIdentity getID(String name)
    {
        return (ElementIdentity)m_ids.get(name);
    }
}
