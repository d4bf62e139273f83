package com.cisco.launcher;

import java.io.IOException;

/**
 * Connection to the local demo server: connect() starts an AsdmHttpServer on this machine,
 * serving the demo device folder <LoginWindow.demoDir>/<content dir> (the version and
 * configuration picked in ConfigPanel), and getPort() gives the port it listens on.
 */
class ServerConnection {

	private int serverOptions;
	private String address;
	private AsdmHttpServer server;
	private String contentDir = "";

	/**
	 * Product and mode flags, as ConfigPanel.getProductFlags() gives them.
	 */
	public void setServerOptions(int flags) {
		serverOptions = flags;
	}

	public int getServerOptions() {
		return serverOptions;
	}

	public boolean isIpAddress(String s) {
		if (s == null)
			return false;
		if (LauncherUtils.isIpv6Address(s))
			return true;
		return s.matches("\\d{1,3}(\\.\\d{1,3}){3}");
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The demo device folder under LoginWindow.demoDir, e.g. "9.1/Single_Routed".
	 */
	public void setContentDir(String dir) {
		contentDir = dir;
	}

	public void connect() throws IOException {
		server = new AsdmHttpServer();
		server.setRootDir(LoginWindow.demoDir + "/");
		server.setContextPath(contentDir);
		server.startServer();
	}

	public int getPort() {
		return server.getPort();
	}
}
