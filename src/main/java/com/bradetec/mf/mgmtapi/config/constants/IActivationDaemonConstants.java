package com.bradetec.mf.mgmtapi.config.constants;

public interface IActivationDaemonConstants
{

    /**
     * CLASSNAME is read only. It always carries CLASSNAME_FIXED for this bean.
     */
    String CLASSNAME_ATTR = "CLASSNAME";                    // String read only (class name of agent to instantiate)
    String CLASSNAME_FIXED = "com.bradetec.mf.framework.daemon.ActivationDaemon";
    /**
     * Upper-case names are attribute keys. The lower-case name after each one is the item element
     * inside that collection.
     */
    String CONTAINERS_ATTR = "CONTAINERS";                  // map of child collection objects
    String CONTAINER_ATTR = "container";                    // list of Container names
    String SCHEDULES_ATTR = "SCHEDULES";
    String SCHEDULE_ATTR = "schedule";                      // collection of Schedules
    String OCCURS_VALUE_ATTR = "OCCURS_VALUE";              // String read/write
    /**
     * This default goes with the daily OCCURS_TYPE default below.
     */
    String OCCURS_VALUE_DEFAULT = "12:30";    
    String ACTION_TYPE_ATTR = "ACTION_TYPE";                // String read/write     // how to start components
    String OCCURS_TYPE_ATTR = "OCCURS_TYPE";                // String  read/write    // duration format
    String OCCURS_TYPE_DEFAULT = "daily";    
    /**
     * The interval is a long but the retry count is an int. Keep these types when reading or
     * writing.
     */
    String RETRY_INTERVAL_SECONDS_ATTR = "RETRY_INTERVAL_SECONDS";    // long  read/write // seconds to wait on retries
    long RETRY_INTERVAL_SECONDS_DEFAULT = 0;    
    String RETRY_TIMES_ATTR = "RETRY_TIMES";                // int   read/write      // number of times to retry sub container startup
    int RETRY_TIMES_DEFAULT = 0;    
    String JVM_OPTIONS_ATTR = "JVM_OPTIONS";                // String read only
    
}
