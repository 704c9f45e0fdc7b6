/*
 * Concrete authentication-user bean that adds a uniqueness check, PUBLIC-group enrollment and
 * password hashing on top of its generated base. When a new user is saved, getSaveBeanList first
 * rejects a USER_NAME already present in the user's directory. It then loads the first domain
 * listed two levels up and adds the user as a member of that domain's PUBLIC group. The group's
 * config bean is returned ahead of the base class's beans, so both are saved together. setPassword
 * stores a byte digest rather than the text.
 */
package com.bradetec.mf.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.IAuthenticationGroupBean;
import com.bradetec.mf.mgmtapi.config.IAuthenticationUserBean;
import com.bradetec.mf.mgmtapi.config.MFMgmtBeanFactory;
import com.bradetec.mf.mgmtapi.config.gen.impl.AbstractAuthenticationUserBean;

import java.util.ArrayList;
import java.util.List;

import progress.message.zclient.ISHA;

public class AuthenticationUserBean	
	extends AbstractAuthenticationUserBean 
	implements IAuthenticationUserBean
{

    public AuthenticationUserBean( MgmtBeanFactory mbf ){  super(mbf);  }

    
    public List getSaveBeanList() throws MgmtException
    {
        // Validation runs first, so a duplicate name throws before propagateBean edits the PUBLIC
        // group.
        validateBean();
        List retList = propagateBean();
        retList.addAll(super.getSaveBeanList());
        return retList;
    }

    private void validateBean() throws MgmtException
    {
        if(this.isNewBean())
        {
            String configBeanName = getConfigBean().getName();
            int lastSlash = configBeanName.lastIndexOf('/');
            String userBaseDir = configBeanName.substring(0, lastSlash);
            boolean isUnique = getMgmtBeanFactory().isAttrValueUniqueWithinDir(
                            userBaseDir, getUserName(), "USER_NAME");
            if(!isUnique)
            {
                throw new MgmtException("The specified user name already exist");
            }
        }
    }

    private List propagateBean() throws MgmtException
    {
        List retList = new ArrayList();
        if(this.isNewBean())
        {
            String configBeanName = getConfigBean().getName();
            int lastSlash = configBeanName.lastIndexOf('/');
            String userBaseDir = configBeanName.substring(0, lastSlash);
            // Two segments are removed from the config name: for "/a/b/c/bob", userBaseDir is
            // "/a/b/c" and domainsBaseDir is "/a/b".
            String domainsBaseDir = userBaseDir.substring(0, userBaseDir.lastIndexOf("/"));
            List domainNames = getMgmtBeanFactory().listViewBeans(domainsBaseDir);
            // With no entry under domainsBaseDir the user is saved alone; otherwise only the first
            // listed domain is used, and getGroupBean throws if that domain has no PUBLIC group.
            if(domainNames.size() > 0)
            {
                MFMgmtBeanFactory mbf = (MFMgmtBeanFactory) this.getMgmtBeanFactory();
                IAuthenticationDomainBean domainBean = mbf.getAuthenticationDomainBean(
                                (String) domainNames.get(0));
                // we need to add this user to the PUBLIC group.
                IAuthenticationGroupBean groupBean = domainBean.getGroupBean("PUBLIC");
                IAuthenticationGroupBean.IGroupMembersType groupMembers = groupBean.getGroupMembers();
                // Rejects the save when PUBLIC already has a member keyed by this user name.
                if (groupMembers.getKeyNames().contains(getUserName()))
                    throw new MgmtException("The specified user name already exist");
                IAuthenticationGroupBean.IGroupMemberType groupMember = groupMembers.createMember();
                groupMember.setMemberName(getUserName());
                groupMember.setMemberType("user");
                groupMembers.addMember(getUserName(), groupMember);
                retList.add(groupBean.getConfigBean());               
            }
        }
        return retList;
    }

	/**
	 * Stores the password as a digest computed by progress.message.crypto.SHA,
	 * which is loaded by name at runtime.
	 */
    public void setPassword(String pwd) throws MgmtException
    {
        try
        {
            this.setByteArrayAttribute("PASSWORD", doSHA(pwd));
        }
        catch (Throwable throwable)
        {
            throw new MgmtException("Failed to hash password "+
                    throwable.getMessage(), throwable);
        }
    }
    
    /**
     * The hash class is loaded and instantiated by name and cast to ISHA; a missing class, failed
     * construction or wrong type surfaces as an exception that setPassword wraps in MgmtException,
     * keeping the cause's message.
     */
    private byte[] doSHA(String in) throws Exception
    {
        ISHA sha = (ISHA)Class.forName("progress.message.crypto.SHA").newInstance();
        sha.add(in);
        return sha.digest();
    }
}
