package com.bradetec.mf.mgmtapi.config.constants;

public interface IAgentManagerConstants
{
    String CLASSNAME_ATTR = "CLASSNAME";                    // String read only (class name of agent to instantiate)
    /**
     * This is the fixed value for the read-only CLASSNAME attribute.
     */
    String CLASSNAME_FIXED = "com.bradetec.mf.framework.manager.AgentManager";
}
