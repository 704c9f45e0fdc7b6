package com.bradetec.mf.common.view;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.ReadOnlyException;

import java.util.HashMap;

/**
 * The string attributes of a view element, by the names that the view's attribute set type lists.
 */
public interface IViewElementAttributes
{
    String getAttribute(String attributeName);

    void setAttribute(String attributeName, String attributeValue)
        throws ReadOnlyException, AttributeSetTypeException, ConfigException;

    void resetAttributeValue(String attributeName) throws ConfigException;

    HashMap getAttributes();
}
