/*
 * Declares the named-attribute container of an element. It offers typed setters, lookup by String
 * or AttributeName, creation of nested sets and lists, and deletion, and it inherits type handling
 * from ITypeCollection.
 */
package com.bradetec.mf.common.config;

import com.bradetec.mf.common.config.query.AttributeName;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public interface IAttributeSet extends ITypeCollection
{
    /**
     * Lookup takes either a plain name or an AttributeName.
     */
    Object getAttribute(String name);

    Object getAttribute(AttributeName name);

    /**
     * A copy of the attributes, by name.
     */
    HashMap getAttributes();

    /**
     * The name of the type of this set, null if it has none.
     */
    String getTypeName();

    /**
     * Nested sets are created with or without an IAttributeSetType. Creation, deletion and every
     * setter may throw ReadOnlyException or ConfigException.
     */
    IAttributeSet createAttributeSet(String name) throws ReadOnlyException, ConfigException;

    IAttributeSet createAttributeSet(String name, IAttributeSetType type) throws ReadOnlyException, ConfigException;

    IAttributeList createAttributeList(String name) throws ReadOnlyException, ConfigException;

    Object deleteAttribute(String name) throws ReadOnlyException, ConfigException;

    /**
     * There is one setter for each value kind: String, Integer, Long, Boolean, BigDecimal, byte[],
     * Date and Reference, which match the list's item kinds.
     */
    void setStringAttribute(String name, String value) throws ReadOnlyException, ConfigException;

    void setIntegerAttribute(String name, Integer value) throws ReadOnlyException, ConfigException;

    void setLongAttribute(String name, Long value) throws ReadOnlyException, ConfigException;

    void setBooleanAttribute(String name, Boolean value) throws ReadOnlyException, ConfigException;

    void setDecimalAttribute(String name, BigDecimal value) throws ReadOnlyException, ConfigException;

    void setBytesAttribute(String name, byte[] value) throws ReadOnlyException, ConfigException;

    void setDateAttribute(String name, Date value) throws ReadOnlyException, ConfigException;

    void setReferenceAttribute(String name, Reference value) throws ReadOnlyException, ConfigException;
}
