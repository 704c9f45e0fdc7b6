/*
 * Management wrapper for a list-valued attribute of a parent object, built on MgmtSubBeanBase from
 * the parent, the attribute name and a create flag. getCount reads the list held in m_list or,
 * when that is null, fetches it from m_bean at this object's config path. add, insert and delete
 * work on the list from getRealAttributeList instead. Management objects are unwrapped before
 * storage, and every failure is rethrown as MgmtException.
 */
package com.bradetec.ma.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtListBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mx.config.IAttributeList;

/**
 * Base class for all List classes
 *
 */
public class MgmtListBase extends MgmtSubBeanBase implements IMgmtListBase
{
    
    public MgmtListBase(IMgmtBase parentObject, String name, boolean isCreate)
        throws MgmtException
    {        
        super(parentObject, name, isCreate);
    }

    
    public int getCount()
        throws MgmtException
    {                
        try
        {
            // When m_list is null the list is read from m_bean; a missing or non-list value ends
            // in a wrapped MgmtException.
            IAttributeList attributeList = m_list;
            
            if (attributeList == null)
            {
                attributeList = (IAttributeList) m_bean.getAttribute(getConfigPath());
            }
            return(attributeList.size());
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to getCount - " + e.getMessage(), e);
        }
    }

    public void add(Object object)
        throws MgmtException
    {                
        try
        {
            IAttributeList attributeList = getRealAttributeList();
            
            // The bean check must come first, because MgmtBeanBase returns a null attribute map
            // and the next branch would then add null.
            if (object instanceof IMgmtBeanBase)
            {
                object = ((IMgmtBeanBase) object).getConfigBean();
                attributeList.add(object);
            }
            else if (object instanceof IMgmtBase )
            {
                // Any other management object is stored as whatever its getAttributeMap returns.
                attributeList.add(((IMgmtBase) object).getAttributeMap());
            }
            else
            {
                // Plain values are stored unchanged.
                attributeList.add(object);
            }
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to add - " + e.getMessage(), e);
        }
    }

    public void insert(int index, Object object)
        throws MgmtException
    {                
        try
        {
            IAttributeList attributeList = getRealAttributeList();
            
            if (object instanceof IMgmtBeanBase)
            {
                object = ((IMgmtBeanBase) object).getConfigBean();
                // Unwraps values the same way as add, but stores at the given position; an invalid
                // index surfaces as MgmtException naming that index.
                attributeList.add(index, object);
            }
            else if (object instanceof IMgmtBase )
            {
                attributeList.add(index, ((IMgmtBase) object).getAttributeMap());
            }
            else
            {
                attributeList.add(index, object);
            }
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to insert at " + index + " - " + e.getMessage(), e);
        }
    }
    
    public void delete(int index)
        throws MgmtException
    {                
        try
        {
            IAttributeList attributeList = getRealAttributeList();
            
            // Removal is by position.
            attributeList.removeAttribute(index);
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to delete at " + index + " - " + e.getMessage(), e);
        }
    }
}
