package com.cisco.pdm.support.idiom;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import com.cisco.client.TrustConfigurer;

/**
 * Trust manager that checks every certificate with the platform's trust store.
 */
class TrustAllManager implements javax.net.ssl.X509TrustManager
{

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] arg0,
                   java.lang.String arg1) throws CertificateException
    {
	  TrustConfigurer.platformTrustManager().checkClientTrusted(arg0, arg1);
    }

    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] arg0,
                   java.lang.String arg1) throws CertificateException
    {
	  TrustConfigurer.platformTrustManager().checkServerTrusted(arg0, arg1);
    }

    /**
     * No accepted issuers are listed.
     * 
     * @return (X509Certificate[]) null
     */
    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
      return null;
    }

}
