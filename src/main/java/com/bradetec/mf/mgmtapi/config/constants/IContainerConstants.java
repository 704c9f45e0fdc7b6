/*
 * Holds the attribute keys and defaults for a container's configuration. The keys cover the
 * map-valued connection, monitoring, cache and components settings, plus threading, logging and
 * standalone flags. Where a key has a default, a matching _DEFAULT constant of the type noted
 * beside it sits right after the key, and CLASSNAME is paired with a fixed _FIXED value.
 */
package com.bradetec.mf.mgmtapi.config.constants;

public interface IContainerConstants
{
    String CONNECTION_ATTR = "CONNECTION";                        // MAP  
  
    String REQUEST_TIMEOUT_ATTR = "REQUEST_TIMEOUT";                             // int: default 30 seconds
    int REQUEST_TIMEOUT_DEFAULT = 30;
    String CONNECTIONURLS_ATTR = "ConnectionURLs";                             // String
    /**
     * The default points at port 2506 on localhost over TCP, so a container left at the default
     * connects only to a service on the same machine.
     */
    String CONNECTIONURLS_DEFAULT = "tcp://localhost:2506";
    String DEFAULTPASSWORD_ATTR = "DefaultPassword";                            // String
    String DEFAULTUSER_ATTR = "DefaultUser";                                    // String
    String MANAGEMENT_NODE_ATTR = "MANAGEMENT_NODE";                            // String

    String MAX_THREADS_ATTR = "MAX_THREADS";                         // int
    int MAX_THREADS_DEFAULT = 50;
    String LOG_TO_FILE_ATTR = "LOG_TO_FILE";                         // boolean
    boolean LOG_TO_FILE_DEFAULT = true;
    String MONITORING_ATTR = "MONITORING";                            // MAP
    String STATUS_POLL_TIMEOUT_ATTR = "STATUS_POLL_TIMEOUT";                     // int default 30
    int STATUS_POLL_TIMEOUT_DEFAULT = 30;
    String STATUS_POLL_INTERVAL_ATTR = "STATUS_POLL_INTERVAL";                    // int  default 60
    int STATUS_POLL_INTERVAL_DEFAULT = 60;
    String CLASSNAME_ATTR = "CLASSNAME";                            // String ---  
    String CLASSNAME_FIXED = "com.bradetec.mf.framework.agent.Agent";
    String CONTAINER_NAME_ATTR = "CONTAINER_NAME";                             // String
    String CACHE_ATTR = "CACHE";                                 // MAP 
    String PASSWORD_ATTR = "PASSWORD";                            // String 
    String CACHE_DIRECTORY_ATTR = "CACHE_DIRECTORY";                        // String
    /**
     * "." is a relative path, which resolves against the working directory of the running process.
     */
    String CACHE_DIRECTORY_DEFAULT = ".";
    String PERSISTENT_CACHE_ATTR = "PERSISTENT_CACHE";                    // boolean
    boolean PERSISTENT_CACHE_DEFAULT = true;
    String MAXIMUM_DATA_MEMORY_ATTR = "MAXIMUM_DATA_MEMORY";                 // int --> default to 10 Meg
    /**
     * 10000000 is ten million bytes, the decimal 10 Meg that the comment names, not 10 x 1024 x
     * 1024.
     */
    int MAXIMUM_DATA_MEMORY_DEFAULT = 10000000;
    String COMPONENTS_ATTR = "COMPONENTS";                         // MAP
    String ENTRY_ATTR = "entry";
    String NAMESPACE_ATTR = "NAMESPACE";                    // String
    String AUTO_START_ATTR = "AUTO_START";   // boolean
    String TRACE_MASK_ATTR = "TRACE_MASK";  // long
    String CONFIG_REF_ATTR = "CONFIG_REF"; // String
    String DIRECTORY_SERVICE_PING_INTERVAL_ATTR = "DIRECTORY_SERVICE_PING_INTERVAL";  // int
    int DIRECTORY_SERVICE_PING_INTERVAL_DEFAULT = 30;
    String COMMAND_LINE_ATTR = "COMMAND_LINE";
    boolean COMMAND_LINE_DEFAULT = false;
    /**
     * Thread bounds default to a minimum of 0 and a maximum of 50.
     */
    String MIN_THREADS_ATTR = "MIN_THREADS";
    int MIN_THREADS_DEFAULT = 0;
    String HOSTS_DIRECTORY_SERVICE_ATTR = "HOSTS_DIRECTORY_SERVICE";  // bool
    boolean HOSTS_DIRECTORY_SERVICE_DEFAULT = false;
    String DOMAIN_NAME_ATTR = "DOMAIN_NAME";   // String  
    String LOG_TO_CONSOLE_ATTR = "LOG_TO_CONSOLE";
    boolean LOG_TO_CONSOLE_DEFAULT = true;
    String LOG_FILE_ATTR = "LOG_FILE";                    // String
    String LOG_FILE_SIZE_THRESHOLD_ATTR = "LOG_FILE_SIZE_THRESHOLD";   // long default 16 megs
    /**
     * 16777216 is exactly 16 x 1024 x 1024 bytes, a binary 16 megs, unlike the decimal default for
     * data memory.
     */
    long LOG_FILE_SIZE_THRESHOLD_DEFAULT = 16777216L;
    
}
