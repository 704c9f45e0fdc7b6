/*
 * Wraps an element name as an attribute value that points at another element.
 */
package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * An attribute value that names another element of the Directory Service.
 */
public class Reference implements Serializable
{
    private static final long serialVersionUID = 0L;
    private String m_elementName;

    public Reference(String elementName)
    {
        m_elementName = elementName;
    }

    public String getElementName()
    {
        return m_elementName;
    }

    public boolean equals(Object other)
    {
        // Equality and hashCode both rest on the element name alone, so two references to the same
        // element match as map keys; toString yields that bare name.
        return other instanceof Reference && m_elementName.equals(((Reference)other).m_elementName);
    }

    public int hashCode()
    {
        return m_elementName.hashCode();
    }

    public String toString()
    {
        return m_elementName;
    }
}
