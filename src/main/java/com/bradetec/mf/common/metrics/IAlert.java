package com.bradetec.mf.common.metrics;

/**
 * An alert on a metric, as a caller enables and disables it on an agent.
 */
public interface IAlert
{
}
