/*
 * Holds the attribute keys for a directory service component, with a fixed class name and defaults
 * for the host directory and the domain name.
 */
package com.bradetec.mf.mgmtapi.config.constants;

public interface IDirectoryServiceConstants
{

    String CLASSNAME_ATTR = "CLASSNAME";                    // String read only (class name of agent to instantiate)
    String CLASSNAME_FIXED = "com.bradetec.mf.framework.directory.DSComponent";
    String HOST_DIRECTORY_ATTR = "HOST_DIRECTORY";                    // String
    /**
     * "." is a relative path, which resolves against the working directory of the running process.
     */
    String HOST_DIRECTORY_DEFAULT = ".";
    String FILE_SYSTEM_STORAGE_ATTR = "FILE_SYSTEM_STORAGE";            // boolean
    String PASSWORD_ATTR = "PASSWORD";                                // String
    String TRACE_MASK_ATTR = "TRACE_MASK";                            // long
    String DOMAIN_NAME_ATTR = "DOMAIN_NAME";                        // String
    String DOMAIN_NAME_DEFAULT = "Sonic";
}
