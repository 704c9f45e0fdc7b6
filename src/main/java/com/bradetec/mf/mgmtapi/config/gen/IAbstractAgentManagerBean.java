package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;

/**
 * Exposes classname read-only. No setter is declared for it.
 */
public interface IAbstractAgentManagerBean extends IMgmtBeanBase
{

	/**
	 * @return String the value of classname
	 */
	String getClassname() throws MgmtException;

}
