/*
 * Gives the activation daemon bean its derived type and re-exposes each of its four generated
 * nested types under a shorter name, so callers can use them without naming the generated parent.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.gen.IAbstractActivationDaemonBean;

/** 
 * Derived class for Activation Daemon
 */
public interface IActivationDaemonBean extends IAbstractActivationDaemonBean
{
    interface IChildType  extends IAbstractActivationDaemonBean.IAbstractChildType {}
    interface IScheduleList  extends IAbstractActivationDaemonBean.IAbstractScheduleList {}
    interface IScheduleType  extends IAbstractActivationDaemonBean.IAbstractScheduleType {}
    interface IContainersSet  extends IAbstractActivationDaemonBean.IAbstractContainersSet {}
}
