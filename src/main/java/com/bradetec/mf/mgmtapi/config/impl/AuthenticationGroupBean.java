/*
 * Concrete authentication-group bean that, before a new group is saved, checks that its GROUP_NAME
 * is unique among the beans in the same directory. Existing beans skip the check. The nested
 * member types only forward their constructor arguments to their generated bases.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IAuthenticationGroupBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractAuthenticationGroupBean;

import java.util.List;

public class AuthenticationGroupBean	
	extends AbstractAuthenticationGroupBean 
	implements IAuthenticationGroupBean
{
    public AuthenticationGroupBean( MgmtBeanFactory mbf ){  super(mbf);  }

	public List getSaveBeanList()
		throws MgmtException
	{
		if(this.isNewBean())
		{
			String configBeanName = getConfigBean().getName();
			int lastSlash = configBeanName.lastIndexOf('/');
			// Cuts the last path segment and its slash, so "/d/_MFGroups/g1" gives "/d/_MFGroups";
			// a name with no slash makes substring(0, -1) throw.
			String groupBaseDir = configBeanName.substring(0, lastSlash);
			boolean isUnique = getMgmtBeanFactory().isAttrValueUniqueWithinDir(
							groupBaseDir, getGroupName(), "GROUP_NAME");
			if(!isUnique)
			{
				throw new MgmtException("The specified group name already exist");
			}
		}
		// The uniqueness check runs before the base list is built, so a duplicate name aborts the
		// save without returning any beans.
		return super.getSaveBeanList();
	}

    public static class GroupMembersType
		extends AbstractAuthenticationGroupBean.AbstractGroupMembersType
		implements IAuthenticationGroupBean.IGroupMembersType
	{
		public GroupMembersType(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    public static class GroupMemberType
		extends AbstractAuthenticationGroupBean.AbstractGroupMemberType
		implements IAuthenticationGroupBean.IGroupMemberType
	{
		public GroupMemberType(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }
}
