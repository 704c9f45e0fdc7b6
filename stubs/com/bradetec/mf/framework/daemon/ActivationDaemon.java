// Stands in for the framework's activation daemon, which this build does not have.
package com.bradetec.mf.framework.daemon;

import com.bradetec.mf.common.runtime.IChildContainerState;
import com.bradetec.mf.framework.Component;
import com.bradetec.mf.framework.ComponentState;

import java.util.ArrayList;
import java.util.Arrays;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * An activation daemon over the containers of the domain: its children are the containers it
 * has activated (at first, and after a reload, those it was configured with); launching a
 * container starts its agent.
 */
public class ActivationDaemon extends Component
{
    private final String[] m_configuredContainers;
    private final ArrayList m_children = new ArrayList();

    public ActivationDaemon(ObjectName name, MBeanServer server, String[] containers)
    {
        super(name, "/activation", server);
        m_configuredContainers = containers;
        reload();
    }

    public void launch(String containerID) throws JMException
    {
        ObjectName agent = name(getDomainName(), containerID, "AGENT");
        if (!m_server.isRegistered(agent))
        {
            throw fail("No container " + containerID);
        }
        m_server.invoke(agent, "start", null, null);
    }

    public void activate(String virtualID)
    {
        if (!m_children.contains(virtualID))
        {
            m_children.add(virtualID);
        }
    }

    public void deactivate(String virtualID)
    {
        m_children.remove(virtualID);
    }

    /**
     * @return the state of each child, by the state of its agent (offline when it has none)
     */
    public IChildContainerState[] getChildStates() throws JMException
    {
        IChildContainerState[] states = new IChildContainerState[m_children.size()];
        for (int i = 0; i < states.length; i++)
        {
            String child = (String) m_children.get(i);
            ObjectName agent = name(getDomainName(), child, "AGENT");
            states[i] = new ComponentState(child, m_server.isRegistered(agent) ? (Short) m_server.getAttribute(agent, "State") : Short.valueOf(STATE_OFFLINE));
        }
        return states;
    }

    public void reload()
    {
        m_children.clear();
        m_children.addAll(Arrays.asList(m_configuredContainers));
    }
}
