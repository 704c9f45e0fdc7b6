/*
 * Builds configuration elements from an XML document with SAX, keeping a stack of the objects
 * under construction: the element, its attribute sets and lists, and attribute set types.
 * startElement either adds to the object on top of the stack or pushes a new one, endElement pops
 * it, and the end of a ConfigElement keeps the finished element for getElement and, when a
 * directory service is set, imports it. String values are held back in a one-entry pending list so
 * that a CDATA section can replace the value attribute; the next tag boundary or the end of the
 * CDATA section writes the value. Directory tags create directories in the service, and Domain
 * tags are checked against the configured domain name. setDirectoryService and setDomainName must
 * be called before parse.
 */
package com.bradetec.mf.common.xml;

import com.bradetec.mf.common.IDSImport;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.ITypeCollection;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.EntityName;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class implementing SAX2.0 interface: DefaultHandler
 */
public class XMLDocumentHandler extends DefaultHandler 
                                implements ContentHandler, LexicalHandler
{
    /**
     * Bottom entry is the IDirElement from ElementID; the top entry is the object that nested tags
     * add to. A new stack is made at the start of each document.
     */
    protected Stack elements = null;
    /**
     * Set by a ConfigElement start tag so that the next AttributeSet maps to the element's own
     * root set instead of a nested one.
     */
    protected boolean topAttributeSet = false;
    
    /**
     * Optional. When it is null, Directory tags are rejected and finished elements are not
     * imported.
     */
    protected IDirectoryAdminService m_directoryService = null;
    protected Locator m_locator = null;
    /**
     * When it is null, a Domain tag of any name is accepted.
     */
    protected String m_strDomain = null;
    protected IDirElement m_dirElement = null;
    /**
     * Collects text only while m_isCData is true.
     */
    protected StringBuffer m_contentCDATA = new StringBuffer();
    protected boolean m_isCData = false;
    /**
     * Holds at most one StringAttributeInfo whose value is not yet written.
     */
    protected ArrayList m_stringElements = new ArrayList(XMLConstants.MAX_SIZE);

    public XMLDocumentHandler()
    {
    }
    

	public void setDirectoryService(IDirectoryAdminService dirService)
	{
		m_directoryService = dirService;
	}

	public void setDomainName(String strDomain)
	{
		m_strDomain = strDomain;
	}

	/**
	 * Returns the element of the most recently ended ConfigElement, or null before the first one
	 * ends or after a cleanup.
	 */
	public IDirElement getElement()
	{
		return m_dirElement;
	}

	/** Parses a document with this handler, on a namespace-aware parser that reports CDATA to it too and refuses a DOCTYPE. */
	public void parse(InputSource source) throws SAXException, IOException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			SAXParser parser = factory.newSAXParser();
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", this);
			parser.parse(source, this);
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}

	/** Called by the parser to give an application a locator for locating the origin of document events.*/
	public void setDocumentLocator(Locator locator)
	{
		m_locator = locator;
	}

	
	/** Called by the parser when beginning of a document is found.*/
	public void startDocument() throws SAXException
	{
		// Needed on every parse because cleanup sets the field to null; all element callbacks rely
		// on it.
		elements = new Stack();
	}

	
	/** Called by the parser when the content of an element is met. */
	public void characters(char [] ch, int start, int length)
	{
		// Text outside CDATA is dropped, so a string gets its value either from the value
		// attribute or from a CDATA section.
		if (m_isCData)
		{
			m_contentCDATA.append(ch, start, length);
		}
	}



	/** Called by the parser when beginning of an element is found. */
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
	{
	try
	{
		if (localName.equals(XMLConstants.DOMAIN_ELEMENTNAME))
		{
			String strDomain = attrs.getValue(XMLConstants.NAME_ATTR);
			checkDomain(strDomain);
		}
		
		if (localName.equals(XMLConstants.DIRECTORY_ELEMENTNAME))
		{
			createDirectory(attrs);
		}

        // Creating element.
		if (localName.equals(XMLConstants.CONFIGELMNT_ELEMENTNAME))
		{
			topAttributeSet = true;
			return ;
		}

		// Add String Attributes if no new elements in stack.
		if (m_stringElements.size() == XMLConstants.MAX_SIZE)
		{
			addStringAttribute(null);
		}
        
		// Only one branch runs for each local name; names not listed here, such as Attachment or
		// NewListItem, change nothing.
		if (localName.equals(XMLConstants.ELEMENTID_ELEMENTNAME))
		{
			createElement(attrs);
		}
		else if (localName.equals(XMLConstants.ATTRSET_ELEMENTNAME))
		{
			createAttributeSet(attrs);
		}
		else if (localName.equals(XMLConstants.ATTRLIST_ELEMENTNAME))
		{
			createAttributeList(attrs);
		}
		else if (localName.equals(XMLConstants.ATTRSETTYPE_ELEMENTNAME))
		{
			createAttributeSetType(attrs);
		}
		else if (localName.equals(XMLConstants.ATTRIBUTENAME_ELEMENTNAME))
		{
			createAttributeName(attrs);
		}
        else if (localName.equals(XMLConstants.ATTRIBUTE_ELEMENTNAME))
		{
			createAttribute(attrs);
		}
		else if (localName.equals(XMLConstants.LISTITEM_ELEMENTNAME))
		{
			createListItem(attrs);
		} 
	}
	catch(Exception ex)
	{
		// Any failure, including a number that fails to parse, is reported as a parse error
		// carrying the locator's position.
		throw new SAXParseException(ex.getMessage(), m_locator, ex);
	}

	}

	
	/** Called by the parser when ending of an element is found. */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		// Add String Attributes if no new elements in stack.
		if (m_stringElements.size() == XMLConstants.MAX_SIZE)
		{
			addStringAttribute(null);
		}

		// Only tags that push an object pop here; Attribute and ListItem push nothing. The element
		// pushed by ElementID stays until ConfigElement ends.
		if (localName.equals(XMLConstants.ATTRSET_ELEMENTNAME))
		{
			elements.pop();
		}
		else if (localName.equals(XMLConstants.ATTRLIST_ELEMENTNAME))
		{
			elements.pop();
		}
		else if (localName.equals(XMLConstants.ATTRSETTYPE_ELEMENTNAME))
		{
			elements.pop();
		}
		else if (localName.equals(XMLConstants.CONFIGELMNT_ELEMENTNAME))
		{
			// elements.pop() should return IDirElement
			m_dirElement = (IDirElement) elements.peek();

			// Without a service, the element is only reachable through getElement.
			if (m_directoryService != null)
			{
				addElementToDS(m_dirElement);
			}
			elements.pop();
		}
	}


	/** Receive notification of the end of the document.*/
	public void endDocument() throws SAXException
	{
	}

	/** Report the start of a CDATA section. */
	public void startCDATA() throws SAXException
	{
		m_isCData = true;
	}

	
	/** Report the end of a CDATA section. */
	public void endCDATA() throws SAXException
	{
		m_isCData = false;
		// The CDATA text replaces the pending value attribute, so <Attribute name="n"
		// type="string" value="x"><![CDATA[a<b]]></Attribute> sets n to "a<b". With nothing
		// pending, addStringAttribute throws.
		addStringAttribute(m_contentCDATA.toString());
		// Cleared so that the next CDATA section starts empty.
		m_contentCDATA.setLength(0);
	}


	/** Report an XML comment anywhere in the document. */
	public void comment(char [] ch, int start, int length) throws SAXException
	{
	}


	/** Report the start of DTD declarations, if any. */
	public void startDTD(String name, String publicId, String systemId) throws SAXException
	{
	}

	

	/** Report the end of DTD declarations. */
	public void endDTD() throws SAXException
	{
	}

	

	/** Report the beginning of some internal and external XML entities. */
	public void startEntity(String name) throws SAXException
	{
	}


	/** Report the end of an entity.*/
	public void endEntity(String name) throws SAXException
	{
	}


	/**************  Private methods of XMLDocumentHandler  ************************/
	private void addElementToDS(IDirElement element) throws SAXException
	{
	// The service must also implement IDSImport, because the updated element returned by
	// doneUpdate is passed to its import method. On failure, cleanup drops the stack, service and
	// element before the error is rethrown.
	try
	{
		((IDSImport) m_directoryService).importedElement(element.doneUpdate());
	}
	catch(Exception ex)
	{
		cleanup();
		throw new SAXParseException(ex.getMessage(), m_locator, ex);
	}

	}


	private void createDirectory(Attributes attr) throws SAXException
	{
		// Directory tags can only be created in a service.
		if (m_directoryService == null)
		{
			throw new SAXException("Directory element can't be specified.");
		}
		
		String strDirName = attr.getValue(XMLConstants.NAME_ATTR);
	try
	{
		// Parents are built before the leaf so that every level of the path exists when the leaf
		// is created.
		if (!checkDirectoryExistance(strDirName))
		{
			buildParentDirectories(strDirName);
			m_directoryService.createDirectory(strDirName); 
		}
	}
	catch(Exception ex)
	{
		throw new SAXException(ex.getMessage(), ex);
	}
    
	}


	/**
	 * For components a, b and c, this checks and creates "/a" and then "/a/b"; the last component
	 * is left to the caller's createDirectory.
	 */
	private void buildParentDirectories(String strDirName) throws
		  DirectoryServiceException, VersionOutofSyncException, ConfigException
	{
		EntityName entityName = new EntityName(strDirName);
		String [] nameComponents = entityName.getNameComponents();

		// A name with no components is the root, which needs no parents.
		if (nameComponents.length == XMLConstants.ZERO_INDEX)
		{	// Root Directory
			return;
		}

		StringBuffer buf = new StringBuffer(XMLConstants.EMPTY_STRING);
		for(int i = 0; i < nameComponents.length - 1; ++i)
		{
			buf.append(XMLConstants.ROOT_DIR);
			buf.append(nameComponents[i]);
			if (!checkDirectoryExistance(buf.toString()))
			{
				m_directoryService.createDirectory(buf.toString());
			}
		}
	}



	/**
	 * A null identity means the name is free, and any identity other than an element identity
	 * means the directory already exists.
	 */
	private boolean checkDirectoryExistance(String strDirName) throws DirectoryServiceException, VersionOutofSyncException
	{
		boolean dirExists = false;
		IIdentity retIdentity = m_directoryService.getIdentity(strDirName);

		if (retIdentity instanceof IElementIdentity)
		{
			// An element already holding the name blocks the directory instead of counting as an
			// existing one.
			throw new DirectoryServiceException("Can't create directory, domain contain element with same name");
		}

		if (retIdentity != null)
		{
			dirExists = true;
		}

		return dirExists;
	}


	private void createElement(Attributes attrs)
	{
		// The element is built from the name, type and releaseVersion attributes and stays at the
		// bottom of the stack until its ConfigElement ends.
		IDirElement element = ElementFactory.createElement(
                                        attrs.getValue(XMLConstants.NAME_ATTR), 
                                        attrs.getValue(XMLConstants.TYPE_ATTR),
                                        attrs.getValue(XMLConstants.RELEASEVERSION_ATTR));
		elements.push(element);						
	}



	/**
	 * Handles four cases by what is on top of the stack. The first set after ConfigElement becomes
	 * the element's own attribute set. Under a set, the new set's name only arrives later in an
	 * AttributeName child, so its attributes are saved in a NamedCollection. Under a list, a new
	 * set item is added. Under a NamedCollection, another tag came before the required
	 * AttributeName, which is an error.
	 */
	private void createAttributeSet(Attributes attrs) throws AttributeSetTypeException,
		                                                       ReadOnlyException,
		                                                       ConfigException
    {
	    IAttributeSet set = null;
		if (topAttributeSet)
        {
            set = ((IDirElement) elements.peek()).getAttributes();
			// Clearing the flag makes later AttributeSet tags create nested sets.
			topAttributeSet = false;
        }
        else 
        {
            Object obj = elements.peek();
		    if (obj instanceof IAttributeSet)
            {
                NamedCollection namedCollection = new NamedCollection(XMLConstants.SET);
                namedCollection.setAttributes(attrs);
		        elements.push(namedCollection);
            }
            else if (obj instanceof IAttributeList)
		    {
			    IAttributeSetType type = null;
                String typeName = attrs.getValue(XMLConstants.TYPE_ATTR);
                // The optional type is looked up or created on the list on top of the stack, which
                // getAttributeSetType treats as an ITypeCollection.
                if (typeName != null)
                    type = getAttributeSetType(typeName);
				    
			    set = ((IAttributeList) obj).addNewAttributeSetItem(type);
		    }
			else if (obj instanceof NamedCollection)
			{
				cleanup(); // cleanup the handler to be ready for next parsing
				throw new ConfigException(XMLConstants.NAMING_COLLECTION_ERROR);
			}
        }

        if (set != null)
		{
			elements.push(set);
		}

    }

	
	/**
	 * Mirrors createAttributeSet: under a set, the tag is saved as a LIST NamedCollection until
	 * its name arrives; under a list, a new list item is pushed; under a NamedCollection, an error
	 * is raised.
	 */
	private void createAttributeList(Attributes attrs) throws AttributeSetTypeException,
		                                                       ReadOnlyException,
		                                                       ConfigException

	{
		IAttributeList list = null;
		Object obj = elements.peek();

		if (obj instanceof IAttributeSet)
		{
        	NamedCollection namedCollection = new NamedCollection(XMLConstants.LIST);
			namedCollection.setAttributes(attrs);
			elements.push(namedCollection);
		}
		else if (obj instanceof IAttributeList)
		{
			list = ((IAttributeList) obj).addNewAttributeListItem();
		}
        else if (obj instanceof NamedCollection)
		{
			cleanup(); // cleanup the handler to be ready for next parsing
			throw new ConfigException(XMLConstants.NAMING_COLLECTION_ERROR);
		}

		if (list != null) 
		{
			elements.push(list);
		}
	}

	
	private void createAttributeSetType(Attributes attrs) throws ReadOnlyException, ConfigException, AttributeSetTypeException
	{
		Object obj = elements.peek();
		// A NamedCollection on top means its AttributeName has not come yet.
		if (obj instanceof NamedCollection)
		{
			cleanup(); // cleanup the handler to be ready for next parsing
			throw new ConfigException(XMLConstants.NAMING_COLLECTION_ERROR);
		}
		String name = attrs.getValue(XMLConstants.NAME_ATTR);
		// The type is pushed so that its AttributeName children add attribute names to it, and the
		// end tag pops it.
		IAttributeSetType type = getAttributeSetType(name);
		if (type != null)
			elements.push(type);
	}

	/**
	 * Looks the name up on the top object, which must be an ITypeCollection, and creates the type
	 * only when it is absent. A repeated name therefore reuses the same type.
	 */
	private IAttributeSetType getAttributeSetType(String name) throws AttributeSetTypeException,
		                                                                 ReadOnlyException,
		                                                                 ConfigException
	{
		ITypeCollection collection = (ITypeCollection) elements.peek();
		
		IAttributeSetType type = collection.getAttributeSetType(name);
		if (type == null)
		{
			type = collection.createAttributeSetType(name);
		}

		return type;
	}

    /**
     * Converts the value attribute by its type tag and sets it on the attribute set on top of the
     * stack. A missing value uses the type's default, so type="Integer" with no value sets 0. An
     * unrecognised tag sets nothing.
     */
    private void createAttribute(Attributes attrs) throws AttributeSetTypeException, ReadOnlyException, ConfigException
	{
		Object obj = elements.peek();
		if (obj instanceof NamedCollection)
		{
			cleanup(); // cleanup the handler to be ready for next parsing
			throw new ConfigException(XMLConstants.NAMING_COLLECTION_ERROR);
		}
        String name = attrs.getValue(XMLConstants.NAME_ATTR);
		String value = attrs.getValue(XMLConstants.VALUE_ATTR);
		String type = attrs.getValue(XMLConstants.TYPE_ATTR);

		IAttributeSet rootSet = (IAttributeSet) elements.peek();
		if (type.equalsIgnoreCase(XMLConstants.INTEGER))
		{
			rootSet.setIntegerAttribute(name, new Integer((value == null) ? XMLConstants.DEFAULT_DIGIT : value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.LONG)) 
		{
			rootSet.setLongAttribute(name, new Long((value == null) ? XMLConstants.DEFAULT_DIGIT : value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.BOOLEAN))
		{
			rootSet.setBooleanAttribute(name, new Boolean((value == null) ? XMLConstants.DEFAULT_BOOLEAN :	value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.BIGDECIMAL))
		{
			rootSet.setDecimalAttribute(name, new BigDecimal((value == null) ? XMLConstants.DEFAULT_DIGIT : value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.STRING))
		{
			String strValue = (value == null) ? XMLConstants.DEFAULT_STRING : value;
			// Not set yet: queued so that a CDATA section inside the tag can replace the value
			// before the next tag boundary writes it.
			m_stringElements.add(new StringAttributeInfo(name, strValue, rootSet));
		}
		else if (type.equalsIgnoreCase(XMLConstants.REFERENCE))
		{
			Reference ref = new Reference((value == null) ? XMLConstants.DEFAULT_STRING : value);
			rootSet.setReferenceAttribute(name, ref);
		}
		else if (type.equalsIgnoreCase(XMLConstants.BYTES))
		{
			byte [] bytes = ByteStringConverter.getBytesFromString((value == null) ? XMLConstants.DEFAULT_STRING : value);
			rootSet.setBytesAttribute(name, bytes);
		}
		else if (type.equalsIgnoreCase(XMLConstants.DATE))
		{
			Date date = new Date((value == null) ? XMLConstants.DEFAULT_DATE : value);
			rootSet.setDateAttribute(name, date);
    	}
	}


	/**
	 * Same conversions as createAttribute, but each value is appended to the list on top of the
	 * stack.
	 */
	private void createListItem(Attributes attrs) throws ReadOnlyException, ConfigException
	{
		Object obj = elements.peek();
		if (obj instanceof NamedCollection)
		{
			cleanup(); // cleanup the handler to be ready for next parsing
			throw new ConfigException(XMLConstants.NAMING_COLLECTION_ERROR);
		}

		String value = attrs.getValue(XMLConstants.VALUE_ATTR);
		String type = attrs.getValue(XMLConstants.TYPE_ATTR);

		IAttributeList list = (IAttributeList) elements.peek();
		
		if (type.equalsIgnoreCase(XMLConstants.INTEGER))
		{
			list.addIntegerItem(new Integer((value == null) ? XMLConstants.DEFAULT_DIGIT : value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.LONG))
		{
			list.addLongItem(new Long((value == null) ? XMLConstants.DEFAULT_DIGIT : value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.BOOLEAN))
		{
			list.addBooleanItem(new Boolean((value == null) ? XMLConstants.DEFAULT_BOOLEAN : value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.BIGDECIMAL))
		{
			list.addDecimalItem(new BigDecimal((value == null) ? XMLConstants.DEFAULT_DIGIT : value));
		}
		else if (type.equalsIgnoreCase(XMLConstants.STRING))
		{
			String strValue = (value == null) ? XMLConstants.DEFAULT_STRING : value;
			// List items have no name, so an empty one is stored; addStringAttribute ignores it
			// for lists.
			m_stringElements.add(new StringAttributeInfo(XMLConstants.EMPTY_STRING, strValue, list));
		}
		else if (type.equalsIgnoreCase(XMLConstants.REFERENCE))
		{
			Reference ref = new Reference((value == null) ? XMLConstants.DEFAULT_STRING : value);
			list.addReferenceItem(ref);
		}
		else if (type.equalsIgnoreCase(XMLConstants.BYTES))
		{
			byte [] bytes = ByteStringConverter.getBytesFromString((value == null) ? XMLConstants.DEFAULT_STRING : value);
			list.addBytesItem(bytes);
		}
		else if (type.equalsIgnoreCase(XMLConstants.DATE))
		{
			Date date = new Date((value == null) ? XMLConstants.DEFAULT_DATE : value);
			list.addDateItem(date);
    	}
	}



	private void createNewListItem(Object parent, Attributes attrs)
	{
	}
	
	private void createDeletedListItem(Object parent, Attributes attrs)
	{
	}

	/**
	 * Has two roles. Under a NamedCollection, it pops the saved tag and creates the real named set
	 * or list in the parent set below it. Under an attribute set type, it adds an attribute name
	 * to that type. Under any other object, it does nothing.
	 */
	private void createAttributeName(Attributes attrs) throws ReadOnlyException, 
		                                                       AttributeSetTypeException, ConfigException
	{
		Object obj = elements.peek();
		
		if (obj instanceof NamedCollection)
		{
			NamedCollection namedCollection = (NamedCollection) elements.pop();
			createNamedCollection(attrs.getValue(XMLConstants.NAME_ATTR), namedCollection);
		}
		else if (obj instanceof IAttributeSetType)
		{
			((IAttributeSetType) obj).addAttributeName(attrs.getValue(XMLConstants.NAME_ATTR));
		}
	}

	/**
	 * Runs after the NamedCollection has been popped, so the top is the parent set. For example,
	 * <AttributeSet type="T"><AttributeName name="s"/>...</AttributeSet> creates set s of type T,
	 * and the AttributeSet end tag later pops it.
	 */
	private void createNamedCollection(String name, NamedCollection namedCollection) throws AttributeSetTypeException, 
			                                                                                ReadOnlyException, ConfigException
    {
		Object obj = elements.peek();
        if (namedCollection.getType() == XMLConstants.LIST)
        {
			IAttributeList list = ((IAttributeSet) obj).createAttributeList(name);
			elements.push(list);

        }
        else
        {
            IAttributeSetType type = null;
                
            // Only the type attribute saved from the original tag is read back; it is looked up or
            // created on the parent set.
            String typeName = namedCollection.getValue(XMLConstants.TYPE_ATTR);
            if (typeName != null)
                    type =  getAttributeSetType(typeName);
                
            IAttributeSet set = ((IAttributeSet) obj).createAttributeSet(name, type);
            elements.push(set);
        }
    }
 
	
	private void checkDomain(String strDomain) throws InvalidXMLException
	{
		// With no domain configured, any Domain name is accepted.
		if (m_strDomain == null)
			return ;

		if (!strDomain.equals(m_strDomain))
		{
			throw new InvalidXMLException(XMLConstants.FOREIGNDOMAIN_ERROR);
        }

	}

	
	/**
	 * Writes the single pending string. A null argument means it uses the value attribute;
	 * otherwise it uses the CDATA text. It throws when nothing is pending, so CDATA content is
	 * accepted only inside a string attribute or list item.
	 */
	private void addStringAttribute(String strValue) throws SAXException
	{
		if (m_stringElements.size() == 0)
		{
			throw new SAXException("(#PCDATA) can be entered for 'string' type only.");
        }

		StringAttributeInfo attrInfo = (StringAttributeInfo) m_stringElements.get(XMLConstants.ZERO_INDEX);
		Object parent = attrInfo.getParent();
		
		if (strValue == null)
		{
			strValue = attrInfo.getValue();
		}

	try
	{
		// A set gets a named string attribute, and a list gets one more item.
		if (parent instanceof IAttributeSet)
		{
			((IAttributeSet) parent).setStringAttribute(attrInfo.getName(), strValue);
		}
		else if (parent instanceof IAttributeList)
		{
             ((IAttributeList) parent).addStringItem(strValue);
		}	
	}
	catch (Exception ex)
	{
		throw new SAXException(ex);	
	}
		// Emptying the list marks that nothing is pending, which stops the size checks in
		// startElement and endElement from writing again.
		m_stringElements.clear();
	}



	/**
	 * Drops the stack, service and element after a failure. A following parse gets a new stack
	 * from startDocument, but it has no service until setDirectoryService is called again.
	 */
	private void cleanup()
	{
		elements.removeAllElements();
		elements = null;

		if (m_directoryService != null)				
		{
			m_directoryService = null;
		}

		m_dirElement = null;
		m_locator = null;
    }
    


	/**
	 * A string value waiting for a possible CDATA section: the attribute name (empty for list
	 * items), the value attribute or its default, and the target set or list.
	 */
	class StringAttributeInfo
	{
		private String m_attrName = null;
		private String m_attrValue = null;
		private Object m_attrParent = null;

		StringAttributeInfo(String attrName, String attrValue, Object attrParent)
		{
			m_attrName = attrName;
			m_attrValue = attrValue;
			m_attrParent = attrParent;
		}

		protected String getName()
		{
			return m_attrName;
		}

		protected String getValue()
		{
			return m_attrValue;
		}

		protected Object getParent()
		{
			return m_attrParent;
		}
	}

    /**
     *  Named Atribute Set or Named Atribute List
     */
    class NamedCollection
    {
        /**
         * Attributes of the AttributeSet or AttributeList tag, kept by local name until the name
         * arrives; only the type is read back.
         */
        private HashMap m_attrs = null;
        /**
         * LIST or SET from XMLConstants; it decides whether createNamedCollection makes a list or
         * a set.
         */
        private int m_collectionType = 0;
        
        NamedCollection(int collectionType)
        {
            m_collectionType = collectionType;
        }
        private void setAttributes(Attributes attrs)
        {
            // Copied because a SAX Attributes object is only valid during the startElement call
            // that received it.
            m_attrs = new HashMap(attrs.getLength());
            for (int i = 0; i < attrs.getLength(); i++)
            {
                m_attrs.put(attrs.getLocalName(i), attrs.getValue(i));
            }
        }
        private String getValue(String attrName)
        {
            return (String) m_attrs.get(attrName);
        }
        
        private int getType()
        {
            return m_collectionType;
        }
    }
}
