/*
 * Wraps an element for a change notification: the superclass is built from the wrapped element's
 * identity, the element itself is kept for getEnvelopedElement, and named properties travel with
 * it in a map.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IEnvelope;

import java.util.HashMap;

/**
 * An element sent with properties about it, in a change notification of the Directory Service.
 */
public class EnvelopeElement extends Element implements IEnvelope
{
    private static final long serialVersionUID = 0L;
    private IBasicElement m_element;
    private HashMap m_properties = new HashMap();

    public EnvelopeElement(IBasicElement element)
    {
        super(element.getIdentity());
        m_element = element;
    }

    public void setProperty(String name, Object value)
    {
        // A second put under the same name replaces the earlier value.
        m_properties.put(name, value);
    }

    public Object getProperty(String name)
    {
        return m_properties.get(name);
    }

    public IBasicElement getEnvelopedElement()
    {
        return m_element;
    }
}
