/*
 * Drives IDirectoryAdminService through DirectoryServiceProxy over two JMSConnectorClient
 * connections to one StandInDomain that is started once for the class and stopped after it. ds and
 * other are proxies on the same directory service, so changes made through other can be heard by
 * handlers registered on ds. Before each test, createDirectory makes a fresh directory /t1, /t2,
 * and so on, and d prefixes names with it so the tests never share elements. One test covers
 * versioned updates and the refusal of a stale delta; the other covers change handlers and their
 * unregistration.
 */
package com.bradetec.mf.jmx.client;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IElementChangeHandler;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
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
 * The Directory Service's admin API through DirectoryServiceProxy against the stand-in domain: one
 * short test of its job, then its change handlers. Each test works in a directory of its own.
 */
public class DirectoryServiceProxyTest
{
    private static StandInDomain s_domain;
    private static JMSConnectorClient s_connector;
    private static JMSConnectorClient s_otherConnector;
    private static IDirectoryAdminService ds;
    private static IDirectoryAdminService other;   // another client of the same DS
    /**
     * Static because JUnit makes a new instance for each test, while the directory names must stay
     * unique across the class.
     */
    private static int s_count;
    private String dir;

    @BeforeAll
    public static void connect() throws Exception
    {
        // Both connections and the domain use the same free port; each connection waits up to 5000
        // ms to connect and for each request.
        int port = TestConnections.freePort();
        s_domain = StandInDomain.start("Domain1", port, new String[] {"Container1"}, "admin", "secret");
        s_connector = TestConnections.connect("tcp://localhost:" + port, "admin", "secret", 5000);
        s_otherConnector = TestConnections.connect("tcp://localhost:" + port, "admin", "secret", 5000);
        // The directory service's MBean name in Domain1, which both proxies target.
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
        // Pre-increment, so the first test's directory is /t1.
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
        // setElement stores the new element's delta, and its result, passed to getNextVersion,
        // yields the copy to edit for the following update.
        return (Element)element.getNextVersion(ds.setElement(element.doneUpdate(), null));
    }

    @Test
    public void anElementIsStoredReadAndUpdatedThroughItsDeltaAndAStaleDeltaIsRefused() throws Exception
    {
        Element e1 = store(d("/e1"), 1);
        // The clone is taken while the stored version is 1 and made writable, so any delta built
        // from it later is based on a superseded version.
        Element stale = (Element)e1.createClone();
        stale.setReadOnly(false);
        e1.getAttributes().setIntegerAttribute("I", 2);
        Element next = (Element)e1.getNextVersion(ds.setElement(e1.doneUpdate(), null));
        IDirElement read = ds.getElement(d("/e1"), false);
        assertEquals(2, read.getIdentity().getVersion());
        assertEquals(2, read.getAttributes().getAttribute("I"));
        assertEquals(2, next.getIdentity().getVersion());

        stale.getAttributes().setIntegerAttribute("I", 5);
        assertThrows(VersionOutofSyncException.class, () -> ds.setElement(stale.doneUpdate(), null));
        assertEquals(2, ds.getElement(d("/e1"), false).getAttributes().getAttribute("I"));
    }

    private static IElementChange take(BlockingQueue changes) throws InterruptedException
    {
        // Waits at most 5 seconds; a null result means no change arrived and fails the test.
        IElementChange change = (IElementChange)changes.poll(5, TimeUnit.SECONDS);
        assertNotNull(change, "no change heard");
        return change;
    }

    @Test
    public void changeHandlersHearChangesOfAnotherClientUntilUnregistered() throws Exception
    {
        // Each handler is a method reference that adds every change it hears to its own queue.
        BlockingQueue named = new LinkedBlockingQueue();
        BlockingQueue all = new LinkedBlockingQueue();
        BlockingQueue marker = new LinkedBlockingQueue();
        IElementChangeHandler namedHandler = named::add;
        IElementChangeHandler allHandler = all::add;
        IElementChangeHandler markerHandler = marker::add;
        ds.registerElementChangeHandler(d("/e1"), namedHandler);
        ds.registerElementChangeHandler(allHandler);
        // The marker handler on /e2 serves only to show when later changes have been delivered.
        ds.registerElementChangeHandler(d("/e2"), markerHandler);

        Element e1 = element(d("/e1"), 1);
        // Create, update and delete of /e1 go through the other client, producing three changes.
        e1 = (Element)e1.getNextVersion(other.setElement(e1.doneUpdate(), null));
        e1.getAttributes().setIntegerAttribute("I", 2);
        other.setElement(e1.doneUpdate(), null);
        other.deleteElement(d("/e1"), null);
        // Both the named and the catch-all handler must hear change types 0, 1 and 2 in this
        // order, one for each step above, all naming /e1.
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
        // /e1 is stored anew from a fresh element, since the delete above left the directory
        // without it.
        other.setElement(element(d("/e1"), 1).doneUpdate(), null);
        other.setElement(element(d("/e2"), 2).doneUpdate(), null);
        assertEquals(d("/e2"), take(marker).getElement().getIdentity().getName());
        assertTrue(named.isEmpty() && all.isEmpty());
        // The marker handler is removed so that it does not outlive this test.
        ds.unregisterElementChangeHandler(d("/e2"), markerHandler);
    }
}
