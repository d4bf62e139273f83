package com.cisco.dmcommon;

import com.cisco.dmcommon.util.TimeoutSocketFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.cisco.client.TrustConfigurer;

public class TrustAllManager implements X509TrustManager
{
	// PUBLIC METHODS

	/**
	 * Checks a client certificate with the platform's trust store.
	 */
	public void checkClientTrusted(X509Certificate[] cert,String string)
		throws CertificateException
	{
		TrustConfigurer.platformTrustManager().checkClientTrusted(cert,string);
	}

	/**
	 * Checks a server certificate with the platform's trust store.
	 */
	public void checkServerTrusted(X509Certificate[] cert,String string)
		throws CertificateException
	{
		TrustConfigurer.platformTrustManager().checkServerTrusted(cert,string);
	}

	/**
	 * Used by clients to get a list of acceptable certificate issuers.
	 */
	public X509Certificate[] getAcceptedIssuers()
	{
		return null;
	}


	/**
	 * Open an input stream from a given HTTPS URL.
	 */
	public static InputStream openInputStream(URL url)
	{
		InputStream isInputStream;
		URLConnection urlConnection;

		try {
			urlConnection = openConnection(url);
			if (urlConnection == null)
				return null;
			isInputStream = urlConnection.getInputStream();
		}
		catch (Exception e) {
			isInputStream = null;
		}
		return isInputStream;
	}

	/**
	 * Open an output stream to a given HTTPS URL.
	 */
	public static OutputStream openOutputStream(URL url)
	{
		OutputStream osOutput;
		URLConnection urlConnection;

		try {
			urlConnection = openConnection(url);
			if (urlConnection == null)
				return null;
			osOutput = urlConnection.getOutputStream();
		}
		catch (Exception e) {
			System.out.println("Caught exception: " + e.getMessage());
			e.printStackTrace();
			osOutput = null;
		}
		return osOutput;
	}


	/**
	 * Open an HTTPS connection to a given URL.
	 */
	public static URLConnection openSslConnection(URL url,int iTimeoutMillis)
	{
		TrustManager[] stmTrustManager;
		URLConnection urlConnection;
		TrustAllManager tamAllManager;
		SSLContext sslContext;

		try {
			// check certificates with the platform's trust store
			tamAllManager = new TrustAllManager();
			stmTrustManager = new TrustManager[] {tamAllManager};
			sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null,stmTrustManager,null);
			urlConnection = (HttpsURLConnection)url.openConnection();
			((HttpsURLConnection)urlConnection).setSSLSocketFactory(
				sslContext.getSocketFactory());

			if (iTimeoutMillis > 0 &&
				urlConnection instanceof HttpsURLConnection)
			{
				((HttpsURLConnection)urlConnection).setSSLSocketFactory(
					new TimeoutSocketFactory(
						((HttpsURLConnection)urlConnection)
							.getSSLSocketFactory(),
						iTimeoutMillis));
			}

			// asked only when the connection's own host name check failed
			((HttpsURLConnection)urlConnection).setHostnameVerifier(
				new HostnameVerifier()
				{
					public boolean verify(String hostname,
						SSLSession session)
					{
						return false;
					}
				});
			urlConnection.setAllowUserInteraction(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
		} catch (Exception e) {
			System.out.println("Caught exception: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
		return urlConnection;
	}

	public static URLConnection openConnection(URL url)
	{
		// the open connection without a timeout
		return openSslConnection(url,0);
	}

}
