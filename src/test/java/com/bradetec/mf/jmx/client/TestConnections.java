/*
 * Helpers that the client tests share: freePort picks a port for a domain or for a deliberately
 * idle URL, address turns a URL, credentials and a timeout into a JMSConnectorAddress, and connect
 * builds a new JMSConnectorClient and connects it with that address.
 */
package com.bradetec.mf.jmx.client;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Hashtable;

import javax.jms.JMSException;

/**
 * Connecting tests to stand-in domains on free ports.
 */
public final class TestConnections
{
    public static int freePort() throws IOException
    {
        // Binding port 0 lets the system pick a free port; the socket is closed on return, so the
        // port is free but not reserved.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    /**
     * @param timeout milliseconds, both to connect and for each request
     */
    public static JMSConnectorClient connect(String brokerURL, String user, String password, long timeout) throws JMSException
    {
        JMSConnectorClient connector = new JMSConnectorClient();
        connector.connect(address(brokerURL, user, password, timeout));
        return connector;
    }

    public static JMSConnectorAddress address(String brokerURL, String user, String password, long timeout)
    {
        Hashtable properties = new Hashtable();
        properties.put("BrokerURL", brokerURL);
        properties.put("DefaultUser", user);
        properties.put("DefaultPassword", password);
        // Load balancing is switched on for every address these helpers build.
        properties.put("LoadBalancingBoolean", Boolean.TRUE);
        // One timeout value is used both to connect and for each request, stored as a Long.
        properties.put("ConnectTimeout", Long.valueOf(timeout));
        properties.put("RequestTimeout", Long.valueOf(timeout));
        return new JMSConnectorAddress(properties);
    }
}
