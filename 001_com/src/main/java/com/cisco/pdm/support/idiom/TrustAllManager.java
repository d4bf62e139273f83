package com.cisco.pdm.support.idiom;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;

/**
 * Trust manager that checks every certificate with the platform's trust store.
 */
class TrustAllManager implements javax.net.ssl.X509TrustManager
{

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] arg0,
                   java.lang.String arg1) throws CertificateException
    {
	  platformTrustManager().checkClientTrusted(arg0, arg1);
    }

    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] arg0,
                   java.lang.String arg1) throws CertificateException
    {
	  platformTrustManager().checkServerTrusted(arg0, arg1);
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

    private static javax.net.ssl.X509TrustManager platformTrustManager() throws CertificateException
    {
      try
      {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return (javax.net.ssl.X509TrustManager) factory.getTrustManagers()[0];
      }
      catch (GeneralSecurityException e)
      {
        throw new CertificateException(e.getMessage());
      }
    }

}
