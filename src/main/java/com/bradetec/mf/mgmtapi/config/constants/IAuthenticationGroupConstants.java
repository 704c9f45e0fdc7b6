/*
 * Holds the attribute keys for an authentication group: the group name, and a member collection in
 * which each member carries its own type and name.
 */
package com.bradetec.mf.mgmtapi.config.constants;

public interface IAuthenticationGroupConstants
{
    String GROUP_NAME_ATTR = "GROUP_NAME";                             // String
    
    String GROUP_MEMBERS_ATTR = "GROUP_MEMBERS";                     // collection of objects   
    String MEMBER_ATTR = "member";
    String MEMBER_TYPE_ATTR = "MEMBER_TYPE";                         // String read/write : "user","group"
    String MEMBER_NAME_ATTR = "MEMBER_NAME";                         // String   read/write   
}
