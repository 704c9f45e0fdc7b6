package com.bradetec.mf.common.runtime;

/**
 * The state of a component, as an agent manager's collective state lists it.
 */
public interface IState
{
}
