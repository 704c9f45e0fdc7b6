/*
 * Represents a versioned configuration element: an identity (name, type, release version, version
 * number, creation timestamp) plus a root attribute set. Edits are made on a writable element, and
 * doneUpdate then freezes it and returns either the element itself, when it is new, or a
 * DeltaElement describing the changes. A stored delta can be applied back with doApplyDelta, which
 * also bumps the version. System attributes kept in a nested set link super elements to their
 * subclassed elements and hold a subclassing delta. Attributes can be handed to an IElementCache
 * and fetched back lazily, and custom serialization gives user-type elements a compact format that
 * also backs deepClone.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IDeltaElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Element extends ElementNode implements IElement, IDirElement, Serializable
{
	/**
	 * The stream layout is controlled by writeObject/readObject, which lead with their own version
	 * int; the stream format the JVM checks is fixed at 0.
	 */
	private static final long serialVersionUID = 0L;
    /**
     * The leading int selects the reader: 3 is the generic layout, 100 the user layout and 101 the
     * external-user layout, and readObject rejects any other value.
     */
    private static final int SERIALIZATION_VERSION = 3;
    private static final int USER_SERIALIZATION_VERSION = 100;
    private static final int EXTERNAL_USER_SERIALIZATION_VERSION = 101;
    static final String USER_NAME_ATTRIBUTE = "USER_NAME";
    static final String USER_PASSWORD_ATTRIBUTE = "PASSWORD";
    /**
     * Name given to the root attribute set; markModified accepts no other set name.
     */
    static final String ELEMENT_ATTRIBUTES = "|";
    /**
     * Name of the nested attribute set holding the super/subclass and template flags, kept apart
     * from ordinary attributes.
     */
    static final String SYSTEM_ATTRIBUTES = "_MF_SYSTEM_ATTRIBUTES";
    static final String SUPER_REFERENCE = "SUPER_REFERENCE";
    static final String IS_SUPER_ELEMENT = "IS_SUPER_ELEMENT";
    static final String IS_TEMPLATE = "IS_TEMPLATE";
    static final String SUBCLASSING_DELTA = "SUBCLASSING_DELTA";
    static final String IS_SUBCLASSED_ELEMENT = "IS_SUBCLASSED_ELEMENT"; 
    static final String SUBCLASSED_ELEMENTS = "SUBCLASSED_ELEMENTS";
    private static final String MF_USER = "MF_AUTHENTICATION_USER";
    private static final String MF_EXTERNAL_USER = "MF_AUTHENTICATION_EXTERNAL_USER";
        
    private ElementIdentity m_identity;
    private AttributeSet m_attributes;
    private boolean m_deleted;
    
    /**
     * Transient, so after deserialization or deepClone an element has no cache until setCache or
     * cacheMe is called again.
     */
    private transient IElementCache m_cache;
       
    /**
     * Set once doneUpdate has run; later doneUpdate calls return null and isDirty reports false.
     * Transient and reset to false on every read.
     */
    private transient boolean doneUpdateCalled;
    /**
     * When set, serialization writes no attribute payload, so a deserialized copy (including a
     * deepClone) comes back with null attributes.
     */
    private transient boolean m_dontWriteAttributes;
    
    /**
     * Shared across all elements, mapping each parent directory name to the first String instance
     * seen with that value; guarded by synchronizing on the map itself.
     */
    private static HashMap m_directories = new HashMap();
    /**
     * Returns the canonical instance for a directory name, so user elements from the same parent
     * serialize the same String object, letting an ObjectOutputStream write it once and
     * back-reference it after that.
     */
    private static String getDirectoryName(String name)
    {
        synchronized (m_directories)
        {
            String dirName = (String)m_directories.get(name);
            if (dirName == null)
            {
                dirName = name;
                m_directories.put(name, name);
            }
            return dirName;
        }
    }
    
    public void dontWriteAttributes(boolean b)
    {
        m_dontWriteAttributes = b;
    }
    
    /**
     * A deleted element is also made read-only, so setName and doneUpdate refuse it afterwards.
     */
    public void setDeleted()
    {
        m_deleted = true;
        m_readOnly = true;
    }
    
    public void setNewIdentity(ElementIdentity id)
    {
        m_identity = id;
    }
    
    /**
     * Produces the element that follows this version under a token. With a non-zero creation
     * timestamp the element's version must be at least the token's; if equalVersion is false this
     * element already is the next version and is returned. Otherwise (for example version 4 with a
     * token at version 4) a writable deep clone gets a copy of the token's identity with version
     * 5. An element with a zero creation timestamp needs a token at version 1.
     */
    public IDirElement getNextVersion(INextVersionToken token)
    {
        if (m_deleted) throw new IllegalStateException("getNextVersion cannot be called on deleted elements.");
        if (token == null) throw new IllegalStateException("A null token was passed to getNextVersion().");
        
        ElementIdentity tokenID = ((NextVersionToken)token).getID(m_identity.getName());
        if (tokenID == null) throw new IllegalStateException("No next version token for " + m_identity);
        
        if (m_identity.getCreationTimestamp() != 0)
        {
            if (m_identity.getVersion() < tokenID.getVersion())
                throw new IllegalStateException("Invalid token used by getNextVersion on " + m_identity +
                                                     " token id: " + tokenID);
            
            if (m_identity.equalVersion(tokenID) == false)
                return this;  // this is the next version
        }            
        else if (tokenID.getVersion() != 1)
            throw new IllegalStateException("Invalid token used by getNextVersion on " + m_identity +
                                                 " token id: " + tokenID);
        
        // The version check comes first, so a read-only element at a newer version is returned as
        // is before this test is reached.
        if (m_readOnly == false)
            throw new IllegalStateException("getNextVersion should be called on read-only elements.");
         
        Element newElement = (Element)createWritableClone();
        ElementIdentity newID = tokenID.createClone();
        newID.setVersion(m_identity.getVersion() + 1);
        newElement.setNewIdentity(newID);

        return newElement;
    }

	/**
	 * Builds the plain element, then sets the template flag in the system attributes when
	 * requested.
	 */
	public Element(String name, String type, String releaseVersion, boolean template)
	{
		this(name, type, releaseVersion);
		if (template)
			setTemplate();
	}
	
    public Element(String name, String type, String releaseVersion)
    {
        // The element is the root node, so it passes an empty name to its base; readUserObject
        // sets m_name to the same empty string.
        super("", null);
		m_identity = new ElementIdentity(name, type, releaseVersion);
        m_attributes = new AttributeSet(ELEMENT_ATTRIBUTES, this, null);
        m_deleted = false;
        doneUpdateCalled = false;
        m_dontWriteAttributes = false;
        m_cache = null;
    }

    /**
     * Renaming rewrites the identity in place and is allowed only on a writable element that is
     * still new.
     */
    public void setName(String newName) throws ReadOnlyException
    {
        if (m_readOnly) throw new ReadOnlyException();
        if (m_isNew == false) throw new IllegalStateException("Only new elements can be renamed.");
        m_identity.setName(newName);
    }
    
    /**
     * Compares the attribute trees of this element and newElement. If Util.createDelta yields
     * null, an empty DeltaAttributeSet is used, so the returned DeltaElement always carries a
     * delta object under this element's identity.
     */
    public DeltaElement createDelta(Element newElement)
    {
        if (isDeleted() || newElement.isDeleted()) throw new Error();
        
        Object delta = Util.createDelta(getAttributes(), null, newElement.getAttributes(), null);
        if (delta == null)
            delta = new DeltaAttributeSet(null, new HashMap(), new HashMap());
        
        return new DeltaElement(m_identity, delta);
    }

    public Element(IElementIdentity identity)
    {
        super("", null);
      	// The identity is cloned so later version changes on this element do not alter the
      	// caller's identity object.
      	m_identity = ((ElementIdentity)identity).createClone();
        m_attributes = new AttributeSet(ELEMENT_ATTRIBUTES, this, null);
        m_deleted = false;
        doneUpdateCalled = false;
        m_dontWriteAttributes = false;
        m_cache = null;
    }

    /**
     * Goes through getAttributes, so a cached element loads its attributes from the cache to size
     * them.
     */
    public int estimateSize()
    {
    	AttributeSet attributes = (AttributeSet)getAttributes();
    	if (attributes != null)
    	{
    		return attributes.estimateSize() + m_identity.estimateSize();
    	}
    	else
    		return m_identity.estimateSize();
    }
    
    /**
     * Builds a read-only tombstone with the given identity and an empty attribute set; doneUpdate
     * on it throws ReadOnlyException.
     */
    public static IDirElement createDeletedElement(IElementIdentity identity)
    {
        Element element = new Element(identity);
        element.m_deleted = true;
        element.m_readOnly = true;
        element.doneUpdateCalled = false;
        return element;
    }
    
    /**
     * Only records the cache; unlike cacheMe it leaves the attributes in memory.
     */
    public void setCache(IElementCache cache)
    {
        if (m_readOnly == false)
            throw new Error("Only read-only elements can be cached.");     
        m_cache = cache;
    } 
    
    /**
     * Records the cache and hands the attributes over to it, dropping the in-memory copy so
     * getAttributes reads through the cache.
     */
    public void cacheMe(IElementCache cache)
    {
        if (m_readOnly == false)
            throw new Error("Only read-only elements can be cached.");     
        m_cache = cache;
        cacheAttributes();
    }
    
    /**
     * Does nothing without a cache or when the attributes were already handed over, so calling it
     * again is harmless.
     */
    private void cacheAttributes()
    {
        if (m_cache != null)
        {
            if (m_attributes != null)
            {
                m_cache.storeAttributes(this);
                m_attributes = null;
            }
        }
    }
    
    /**
     * MF_USER and MF_EXTERNAL_USER elements use the compact user layout unless the object is an
     * EnvelopeElement; every other element writes version 3, the identity, the attribute set (or
     * null when suppressed) and the deleted flag.
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        String type = m_identity.getType();
        if (type != null)
        {
            boolean isUser = type.equals(MF_USER);
            boolean isExternalUser = type.equals(MF_EXTERNAL_USER);
            if (!(this instanceof EnvelopeElement)
                    && (isUser || isExternalUser))
            {
                writeUserObject(isUser ? USER_SERIALIZATION_VERSION : 
                    EXTERNAL_USER_SERIALIZATION_VERSION, s);
                return;
            }
        }

        s.writeInt(SERIALIZATION_VERSION);
        s.writeObject(m_identity);
        
        if (m_dontWriteAttributes)
            s.writeObject(null);
        else
            s.writeObject(getAttributes());
        
        s.writeBoolean(m_deleted);                    
    }
    
    /**
     * The full name is split into parent and base name; the parent goes through getDirectoryName.
     * Only the USER_NAME and PASSWORD attributes are kept, so a user element written this way
     * comes back holding just those two attributes. The field order here must match readUserObject
     * exactly.
     */
    private void writeUserObject(int version, ObjectOutputStream s) throws IOException
    {
        s.writeInt(version); 
        EntityName entity = getEntity(m_identity.getName());
        s.writeObject(getDirectoryName(entity.getParent()));
        s.writeObject(entity.getBaseName());
        s.writeLong(m_identity.getVersion());
        s.writeLong(m_identity.getCreationTimestamp());
        s.writeObject(m_identity.getReleaseVersion());
        
        s.writeBoolean(m_readOnly);
        s.writeBoolean(m_deleted);
        // Deleted elements write no attribute marker; otherwise one boolean tells the reader
        // whether the two attributes follow.
        if (m_deleted == false)
        {
            if (m_dontWriteAttributes)
                s.writeBoolean(true);
            else
            {
                s.writeBoolean(false);
                IAttributeSet attributes = getAttributes();
                s.writeObject(attributes.getAttribute(USER_NAME_ATTRIBUTE));
                s.writeObject(attributes.getAttribute(USER_PASSWORD_ATTRIBUTE));
            }
        }
    }
    
    /**
     * Mirrors writeUserObject: the name is rebuilt as parent + "/" + base, and the type comes from
     * the version int rather than from the stream (100 gives MF_USER, 101 gives MF_EXTERNAL_USER).
     */
    private void readUserObject(int version, ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        doneUpdateCalled = false;
        String parentName = (String)s.readObject();
        String baseName = (String)s.readObject();
        String name = parentName + "/" + baseName;
        long idVersion = s.readLong();
        long creationTimestamp = s.readLong();
        String type = (version == USER_SERIALIZATION_VERSION) ? MF_USER : MF_EXTERNAL_USER;
        String releaseVersion = (String)s.readObject();
        m_identity = new ElementIdentity(name, type, releaseVersion);
        m_identity.setVersion(idVersion);
        m_identity.setCreationTimestamp(creationTimestamp);
        m_name = "";
        
        m_readOnly = s.readBoolean();
        m_deleted = s.readBoolean();
        // A deleted user element gets an empty attribute set, while a non-deleted one with
        // suppressed attributes is left with null attributes.
        if (m_deleted)
        {
            m_attributes = new AttributeSet(ELEMENT_ATTRIBUTES, this, null);
            m_attributes.setReadOnly(m_readOnly);             
        }
        else
        {
            if (s.readBoolean())
                m_attributes = null; // Attributes are not written
            else
            {
                String userName = (String)s.readObject();
                byte[] password = (byte[])s.readObject();
                m_attributes = new AttributeSet(ELEMENT_ATTRIBUTES, this, userName, password);
                m_attributes.setReadOnly(m_readOnly);
            }
        }
    }
    
    /**
     * Dispatches on the leading version int written by writeObject; a value other than 3, 100 or
     * 101 goes to Util.throwSerialVersionMismatch.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
    	int version = s.readInt();
        
        if (version != SERIALIZATION_VERSION && 
                version != EXTERNAL_USER_SERIALIZATION_VERSION &&
                version != USER_SERIALIZATION_VERSION)
            Util.throwSerialVersionMismatch(version, SERIALIZATION_VERSION);

        if (version == EXTERNAL_USER_SERIALIZATION_VERSION
                || version == USER_SERIALIZATION_VERSION)
            readUserObject(version, s);
        else
        {
            // The generic layout restores the attribute set as written, which may be null when
            // attributes were suppressed; the read-only flag is not written here.
            m_identity = (ElementIdentity)s.readObject();
            m_attributes = (AttributeSet)s.readObject();
            m_deleted = s.readBoolean();
            
            doneUpdateCalled = false;
        }
    }
    
    public boolean isReadOnly()
    {
        return m_readOnly;
    }
    
    public boolean isDeleted()
    {
        return m_deleted;
    }
    
    /**
     * New or modified elements count as dirty only until doneUpdate has been called.
     */
    public boolean isDirty()
    {
        return (m_isModified || m_isNew) && (doneUpdateCalled == false);
    }
    
    public IBasicElement doneUpdate() throws ReadOnlyException
    {
        return doneUpdate(false);
    }
    
    /**
     * Stamps this element's own name as SUPER_REFERENCE before building the delta, so the change
     * is part of it and createDelta sees a super name and builds an items-only delta. It fails
     * when a super reference is already present, and doneUpdate(true) fails on a new element.
     */
    public IBasicElement doneUpdateForSubclassing() throws ReadOnlyException
    { 
        IAttributeSet attr = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
        if (attr != null)
        {
            String superName = (String)attr.getAttribute(SUPER_REFERENCE);
            if (superName != null)
                throw new Error(m_identity.getName() + " is already subclassed from " + superName + ".");
        }
        // Any failure while writing the system attributes is rethrown as an Error carrying its
        // message.
        try
        {
            if (attr == null)
                attr = m_attributes.createAttributeSet(SYSTEM_ATTRIBUTES);
            attr.setStringAttribute(SUPER_REFERENCE, m_identity.getName());
        }
        catch (Exception e)
        {
            throw new Error(e.toString());
        }

        return (DeltaElement)doneUpdate(true);
    }
    
    /**
     * Returns null when there is no system set or no super reference in it.
     */
    public String getSuperElementName()
    {
        IAttributeSet sysSet = (IAttributeSet)getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet != null)
            return (String)sysSet.getAttribute(SUPER_REFERENCE);
        return null;
    }
    
    /**
     * Works on the in-memory attribute set, and does nothing when no system set exists.
     */
    public void removeSuperElementName()
    {
        IAttributeSet sysSet = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet == null)
            return;
        try
        {
            sysSet.deleteAttribute(SUPER_REFERENCE);
        }
        catch (Exception e)
        {
            throw new Error();
        }
    }
    
    /**
     * A missing system set or missing flag both read as false.
     */
    public boolean isSuperElement()
    {
        IAttributeSet sysSet = (IAttributeSet)getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet != null)
        {
            Boolean result = (Boolean) sysSet.getAttribute(IS_SUPER_ELEMENT); 
            if (result == null)
                return false;
            return result.booleanValue();
        }
        return false;
    }
    
    public boolean isSubclassedElement()
    {
        IAttributeSet sysSet = (IAttributeSet)getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet != null)
        {
            Boolean result = (Boolean) sysSet.getAttribute(IS_SUBCLASSED_ELEMENT); 
            if (result == null)
                return false;
            return result.booleanValue();
        }
        return false;
    }
    
    /**
     * Returns the delta bytes stored under the subclassed element's name, or null when the system
     * set, the list or the entry is missing.
     */
    public byte[] getSubclassedDelta(String name)
    {
        IAttributeSet sysSet = (IAttributeSet)getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet == null)
            return null;
        
        IAttributeSet subElements = (IAttributeSet) sysSet.getAttribute(SUBCLASSED_ELEMENTS);
        if (subElements == null)
            return null;
        
        return (byte[]) subElements.getAttribute(name);
    }
    
    /**
     * When removing the last entry leaves the subclassed list empty, the list and the
     * IS_SUPER_ELEMENT flag are deleted too, so the element stops reporting itself as a super
     * element.
     */
    public void removeSubclassedDelta(String name)
    {
        try
        {
            IAttributeSet sysSet = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
            if (sysSet == null)
                return;
            
            IAttributeSet subElements = (IAttributeSet) sysSet.getAttribute(SUBCLASSED_ELEMENTS);
            if (subElements == null)
                return;
            
            subElements.deleteAttribute(name);
            
            if (subElements.getAttributes().size() == 0)
            {
                sysSet.deleteAttribute(SUBCLASSED_ELEMENTS);
                sysSet.deleteAttribute(IS_SUPER_ELEMENT);
            }
        }
        catch (Exception e)
        {
            throw new Error();
        }
    }
    
    /**
     * The order of names follows HashMap key iteration and is unspecified; an empty array is
     * returned when no list exists.
     */
    public String[] getSubclassedList()
    {
        IAttributeSet sysSet = (IAttributeSet)getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet == null)
            return new String[0];
        IAttributeSet subElements = (IAttributeSet) sysSet.getAttribute(SUBCLASSED_ELEMENTS);
        if (subElements == null)
            return new String[0];
        HashMap attributes = subElements.getAttributes();
        String[] result = new String[attributes.size()];
        int i = 0;
        for (Iterator it = attributes.keySet().iterator(); it.hasNext();)
            result[i++] = (String)it.next();
        return result;        
    }
    
    /**
     * Builds a delta that adds subName to a super element's subclassed list without copying its
     * other attributes. A skeleton with the old super's identity gets empty system and list sets
     * only where the old super had them, and is frozen; a writable clone then adds subName with an
     * empty byte array. Freezing first lets the clone's doneUpdate produce a DeltaElement rather
     * than returning a new element, which the cast relies on.
     */
    public static DeltaElement addSubToSuperDelta(String subName, Element oldSuper)
    {
        try
        {
            IAttributeSet oldSysSet = (IAttributeSet)oldSuper.getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
            IAttributeSet oldSubElements = null;
            if (oldSysSet != null)
                oldSubElements = (IAttributeSet) oldSysSet.getAttribute(SUBCLASSED_ELEMENTS);
            
            Element pastElement = new Element(oldSuper.getIdentity()); 
            IAttributeSet pastElementAttrs = pastElement.getAttributes();
            IAttributeSet pastElementSysAttrs = null;
                
            if (oldSysSet != null)
            {
                pastElementSysAttrs = pastElementAttrs.createAttributeSet(SYSTEM_ATTRIBUTES);
                if (oldSubElements != null)
                    pastElementSysAttrs.createAttributeSet(SUBCLASSED_ELEMENTS);                
            }            
            pastElement.doneUpdate();
            
            Element currentElement = (Element)pastElement.createWritableClone();
            IAttributeSet currentElementAttrs = currentElement.getAttributes();
            IAttributeSet currentSysAttrs = (IAttributeSet)currentElementAttrs.getAttribute(SYSTEM_ATTRIBUTES);
            if (currentSysAttrs == null)
                currentSysAttrs = currentElementAttrs.createAttributeSet(SYSTEM_ATTRIBUTES);
            IAttributeSet currentSubElements = (IAttributeSet)currentSysAttrs.getAttribute(SUBCLASSED_ELEMENTS);
            if (currentSubElements == null)
                currentSubElements = currentSysAttrs.createAttributeSet(SUBCLASSED_ELEMENTS);
            currentSubElements.setBytesAttribute(subName, new byte[0]);
            
            return (DeltaElement)currentElement.doneUpdate();
        }
        catch (Exception e)
        {
            throw new Error();
        }           
    }   
    
    /**
     * Like addSubToSuperDelta, but the skeleton's list holds every name in subclassedLst and the
     * clone then deletes superName from it, so the delta records one removal against the domain
     * identity.
     */
    public static DeltaElement removeSubToSuperDelta(String[] subclassedLst, String superName, IElementIdentity domainIdentity)
    {
        try
        {
            Element pastElement = new Element(domainIdentity);
            IAttributeSet pastElementAttrs = pastElement.getAttributes();
            IAttributeSet pastElementSysAttrs = pastElementAttrs.createAttributeSet(SYSTEM_ATTRIBUTES);
            IAttributeSet pastElementSubElement = pastElementSysAttrs.createAttributeSet(SUBCLASSED_ELEMENTS);
            
            for (int i = 0; i < subclassedLst.length; i++)
                pastElementSubElement.setBytesAttribute(subclassedLst[i], new byte[0]);
            
            pastElement.doneUpdate();
            
            Element currentElement = (Element)pastElement.createWritableClone();
            IAttributeSet currentElementAttrs = currentElement.getAttributes();
            IAttributeSet currentSysAttrs = (IAttributeSet)currentElementAttrs.getAttribute(SYSTEM_ATTRIBUTES);
            IAttributeSet currentSubElements = (IAttributeSet)currentSysAttrs.getAttribute(SUBCLASSED_ELEMENTS);            
            currentSubElements.deleteAttribute(superName);
            return (DeltaElement)currentElement.doneUpdate();
        }
        catch (Exception e)
        {
            throw new Error();
        }
    }
    
    /**
     * Always drops IS_SUPER_ELEMENT. The template flag is dropped only on request, and the
     * subclassed list is either deleted or kept with every entry's delta reset to an empty byte
     * array.
     */
    public void cleanupSuperAttributes(boolean removeSubclassedList, boolean removeTemplate)
    {
        try
        {
            IAttributeSet sysSet = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
            if (sysSet == null)
                return;
            if (removeTemplate)
                sysSet.deleteAttribute(IS_TEMPLATE);
            sysSet.deleteAttribute(IS_SUPER_ELEMENT);
            if (removeSubclassedList)
                sysSet.deleteAttribute(SUBCLASSED_ELEMENTS);
            else
            {
                IAttributeSet subElements = (IAttributeSet) sysSet.getAttribute(SUBCLASSED_ELEMENTS);
                if (subElements == null)
                    return;
                HashMap attributes = subElements.getAttributes();
                for (Iterator iter = attributes.keySet().iterator(); iter.hasNext();)
                    subElements.setBytesAttribute((String)iter.next(), new byte[0]);
            }
        }
        catch (Exception e)
        {
            throw new Error(e.toString());
        }
    }
    
    /**
     * Marks this element as a super element, creating the system set and subclassed list when
     * missing, and stores the delta under subName, replacing any earlier entry with that name.
     */
    public void addSubclassedElement(String subName, byte[] delta)
    {
        try
        {
            IAttributeSet sysSet = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
            if (sysSet == null)
            {
                sysSet = m_attributes.createAttributeSet(SYSTEM_ATTRIBUTES);               
            }
            sysSet.setBooleanAttribute(IS_SUPER_ELEMENT, Boolean.TRUE);
            
            IAttributeSet subElements = (IAttributeSet) sysSet.getAttribute(SUBCLASSED_ELEMENTS);
            if (subElements == null)
                subElements = sysSet.createAttributeSet(SUBCLASSED_ELEMENTS);
                       
            subElements.setBytesAttribute(subName, delta);
        }
        catch (Exception e)
        {
            throw new Error(e.toString());
        }
    } 
    
    public void setTemplate()
    {
        try
        {
            IAttributeSet sysSet = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
            if (sysSet == null)
            {
                sysSet = m_attributes.createAttributeSet(SYSTEM_ATTRIBUTES);               
            }
            sysSet.setBooleanAttribute(IS_TEMPLATE, Boolean.TRUE);
        }
        catch (Exception e)
        {
            throw new Error(e.toString());
        }
    }
    
    /**
     * Writing without history keeps the subclassing delta out of the change records that
     * createDelta later reads.
     */
    public void setSubclassingDelta(byte[] delta)
    {
        try
        {
            IAttributeSet sysSet = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
            if (sysSet == null)
            {
                sysSet = m_attributes.createAttributeSet(SYSTEM_ATTRIBUTES);               
            }
                    
            // Stored without recording delta history
            AttributeSet attributeSet = (AttributeSet)sysSet;
            attributeSet.setAttributeObjectNoHistory(SUBCLASSING_DELTA, delta);
        }
        catch (Exception e)
        {
            throw new Error(e.toString());
        }
    }    
  
    public boolean isTemplate()
    {
        IAttributeSet sysSet = (IAttributeSet)getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet != null)
        {
            Boolean result = (Boolean) sysSet.getAttribute(IS_TEMPLATE);
            if (result == null)
                return false;
            return result.booleanValue();
        }
        return false;
    }
    
    /**
     * Decodes the stored bytes with DeltaElement.fromBytes each time it is called; null when
     * nothing is stored.
     */
    public IDeltaElement getSubclassingDelta()
    {
        IAttributeSet sysSet = (IAttributeSet)getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
        if (sysSet != null)
        {
            byte[] result = (byte[]) sysSet.getAttribute(SUBCLASSING_DELTA);
            if (result == null)
                return null;
            return DeltaElement.fromBytes(result);
        }
        return null;
            
    }
    
    /**
     * Marks this element as subclassed from superName, overwriting any earlier super reference.
     */
    public void addSuperAttribute(String superName)
    {
        try
        {
            IAttributeSet sysSet = (IAttributeSet)m_attributes.getAttribute(SYSTEM_ATTRIBUTES);
            if (sysSet == null)
            {
                sysSet = m_attributes.createAttributeSet(SYSTEM_ATTRIBUTES);               
            }
            sysSet.setBooleanAttribute(IS_SUBCLASSED_ELEMENT, Boolean.TRUE);
            sysSet.setStringAttribute(SUPER_REFERENCE, superName);
        }
        catch (Exception e)
        {
            throw new Error(e.toString());
        }
    }
    
    /**
     * Freezes the element and returns what describes the edits: this element when new, or a
     * DeltaElement otherwise. A second call returns null. When not subclassing and a subclassing
     * delta is stored, the new delta is folded into it and written back while the attribute set is
     * still writable, so this step must stay ahead of setReadOnly(true).
     */
    private IBasicElement doneUpdate(boolean subclassing) throws ReadOnlyException
    {
        if (doneUpdateCalled)
            return null;
        if (m_readOnly)
            throw new ReadOnlyException();
        
        // if subclassing we are going to make a delta but we will hang on to it
        // instead of spreading the changes. The delta of the subclassed element
        // will be saved for later. 
        // Since we make the delta just as before here, we need to add the 
        // delta of the subclass into the subclassing delta.
        // There is possible duplication because the delta could contain the 
        // subclassed element also being changed so it may get modified twice.
        //
        IBasicElement returnValue = null;
        if (isNew())
        {
            // Everything is in the attribute set.
        	if (subclassing)
        		throw new Error("Cannot call doneUpdateForSubclassing() on a new element.");
            returnValue = this;
        }
        else
            returnValue = (IBasicElement)createDelta(subclassing);
        
        DeltaElement delta = (DeltaElement)getSubclassingDelta();
        if (subclassing == false && delta != null && returnValue instanceof DeltaElement)
        {    
            delta.adjustToSubclassedModification(((DeltaElement)returnValue));
            setSubclassingDelta(delta.toBytes());            
        }        
        setReadOnly(true);
        doneUpdateCalled = true;
        
        return returnValue;
    }
    
    /**
     * Any change in the tree must be reported against the root attribute set; another set name
     * raises an Error.
     */
    void markModified(String attributeSetName, boolean modify, boolean recurse)
    {
        if (attributeSetName.equals(ELEMENT_ATTRIBUTES) == false)
            throw new Error();
        
        markTreeModified();
    }
    
    void delete()
    {
        // do nothing
    }
    
    /**
     * An element is the root and has no parent to take its name from, so this always throws.
     */
    Object getNameFromParent(Object parent)
    {
        throw new Error();
    }
    
    /**
     * The flag is pushed down to the attribute set when one is held in memory; attributes held by
     * the cache are not touched.
     */
    public void setReadOnly(boolean readOnly)
    {
        m_readOnly = readOnly;
        if (m_attributes != null)
            m_attributes.setReadOnly(readOnly);
    }
    
    public void applyDelta(IDelta delta) throws AttributeSetTypeException
    {
        throw new Error("This is not needed in Element and will not be implemented - use doApplyDelta");
    }
    
    /**
     * Treating the element as new again makes the next doneUpdate return the whole element rather
     * than a delta.
     */
    public void removeDeltaHistory()
    {
        m_attributes.removeDeltaHistory();
        m_isNew = true;
    }
    
    /**
     * The delta must have been made against exactly this element's version: an element at version
     * 7 accepts only a delta at version 7, throws with a true flag for an older one and false for
     * a newer one, and ends at version 8. A full AttributeSet replaces the current attributes; a
     * DeltaAttributeSet is applied to the current ones, loaded from the cache if needed. The
     * attributes go back to the cache either way.
     */
    public void doApplyDelta(IDeltaElement deltaElement) throws VersionMisMatchException
    {
        if (deltaElement.isDeleted())
            throw new Error("Tried to apply a deleted delta.");
        
        long expectedVersion = m_identity.getVersion();
        long actualVersion = deltaElement.getIdentity().getVersion();

        if (actualVersion != expectedVersion)
            throw new VersionMisMatchException(actualVersion < expectedVersion);  
        
        Object dAttributeSet = deltaElement.getDeltaAttributes();
        
        if (dAttributeSet instanceof AttributeSet)
		{
			m_attributes = (AttributeSet)dAttributeSet;
			cacheAttributes();
		}
		else
		{
			try
			{
				m_attributes = (AttributeSet)getAttributes();
				if (m_identity.getVersion() == actualVersion)
					m_attributes.applyDelta((DeltaAttributeSet)dAttributeSet);
				cacheAttributes();
			}
			catch (AttributeSetTypeException ex)
			{
				throw new Error("Could not apply the delta attribute set: " + ex.toString());
			}
		}
        m_identity.setVersion(expectedVersion + 1);
    }  
	/**
	 * A new attribute set is sent whole; otherwise its delta is items-only when requested or when
	 * the element has a super reference.
	 */
	public IDelta createDelta(boolean itemsOnly)
	{
		if (isNew())
			throw new Error();
		boolean isSub = getSuperElementName() != null;
		Object attributeDelta = null;
		
		if (m_attributes.isNew() == true)
			attributeDelta = m_attributes;
		else
			attributeDelta = m_attributes.createDelta(itemsOnly || isSub);
			
		return new DeltaElement(m_identity, attributeDelta);
	}
    
    public IElementIdentity getIdentity()
    {
        return m_identity;    
    }
    
    /**
     * Uses the in-memory set when present; after cacheMe has handed it over, each call fetches it
     * from the cache again and nothing is kept locally.
     */
    public IAttributeSet getAttributes()
    {
        IAttributeSet result = null;
        if (m_attributes == null && m_cache != null)
            result = (AttributeSet)m_cache.getAttributes(this);
       	else 
       		result = m_attributes; 
        return result;
    }

    /**
     * The copy is made through serialization, so it has no cache and a fresh doneUpdate state, and
     * it is then made writable.
     */
    public IElement createWritableClone()
    {
        Element result = deepClone();
        result.setReadOnly(false);
        return result;
    }
    
    public IElement createClone()
    {
        return deepClone();
    }
    
    public IElement createWritableClone(String newFullName, String newBaseVersions, String newReleaseVersions)
    {
        throw new Error("Not Implemented");
    }
    
    public String toString()
    {
        return "Element " + m_identity.toString();
    }
    
	/**
	 * An AttributeName with no components means the whole root attribute set.
	 */
	public Object getAttribute(AttributeName name)
	{
   		if (isDeleted())
            throw new Error("The element is deleted");
		
		if (name.getComponentCount() == 0)
			return getAttributes();
		return getAttributes().getAttribute(name); 
	}
	
 	
	/**
	 * Copies the element by writing it to a byte array and reading it back, so the copy follows
	 * writeObject: suppressed attributes come back as null, and user-type elements keep only their
	 * user name and password attributes. Any failure becomes an Error.
	 */
	private Element deepClone()
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            
            oos.writeObject(this);
            
            byte bytes[] = baos.toByteArray();
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return (Element)ois.readObject();
        }
        catch (Exception e)
        {
            throw new Error("deepClone failed.");
        }
    }
    
    /**
     * False when no subclassing delta is stored; otherwise the delta decides whether the name
     * belongs to the super element.
     */
    boolean checkSubclassingDelta(AttributeName name)
    {
        DeltaElement deltaElem = (DeltaElement) getSubclassingDelta();
        if (deltaElem == null)
            return false;
        return deltaElem.inSuperElement(name);
    }
    
    /**
     * Groups elements by the parent part of their names, each list keeping the input order of its
     * elements.
     */
    public static HashMap groupByParentDir(IDirElement[] elements)
    {
        HashMap result = new HashMap();
        for (int i = 0; i < elements.length; i++)
        {
            String name = elements[i].getIdentity().getName();
            EntityName entity = getEntity(name);
            String parentDir = entity.getParent();
            ArrayList lst = (ArrayList)result.get(parentDir);
            if (lst == null)
            {
                lst = new ArrayList();
                result.put(parentDir, lst);
            }
            lst.add(elements[i]);
        }
        return result;
    }
    
    /**
     * Any failure to parse the name becomes an IllegalArgumentException naming the bad name.
     */
    private static EntityName getEntity(String name)
    {
		EntityName entity = null;
		try
		{
			entity = new EntityName(name);
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException(name + " is illegal.");
		}
		return entity;

    }
}
