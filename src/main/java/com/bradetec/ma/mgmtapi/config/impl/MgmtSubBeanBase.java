/*
 * Gives a nested management object, a named attribute map or list inside its parent's
 * configuration, typed read and write access to its attributes. The constructor either creates a
 * new map or list in the parent's container and leaves the path null, or finds an existing one and
 * records a config path built from the parent's path plus the name. After that, every read, write
 * and removal goes to the held attribute map when there is one, and otherwise to the shared config
 * bean by path. Config beans that are read back are wrapped by the factory from the parent chain,
 * and references are stored as their config beans.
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

import java.math.BigDecimal;

public abstract class MgmtSubBeanBase implements IMgmtSubBeanBase
{
	protected String m_name;	// my name
	protected IMgmtBase m_parent;
	
	/**
	 * Taken from the parent, so the whole tree shares one bean; it is the store used whenever
	 * m_map is null.
	 */
	protected IConfigBean m_bean;
	/**
	 * Null for a created child and for one found under a parent with no path; those children work
	 * through m_map or m_list instead.
	 */
	protected IConfigPath m_path;
	protected IAttributeMap	m_map;
	/**
	 * Set only when this object is an IMgmtListBase; for any other subclass, m_map is set instead.
	 */
	protected IAttributeList m_list;
	
	/**
	 * The create flag chooses between making a new child container and looking up an existing one;
	 * a failure in either case is rethrown as MgmtException.
	 */
	public MgmtSubBeanBase(IMgmtBase parent, String name, boolean create) throws MgmtException
	{
		m_name = name;
		m_parent = parent;
		m_bean = parent.getConfigBean();
		
		// The parent's own path, not m_path, drives both the lookup below and whether a found
		// child is kept by reference. Example: parent path a/b with name c gives m_path a/b/c.
		IConfigPath path = parent.getConfigPath();
		if (create)
			m_path = null;
		else
			if (path != null)
				m_path = ConfigFactory.createConfigPath(path).append(new String[] { name });
			else
				m_path = ConfigFactory.createConfigPath().append(new String[] { name });
		
		Object container = null;
		
		// The parent's map is preferred over its list, then the object found at the parent's path
		// in the bean, then the bean itself when the parent has none of these.
		if (parent.getAttributeMap() != null)
			container = parent.getAttributeMap();
		else if (parent.getAttributeList() != null)
			container = parent.getAttributeList();
		else if (path != null)
			container = m_bean.getAttribute(path);
		else
			container = m_bean;
		
		if (create)
		{
			// create the list or map in the parent's container
			try
			{
				if (container instanceof IAttributeMap)
				{
					// The subclass type, not the name, decides whether a list or a map is made.
					if (this instanceof IMgmtListBase)
						m_list = ((IAttributeMap)container).createAttributeList(name);
					else if (this instanceof IMgmtSubBeanBase)
						m_map = ((IAttributeMap)container).createAttributeMap(name);
				}
				else if (container instanceof IAttributeList)
				{
					if (this instanceof IMgmtListBase)
						m_list = ((IAttributeList)container).createAttributeList(name);
					else if (this instanceof IMgmtSubBeanBase)
						m_map = ((IAttributeList)container).createAttributeMap(name);
				}
			}
			catch (Throwable th)
			{
				throw new MgmtException("Failed to create list/map for " + name + " - " + th.getMessage(), th);
			}
		}
		else
		{
			// get the list or map from the parent's container
			Object listOrMap = null;
			
			// Inside a list the name must be numeric, and the NumberFormatException from parseInt
			// is wrapped like any other lookup failure.
			try
			{
				if (container instanceof IConfigBean)
					listOrMap = ((IConfigBean)container).getAttribute(m_path);
				else if (container instanceof IAttributeMap)
					listOrMap = ((IAttributeMap)container).getAttribute(name);
				else if (container instanceof IAttributeList)
				{
					// inside a list the name is the element index
					int idx = Integer.parseInt(name);
					listOrMap = ((IAttributeList)container).getAttribute(idx);
				}
			}
			catch (Exception e)
			{
				throw new MgmtException("Failed to get list/map for " + name + " - " + e.getMessage(), e);
			}
			
			// A missing child is an error here, unlike attribute reads, which pass on whatever the
			// store returns.
			if (listOrMap == null)
			{
				throw new MgmtException("Failed to get list/map for " + name);
			}
			
			// a child of a new parent (one without a path) keeps what it found, as a created child does
			if (path == null && !(container instanceof IConfigBean))
			{
				// Only in this case is the found object kept; when the parent has a path it is
				// dropped, and this child later reaches its attributes through the bean by m_path.
				m_path = null;
				if (listOrMap instanceof IAttributeList)
					m_list = (IAttributeList)listOrMap;
				else
					m_map = (IAttributeMap)listOrMap;
			}
		}
	}
	
	public IMgmtBase getParent()
	{
		return m_parent;
	}

	public IConfigBean getConfigBean()
	{
		return m_bean;
	}

	public String getConfigBeanName()
	{
		if (m_bean != null)
		{
			return m_bean.getName();
		}
		
		return null;
	}

	public MgmtBeanFactory getMgmtBeanFactory()
	{
		// Delegated to the parent, so the factory comes from further up the chain.
		if (m_parent == null )
		{
			return null;
		}

		return m_parent.getMgmtBeanFactory();
	}

	public IAttributeMap getAttributeMap()
	{
		return m_map;
	}
	
	public IAttributeList getAttributeList()
	{
		return m_list;
	}

	public IConfigPath getConfigPath()
	{
		return m_path;
	}

	/**
	 * Example: m_path a/b/c and name x give a/b/c/x; with no path the result is just x.
	 */
	public IConfigPath getConfigPath(String name)
	{
		if (m_path != null)
			return ConfigFactory.createConfigPath(m_path).append(name);
		else
			return ConfigFactory.createConfigPath(name);
	}

	/**
	 * Reads from m_map when one is held, otherwise from the bean at getConfigPath(name); any
	 * failure, including one while wrapping, becomes MgmtException.
	 */
	protected Object getAttribute(String name) throws MgmtException
	{
		try
		{
			Object value = null;
			if (m_map != null)
			{
				value = m_map.getAttribute(name);
			}
			else
			{
				value = m_bean.getAttribute(getConfigPath(name));
			}

			// A stored reference comes back as a config bean, and the factory wraps it in its
			// management object.
			if (value instanceof IConfigBean)
			{
				value = getMgmtBeanFactory().createBeanObject((IConfigBean)value);
			}
			
			return value;
		}
		catch (Throwable th)
		{
			throw new MgmtException("Failed to get attribute " + name + " - " + th.getMessage(), th);
		}
	}

	protected void setAttribute(String name, Object value) throws MgmtException
	{
		try
		{
			// A null value means removal, so this method never stores a null.
			if (value != null)
			{
				if (m_map != null)
				{
					m_map.setAttribute(name, value);
				}
				else
				{
					m_bean.setAttribute(getConfigPath(name), value);
				}
			}
			else
			{
				if (m_map != null)
				{
					m_map.removeAttribute(name);
				}
				else
				{
					m_bean.removeAttribute(getConfigPath(name));
				}
			}
		}
		catch (Throwable th)
		{
			throw new MgmtException("Failed to set attribute " + name + " - " + th.getMessage(), th);
		}
	}

	public void removeAttribute(String name) throws MgmtException
	{
		try
		{
			if (m_map != null)
			{
				m_map.removeAttribute(name);
			}
			else
			{
				m_bean.removeAttribute(getConfigPath(name));
			}
		}
		catch (Throwable th)
		{
			throw new MgmtException("Failed to remove attribute " + name + " - " + th.getMessage(), th);
		}
	}

	/**
	 * Stores the child's underlying attribute list or map, not the management object; a child
	 * holding neither, such as one found under a parent with a path, is rejected.
	 */
	public void setAttribute(String name, IMgmtBase value) throws MgmtException
	{
		Object attribute = null;
		if (value instanceof IMgmtListBase)
		{
			attribute = ((IMgmtListBase)value).getAttributeList();
		}
		else if (value instanceof IMgmtSubBeanBase)
		{
			attribute = ((IMgmtSubBeanBase)value).getAttributeMap();
		}

		if (attribute != null)
		{
			setAttribute(name, attribute);
		}
		else
		{
			throw new MgmtException("Cannot setAttribute. Value does not contain a valid list or map");
		}
	}

	/**
	 * Each typed getter follows this pattern: an absent value and a value of another type both
	 * throw AttributeNotFoundException, so callers never receive null or hit a failed cast.
	 */
	public String getStringAttribute(String name) throws MgmtException
	{
		Object attribute = getAttribute(name);
		if (attribute == null)
		{
			throw new AttributeNotFoundException("String attribute " + name + " is not defined");
		}

		if (!(attribute instanceof String))
		{
			throw new AttributeNotFoundException("Attribute " + name + " is of type String");
		}
	
		return (String)attribute;
	}

	public void setStringAttribute(String name, String value) throws MgmtException
	{
		setAttribute(name, value);
	}

	public boolean getBooleanAttribute(String name) throws MgmtException
	{
		Object attribute = getAttribute(name);
		if (attribute == null)
		{
			throw new AttributeNotFoundException("Boolean attribute " + name + " is not defined");
		}

		if (!(attribute instanceof Boolean))
		{
			throw new AttributeNotFoundException("Attribute " + name + " is of type Boolean");
		}
	
		// Unboxing is safe here because the instanceof check has ruled out null.
		return (Boolean)attribute;
	}

	public void setBooleanAttribute(String name, boolean value) throws MgmtException
	{
		// Boxed so the generic setter can hand the value to the map or the bean.
		setAttribute(name, new Boolean(value));
	}

	public int getIntegerAttribute(String name) throws MgmtException
	{
		Object attribute = getAttribute(name);
		if (attribute == null)
		{
			throw new AttributeNotFoundException("Integer attribute " + name + " is not defined");
		}

		if (!(attribute instanceof Integer))
		{
			throw new AttributeNotFoundException("Attribute " + name + " is of type Integer");
		}
	
		return (Integer)attribute;
	}

	public void setIntegerAttribute(String name, int value) throws MgmtException
	{
		setAttribute(name, new Integer(value));
	}

	public long getLongAttribute(String name) throws MgmtException
	{
		Object attribute = getAttribute(name);
		if (attribute == null)
		{
			throw new AttributeNotFoundException("Long attribute " + name + " is not defined");
		}

		if (!(attribute instanceof Long))
		{
			throw new AttributeNotFoundException("Attribute " + name + " is of type Long");
		}
	
		return (Long)attribute;
	}

	public void setLongAttribute(String name, long value) throws MgmtException
	{
		setAttribute(name, new Long(value));
	}

	public byte[] getByteArrayAttribute(String name) throws MgmtException
	{
		Object attribute = getAttribute(name);
		if (attribute == null)
		{
			throw new AttributeNotFoundException("Byte[] attribute " + name + " is not defined");
		}

		if (!(attribute instanceof byte[]))
		{
			throw new AttributeNotFoundException("Attribute " + name + " is of type byte[]");
		}
	
		return (byte[])attribute;
	}

	public void setByteArrayAttribute(String name, byte[] value) throws MgmtException
	{
		setAttribute(name, value);
	}

	public BigDecimal getBigDecimalAttribute(String name) throws MgmtException
	{
		Object attribute = getAttribute(name);
		if (attribute == null)
		{
			throw new AttributeNotFoundException("BigDecimal attribute " + name + " is not defined");
		}

		if (!(attribute instanceof BigDecimal))
		{
			throw new AttributeNotFoundException("Attribute " + name + " is of type BigDecimal");
		}
	
		return (BigDecimal)attribute;
	}

	public void setBigDecimalAttribute(String name, BigDecimal value) throws MgmtException
	{
		setAttribute(name, value);
	}

	/**
	 * This works because getAttribute has already turned a stored config bean into a management
	 * object.
	 */
	public IMgmtBeanBase getReferenceAttribute(String name) throws MgmtException
	{
		Object attribute = getAttribute(name);
		if (attribute == null)
		{
			throw new AttributeNotFoundException("Reference attribute " + name + " is not defined.");
		}
		
		if (!(attribute instanceof IMgmtBeanBase))
		{
			throw new AttributeNotFoundException("Attribute " + name + " is of type Reference");
		}
	
		return (IMgmtBeanBase)attribute;
	}

	public void setReferenceAttribute(String name, IMgmtBeanBase value) throws MgmtException
	{
		// set the ConfigBean (the mgmt object) as the attribute; null removes it
		setAttribute(name, value == null ? null : value.getConfigBean());
	}

	// gets the real Config attribute map. It might be my map or my ancestors.
	protected IAttributeMap getRealAttributeMap() throws Exception
	{
		// if I have an attribute map, then use it
		if (m_map != null)
			return m_map;

		// Without a map of its own, this object is looked up by its path in the nearest ancestor
		// that holds a map or a list.
		IAttributeMap map = null;
		
		// try my parents map. This is for a sublist
		IMgmtBase parent = m_parent;
		while (parent != null)
		{
			if (parent.getAttributeMap() != null)
			{
				// The first ancestor holding a map ends the walk; if the entry is not a map, the
				// cast throws ClassCastException, which callers see through the declared
				// Exception.
				map = (IAttributeMap)parent.getAttributeMap().getAttribute(this.getConfigPath());
				break;
			}
			else if (parent.getAttributeList() != null)
			{
				// this should be an attribute list
				map = (IAttributeMap)parent.getAttributeList().getAttribute(this.getConfigPath());
				break;
			}
			else
				parent = parent.getParent();
		}
		
		// The walk only ends with a null parent when no ancestor holds a map or list, so the
		// lookup falls back to the shared bean.
		if (parent == null)
		{
			map = (IAttributeMap)m_bean.getAttribute(this.getConfigPath());
		}
		
		return map;
	}
	
	// gets the real Config attribute list. It might be my list or my ancestors.
	protected IAttributeList getRealAttributeList() throws Exception
	{
		// Mirrors getRealAttributeMap but returns a list: its own list first, then the nearest
		// ancestor's container, then the bean.
		if (m_list != null)
			return m_list;

		IAttributeList list = null;
		
		// try my parents list. This is for a sublist
		IMgmtBase parent = m_parent;
		while (parent != null)
		{
			if (parent.getAttributeMap() != null)
			{
				// A parent map is checked before a parent list, as in the map version, and a wrong
				// entry type throws ClassCastException.
				list = (IAttributeList)parent.getAttributeMap().getAttribute(this.getConfigPath());
				break;
			}
			else if (parent.getAttributeList() != null)
			{
				// this should be an attribute list
				list = (IAttributeList)parent.getAttributeList().getAttribute(this.getConfigPath());
				break;
			}
			else
				parent = parent.getParent();
		}
		
		// As in the map version, a null parent means no ancestor holds a container.
		if (parent == null)
			list = (IAttributeList)m_bean.getAttribute(this.getConfigPath());
		
		return list;
	}
};
