// Stands in for the framework's container agent, which this build does not have.
package com.bradetec.mf.framework.agent;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.IMetricsData;
import com.bradetec.mf.common.runtime.IContainerState;
import com.bradetec.mf.framework.Component;
import com.bradetec.mf.framework.ComponentState;
import com.bradetec.mf.mgmtapi.config.constants.IContainerConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * A container's agent: its log is kept in memory, its metrics and alerts are those that callers
 * enable (it has none of its own), and shutdown takes it offline until a launch starts it again.
 */
public class Agent extends Component
{
    private Boolean m_commandLine = Boolean.FALSE;
    private String m_logFile = getContainerName() + ".log";
    private Long m_logFileSizeThreshold = Long.valueOf(IContainerConstants.LOG_FILE_SIZE_THRESHOLD_DEFAULT);
    private Boolean m_logToConsole = Boolean.TRUE;
    private Boolean m_logToFile = Boolean.TRUE;
    private final ArrayList m_enabledMetrics = new ArrayList();
    private final ArrayList m_enabledAlerts = new ArrayList();
    private long m_metricsResetTime = System.currentTimeMillis();

    public Agent(ObjectName name, MBeanServer server)
    {
        super(name, "/containers", server);
    }

    public Boolean getCommandLine()
    {
        return m_commandLine;
    }

    public void setCommandLine(Boolean commandLine)
    {
        m_commandLine = commandLine;
    }

    public String getHostname()
    {
        return "localhost";
    }

    public String getLogFile()
    {
        return m_logFile;
    }

    public void setLogFile(String logFile)
    {
        m_logFile = logFile;
    }

    public Long getLogFileSize()
    {
        return Long.valueOf(m_log.length());
    }

    public Long getLogFileSizeThreshold()
    {
        return m_logFileSizeThreshold;
    }

    public void setLogFileSizeThreshold(Long threshold)
    {
        m_logFileSizeThreshold = threshold;
    }

    public Boolean getLogToConsole()
    {
        return m_logToConsole;
    }

    public void setLogToConsole(Boolean logToConsole)
    {
        m_logToConsole = logToConsole;
    }

    public Boolean getLogToFile()
    {
        return m_logToFile;
    }

    public void setLogToFile(Boolean logToFile)
    {
        m_logToFile = logToFile;
    }

    public Integer getMaxThreads()
    {
        return Integer.valueOf(IContainerConstants.MAX_THREADS_DEFAULT);
    }

    public Integer getMinThreads()
    {
        return Integer.valueOf(IContainerConstants.MIN_THREADS_DEFAULT);
    }

    public void clearLogFile()
    {
        m_log.setLength(0);
    }

    public void saveLogFile(String logFile) throws IOException
    {
        Files.write(Paths.get(logFile), m_log.toString().getBytes());
    }

    public String ping(String message)
    {
        return message;
    }

    public void reloadComponent(String id) throws MalformedObjectNameException
    {
        if (!m_server.isRegistered(name(getDomainName(), getContainerName(), id)))
        {
            throw fail("No component " + id + " in container " + getContainerName());
        }
        m_log.append("Reloaded component ").append(id).append('\n');
    }

    public void shutdown()
    {
        stop();
    }

    public IContainerState getContainerState()
    {
        return new ComponentState(getContainerName(), getState());
    }

    public void enableMetrics(IMetricIdentity[] identities)
    {
        enable(m_enabledMetrics, identities);
    }

    public void disableMetrics(IMetricIdentity[] identities)
    {
        m_enabledMetrics.removeAll(Arrays.asList(identities));
    }

    public IMetricIdentity[] getEnabledMetrics(IMetricIdentity[] patterns)
    {
        ArrayList selected = new ArrayList(m_enabledMetrics);
        if (patterns != null)
        {
            selected.retainAll(Arrays.asList(patterns)); // an identity is its own pattern
        }
        return (IMetricIdentity[]) selected.toArray(new IMetricIdentity[selected.size()]);
    }

    /**
     * @return the enabled metrics: every one of them is active here
     */
    public IMetricIdentity[] getActiveMetrics(IMetricIdentity[] patterns)
    {
        return getEnabledMetrics(patterns);
    }

    public IMetricsData getMetricsData(IMetricIdentity[] identities, Boolean includeDetails)
    {
        return new MetricsData(getEnabledMetrics(identities), m_metricsResetTime);
    }

    public IMetricInfo[] getMetricsInfo()
    {
        return new IMetricInfo[0];
    }

    public void resetMetrics()
    {
        m_metricsResetTime = System.currentTimeMillis();
    }

    public void enableAlerts(IAlert[] alerts)
    {
        enable(m_enabledAlerts, alerts);
    }

    public void disableAlerts(IAlert[] alerts)
    {
        m_enabledAlerts.removeAll(Arrays.asList(alerts));
    }

    /**
     * @return all enabled alerts: an IAlert does not tell its metric
     */
    public IAlert[] getEnabledAlerts(IMetricIdentity[] modules)
    {
        return (IAlert[]) m_enabledAlerts.toArray(new IAlert[m_enabledAlerts.size()]);
    }

    private static void enable(ArrayList enabled, Object[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (!enabled.contains(items[i]))
            {
                enabled.add(items[i]);
            }
        }
    }
}
