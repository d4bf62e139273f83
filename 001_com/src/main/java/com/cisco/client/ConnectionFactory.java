package com.cisco.client;

import com.cisco.applet.support.TimeoutSocketFactory;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * This is the factory for all HTTP and HTTPS network connections.
 * Basically, it solves two problems:
 * <OL>
 * <LI>Setting flags on the connections.</LI>
 * <LI>Adding I/O timeout to socket functions.</LI>
 * </OL>
 */
public class ConnectionFactory
{
  /**
   * Creates a URLConnection for the specified URL.
   *
   * @param url - The HTTP or HTTPS URL.
   *
   * @return The URLConnection.
   *
   * @throws IOException - Thrown if there is an exception opening the
   *           connection for the URL.
   */
  public static URLConnection open(URL url)
    throws IOException
  {
    // --- Default to no timeout.

    return openWithTimeout(url,0);
  }

  /**
   * Creates a URLConnection for the specified URL.
   *
   * @param url - The HTTP or HTTPS URL.
   * @param timeout - The I/O operation timeout in milliseconds.
   *
   * @return The URLConnection.
   *
   * @throws IOException - Thrown if there is an exception opening the
   *           connection for the URL.
   */
  public static URLConnection openWithTimeout(URL url,int timeout)
    throws IOException
  {
    URLConnection connection;

    // --- Create the connection to the URL.

    connection = url.openConnection();

    // --- HTTPS connection ?

    if (timeout > 0)
      { 
	if (connection instanceof HttpsURLConnection)
	  {
	    HttpsURLConnection sConnect;

	    sConnect = (HttpsURLConnection)  connection;
	    sConnect.setSSLSocketFactory(new TimeoutSocketFactory(
	      sConnect.getSSLSocketFactory(),
	      timeout));
	  }
      }

    // --- Set standard options.

    connection.setDoOutput(true);
    connection.setAllowUserInteraction(true);
    connection.setUseCaches(false);

    return connection;
  }
}
