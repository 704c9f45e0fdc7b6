/*
 * Contract for a top-level management bean. It offers typed attribute access plus loading,
 * creating and binding the underlying config bean, and it supplies the lists MgmtBeanFactory needs
 * to save or delete that bean.
 */
package com.bradetec.ma.mgmtapi.config;

import com.bradetec.mx.config.IConfigBean;

import java.math.BigDecimal;
import java.util.List;

public interface IMgmtBeanBase extends IMgmtBase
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
    
    IMgmtBeanBase getReferenceAttribute(String sAttributeName) throws MgmtException;
    void setReferenceAttribute(String sAttributeName, IMgmtBeanBase ref) throws MgmtException;
    
    void loadBean(String sQualifiedName) throws MgmtException ;
    /**
     * MgmtBeanFactory.createBeanObject calls this right after constructing the bean class.
     */
    void setBean(IConfigBean configBean) ;
    void createBean(String sQualifiedName,String sReleaseVersion,String sDefaultName) throws MgmtException ;
    void createBean(String sViewName,String sQualifiedName,String sReleaseVersion,String sDefaultName ) throws MgmtException;

    /**
     * MgmtBeanFactory.deleteBean casts each entry to String and removes those names. It falls back
     * to the bean's own name when this list is null or empty.
     */
    List getDeleteBeanList() throws MgmtException;
    /**
     * MgmtBeanFactory.saveBeans casts each entry to IConfigElement, drops duplicates across beans
     * and stores them in one call.
     */
    List getSaveBeanList() throws MgmtException ;
    /**
     * When this is true and a view name is set, saveBeans creates a view link before storing, then
     * marks the bean as not new.
     */
    boolean isNewBean() ;
    /**
     * A slash-separated view path. saveBeans links it and deleteBean unlinks it.
     */
    String getViewName();
    String getViewNameTail();

    boolean isTemplate();
    boolean isInstanceOfTemplate();
}
