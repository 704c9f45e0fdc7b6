/*
 * Management bean for an authentication group: the group name is a string attribute, and the
 * members are a map of member sub-beans. The map holds strings for member type and member name.
 * Each accessor goes through the inherited attribute methods under a fixed attribute name, so
 * these names must match the stored data. Every getter and creator builds a new wrapper from the
 * concrete AuthenticationGroupBean types, so two calls never return the same object. To add a
 * member, a caller first calls createMember and then calls addMember with the key the member is to
 * be filed under.
 */
package com.bradetec.mf.mgmtapi.config.gen.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtMapBase;
import com.bradetec.ma.mgmtapi.config.impl.MgmtSubBeanBase;
import com.bradetec.mf.mgmtapi.config.IAuthenticationGroupBean;
import com.bradetec.mf.mgmtapi.config.constants.IAuthenticationGroupConstants;
import com.bradetec.mf.mgmtapi.config.gen.IAbstractAuthenticationGroupBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationGroupBean;

public abstract class AbstractAuthenticationGroupBean extends MgmtBeanBase
 implements IAuthenticationGroupConstants, IAuthenticationGroupBean {


    /**
     * The type, version, location and pattern strings name where and how beans of this kind are
     * stored. The pattern is the location plus a {0} placeholder.
     */
    public static final String DS_TYPE = "MF_AUTHENTICATION_GROUP";
    public static final String DS_VERSION = "2.0";
    // under the directory of the group's authentication domain (AuthenticationDomainBean.createGroupBean)
    public static final String DS_LOCATION = "_MFGroups";
    public static final String DS_PATTERN = "_MFGroups/{0}";

    public AbstractAuthenticationGroupBean(MgmtBeanFactory factory) {
        super(factory);
    }


    // Simple Element
    public String getGroupName() throws MgmtException {

        return getStringAttribute("GROUP_NAME");
    }

    public void setGroupName(String pValue) throws MgmtException {

        setStringAttribute("GROUP_NAME", pValue);
    }

    // MAP
    public IAuthenticationGroupBean.IGroupMembersType getGroupMembers() throws MgmtException {

        // Passes isCreate false, while createGroupMembers passes true for the same attribute name.
        // That flag is the only difference between the two wrappers.
        return new AuthenticationGroupBean.GroupMembersType(this, "GROUP_MEMBERS", false);
    }

    public void setGroupMembers(IAuthenticationGroupBean.IGroupMembersType bean) throws MgmtException {

        // Stores the given map bean itself under GROUP_MEMBERS through the inherited setAttribute.
        // No copy is made here.
        super.setAttribute("GROUP_MEMBERS", bean);
    }

    public IAuthenticationGroupBean.IGroupMembersType createGroupMembers() throws MgmtException {

        return new AuthenticationGroupBean.GroupMembersType(this, "GROUP_MEMBERS", true);
    }


    /**
     * A map of group members keyed by caller-chosen strings. Lookups, additions and deletions all
     * go through the inherited MgmtMapBase methods.
     */
    public static class AbstractGroupMembersType extends MgmtMapBase
     implements IAbstractAuthenticationGroupBean.IAbstractGroupMembersType {

        public AbstractGroupMembersType(IMgmtBase parent, String name, boolean isCreate) throws MgmtException {
            super(parent, name, isCreate);
        }

        public IAuthenticationGroupBean.IGroupMemberType getMember(String key) throws MgmtException {

            // The key is passed straight through to the wrapper with isCreate false. Nothing here
            // checks whether the map holds that key.
            return new AuthenticationGroupBean.GroupMemberType(this, key, false);
        }

        public IAuthenticationGroupBean.IGroupMemberType createMember() throws MgmtException {

            // Every new member is built with the same fixed name, "member", whatever key addMember
            // later uses.
            return new AuthenticationGroupBean.GroupMemberType(this, "member", true);
        }

        public void addMember(String key, IAuthenticationGroupBean.IGroupMemberType bean) throws MgmtException {

            super.add(key, bean);
        }

        public void deleteMember(String key) throws MgmtException {

            super.delete(key);
        }
    }

    /**
     * A single group member whose two fields are plain string attributes, MEMBER_TYPE and
     * MEMBER_NAME. This class does not restrict what values either may take.
     */
    public static class AbstractGroupMemberType extends MgmtSubBeanBase
     implements IAbstractAuthenticationGroupBean.IAbstractGroupMemberType {

        public AbstractGroupMemberType(IMgmtBase parent, String key, boolean isCreate) throws MgmtException {
            super(parent, key, isCreate);
        }

        // Simple Element
        public String getMemberType() throws MgmtException {

            return getStringAttribute("MEMBER_TYPE");
        }

        public void setMemberType(String pValue) throws MgmtException {

            setStringAttribute("MEMBER_TYPE", pValue);
        }

        // Simple Element
        public String getMemberName() throws MgmtException {

            return getStringAttribute("MEMBER_NAME");
        }

        public void setMemberName(String pValue) throws MgmtException {

            setStringAttribute("MEMBER_NAME", pValue);
        }


    }
}
