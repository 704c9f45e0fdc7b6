// Stands in for the domain's Directory Service MBean, which this build does not have.
package com.bradetec.mf.framework.directory;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.framework.MFNotification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.NotificationBroadcaster;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * The stand-in Directory Service as an MBean: the operations of IDirectoryAdminService under the
 * signatures that DirectoryServiceProxy gives them (a boolean as a Boolean), the attribute
 * OnlineBackupEnabled, and after each change a configuration.storage.Change notification whose
 * attribute "Elements" holds the changed elements.
 */
public final class DirectoryService extends DSComponent implements DynamicMBean, NotificationBroadcaster
{
    public static final String CHANGE_NOTIFICATION_TYPE = "configuration.storage.Change";
    private static final String BACKUP_ATTRIBUTE = "OnlineBackupEnabled";

    private final NotificationBroadcasterSupport m_broadcaster = new NotificationBroadcasterSupport();
    private final ObjectName m_name;
    private long m_sequenceNumber;

    /**
     * @param name "<domain>.DIRECTORY SERVICE:ID=DIRECTORY SERVICE"
     */
    public DirectoryService(String domain, ObjectName name)
    {
        super(domain);
        m_name = name;
    }

    protected void changed(IBasicElement[] elements)
    {
        super.changed(elements);
        HashMap attributes = new HashMap();
        attributes.put("Elements", elements);
        m_broadcaster.sendNotification(new MFNotification(CHANGE_NOTIFICATION_TYPE, m_name, ++m_sequenceNumber, attributes));
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException
    {
        if (!attribute.equals(BACKUP_ATTRIBUTE))
            throw new AttributeNotFoundException("No attribute " + attribute + " of " + m_name);
        return Boolean.valueOf(getOnlineBackupEnabled());
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException
    {
        getAttribute(attribute.getName());
        setOnlineBackupEnabled(((Boolean)attribute.getValue()).booleanValue());
    }

    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList list = new AttributeList();
        for (int i = 0; i < attributes.length; i++)
        {
            if (attributes[i].equals(BACKUP_ATTRIBUTE))
                list.add(new Attribute(BACKUP_ATTRIBUTE, Boolean.valueOf(getOnlineBackupEnabled())));
        }
        return list;
    }

    public AttributeList setAttributes(AttributeList attributes)
    {
        AttributeList set = new AttributeList();
        for (int i = 0; i < attributes.size(); i++)
        {
            Attribute attribute = (Attribute)attributes.get(i);
            if (attribute.getName().equals(BACKUP_ATTRIBUTE))
            {
                setOnlineBackupEnabled(((Boolean)attribute.getValue()).booleanValue());
                set.add(attribute);
            }
        }
        return set;
    }

    /**
     * Calls the IDirectoryAdminService method of that name and signature; what it throws comes
     * wrapped in an MBeanException.
     */
    public Object invoke(String operation, Object[] params, String[] signature) throws MBeanException, ReflectionException
    {
        Method[] methods = IDirectoryAdminService.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(operation) && matches(methods[i].getParameterTypes(), signature))
            {
                try
                {
                    return methods[i].invoke(this, params);
                }
                catch (InvocationTargetException e)
                {
                    Exception cause = e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
                    throw new MBeanException(cause, cause.toString());
                }
                catch (IllegalAccessException | IllegalArgumentException e)
                {
                    throw new ReflectionException(e, operation + ": " + e.getMessage());
                }
            }
        }
        throw new ReflectionException(new NoSuchMethodException(operation), "No operation " + operation + " of " + m_name);
    }

    private static boolean matches(Class[] types, String[] signature)
    {
        if (types.length != (signature == null ? 0 : signature.length))
            return false;
        for (int i = 0; i < types.length; i++)
        {
            if (!(types[i] == boolean.class ? Boolean.class : types[i]).getName().equals(signature[i]))
                return false;
        }
        return true;
    }

    public MBeanInfo getMBeanInfo()
    {
        return new MBeanInfo(getClass().getName(), "Stand-in Directory Service", null, null, null, getNotificationInfo());
    }

    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
    {
        m_broadcaster.addNotificationListener(listener, filter, handback);
    }

    public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException
    {
        m_broadcaster.removeNotificationListener(listener);
    }

    public MBeanNotificationInfo[] getNotificationInfo()
    {
        return new MBeanNotificationInfo[] {new MBeanNotificationInfo(new String[] {CHANGE_NOTIFICATION_TYPE},
            MFNotification.class.getName(), "The elements that a change made")};
    }
}
