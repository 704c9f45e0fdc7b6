package com.bradetec.mf.jmx.client;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IElementChangeHandler;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.impl.DeltaElement;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.Util;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.ILink;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.framework.StandInDomain;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Directory Service's admin API through DirectoryServiceProxy against the stand-in domain, one
 * test for each of its jobs, then the rules they rest on. Each test works in a directory of its own.
 */
public class DirectoryServiceProxyTest
{
    private static StandInDomain s_domain;
    private static JMSConnectorClient s_connector;
    private static JMSConnectorClient s_otherConnector;
    private static IDirectoryAdminService ds;
    private static IDirectoryAdminService other;   // another client of the same DS
    private static int s_count;
    private String dir;

    @BeforeAll
    public static void connect() throws Exception
    {
        int port = TestConnections.freePort();
        s_domain = StandInDomain.start("Domain1", port, new String[] {"Container1"}, "admin", "secret");
        s_connector = TestConnections.connect("tcp://localhost:" + port, "admin", "secret", 5000);
        s_otherConnector = TestConnections.connect("tcp://localhost:" + port, "admin", "secret", 5000);
        ObjectName name = new ObjectName("Domain1.DIRECTORY SERVICE:ID=DIRECTORY SERVICE");
        ds = new DirectoryServiceProxy(s_connector, name);
        other = new DirectoryServiceProxy(s_otherConnector, name);
    }

    @AfterAll
    public static void disconnect() throws Exception
    {
        s_connector.disconnect();
        s_otherConnector.disconnect();
        s_domain.stop();
    }

    @BeforeEach
    public void createDirectory() throws Exception
    {
        dir = "/t" + ++s_count;
        ds.createDirectory(dir);
    }

    private String d(String name)
    {
        return dir + name;
    }

    private static Element element(String name, int value) throws Exception
    {
        Element element = (Element)ElementFactory.createElement(name, "MF_CONTAINER", "2.0");
        element.getAttributes().setIntegerAttribute("I", value);
        element.getAttributes().createAttributeSet("SET").setStringAttribute("S", "s" + value);
        return element;
    }

    /** Stores a new element and returns its next, writable version. */
    private Element store(String name, int value) throws Exception
    {
        Element element = element(name, value);
        return (Element)element.getNextVersion(ds.setElement(element.doneUpdate(), null));
    }

    private static boolean equal(IDirElement a, IDirElement b)
    {
        return Util.equal(a.getAttributes(), b.getAttributes());
    }

    private static String[] names(IIdentity[] ids)
    {
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            names[i] = ids[i].getName();
        return names;
    }

    @Test
    public void directoriesAndElementsAreStoredListedAndRead() throws Exception
    {
        ds.createDirectory(d("/sub"));
        assertArrayEquals(new String[] {d("/sub")}, names(ds.listDirectories(dir)));
        Element e1 = element(d("/e1"), 1);
        INextVersionToken token = ds.setElement(e1.doneUpdate(), null);
        Element e2 = element(d("/sub/e2"), 2);
        Element e3 = element(d("/sub/e3"), 3);
        ds.setElements(new Element[] {(Element)e2.doneUpdate(), (Element)e3.doneUpdate()}, new String[0], null);

        IDirElement read = ds.getElement(d("/e1"), false);
        assertTrue(equal(e1, read) && read.isReadOnly());
        assertEquals(1, read.getIdentity().getVersion());
        assertTrue(read.getIdentity().getCreationTimestamp() > 0);
        assertEquals(read.getIdentity().getCreationTimestamp(), e1.getNextVersion(token).getIdentity().getCreationTimestamp());

        Query query = new Query().setFrom(new FromDirectory(dir)).setWhere(new Where(new BooleanExpression[]
            {new EqualExpression(new AttributeName("SET").setNextComponent("S"), "s3")}));
        assertEquals(0, ds.getElements(query, false).length);
        IDirElement[] found = ds.getElements(query, true);
        assertTrue(found.length == 1 && equal(e3, found[0]));
        assertEquals(1, ds.getAllElements(dir, false).length);
        assertEquals(3, ds.getAllElements(dir, true).length);

        assertArrayEquals(new String[] {d("/sub"), d("/e1")}, names(ds.listAll(dir)));
        assertArrayEquals(new String[] {d("/sub/e2"), d("/sub/e3")}, names(ds.listElements(d("/sub"))));
        assertTrue(ds.getIdentity(d("/sub")) instanceof IDirIdentity);
        assertEquals("MF_CONTAINER", ((IElementIdentity)ds.getIdentity(d("/sub/e2"))).getType());
        assertNull(ds.getIdentity(d("/none")));
        assertNull(ds.getElement(d("/none"), false));
    }

    @Test
    public void anElementIsUpdatedThroughItsDeltaAndDeletedWithItsDirectory() throws Exception
    {
        Element e1 = store(d("/e1"), 1);
        e1.getAttributes().setIntegerAttribute("I", 2);
        Element next = (Element)e1.getNextVersion(ds.setElement(e1.doneUpdate(), null));
        IDirElement read = ds.getElement(d("/e1"), false);
        assertEquals(2, read.getIdentity().getVersion());
        assertEquals(2, read.getAttributes().getAttribute("I"));
        assertEquals(2, next.getIdentity().getVersion());
        next.getAttributes().setIntegerAttribute("I", 3);
        ds.setElement(next.doneUpdate(), null);
        assertEquals(3, ds.getElement(d("/e1"), false).getIdentity().getVersion());

        IElementIdentity deleted = ds.deleteElement(d("/e1"), null);
        assertEquals(3, deleted.getVersion());
        assertNull(ds.getElement(d("/e1"), false));

        // setElements deletes the elements named with it; deleteDirectory takes all it holds
        ds.createDirectory(d("/sub"));
        store(d("/sub/e2"), 2);
        store(d("/sub/e3"), 3);
        ds.setElements(new Element[0], new String[] {d("/sub/e3")}, null);
        assertArrayEquals(new String[] {d("/sub/e2")}, names(ds.listElements(d("/sub"))));
        ds.deleteDirectory(dir);
        assertNull(ds.getIdentity(d("/sub/e2")));
        assertNull(ds.getIdentity(d("/sub")));
        assertNull(ds.getIdentity(dir));
    }

    @Test
    public void staleMissingAndTakenNamesAreRefused() throws Exception
    {
        Element e1 = store(d("/e1"), 1);
        Element stale = (Element)e1.createClone();
        stale.setReadOnly(false);
        e1.getAttributes().setIntegerAttribute("I", 2);
        ds.setElement(e1.doneUpdate(), null);
        stale.getAttributes().setIntegerAttribute("I", 5);
        DeltaElement staleDelta = (DeltaElement)stale.doneUpdate();
        assertThrows(VersionOutofSyncException.class, () -> ds.setElement(staleDelta, null));
        assertEquals(2, ds.getElement(d("/e1"), false).getAttributes().getAttribute("I"));

        // a delta of an element deleted and made again is stale too: its creation stamp differs
        ds.deleteElement(d("/e1"), null);
        assertThrows(DirectoryServiceException.class, () -> ds.setElement(staleDelta, null));
        store(d("/e1"), 1);
        assertThrows(VersionOutofSyncException.class, () -> ds.setElement(staleDelta, null));

        assertThrows(DirectoryServiceException.class, () -> ds.deleteElement(d("/none"), null));
        assertThrows(DirectoryServiceException.class, () -> ds.setElement(element(d("/e1"), 1).doneUpdate(), null));
        assertThrows(DirectoryServiceException.class, () -> ds.setElement(element("/none/e", 1).doneUpdate(), null));
        assertThrows(DirectoryServiceException.class, () -> ds.setElement(element(dir, 1).doneUpdate(), null));
        assertThrows(DirectoryServiceException.class, () -> ds.createDirectory(d("/e1")));
        assertThrows(DirectoryServiceException.class, () -> ds.createDirectory(dir));
        assertThrows(DirectoryServiceException.class, () -> ds.createDirectory("/none/sub"));
        assertThrows(DirectoryServiceException.class, () -> ds.listAll("/none"));
        assertThrows(DirectoryServiceException.class, () -> ds.deleteDirectory("/none"));
        assertThrows(DirectoryServiceException.class, () -> ds.exportElementToXML(d("/none")));

        // a refused step changes nothing: the element stored before the failing one is not kept
        Element e4 = element(d("/e4"), 4);
        assertThrows(DirectoryServiceException.class, () -> ds.setElements(
            new Element[] {(Element)e4.doneUpdate(), (Element)element(d("/e1"), 1).doneUpdate()}, null, null));
        assertNull(ds.getElement(d("/e4"), false));
    }

    @Test
    public void theViewIsReadChangedAndStored() throws Exception
    {
        IView view = ds.getView();
        view.getRootFolder().createFolder("Containers").link("ct1", d("/e1"))
            .getAttributes().setAttribute("ELEMENT_TYPE", "MF_CONTAINER");
        IView stored = ds.setView(view.doneUpdate());
        assertEquals("MF_CONTAINER", ((ILink)stored.getElement("/Containers/ct1")).getAttributes().getAttribute("ELEMENT_TYPE"));
        assertArrayEquals(new String[] {"/Containers/ct1"}, ds.getView().lookupLink(d("/e1")));

        // the view changed with an element, in one step, and its next version got from the token
        IView current = ds.getView();
        current.getRootFolder().createFolder("Other");
        IDeltaView change = current.doneUpdate();
        IView next = current.getNextVersion(ds.setElement(element(d("/e1"), 1).doneUpdate(), change));
        assertArrayEquals(new String[] {"Containers", "Other"}, ds.getView().getRootFolder().list());
        next.getRootFolder().createFolder("Third");
        INextVersionToken token = ds.setViewGetToken(next.doneUpdate());
        assertEquals(4, next.getNextVersion(token).getIdentity().getVersion());
        assertEquals(3, ds.getView().getRootFolder().list().length);

        // a stale view delta is refused, and the element stored with it is not kept
        assertThrows(VersionOutofSyncException.class, () -> ds.setView(change));
        assertThrows(VersionOutofSyncException.class, () -> ds.setElement(element(d("/e2"), 2).doneUpdate(), change));
        assertNull(ds.getElement(d("/e2"), false));
    }

    @Test
    public void anElementIsClonedWithAndWithoutItsBlob() throws Exception
    {
        Element e1 = element(d("/e1"), 1);
        ds.attachBlob(e1.doneUpdate(), new byte[] {1, 2, 3}, null);
        IDirElement plain = ds.cloneElement(d("/e1"), d("/c1"), null);
        assertTrue(equal(e1, plain) && plain.getIdentity().getName().equals(d("/c1")));
        assertNull(ds.getBlob(d("/c1"), true));
        ds.cloneElement(d("/e1"), d("/c2"), true, null);
        assertArrayEquals(new byte[] {1, 2, 3}, ds.getBlob(d("/c2"), true).getBlobBytes());

        // a clone of a changed version: the stored element stays as it is
        Element changed = (Element)ds.getElement(d("/e1"), false).createWritableClone();
        changed.getAttributes().setIntegerAttribute("I", 9);
        IDirElement c3 = ds.cloneElement(changed.doneUpdate(), d("/c3"), null);
        assertEquals(9, ds.getElement(d("/c3"), false).getAttributes().getAttribute("I"));
        assertEquals(1, c3.getIdentity().getVersion());
        assertEquals(1, ds.getElement(d("/e1"), false).getAttributes().getAttribute("I"));
        assertThrows(DirectoryServiceException.class, () -> ds.cloneElement(d("/e1"), d("/c1"), null));
        assertThrows(DirectoryServiceException.class, () -> ds.cloneElement(d("/none"), d("/c4"), null));
    }

    @Test
    public void anElementIsSubclassedAndUnsubclassed() throws Exception
    {
        Element template = element(d("/template"), 1);
        template.setTemplate();
        Element next = (Element)template.getNextVersion(ds.setElement(template.doneUpdate(), null));
        next.getAttributes().setIntegerAttribute("I", 2);
        DeltaElement subclassing = (DeltaElement)next.doneUpdateForSubclassing();
        IDirElement sub = ds.subclassElement(subclassing, d("/sub"), null);

        Element read = (Element)ds.getElement(d("/sub"), false);
        assertTrue(equal(sub, read) && read.isSubclassedElement() && !read.isTemplate());
        assertEquals(2, read.getAttributes().getAttribute("I"));
        assertEquals(d("/template"), read.getSuperElementName());
        assertFalse(((DeltaElement)read.getSubclassingDelta()).inSuperElement(new AttributeName("I")));
        assertTrue(((DeltaElement)read.getSubclassingDelta()).inSuperElement(new AttributeName("SET")));
        Element sup = (Element)ds.getElement(d("/template"), false);
        assertTrue(sup.isSuperElement() && sup.isTemplate());
        assertEquals(1, sup.getAttributes().getAttribute("I"));
        assertArrayEquals(new String[] {d("/sub")}, sup.getSubclassedList());

        ds.unSubclassElement(d("/sub"), null);
        read = (Element)ds.getElement(d("/sub"), false);
        assertFalse(read.isSubclassedElement());
        assertNull(read.getSuperElementName());
        assertEquals(2, read.getAttributes().getAttribute("I"));
        assertFalse(((Element)ds.getElement(d("/template"), false)).isSuperElement());
        assertThrows(DirectoryServiceException.class, () -> ds.unSubclassElement(d("/sub"), null));
        // the delta it was made from is stale now
        assertThrows(VersionOutofSyncException.class, () -> ds.subclassElement(subclassing, d("/sub2"), null));
    }

    @Test
    public void aBlobIsAttachedReadAndDetached() throws Exception
    {
        Element e1 = store(d("/e1"), 1);
        e1.getAttributes().setIntegerAttribute("I", 2);
        ds.attachBlob(e1.doneUpdate(), new byte[] {7, 8}, null);
        assertArrayEquals(new byte[] {7, 8}, ds.getBlob(d("/e1"), true).getBlobBytes());
        assertEquals(2, ((IDirElement)ds.getBlob(d("/e1"), true).getElement()).getAttributes().getAttribute("I"));
        Element next = (Element)ds.getElement(d("/e1"), false).createWritableClone();
        DeltaElement handle = (DeltaElement)next.doneUpdate();
        ds.detachBlob(handle, null);
        assertNull(ds.getBlob(d("/e1"), true));
        assertEquals(3, ds.getElement(d("/e1"), false).getIdentity().getVersion());
        assertThrows(DirectoryServiceException.class, () -> ds.detachBlob(handle, null));
    }

    @Test
    public void elementsAndDirectoriesAreExportedAndImported() throws Exception
    {
        ds.createDirectory(d("/sub"));
        Element e1 = store(d("/e1"), 1);
        Element e2 = store(d("/sub/e2"), 2);
        String elementXML = ds.exportElementToXML(d("/e1"));
        String directoryXML = ds.exportDirectoryToXML(dir);
        ds.deleteDirectory(dir);

        ds.importFromXML(directoryXML);
        assertTrue(equal(e1, ds.getElement(d("/e1"), false)) && equal(e2, ds.getElement(d("/sub/e2"), false)));
        ds.deleteElement(d("/e1"), null);
        ds.importFromXML(elementXML);
        assertTrue(equal(e1, ds.getElement(d("/e1"), false)));

        // an element imported over a stored one replaces it as its next version
        BlockingQueue changes = new LinkedBlockingQueue();
        IElementChangeHandler handler = changes::add;
        other.registerElementChangeHandler(d("/e1"), handler);
        ds.importFromXML(elementXML);
        assertEquals(2, ds.getElement(d("/e1"), false).getIdentity().getVersion());
        assertEquals(3, take(changes).getChangeType());
        other.unregisterElementChangeHandler(d("/e1"), handler);

        assertThrows(InvalidXMLException.class, () -> ds.importFromXML(directoryXML.replace("Domain1", "Domain2")));
        assertThrows(InvalidXMLException.class, () -> ds.importFromXML("<Domain"));
    }

    private static IElementChange take(BlockingQueue changes) throws InterruptedException
    {
        IElementChange change = (IElementChange)changes.poll(5, TimeUnit.SECONDS);
        assertNotNull(change, "no change heard");
        return change;
    }

    @Test
    public void changeHandlersHearChangesOfAnotherClientUntilUnregistered() throws Exception
    {
        BlockingQueue named = new LinkedBlockingQueue();
        BlockingQueue all = new LinkedBlockingQueue();
        BlockingQueue marker = new LinkedBlockingQueue();
        IElementChangeHandler namedHandler = named::add;
        IElementChangeHandler allHandler = all::add;
        IElementChangeHandler markerHandler = marker::add;
        ds.registerElementChangeHandler(d("/e1"), namedHandler);
        ds.registerElementChangeHandler(allHandler);
        ds.registerElementChangeHandler(d("/e2"), markerHandler);

        Element e1 = element(d("/e1"), 1);
        e1 = (Element)e1.getNextVersion(other.setElement(e1.doneUpdate(), null));
        e1.getAttributes().setIntegerAttribute("I", 2);
        other.setElement(e1.doneUpdate(), null);
        other.deleteElement(d("/e1"), null);
        for (short type = 0; type < 3; type++)
        {
            IElementChange change = take(named);
            assertEquals(type, change.getChangeType());
            assertEquals(d("/e1"), change.getElement().getIdentity().getName());
            assertEquals(type, take(all).getChangeType());
        }

        // the changes come in order: once the marker hears the second one, the first has come
        ds.unregisterElementChangeHandler(d("/e1"), namedHandler);
        ds.unregisterElementChangeHandler(allHandler);
        other.setElement(element(d("/e1"), 1).doneUpdate(), null);
        other.setElement(element(d("/e2"), 2).doneUpdate(), null);
        assertEquals(d("/e2"), take(marker).getElement().getIdentity().getName());
        assertTrue(named.isEmpty() && all.isEmpty());
        ds.unregisterElementChangeHandler(d("/e2"), markerHandler);
    }

    @Test
    public void theBackupFlagAndTheVersionAreRead() throws Exception
    {
        assertTrue(ds.getOnlineBackupEnabled());
        ds.setOnlineBackupEnabled(false);
        assertFalse(ds.getOnlineBackupEnabled());
        ds.setBackupState(false);
        assertTrue(ds.getOnlineBackupEnabled());
        assertEquals(1, ds.getDirectoryServiceVersion());
        assertEquals("Domain1", ds.getDomain());
    }
}
