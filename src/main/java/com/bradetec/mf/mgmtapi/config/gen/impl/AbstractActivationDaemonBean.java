/*
 * Implements the stored configuration of an activation daemon on top of MgmtBeanBase, mapping each
 * property to a fixed upper-case attribute name. The tree runs from the daemon's CONTAINERS map to
 * one ChildType per container. Each ChildType holds retry settings, JVM options and a SCHEDULES
 * list of ScheduleType entries. Accessors never cache: each call builds a fresh wrapper from the
 * concrete subclasses in ActivationDaemonBean, passing the parent and a key. The boolean argument
 * is false to open existing data and true to start new data.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtListBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtMapBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IActivationDaemonBean;
import com.bradetec.mf.mgmtapi.config.constants.IActivationDaemonConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractActivationDaemonBean;
import com.bradetec.mf.mgmtapi.config.impl.ActivationDaemonBean;

public abstract class AbstractActivationDaemonBean extends MgmtBeanBase
 implements IActivationDaemonConstants, IActivationDaemonBean {


    /**
     * Type tag, version and location constants for this bean. DS_PATTERN is DS_LOCATION followed
     * by a {0} placeholder segment.
     */
    public static final String DS_TYPE = "MF_ACTIVATION_DAEMON";
    public static final String DS_VERSION = "2.0";
    public static final String DS_LOCATION = "/activation";
    public static final String DS_PATTERN = "/activation/{0}";

    public AbstractActivationDaemonBean(MgmtBeanFactory factory) {
        super(factory);
    }


    // Simple Element
    public String getClassname() throws MgmtException {

        // Read-only, since this class has no setter for CLASSNAME.
        return getStringAttribute("CLASSNAME");
    }

    // MAP
    public IActivationDaemonBean.IContainersSet getContainers() throws MgmtException {

        // Returns a new wrapper over the CONTAINERS map on each call with isCreate false. There is
        // no setter or create counterpart, so containers are changed through the map's own
        // methods.
        return new ActivationDaemonBean.ContainersSet(this, "CONTAINERS", false);
    }


    /**
     * A schedule entry with three String attributes: OCCURS_VALUE, ACTION_TYPE and OCCURS_TYPE.
     */
    public static class AbstractScheduleType extends MgmtSubBeanBase
     implements IAbstractActivationDaemonBean.IAbstractScheduleType {

        public AbstractScheduleType(IMgmtBase parent, String key, boolean isCreate) throws MgmtException {
            super(parent, key, isCreate);
        }

        // Simple Element
        public String getOccursValue() throws MgmtException {

            // Unlike getJvmOptions(String), these getters have no fallback overload, so an
            // exception from getStringAttribute always reaches the caller.
            return getStringAttribute("OCCURS_VALUE");
        }

        public void setOccursValue(String pValue) throws MgmtException {

            setStringAttribute("OCCURS_VALUE", pValue);
        }

        // Simple Element
        public String getActionType() throws MgmtException {

            return getStringAttribute("ACTION_TYPE");
        }

        public void setActionType(String pValue) throws MgmtException {

            setStringAttribute("ACTION_TYPE", pValue);
        }

        // Simple Element
        public String getOccursType() throws MgmtException {

            return getStringAttribute("OCCURS_TYPE");
        }

        public void setOccursType(String pValue) throws MgmtException {

            setStringAttribute("OCCURS_TYPE", pValue);
        }


    }

    public static class AbstractContainersSet extends MgmtMapBase
     implements IAbstractActivationDaemonBean.IAbstractContainersSet {

        public AbstractContainersSet(IMgmtBase parent, String name, boolean isCreate) throws MgmtException {
            super(parent, name, isCreate);
        }

        public IActivationDaemonBean.IChildType getContainer(String key) throws MgmtException {

            // Opens the child stored under key with isCreate false. No wrapper is kept, so two
            // calls return two distinct objects for the same key.
            return new ActivationDaemonBean.ChildType(this, key, false);
        }

        public IActivationDaemonBean.IChildType createContainer() throws MgmtException {

            // The new child is constructed with the fixed key "container" and isCreate true.
            // addContainer then takes the key it is stored under in the map.
            return new ActivationDaemonBean.ChildType(this, "container", true);
        }

        public void addContainer(String key, IActivationDaemonBean.IChildType bean) throws MgmtException {

            super.add(key, bean);
        }

        public void deleteContainer(String key) throws MgmtException {

            super.delete(key);
        }
    }

    public static class AbstractScheduleList extends MgmtListBase
     implements IAbstractActivationDaemonBean.IAbstractScheduleList {

        public AbstractScheduleList(IMgmtBase parent, String name, boolean isCreate) throws MgmtException {
            super(parent, name, isCreate);
        }

        public IActivationDaemonBean.IScheduleType getSchedule(int index) throws MgmtException {

            // The list position becomes the sub-bean key as a decimal string, so index 3 opens the
            // entry keyed "3" with isCreate false.
            return new ActivationDaemonBean.ScheduleType(this, Integer.toString(index), false);
        }

        public IActivationDaemonBean.IScheduleType createSchedule() throws MgmtException {

            // As with createContainer, a new schedule uses a fixed key, here "schedule", and
            // isCreate true. addSchedule or insertSchedule then places it by position.
            return new ActivationDaemonBean.ScheduleType(this, "schedule", true);
        }

        public void addSchedule(IActivationDaemonBean.IScheduleType bean) throws MgmtException {

            super.add(bean);
        }

        public void insertSchedule(int index, IActivationDaemonBean.IScheduleType bean) throws MgmtException {

            super.insert(index, bean);
        }

        public void deleteSchedule(int index) throws MgmtException {

            super.delete(index);
        }
    }

    /**
     * One container entry under CONTAINERS. It holds its schedule list, a retry count, a retry
     * interval and JVM options.
     */
    public static class AbstractChildType extends MgmtSubBeanBase
     implements IAbstractActivationDaemonBean.IAbstractChildType {

        public AbstractChildType(IMgmtBase parent, String key, boolean isCreate) throws MgmtException {
            super(parent, key, isCreate);
        }

        // LIST
        public IActivationDaemonBean.IScheduleList getSchedules() throws MgmtException {

            // getSchedules and createSchedules both build a ScheduleList on SCHEDULES and differ
            // only in isCreate. setSchedules stores a list under that same name, so all three must
            // keep the string in step.
            return new ActivationDaemonBean.ScheduleList(this, "SCHEDULES", false);
        }

        public void setSchedules(IActivationDaemonBean.IScheduleList bean) throws MgmtException {

            super.setAttribute("SCHEDULES", bean);
        }

        public IActivationDaemonBean.IScheduleList createSchedules() throws MgmtException {

            return new ActivationDaemonBean.ScheduleList(this, "SCHEDULES", true);
        }

        // Simple Element
        public long getRetryIntervalSeconds() throws MgmtException {

            // RETRY_INTERVAL_SECONDS is read and written as a long, while RETRY_TIMES uses int
            // accessors.
            return getLongAttribute("RETRY_INTERVAL_SECONDS");
        }

        public void setRetryIntervalSeconds(long pValue) throws MgmtException {

            setLongAttribute("RETRY_INTERVAL_SECONDS", pValue);
        }

        // Simple Element
        public int getRetryTimes() throws MgmtException {

            return getIntegerAttribute("RETRY_TIMES");
        }

        public void setRetryTimes(int pValue) throws MgmtException {

            setIntegerAttribute("RETRY_TIMES", pValue);
        }

        // Simple Element
        public String getJvmOptions() throws MgmtException {

            return getStringAttribute("JVM_OPTIONS");
        }

        public String getJvmOptions(String value) throws MgmtException {

            // Returns value only when the read throws AttributeNotFoundException, and any other
            // exception still propagates. For example, getJvmOptions("-Xmx256m") yields "-Xmx256m"
            // when JVM_OPTIONS is absent, but the stored string when it exists.
            try {
                return getStringAttribute("JVM_OPTIONS");
            } catch (AttributeNotFoundException anf) {
                return value;
            }
        }

        public void setJvmOptions(String pValue) throws MgmtException {

            setStringAttribute("JVM_OPTIONS", pValue);
        }


    }
}
