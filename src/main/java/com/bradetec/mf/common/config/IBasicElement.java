package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * What the Directory Service stores and sends: a whole element or a delta of one.
 */
public interface IBasicElement extends Serializable
{
    IElementIdentity getIdentity();
}
