package com.bradetec.mx.config;

/**
 * The path of an attribute in a configuration bean: the names of the maps (and the indexes, in lists)
 * that lead to it, then its own.
 */
public interface IConfigPath
{
    IConfigPath append(String component);

    IConfigPath append(String[] components);

    String[] getComponents();
}
