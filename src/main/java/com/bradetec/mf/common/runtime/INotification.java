package com.bradetec.mf.common.runtime;

import java.util.Map;

/**
 * A notification of the framework (a javax.management.Notification that implements this): its
 * attributes by name, e.g. "Elements" for the elements that a configuration change touched.
 */
public interface INotification
{
    Map getAttributes();
}
