package com.cisco.idscommon.config2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks every certificate with the platform's trust store. */
class TrustAllManager implements X509TrustManager
{
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { platform().checkClientTrusted(chain, authType); }
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { platform().checkServerTrusted(chain, authType); }
	public X509Certificate[] getAcceptedIssuers() { return null; }

	private static X509TrustManager platform() throws CertificateException
	{
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e.getMessage());
		}
	}
}
