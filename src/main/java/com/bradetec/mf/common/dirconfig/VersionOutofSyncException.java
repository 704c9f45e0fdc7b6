package com.bradetec.mf.common.dirconfig;

/**
 * A delta made from another version than the one that the Directory Service holds.
 */
public class VersionOutofSyncException extends DirectoryServiceException
{
    private static final long serialVersionUID = 0L;

    public VersionOutofSyncException(String message)
    {
        super(message);
    }
}
