/*
 * Builds indented XML text in a string buffer as callers append a declaration, start and end tags,
 * and CDATA sections. Each tag starts on a new line indented two spaces per nesting level, and
 * callers raise or lower the level around nested elements. For an empty element, startElement
 * leaves the tag open and endElement(null) closes it with " />".
 */
package com.bradetec.mf.common.xml;

import java.util.HashMap;
import java.util.Iterator;

public class XMLStringWriter	
{
	private static final String NEWLINE = System.getProperty("line.separator");
    /**
     * Nesting depth used by addTabs; setTabCounter and resetTabCounter each move it by one, so
     * callers keep them paired.
     */
    int m_tabCounter = 0;
	StringBuffer m_strBuffer = null;
	static String TAB  = "  "; 

	public XMLStringWriter() 
	{
		m_strBuffer = new StringBuffer();
	}

	protected StringBuffer getXMLString()
	{
		return m_strBuffer;
	}

	protected void setTabCounter()
	{
		m_tabCounter += 1;
	}

	protected void resetTabCounter()
	{
		m_tabCounter -= 1;
	}

	protected void setProcInstruction(String version, String encoding)
	{
		m_strBuffer.append("<?xml version=");
		m_strBuffer.append("\"" + version + "\"");
		m_strBuffer.append(" encoding=\"" + encoding + "\"?>");
	}

	protected void startElement(String tagName, HashMap attrs, 
								boolean isEmptyElement) 
	{
		m_strBuffer.append(NEWLINE);
		addTabs();

		m_strBuffer.append("<"+tagName);

		if (attrs != null)
		{
			// Keys are written as given and values are escaped; the order follows HashMap
			// iteration, not insertion.
			Iterator iter = attrs.keySet().iterator();
			String key;
			while (iter.hasNext())
			{
				key = (String) iter.next();
				m_strBuffer.append(" ");
				m_strBuffer.append(key + "=" + "\"" + escape(String.valueOf(attrs.get(key))) + "\"");
			}
		}
        
		// An empty element is left open for endElement(null) to close on the same line.
		if (!isEmptyElement)
		{
			m_strBuffer.append(">");
		}
	}

	protected void endElement(String tagName) 
	{
		if (tagName == null)
		{
			m_strBuffer.append(" />");
		}
		else
		{						   
			m_strBuffer.append(NEWLINE);
			addTabs();
			m_strBuffer.append("</" + tagName + ">");
		}
	}

	// An attribute value as the parser reads it back: markup and line ends as references.
	private static String escape(String value)
	{
		// "&" is replaced first so that the entities added afterwards are not escaped again; for
		// example, a"b<c becomes a&quot;b&lt;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
				.replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
	}

    /**
     * Returns true when the value contains any of <, &, ' or ".
     */
    protected boolean isMarkup(String value)
	{
	    boolean isMarkup = false;
		
		if ((value.indexOf("<") != -1) || (value.indexOf("&") != -1))
		{
			isMarkup = true;
		}
		else if ((value.indexOf("'")!= -1) || (value.indexOf("\"") != -1))
		{
            isMarkup = true;
		}

	    return isMarkup;
	}


    protected void createCDATA(String value)
	{
		// The section is indented one level deeper than the current element, and the level is
		// restored afterwards; the value is written unescaped.
		m_tabCounter += 1;

		m_strBuffer.append(NEWLINE);
		addTabs();
        m_strBuffer.append(XMLConstants.START_CDATA);


		m_strBuffer.append(value);
		m_strBuffer.append(XMLConstants.END_CDATA);
		m_tabCounter -= 1;
	}

    private void addTabs()
    {
        for (int i = 0; i < m_tabCounter; i++)
        {
            m_strBuffer.append(TAB);
        }
    }
	
}
