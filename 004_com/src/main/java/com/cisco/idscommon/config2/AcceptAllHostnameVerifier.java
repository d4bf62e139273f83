package com.cisco.idscommon.config2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** 
 * Hostname verifier that HttpsURLConnection asks only when its own host name
 * check failed: it refuses the host.
 */ 
class AcceptAllHostnameVerifier implements HostnameVerifier 
{
	public boolean verify( String urlHostName, SSLSession session )
	{
		return false;
	}
}
