/*
 * Holds one element's attribute values as a map from name to value, backed by a stored attribute
 * list in which a name's index in the names array is its value's index. The names array must be
 * set before the values list, because setting the values reads the names to fill the map. After
 * that, setAttribute and resetAttributeValue write each change to both the list and the map.
 */
package com.bradetec.mf.common.view.impl;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.view.IViewElementAttributes;

import java.util.HashMap;


public class ViewElementAttributes implements IViewElementAttributes
{

	private String[] m_attrNames = null;
	private HashMap m_attributes = null;
	private IAttributeList m_attrValues = null;

	ViewElementAttributes()
	{
		m_attributes = new HashMap();
	}
	
	public String getAttribute(String attributeName)
	{
		return (String)this.m_attributes.get(attributeName);
	}
	
	public void setAttribute(	String attributeName,
								String attributeValue) 
								throws 	ReadOnlyException,
										AttributeSetTypeException,
										ConfigException
	{
		int position = getPosition(attributeName);
		if(position == -1)
		{
			throw new AttributeSetTypeException("Attribute name is not defined");
		}
		// The list slot is written before the map, so a failing list write leaves the map
		// unchanged.
		this.m_attrValues.setNewStringItem(position,attributeValue);
		this.m_attributes.put(attributeName,attributeValue);					
	}
	
	public void resetAttributeValue(String attributeName) 
								throws 	ConfigException
	{
		int position = getPosition(attributeName);
		if(position == -1)
		{
			throw new ConfigException("Attribute name is not defined");
		}
		this.m_attrValues.setNewStringItem(position,"");
		this.m_attributes.put(attributeName,"");
	}
	
	/**
	 * Returns the map itself, the same one that setAttribute and resetAttributeValue update.
	 */
	public HashMap getAttributes()
	{
		return this.m_attributes;
	}
	
	void setAttributeNamesList(String[] attrNames)
	{
		this.m_attrNames = attrNames;	
	}
	
	void setAttributeValuesList(IAttributeList attrValues)
	{
		this.m_attrValues = attrValues; 
		// An empty list is first padded with one empty string per name, so for the names color and
		// size the list becomes two empty strings and both names map to an empty string.
		if(this.m_attrValues.getCount() == 0)
		{
			createEmptyListItems();
		}
		for(int index = 0; index<this.m_attrNames.length; index++)
		{		
			this.m_attributes.put(this.m_attrNames[index],
								(String)this.m_attrValues.getItem(index));
		}
	}
	
	/**
	 * Returns the first matching index, or -1 when the name is not one of the defined names.
	 */
	private int getPosition(String name)
	{
		int position = -1;
		for(int index = 0; index<m_attrNames.length; index++)
		{
			if(name.compareTo(m_attrNames[index]) == 0)
			{
				position = index;
				break;
			}
		}
		return position;
	}

	private void createEmptyListItems()
	{
		try
		{
			for(int index = 0; index<this.m_attrNames.length; index++)
			{		
				this.m_attrValues.addStringItem(""); 
			}
		}
		catch (ReadOnlyException e)
		{
		}
	}
}
