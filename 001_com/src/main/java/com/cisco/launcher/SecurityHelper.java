/*
 * Sets process-wide HTTPS defaults and opens URL streams with optional Basic credentials.
 * installTrustManagers first asks the Java deployment configuration whether to use the browser
 * keystore. It then builds an SSL context from deployment trust and key manager classes chosen by
 * Java version, reached by name through reflection, and installs its socket factory as the
 * HttpsURLConnection default. openAuthenticatedStream uses basicAuthHeader to form the
 * Authorization header.
 */
package com.cisco.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import java.util.Base64;

public class SecurityHelper {
    public static KeyStore keyStore = null;
    /**
     * Caches the String class object that registerBrowserKeystore needs for its reflective method
     * lookup.
     */
    private static Class stringClass = null;

    public static void installTrustManagers() {
        if (ClassUtil.isJavaMinorAtLeast(5)) {
            registerBrowserKeystore();
        }

        try {
            SSLContext context = SSLContext.getInstance("SSL");
            TrustManager[] trustManagers = new TrustManager[1];
            String x509DeployTrustManager;
            // Versions are tested newest first so the first match wins; a check that passes for 7
            // picks the Extended7 trust manager and skips the rest.
            if (ClassUtil.isJavaMinorAtLeast(7)) {
                x509DeployTrustManager = "com.sun.deploy.security.X509Extended7DeployTrustManager";
            } else if (ClassUtil.isJavaMinorAtLeast(6)) {
                x509DeployTrustManager = "com.sun.deploy.security.X509ExtendedDeployTrustManager";
            } else if (ClassUtil.isJavaMinorAtLeast(5)) {
                x509DeployTrustManager = "com.sun.deploy.security.X509DeployTrustManager";
            } else {
                x509DeployTrustManager = "com.sun.javaws.security.X509JavawsTrustManager";
            }

            // Naming the classes as strings keeps this code compiling without them. If one cannot
            // be found or created, the error is printed and the default socket factory stays as it
            // was.
            trustManagers[0] = (TrustManager)Class.forName(x509DeployTrustManager).newInstance();
            // Stays null below 5; SSLContext.init then takes key managers from the
            // highest-priority installed provider, and the null random source likewise gets the
            // default.
            KeyManager[] keyManagers = null;
            if (ClassUtil.isJavaMinorAtLeast(5)) {
                keyManagers = new KeyManager[1];
                keyManagers[0] = (KeyManager)Class.forName("com.sun.deploy.security.X509DeployKeyManager").newInstance();
            }

            context.init(keyManagers, trustManagers, null);
            // Applies to every HttpsURLConnection created afterwards in this JVM.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private static void registerBrowserKeystore() {
        try {
            Class c = Class.forName("com.sun.deploy.config.Config");
            // Gets String.class as the component type of a String array class and stores it in
            // stringClass for later calls.
            Class[] parameters = new Class[]{stringClass != null ? stringClass : (stringClass = (new String[0]).getClass().getComponentType())};
            Method m = c.getDeclaredMethod("getBooleanProperty", parameters);
            Object[] parms = new Object[]{"deployment.security.browser.keystore.use"};
            // getBooleanProperty is static, hence the null receiver; the browser keystore
            // providers are registered only when the property reads true.
            if ((Boolean)m.invoke((Object)null, parms)) {
                c = Class.forName("com.sun.deploy.security.BrowserKeystore");
                m = c.getDeclaredMethod("registerSecurityProviders");
                m.invoke((Object)null);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public static InputStream openAuthenticatedStream(URL url, String user, String password) throws IOException {
        URLConnection connection = url.openConnection();
        // The header is added only when both user and password are non-null; otherwise the request
        // goes without credentials.
        if (user != null && password != null) {
            connection.setRequestProperty("Authorization", basicAuthHeader(user, password));
        }

        connection.setAllowUserInteraction(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        return connection.getInputStream();
    }

    /**
     * Joins user and password with a colon, encodes the platform-default bytes with the basic
     * Base64 encoder (no line breaks) and prefixes Basic. For example, user a and password b give
     * a:b and then Basic YTpi.
     */
    static String basicAuthHeader(String user, String password) {
        String auth = (new StringBuffer()).append(user).append(":").append(password).toString();
        Base64.Encoder enc = Base64.getEncoder();
        return (new StringBuffer()).append("Basic ").append(enc.encodeToString(auth.getBytes())).toString();
    }
}
