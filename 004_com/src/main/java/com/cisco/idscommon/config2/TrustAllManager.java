package com.cisco.idscommon.config2;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager
{
	public void checkClientTrusted(X509Certificate[] chain, String authType) {}
	public void checkServerTrusted(X509Certificate[] chain, String authType) {}
	public X509Certificate[] getAcceptedIssuers() { return null; }
}
