package com.cisco.launcher;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class DelegatingHostnameVerifier implements HostnameVerifier {
	private HostnameVerifier delegate;

	protected DelegatingHostnameVerifier(HostnameVerifier delegate) {
		this.delegate = delegate;
	}

	/*
	 * Implements javax.net.ssl.HostnameVerifier.verify. Returns true if any
	 * common name in the certificate subject equals the specified (SSL)
	 * hostname, ignoring case, or is the wildcard "*"; otherwise the wrapped
	 * verifier decides.
	 */
	public boolean verify(String hostname, SSLSession session) {
		// get the subject's distinguished name from the certificate
		String allName = null;
		try {
			Certificate[] certs = session.getPeerCertificates();
			if (certs[0] instanceof X509Certificate) {
				allName = ((X509Certificate) certs[0]).getSubjectDN().getName();
			}
		}
		catch (SSLPeerUnverifiedException e) {
		}
		if (allName != null) {
			// break the allName string into tokens and parse out the common name
			StringTokenizer token = new StringTokenizer(allName, ",");
			while (token.hasMoreTokens()) {
				String part = token.nextToken();

				int ix = part.toUpperCase().indexOf("CN=");
				if (ix != -1) {
					String cn = part.substring(ix + 3);
					if (hostname.equalsIgnoreCase(cn) || cn.equals("*")) {
						// if hostname is the same as common name or wildcard return
						// true
						return true;
					}
				}
			}
		}
		return delegate.verify(hostname, session);
	}

	public static void installDefault() {
		HostnameVerifier verifier = loadVerifier();
		if (verifier == null) {
			verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		}
		if (verifier != null) {
			HttpsURLConnection.setDefaultHostnameVerifier(new DelegatingHostnameVerifier(verifier));
		}
	}

	private static HostnameVerifier loadVerifier() {
		try {
			return (HostnameVerifier) Class.forName(
					ClassUtil.isJavaMinorAtLeast(5) ? "com.sun.deploy.security.CertificateHostnameVerifier"
							: "com.sun.javaws.security.CertificateHostnameVerifier").newInstance();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}
