/*
 * Starts one StandInDomain with two containers and a login-protected broker on a free port,
 * connects one JMSConnectorClient as admin, and builds the agent, agent manager and activation
 * daemon proxies once for every test. Each test drives a proxy over that connector and checks what
 * comes back: attribute writes, remote errors wrapped in ProxyRuntimeException, manager calls that
 * fan out to each agent, and notifications passed through a filter with a handback. All tests
 * share the one server, so the listener test turns the manager back on before it ends. The trace
 * mask tests read each value straight after writing it, so their order does not matter.
 */
package com.bradetec.mf.mgmtapi.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.MFSecurityException;
import com.bradetec.mf.common.runtime.INotification;
import com.bradetec.mf.framework.StandInDomain;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.jmx.client.TestConnections;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import progress.message.client.EUnauthorizedClient;

/**
 * The runtime proxies, over a JMSConnectorClient, against a stand-in domain.
 */
class MFProxyFactoryTest
{
    /**
     * Passed as the last argument of the agent manager's setAttribute call.
     */
    private static final Long TIMEOUT = Long.valueOf(1000);
    private static StandInDomain s_domain;
    private static String s_url;
    private static JMSConnectorClient s_connector;
    private static ObjectName s_managerName;
    private static IAgentProxy s_agent1;
    private static IAgentProxy s_agent2;
    private static IAgentManagerProxy s_manager;
    private static IActivationDaemonProxy s_daemon;

    @BeforeAll
    static void connect() throws Exception
    {
        int port = TestConnections.freePort();
        // Giving a user and password makes the broker refuse any other login, which the
        // wrong-password test relies on.
        s_domain = StandInDomain.start("Domain1", port, new String[] { "Container1", "Container2" }, "admin", "secret");
        s_url = "tcp://localhost:" + port;
        s_connector = TestConnections.connect(s_url, "admin", "secret", 5000);
        // Matches the name StandInDomain.start registers for the manager, and is the source its
        // notifications carry.
        s_managerName = new ObjectName("Domain1.AGENT MANAGER:ID=AGENT MANAGER");
        // Creating a proxy does not reach the server (a proxy for an absent MBean is built without
        // error below), so these lines fail only on a bad name.
        s_agent1 = MFProxyFactory.createAgentProxy(s_connector, new ObjectName("Domain1.Container1:ID=AGENT"));
        s_agent2 = MFProxyFactory.createAgentProxy(s_connector, new ObjectName("Domain1.Container2:ID=AGENT"));
        s_manager = MFProxyFactory.createAgentManagerProxy(s_connector, s_managerName);
        s_daemon = MFProxyFactory.createActivationDaemonProxy(s_connector, new ObjectName("Domain1.ACTIVATION DAEMON:ID=ACTIVATION DAEMON"));
    }

    @AfterAll
    static void disconnect() throws Exception
    {
        // The client disconnects before the domain and its broker stop.
        s_connector.disconnect();
        s_domain.stop();
    }

    @Test
    void anAgentsAttributeIsWrittenAndRead()
    {
        s_agent1.setTraceMask(Integer.valueOf(0x20));
        assertEquals(Integer.valueOf(0x20), s_agent1.getTraceMask());
    }

    @Test
    void anMBeansOwnErrorReachesTheCallerAndClearErrorClearsIt()
    {
        // A known component succeeds first, so the failure that follows comes from the name alone.
        s_agent1.reloadComponent("AGENT");
        ProxyRuntimeException e = assertThrows(ProxyRuntimeException.class, () -> s_agent1.reloadComponent("NO SUCH"));
        // Two layers: the proxy wraps the MBeanException that Component.call builds around the
        // IllegalArgumentException returned by fail().
        assertInstanceOf(IllegalArgumentException.class, ((MBeanException) e.getTargetException()).getTargetException());
        // fail() keeps the message as LastError, so it outlives the failed call until
        // clearError().
        assertEquals("No component NO SUCH in container Container1", s_agent1.getLastError());
        s_agent1.clearError();
        assertNull(s_agent1.getLastError());
    }

    @Test
    void agentManagerActsOnEachAgent()
    {
        // One call through the manager must change both agents, checked through each agent's own
        // proxy.
        s_manager.setAttribute("AGENT", "TraceMask", Integer.valueOf(3), Boolean.TRUE, TIMEOUT);
        assertEquals(Integer.valueOf(3), s_agent1.getTraceMask());
        assertEquals(Integer.valueOf(3), s_agent2.getTraceMask());
    }

    @Test
    void activationDaemonGivesTheStatesOfItsChildren()
    {
        // Two children, one for each container given to StandInDomain.start.
        assertEquals(2, s_daemon.getChildStates().length);
    }

    @Test
    void aListenerHearsStateChangesThroughItsFilterWithItsHandbackUntilRemoved() throws Exception
    {
        // Each entry is a two-element list: the notification, then the handback it was delivered
        // with.
        BlockingQueue heard = new LinkedBlockingQueue();
        NotificationListener listener = (notification, handback) -> heard.add(List.of(notification, handback));
        NotificationFilterSupport offline = new NotificationFilterSupport();
        // Equals STATE_NOTIFICATION_TYPE plus "Offline", so the Online notification that start()
        // sends is dropped.
        offline.enableType("system.state.Offline");
        s_manager.addNotificationListener(listener, offline, "handback");

        s_manager.start(); // filtered out
        s_manager.stop();
        // Delivery crosses the broker asynchronously, hence the wait; if nothing arrives, poll
        // gives null and the next line fails.
        List first = (List) heard.poll(5, TimeUnit.SECONDS);
        Notification notification = (Notification) first.get(0);
        assertEquals("system.state.Offline", notification.getType());
        assertEquals(s_managerName, notification.getSource());
        // The cast holds because setState sends an MFNotification whose attribute map includes
        // StateString.
        assertEquals("Offline", ((INotification) notification).getAttributes().get("StateString"));
        assertEquals("handback", first.get(1));

        s_manager.removeNotificationListener(listener);
        s_manager.start();
        s_manager.stop();
        // Absence can only be shown by waiting; 300 ms is the window in which a leftover listener
        // would have to fire.
        assertNull(heard.poll(300, TimeUnit.MILLISECONDS));
        // Leaves the manager online as setup found it.
        s_manager.start();
    }

    @Test
    void theFactoryRefusesANameWithAnotherID() throws Exception
    {
        // The ID values differ here; the last case uses the key "type" in place of "ID".
        assertThrows(IllegalArgumentException.class, () -> MFProxyFactory.createAgentProxy(s_connector, s_managerName));
        assertThrows(IllegalArgumentException.class, () -> MFProxyFactory.createAgentManagerProxy(s_connector, new ObjectName("Domain1.Container1:ID=AGENT")));
        assertThrows(IllegalArgumentException.class, () -> MFProxyFactory.createAgentProxy(s_connector, new ObjectName("Domain1.Container1:type=AGENT")));
    }

    @Test
    void aMissingMBeanOrListenerRaisesTheRemoteError() throws Exception
    {
        IAgentProxy missing = MFProxyFactory.createAgentProxy(s_connector, new ObjectName("Domain1.NoSuchContainer:ID=AGENT"));
        // InstanceNotFoundException comes straight from the MBean server, not inside an
        // MBeanException as an MBean's own error does.
        assertInstanceOf(InstanceNotFoundException.class, assertThrows(ProxyRuntimeException.class, missing::getState).getTargetException());
        assertInstanceOf(InstanceNotFoundException.class, assertThrows(ProxyRuntimeException.class, () -> missing.addNotificationListener((n, h) -> {}, null, null)).getTargetException());
        // This listener was never added to the agent.
        assertInstanceOf(ListenerNotFoundException.class, assertThrows(ProxyRuntimeException.class, () -> s_agent1.removeNotificationListener((n, h) -> {})).getTargetException());
    }

    @Test
    void aWrongPasswordFailsAsASecurityFailure()
    {
        // The broker's login check rejects the password, and the client must report it as
        // MFSecurityException linking EUnauthorizedClient.
        MFSecurityException e = assertThrows(MFSecurityException.class, () -> TestConnections.connect(s_url, "admin", "wrong", 5000));
        assertInstanceOf(EUnauthorizedClient.class, e.getLinkedException());
    }
}
