package com.bradetec.mf.common.config;

public interface IElementChange
{
    IBasicElement getElement();

    /**
     * 0: a new element, 1: a delta, 2: a deletion, 3: a replacement.
     */
    short getChangeType();
}
