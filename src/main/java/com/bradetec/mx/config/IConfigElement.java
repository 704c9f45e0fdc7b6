package com.bradetec.mx.config;

/**
 * An element of the configuration, stored in the Directory Service under its name.
 */
public interface IConfigElement
{
    String getName();
}
