/*
 * Concrete agent-manager bean that adds nothing to its generated base beyond exposing the public
 * interface and forwarding the factory.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.mf.mgmtapi.config.IAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractAgentManagerBean;

public class AgentManagerBean	
	extends AbstractAgentManagerBean 
	implements IAgentManagerBean
{
    public AgentManagerBean( MgmtBeanFactory mbf ){  super(mbf);  }

}
