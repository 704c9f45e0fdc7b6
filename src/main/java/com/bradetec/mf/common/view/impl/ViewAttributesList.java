/*
 * Exposes one named attribute list in the view's top attribute set as an attribute set type: the
 * list's String items are attribute names, and a trailing Boolean item marks the list read-only.
 * Every call reads the list again by its key, so several instances over the same key share state.
 */
package com.bradetec.mf.common.view.impl;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.ReadOnlyException;

import java.util.ArrayList;

final class ViewAttributesList implements IAttributeSetType
{
	IAttributeSet m_topAttributeSet = null;	
	String m_type = null;

	ViewAttributesList(IAttributeSet topAttributeSet, String type)
	{
		try
		{
			// Creates the list on first use so that later casts find it; if this throws, the
			// message is printed and both fields stay null.
			if((IAttributeList)(topAttributeSet.getAttribute(type)) == null)
			{
				topAttributeSet.createAttributeList(type);
			}	
			m_type = type;
			m_topAttributeSet = topAttributeSet;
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
		((IAttributeList)(this.m_topAttributeSet.getAttribute(m_type))).addStringItem(name);
	}
	
	public String[] getAttributeNames()
	{
		IAttributeList attrlist = (IAttributeList)this.m_topAttributeSet.getAttribute(
																				this.m_type);
		ArrayList list = attrlist.getItems();
		int listCount = attrlist.getCount();
		if(listCount == 0)
		{
			return new String[0];
		}
		else
		{
			ArrayList names = new ArrayList();
			for(int i=0; i<listCount; i++)
			{
				// Skips items that are not Strings, such as the read-only marker, so the items
				// color, size, true yield the names color and size.
				if(list.get(i) instanceof String)
				{
					names.add(list.get(i));
				}
			}
			return (String[])names.toArray(new String[names.size()]);
		}			
	}
	
	/**
	 * Read-only means the last item is a Boolean; that item is rewritten as true before true is
	 * returned.
	 */
	private boolean isReadOnly() throws ReadOnlyException
	{
		IAttributeList topAttrList = (IAttributeList)this.m_topAttributeSet.getAttribute( 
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
		IAttributeList nameList = (IAttributeList)this.m_topAttributeSet.getAttribute(
															this.m_type);
		ArrayList objectList = nameList.getItems();

		for(int index = 0; index<objectList.size(); index++)
		{
			// There is no break, so the last matching index wins.
			if(name.compareTo((String)objectList.get(index)) == 0)
			{
				position = index;
			}
		}
		return position;
	}
}
