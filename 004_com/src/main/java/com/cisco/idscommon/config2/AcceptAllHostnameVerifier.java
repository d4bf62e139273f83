package com.cisco.idscommon.config2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** 
 * Hostname verifier that accepts every host name.
 */ 
class AcceptAllHostnameVerifier implements HostnameVerifier 
{
	public boolean verify( String urlHostName, SSLSession session )
	{
		return true;
	}
}
