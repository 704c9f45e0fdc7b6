/*
 * Declares an ordered, index-addressed list of configuration values that can also hold nested
 * attribute sets and lists, and it inherits attribute set type handling from ITypeCollection.
 */
package com.bradetec.mf.common.config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public interface IAttributeList extends ITypeCollection
{
    /**
     * A copy of the items, in order.
     */
    ArrayList getItems();

    int getCount();

    Object getItem(int index);

    void addStringItem(String value) throws ReadOnlyException;

    void addIntegerItem(Integer value) throws ReadOnlyException;

    void addLongItem(Long value) throws ReadOnlyException;

    void addBooleanItem(Boolean value) throws ReadOnlyException;

    void addDecimalItem(BigDecimal value) throws ReadOnlyException;

    void addBytesItem(byte[] value) throws ReadOnlyException;

    void addDateItem(Date value) throws ReadOnlyException;

    void addReferenceItem(Reference value) throws ReadOnlyException;

    /**
     * Nested sets and lists are created by the list itself rather than passed in; the set form
     * also takes its type and may throw ConfigException.
     */
    IAttributeSet addNewAttributeSetItem(IAttributeSetType type) throws ReadOnlyException, ConfigException;

    IAttributeList addNewAttributeListItem() throws ReadOnlyException;

    /**
     * Setters by index exist only for String and Boolean values.
     */
    void setNewStringItem(int index, String value) throws ReadOnlyException;

    void setNewBooleanItem(int index, Boolean value) throws ReadOnlyException;

    /**
     * Returns the item that was removed at the given index.
     */
    Object deleteAttributeItem(int index) throws ReadOnlyException;
}
