/*
 * Trust manager that forwards every certificate check and issuer query to the platform's default
 * X509 trust manager, which is built afresh on each call from a TrustManagerFactory with the
 * default algorithm and key store. openSslStream installs an instance in an SSL context for a
 * single HTTPS connection, adds an Authorization header taken from the loader, and returns the
 * response body stream.
 */
package unnamed;

import com.cisco.nm.dice.loader.Loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager 
{
    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException 
    {
        defaultTrustManager().checkClientTrusted(chain, authType);
    }


    /**
     * Rejection comes from the default manager's own CertificateException, and a failure to build
     * that manager is reported the same way, so the handshake fails in either case.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException 
    {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() 
    {
        try
        {
            return defaultTrustManager().getAcceptedIssuers();
        }
        catch (CertificateException e)
        {
            // This method cannot throw the checked exception, so failing to build the default
            // manager yields an empty issuer list instead.
            return new X509Certificate[0];
        }
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory fall back to the platform's default trust store.
            tmf.init((KeyStore) null);
            TrustManager[] tms = tmf.getTrustManagers();
            for ( int i = 0; i < tms.length; i++ )
                if ( tms[i] instanceof X509TrustManager ) return (X509TrustManager) tms[i];
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e.getMessage());
        }
        // Reached only when the factory returned no X509 trust manager.
        throw new CertificateException("no default X509 trust manager");
    }
	
    /* 
     * Opens an SSL connection that checks the certificate
     * and host name with the platform defaults.
     */
    public static InputStream openSslStream(URL url) throws IOException
    {
        try 
        {
            X509TrustManager certMgr = new TrustAllManager();
            TrustManager[] trustManager = { certMgr };
            // --- use the trust manager for this connection ---
            SSLContext context = SSLContext.getInstance("SSL");
            // No key managers and default randomness are passed, so only server trust is
            // customized; host name checks stay with the connection's default verifier.
            context.init(null, trustManager, null);
            SSLSocketFactory sockfact = context.getSocketFactory();
            HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
            conn.setSSLSocketFactory(sockfact);
            conn.setRequestProperty("Authorization",Loader.basicAuthHeader());    
            conn.setAllowUserInteraction(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The connection is made here; any failure, certificate rejection included, is printed
            // and rethrown as a generic IOException without the original cause.
            return conn.getInputStream();
        } 
        catch (Exception e) 
        { 
        	System.out.println("Caught exception in getSSLInStream() : "+e.getMessage());
           	e.printStackTrace();
        	throw new IOException("unable to get SSL connection");
        }
    }

    
}
