package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class encapsulates the connection to the device through the CLI
 * interface.
 *
 * @see java.net.URLConnection
 */
public class CliConnection {
	/**
	 * fetch compares the first response line against this exact text.
	 */
	public static String AUTH_FAILED_MESSAGE = "Command authorization failed";

	private String url;
	private String commandArgs;
	private String commandName;
	private URLConnection connection;
	private BufferedReader reader = null;
	private boolean fallbackOnError;

	public static final String ERROR_PAGE_TEXT =
			FirewallUtils.getProductName() +
			" received an error while sending this command.  Click Resend and, if the browser \n" +
			"prompts you to verify a new certificate or to provide a username and password, please do so.\n";

	private boolean returnNullOnError;

	private int securityLevel = 0;
	
	/**
	 * Constructor.
	 *
	 * @param url
	 *            The URL representation of the command to be executed.
	 */
	public CliConnection(String url, int securityLevel) {
		// Relative URL: CliContext.getCodeBase() is prepended, and fallbackOnError is true.
		this(url, false, true,securityLevel);
	}
	
	/**
	* Constructor.
	*
	* @param url
	*            The URL representation of the command to be executed.
	*/
	public CliConnection(String url) {
		this(url, false);
	}

	/**
	 * Sets only url: fallbackOnError and returnNullOnError stay false, and securityLevel stays 0.
	 */
	public CliConnection(URL url) {
		this.url = url.toString();
	}

	/**
	 * Constructor.
	 *
	 * @param url
	 *            The URL representation of the command to be executed.
	 * @param isFullURL
	 *            Flag indicating if the URL given should be used as is or as
	 *            parameters to be combined with the current protocol, host name
	 *            and port number
	 */
	public CliConnection(String url, boolean isFullURL) {
		this(url, isFullURL, true);
	}

	/**
	 * Constructor.
	 *
	 * @param url
	 *            The URL representation of the command to be executed.
	 * @param isFullURL
	 *            Flag indicating if the URL given should be used as is or as
	 *            parameters to be combined with the current protocol, host name
	 *            and port number
	 */
	public CliConnection(String url, boolean isFullURL, boolean fallbackOnError) {
		this(url,isFullURL,fallbackOnError,0);
	}
	public CliConnection(String url, boolean isFullURL, boolean fallbackOnError, int securityLevel) {
		if (isFullURL)
			this.url = url;
		else
			this.url = CliContext.getCodeBase() + url;
		this.fallbackOnError = fallbackOnError;
		this.securityLevel = securityLevel;
	}

	public void setReturnNullOnError(boolean value) {
		returnNullOnError = value;
	}

	/**
	 * Return the URL representation of the command to be executed.
	 *
	 * @return string URL string
	 */
	public String getUrl() {
		return url;
	}

    /**
     * Parse command name and arguments from URL.
     */
	private void parseCommand() {
		// Extracts the first two %20-separated words after "/exec/". For example,
		// ".../exec/show%20run%20all" gives commandName "show" and commandArgs "run". With no
		// "/exec/", or no %20 after it, both stay null.
		final String pattern = "/exec/";
		final String separator = "%20";
		String temp="";
		int index = url.indexOf(pattern);
		if(index < 0)
			return;
		temp = url.substring(index + pattern.length(),url.length());
		index = temp.indexOf(separator);
		if(index >= 0) {
			commandName = temp.substring(0,index);
			temp = temp.substring(index + separator.length(),temp.length());
			index = temp.indexOf(separator);
			if(index >= 0)
				commandArgs = temp.substring(0,index);
			else
				commandArgs = temp;
		}
	}

	/**
	 * Execute the URL and return reader pointing to the result. This is a
	 * convenience method calling the more general fetch().
	 *
	 * @return BufferedReader pointing to the beginning of the result.
	 */
	public BufferedReader execute() throws CommandException {
		// Checks for an authorization failure, suppresses error logging, and allows user
		// interaction.
		return fetch(true, true, true);
	}

    private URLConnection openConnection(URL anUrl) throws IOException {
		try {
			// The helper is called only for its side effects. The connection returned always comes
			// from anUrl.openConnection() at the end, and reflection failures are only printed.
			if (CliContext.getJavaVersion() > 1.31f) {
				// Newer Java versions go through the PDM hostname verifier first
				Class clazz = Class.forName("com.cisco.pdm.java2.https.PDMHostnameVerifier");
				Object arglessObject = clazz.newInstance();
				clazz.getDeclaredMethod("getURLConnection",
					new Class[] { anUrl.getClass() }).invoke(arglessObject, new Object[] { anUrl });
			} else {
				anUrl.openConnection();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			return anUrl.openConnection();
		}
		return anUrl.openConnection();
    }

	/*
	 * Get the input stream of the connection, through the Java 2 application
	 * when running in J2 mode.
	 */
	public static InputStream getInputStream(URLConnection conn, int timeout) throws IOException {
		// In J2 mode the stream comes from PDMAppJ2.getInStream(URL, Integer) through reflection.
		// Reflection failures are printed and null is returned. An IOException thrown inside
		// getInStream arrives wrapped in InvocationTargetException and so also yields null. Other
		// exceptions propagate.
		try {
			if (CliContext.isJ2Mode()) {
				URL url = conn.getURL();
				Class clazz = Class.forName("com.cisco.pdm.PDMAppJ2");
				Object pdmApp = clazz.newInstance();
				return (InputStream)clazz.getDeclaredMethod("getInStream",
						new Class[] { url.getClass(), new Integer(timeout).getClass()}).invoke(pdmApp, new Object[] { url, new Integer(timeout) });
			} else {
				// A positive timeout is applied only to HTTPS connections, by wrapping their SSL
				// socket factory. Plain connections, or a timeout of zero or less, get no timeout.
				if (timeout > 0 && conn instanceof HttpsURLConnection) {
					((HttpsURLConnection)conn).setSSLSocketFactory(new com.cisco.dmcommon.util.TimeoutSocketFactory(
							((HttpsURLConnection)conn).getSSLSocketFactory(), timeout));
				}
				return conn.getInputStream();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			throw e;
		}
		return null;
	}
	/**
	 * Same as the int overload, but passes a String to getInStream(URL, String), with no timeout
	 * handling outside J2 mode.
	 */
	public static InputStream getInputStream(URLConnection conn, String arg) throws IOException {
		try {
			if (CliContext.isJ2Mode()) {
				URL url = conn.getURL();
				Class clazz = Class.forName("com.cisco.pdm.PDMAppJ2");
				Object pdmApp = clazz.newInstance();
				return (InputStream)clazz.getDeclaredMethod("getInStream",
						new Class[] { url.getClass(), arg.getClass() }).invoke(pdmApp, new Object[] { url, arg});
			} else {
				return conn.getInputStream();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			throw e;
		}
		return null;
	}

	/**
	 * Execute the URL and return reader pointing to the result. If
	 * checkAuthFailure is set, a CommandException is thrown when the
	 * command authorization failed.
	 *
	 * allowInteraction determines whether this will pop up the authorization dialog
	 *
	 * @return BufferedReader pointing to the beginning of the result.
	 */
	public BufferedReader fetch(boolean checkAuthFailure,
			boolean supressErrors, boolean allowInteraction) throws CommandException {
		return fetch(checkAuthFailure, supressErrors, allowInteraction, securityLevel);
	}
	public BufferedReader fetch(boolean checkAuthFailure,boolean supressErrors, 
									boolean allowInteraction, int securityLevel) throws CommandException {
		long startTime = 0;
		BufferedReader opened = null;
		try {
			if (CliContext.isDebugEnabled()) {
				startTime = System.currentTimeMillis();
			}
			connection = openConnection(new URL(url));
			if (allowInteraction) {
				connection.setAllowUserInteraction(true);
				if(CliContext.getAuthHeader() != null)
					connection.setRequestProperty("Authorization", CliContext.getAuthHeader());
			}
            connection.setUseCaches(false);
			// securityLevel is passed as the int timeout argument of getInputStream.
			InputStream in = getInputStream(connection, securityLevel);
			if (in == null)
				return null;
			reader = new BufferedReader(new InputStreamReader(in));
			opened = reader;
			if(reader == null)
				return null;
			if(checkAuthFailure) {
				// Peeks at the first line and rewinds, so callers still read from the start. If
				// more than 500 chars are read, reset() may throw IOException, which is handled
				// below.
				reader.mark(500);
				String firstLine = reader.readLine();
				reader.reset();
				if (firstLine != null && firstLine.equals(AUTH_FAILED_MESSAGE)) {
					String errorMsg = AUTH_FAILED_MESSAGE;
					// Fills commandName and commandArgs for the message. They print as "null" when
					// the url holds no recognizable command.
					parseCommand();

					errorMsg += "\n\n You don't have enough privilege to " +
							"execute the command \"" + commandName + " "
							+ commandArgs + "\" or you are not a defined " +
							"user. Also if you are using a AAA server for " +
							"user authentication or command authorization " +
							"please make sure that the AAA server is running " +
							"and is accessible from the firewall.";
					reader.close();
					throw new CommandException(errorMsg);
				}
			}
		}
		catch (MalformedURLException mue) {
			// A malformed URL surfaces as IllegalArgumentException, not CommandException.
			throw new IllegalArgumentException(getClass().getName() + "wrong URL");
		}
		catch (FileNotFoundException e) {
			// This is caught before the general IOException branch, so it never triggers the
			// fallback. fetch then returns null.
			reader = null;
			if (!supressErrors) {
				CliContext.logError(url);
				CliContext.logError("Exception message: " + e.getMessage());
			}
		}
		catch (IOException e) {
			// Order: with errors suppressed, an empty document keeps the current reader. Otherwise
			// returnNullOnError wins, and after that comes either one retry or the error page.
			if (supressErrors && e.getMessage() != null && e.getMessage().indexOf("document contained no data") >= 0) {
				// empty document: return the reader as is
			} else if (returnNullOnError) {
				closeOpened(opened);
				return null;
			} else {
				closeOpened(opened);
				try {
					if (fallbackOnError) {
						// The retry uses the same full URL with fallbackOnError false, so it
						// cannot recurse further. Any exception it throws yields ERROR_PAGE_TEXT.
						reader = (new CliConnection(url, true, false)).fetch(true, true, true);
					} else {
						reader = new BufferedReader(new StringReader(ERROR_PAGE_TEXT));
						return reader;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					reader = new BufferedReader(new StringReader(ERROR_PAGE_TEXT));
					return reader;
				}
			}
		}
		// The timing is logged only in debug mode, where startTime was set.
		if (CliContext.isDebugEnabled()) {
			CliContext.logDebugLine(
				"GET " + url + " Time=" + (System.currentTimeMillis() - startTime) + " msec");
		}
		return reader;
	}

	public void close() {
		try {
			// Precondition: a fetch has produced a reader.
			reader.close();
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private static void closeOpened(BufferedReader r) {
		if (r == null)
			return;
		try {
			r.close();
		} catch (IOException ce) {
			ce.printStackTrace();
		}
	}

	public String toString() {
		return url;
	}
}
