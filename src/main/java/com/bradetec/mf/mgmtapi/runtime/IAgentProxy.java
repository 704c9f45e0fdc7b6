/*
 * Declares the client view of an agent: the common runtime attributes, log file settings, thread
 * limits, enabling of metrics and alerts, metric data and info queries, container state, ping,
 * component reload and shutdown. MFProxyFactory builds an instance only when the object name's
 * component name is AGENT.
 */
package com.bradetec.mf.mgmtapi.runtime;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.IMetricsData;
import com.bradetec.mf.common.runtime.IContainerState;

import javax.management.AttributeList;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

public interface IAgentProxy
{
    AttributeList getAttributes(String[] attributes);
    
    AttributeList setAttributes(AttributeList list);
    
    String getClassname();
    
    String getClasspath();
    
    /**
     * One of several read-write Boolean attributes here that pair a getter with a setter of the
     * same type.
     */
    Boolean getCommandLine();
    
    void setCommandLine(Boolean value);
    
    String getConfigID();
    
    String getHostname();
    
    String getLastError();
    
    Integer getLastErrorLevel();
    
    String getLastErrorLevelString();
    
    String getLogFile();
    
    void setLogFile(String value);
    
    /**
     * The log file size itself is read-only; only its threshold has a setter.
     */
    Long getLogFileSize();
    
    Long getLogFileSizeThreshold();
    
    void setLogFileSizeThreshold(Long value);
    
    Boolean getLogToConsole();
    
    void setLogToConsole(Boolean value);
    
    Boolean getLogToFile();
    
    void setLogToFile(Boolean value);
    
    /**
     * Both thread limits are read-only through this interface.
     */
    Integer getMaxThreads();
    
    Integer getMinThreads();
    
    String getReleaseVersion();
    
    String getSharedNamespace();
    
    Short getState();
    
    String getStateString();
    
    Integer getTraceMask();
    
    void setTraceMask( Integer value );
    
    String getTraceMaskValues();
    
    Long getUptime();
    
    void clearError();
    
    void clearLogFile();
    
    /**
     * Alerts and metrics are switched in matching enable and disable pairs, each taking an array
     * of the items to change.
     */
    void disableAlerts( IAlert[] alertList );
    
    void disableMetrics( IMetricIdentity[] metricList );
    
    void enableAlerts( IAlert[] alertList );
    
    void enableMetrics( IMetricIdentity[] metricList );
    
    /**
     * The active and enabled metric queries take identity patterns that pick the modules to report
     * on.
     */
    IMetricIdentity[] getActiveMetrics( IMetricIdentity[] modulePatterns );
    
    IContainerState getContainerState();
    
    IAlert[] getEnabledAlerts( IMetricIdentity[] moduleList );
    
    IMetricIdentity[] getEnabledMetrics( IMetricIdentity[] modulePatterns );
    
    IMetricsData getMetricsData( IMetricIdentity[] identityList, Boolean includeDetails );
    
    IMetricInfo[] getMetricsInfo();
    
    String ping( String message );
    
    void reloadComponent( String name );
    
    void resetMetrics();
    
    void saveLogFile( String logFile );
    
    void shutdown();
    
    void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback);
    void removeNotificationListener(NotificationListener listener);
}
