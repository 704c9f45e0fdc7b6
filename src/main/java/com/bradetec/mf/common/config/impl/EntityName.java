package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.ConfigException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * A full name in the Directory Service or the view: "/" and then components separated by "/".
 * "/" alone names the root.
 */
public class EntityName
{
    private String[] m_components;

    public EntityName(String name) throws ConfigException
    {
        // Rejects null, a missing leading "/", an empty component and a trailing "/" other than
        // the root's. "/a/b" gives {"a", "b"}; "/" gives none.
        if (name == null || !name.startsWith("/") || name.indexOf("//") != -1
                || (name.length() > 1 && name.endsWith("/")))
            throw new ConfigException("Invalid name: " + name);

        ArrayList components = new ArrayList();
        for (StringTokenizer tokens = new StringTokenizer(name, "/"); tokens.hasMoreTokens();)
            components.add(tokens.nextToken());
        m_components = (String[])components.toArray(new String[components.size()]);
    }

    public String[] getNameComponents()
    {
        return m_components.clone();
    }

    public String[] getParentComponents()
    {
        return m_components.length == 0 ? new String[0] : Arrays.copyOf(m_components, m_components.length - 1);
    }

    public String getBaseName()
    {
        return m_components.length == 0 ? "" : m_components[m_components.length - 1];
    }

    /**
     * The full name of the parent, null for the root.
     */
    public String getParent()
    {
        if (m_components.length == 0)
            return null;
        // The parent of "/a" is "/", as joining no components gives "".
        return "/" + String.join("/", getParentComponents());
    }
}
