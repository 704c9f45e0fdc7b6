/*
 * Typed get and set contract for nested parts of a bean and the base of the list and map forms. It
 * repeats the typed accessors of IMgmtBeanBase but has none of its load, create, save or view
 * methods.
 */
package com.bradetec.ma.mgmtapi.config;

import java.math.BigDecimal;

public interface IMgmtSubBeanBase extends IMgmtBase
{
    String getStringAttribute(String sAttributeName) throws MgmtException;
    void setStringAttribute(String sAttributeName, String sAttributeValue) throws MgmtException;
    
    boolean getBooleanAttribute(String sAttributeName) throws MgmtException;
    void setBooleanAttribute(String sAttributeName, boolean bValue) throws MgmtException;
    
    int getIntegerAttribute(String sAttributeName) throws MgmtException;
    void setIntegerAttribute(String sAttributeName, int iValue) throws MgmtException;
    
    long getLongAttribute(String sAttributeName) throws MgmtException;
    void setLongAttribute(String sAttributeName, long lValue) throws MgmtException;
    
    byte[] getByteArrayAttribute(String sAttributeName) throws MgmtException;
    void setByteArrayAttribute(String sAttributeName, byte[] value) throws MgmtException;
    
    BigDecimal getBigDecimalAttribute(String sAttributeName) throws MgmtException;
    void setBigDecimalAttribute(String sAttributeName, BigDecimal value) throws MgmtException;
    
    /**
     * A reference resolves to a top-level IMgmtBeanBase, not to another sub-bean.
     */
    IMgmtBeanBase getReferenceAttribute(String sAttributeName) throws MgmtException;
    void setReferenceAttribute(String sAttributeName, IMgmtBeanBase ref) throws MgmtException;
}
