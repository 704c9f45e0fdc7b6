/*
 * Tests View on a view element that is read from the view.xml resource beside the View class and
 * then passed through ElementTest.store. Folders and links are created, found by path and by
 * linked object name, renamed and unlinked. The changes then reach a second copy of the stored
 * element through the delta that doneUpdate returns. storedViewElement is the setup each test
 * calls, and it checks that the parsed element passes View.validateView; the last test shows that
 * an extra attribute, or an element that is no view, fails that check.
 */
package com.bradetec.mf.common.view.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IDeltaElement;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.ElementTest;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IFolder;
import com.bradetec.mf.common.view.ILink;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.common.view.ViewException;
import com.bradetec.mf.common.xml.XMLTest;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

public class ViewTest
{
    static Element storedViewElement() throws Exception
    {
        // The resource is looked up relative to View's package, and its bytes are decoded as UTF-8
        // before parsing.
        String xml = new String(View.class.getResourceAsStream("view.xml").readAllBytes(), StandardCharsets.UTF_8);
        // A null domain lets XMLTest.read accept the element whatever domain the document names.
        Element element = (Element)XMLTest.read(xml, null);
        assertEquals(IView.VIEW_ELEMENT, element.getIdentity().getName());
        assertTrue(View.validateView(element));
        // Every test works on the element that ElementTest.store returns, not on the one just
        // parsed.
        return ElementTest.store(element);
    }

    @Test
    public void foldersAndLinksAreCreatedFoundRenamedAndUnlinked() throws Exception
    {
        Element stored = storedViewElement();
        View view = new View(stored);
        IFolder containers = view.getRootFolder().createFolder("Containers");
        ILink link = containers.link("ct1", "/containers/abc");
        link.getAttributes().setAttribute("ELEMENT_TYPE", "MF_CONTAINER");
        // Link attributes accept only names that the link attribute set type holds, so an unknown
        // name is refused; the next lines show that this set type cannot be extended.
        assertThrows(AttributeSetTypeException.class, () -> link.getAttributes().setAttribute("NOPE", "x"));
        assertThrows(ViewException.class, () -> containers.createFolder("ct1"));
        // A folder refuses a folder name that a link in it already uses, and it refuses a link
        // name containing '$'.
        assertThrows(ViewException.class, () -> containers.link("a$b", "/x"));
        assertThrows(ReadOnlyException.class, () -> view.getLinkAttributeSetType().addAttributeName("X"));
        assertArrayEquals(new String[] {"Containers"}, view.getRootFolder().list());
        assertArrayEquals(new String[] {"ct1"}, containers.list());

        ILink found = (ILink)view.getElement("/Containers/ct1");
        assertEquals("/containers/abc", found.getLinkedObjectName());
        assertEquals("MF_CONTAINER", found.getAttributes().getAttribute("ELEMENT_TYPE"));
        // An attribute that the set type defines but nobody set reads back as the empty string,
        // not null.
        assertEquals("", found.getAttributes().getAttribute("IS_TEMPLATE"));

        // After the rename, lookupLink, which maps a linked object name to the view paths that
        // link it, reports the new path only.
        view.rename("/Containers/ct1", "/Containers/ct2");
        assertArrayEquals(new String[] {"/Containers/ct2"}, view.lookupLink("/containers/abc"));
        assertEquals("MF_CONTAINER", ((ILink)view.getElement("/Containers/ct2")).getAttributes().getAttribute("ELEMENT_TYPE"));
        assertThrows(ViewException.class, () -> view.getElement("/Containers/ct1"));
        assertThrows(ViewException.class, () -> view.getElement("/NoSuch/ct1"));
        // Renaming fails once the source path no longer exists.
        assertThrows(ViewException.class, () -> view.rename("/Containers/ct1", "/ct3"));
        assertArrayEquals(new String[] {"Containers"}, view.getRootFolder().list());
        // The element the view was built on still validates after all these edits.
        assertTrue(View.validateView(stored));

        // The change reaches another copy of the stored view through its delta.
        assertTrue(view.isDirty());
        // doneUpdate returns the edits as a delta; applying it to a freshly loaded copy must
        // reproduce the folder and the renamed link there.
        IDeltaView delta = view.doneUpdate();
        Element other = storedViewElement();
        other.doApplyDelta((IDeltaElement)delta.getDeltaElement());
        View otherView = new View(other);
        assertArrayEquals(new String[] {"/Containers/ct2"}, otherView.lookupLink("/containers/abc"));

        IFolder folder = (IFolder)otherView.getElement("/Containers");
        folder.unlink("ct2");
        // Once the last link to an object is gone, lookupLink returns an empty array, and a second
        // unlink of the same name fails.
        assertEquals(0, otherView.lookupLink("/containers/abc").length);
        assertThrows(ViewException.class, () -> folder.unlink("ct2"));
    }

    @Test
    public void attributeNamesAfterTheReadOnlyMarkAreListed() throws Exception
    {
        // Lists the folder attribute set type's attribute names after a name is appended to it.
        Element element = storedViewElement();
        ((IAttributeList)element.getAttributes().getAttribute(ViewConstants.FOLDER_ATTRIBUTESSETTYPE)).addStringItem("OWNER");
        // Only the name appended here comes back from getAttributeNames, so the list's earlier
        // items are not reported.
        assertArrayEquals(new String[] {"OWNER"}, new View(element).getFolderAttributeSetType().getAttributeNames());
    }

    @Test
    public void aViewElementWithOtherValuesIsNotValid() throws Exception
    {
        Element element = storedViewElement();
        // A single extra attribute is enough for View.validateView to reject the element, and
        // ElementTest's sample element is rejected as well.
        element.getAttributes().setLongAttribute("COUNT", 1L);
        assertFalse(View.validateView(element));
        assertFalse(View.validateView(ElementTest.sample()));
    }
}
