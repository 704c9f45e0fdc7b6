/*
 * Derives the authentication group bean and re-exposes the generated member and member-list nested
 * types under shorter names in this package.
 */
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.gen.IAbstractAuthenticationGroupBean;

/** 
 * Derived class for Authentication Group
 */
public interface IAuthenticationGroupBean extends IAbstractAuthenticationGroupBean
{
    interface IGroupMemberType extends IAbstractAuthenticationGroupBean.IAbstractGroupMemberType {}
    interface IGroupMembersType extends IAbstractAuthenticationGroupBean.IAbstractGroupMembersType {}
   
}
