/*
 * Indexed collection form of a sub-bean: count, append, insert at an index, delete by index.
 */
package com.bradetec.ma.mgmtapi.config;

public interface IMgmtListBase extends IMgmtSubBeanBase
{
    int getCount() throws MgmtException;
    void add(Object oValue) throws MgmtException;
    void insert(int index, Object oValue) throws MgmtException;
    void delete(int index) throws MgmtException;
}
