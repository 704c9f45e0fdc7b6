/*
 * Checks how JMSConnectorClient connects, through TestConnections. A broker host that cannot be
 * resolved fails with a linked unknown-host exception before the timeout, and a port with no
 * listener fails only after the connect timeout, with a fixed message. One client and agent proxy
 * keep working when a StandInDomain restarts on the same port, and after the client is
 * disconnected and connected again.
 */
package com.bradetec.mf.jmx.client;

import static com.bradetec.mf.jmx.client.TestConnections.connect;
import static com.bradetec.mf.jmx.client.TestConnections.freePort;
import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.comm.InvokeTimeoutException;
import com.bradetec.mf.common.MFRuntimeException;
import com.bradetec.mf.framework.StandInDomain;
import com.bradetec.mf.mgmtapi.runtime.IAgentProxy;
import com.bradetec.mf.mgmtapi.runtime.MFProxyFactory;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

import progress.message.client.EUnknownBrokerHost;

/**
 * Connecting, failing to connect, and reconnecting.
 */
class JMSConnectorClientTest
{
    private static final String[] CONTAINERS = { "Container1" };

    @Test
    void anUnresolvableBrokerHostFailsAtOnce() throws Exception
    {
        long start = System.currentTimeMillis();
        // The .invalid host name cannot resolve; freePort only supplies a port number, and the
        // 10000 ms timeout must not be waited out.
        MFRuntimeException e = assertThrows(MFRuntimeException.class, () -> connect("tcp://nosuchhost.invalid:" + freePort(), "admin", "secret", 10000));
        assertInstanceOf(EUnknownBrokerHost.class, e.getLinkedException());
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test
    void aPortWhereNothingListensFailsAfterTheConnectTimeout() throws Exception
    {
        // freePort returns a port that was just released, so nothing listens on it.
        String url = "tcp://localhost:" + freePort();
        long start = System.currentTimeMillis();
        MFRuntimeException e = assertThrows(MFRuntimeException.class, () -> connect(url, "admin", "secret", 1500));
        // The failure takes at least the 1500 ms timeout, and its message names both the URL and
        // that timeout.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals("Failed to connect to the management broker at " + url + " within 1500 ms", e.getMessage());
    }

    @Test
    void theSameClientWorksAgainAfterTheDomainRestartsOnItsPort() throws Exception
    {
        int port = freePort();
        StandInDomain domain = StandInDomain.start("Domain2", port, CONTAINERS, "admin", "secret");
        JMSConnectorClient connector = connect("tcp://localhost:" + port, "admin", "secret", 4000);
        // A proxy for the agent MBean of Container1 in Domain2, used for requests and
        // notifications across the restarts.
        IAgentProxy agent = MFProxyFactory.createAgentProxy(connector, new ObjectName("Domain2.Container1:ID=AGENT"));
        BlockingQueue heard = new LinkedBlockingQueue();
        // Every notification the agent sends is collected in heard.
        agent.addNotificationListener((notification, handback) -> heard.add(notification), null, null);
        try
        {
            domain.stop();
            // a timeout is no JMSException, which DurableConnector.publish would retry for ever
            assertInstanceOf(InvokeTimeoutException.class, assertThrows(ProxyRuntimeException.class, () -> agent.ping("down")).getTargetException());

            // a request made while the domain is down is answered once it is back
            CompletableFuture pinged = CompletableFuture.supplyAsync(() -> agent.ping("up"));
            // Gives the asynchronous ping time to be sent while the domain is still down.
            Thread.sleep(500);
            domain = StandInDomain.start("Domain2", port, CONTAINERS, "admin", "secret");
            // get blocks until the ping that was sent during the outage is answered by the
            // restarted domain.
            assertEquals("up", pinged.get());
            // Shutting the agent down makes it send an Offline notification, which the listener
            // added before the restart still receives.
            agent.shutdown();
            assertEquals("system.state.Offline", ((Notification) heard.poll(5, TimeUnit.SECONDS)).getType());

            // the same client disconnected and connected again: a listener added anew hears the MBean
            connector.disconnect();
            // The same connector instance is connected again with an address built the same way as
            // before.
            connector.connect(TestConnections.address("tcp://localhost:" + port, "admin", "secret", 4000));
            agent.addNotificationListener((notification, handback) -> heard.add(notification), null, null);
            agent.shutdown();
            assertEquals("system.state.Offline", ((Notification) heard.poll(5, TimeUnit.SECONDS)).getType());
        }
        finally
        {
            connector.disconnect();
            // Stops whichever domain instance is current, because domain was reassigned by the
            // restart.
            domain.stop();
        }
    }
}
