/*
 * Builds a path in place: each append adds to the same list and returns this for chaining,
 * getComponents copies it into a new array, and toString joins components with slashes.
 */
package com.bradetec.mx.config;

import java.util.ArrayList;
import java.util.Arrays;

final class ConfigPath implements IConfigPath
{
    private ArrayList m_components = new ArrayList();

    public IConfigPath append(String component)
    {
        m_components.add(component);
        return this;
    }

    public IConfigPath append(String[] components)
    {
        m_components.addAll(Arrays.asList(components));
        return this;
    }

    public String[] getComponents()
    {
        return (String[])m_components.toArray(new String[m_components.size()]);
    }

    public String toString()
    {
        return String.join("/", m_components);
    }
}
