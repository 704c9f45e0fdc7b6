package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.IMgmtMapBase;
import com.bradetec.ma.mgmtapi.config.IMgmtSubBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IAuthenticationGroupBean;

/**
 * Generated base for an authentication group bean. groupMembers is a string-keyed map of member
 * entries, each holding memberType and memberName strings. createMember and createGroupMembers
 * return instances that are not yet part of the bean. They count only after addMember or
 * setGroupMembers. The map key and an entry's memberName are separate values, and nothing here
 * keeps them equal.
 */
public interface IAbstractAuthenticationGroupBean extends IMgmtBeanBase
{

	/**
	 * Wrapper interface for the group members map
	 */
	public interface IAbstractGroupMembersType extends IMgmtMapBase
    {

        /**
         * @return IGroupMemberType the value at key
         */
        IAuthenticationGroupBean.IGroupMemberType getMember(String k) throws MgmtException;

        /**
         * Creates unassociated IGroupMemberType instance
         * @return IGroupMemberType
         */
        IAuthenticationGroupBean.IGroupMemberType createMember() throws MgmtException;

        /**
         * Adds IGroupMemberType instance to map
         * @param k  key
         * @param value
         */
        void addMember(String k, IAuthenticationGroupBean.IGroupMemberType value) throws MgmtException;

        /**
         * Deletes IGroupMemberType instance from map
         * @param k  key
         */
        void deleteMember(String k) throws MgmtException;

    }

	/**
	 * Wrapper interface for a group member entry
	 */
	public interface IAbstractGroupMemberType extends IMgmtSubBeanBase
    {

        /**
         * @return String the value of memberType
         */
        String getMemberType() throws MgmtException;

        /**
         * Sets memberType
         * @param value
         */
        void setMemberType(String value) throws MgmtException;

        /**
         * @return String the value of memberName
         */
        String getMemberName() throws MgmtException;

        /**
         * Sets memberName
         * @param value
         */
        void setMemberName(String value) throws MgmtException;

    }

	/**
	 * @return String the value of groupName
	 */
	String getGroupName() throws MgmtException;

	/**
	 * Sets groupName
	 * @param value
	 */
	void setGroupName(String value) throws MgmtException;

	/**
	 * @return IGroupMembersType the value of groupMembers
	 */
    IAuthenticationGroupBean.IGroupMembersType getGroupMembers() throws MgmtException;

    /**
	 * Sets groupMembers
	 * @param value
	 */
	void setGroupMembers(IAuthenticationGroupBean.IGroupMembersType value) throws MgmtException;

	/**
	 * Create an instance of groupMembers (not yet associated with bean)
	 * @return IGroupMembersType
	 */
	IAuthenticationGroupBean.IGroupMembersType createGroupMembers() throws MgmtException;

}
