package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * The identity of an entity of the Directory Service: an element or a directory.
 */
public interface IIdentity extends Serializable
{
    String getName();
}
