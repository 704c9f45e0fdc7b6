package com.bradetec.mf.common.dirconfig;

/**
 * The Directory Service refused an operation: what it names is missing or in the way.
 */
public class DirectoryServiceException extends Exception
{
    /**
     * Fixed, so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 0L;

    public DirectoryServiceException(String message)
    {
        super(message);
    }
}
