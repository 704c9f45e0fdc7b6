/*
 * Wraps a directory element whose attribute sets form a tree of folders and links under the root
 * folder key, and offers lookup, rename, validation and commit of updates on that tree. Folders
 * and links are nested attribute sets told apart by an Integer type attribute, and links also
 * carry a string naming their target. Only the directory element is serialized: the top attribute
 * set is re-read from it, and getRootFolder rebuilds the root Folder lazily and marks the folder
 * and link attribute type lists read-only. The static validateView checks an arbitrary element's
 * type and attribute contents before it is treated as a view.
 */
package com.bradetec.mf.common.view.impl;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.EntityName;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IFolder;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.common.view.IViewElement;
import com.bradetec.mf.common.view.ViewException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class View implements IView, Serializable
{
    private static final long serialVersionUID = 0;
	/**
	 * The backing element, and the only field written by writeObject; the other fields are derived
	 * from it.
	 */
	private IDirElement		m_viewDirElemnt = null;
	private transient IAttributeSet	m_topAttributeSet = null;	
	private transient Folder 		m_rootFolder = null;
	
	
	public View(IDirElement element)
	{
		// A null element leaves every field null.
		if(element == null)
		{
			return;
		}
		m_viewDirElemnt = element;
		m_topAttributeSet = m_viewDirElemnt.getAttributes();
	}
	
	public IView getNextVersion(INextVersionToken token)
	{
		// Delegates versioning to the concrete Element class, so the backing element must be an
		// Element; the new View wraps the element that call returns.
		return new View(((Element)m_viewDirElemnt).getNextVersion(token));
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The version int goes before the element so readObject can reject a stream written under
		// a different VERSION before reading anything else.
		out.writeInt(ViewConstants.VERSION);
		out.writeObject(this.m_viewDirElemnt);
	}
	
	private void readObject(ObjectInputStream in) 	throws IOException, ClassNotFoundException, ViewException
	{
		int version = in.readInt();
		if(version != ViewConstants.VERSION)
		{
			throw new ViewException("Serialization version mismatch. Serialized object version: " + 
					version + " class version: " + ViewConstants.VERSION);
		}
		this.m_viewDirElemnt = (IDirElement)in.readObject();
		// The transient fields are not in the stream, so the attribute set is re-read from the
		// element and the root folder is cleared for getRootFolder to rebuild.
		this.m_topAttributeSet = this.m_viewDirElemnt.getAttributes();
		this.m_rootFolder = null;
	}
	
	private void createRootFolder() throws AttributeSetTypeException, ReadOnlyException, ConfigException
	{
		// Building the folder and link type objects creates their attribute lists if they are
		// absent, and setReadOnly relies on that when it casts and appends to them.
		this.m_rootFolder = new Folder
					(this.m_topAttributeSet,
					this.getFolderAttributeSetType(),
					this.getLinkAttributeSetType(),
					ViewConstants.ROOT_FOLDER);	
		setReadOnly();
	}
	
	
	public IElementIdentity getIdentity()
	{
		return this.m_viewDirElemnt.getIdentity();
	}
	
	public IFolder getRootFolder()
	{
		// Created on first call only; if creation throws, the message is printed, null is
		// returned, and the next call tries again.
		if(this.m_rootFolder == null)
		{
			try
			{
				this.createRootFolder();
			}
			catch(Exception e) 
			{
			    System.out.println(e.getMessage());
			}	
		}	
		return this.m_rootFolder;
	}
		
	public IAttributeSetType getFolderAttributeSetType()
	{
		// Each call returns a new object over the same list stored under the type key in the top
		// attribute set, so a change made through one is visible through all.
		return new ViewAttributesList(this.m_topAttributeSet, 
										ViewConstants.FOLDER_ATTRIBUTESSETTYPE);
	}
	
	public IAttributeSetType getLinkAttributeSetType()
	{
		return new ViewAttributesList(this.m_topAttributeSet, 
										ViewConstants.LINK_ATTRIBUTESSETTYPE);
	}
	
	public String[] lookupLink(String linkObject)
	{
		ArrayList list = new ArrayList();
		// Starts at the root folder set with path "/", so a link named b inside folder a yields
		// "/a/b".
		this.traverseForLinks((IAttributeSet)this.m_topAttributeSet.getAttribute(
				ViewConstants.ROOT_FOLDER),list,"/",linkObject);
		if(list.isEmpty())
		{
			return new String[0];
		}
		return (String[])list.toArray(new String[list.size()]);
	}

	/**
	 * Walks a folder set recursively. A child set whose type is LINK_TYPE and whose link object
	 * equals linkObject adds path plus name to the list. A FOLDER_TYPE child is descended into
	 * with its name and a slash added to the path. Entries that are not sets, such as the type
	 * attribute itself, are skipped. Children come in the HashMap's key order, so the order of
	 * results is unspecified.
	 */
	protected void traverseForLinks(IAttributeSet topAttributeSet,
									ArrayList list,
									String path,String linkObject)
	{
		HashMap attributes = topAttributeSet.getAttributes();
		Iterator iter = attributes.keySet().iterator();
		while(iter.hasNext())
		{
			String name = (String)iter.next();
			Object object = attributes.get(name);
			if(object instanceof IAttributeSet)
			{				
				Integer type = (Integer)((IAttributeSet)object).getAttribute(
											ViewConstants.TYPE_ATTR);
				if(type.intValue() == ViewConstants.LINK_TYPE.intValue())
				{	
					if(((String)((IAttributeSet)object).getAttribute(
											ViewConstants.ATTR_LINKOBJECT)).compareTo(linkObject) == 0)
					{	
						list.add(path + name);
					}					
				}
				else if(type.intValue() == ViewConstants.FOLDER_TYPE.intValue())
				{
					this.traverseForLinks((IAttributeSet)object,list,path + name + "/",linkObject);
				}
			}
		}
	}
	
	/**
	 * Resolves the parent set through the root folder, then wraps the named child; the Folder or
	 * Link returned is built from the parent set and the base name, not from the child set itself.
	 */
	public IViewElement getElement(String fullName) 
						throws ViewException, ConfigException
	{
		EntityName name = new EntityName(fullName);
		IAttributeSet parentObject = this.lookupForAttributeSet(name.getParentComponents());
		IAttributeSet attrset = (IAttributeSet)parentObject.getAttribute(name.getBaseName());
		if(attrset == null)
			throw new ViewException("Element "+fullName+" doesn't exist.");
		// Any type other than FOLDER_TYPE is treated as a link.
		if(((Integer)(attrset.getAttribute(ViewConstants.TYPE_ATTR))).
			intValue() == ViewConstants.FOLDER_TYPE.intValue())
		{			
			return new Folder(parentObject,
						getFolderAttributeSetType(),
						getLinkAttributeSetType(),
						name.getBaseName());			
		}
		else
		{
			return new Link(parentObject,
						getLinkAttributeSetType(),
						name.getBaseName(),
						(String)attrset.getAttribute(ViewConstants.ATTR_LINKOBJECT));
		}
	}
	
	/**
	 * Moves an element by deep-copying its set into a newly created set under the new parent. The
	 * old set is deleted only after the copy, so the source still exists while it is being read.
	 */
	public void rename(String oldName, String newName) 	
				throws ViewException, ReadOnlyException, ConfigException
	{
		EntityName oldElemName = new EntityName(oldName);
		EntityName newElemName = new EntityName(newName);	
		IAttributeSet parentObjectFromOldName = lookupForAttributeSet(oldElemName.getParentComponents());
		IAttributeSet oldElementAttributeSet = (IAttributeSet)parentObjectFromOldName.getAttribute(
																	oldElemName.getBaseName());	
		if(oldElementAttributeSet == null)
			throw new ViewException("Element "+oldName+" doesn't exist.");
		IAttributeSet parentObjectFromNewName = lookupForAttributeSet(newElemName.getParentComponents());	
		IAttributeSet newElementAttributeSet = parentObjectFromNewName.createAttributeSet(
																	newElemName.getBaseName());
						
		buildViewElementSet(oldElementAttributeSet,newElementAttributeSet);
		parentObjectFromOldName.deleteAttribute(oldElemName.getBaseName());	
	}
	
	/**
	 * Each parent component selects a nested set, starting at the root folder set, so an empty
	 * array returns the root folder set itself. A missing level at any step, including the last,
	 * throws ViewException.
	 */
	private IAttributeSet lookupForAttributeSet(String[] parentComponents) 
							throws ViewException
	{
		IAttributeSet attrset = (IAttributeSet)this.m_topAttributeSet.
					getAttribute(ViewConstants.ROOT_FOLDER);		
		for(int i = 0; i<parentComponents.length; i++)
		{
			if(attrset == null)
			{	
				throw new ViewException("Level doesn't exist.");	
			}
			attrset = (IAttributeSet)attrset.getAttribute(parentComponents[i]);
		}		
		if(attrset == null)
		{	
			throw new ViewException("Level doesn't exist.");	
		}
		return attrset;
	}

	/**
	 * Deep copy from one set into another. Nested sets recurse, lists are recreated with their
	 * items added as strings, and Integer and String values are set under the same key; values of
	 * other types are not copied.
	 */
	private void buildViewElementSet(IAttributeSet from, IAttributeSet to)
	 											throws ReadOnlyException,ConfigException, AttributeSetTypeException
	{
		HashMap attrs = from.getAttributes();
		Iterator iter = attrs.keySet().iterator();
		while(iter.hasNext())
		{
			String key = (String)iter.next();
			Object object = attrs.get(key);
			if(object instanceof IAttributeSet)
			{
				IAttributeSet elementAttributeSet = to.createAttributeSet(key);
				buildViewElementSet((IAttributeSet)object,elementAttributeSet);
			}
			else if(object instanceof IAttributeList)
			{
				IAttributeList list = to.createAttributeList(key);
				this.addListItems(((IAttributeList)object).getItems(), list);
			}
			else if(object instanceof Integer)
			{
				to.setIntegerAttribute(key,((Integer)object));
			}
			else if(object instanceof String)
			{
				to.setStringAttribute(key,((String)object));				
			}
		}
	}

	private void addListItems(ArrayList items, IAttributeList to) 
						throws ReadOnlyException
	{
		for(int i = 0; i<items.size(); i++)
		{
			to.addStringItem((String)items.get(i));
		}
	}
	
	// A trailing Boolean item in the attribute type lists marks them as read-only.
	private void setReadOnly() 
								throws ReadOnlyException
	{					
		// Only the folder list is checked. If it already ends with a Boolean, both lists are taken
		// as marked and nothing is appended, so building the root folder again after
		// deserialization does not stack markers.
		IAttributeList topAttrList = (IAttributeList)this.m_topAttributeSet.getAttribute(
							ViewConstants.FOLDER_ATTRIBUTESSETTYPE);
		if(topAttrList.getCount() > 0)
		{	
			if(topAttrList.getItem(topAttrList.getCount()-1) instanceof java.lang.Boolean)
			{
				return;
			}
		}
		topAttrList.addBooleanItem(new Boolean(true));
		topAttrList = (IAttributeList)this.m_topAttributeSet.getAttribute(
							ViewConstants.LINK_ATTRIBUTESSETTYPE);
		topAttrList.addBooleanItem(new Boolean(true));	
	}
	
	public IDeltaView doneUpdate() throws ReadOnlyException
	{
       	// A null delta from the element means nothing changed, and null is returned instead of an
       	// empty DeltaView.
       	IBasicElement delta = this.m_viewDirElemnt.doneUpdate();
		if(delta == null)
		{
			return null;
		}
		else
		{
			return new DeltaView(delta);
		}
	}
	
	public boolean isDirty()
	{
		return this.m_viewDirElemnt.isDirty();
	}
	public static void validateFullName(String fullName) 
								throws ConfigException
	{
		// The constructor throws ConfigException for an invalid name.
		new EntityName(fullName);	
	}

	/**
	 * Accepts an element only when its identity type is VIEW_TYPE, it has a root folder attribute,
	 * and validate accepts its whole attribute tree.
	 */
	public static boolean validateView(IDirElement element)
	{
		if((element.getIdentity().getType().compareTo(ViewConstants.VIEW_TYPE)) != 0)
		{
			return false;
		}
		IAttributeSet attributes = element.getAttributes();
		if(!hasRootFolder(attributes))
		{	
			return false;
		}
		return validate(attributes.getAttributes(),attributes,true);
	}
    
    private static boolean hasRootFolder(IAttributeSet attributeSet)
    {		
        Object attributeObject = attributeSet.getAttribute(ViewConstants.ROOT_FOLDER);
        if(attributeObject == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Recursive check threaded through the valid flag: once the flag is false, every deeper call
     * returns false at once. A list passes unless an item is a Long, Integer, BigDecimal, byte
     * array or Reference. In a map, lists are allowed only under the folder type, link type and
     * attribute values keys, and Integers only under the type key. Nested sets are checked
     * recursively. Long, Boolean, BigDecimal, byte array and Reference values fail, while Strings
     * pass.
     */
    private static boolean validate(Object contents,Object object, boolean valid)
    {
        if(!valid)
        {
            return false;
        }
        Object attributeSet = null;
        if(contents instanceof ArrayList)
        {
            for(int i=0; i < ((ArrayList)contents).size(); i++)
            {
                Object attribute = ((ArrayList)contents).get(i);
                if(attribute instanceof java.lang.Long ||
                    attribute instanceof java.lang.Integer ||
                    attribute instanceof java.math.BigDecimal ||
                    attribute instanceof byte[] ||
                    attribute instanceof Reference)
                {
                    valid = false;
                    break;
                }
            }
        }
        else if(contents instanceof HashMap)
        {
            Iterator iter = ((HashMap)contents).keySet().iterator();
            while(iter.hasNext())
            {
                String hashKey = (String)iter.next();
                Object hashObject = ((HashMap)contents).get(hashKey);
                if(hashObject instanceof IAttributeList)
                {
                    if(hashKey.compareTo(ViewConstants.FOLDER_ATTRIBUTESSETTYPE) == 0 ||
                        hashKey.compareTo(ViewConstants.LINK_ATTRIBUTESSETTYPE) == 0 ||
                        hashKey.compareTo(ViewConstants.ATTRS_VALUES) == 0)
                    {
                        valid = validate(((IAttributeList)hashObject).getItems(),hashObject, valid);		                    
                    }
                    else
                    {
                        valid = false;
                        break;
                    }
                    continue;
                }
                else if(hashObject instanceof IAttributeSet)
                {
                    valid = validate(((IAttributeSet)hashObject).getAttributes(),
                                                        hashObject, valid);
                    continue;
                }
                else if(hashObject instanceof Integer)
                {
                    // For example, an Integer under the type key is skipped, while the same
                    // Integer under any other key fails the whole view.
                    if(hashKey.compareTo(ViewConstants.TYPE_ATTR) == 0)
                    {
                        continue;
                    }
                    else
                    {
                        valid = false;
                    }
                    break;
                }
                else if(hashObject instanceof java.lang.Long ||
                            hashObject instanceof java.lang.Boolean ||
                            hashObject instanceof java.math.BigDecimal ||
                            hashObject instanceof byte[] ||
                            hashObject instanceof Reference)
                {
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }
}
