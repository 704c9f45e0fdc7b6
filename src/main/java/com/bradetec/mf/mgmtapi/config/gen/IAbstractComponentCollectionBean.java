/*
 * Declares the configuration surface of a component collection. Top-level properties come as get,
 * set and create trios, except the components list, which can only be read. Each nested interface
 * models one shape of stored value: int-indexed string lists for components, notifications and
 * plain list items, and a String-keyed map of monitor sub-beans that carry their own interval,
 * thresholds and notification list. Every operation declares MgmtException, so any single access
 * may fail and callers handle it per call.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtListBase;
import com.bradetec.ma.mgmtapi.config.IMgmtMapBase;
import com.bradetec.ma.mgmtapi.config.IMgmtSubBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IComponentCollectionBean;

public interface IAbstractComponentCollectionBean extends IMgmtBeanBase{

    /**
     * ForwardNotifications and MonitorMetrics share the IListType element type, so one list shape
     * serves both properties. The create method returns a fresh instance of the same type the
     * setter accepts.
     */
    public IComponentCollectionBean.IListType getForwardNotifications() throws MgmtException;
    public void setForwardNotifications(IComponentCollectionBean.IListType value) throws MgmtException;
    public IComponentCollectionBean.IListType createForwardNotifications() throws MgmtException;

    /**
     * Components has only a getter, so the list is changed through its own add, insert and delete
     * methods rather than replaced as a whole.
     */
    public IComponentCollectionBean.IComponentsList getComponents() throws MgmtException;

    public IComponentCollectionBean.IMonitorsSet getNotificationMonitors() throws MgmtException;
    public void setNotificationMonitors(IComponentCollectionBean.IMonitorsSet value) throws MgmtException;
    public IComponentCollectionBean.IMonitorsSet createNotificationMonitors() throws MgmtException;

    public IComponentCollectionBean.IListType getMonitorMetrics() throws MgmtException;
    public void setMonitorMetrics(IComponentCollectionBean.IListType value) throws MgmtException;
    public IComponentCollectionBean.IListType createMonitorMetrics() throws MgmtException;

    /**
     * Positions are int indices, as in the other list interfaces here. addComponent takes no
     * index, while insertComponent and deleteComponent address a position.
     */
    public interface IAbstractComponentsList extends IMgmtListBase{

        public String getComponent(int pIndex) throws MgmtException;
        public void addComponent(String pValue) throws MgmtException;
        public void insertComponent(int pIndex, String pValue) throws MgmtException;
        public void deleteComponent(int pIndex) throws MgmtException;
    }



    /**
     * Monitors are addressed by String key. createMonitor takes no key, so a new monitor is given
     * its key only when it is passed to addMonitor.
     */
    public interface IAbstractMonitorsSet extends IMgmtMapBase{

        public IComponentCollectionBean.IMonitorType getMonitor(String pKey) throws MgmtException;
        public IComponentCollectionBean.IMonitorType createMonitor() throws MgmtException;
        public void addMonitor(String pKey, IComponentCollectionBean.IMonitorType monitor) throws MgmtException;
        public void deleteMonitor(String pKey) throws MgmtException;
    }


    /**
     * Each monitor holds its own notification list, which is read-only here like Components. It
     * also has a long interval and a long low and high threshold pair, and this interface sets no
     * ordering between the two thresholds.
     */
    public interface IAbstractMonitorType extends IMgmtSubBeanBase{

        public long getIntervalSeconds() throws MgmtException;
        public void setIntervalSeconds(long value) throws MgmtException;

        public IComponentCollectionBean.INotifList getMonitorNotifications() throws MgmtException;

        public long getLowThreshold() throws MgmtException;
        public void setLowThreshold(long value) throws MgmtException;

        public long getHighThreshold() throws MgmtException;
        public void setHighThreshold(long value) throws MgmtException;
    }



    public interface IAbstractNotifList extends IMgmtListBase{

        public String getNotification(int pIndex) throws MgmtException;
        public void addNotification(String pValue) throws MgmtException;
        public void insertNotification(int pIndex, String pValue) throws MgmtException;
        public void deleteNotification(int pIndex) throws MgmtException;
    }



    public interface IAbstractListType extends IMgmtListBase{

        public String getListItem(int pIndex) throws MgmtException;
        public void addListItem(String pValue) throws MgmtException;
        public void insertListItem(int pIndex, String pValue) throws MgmtException;
        public void deleteListItem(int pIndex) throws MgmtException;
    }


}
