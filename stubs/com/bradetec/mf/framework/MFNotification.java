// Stands in for the framework's notification class, which this build does not have.
package com.bradetec.mf.framework;

import com.bradetec.mf.common.runtime.INotification;

import java.util.HashMap;
import java.util.Map;

import javax.management.Notification;

/**
 * A notification with attributes by name.
 */
public class MFNotification extends Notification implements INotification
{
    private static final long serialVersionUID = 0L;
    private final HashMap m_attributes;

    public MFNotification(String type, Object source, long sequenceNumber, HashMap attributes)
    {
        super(type, source, sequenceNumber);
        m_attributes = attributes;
    }

    public Map getAttributes()
    {
        return m_attributes;
    }
}
