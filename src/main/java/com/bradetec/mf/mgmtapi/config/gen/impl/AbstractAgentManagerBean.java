/*
 * Binds an agent manager bean to MgmtBeanBase with one read-only CLASSNAME attribute. It also
 * defines the DS_ type, version and location constants, with DS_PATTERN extending DS_LOCATION by a
 * {0} segment.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.mgmtapi.config.IAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.constants.IAgentManagerConstants;

public abstract class AbstractAgentManagerBean extends MgmtBeanBase
 implements IAgentManagerConstants, IAgentManagerBean {


    public static final String DS_TYPE = "MF_AGENT_MANAGER";
    public static final String DS_VERSION = "2.0";
    public static final String DS_LOCATION = "/manager";
    public static final String DS_PATTERN = "/manager/{0}";

    public AbstractAgentManagerBean(MgmtBeanFactory factory) {
        super(factory);
    }


    // Simple Element
    public String getClassname() throws MgmtException {

        // No setter exists here, so the class name can only be read through this type.
        return getStringAttribute("CLASSNAME");
    }


}
