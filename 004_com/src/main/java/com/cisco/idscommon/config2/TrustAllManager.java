/*
 * Hands every client and server certificate check to the trust manager returned by
 * TrustConfigurer.platformTrustManager(), fetched again on each call. A rejected chain therefore
 * surfaces as that manager's CertificateException.
 */
package com.cisco.idscommon.config2;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import com.cisco.client.TrustConfigurer;

/** Checks every certificate with the platform's trust store. */
class TrustAllManager implements X509TrustManager
{
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { TrustConfigurer.platformTrustManager().checkClientTrusted(chain, authType); }
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { TrustConfigurer.platformTrustManager().checkServerTrusted(chain, authType); }
	public X509Certificate[] getAcceptedIssuers() { return null; }
}
