/*
 * Holds the attribute keys for an authentication user's name and password.
 */
package com.bradetec.mf.mgmtapi.config.constants;

public interface IAuthenticationUserConstants
{
    String PASSWORD_ATTR = "PASSWORD";                                // String
    String USER_NAME_ATTR = "USER_NAME";                        // String
}
