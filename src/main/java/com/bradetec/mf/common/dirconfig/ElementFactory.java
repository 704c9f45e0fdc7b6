package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.impl.Element;

public final class ElementFactory
{
    private ElementFactory()
    {
    }

    /**
     * A new, writable element of the given full name, type and release version.
     */
    public static IDirElement createElement(String name, String type, String releaseVersion)
    {
        return new Element(name, type, releaseVersion);
    }
}
