/*
 * Holds the element names, attribute keys, type tags, default values and messages that the XML
 * reader and writer share, so that both sides use the same vocabulary. The handler matches element
 * names against SAX local names, picks a value conversion by type tag, and falls back to the
 * defaults when a value attribute is absent.
 */
package com.bradetec.mf.common.xml;

public class XMLConstants
{
	final public static String DOCTYPE_NAME = "Domain";
	final public static String DEFAULT_XML_VERSION = "1.0";
    final public static String DEFAULT_XML_ENCODE = "UTF-8";
    
	/**
	 * In the handler, the pending string list is compared with this value to mean that exactly one
	 * string attribute is waiting for its value.
	 */
	final public static int MAX_SIZE = 1;
    /**
     * Used both as the index of the first list entry and as the component count that marks the
     * root directory.
     */
    final public static int ZERO_INDEX = 0;
    final public static String EMPTY_STRING = "";
    /**
     * Separator put before each path component when parent directories are built, so components a
     * and b give "/a" and then "/a/b".
     */
    final public static String ROOT_DIR = "/";
    final public static String SYSTEM_DIRECTORY = "_MFSystem";
	final public static String MF_REFRESH_ELEMENT = "_MFRefreshTime";

	final public static String DOMAIN_ELEMENTNAME = "Domain";
	final public static String DIRECTORY_ELEMENTNAME = "Directory";
	final public static String CONFIGELMNT_ELEMENTNAME = "ConfigElement";
	final public static String ELEMENTID_ELEMENTNAME = "ElementID";
	final public static String ATTACHMENT_ELEMENTNAME = "Attachment";
	final public static String ATTRSET_ELEMENTNAME = "AttributeSet";
	final public static String ATTRLIST_ELEMENTNAME = "AttributeList";
	final public static String ATTRSETTYPE_ELEMENTNAME = "AttributeSetType";
	final public static String ATTRIBUTE_ELEMENTNAME = "Attribute";
	final public static String ATTRIBUTENAME_ELEMENTNAME = "AttributeName";
	final public static String LISTITEM_ELEMENTNAME = "ListItem";
	final public static String NEWLISTITEM_ELEMENTNAME = "NewListItem";
	final public static String DELETEDITEM_ELEMENTNAME = "DeletedItem";
	final public static String STRINGVALUE_ELEMENTNAME = "StringValue";
	final public static String BYTEVALUE_ELEMENTNAME = "ByteValue";

	final public static String XMLNS_ATTR = "xmlns";
	final public static String XSI_ATTR = "xmlns:xsi";
    final public static String SCHEMALOCATION_ATTR = "xsi:schemaLocation";
	
	final public static String XMLNS_TARGET = "http://www.bradetec.com/mf";
    final public static String XSI_TARGET = "http://www.w3.org/2001/XMLSchema-instance";
    final public static String XSD_FILE = "MFConfigurationElements.xsd";
    
    
	final public static String TYPE_ATTR = "type";
	final public static String NAME_ATTR = "name";
	final public static String VALUE_ATTR = "value";
	final public static String PATH_ATTR = "path";
	final public static String ELMNT_SIZE_ATTR = "elementSizeEstimate";
	final public static String ELMNTS_NUMBER_ATTR = "numberofElementsEstimate";
	final public static String TIMESTAMP_ATTR = "creationTimestamp";
	final public static String VERSION_ATTR = "version";
	final public static String RELEASEVERSION_ATTR = "releaseVersion";

	/**
	 * Type tags are compared case-insensitively with the type attribute, so "Integer" and
	 * "INTEGER" both select the integer branch.
	 */
	final public static String STRING = "string";
	final public static String INTEGER = "integer";
	final public static String LONG = "long";
	final public static String BIGDECIMAL = "bigdecimal";
	final public static String DATE = "date";
	final public static String REFERENCE = "reference";
	final public static String BYTES = "bytes";
	final public static String BOOLEAN = "boolean";

	/**
	 * Defaults used when an Attribute or ListItem has no value attribute; DEFAULT_DIGIT is parsed
	 * by Integer, Long and BigDecimal alike and gives zero.
	 */
	final public static String DEFAULT_STRING = "";
	final public static String DEFAULT_DIGIT = "0";
	/**
	 * Parsed with the Date string constructor, so the result depends on the default time zone.
	 */
	final public static String DEFAULT_DATE = "January 1, 1970";
	final public static String DEFAULT_BOOLEAN = "false";
    
    /**
     * Tags a NamedCollection with the kind of collection to create once its name arrives.
     */
    final public static int LIST = 0;
    final public static int SET = 1;
    
    final public static String NAMING_COLLECTION_ERROR = 
        "Parent element must have a name, which specified as 'name' attribute of AttributeName element.";
    final public static String FOREIGNDOMAIN_ERROR = "Can't import data from different domain";
    
    /**
     * Delimiters the writer puts around a value it emits as a CDATA section.
     */
    final public static String START_CDATA = "<![CDATA[";
    final public static String END_CDATA = "]]>";
}
