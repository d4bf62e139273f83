/*
 * HTTP implementation of Session. It holds a base URL and credentials and builds exec, config and
 * plain URLs from that base. It opens AuthConnection objects with read timeouts and turns their
 * input into streams or UTF-8 readers. The reader and writer classes in this package call back
 * into it for each of those steps, while its public factory methods only construct them. A
 * messenger with a parent reads and writes the parent's credentials. The cancelled flag and last
 * error choose system or context mode when URLs are built.
 */
package com.cisco.pdm.auth;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.ProviderException;
import java.util.Vector;

public class HttpMessenger extends Session {
	public static final String CONFIG_PATH = "config";
	public static final String ADMIN_PATH = "admin/";
	public static final String MODEL_QUERY = "?model=ei2d";
	public static final String NO_RESPONSE_MESSAGE = "HTTP Response code -1";
	private String baseUrl;
	private String userName;
	private String password;
	private String port;
	private int timeout;

	public static final int PROTOCOL_VERSION = 1;
	public static final String HTTPS_PROTOCOL = "https";
	public static final String HTTP_PROTOCOL = "http";
	public static final int MILLIS_PER_SECOND = 1000; // milliseconds per
														// second
	public static final int DEFAULT_TIMEOUT_MS = 60 * MILLIS_PER_SECOND;

	public static final int TIMEOUT_PER_ARG_MS = 50;
	public static final int MIN_TIMEOUT_MS = 90 * MILLIS_PER_SECOND;
	public static final int LONG_TIMEOUT_MS = 180 * MILLIS_PER_SECOND;
	public static final int DEFAULT_CONFIG_TIMEOUT_MS = 90 * MILLIS_PER_SECOND;

	static {
		// Sets the JVM-wide http.agent property once, when the class loads. openConnectionWith
		// overwrites it in headless mode.
		System.setProperty("http.agent", "ASDM/");
	}

	public HttpMessenger(String protocol, InetAddress host, String hostPath,
			String uname, String password) throws MalformedURLException {
		// substring(1) strips the leading '/' that InetAddress.toString produces when no host name
		// is attached.
		this(protocol, host.toString().substring(1)
				+ (hostPath == null ? "" : hostPath), uname, password);
	}

	public HttpMessenger(String protocol, String host, String uname,
			String password) throws MalformedURLException {
		// The base always ends in '/', followed by admin/ unless DeviceContext says to skip the
		// admin path.
		this(protocol
				+ "://"
				+ host
				+ (host.endsWith("/") ? (!DeviceContext.isAdminPathSkipped() ? ADMIN_PATH
						: "")
						: ("/" + (!DeviceContext.isAdminPathSkipped() ? ADMIN_PATH
								: ""))), uname, password);
	}

	public HttpMessenger(String protocol, String host, String port,
			String uname, String password) throws MalformedURLException {
		this(protocol
				+ "://"
				+ host
				+ ":"
				+ port
				+ (host.endsWith("/") ? (!DeviceContext.isAdminPathSkipped() ? ADMIN_PATH
						: "")
						: ("/" + (!DeviceContext.isAdminPathSkipped() ? ADMIN_PATH
								: ""))), uname, password);
		// The port is kept so withTarget can rebuild the host part with the same port.
		this.port = port;
	}

	public HttpMessenger(String url, String uname, String password)
			throws MalformedURLException {
		// A trailing '/' is added so the paths appended by the build methods join cleanly.
		this(new URL(url.endsWith("/") ? url : url + '/'), uname, password);
	}

	public HttpMessenger(URL url, String uname, String password) {
		baseUrl = url.toString();
		userName = uname;
		this.password = password;
	}

	private HttpMessenger() {

	}

	@Override
	Session newInstance() {
		// Only baseUrl is copied; user name, password, port and timeout stay unset on the new
		// instance.
		HttpMessenger nm = new HttpMessenger();
		nm.baseUrl = baseUrl;
		return nm;
	}

	public Session withMode(String mode) {
		HttpMessenger betaMessenger = (HttpMessenger) withTarget(mode);
		betaMessenger.setProtocolVersion(getMaxProtocolVersion());
		return betaMessenger;
	}

	public Session withTarget(String mode) {
		HttpMessenger nm = new HttpMessenger();
		// sidx is the index just past the first "//" and fidx is the next '/'. Everything between
		// them, meaning the host and any port, is replaced by mode, and the stored port is
		// appended again when one was given.
		int sidx = baseUrl.indexOf('/') + 2;
		int fidx = baseUrl.indexOf('/', sidx);
		if (this.port == null) {
			nm.baseUrl = baseUrl.substring(0, sidx) + mode
					+ baseUrl.substring(fidx);
		} else {
			nm.baseUrl = baseUrl.substring(0, sidx) + mode + ":" + this.port
					+ baseUrl.substring(fidx);
		}

		// The copy keeps the cancelled flag, credentials and timeout before copySettings is
		// applied to it.
		nm.setCancelled(this.isCancelled());
		nm.userName = getUserName();
		nm.password = getPassword();
		nm.timeout = getTimeout();
		return copySettings(nm);
	}

	public int getMaxProtocolVersion() {
		return PROTOCOL_VERSION;
	}

	public String getPromptText() {
		return ClientEnvironment.extractHostname(baseUrl);
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	public String getUserName() {
		// When a parent exists, credentials are read from it. setPassword and answerPrompt also
		// write to the parent, so derived messengers share one set of credentials.
		HttpMessenger parent = (HttpMessenger) getParent2();
		return parent == null ? userName : parent.userName;
	}

	public String getPassword() {
		HttpMessenger parent = (HttpMessenger) getParent2();
		return parent == null ? password : parent.password;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setPassword(char[] pwd) {
		HttpMessenger parent = (HttpMessenger) getParent2();
		if (parent == null) {
			password = pwd == null ? null : new String(pwd);
		} else {
			parent.setPassword(pwd);
		}
	}

	@Override
	public void answerPrompt(String name, char[] pwd) {
		if (getParent2() != null) {
			((HttpMessenger) getParent2()).answerPrompt(name, pwd);
		} else {
			userName = name;
			password = pwd == null ? null : new String(pwd);
		}
	}

	@Override
	public void setTimeoutSeconds(int timeoutSeconds) {
		// The value is stored unscaled, and getTimeout returns the same number.
		this.timeout = timeoutSeconds;
	}

	int computeTimeout(int nwords) {
		// The base is the min_config_timeout preference in seconds times 1000, or 90000 ms when
		// that is zero or less. The result is base plus 50 ms per word, never below base plus
		// 90000. Example: base 90000 with 200 words gives 90000+10000=100000, which is under the
		// floor of 180000, so 180000 is returned.
		int minConfigTimeout = UserPreferences.getInt("min_config_timeout")
				* MILLIS_PER_SECOND;
		if (minConfigTimeout <= 0) {
			minConfigTimeout = DEFAULT_CONFIG_TIMEOUT_MS;
		}
		int minTimeout = minConfigTimeout + MIN_TIMEOUT_MS;
		int timeout = minConfigTimeout + nwords * TIMEOUT_PER_ARG_MS;
		return timeout < minTimeout ? minTimeout : timeout;
	}

	URL buildExecUrl(String cmd, boolean async) throws MalformedURLException {
		// Cancelled means system mode and a non-null last error names a context. Both at once is
		// rejected, and either one alone prefixes the command with a changeto path segment.
		if (isCancelled() && getLastError() != null)
			throw new UnsupportedOperationException(
					"Cannot send to system and context modes at the same time.");
		else if (isCancelled())
			cmd = "changeto+system/" + cmd;
		else if (getLastError() != null)
			cmd = "changeto+context+" + getLastError() + '/' + cmd;
		// With protocol version 0 the admin/ suffix is cut from baseUrl itself. This change is
		// lasting and affects every later URL this messenger builds.
		if (getProtocolVersion() == 0 && baseUrl.endsWith(ADMIN_PATH)) {
			baseUrl = baseUrl.substring(0, baseUrl.length() - ADMIN_PATH.length());
		}
		return new URL(baseUrl + "exec/" + cmd + (async ? MODEL_QUERY : ""));
	}

	URL buildUrl(String path) throws MalformedURLException {
		return new URL(baseUrl + path);
	}

	URL buildConfigUrl(String path, boolean async)
			throws MalformedURLException {
		// When async is set, the model query already opens the query string, so the context
		// parameter joins with '&'; otherwise it starts with '?'.
		String query = async ? MODEL_QUERY : "";
		String aurl = this.baseUrl;
		if (isCancelled() && getLastError() != null)
			throw new UnsupportedOperationException(
					"Cannot get system and context mode configurations "
							+ "at the same time.");
		else if (isCancelled())
			query += (async ? "&" : "?") + "context=system";
		else if (getLastError() != null)
			query += (async ? "&" : "?") + "context=" + getLastError();
		return new URL(aurl + path + query);
	}
	/**
	 * Set only in debug mode and read only by getReader's debug log, to time a request from
	 * opening to response.
	 */
	private long lastRequestTime = 0;

	String encodePath(String[] internalCmds) throws IOException {
		StringBuffer path = new StringBuffer();
		for (int idx = 0; idx < internalCmds.length; idx++) {
			// Each command is URL-encoded on its own, with spaces becoming '+', and commands are
			// joined with '/'. Two commands therefore become two path segments.
			path.append(URLEncoder.encode(internalCmds[idx], "US-ASCII"));
			if (idx < internalCmds.length - 1) {
				path.append('/');
			}
		}
		return path.toString();
	}

	AuthConnection openConnection(URL url) throws IOException {
		return openConnectionWith(url, DEFAULT_TIMEOUT_MS, true);
	}

	AuthConnection openConnectionWith(URL url, int timeout, boolean input)
			throws IOException {
		if(DeviceContext.isDebugEnabled()) {
			DeviceContext.logInfo("Command ("+url.toString()+") started");
			lastRequestTime = System.currentTimeMillis();
		}
		if(DeviceContext.isHeadless()) {
			System.setProperty("http.agent", "REST API Agent");
		}
		 AuthConnection connection = new AuthConnection(this, url);
		// User interaction is allowed exactly when isSilent() returns true.
		connection.setAllowUserInteraction(isSilent());

		connection.setDoInput(input);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(false);
		return connection;
	}

	InputStream getInputStream(AuthConnection connection) throws IOException {
		InputStream in = null;
		try {
			in = connection.getInputStream();
		} catch (IOException ioex) {
			// On failure, the response code picks the error. 401 becomes a ProviderException
			// naming the user, with the IOException as its cause. -1 becomes an IOException with
			// NO_RESPONSE_MESSAGE. Any other code rethrows the original exception.
			int response = connection.getResponseCode();
			if (response == HttpURLConnection.HTTP_UNAUTHORIZED) {
				// Report the user name so calling code can tell authentication failed
				ProviderException pex = new ProviderException("User name: "
						+ getUserName());
				pex.initCause(ioex);
				throw pex;
			} else if (response == -1) {
				throw new IOException(NO_RESPONSE_MESSAGE);
			} else
				throw ioex;
		}
		return in;
	}

	BufferedReader getReader(URL url, AuthConnection connection)
			throws IOException {
		InputStream in = getInputStream(connection);
		// A null stream yields a null reader, which ConfigSender checks for.
		if (in == null) {
			return null;
		}
		if(DeviceContext.isDebugEnabled()) {
			long elapsedTime = System.currentTimeMillis() - lastRequestTime;
			DeviceContext.logInfo("GET "+url.toString()+" Time=" + elapsedTime + " msec");
		}
		// Response text is decoded as UTF-8 regardless of any charset the server declares.
		return new BufferedReader(new InputStreamReader(in, "UTF-8"));
	}

	public ExecReader sendCommandWithMode(String[] cmds, int timeoutSeconds)
			throws IOException {
		// Seconds are converted to milliseconds here; sendCommand uses the 60-second default
		// instead.
		return new HttpReader(this, cmds, timeoutSeconds * MILLIS_PER_SECOND);
	}

	public ExecReader sendCommand(String... cmds) throws IOException {
		return new HttpReader(this, cmds, DEFAULT_TIMEOUT_MS);
	}

	public ConfigReader openConfigReader(int idx) throws IOException {
		return new ConfigFileReader(this, idx);
	}

	public ConfigReader openConfigByName(String fileName) throws IOException {
		return new ConfigFileReader(this, fileName);
	}

	public ConfigReader openConfigByUrl(URL url) throws IOException {
		return new ConfigFileReader(this, url);
	}

	public BatchMessenger uploadFiles(Vector files, ProgressListener listener)
			throws IOException {
		return new HttpPostMessenger(this, files, listener);
	}

	public LineMessenger makeHelpMessenger(String showCommand) {
		throw new UnsupportedOperationException(
				"makeHelpMessenger not implemented yet");
	}

	public CommandMessenger sendConfigCommands(String[] lists)
			throws IOException {
		return new ConfigSender(this, lists);
	}

	public LineReadable openReader(String file) throws IOException {
		return new StreamReader(this, file);
	}

	public LineReadable openExecStreamQuiet(String file) throws IOException {
		return new StreamReader(this, file,true);
	}

	public ByteReadable openFile(String file) throws IOException {
		return new ByteStreamReader(this, file);
	}

	public ByteReadable openUrlStream(URL url) throws IOException {
		return new ByteStreamReader(this, url);
	}

	public UploadStream uploadSimulated(long size, String uploadPresentCmd,
			String dst, ProgressListener listener) throws IOException {
		return new HttpPostWriter(this, size, uploadPresentCmd, dst, listener);
	}

}
