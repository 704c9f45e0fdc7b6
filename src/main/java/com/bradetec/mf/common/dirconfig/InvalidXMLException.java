package com.bradetec.mf.common.dirconfig;

/**
 * XML that cannot be imported, for instance one exported from another domain.
 */
public class InvalidXMLException extends Exception
{
    /**
     * Fixed, so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 0L;

    public InvalidXMLException(String message)
    {
        super(message);
    }
}
