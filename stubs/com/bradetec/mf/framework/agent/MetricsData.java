// Stands in for the framework's metrics data class, which this build does not have.
package com.bradetec.mf.framework.agent;

import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricsData;

import java.io.Serializable;

/**
 * The metrics asked for that are enabled, and since when they count.
 */
public class MetricsData implements IMetricsData, Serializable
{
    private static final long serialVersionUID = 0L;
    private final IMetricIdentity[] m_identities;
    private final long m_since;

    public MetricsData(IMetricIdentity[] identities, long since)
    {
        m_identities = identities;
        m_since = since;
    }
}
