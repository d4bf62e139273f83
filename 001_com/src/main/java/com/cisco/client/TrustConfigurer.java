package com.cisco.client;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Configures HttpsURLConnection either to check HTTPS certificates and host
 * names with the platform's trust store and host name check, or to use the
 * Java deployment trust managers.
 */
public class TrustConfigurer implements X509TrustManager {

  /** 
   * @see javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate[],String)
   */
  public void checkClientTrusted(X509Certificate[] cert,String authType)
    throws CertificateException
  {
    // --- Check with the platform's trust store.
    platformTrustManager().checkClientTrusted(cert,authType);
  }

  /** 
   * @see javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate[],String)
   */
  public void checkServerTrusted(X509Certificate[] cert,String authType)
    throws CertificateException
  {
    // --- Check with the platform's trust store.
    platformTrustManager().checkServerTrusted(cert,authType);
  }

  /** 
   * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
   */
  public X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
  
  public static void configure(boolean trustAll)
  {
    try
      { 
	if (trustAll)
	  {
	    installTrustAll();
	  }
	else
	  {
	    installDeployTrust();
	  }
      }
    catch (Exception e)
      { 
	e.printStackTrace();
      }
  }

  private static void installTrustAll()
    throws Exception
  {
    X509TrustManager  trustManager;
    TrustManager      trustManagers[];
    SSLContext        context;
    
    // --- Initialize the SSL context with the X509 trust manager.

    trustManager  = new TrustConfigurer();
    trustManagers = new TrustManager[] {trustManager};
    context       = SSLContext.getInstance("SSL");
    context.init(null,trustManagers,null);

    // --- Configure HttpsURLConnection to use it.

    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    // --- HttpsURLConnection asks the verifier only when its own host name check failed.
    HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
      public boolean verify(String arg0, SSLSession arg1) 
	{ 
	  return false; 
	}
      });
  }

  private static void installDeployTrust()
    throws Exception 
  {
    boolean isJre14;
    
    isJre14 = System.getProperty("java.version").startsWith("1.4");
    if (isJre14)
      {
	System.setProperty("jnlpx.home",System.getProperty("java.home") + "\\javaws");
	System.setProperty("jnlpx.deployment.system.home","C:\\Windows\\Sun\\Java\\Deployment");
	System.setProperty("jnlpx.deployment.user.home",System.getProperty("user.home") + "\\Application Data\\Sun\\Java\\Deployment");
      }
    
    // Configure HttpsURLConnection to use X509 JavaWS trust
    HttpsURLConnection.setDefaultHostnameVerifier(
      (HostnameVerifier) Class
      .forName(
        isJre14
          ? "com.sun.javaws.security.CertificateHostnameVerifier"
          : "com.sun.deploy.security.CertificateHostnameVerifier")
      .newInstance());
    SSLContext ctx = SSLContext.getInstance("SSL");
    TrustManager tm = (TrustManager) Class.forName(
      isJre14
        ? "com.sun.javaws.security.X509JavawsTrustManager"
        : "com.sun.deploy.security.X509DeployTrustManager")
      .newInstance();
    KeyManager km[] = null;
    if (!isJre14) {
      // required for client authentication.
      km = new KeyManager[1];
      km[0] = (KeyManager) Class.forName("com.sun.deploy.security.X509DeployKeyManager").newInstance();
    }
    ctx.init(km, new TrustManager[] { tm }, null);
    HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
  }

  /**
   * The platform's default trust manager (the trust store the JVM is given).
   */
  public static X509TrustManager platformTrustManager()
    throws CertificateException
  {
    try
      {
	TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	factory.init((KeyStore) null);
	return (X509TrustManager) factory.getTrustManagers()[0];
      }
    catch (GeneralSecurityException e)
      {
	throw new CertificateException(e.getMessage());
      }
  }
}
