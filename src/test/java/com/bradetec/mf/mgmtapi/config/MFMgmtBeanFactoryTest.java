/*
 * Exercises MFMgmtBeanFactory against one StandInDomain for the whole class. s_writer creates,
 * edits, saves and deletes beans, and s_reader, a second factory on the same domain, reads them
 * back to show the saves reached the directory. The tests cover containers, activation daemons,
 * agent managers, directory services, component and container collections, and authentication
 * domains with their users and groups, then the view shared between factories and the other ways
 * to connect. Since both factories are shared, each test deletes what it saved, and eventually
 * polls for view results that reach the reader only later.
 */
package com.bradetec.mf.mgmtapi.config;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.common.xml.XMLTest;
import com.bradetec.mf.framework.StandInDomain;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.jmx.client.TestConnections;
import com.bradetec.mf.mgmtapi.config.constants.IContainerConstants;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationDomainBean;
import com.bradetec.mx.config.ViewProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The configuration API: beans saved through one factory connected to a stand-in domain, read back
 * through a second one, and deleted.
 */
class MFMgmtBeanFactoryTest
{
    private static StandInDomain s_domain;
    private static String s_url;
    private static MFMgmtBeanFactory s_writer;
    private static MFMgmtBeanFactory s_reader;

    @BeforeAll
    static void start() throws Exception
    {
        int port = TestConnections.freePort();
        // Starts Domain1 with one container, Container1, accepting the admin user and password
        // that both factories connect with.
        s_domain = StandInDomain.start("Domain1", port, new String[] {"Container1"}, "admin", "secret");
        s_url = "tcp://localhost:" + port;
        s_writer = connect();
        s_reader = connect();
    }

    static MFMgmtBeanFactory connect() throws MgmtException
    {
        MFMgmtBeanFactory factory = new MFMgmtBeanFactory();
        // Connects by domain name and broker URL with those credentials.
        factory.connect("Domain1", s_url, "admin", "secret");
        return factory;
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Both factories disconnect before the domain they use is stopped.
        s_writer.disconnect();
        s_reader.disconnect();
        s_domain.stop();
    }

    static void eventually(BooleanSupplier condition) throws InterruptedException
    {
        // Polls up to 50 times, 100 ms apart, or about 5 seconds, then asserts once more so a
        // condition that never holds fails the test.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void containersAreEditedSavedReadBackAndDeleted() throws Exception
    {
        // The container name comes from the last path segment and the domain from the factory; the
        // domain name cannot be changed.
        IContainerBean container = s_writer.createContainerBean("/Containers/ct1");
        assertEquals("ct1", container.getContainerName());
        assertEquals("Domain1", container.getDomainName());
        assertThrows(MgmtException.class, () -> container.setDomainName("Other"));
        // A new bean carries its schema defaults, and getLogFile returns the given default while
        // no log file is set.
        assertEquals(IContainerConstants.CLASSNAME_FIXED, container.getClassname());
        assertEquals(IContainerConstants.MAX_THREADS_DEFAULT, container.getMaxThreads());
        assertEquals(IContainerConstants.CONNECTIONURLS_DEFAULT, container.getConnection().getConnectionURLs());
        assertEquals("none", container.getLogFile("none"));

        IDirectoryServiceBean ds = s_writer.createDirectoryServiceBean("/DirectoryServices/ds1");
        // The directory service is saved first so that the container's startup entry can refer to
        // it.
        s_writer.saveDirectoryServiceBean(ds);
        container.setMaxThreads(7);
        container.getConnection().setConnectionURLs(s_url);
        container.getMonitoring().setStatusPollInterval(5);
        container.getCache().setCacheDirectory("cache");
        IContainerBean.IStartupParams entry = container.getComponents().createEntry();
        entry.setConfigRef(ds);
        entry.setAutoStart(true);
        container.getComponents().addEntry("DS", entry);
        s_writer.saveContainerBean(container);
        assertTrue(s_writer.getContainerBeanNames().contains("/Containers/ct1"));
        // Creating a bean under a name that is already saved fails.
        assertThrows(MgmtException.class, () -> s_writer.createContainerBean("/Containers/ct1"));

        IContainerBean read = s_reader.getContainerBean("/Containers/ct1");
        assertEquals(7, read.getMaxThreads());
        assertEquals(s_url, read.getConnection().getConnectionURLs());
        assertEquals(5, read.getMonitoring().getStatusPollInterval());
        assertEquals("cache", read.getCache().getCacheDirectory());
        IContainerBean.IStartupParams readEntry = read.getComponents().getEntry("DS");
        assertTrue(readEntry.getAutoStart());
        // The startup entry's reference reads back as a directory service bean with the same name.
        assertTrue(readEntry.getConfigRef() instanceof IDirectoryServiceBean);
        assertEquals(ds.getConfigBeanName(), readEntry.getConfigRef().getConfigBeanName());

        // A saved bean is saved again, twice.
        read.setMaxThreads(9);
        // The bean that was read is saved twice in a row; the boot file generated after that,
        // parsed in Domain1, holds both changes and the bean's name.
        s_reader.saveContainerBean(read);
        read.setLogToFile(false);
        s_reader.saveContainerBean(read);
        IDirElement boot = XMLTest.read(read.generateBootFile(), "Domain1");
        assertEquals(9, boot.getAttributes().getAttribute("MAX_THREADS"));
        assertEquals(Boolean.FALSE, boot.getAttributes().getAttribute("LOG_TO_FILE"));
        assertEquals(read.getConfigBeanName(), boot.getIdentity().getName());

        // A bean's maps are live through their entries too.
        IContainerBean other = s_writer.createContainerBean("/Containers/ct9");
        // Gets the REQUEST_TIMEOUT entry of the raw CONNECTION map; setValue on that entry must
        // show through the typed getter.
        Map.Entry timeout = (Map.Entry)((Map)other.getConfigBean().getAttribute("CONNECTION")).entrySet().stream()
            .filter(e -> ((Map.Entry)e).getKey().equals("REQUEST_TIMEOUT")).findFirst().get();
        timeout.setValue(Integer.valueOf(60));
        assertEquals(60, other.getConnection().getRequestTimeout());
        ((Map)other.getConfigBean().getAttribute("CACHE")).clear();
        assertTrue(((Map)other.getConfigBean().getAttribute("CACHE")).isEmpty());

        // ct9 was never saved, so only the saved container and directory service are deleted.
        s_writer.deleteContainerBean(container);
        s_writer.deleteDirectoryServiceBean(ds);
        assertFalse(s_reader.getContainerBeanNames().contains("/Containers/ct1"));
        assertThrows(MgmtException.class, () -> s_reader.getContainerBean("/Containers/ct1"));
    }

    @Test
    void aBeanIsSavedOnlyWhenItIsCompleteAgainstItsSchema() throws Exception
    {
        IContainerBean container = s_writer.createContainerBean("/Containers/incomplete");
        // Without a required attribute the save fails, with a message naming that attribute.
        container.removeAttribute("LOG_TO_FILE");
        assertTrue(assertThrows(MgmtException.class, () -> s_writer.saveContainerBean(container)).getMessage().contains("LOG_TO_FILE"));
        container.setLogToFile(true);
        // A string where the schema expects a number also makes the save fail.
        container.setStringAttribute("MAX_THREADS", "many");
        assertThrows(MgmtException.class, () -> s_writer.saveContainerBean(container));
        // Neither attempt saved anything, so the path has no view entry.
        assertNull(s_reader.viewToConfig("/Containers/incomplete"));
    }

    @Test
    void activationDaemonsKeepTheirContainersAndSchedules() throws Exception
    {
        IActivationDaemonBean daemon = s_writer.createActivationDaemonBean("/Daemons/ad1");
        // A child entry is built with its schedule list attached through setSchedules, then added
        // under the key Container1.
        IActivationDaemonBean.IChildType child = daemon.getContainers().createContainer();
        child.setRetryTimes(3);
        IActivationDaemonBean.IScheduleList schedules = child.createSchedules();
        IActivationDaemonBean.IScheduleType schedule = schedules.createSchedule();
        schedule.setOccursValue("12:30");
        schedule.setOccursType("daily");
        schedules.addSchedule(schedule);
        child.setSchedules(schedules);
        daemon.getContainers().addContainer("Container1", child);
        s_writer.saveActivationDaemonBean(daemon);

        IActivationDaemonBean read = s_reader.getActivationDaemonBean("/Daemons/ad1");
        assertEquals(List.of("Container1"), read.getContainers().getKeyNames());
        IActivationDaemonBean.IChildType readChild = read.getContainers().getContainer("Container1");
        assertEquals(3, readChild.getRetryTimes());
        assertEquals(1, readChild.getSchedules().getCount());
        assertEquals("daily", readChild.getSchedules().getSchedule(0).getOccursType());
        // Deleting the only schedule and saving through the reader leaves the writer reading zero
        // schedules.
        readChild.getSchedules().deleteSchedule(0);
        s_reader.saveActivationDaemonBean(read);
        assertEquals(0, s_writer.getActivationDaemonBean("/Daemons/ad1").getContainers().getContainer("Container1").getSchedules().getCount());
        s_writer.deleteActivationDaemonBean(read);
    }

    @Test
    void theAgentManagerDirectoryServicesAndCollectionsAreSavedAndReadBack() throws Exception
    {
        IAgentManagerBean manager = s_writer.createAgentManagerBean("/Managers/am1");
        s_writer.saveAgentManagerBean(manager);
        assertTrue(s_reader.getAgentManagerBeanNames().contains("/Managers/am1"));
        // A saved agent manager reads back with this default class name.
        assertEquals("com.bradetec.mf.framework.manager.AgentManager", s_reader.getAgentManagerBean("/Managers/am1").getClassname());

        IDirectoryServiceBean ds = s_writer.createDirectoryServiceBean("/DirectoryServices/ds2");
        ds.setHostDirectory("/var/ds");
        ds.getFileSystemStorage().setPassword("storage");
        s_writer.saveDirectoryServiceBean(ds);
        IDirectoryServiceBean readDs = s_reader.getDirectoryServiceBean("/DirectoryServices/ds2");
        assertEquals("/var/ds", readDs.getHostDirectory());
        assertEquals("storage", readDs.getFileSystemStorage().getPassword());

        IComponentCollectionBean collection = s_writer.createComponentCollectionBean("/Collections/cc1");
        collection.getComponents().addComponent("/Containers/ct1/DS");
        IComponentCollectionBean.IListType forwarded = collection.createForwardNotifications();
        forwarded.addListItem("system.state.Online");
        collection.setForwardNotifications(forwarded);
        IComponentCollectionBean.IMonitorsSet monitors = collection.createNotificationMonitors();
        IComponentCollectionBean.IMonitorType monitor = monitors.createMonitor();
        monitor.setIntervalSeconds(10);
        monitor.setHighThreshold(5);
        monitor.getMonitorNotifications().addNotification("system.state.Offline");
        monitors.addMonitor("offline", monitor);
        // A monitor can be read from its set before the set is attached or saved.
        assertEquals(5, monitors.getMonitor("offline").getHighThreshold());
        collection.setNotificationMonitors(monitors);
        IComponentCollectionBean.IListType metrics = collection.createMonitorMetrics();
        metrics.addListItem("system.memory.CurrentUsage");
        collection.setMonitorMetrics(metrics);
        s_writer.saveComponentCollectionBean(collection);

        IComponentCollectionBean readCollection = s_reader.getComponentCollectionBean("/Collections/cc1");
        assertEquals("/Containers/ct1/DS", readCollection.getComponents().getComponent(0));
        assertEquals("system.state.Online", readCollection.getForwardNotifications().getListItem(0));
        IComponentCollectionBean.IMonitorType readMonitor = readCollection.getNotificationMonitors().getMonitor("offline");
        assertEquals(5, readMonitor.getHighThreshold());
        assertEquals("system.state.Offline", readMonitor.getMonitorNotifications().getNotification(0));
        assertEquals("system.memory.CurrentUsage", readCollection.getMonitorMetrics().getListItem(0));

        IContainerCollectionBean containers = s_writer.createContainerCollectionBean("/Collections/all");
        containers.getContainers().addContainer("Container1");
        // Inserting at index 0 puts Container0 ahead of Container1, giving two entries in that
        // order.
        containers.getContainers().insertContainer(0, "Container0");
        s_writer.saveContainerCollectionBean(containers);
        IContainerCollectionBean readContainers = s_reader.getContainerCollectionBean("/Collections/all");
        assertEquals("Container0", readContainers.getContainers().getContainer(0));
        assertEquals(2, readContainers.getContainers().getCount());

        s_writer.deleteAgentManagerBean(manager);
        s_writer.deleteDirectoryServiceBean(ds);
        s_writer.deleteComponentCollectionBean(collection);
        s_writer.deleteContainerCollectionBean(containers);
        // A sum of zero shows that both kinds of collection are gone.
        assertEquals(0, s_reader.getComponentCollectionBeanNames().size() + s_reader.getContainerCollectionBeanNames().size());
    }

    @Test
    void authenticationDomainsHoldTheirGroupsAndUsers() throws Exception
    {
        IAuthenticationDomainBean domain = s_writer.createAuthenticationDomainBean("/Security/dom1");
        IAuthenticationDomainBean.IConnectionParamMap parameters = domain.createConnectionParameters();
        parameters.addConnectionItem("url", "ldap://directory");
        domain.setConnectionParameters(parameters);
        // The administrator password property is set only around this save and cleared in finally,
        // so it cannot reach other tests.
        System.setProperty(AuthenticationDomainBean.ADMINISTRATOR_PASSWORD_PROPERTY, "secret");
        try
        {
            s_writer.saveAuthenticationDomainBean(domain);
        }
        finally
        {
            System.clearProperty(AuthenticationDomainBean.ADMINISTRATOR_PASSWORD_PROPERTY);
        }
        IAuthenticationDomainBean external = s_writer.createAuthenticationDomainBean("/Security/ext1");
        external.setExternal(true);
        // The external domain is saved without the property, and the reader finds no groups in it.
        s_writer.saveAuthenticationDomainBean(external);
        assertTrue(s_reader.getAuthenticationDomainBeanNames().containsAll(List.of("/Security/dom1", "/Security/ext1")));
        assertEquals(0, s_reader.getAuthenticationDomainBean("/Security/ext1").getGroupBeans().size());

        IAuthenticationDomainBean read = s_reader.getAuthenticationDomainBean("/Security/dom1");
        assertEquals("ldap://directory", read.getConnectionParameters().getConnectionItem("url"));
        // Saving the non-external domain gave it four groups, with Administrators holding only
        // Administrator.
        assertEquals(4, read.getGroupBeans().size());
        assertEquals(List.of("Administrator"), read.getGroupBean("Administrators").getGroupMembers().getKeyNames());
        IAuthenticationUserBean administrator = read.getUserBean("Administrator");
        // The administrator password is read back as a 20-element array.
        assertEquals(20, administrator.getPassword().length);
        assertThrows(MgmtException.class, () -> read.getGroupBean("Nobody"));

        // A new user joins PUBLIC; a second of its name is refused; a deleted one leaves its groups.
        IAuthenticationUserBean joe = read.createUserBean();
        joe.setUserName("joe");
        joe.setPassword("secret");
        s_reader.saveBean(joe);
        // joe's password, set to "secret", matches the array stored for Administrator, whose
        // password came from the property value "secret".
        assertArrayEquals(read.getUserBean("joe").getPassword(), administrator.getPassword());
        IAuthenticationUserBean otherJoe = read.createUserBean();
        otherJoe.setUserName("joe");
        // A second user with an existing name is refused.
        assertThrows(MgmtException.class, () -> s_reader.saveBean(otherJoe));
        assertTrue(s_writer.getAuthenticationDomainBean("/Security/dom1").getGroupBean("PUBLIC").getGroupMembers().getKeyNames().contains("joe"));
        // Deleting a user also removes it from PUBLIC.
        read.deleteUserBean(read.getUserBean("joe"));
        assertFalse(read.getGroupBean("PUBLIC").getGroupMembers().getKeyNames().contains("joe"));
        assertThrows(MgmtException.class, () -> read.getUserBean("joe"));

        // Two new users saved in one call both join PUBLIC; two of one name in one call are refused.
        IAuthenticationUserBean alice = read.createUserBean();
        alice.setUserName("alice");
        IAuthenticationUserBean bob = read.createUserBean();
        bob.setUserName("bob");
        // Users saved together in one call both join PUBLIC.
        s_reader.saveBeans(new IMgmtBeanBase[] { alice, bob });
        assertTrue(s_writer.getAuthenticationDomainBean("/Security/dom1").getGroupBean("PUBLIC").getGroupMembers().getKeyNames().containsAll(List.of("alice", "bob")));
        IAuthenticationUserBean ann = read.createUserBean();
        ann.setUserName("ann");
        IAuthenticationUserBean otherAnn = read.createUserBean();
        otherAnn.setUserName("ann");
        // The whole call is refused, and neither ann is stored or added to PUBLIC.
        assertThrows(MgmtException.class, () -> s_reader.saveBeans(new IMgmtBeanBase[] { ann, otherAnn }));
        assertThrows(MgmtException.class, () -> read.getUserBean("ann"));
        assertFalse(read.getGroupBean("PUBLIC").getGroupMembers().getKeyNames().contains("ann"));

        IAuthenticationGroupBean group = read.createGroupBean();
        group.setGroupName("Operators");
        s_reader.saveBean(group);
        // The new group raises the count from 4 to 5, and deleting it brings it back to 4.
        assertEquals(5, read.getGroupBeans().size());
        read.deleteGroupBean(read.getGroupBean("Operators"));
        assertEquals(4, read.getGroupBeans().size());

        s_writer.deleteAuthenticationDomainBean(s_writer.getAuthenticationDomainBean("/Security/dom1"));
        s_writer.deleteAuthenticationDomainBean(s_writer.getAuthenticationDomainBean("/Security/ext1"));
        assertEquals(0, s_reader.getAuthenticationDomainBeanNames().size());
        // Deleting the domains also removes their directories under /authentication/domains.
        assertEquals(0, s_reader.getConfigServer().listDirectories("/authentication/domains").size());
    }

    @Test
    void theViewIsSharedBetweenFactories() throws Exception
    {
        // The view has no Views folder before this test saves under it.
        assertFalse(s_reader.getFolderNames("").contains("Views"));
        IContainerBean container = s_writer.createContainerBean("/Views/Sub/ct2");
        s_writer.saveContainerBean(container);
        String configName = container.getConfigBeanName();

        // The reader's view is updated only some time after the save, so it is polled.
        eventually(() -> s_reader.viewToConfig("/Views/Sub/ct2") != null);
        assertEquals(configName, s_reader.viewToConfig("/Views/Sub/ct2"));
        // The view path and the configuration name map to each other in both directions.
        assertEquals("/Views/Sub/ct2", s_reader.configToView(configName));
        assertEquals(List.of("Sub"), s_reader.getFolderNames("/Views"));
        assertEquals(List.of("ct2"), s_reader.getConfigurationNames("/Views/Sub"));
        // listBeans returns configuration names in the directory, listViewBeans returns view
        // paths, and loadBeansInDirectory returns the beans themselves.
        assertTrue(s_reader.listBeans("/containers").contains(configName));
        assertTrue(s_reader.listViewBeans("/containers").contains("/Views/Sub/ct2"));
        assertTrue(s_reader.loadBeansInDirectory("/containers").stream()
                   .anyMatch(bean -> ((IContainerBean)bean).getConfigBeanName().equals(configName)));

        s_writer.deleteContainerBean(container);
        // Deleting the bean also removes its view entry, which is likewise polled.
        eventually(() -> s_reader.viewToConfig("/Views/Sub/ct2") == null);

        // A change stored after the view was reset is in the view read again.
        ViewProvider views = s_writer.getConfigServer().getViewProvider();
        // A folder is added to the current view and its delta kept; the delta is applied after
        // resetView, and the folder must be listed.
        IView view = views.getView();
        view.getRootFolder().createFolder("Reset");
        IDeltaView delta = view.doneUpdate();
        views.resetView();
        views.setDeltaView(delta);
        assertTrue(s_writer.getFolderNames("").contains("Reset"));
    }

    @Test
    void theOtherConnectMethodsReachTheDomain() throws Exception
    {
        JMSConnectorClient connector = TestConnections.connect(s_url, "admin", "secret", 5000);
        MFMgmtBeanFactory throughConnector = new MFMgmtBeanFactory();
        // Connects over an existing connector by domain name.
        throughConnector.connect(connector, "Domain1");
        assertEquals("Domain1", throughConnector.getDomain());
        DirectoryServiceProxy proxy = new DirectoryServiceProxy(connector, new ObjectName("Domain1.DIRECTORY SERVICE:ID=DIRECTORY SERVICE"));
        MFMgmtBeanFactory throughProxy = new MFMgmtBeanFactory();
        // Connects with only a directory service proxy.
        throughProxy.connect(proxy);
        assertNotNull(throughProxy.getContainerBeanNames());
        // A domain name that the connector cannot reach is refused.
        assertThrows(MgmtException.class, () -> new MFMgmtBeanFactory().connect(connector, "NoSuchDomain"));

        // Disconnected, the factory no longer handles the view changes that the kept proxy receives.
        throughConnector.disconnect();
        throughProxy.disconnect();
        // The latch expects two changes to the view element, one from the save of ct3 and one from
        // its delete.
        CountDownLatch changes = new CountDownLatch(2);
        proxy.registerElementChangeHandler("/_MFSchema/view", change -> changes.countDown());
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is captured while the changes arrive, so that any output from the
        // disconnected factories shows up; nothing may be printed.
        System.setErr(new PrintStream(printed));
        try
        {
            IContainerBean container = s_writer.createContainerBean("/Views/ct3");
            s_writer.saveContainerBean(container);
            s_writer.deleteContainerBean(container);
            assertTrue(changes.await(5, TimeUnit.SECONDS));
        }
        finally
        {
            // The original stream is restored even when the wait fails.
            System.setErr(err);
        }
        assertEquals("", printed.toString());
        connector.disconnect();
    }

    @Test
    void connectByDomainNameGoesToTheDefaultURL() throws Exception
    {
        // The socket only probes whether port 2506 can be bound and is closed at once; if it
        // cannot, the test is skipped.
        try (ServerSocket probe = new ServerSocket(2506))
        {
        }
        catch (IOException inUse)
        {
            assumeTrue(false, "port 2506 is in use (a stand-in domain running?)");
        }
        // Domain2 starts on port 2506 with no containers and null credentials.
        StandInDomain onDefaultPort = StandInDomain.start("Domain2", 2506, new String[0], null, null);
        try
        {
            MFMgmtBeanFactory byName = new MFMgmtBeanFactory();
            // Connecting with only a domain name must reach the domain listening on port 2506.
            byName.connect("Domain2");
            assertEquals("Domain2", byName.getDomain());
            byName.disconnect();
        }
        finally
        {
            onDefaultPort.stop();
        }
    }
}
