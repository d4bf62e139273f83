package com.cisco.pdm.support.idiom;

import java.security.cert.X509Certificate;

/**
 * Trust manager that accepts every certificate.
 */
class TrustAllManager implements javax.net.ssl.X509TrustManager
{

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] arg0,
                   java.lang.String arg1)
    {
	  return;
    }

    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] arg0,
                   java.lang.String arg1)
    {
	  return;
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
