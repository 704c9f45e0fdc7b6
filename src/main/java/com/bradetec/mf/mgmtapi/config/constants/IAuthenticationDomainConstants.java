/*
 * Holds the attribute keys for an authentication domain: its connection parameters, group mapping,
 * the external flag with its false default, the AUTH_SPI and MGMT_SPI settings, and the domain
 * name.
 */
package com.bradetec.mf.mgmtapi.config.constants;

public interface IAuthenticationDomainConstants
{
    String CONNECTION_PARAMETERS_ATTR = "CONNECTION_PARAMETERS";  // map of key-value-pairs
    String CONNECTIONITEM_ATTR = "connectionItem"; 
    String GROUP_MAP_ATTR	= "GROUP_MAP";                               // map of string
    String INTERNALGROUPNAME_ATTR = "internalGroupName";
    String EXTERNAL_ATTR = "EXTERNAL";                            // boolean 
    boolean EXTERNAL_DEFAULT = false;
    String AUTH_SPI_ATTR = "AUTH_SPI";                            // String
    String MGMT_SPI_ATTR = "MGMT_SPI";                            // String
    String DOMAIN_NAME_ATTR = "DOMAIN_NAME";                      // String
}
