package com.bradetec.mf.common.config.impl;

/**
 * A delta made from another version of the element than the one that it is applied to.
 */
public class VersionMisMatchException extends Exception
{
    private static final long serialVersionUID = 0L;

    public VersionMisMatchException(boolean olderDelta)
    {
        super(olderDelta ? "The delta was made from an older version of the element."
                         : "The delta was made from a newer version of the element.");
    }
}
