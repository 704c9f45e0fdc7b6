package com.bradetec.mf.mgmtapi.config.constants;

public interface IContainerCollectionConstants
{
    /**
     * These are the same key strings as CONTAINERS and container in the activation daemon
     * constants.
     */
    String CONTAINERS_ATTR = "CONTAINERS"; //map with child container objects
    String CONTAINER_ATTR = "container"; //List with id codes of containers
}
