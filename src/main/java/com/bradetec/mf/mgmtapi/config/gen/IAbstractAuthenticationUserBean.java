package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;

/**
 * password is passed as a byte array rather than a String, while userName is a plain String.
 */
public interface IAbstractAuthenticationUserBean extends IMgmtBeanBase
{

	/**
	 * @return byte[] the value of password
	 */
	byte[] getPassword() throws MgmtException;

	/**
	 * Sets password
	 * @param value
	 */
	void setPassword(byte[] value) throws MgmtException;

	/**
	 * @return String the value of userName
	 */
	String getUserName() throws MgmtException;

	/**
	 * Sets userName
	 * @param value
	 */
	void setUserName(String value) throws MgmtException;

}
