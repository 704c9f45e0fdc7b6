package com.bradetec.mf.jmx.client;

import java.util.Hashtable;

/**
 * Where and as whom a JMSConnectorClient connects: "BrokerURL" (comma-separated URLs, tried in
 * turn), "DefaultUser", "DefaultPassword", "LoadBalancingBoolean", and optionally
 * "ConnectTimeout" and "RequestTimeout" (milliseconds, as Numbers; 30 seconds each by default).
 */
public class JMSConnectorAddress extends Hashtable
{
    private static final long serialVersionUID = 0L;

    public JMSConnectorAddress(Hashtable properties)
    {
        super(properties);
    }
}
