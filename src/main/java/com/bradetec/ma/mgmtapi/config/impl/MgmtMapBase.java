/*
 * Management wrapper for a map-valued attribute of a parent object, built on MgmtSubBeanBase. Each
 * operation fetches the backing map through getRealAttributeMap, then lists its keys, stores a
 * value under a key or removes a key. Management objects are unwrapped as in the list wrapper, and
 * failures are rethrown as MgmtException naming m_name.
 */
package com.bradetec.ma.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtMapBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mx.config.IAttributeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for all Map classes
 */
public class MgmtMapBase extends MgmtSubBeanBase implements IMgmtMapBase
{
    public MgmtMapBase(IMgmtBase parent, String name, boolean isCreate)
        throws MgmtException
    {
        super(parent, name, isCreate);
    }


    public List getKeyNames()
        throws MgmtException
    {
        try
        {
            IAttributeMap attributeMap = getRealAttributeMap();
            ArrayList keyNameList = new ArrayList();
            String currentKey;
            
            // The keys are copied into a new list, so the caller cannot change the map through the
            // result; each key is cast to String, and a non-String key ends in MgmtException.
            Iterator iterator = attributeMap.keySet().iterator();
            while (iterator.hasNext())
            {
                currentKey = (String) iterator.next();
                keyNameList.add(currentKey);
            }
            
            return(keyNameList);
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to getKeyNames for " + m_name + " - " + e.getMessage(), e);
        }
    }

    public void add(String keyName, Object object)
        throws MgmtException
    {
        try
        {
            IAttributeMap attributeMap = getRealAttributeMap();
            
            // Container beans are stored as their config bean and other management objects as
            // their attribute map; the bean check comes first because a container bean's map is
            // null.
            if (object instanceof IMgmtBeanBase)
            {
                object = ((IMgmtBeanBase) object).getConfigBean();
                attributeMap.put(keyName, object);
            }
            else if (object instanceof IMgmtBase )
            {
                attributeMap.put(keyName, ((IMgmtBase) object).getAttributeMap());
            }
            else
            {
                attributeMap.put(keyName, object);
            }
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to add " + keyName + " - " + e.getMessage(), e);
        }
    }

    public void delete(String keyName)
        throws MgmtException
    {
        // Only Exception is caught here, unlike the other methods, so an Error propagates without
        // being wrapped.
        try
        {
            IAttributeMap attributeMap = getRealAttributeMap();
            
            attributeMap.removeAttribute(keyName);
        }
        catch(Exception e)
        {
            throw new MgmtException("Failed to delete " + keyName + " - " + e.getMessage(), e);
        }
    }
}
