// Stands in for the framework's agent manager, which this build does not have.
package com.bradetec.mf.framework.manager;

import com.bradetec.mf.common.runtime.ICollectiveOpStatus;
import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mf.framework.Component;
import com.bradetec.mf.framework.ComponentState;

import java.util.Iterator;
import java.util.TreeSet;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The agent manager. A collective operation reaches, one after the other in name order, the
 * agent of the container whose name is its ID and every component whose ID it is ("AGENT":
 * every agent); being in-process, it needs no timeout.
 */
public class AgentManager extends Component
{
    public AgentManager(ObjectName name, MBeanServer server)
    {
        super(name, "/manager", server);
    }

    public IState[] getCollectiveState() throws JMException
    {
        return getCollectiveState("AGENT");
    }

    public IState[] getCollectiveState(String id) throws JMException
    {
        return getCollectiveState(new String[] { id });
    }

    public IState[] getCollectiveState(String[] ids) throws JMException
    {
        TreeSet targets = new TreeSet();
        for (int i = 0; i < ids.length; i++)
        {
            targets.addAll(targets(ids[i]));
        }
        IState[] states = new IState[targets.size()];
        Iterator i = targets.iterator();
        for (int n = 0; n < states.length; n++)
        {
            ObjectName target = (ObjectName) i.next();
            states[n] = new ComponentState(target.getCanonicalName(), (Short) m_server.getAttribute(target, "State"));
        }
        return states;
    }

    public ICollectiveOpStatus invoke(String id, String methodName, Object[] args, String[] signature, Boolean ordered, Long timeout)
        throws JMException
    {
        return collectively(id, target -> m_server.invoke(target, methodName, args, signature));
    }

    public ICollectiveOpStatus setAttribute(String id, String name, Object value, Boolean ordered, Long timeout) throws JMException
    {
        return collectively(id, target ->
        {
            m_server.setAttribute(target, new Attribute(name, value));
            return value;
        });
    }

    public ICollectiveOpStatus setAttributes(String id, String[] names, Object[] values, Boolean ordered, Long timeout)
        throws JMException
    {
        AttributeList attributes = new AttributeList();
        for (int i = 0; i < names.length; i++)
        {
            attributes.add(new Attribute(names[i], values[i]));
        }
        return collectively(id, target -> m_server.setAttributes(target, attributes));
    }

    /**
     * The stand-in reads no configuration: it finds the agents in the MBean server at each call.
     */
    public void reload()
    {
    }

    private TreeSet targets(String id) throws JMException
    {
        TreeSet targets = new TreeSet(m_server.queryNames(name(getDomainName(), id, "AGENT"), null));
        targets.addAll(m_server.queryNames(name(getDomainName(), "*", id), null));
        return targets;
    }

    private ICollectiveOpStatus collectively(String id, Operation operation) throws JMException
    {
        CollectiveOpStatus status = new CollectiveOpStatus();
        for (Iterator i = targets(id).iterator(); i.hasNext(); )
        {
            ObjectName target = (ObjectName) i.next();
            try
            {
                status.m_results.put(target.getCanonicalName(), operation.on(target));
            }
            catch (Exception e)
            {
                status.m_results.put(target.getCanonicalName(), e);
            }
        }
        return status;
    }

    private interface Operation
    {
        Object on(ObjectName target) throws Exception;
    }
}
