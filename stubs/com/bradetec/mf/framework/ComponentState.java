// Stands in for the framework's runtime state classes, which this build does not have.
package com.bradetec.mf.framework;

import com.bradetec.mf.common.runtime.IChildContainerState;
import com.bradetec.mf.common.runtime.IContainerState;
import com.bradetec.mf.common.runtime.IState;

import java.io.Serializable;

/**
 * The state of a component or a container, by its name.
 */
public class ComponentState implements IState, IContainerState, IChildContainerState, Serializable
{
    private static final long serialVersionUID = 0L;
    private final String m_name;
    private final Short m_state;

    public ComponentState(String name, Short state)
    {
        m_name = name;
        m_state = state;
    }
}
