package com.bradetec.mf.common.view.impl;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.ReadOnlyException;

import java.util.ArrayList;

final class ViewAttributesList implements IAttributeSetType
{
	IAttributeSet m_topAttributeList = null;	
	String m_type = null;

	ViewAttributesList(IAttributeSet topAttributeList, String type)
	{
		try
		{
			if((IAttributeList)(topAttributeList.getAttribute(type)) == null)
			{
				topAttributeList.createAttributeList(type);
			}	
			m_type = type;
			m_topAttributeList = topAttributeList;
		}
		catch(Exception e) 
		{
		    System.out.println(e.getMessage());
		}
	}	
	
	public void addAttributeName(String name) throws ReadOnlyException
	{
		if(isReadOnly())
		{
			throw new ReadOnlyException();
		}
		((IAttributeList)(this.m_topAttributeList.getAttribute(m_type))).addStringItem(name);
	}
	
	public String[] getAttributeNames()
	{
		IAttributeList attrlist = (IAttributeList)this.m_topAttributeList.getAttribute(
																				this.m_type);
		ArrayList list = attrlist.getItems();
		int listCount = attrlist.getCount();
		if(listCount == 0)
		{
			return new String[0];
		}
		else
		{
			ArrayList temp = new ArrayList();
			for(int i=0; i<listCount; i++)
			{
				if(list.get(i) instanceof String)
				{
					temp.add((String)list.get(i));
				}
			}
			return (String[])temp.toArray(new String[temp.size()]);
		}			
	}
	
	private boolean isReadOnly() throws ReadOnlyException
	{
		IAttributeList topAttrList = (IAttributeList)this.m_topAttributeList.getAttribute( 
																					this.m_type);
		int count = topAttrList.getCount();
		if(count == 0)
		{
			return false;
		}
		if(topAttrList.getItem(count-1) instanceof java.lang.Boolean)
		{
			topAttrList.setNewBooleanItem(count-1, new Boolean(true));
			return true;
		}
		return false;
	}
	
	private int getPosition(String name)
	{
		int position = -1;
		IAttributeList values = (IAttributeList)this.m_topAttributeList.getAttribute(
															this.m_type);
		ArrayList objectList = values.getItems();

		for(int index = 0; index<objectList.size(); index++)
		{
			if(name.compareTo((String)objectList.get(index)) == 0)
			{
				position = index;
			}
		}
		return position;
	}
}
