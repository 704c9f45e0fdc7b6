package com.bradetec.mf.common.view;

import com.bradetec.mf.common.config.ConfigException;

/**
 * A view path or element that is missing, or in the way.
 */
public class ViewException extends ConfigException
{
    private static final long serialVersionUID = 0L;

    public ViewException(String message)
    {
        super(message);
    }
}
