package com.bradetec.mf.common.runtime.impl;

/**
 * The parts of an MBean's canonical name, "<domain>.<container>:ID=<component>[,...]".
 */
public final class CanonicalName
{
    private String m_componentName = "";

    public CanonicalName(String canonicalName)
    {
        String[] properties = canonicalName.substring(canonicalName.indexOf(':') + 1).split(",");
        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i].startsWith("ID="))
            {
                m_componentName = properties[i].substring(3);
            }
        }
    }

    /**
     * @return the value of the ID key, or "" when there is none
     */
    public String getComponentName()
    {
        return m_componentName;
    }
}
