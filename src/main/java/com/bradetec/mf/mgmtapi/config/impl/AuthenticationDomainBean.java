package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.IAuthenticationGroupBean;
import com.bradetec.mf.mgmtapi.config.IAuthenticationUserBean;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractAuthenticationDomainBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AuthenticationDomainBean	
	extends AbstractAuthenticationDomainBean 
	implements IAuthenticationDomainBean
{
	/**
	 * Each domain's descriptor lives at "/authentication/domains/<name>/_MFDomainDescriptor".
	 * Users and groups are found in the sibling directories _MFUsers and _MFGroups, derived from
	 * this name.
	 */
	public static final String DS_PATTERN = "/authentication/domains/{0}/_MFDomainDescriptor";

	/**
	 * the system property that sets the password of the user "Administrator" of a new domain; "Administrator" if unset.
	 */
	public static final String ADMINISTRATOR_PASSWORD_PROPERTY = "com.bradetec.mf.mgmtapi.config.AdministratorPassword";

	/**
	 * set to true if we create a new external domain.
	 */
	private boolean m_external = false;

	/**
	 * mandatory groups which are automatically created for new domain if it's not external.
	 */
	private static final String[] mandatoryGroups =
	{
			"Administrators", "PUBLIC", "TxnAdministrators", "$ISYS-BROKERS"
	};


	public AuthenticationDomainBean(MgmtBeanFactory mbf)
		throws MgmtException
	{
		super(mbf);
	}


	/**
	 * Creates new Authentication Domain.
	 * 
	 *@param viewName the view name of the domain
	 *@param type the type of the bean being created
	 *@param version the version of the bean type
	 *@param name the pattern of the bean's Directory Service name
	 *@exception MgmtException If an exception occurred during the creation or it already exists.
	 */
	public void createBean(String viewName, String type, String version, String name)
		throws MgmtException
	{
		// getViewNameTail() depends on the view name set by super.createBean, so DOMAIN_NAME can
		// only be set afterwards.
		super.createBean(viewName, type, version, name);
		setDomainName(getViewNameTail());
	}


	/**
	 * For a new, non-external domain, the extra beans saved with it are the four mandatory groups
	 * plus user "Administrator". Existing and external domains save only the base list.
	 */
	public List getSaveBeanList()
		throws MgmtException
	{

		List beans = super.getSaveBeanList();

		// Defaults are seeded only on the first save, so an existing domain's groups and users are
		// never recreated.
		if (!this.isNewBean())
		{
			return beans;
		}

		//if this is an external domain, we don't automatically create groups/users.
		if (m_external)
		{
			return beans;
		}
		// creating standard groups.

		//this attribute should always be set to false
		this.setExternal(false);

		//create mandatory groups
		for ( int i = 0; i < mandatoryGroups.length; ++i )
		{
			// Groups are created under this domain's _MFGroups directory, so the domain's config
			// bean name must already exist, that is, createBean has run.
			IAuthenticationGroupBean groupBean = createGroupBean();
			groupBean.setGroupName(mandatoryGroups[i]);
			// Only Administrators and PUBLIC get "Administrator" as a member. TxnAdministrators
			// and $ISYS-BROKERS start empty.
			if ( mandatoryGroups[i].equals("Administrators") == true || mandatoryGroups[i].equals("PUBLIC") == true)
			{
				IAuthenticationGroupBean.IGroupMembersType groupMembers = groupBean.createGroupMembers();
				IAuthenticationGroupBean.IGroupMemberType  groupMember  = groupMembers.createMember();
				groupMember.setMemberName( "Administrator" );
				groupMember.setMemberType( "user" );
				groupMembers.add( "Administrator", groupMember );
				groupBean.setGroupMembers( groupMembers );
			}
			//add these groups to our ownership
			beans.add(groupBean.getConfigBean());
		}
		//create the default user "Administrator" and add it to PUBLIC and Administrators group
		IAuthenticationUserBean userBean = createUserBean();
		userBean.setUserName("Administrator");
		// Falls back to "Administrator" when the system property is unset.
		// AuthenticationUserBean.setPassword stores a digest, not this text.
		userBean.setPassword(System.getProperty(ADMINISTRATOR_PASSWORD_PROPERTY, "Administrator"));
		// add this user to our ownership
		beans.add(userBean.getConfigBean());

		return beans;
	}

	/**
	 * Retrieve all users under this domain.
	 * 
	 * @return List of user beans
	 * @exception MgmtException
	 */
	public List getUserBeans()
		throws MgmtException
	{
		// lastIndexOf plus one keeps the trailing slash. Example:
		// ".../domains/d1/_MFDomainDescriptor" gives ".../domains/d1/_MFUsers".
		String configBeanName = getConfigBean().getName();
		int lastSlash = configBeanName.lastIndexOf('/');
		String userBaseDir = configBeanName.substring(0, lastSlash + 1);
		userBaseDir += "_MFUsers";
		return getMgmtBeanFactory().loadBeansInDirectory(userBaseDir);
	}

	/**
	 * Retrieve AuthenticationUserBean from this domain based on user name.
	 * 
	 * @param userName search user name
	 * @return AuthenticationUserBean
	 * @exception MgmtException if no user exists for that name.
	 */
	public IAuthenticationUserBean getUserBean( String userName )
		throws MgmtException
	{
		IAuthenticationUserBean user = null;
		List userBeans = getUserBeans();
		Iterator it = userBeans.iterator();
		while (it.hasNext())
		{
			IAuthenticationUserBean oneUser = (IAuthenticationUserBean) it.next();
			// The first match wins and equals is case-sensitive. A null userName never matches, so
			// it ends in the exception below.
			if (oneUser.getUserName().equals(userName))
			{
				user = oneUser;
				break;
			}
		}
		if (user == null)
		{
			throw new MgmtException("User " + userName + " doesn't exist.");
		}
		return user;
	}
	
	/**
	 * Retrieve all groups under this domain.
	 * 
	 * @return List of group beans
	 * @exception MgmtException
	 */
	public List getGroupBeans()
		throws MgmtException
	{
		// Same layout as the users: ".../domains/d1/_MFDomainDescriptor" gives
		// ".../domains/d1/_MFGroups".
		String configBeanName = getConfigBean().getName();
		int lastSlash = configBeanName.lastIndexOf('/');
		String groupBaseDir = configBeanName.substring(0, lastSlash + 1);
		groupBaseDir += "_MFGroups";
		return getMgmtBeanFactory().loadBeansInDirectory(groupBaseDir);
	}

	/**
	 * Retrieve AuthenticationGroupBean from this domain based on group name.
	 * 
	 * @param groupName search group name
	 * @return AuthenticationGroupBean
	 * @exception MgmtException if no group exists for that name.
	 */
	public IAuthenticationGroupBean getGroupBean( String groupName )
		throws MgmtException
	{
		IAuthenticationGroupBean group = null;
		List groupBeans = getGroupBeans();
		Iterator it = groupBeans.iterator();
		while (it.hasNext())
		{
			IAuthenticationGroupBean oneGroup = (IAuthenticationGroupBean) it.next();
			if (oneGroup.getGroupName().equals(groupName))
			{
				group = oneGroup;
				break;
			}
		}
		if (group == null)
		{
			throw new MgmtException("Group " + groupName + " doesn't exist.");
		}
		return group;
	}
	
	/**
	 * Create a new user bean under this domain with initializing
	 * user bean name.
	 * 
	 * @returns user bean
	 * @exception MgmtException 
	 */
	public IAuthenticationUserBean createUserBean()
		throws MgmtException
	{
		// The user is created but not saved. The pattern ".../d1/_MFUsers/{0}" leaves {0} for the
		// user's name.
		AuthenticationUserBean user = new AuthenticationUserBean(this.getMgmtBeanFactory());
		String configBeanName = getConfigBean().getName();
		int lastSlash = configBeanName.lastIndexOf('/');
		String dsNamePattern = configBeanName.substring(0, lastSlash + 1);
		dsNamePattern += "_MFUsers";
		dsNamePattern += "/{0}"; //pattern
		user.createBean("MF_AUTHENTICATION_USER", "2.0", dsNamePattern);
		return user;
	}

	/**
	 * Delete user bean from domain.
	 * 
	 * @param user the user bean to delete
	 * @exception MgmtException
	 */
	public void deleteUserBean( IAuthenticationUserBean user )
		throws MgmtException
	{
		//delete user from the user branch
		this.getMgmtBeanFactory().deleteBean(user);
		//delete user from group members
		List groupBeans = getGroupBeans();
		// Collects only the groups that actually listed the user, so the other groups are not
		// rewritten.
		Vector updatedGroups = new Vector();
		Iterator it = groupBeans.iterator();
		while (it.hasNext())
		{
			IAuthenticationGroupBean oneGroup = (IAuthenticationGroupBean) it.next();
			// Any MgmtException here, including the one from a group without members, skips that
			// group.
			try
			{
				IAuthenticationGroupBean.IGroupMembersType groupMembers = oneGroup.getGroupMembers();
				IAuthenticationGroupBean.IGroupMemberType  groupMember  = groupMembers.getMember(user.getUserName());
				if (groupMember != null)
				{
					groupMembers.deleteMember(user.getUserName());
					updatedGroups.add(oneGroup);
				}
			}
			catch (MgmtException mex)
			{
				//it's OK - no members at all in this group
			}
			
		}
		// When no group contained the user, saveBeans receives an empty array.
		IAuthenticationGroupBean[] groups = new IAuthenticationGroupBean[updatedGroups.size()];
		updatedGroups.toArray(groups);
		//save all updated groups
		this.getMgmtBeanFactory().saveBeans(groups);
	}

	/**
	 * Create a new group bean under this domain with initializing
	 * group bean name.
	 * 
	 * @returns group bean
	 * @exception MgmtException 
	 */
	public IAuthenticationGroupBean createGroupBean()
		throws MgmtException
	{
		// Same as createUserBean, but under _MFGroups. The bean is not saved here.
		AuthenticationGroupBean group = new AuthenticationGroupBean(this.getMgmtBeanFactory());
		String configBeanName = getConfigBean().getName();
		int lastSlash = configBeanName.lastIndexOf('/');
		String dsNamePattern = configBeanName.substring(0, lastSlash + 1);
		dsNamePattern += "_MFGroups";
		dsNamePattern += "/{0}"; //pattern
		group.createBean("MF_AUTHENTICATION_GROUP", "2.0", dsNamePattern);
		return group;
	}

	/**
	 * Delete group bean from domain.
	 * 
	 * @param group the group bean to delete
	 * @exception MgmtException
	 */
	public void deleteGroupBean( IAuthenticationGroupBean group )
		throws MgmtException
	{
		// Only the group bean is deleted; no other bean is updated.
		this.getMgmtBeanFactory().deleteBean(group);
	}

	/**
	 * Set external boolean value on this domain.
	 * 
	 * @param external is this an external domain?
	 */
	public void setExternal( boolean external )
		throws MgmtException
	{
		// The local flag is what getSaveBeanList and isExternal read. For a loaded bean it stays
		// false until this method is called.
		m_external = external;
		super.setExternal(external);
	}


	/**
	 *  Return external boolean value of this domain
	 */
	public boolean isExternal()
	{
		return m_external;
	}

	

	/**
	 * ConnectionParamMap and GroupMapType only forward their constructors, giving the abstract
	 * sub-bean types concrete classes that implement the public interface.
	 */
	public static class ConnectionParamMap
		extends AbstractAuthenticationDomainBean.AbstractConnectionParamMap
		implements IAuthenticationDomainBean.IConnectionParamMap
	{
		public ConnectionParamMap(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }

    public static class GroupMapType
		extends AbstractAuthenticationDomainBean.AbstractGroupMapType
		implements IAuthenticationDomainBean.IGroupMapType
	{
		public GroupMapType(IMgmtBase mgmtParent, String attrName, boolean newBean)
            throws MgmtException
		{
			super(mgmtParent, attrName, newBean);
		}
    }
}
