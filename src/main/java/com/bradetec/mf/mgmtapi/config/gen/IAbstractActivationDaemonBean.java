package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtListBase;
import com.bradetec.ma.mgmtapi.config.IMgmtMapBase;
import com.bradetec.ma.mgmtapi.config.IMgmtSubBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IActivationDaemonBean;

/**
 * Generated base for the activation daemon bean. Its containers map is keyed by string and holds
 * IChildType entries. Each entry carries a schedule list, retry count, retry interval in seconds
 * and JVM options. Each schedule holds occurs, occursType and actionType strings. The create
 * methods on the map, list and entry return instances not yet attached to the bean. They take
 * effect only once passed to addContainer, addSchedule, insertSchedule or setSchedules.
 * insertSchedule pushes later entries down by one, so an index held across an insert or delete no
 * longer points at the same schedule. getJvmOptions also has an overload that takes an overlay
 * name. Results use the nested types of IActivationDaemonBean rather than the abstract ones
 * declared here. classname has a getter only.
 */
public interface IAbstractActivationDaemonBean extends IMgmtBeanBase
{

	/**
	 * Wrapper interface for a schedule entry
	 */
	public interface IAbstractScheduleType extends IMgmtSubBeanBase
    {

        /**
         * @return String the value of occurs
         */
        String getOccursValue() throws MgmtException;

        /**
         * Sets occurs
         * @param value
         */
        void setOccursValue(String value) throws MgmtException;

        /**
         * @return String the value of actionType
         */
        String getActionType() throws MgmtException;

        /**
         * Sets actionType
         * @param value
         */
        void setActionType(String value) throws MgmtException;

        /**
         * @return String the value of occursType
         */
        String getOccursType() throws MgmtException;

        /**
         * Sets occursType
         * @param value
         */
        void setOccursType(String value) throws MgmtException;

    }

	/**
	 * Wrapper interface for the containers map
	 */
	public interface IAbstractContainersSet extends IMgmtMapBase
    {

        /**
         * @return IChildType the value at key
         */
        IActivationDaemonBean.IChildType getContainer(String k) throws MgmtException;

        /**
         * Creates unassociated IChildType instance
         * @return IChildType
         */
        IActivationDaemonBean.IChildType createContainer() throws MgmtException;

        /**
         * Adds IChildType instance to map
         * @param k  key
         * @param value
         */
        void addContainer(String k, IActivationDaemonBean.IChildType value) throws MgmtException;

        /**
         * Deletes IChildType instance from map
         * @param k  key
         */
        void deleteContainer(String k) throws MgmtException;

    }

	/**
	 * Wrapper interface for a container entry
	 */
	public interface IAbstractChildType extends IMgmtSubBeanBase
    {

        /**
         * @return IScheduleList the value of schedules
         */
        IActivationDaemonBean.IScheduleList getSchedules() throws MgmtException;

        /**
         * Sets schedules
         * @param value
         */
        void setSchedules(IActivationDaemonBean.IScheduleList value) throws MgmtException;

        /**
         * Create an instance of schedules (not yet associated with bean)
         * @return IScheduleList
         */
        IActivationDaemonBean.IScheduleList createSchedules() throws MgmtException;

        /**
         * @return long the value of retryIntervalSeconds
         */
        long getRetryIntervalSeconds() throws MgmtException;

        /**
         * Sets retryIntervalSeconds
         * @param value
         */
        void setRetryIntervalSeconds(long value) throws MgmtException;

        /**
         * @return int the value of retryTimes
         */
        int getRetryTimes() throws MgmtException;

        /**
         * Sets retryTimes
         * @param value
         */
        void setRetryTimes(int value) throws MgmtException;

        /**
         * @return String the value of jvmOptions
         */
        String getJvmOptions() throws MgmtException;

        /**
         * Get the JVM options value for the given overlay.
         * @param overlay
         * @return String the value of jvmOptions
         */
        String getJvmOptions(String overlay) throws MgmtException;

        /**
         * Sets jvmOptions
         * @param value
         */
        void setJvmOptions(String value) throws MgmtException;

    }

	/**
	 * Wrapper interface for the schedule list
	 */
	public interface IAbstractScheduleList extends IMgmtListBase
    {

        /**
         * @return IScheduleType the value at index
         */
        IActivationDaemonBean.IScheduleType getSchedule(int index) throws MgmtException;

        /**
         * Creates unassociated IScheduleType instance
         * @return IScheduleType
         */
        IActivationDaemonBean.IScheduleType createSchedule() throws MgmtException;

        /**
         * Adds IScheduleType instance to IScheduleList at end of list
         * @param value
         */
		void addSchedule(IActivationDaemonBean.IScheduleType value) throws MgmtException;

        /**
         * Adds IScheduleType instance to IScheduleList at i, all subsequent
         * values are pushed down one
         * @param value
         */
		void insertSchedule(int i, IActivationDaemonBean.IScheduleType value) throws MgmtException;

        /**
         * Deletes IScheduleType at given index
         * @param index
         */
        void deleteSchedule(int index) throws MgmtException;

    }

	/**
	 * @return String the value of classname
	 */
	String getClassname() throws MgmtException;

	/**
	 * @return IContainersSet the value of containers
	 */
    IActivationDaemonBean.IContainersSet getContainers() throws MgmtException;

}
