/*
 * Keyed collection form of a sub-bean: list key names, add under a key, delete by name.
 */
package com.bradetec.ma.mgmtapi.config;

import java.util.List;

public interface IMgmtMapBase extends IMgmtSubBeanBase
{

	List getKeyNames() throws MgmtException;
	void add(String key, Object oValue) throws MgmtException;
	void delete(String sAttributeName) throws MgmtException;
}
