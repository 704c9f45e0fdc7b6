/*
 * Presents an attribute set as a view folder, where each child attribute set tagged in TYPE_ATTR
 * as FOLDER_TYPE or LINK_TYPE is a subfolder or link. The constructor finds or creates the
 * folder's set under its parent. createFolder and link go through createChild, which checks the
 * name before creating and tagging the child set. Folder and Link objects are built afresh over
 * the stored sets on each lookup, holding only the set and the two types.
 */
package com.bradetec.mf.common.view.impl;

import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.view.IFolder;
import com.bradetec.mf.common.view.ILink;
import com.bradetec.mf.common.view.IViewElement;
import com.bradetec.mf.common.view.ViewException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * A folder of the view: an attribute set of type FOLDER_TYPE whose attribute sets are its
 * folders and links.
 */
final class Folder implements IFolder
{
	private IAttributeSet m_folderSet;
	private IAttributeSetType m_folderType;
	private IAttributeSetType m_linkType;

	Folder(IAttributeSet parent, IAttributeSetType folderType, IAttributeSetType linkType, String name)
		throws ConfigException
	{
		m_folderType = folderType;
		m_linkType = linkType;
		// An attribute set of that name already under the parent is wrapped as it is; only a
		// missing one is created and tagged as a folder.
		m_folderSet = (IAttributeSet)parent.getAttribute(name);
		if (m_folderSet == null)
		{
			m_folderSet = parent.createAttributeSet(name);
			m_folderSet.setIntegerAttribute(ViewConstants.TYPE_ATTR, ViewConstants.FOLDER_TYPE);
		}
	}

	private IAttributeSet createChild(String name, Integer type) throws ConfigException
	{
		// Null, empty or taken names, and names holding any character of RESERVED_CHARACTERS, are
		// rejected before anything is created, so a failed call leaves the folder unchanged.
		if (name == null || name.length() == 0 || m_folderSet.getAttribute(name) != null)
			throw new ViewException("Cannot create \"" + name + "\": the name is empty or in use.");
		for (int i = 0; i < ViewConstants.RESERVED_CHARACTERS.length(); i++)
		{
			if (name.indexOf(ViewConstants.RESERVED_CHARACTERS.charAt(i)) != -1)
				throw new ViewException("The name \"" + name + "\" holds a reserved character.");
		}
		IAttributeSet set = m_folderSet.createAttributeSet(name);
		set.setIntegerAttribute(ViewConstants.TYPE_ATTR, type);
		return set;
	}

	public IFolder createFolder(String name) throws ConfigException
	{
		createChild(name, ViewConstants.FOLDER_TYPE);
		// createChild has already created and tagged the set, so the new Folder finds it and wraps
		// it.
		return new Folder(m_folderSet, m_folderType, m_linkType, name);
	}

	public ILink link(String name, String linkedObjectName) throws ConfigException
	{
		IAttributeSet set = createChild(name, ViewConstants.LINK_TYPE);
		// The link stores its target's name in ATTR_LINKOBJECT and gets an empty ATTRS_VALUES list
		// for its attributes.
		set.setStringAttribute(ViewConstants.ATTR_LINKOBJECT, linkedObjectName);
		set.createAttributeList(ViewConstants.ATTRS_VALUES);
		Link link = new Link(m_folderSet, m_linkType, name, linkedObjectName);
		link.getAttributes();
		return link;
	}

	public void unlink(String name) throws ConfigException
	{
		// Only attribute-set children can be removed this way; plain attributes such as TYPE_ATTR
		// are refused with a ViewException.
		if (!(m_folderSet.getAttribute(name) instanceof IAttributeSet))
			throw new ViewException("There is no folder or link \"" + name + "\".");
		m_folderSet.deleteAttribute(name);
	}

	public String[] list()
	{
		ArrayList names = new ArrayList();
		for (Iterator it = m_folderSet.getAttributes().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			if (entry.getValue() instanceof IAttributeSet)
				names.add(entry.getKey());
		}
		// Names are sorted so the listing does not depend on the map's iteration order.
		Collections.sort(names);
		return (String[])names.toArray(new String[names.size()]);
	}

	public IViewElement getViewElement(String name) throws ConfigException
	{
		Object child = m_folderSet.getAttribute(name);
		if (!(child instanceof IAttributeSet))
			return null;
		IAttributeSet set = (IAttributeSet)child;
		// Any child set not tagged FOLDER_TYPE is treated as a link.
		if (ViewConstants.FOLDER_TYPE.equals(set.getAttribute(ViewConstants.TYPE_ATTR)))
			return new Folder(m_folderSet, m_folderType, m_linkType, name);
		return new Link(m_folderSet, m_linkType, name, (String)set.getAttribute(ViewConstants.ATTR_LINKOBJECT));
	}
}
