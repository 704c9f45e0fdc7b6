/*
 * Management bean for a component collection. FORWARD_NOTIFICATIONS and MONITOR_METRICS are string
 * lists sharing one list type. COMPONENTS is a string list offered only through a getter.
 * NOTIFICATION_MONITORS is a map of monitors. Each monitor holds an interval, low and high
 * thresholds, and its own list of notification strings. Getters wrap existing data with the flag
 * false, and creators build new data with it true. All of them return new objects of the concrete
 * ComponentCollectionBean types.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtListBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtMapBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IComponentCollectionBean;
import com.bradetec.mf.mgmtapi.config.constants.IComponentCollectionConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractComponentCollectionBean;
import com.bradetec.mf.mgmtapi.config.impl.ComponentCollectionBean;

public abstract class AbstractComponentCollectionBean
	extends MgmtBeanBase
	implements 
		IComponentCollectionConstants,
		IComponentCollectionBean
{
	/**
	 * Unlike the authentication beans, these location and pattern strings begin with a slash.
	 */
	public static final String DS_TYPE = "MF_COMPONENT_COLLECTION";
	public static final String DS_VERSION = "2.0";
	public static final String DS_LOCATION = "/collections";
	public static final String DS_PATTERN = "/collections/{0}";

	public AbstractComponentCollectionBean(MgmtBeanFactory factory)
	{
		super(factory);
	}

	/**
	 * Both FORWARD_NOTIFICATIONS and MONITOR_METRICS use ListType, so their items can only be
	 * strings.
	 */
	public IListType getForwardNotifications()
		throws MgmtException
	{
		return new ComponentCollectionBean.ListType(this, "FORWARD_NOTIFICATIONS", false);
	}

	public void setForwardNotifications( IListType value )
		throws MgmtException
	{
		super.setAttribute("FORWARD_NOTIFICATIONS", value);
	}

	public IListType createForwardNotifications()
		throws MgmtException
	{
		return new ComponentCollectionBean.ListType(this, "FORWARD_NOTIFICATIONS", true);
	}

	/**
	 * COMPONENTS has only this getter. The list can be changed through the returned wrapper, but
	 * this class offers no way to replace or create it.
	 */
	public IComponentsList getComponents()
		throws MgmtException
	{
		return new ComponentCollectionBean.ComponentsList(this, "COMPONENTS", false);
	}

	public IMonitorsSet getNotificationMonitors()
		throws MgmtException
	{
		return new ComponentCollectionBean.MonitorsSet(this, "NOTIFICATION_MONITORS", false);
	}

	public void setNotificationMonitors( IMonitorsSet value )
		throws MgmtException
	{
		super.setAttribute("NOTIFICATION_MONITORS", value);
	}

	public IMonitorsSet createNotificationMonitors()
		throws MgmtException
	{
		return new ComponentCollectionBean.MonitorsSet(this, "NOTIFICATION_MONITORS", true);
	}

	public IListType getMonitorMetrics()
		throws MgmtException
	{
		return new ComponentCollectionBean.ListType(this, "MONITOR_METRICS", false);
	}

	public void setMonitorMetrics( IListType value )
		throws MgmtException
	{
		super.setAttribute("MONITOR_METRICS", value);
	}

	public IListType createMonitorMetrics()
		throws MgmtException
	{
		return new ComponentCollectionBean.ListType(this, "MONITOR_METRICS", true);
	}

	/**
	 * The three list classes here work alike. An item is reached by its index turned into an
	 * attribute name, so index 2 reads the attribute "2".
	 */
	public static class AbstractComponentsList
		extends MgmtListBase
		implements IAbstractComponentCollectionBean.IAbstractComponentsList
	{
		public AbstractComponentsList(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public String getComponent(int index)
			throws MgmtException
		{
			// The cast throws ClassCastException if the stored item is not a String.
			return (String)super.getAttribute(Integer.toString(index));
		}

		public void addComponent(String component)
			throws MgmtException
		{
			// add appends to the end of the list, while insertComponent places an item at an
			// index. Which items move after an insert or a delete is decided by MgmtListBase.
			super.add(component);
		}

		public void insertComponent(int index, String component)
			throws MgmtException
		{
			super.insert(index, component);
		}

		public void deleteComponent(int index)
			throws MgmtException
		{
			super.delete(index);
		}

	}

	public static class AbstractMonitorsSet
		extends MgmtMapBase
		implements IAbstractComponentCollectionBean.IAbstractMonitorsSet
	{
		public AbstractMonitorsSet(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public IComponentCollectionBean.IMonitorType getMonitor(String key)
			throws MgmtException
		{
			return new ComponentCollectionBean.MonitorType(this, key, false);
		}

		/**
		 * Builds the monitor first, then attaches a new empty notification list, because NotifList
		 * needs the monitor as its parent. A monitor made here therefore always carries a
		 * MONITOR_NOTIFICATIONS list. This matters because the monitor class offers only a getter
		 * for that list, with no setter or creator.
		 */
		public IComponentCollectionBean.IMonitorType createMonitor()
			throws MgmtException
		{
			// Every new monitor gets the fixed name "monitor". addMonitor then files it under the
			// key the caller supplies.
			IComponentCollectionBean.IMonitorType monitor = new ComponentCollectionBean.MonitorType(this, "monitor", true);
			monitor.setAttribute("MONITOR_NOTIFICATIONS", new ComponentCollectionBean.NotifList(monitor, "MONITOR_NOTIFICATIONS", true));
			return monitor;
		}

		public void addMonitor(String key, IComponentCollectionBean.IMonitorType monitor)
			throws MgmtException
		{
			super.add(key, monitor);
		}

		public void deleteMonitor(String key)
			throws MgmtException
		{
			super.delete(key);
		}

	}

	/**
	 * A monitor's interval and thresholds are long attributes, and each setter stores its value as
	 * given. This class checks no range, and no order between LOW_THRESHOLD and HIGH_THRESHOLD.
	 */
	public static class AbstractMonitorType
		extends MgmtSubBeanBase
		implements IAbstractComponentCollectionBean.IAbstractMonitorType
	{
		public AbstractMonitorType(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		public long getIntervalSeconds()
			throws MgmtException
		{
			return getLongAttribute("INTERVAL_SECONDS");
		}

		public void setIntervalSeconds( long value )
			throws MgmtException
		{
			setLongAttribute("INTERVAL_SECONDS", value);
		}

		public IComponentCollectionBean.INotifList getMonitorNotifications()
			throws MgmtException
		{
			// Returns a new wrapper with the flag false, so it reaches the list that createMonitor
			// attached when the monitor was made.
			return new ComponentCollectionBean.NotifList(this, "MONITOR_NOTIFICATIONS", false);
		}

		public long getLowThreshold()
			throws MgmtException
		{
			return getLongAttribute("LOW_THRESHOLD");
		}

		public void setLowThreshold( long value )
			throws MgmtException
		{
			setLongAttribute("LOW_THRESHOLD", value);
		}

		public long getHighThreshold()
			throws MgmtException
		{
			return getLongAttribute("HIGH_THRESHOLD");
		}

		public void setHighThreshold( long value )
			throws MgmtException
		{
			setLongAttribute("HIGH_THRESHOLD", value);
		}

	}

	public static class AbstractNotifList
		extends MgmtListBase
		implements IAbstractComponentCollectionBean.IAbstractNotifList
	{
		public AbstractNotifList(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		/**
		 * The item's index becomes its attribute name, so index 0 reads the attribute "0". The
		 * cast throws ClassCastException if the item is not a String.
		 */
		public String getNotification(int index)
			throws MgmtException
		{
			return (String)super.getAttribute(Integer.toString(index));
		}

		public void addNotification(String notification)
			throws MgmtException
		{
			super.add(notification);
		}

		public void insertNotification(int index, String notification)
			throws MgmtException
		{
			super.insert(index, notification);
		}

		public void deleteNotification(int index)
			throws MgmtException
		{
			super.delete(index);
		}

	}

	public static class AbstractListType
		extends MgmtListBase
		implements IAbstractComponentCollectionBean.IAbstractListType
	{
		public AbstractListType(IMgmtBase mgmtParent, String attrName, boolean newBean)
			throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}

		/**
		 * Works the same way as the other two lists: the index becomes the attribute name, and the
		 * item is cast to String.
		 */
		public String getListItem(int index)
			throws MgmtException
		{
			return (String)super.getAttribute(Integer.toString(index));
		}

		public void addListItem(String listItem)
			throws MgmtException
		{
			super.add(listItem);
		}

		public void insertListItem(int index, String listItem)
			throws MgmtException
		{
			super.insert(index, listItem);
		}

		public void deleteListItem(int index)
			throws MgmtException
		{
			super.delete(index);
		}

	}
}
