// Stands in for what the framework's components share (their MBean side), which this build does not have.
package com.bradetec.mf.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * What the stand-in agent, agent manager and activation daemon share: the attributes and
 * operations common to their proxies, kept in memory; a notification of type
 * STATE_NOTIFICATION_TYPE + StateString on each change of state; and a DynamicMBean that serves
 * each public getX (and setX) as attribute X and each public method as an operation.
 */
public abstract class Component extends NotificationBroadcasterSupport implements DynamicMBean
{
    public static final short STATE_OFFLINE = 0;
    public static final short STATE_ONLINE = 1;
    public static final String STATE_NOTIFICATION_TYPE = "system.state.";
    private static final String[] STATE_STRINGS = { "Offline", "Online" };

    protected final ObjectName m_name;
    protected final MBeanServer m_server;
    protected final StringBuffer m_log = new StringBuffer();
    private final String m_configID;
    private short m_state;
    private long m_stateTime;
    private Integer m_traceMask = Integer.valueOf(0);
    private String m_lastError;
    private long m_sequenceNumber;

    /**
     * @param name "<domain>.<container>:ID=<component>"
     * @param configFolder the DS folder of its configuration, e.g. "/containers"
     */
    protected Component(ObjectName name, String configFolder, MBeanServer server)
    {
        m_name = name;
        m_server = server;
        m_configID = configFolder + "/" + getContainerName();
        setState(STATE_ONLINE);
    }

    public static ObjectName name(String domain, String container, String id) throws MalformedObjectNameException
    {
        return new ObjectName(domain + "." + container + ":ID=" + id);
    }

    protected String getDomainName()
    {
        return m_name.getDomain().substring(0, m_name.getDomain().indexOf('.'));
    }

    protected String getContainerName()
    {
        return m_name.getDomain().substring(m_name.getDomain().indexOf('.') + 1);
    }

    protected void setState(short state)
    {
        m_state = state;
        m_stateTime = System.currentTimeMillis();
        m_log.append("State: ").append(getStateString()).append('\n');
        HashMap attributes = new HashMap();
        attributes.put("State", getState());
        attributes.put("StateString", getStateString());
        sendNotification(new MFNotification(STATE_NOTIFICATION_TYPE + getStateString(), m_name, ++m_sequenceNumber, attributes));
    }

    /**
     * @return the exception to throw for a failed operation, kept as LastError
     */
    protected IllegalArgumentException fail(String error)
    {
        m_lastError = error;
        m_log.append("Error: ").append(error).append('\n');
        return new IllegalArgumentException(error);
    }

    public String getClassname()
    {
        return getClass().getName();
    }

    public String getClasspath()
    {
        return System.getProperty("java.class.path");
    }

    public String getConfigID()
    {
        return m_configID;
    }

    public String getLastError()
    {
        return m_lastError;
    }

    public Integer getLastErrorLevel()
    {
        return Integer.valueOf(m_lastError == null ? 0 : 1);
    }

    public String getLastErrorLevelString()
    {
        return m_lastError == null ? "None" : "Error";
    }

    public String getReleaseVersion()
    {
        return "2.0";
    }

    public String getSharedNamespace()
    {
        return "";
    }

    public Short getState()
    {
        return Short.valueOf(m_state);
    }

    public String getStateString()
    {
        return STATE_STRINGS[m_state];
    }

    public Integer getTraceMask()
    {
        return m_traceMask;
    }

    public void setTraceMask(Integer traceMask)
    {
        m_traceMask = traceMask;
    }

    /**
     * @return the trace bits that the component knows: a stand-in traces nothing
     */
    public String getTraceMaskValues()
    {
        return "";
    }

    /**
     * @return milliseconds online, 0 when offline
     */
    public Long getUptime()
    {
        return Long.valueOf(m_state == STATE_ONLINE ? System.currentTimeMillis() - m_stateTime : 0);
    }

    public void clearError()
    {
        m_lastError = null;
    }

    public void start()
    {
        setState(STATE_ONLINE);
    }

    public void stop()
    {
        setState(STATE_OFFLINE);
    }

    /*** DynamicMBean ***/

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
    {
        return call(getter(attribute), null);
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
    {
        Method setter;
        try
        {
            setter = getClass().getMethod("set" + attribute.getName(), new Class[] { getter(attribute.getName()).getReturnType() });
        }
        catch (NoSuchMethodException e)
        {
            throw new AttributeNotFoundException(attribute.getName() + " is read-only");
        }
        call(setter, new Object[] { attribute.getValue() });
    }

    /**
     * @return the attributes that could be read (as JMX does, it leaves out the others)
     */
    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList list = new AttributeList();
        for (int i = 0; i < attributes.length; i++)
        {
            try
            {
                list.add(new Attribute(attributes[i], getAttribute(attributes[i])));
            }
            catch (JMException e)
            {
            }
        }
        return list;
    }

    /**
     * @return the attributes that could be set
     */
    public AttributeList setAttributes(AttributeList attributes)
    {
        AttributeList list = new AttributeList();
        for (Iterator i = attributes.iterator(); i.hasNext(); )
        {
            Attribute attribute = (Attribute) i.next();
            try
            {
                setAttribute(attribute);
                list.add(attribute);
            }
            catch (JMException e)
            {
            }
        }
        return list;
    }

    public Object invoke(String operation, Object[] params, String[] signature) throws MBeanException, ReflectionException
    {
        Class[] types = new Class[signature == null ? 0 : signature.length];
        try
        {
            for (int i = 0; i < types.length; i++)
            {
                types[i] = Class.forName(signature[i]);
            }
            return call(getClass().getMethod(operation, types), params);
        }
        catch (ClassNotFoundException | NoSuchMethodException e)
        {
            throw new ReflectionException(e, "No operation " + operation + " of " + m_name);
        }
    }

    public MBeanInfo getMBeanInfo()
    {
        return new MBeanInfo(getClass().getName(), "Stand-in", null, null, null, getNotificationInfo());
    }

    private Method getter(String attribute) throws AttributeNotFoundException
    {
        try
        {
            return getClass().getMethod("get" + attribute, new Class[0]);
        }
        catch (NoSuchMethodException e)
        {
            throw new AttributeNotFoundException("No attribute " + attribute + " of " + m_name);
        }
    }

    private Object call(Method method, Object[] args) throws MBeanException, ReflectionException
    {
        try
        {
            return method.invoke(this, args);
        }
        catch (InvocationTargetException e)
        {
            Exception cause = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            throw new MBeanException(cause, cause.toString());
        }
        catch (IllegalAccessException | IllegalArgumentException e)
        {
            throw new ReflectionException(e, method.getName() + ": " + e.getMessage());
        }
    }
}
