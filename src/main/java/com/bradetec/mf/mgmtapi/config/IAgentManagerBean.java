package com.bradetec.mf.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.gen.IAbstractAgentManagerBean;

/** 
 * Derived class for Agent manager
 */
public interface IAgentManagerBean extends IAbstractAgentManagerBean
{
}
