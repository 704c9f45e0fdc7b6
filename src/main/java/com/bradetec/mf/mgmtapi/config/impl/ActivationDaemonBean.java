/*
 * Concrete classes for the activation-daemon configuration bean and its four nested attribute
 * types. None of them adds behavior: each pairs a generated abstract base with its public
 * interface. Each nested constructor forwards the parent bean, the attribute name it is bound to
 * and the new-bean flag unchanged.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IActivationDaemonBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractActivationDaemonBean;

public class ActivationDaemonBean	
	extends AbstractActivationDaemonBean 
	implements IActivationDaemonBean
{
    /**
     * Passes the factory straight to the generated base and keeps no state of its own.
     */
    public ActivationDaemonBean( MgmtBeanFactory mbf ){  super(mbf);  }

    public static class ContainersSet
		extends AbstractActivationDaemonBean.AbstractContainersSet
		implements IActivationDaemonBean.IContainersSet
	{
		public ContainersSet(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    /**
     * Like every nested type here, it can only be built with a parent and an attribute name, since
     * its only constructor demands both.
     */
    public static class ChildType
		extends AbstractActivationDaemonBean.AbstractChildType
		implements IActivationDaemonBean.IChildType
	{
		public ChildType(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    public static class ScheduleList
		extends AbstractActivationDaemonBean.AbstractScheduleList
		implements IActivationDaemonBean.IScheduleList
	{
		public ScheduleList(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    public static class ScheduleType
		extends AbstractActivationDaemonBean.AbstractScheduleType
		implements IActivationDaemonBean.IScheduleType
	{
		public ScheduleType(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }
}
