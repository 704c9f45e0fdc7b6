package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IAttributeSet;

/**
 * Holds the attributes of cached read-only elements, so that the elements themselves stay small.
 */
public interface IElementCache
{
    void storeAttributes(Element element);

    IAttributeSet getAttributes(Element element);
}
