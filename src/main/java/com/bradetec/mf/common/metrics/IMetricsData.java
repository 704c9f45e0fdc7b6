package com.bradetec.mf.common.metrics;

/**
 * The values of metrics, as an agent gives them.
 */
public interface IMetricsData
{
}
