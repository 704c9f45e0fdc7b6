/*
 * Holds the attribute keys for a component collection: the component list, forwarded
 * notifications, and notification monitors with their interval, notifications, thresholds and
 * metrics.
 */
package com.bradetec.mf.mgmtapi.config.constants;

public interface IComponentCollectionConstants
{
    String COMPONENTS_ATTR = "COMPONENTS";                        // COLLECTION
    String LISTITEM_ATTR = "listItem";                                
    String FORWARD_NOTIFICATIONS_ATTR = "FORWARD_NOTIFICATIONS";               // COLLECTION
    String COMPONENT_ATTR = "component";                                 
    String NOTIFICATION_MONITORS_ATTR = "NOTIFICATION_MONITORS";                         // COLLECTION      composite with threshold and check box
    String MONITOR_ATTR = "monitor";                                 
    String INTERVAL_SECONDS_ATTR = "INTERVAL_SECONDS";                         // Long
    String MONITOR_NOTIFICATIONS_ATTR = "MONITOR_NOTIFICATIONS";         
    String NOTIFICATION_ATTR = "notification";                        // String
    /**
     * The low and high thresholds are separate long keys. Any relation between their values comes
     * from the code that reads them, not from these constants.
     */
    String LOW_THRESHOLD_ATTR = "LOW_THRESHOLD";                                // long read/write
    String HIGH_THRESHOLD_ATTR = "HIGH_THRESHOLD";                        // long read/write
    String MONITOR_METRICS_ATTR = "MONITOR_METRICS";                        // String read/write
}
