package com.bradetec.mf.common.runtime;

/**
 * The state of a container, as its agent gives it.
 */
public interface IContainerState
{
}
