package com.bradetec.mf.common.metrics;

/**
 * What an agent tells about one of its metrics.
 */
public interface IMetricInfo
{
}
