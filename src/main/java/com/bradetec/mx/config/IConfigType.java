package com.bradetec.mx.config;

/**
 * The configuration type of a bean: its name (MF_CONTAINER, ...) and version.
 */
public interface IConfigType
{
    String getName();

    String getVersion();
}
