package com.bradetec.mf.common.metrics;

/**
 * The identity of a metric, or a pattern of identities, as a caller names it to an agent.
 */
public interface IMetricIdentity
{
}
