package com.bradetec.mf.common.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.ElementTest;
import com.bradetec.mf.common.config.impl.Util;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;

import java.io.StringReader;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLTest
{
    /** Reads one element of the domain (any domain if null). */
    public static IDirElement read(String xml, String domain) throws Exception
    {
        XMLDocumentHandler handler = new XMLDocumentHandler();
        handler.setDomainName(domain);
        handler.parse(new InputSource(new StringReader(xml)));
        return handler.getElement();
    }

    @Test
    public void writtenElementsReadBackEqual() throws Exception
    {
        Element element = ElementTest.sample();
        XMLElementWriter writer = new XMLElementWriter("Domain1");
        writer.writeElement(element);
        String xml = writer.getXML();
        assertTrue(xml.contains("<![CDATA[a <b> & \"c\"]]>"), xml);

        Element back = (Element)read(xml, "Domain1");
        assertEquals(element.getIdentity().getName(), back.getIdentity().getName());
        assertEquals("MF_CONTAINER", back.getIdentity().getType());
        assertEquals("2.0", back.getIdentity().getReleaseVersion());
        assertNull(Util.createDelta(element.getAttributes(), null, back.getAttributes(), null));
    }

    @Test
    public void aDocumentOfAnotherDomainOrWithDirectoriesIsRefused() throws Exception
    {
        XMLElementWriter writer = new XMLElementWriter("Domain1");
        writer.writeElement(ElementTest.sample());
        String xml = writer.getXML();
        SAXException foreign = assertThrows(SAXException.class, () -> read(xml, "Domain2"));
        assertTrue(foreign.getException() instanceof InvalidXMLException);

        XMLElementWriter withDirectory = new XMLElementWriter("Domain1");
        withDirectory.writeDirectory("/dir");
        assertThrows(SAXException.class, () -> read(withDirectory.getXML(), "Domain1"));
    }
}
