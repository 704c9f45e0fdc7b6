/*
 * Wraps one top-level configuration bean from the factory's config server. The bean is either
 * loaded through a view name that the factory translates to a config name, or created under a
 * generated data-store name. All attribute access goes through getAttribute and setAttribute,
 * which build a path from the attribute name, wrap every failure in MgmtException and turn nested
 * config beans into management objects through the factory; the typed accessors add type checks on
 * top. Every attribute method uses m_bean, so loadBean, createBean or setBean must run first. The
 * protected getReferencedBeanList pair walks nested maps and lists to collect the names of
 * referenced beans.
 */
package com.bradetec.ma.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtListBase;
import com.bradetec.ma.mgmtapi.config.IMgmtSubBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for all Container Bean classes
 */
public abstract class MgmtBeanBase implements IMgmtBeanBase
{

    /**
     * Factory that supplies the config server, the view-to-config name translation and the
     * conversion of config beans into management objects.
     */
    private MgmtBeanFactory m_factory;
    /**
     * External name given to loadBean or createBean; it stays null after the three-argument
     * createBean, and setBean leaves it unchanged.
     */
    private String m_viewName;
    /**
     * The wrapped config bean; null until loadBean, createBean or setBean assigns it.
     */
    private IConfigBean m_bean;
    /**
     * True only after createBean; loadBean and setBean reset it, and setIsNewBean can override it.
     */
    private boolean m_isNew = false;
    
    /**
     * Constructor
     *
     */
    public MgmtBeanBase(MgmtBeanFactory factory)
    {
        m_factory = factory;
    }

    /**
     * load a bean from an external name.
     * @param viewName the name to load
     * @exception MgmtException if the bean cannot be found or the server
     *                          has some other problem
     */    
    public void loadBean(String viewName)
        throws MgmtException
    {
        // The view name and the flag are recorded before the lookup, so they keep these values
        // even when loading fails.
        m_viewName = viewName;
        m_isNew = false;
        
        try
        {
            // The factory maps the external view name to the internal config name; null means the
            // view has no entry for it.
            String configName = m_factory.viewToConfig(viewName);
            
            if (configName == null)
            {
                // Thrown inside the try so it is caught below and reported with the same message
                // format as server failures.
                throw new Exception("Name not found in view");
            }
            
            m_bean = (IConfigBean) m_factory.getConfigServer().loadConfigElement(configName);
        }
        catch(Throwable e)
        {
            // Any Throwable, including runtime errors and the not-found case above, becomes a
            // MgmtException carrying the view name and the cause.
            throw new MgmtException("Failed to load configuration for " + viewName + " - " + e.getMessage(), e);
        }
        
        // A null result from the server is reported separately; the check sits outside the try, so
        // this message is not wrapped a second time.
        if (m_bean == null)
        {
            throw new MgmtException("Configuration not found for " + viewName);
        }
        
    }

    /*
     * @see com.bradetec.ma.mgmtapi.config.IMgmtBeanBase#setBean(com.bradetec.mx.config.IConfigBean)
     */
    public void setBean(IConfigBean bean)
    {
        // Treats the given bean as existing rather than new; the view name is not changed.
        m_isNew = false;
        m_bean = bean;
    }

    /**
     * create a bean without a view name
     */
    public void createBean(String type, String version, String name)
         throws MgmtException
    {
        // With a null view name no duplicate check is made, and getViewName returns null
        // afterwards.
        createBean(null, type, version, name);
    }

    /**
     * create a bean
     * @param viewName the view name of the bean, may be null
     * @param type the type of bean to create
     * @param version the version of the bean type
     * @param name the local name of the bean to create
     * @exception MgmtException if the bean cannot be created or the server
     *            has some other problem
     */    
    
    public void createBean(String viewName, String type, String version, String name)
        throws MgmtException
    {
        m_viewName = viewName;
        m_isNew = true;
        
        // A non-null view name that already maps to a config name is rejected before anything is
        // created on the server.
        if (viewName !=  null && m_factory.viewToConfig(viewName) != null)
        {
            throw new MgmtException("Failed to create configuration for " + viewName + " - name already exists");
        }
        
        // The bean is created under a data-store name generated from the local name, not under the
        // local name itself.
        String dsName = ConfigFactory.generateDSName(name);
        
        try
        {
            m_bean = m_factory.getConfigServer().createConfigBean(dsName, type, version);
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to create configuration for " + viewName + " - " +  e.getMessage(), e);
        }
        
    }
    
    /**
     * Returns a new one-element list holding this bean's name, so the delete list holds names
     * rather than beans.
     */
    public List getDeleteBeanList()
        throws MgmtException
    {
        ArrayList beanList = new ArrayList();
        
        beanList.add(m_bean.getName());
        
        return(beanList);
    }
    
    /**
     * Unlike the delete list, the save list holds the config bean object itself, again as the only
     * element.
     */
    public List getSaveBeanList()
        throws MgmtException
    {
        ArrayList beanList = new ArrayList();
        
        beanList.add(m_bean);
        
        return(beanList);
    }

    /* (non-Javadoc)
     * @see com.bradetec.ma.mgmtapi.config.IMgmtBeanBase#getAttributeMap()
     */
    public IAttributeMap getAttributeMap()
    {
        // A container bean exposes no attribute map or list of its own, so both accessors return
        // null; this is why setAttribute(String, IMgmtBase) uses a bean's config bean instead.
        return(null);
    }

    /* (non-Javadoc)
     * @see com.bradetec.ma.mgmtapi.config.IMgmtBeanBase#getAttributeList()
     */
    public IAttributeList getAttributeList()
    {
        return(null);
    }

    public IConfigBean getConfigBean()
    {
        return(m_bean);
    }

    public String getConfigBeanName()
    {
        if (m_bean != null)
        {
            return(m_bean.getName());
        }
        
        return(null);
    }
    
    /**
     * A top level bean has no path of its own.
     * @return always null
     */
    public IConfigPath getConfigPath()
    {
        return(null);
    }

    /**
     * Because the top-level bean is the root, an attribute's path is built from its name alone;
     * every attribute method below builds its path here.
     */
    public IConfigPath getConfigPath(String attributeName)
    {
        return(ConfigFactory.createConfigPath(attributeName));
    }
    

    public IMgmtBase getParent()
    {
        return(null);
    }

    public MgmtBeanFactory getMgmtBeanFactory()
    {
        return(m_factory);
    }
    
    public String getViewName()
    {
        return(m_viewName);
    }
    
    public String getViewNameTail()
    {
        // Returns the text after the last slash, e.g. "a/b/c" gives "c". A name with no slash is
        // returned whole, and a trailing slash gives an empty string.
        int nIndex = m_viewName.lastIndexOf('/');
        if (nIndex == -1)
        {
            return(m_viewName);
        }
        
        return(m_viewName.substring(nIndex+1));
    }

    public boolean isNewBean()
    {
        return(m_isNew);
    }
    
    public void setIsNewBean(boolean isNew)
    {
        m_isNew = isNew;
    }
    
    public boolean isTemplate()
    {
        // A bean counts as a template when it implements IConfigPrototype; with no bean the result
        // is false.
        if ( m_bean!=null && m_bean instanceof IConfigPrototype )
        {
            return(true);
        }
        else
        {
            return(false);
        }
    }
    
    public boolean isInstanceOfTemplate()
    {
        if ( m_bean!=null )
        {
            // Defers to the bean's own flag; without a bean the answer is false.
            return(m_bean.isPrototypeInstance());
        }
        else
        {
            return(false);
        }
    }
    
    public void removeAttribute(String attributeName)
        throws MgmtException
    {
        try
        {
            // Failures from building the path or from the bean, including a null bean, are wrapped
            // in MgmtException.
            m_bean.removeAttribute(getConfigPath(attributeName));
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to remove attribute " + attributeName + " - " + e.getMessage(), e);
        }
    }
    
    public Object getAttribute(String attributeName)
        throws MgmtException
    {
        try
        {
            Object value = null;
            value = m_bean.getAttribute(getConfigPath(attributeName));
            
            // The typed getters never see a raw IConfigBean, because it is replaced by a
            // factory-built management object; getReferenceAttribute depends on this.
            if (value instanceof IConfigBean)
            {
                //We must convert to the correct type
                value = getMgmtBeanFactory().createBeanObject((IConfigBean) value);
            }
            
            return(value);
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to get attribute " + attributeName + " - " + e.getMessage(), e);
        }
    }

    public void setAttribute(String attributeName, Object value)
        throws MgmtException
    {
        try
        {
            // A null value removes the attribute rather than storing null; setReferenceAttribute
            // and the object-typed setters rely on this to delete.
            if (value != null)
            {
                m_bean.setAttribute(getConfigPath(attributeName), value);
            }
            else
            {
                m_bean.removeAttribute(getConfigPath(attributeName));
            }
        }
        catch(Throwable e)
        {
            throw new MgmtException("Failed to set attribute " + attributeName + " - " + e.getMessage(), e);
        }
    }
    
    /**
     * Set an attribute to another mgmt object.  The passed object must have a valid map or list.
     * Bean objects are ok since they are replaced by their config bean
     * @param attributeName
     * @param object
     * @throws MgmtException
     */
    public void setAttribute(String attributeName, IMgmtBase object)
        throws MgmtException
    {
        Object value = null;
        
        // Each kind of management object is reduced to the raw value a config bean stores. The
        // bean check comes first because a container bean's own map and list accessors return
        // null.
        if (object instanceof IMgmtBeanBase)
        {
            value = ((IMgmtBeanBase) object).getConfigBean();
        }
        else if (object instanceof IMgmtListBase)
        {
            value = object.getAttributeList();
        }
        else if (object instanceof IMgmtSubBeanBase)
        {
            value = object.getAttributeMap();
        }
        
        // Reached for a null object, an unrecognised type, or when the chosen accessor yields
        // null.
        if (value == null)
        {
            throw new MgmtException("Cannot setAttribute. Value does not contain a valid list or map");
        }
        
        // value is declared as Object, so this call resolves to the Object overload rather than
        // recursing into this method.
        setAttribute( attributeName, value );
    }
    
    /* 
	 * Specialized methods for various types.  Values are not converted.
	 */

    public String getStringAttribute(String attributeName)
        throws MgmtException
    {
        // Each typed getter fetches through getAttribute, then throws AttributeNotFoundException
        // when the value is null or of another class. No conversion is attempted, so an Integer
        // stored under a name fails getLongAttribute.
        Object value = getAttribute(attributeName);
        
        if (value == null)
        {
            throw new AttributeNotFoundException("String attribute " + attributeName + " is not defined");
        }
        
        if (!(value instanceof String))
        {
            throw new AttributeNotFoundException("Attribute " + attributeName + " is of type String");
        }
        
        return ((String) value);
    }

    public void setStringAttribute(String attributeName, String value)
        throws MgmtException
    {
        setAttribute(attributeName, value);
    }

    public boolean getBooleanAttribute(String attributeName)
        throws MgmtException
    {
        Object value = getAttribute(attributeName);
        
        if (value == null)
        {
            throw new AttributeNotFoundException("Boolean attribute " + attributeName + " is not defined");
        }
        
        if (!(value instanceof Boolean))
        {
            throw new AttributeNotFoundException("Attribute " + attributeName + " is of type Boolean");
        }
        
        return (((Boolean) value).booleanValue());
    }

    public void setBooleanAttribute(String attributeName, boolean value)
        throws MgmtException
    {
        // The primitive setters box their value before calling the Object setter, so they can
        // never remove an attribute.
        setAttribute(attributeName, new Boolean(value));
    }

    public int getIntegerAttribute(String attributeName)
        throws MgmtException
    {
        Object value = getAttribute(attributeName);
        
        if (value == null)
        {
            throw new AttributeNotFoundException("Integer attribute " + attributeName + " is not defined");
        }
        
        if (!(value instanceof Integer))
        {
            throw new AttributeNotFoundException("Attribute " + attributeName + " is of type Integer");
        }
        
        return (((Integer) value).intValue());
    }

    public void setIntegerAttribute(String attributeName, int value)
        throws MgmtException
    {
        setAttribute(attributeName, new Integer(value));
    }

    public long getLongAttribute(String attributeName)
        throws MgmtException
    {
        Object value = getAttribute(attributeName);
        
        if (value == null)
        {
            throw new AttributeNotFoundException("Long attribute " + attributeName + " is not defined");
        }
        
        if (!(value instanceof Long))
        {
            throw new AttributeNotFoundException("Attribute " + attributeName + " is of type Long");
        }
        
        return (((Long) value).longValue());
    }

    public void setLongAttribute(String attributeName, long value)
        throws MgmtException
    {
        setAttribute(attributeName, new Long(value));
    }

    public byte[] getByteArrayAttribute(String attributeName)
        throws MgmtException
    {
        Object value = getAttribute(attributeName);
        
        if (value == null)
        {
            throw new AttributeNotFoundException("Byte[] attribute " + attributeName + " is not defined");
        }
        
        if (!(value instanceof byte[]))
        {
            throw new AttributeNotFoundException("Attribute " + attributeName + " is of type byte[]");
        }
        
        return (((byte[]) value));
    }

    public void setByteArrayAttribute(String attributeName, byte[] value)
        throws MgmtException
    {
        setAttribute(attributeName, value);
    }
    
    public BigDecimal getBigDecimalAttribute(String attributeName)
        throws MgmtException
    {
        Object value = getAttribute(attributeName);
        
        if (value == null)
        {
            throw new AttributeNotFoundException("BigDecimal attribute " + attributeName + " is not defined");
        }
        
        if (!(value instanceof BigDecimal))
        {
            throw new AttributeNotFoundException("Attribute " + attributeName + " is of type BigDecimal");
        }
        
        return ((BigDecimal) value);
    }

    public void setBigDecimalAttribute(String attributeName, BigDecimal value)
        throws MgmtException
    {
        setAttribute(attributeName, value);
    }

    public IMgmtBeanBase getReferenceAttribute(String attributeName)
        throws MgmtException
    {
        // Succeeds for bean references only because getAttribute has already passed any stored
        // IConfigBean through the factory.
        Object value = getAttribute(attributeName);
        
        if (value == null)
        {
            throw new AttributeNotFoundException("Reference attribute " + attributeName + " is not defined.");
        }
        
        if (!(value instanceof IMgmtBeanBase))
        {
            throw new AttributeNotFoundException("Attribute " + attributeName + " is of type Reference");
        }
        
        return ((IMgmtBeanBase) value);
    }

    /**
     * The reference is stored as the target's config bean, which getAttribute later converts back
     * into a management object.
     */
    public void setReferenceAttribute(String attributeName, IMgmtBeanBase value)
        throws MgmtException
    {
        // null removes the attribute
        setAttribute(attributeName, value == null ? null : value.getConfigBean());
    }
    
    /**
     * loop through all attributes in a map until we find references to other beans
     * @param beanNameList the string list of bean names
     * @param attributeMap
     * @return the list with new references added
     */
    protected List getReferencedBeanList(List beanNameList, IAttributeMap attributeMap)
    {
        Object attributeValue;
        // Recursively descends nested maps and lists. A name is added at most once, so names
        // already in the list or referenced twice are skipped. Example: bean X held directly and
        // again inside a nested list yields X once.
        Iterator mapIterator = attributeMap.keySet().iterator();
        
        while(mapIterator.hasNext())
        {
            attributeValue = attributeMap.get(mapIterator.next());
            // Only the referenced bean's name is collected.
            if (attributeValue instanceof IConfigBean)
            {
                String beanName = ((IConfigBean) attributeValue).getName();
                if (!beanNameList.contains(beanName))
                {
                    beanNameList.add(beanName);
                }
            }
            
            //If the attribute is a map or list, we must check deeper
            if (attributeValue instanceof IAttributeMap)
            {
                getReferencedBeanList(beanNameList, (IAttributeMap) attributeValue);
            }
            else if (attributeValue instanceof IAttributeList)
            {
                getReferencedBeanList(beanNameList, (IAttributeList) attributeValue);
            }
        }
        
        // The caller's list is changed in place and also returned.
        return(beanNameList);
    }

    /**
     * loop through all attributes in a list until we find references to other beans
     * @param beanNameList the string list of bean names
     * @param attributeList
     * @return the list with new references added
     */
    protected List getReferencedBeanList(List beanNameList, IAttributeList attributeList)
    {
        Object attributeValue;
        // Same walk as the map version, but over list elements; the two overloads call each other
        // to handle mixed nesting.
        Iterator listIterator = attributeList.iterator();
        
        while(listIterator.hasNext())
        {
            attributeValue = listIterator.next();
            
            if (attributeValue instanceof IConfigBean)
            {
                String beanName = ((IConfigBean) attributeValue).getName();
                if (!beanNameList.contains(beanName))
                {
                    beanNameList.add(beanName);
                }
            }
            
            //If the attribute is a map or list, we must check deeper
            if (attributeValue instanceof IAttributeMap)
            {
                getReferencedBeanList(beanNameList, (IAttributeMap) attributeValue);
            }
            else if (attributeValue instanceof IAttributeList)
            {
                getReferencedBeanList(beanNameList, (IAttributeList) attributeValue);
            }
        }
        
        return(beanNameList);
    }
    

    
    
    
}
