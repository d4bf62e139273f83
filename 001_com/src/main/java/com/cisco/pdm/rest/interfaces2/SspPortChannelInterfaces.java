/*
 * Reuses every inherited port-channel handler unchanged, published under its own API tag.
 */
package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.rest.apidoc.Api;

@Api( tags = { "sspPortChannelInterfaces.json" } )
public class SspPortChannelInterfaces extends PortChannelInterfaces
{

}
