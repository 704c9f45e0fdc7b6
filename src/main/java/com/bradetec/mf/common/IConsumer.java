package com.bradetec.mf.common;

/**
 * A handle on a subscription that the connector holds for its client.
 */
public interface IConsumer
{
    void close();
}
