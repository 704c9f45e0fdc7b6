package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * An element with the binary data attached to it.
 */
public interface IBlob extends Serializable
{
    IBasicElement getElement();

    byte[] getBlobBytes();
}
