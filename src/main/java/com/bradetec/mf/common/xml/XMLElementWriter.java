/*
 * Builds one XML string in order: the constructor opens the Domain element, writeDirectory and
 * writeElement append children to it, and getXML closes the Domain and returns the text, so getXML
 * comes last. Each element is written as its identity, then its attribute set types in name order,
 * then its attributes, recursing through nested sets and lists. Set entries go out in name order
 * through a TreeMap, so the same content always gives the same text, while list items keep their
 * list order. Indentation comes from setTabCounter and resetTabCounter calls paired around each
 * level of children.
 */
package com.bradetec.mf.common.xml;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.ITypeCollection;
import com.bradetec.mf.common.config.Reference;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes directories and elements of a domain in the XML that XMLDocumentHandler reads:
 * the Directory Service's export, and a container's boot file.
 */
public class XMLElementWriter extends XMLStringWriter
{
	public XMLElementWriter(String domainName)
	{
		// The Domain element is opened with false and stays open until getXML ends it;
		// setTabCounter indents everything written in between one level deeper.
		setProcInstruction(XMLConstants.DEFAULT_XML_VERSION, XMLConstants.DEFAULT_XML_ENCODE);
		HashMap attrs = attributes(XMLConstants.NAME_ATTR, domainName);
		attrs.put(XMLConstants.XMLNS_ATTR, XMLConstants.XMLNS_TARGET);
		attrs.put(XMLConstants.XSI_ATTR, XMLConstants.XSI_TARGET);
		attrs.put(XMLConstants.SCHEMALOCATION_ATTR, XMLConstants.XMLNS_TARGET + " " + XMLConstants.XSD_FILE);
		startElement(XMLConstants.DOMAIN_ELEMENTNAME, attrs, false);
		setTabCounter();
	}

	private static HashMap attributes(String name, String value)
	{
		HashMap attrs = new HashMap();
		attrs.put(name, value);
		return attrs;
	}

	public void writeDirectory(String name)
	{
		// Across this class, startElement with true is paired with endElement(null) for an element
		// without children, and startElement with false is paired with endElement(tag) after the
		// children.
		startElement(XMLConstants.DIRECTORY_ELEMENTNAME, attributes(XMLConstants.NAME_ATTR, name), true);
		endElement(null);
	}

	public void writeElement(IElement element)
	{
		startElement(XMLConstants.CONFIGELMNT_ELEMENTNAME, null, false);
		setTabCounter();
		IElementIdentity id = element.getIdentity();
		HashMap attrs = attributes(XMLConstants.NAME_ATTR, id.getName());
		attrs.put(XMLConstants.TYPE_ATTR, id.getType());
		attrs.put(XMLConstants.RELEASEVERSION_ATTR, id.getReleaseVersion());
		startElement(XMLConstants.ELEMENTID_ELEMENTNAME, attrs, true);
		endElement(null);

		// The element must also implement ITypeCollection, or this cast throws ClassCastException.
		ITypeCollection types = (ITypeCollection)element;
		String[] typeNames = types.getAttributeSetTypeNames();
		// Sorted so that the attribute set types come out in the same order on every export.
		Arrays.sort(typeNames);
		for (int i = 0; i < typeNames.length; i++)
		{
			startElement(XMLConstants.ATTRSETTYPE_ELEMENTNAME, attributes(XMLConstants.NAME_ATTR, typeNames[i]), false);
			setTabCounter();
			IAttributeSetType type = types.getAttributeSetType(typeNames[i]);
			String[] names = type.getAttributeNames();
			for (int j = 0; j < names.length; j++)
				writeName(names[j]);
			resetTabCounter();
			endElement(XMLConstants.ATTRSETTYPE_ELEMENTNAME);
		}
		// The top-level set has no name, so no AttributeName child is written for it, and the tag
		// is unused for sets.
		writeValue(null, null, element.getAttributes());
		resetTabCounter();
		endElement(XMLConstants.CONFIGELMNT_ELEMENTNAME);
	}

	/**
	 * The XML written, with the Domain ended: call it once, after the last element.
	 */
	public String getXML()
	{
		resetTabCounter();
		endElement(XMLConstants.DOMAIN_ELEMENTNAME);
		return getXMLString().toString();
	}

	private void writeName(String name)
	{
		startElement(XMLConstants.ATTRIBUTENAME_ELEMENTNAME, attributes(XMLConstants.NAME_ATTR, name), true);
		endElement(null);
	}

	// A set or list (named when its parent is a set), or a value as an Attribute (named) or a ListItem.
	private void writeValue(String tag, String name, Object value)
	{
		// The tag only names scalar values; sets and lists always use their own element names and
		// carry their name as an AttributeName child rather than as an attribute.
		if (value instanceof IAttributeSet)
		{
			IAttributeSet set = (IAttributeSet)value;
			String typeName = set.getTypeName();
			startElement(XMLConstants.ATTRSET_ELEMENTNAME,
						typeName == null ? null : attributes(XMLConstants.TYPE_ATTR, typeName), false);
			setTabCounter();
			if (name != null)
				writeName(name);
			for (Iterator it = new TreeMap(set.getAttributes()).entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry)it.next();
				writeValue(XMLConstants.ATTRIBUTE_ELEMENTNAME, (String)entry.getKey(), entry.getValue());
			}
			resetTabCounter();
			endElement(XMLConstants.ATTRSET_ELEMENTNAME);
			return;
		}
		if (value instanceof IAttributeList)
		{
			startElement(XMLConstants.ATTRLIST_ELEMENTNAME, null, false);
			setTabCounter();
			if (name != null)
				writeName(name);
			for (Iterator it = ((IAttributeList)value).getItems().iterator(); it.hasNext();)
				writeValue(XMLConstants.LISTITEM_ELEMENTNAME, null, it.next());
			resetTabCounter();
			endElement(XMLConstants.ATTRLIST_ELEMENTNAME);
			return;
		}

		String type = XMLConstants.STRING;
		// A value of none of the classes tested below, null included, is written as a string from
		// String.valueOf, so null becomes the text "null".
		String text = String.valueOf(value);
		if (value instanceof Integer)
			type = XMLConstants.INTEGER;
		else if (value instanceof Long)
			type = XMLConstants.LONG;
		else if (value instanceof Boolean)
			type = XMLConstants.BOOLEAN;
		else if (value instanceof BigDecimal)
			type = XMLConstants.BIGDECIMAL;
		else if (value instanceof Reference)
			type = XMLConstants.REFERENCE;
		else if (value instanceof Date)
		{
			type = XMLConstants.DATE;
			text = ((Date)value).toGMTString();
		}
		else if (value instanceof byte[])
		{
			type = XMLConstants.BYTES;
			text = ByteStringConverter.getStringFromBytes((byte[])value);
		}
		HashMap attrs = attributes(XMLConstants.TYPE_ATTR, type);
		if (name != null)
			attrs.put(XMLConstants.NAME_ATTR, name);
		// A string with markup or line ends goes in CDATA, unless it holds the CDATA end: then in the escaped value.
		boolean cdata = type == XMLConstants.STRING && (isMarkup(text) || text.indexOf('\n') != -1 || text.indexOf('\r') != -1 || text.indexOf('\t') != -1)
				&& text.indexOf(XMLConstants.END_CDATA) == -1;
		// A CDATA section cannot hold its own end sequence, hence that exception. Only string
		// values can go to CDATA, since type is compared by identity and only ever holds the
		// constants assigned above. For example, "a\nb" is written as CDATA content, while
		// "a]]>b\n" goes into the value attribute.
		if (!cdata)
			attrs.put(XMLConstants.VALUE_ATTR, text);
		startElement(tag, attrs, !cdata);
		// With CDATA the element was opened with children, so it is closed by its tag after the
		// section.
		if (cdata)
		{
			createCDATA(text);
			endElement(tag);
		}
		else
			endElement(null);
	}
}
