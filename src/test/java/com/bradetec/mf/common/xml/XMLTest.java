/*
 * Writes configuration elements with XMLElementWriter and reads them back with XMLDocumentHandler
 * through the read helper, which other tests also use to parse one element. A written element must
 * come back with the same identity and with no attribute difference, even where names and values
 * hold markup. The reader must refuse a document of another domain, a document carrying a
 * directory entry, and a document with a DOCTYPE.
 */
package com.bradetec.mf.common.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.ElementTest;
import com.bradetec.mf.common.config.impl.Util;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLTest
{
    /** Reads one element of the domain (any domain if null). */
    public static IDirElement read(String xml, String domain) throws Exception
    {
        // The handler is given the expected domain before parsing; getElement then returns the one
        // element it read.
        XMLDocumentHandler handler = new XMLDocumentHandler();
        handler.setDomainName(domain);
        handler.parse(new InputSource(new StringReader(xml)));
        return handler.getElement();
    }

    @Test
    public void writtenElementsReadBackEqual() throws Exception
    {
        Element element = ElementTest.sample();
        // Markup in names and references is escaped; a string holding the CDATA end is written escaped too.
        element.getAttributes().setStringAttribute("say \"hi\" & <go>", "v");
        element.getAttributes().setReferenceAttribute("REF", new Reference("/a&b"));
        // The value contains the sequence that ends a CDATA section, so it cannot be written
        // inside one unchanged; the read-back comparison below proves it survives.
        element.getAttributes().setStringAttribute("CD", "<x ]]>\ny");
        XMLElementWriter writer = new XMLElementWriter("Domain1");
        writer.writeElement(element);
        String xml = writer.getXML();
        // A string value of the sample element must appear in the output as a literal CDATA
        // section.
        assertTrue(xml.contains("<![CDATA[a <b> & \"c\"]]>"), xml);

        Element back = (Element)read(xml, "Domain1");
        assertEquals(element.getIdentity().getName(), back.getIdentity().getName());
        assertEquals("MF_CONTAINER", back.getIdentity().getType());
        assertEquals("2.0", back.getIdentity().getReleaseVersion());
        // createDelta returns null when the two attribute sets do not differ, so null here means
        // every attribute, escaped ones included, round-tripped.
        assertNull(Util.createDelta(element.getAttributes(), null, back.getAttributes(), null));
    }

    @Test
    public void aDocumentOfAnotherDomainOrWithDirectoriesIsRefused() throws Exception
    {
        XMLElementWriter writer = new XMLElementWriter("Domain1");
        writer.writeElement(ElementTest.sample());
        String xml = writer.getXML();
        SAXException foreign = assertThrows(SAXException.class, () -> read(xml, "Domain2"));
        // A domain mismatch surfaces as a SAXException that wraps an InvalidXMLException.
        assertTrue(foreign.getException() instanceof InvalidXMLException);

        XMLElementWriter withDirectory = new XMLElementWriter("Domain1");
        // Even in the matching domain, a document that holds a directory entry is refused.
        withDirectory.writeDirectory("/dir");
        assertThrows(SAXException.class, () -> read(withDirectory.getXML(), "Domain1"));
    }

    @Test
    public void aDocumentWithADoctypeIsRefused() throws Exception
    {
        File dtd = File.createTempFile("entities", ".dtd");
        dtd.deleteOnExit();
        Files.writeString(dtd.toPath(), "<!ENTITY v \"from the file\">");
        // The parameter entity would load an entity declaration from the temp file; the read must
        // fail with a SAXException rather than expand &v; in the attribute value.
        String xml = "<!DOCTYPE Domain [<!ENTITY % p SYSTEM \"" + dtd.toURI() + "\"> %p;]>"
            + "<Domain xmlns=\"http://www.bradetec.com/mf\" name=\"Domain1\"><ConfigElement>"
            + "<ElementID name=\"/dir/e1\" type=\"T\" releaseVersion=\"1\"/>"
            + "<AttributeSet><Attribute name=\"V\" type=\"string\" value=\"&v;\"/></AttributeSet></ConfigElement></Domain>";
        assertThrows(SAXException.class, () -> read(xml, "Domain1"));
    }
}
