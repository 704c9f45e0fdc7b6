package com.bradetec.mf.common.runtime;

/**
 * The state of a container that an activation daemon launches.
 */
public interface IChildContainerState
{
}
