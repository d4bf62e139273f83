/*
 * Connects to the FirePOWER module by checking that the configured host and port answer over TLS,
 * asking for another address when they don't, fetching an SSO token through a device session
 * command and then building the HTTP session from the settings. The constructor runs login once
 * and hands that session to a browser manager. The shared settings are changed along the way: host
 * and port come from a cached NAT entry or the user's dialog input, and the token is written into
 * them before the session is built. A failed login can clear the NAT cache, blank host and port,
 * and run login again.
 */
package com.cisco.firepower;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JDialog;

public class FirePowerConnector {

	private DeviceSettings settings = null;

	private SfrHttpSession session = null;

	private BrowserManager sessionManager = null;
	
	private static final Logger LOG = Logger.getLogger(FirePowerConnector.class.getName());
	
	public DeviceSettings getSettings() {
		return settings;
	}

	public SfrHttpSession getSession() {
		return session;
	}
	
	/**
	 * Replaces only this connector's session; the browser manager keeps the session it was built
	 * with.
	 */
	public void refreshSession() throws Exception {
		session = login();
	}

	public FirePowerConnector(DeviceSettings settings) throws Exception {
		this.settings = settings;
		session = login();
		sessionManager =  new BrowserManager(settings, session);
	}

	private SfrHttpSession login() throws Exception  {
		int port = this.settings.getPort();
		// The reachability check can block on user dialogs and only returns false on cancel or an
		// unexpected error.
		if (!isReachable(this.settings.getHost(), port)) throw new Exception("DC is not reachable");
		String result = "";

		try {
			// Get SSO Token
			if (MainFrameController.isContextMode()) {
				result = AsdmDeviceUtils.runShowCommands("changeto context system", "session " + AsdmDeviceUtils.getModuleName() + " do gen-sso-token");
			} else {
				result = AsdmDeviceUtils.runShowCommands("session " + AsdmDeviceUtils.getModuleName() + " do gen-sso-token");
			}
			
			// The reply must start with "TOKEN:"; anything else is logged and ends the login.
			if (!result.startsWith("TOKEN:")) {
				DeviceContext.logError("Unable to retreive an sso token");
				throw new Exception("Unable to retrieve sso token");
			}
			// Keeps the text between the first and second colon with newlines removed, e.g.
			// "TOKEN:abc\n" gives "abc".
			String token = result.split(":")[1].replace("\n", "");
			this.settings.setVersion(token);
			this.settings.setMode(token);
		} catch (ConfigException e) {
			throw e;
		}
		
		return createSession();
	}
	
	public SfrHttpSession createSession() throws Exception {
		try {
			return new SfrHttpSession(this.settings);
		} catch (Exception e) {
			// Only errors whose message starts with "Failed Login" offer a retry; all others are
			// rethrown unchanged.
			if (e.getMessage().startsWith("Failed Login")) {
				SfrDialogs.createRetryDialog(
					DeviceContext.getParentFrame(),
					"Failed to Login",
					"Failed to login to the ASA FirePOWER with IP "
							+ settings.getHost()
							+ " and port "
							+ settings.getPort()
							+ ".\nDo you want to re-try with a new address/port or continue without the ASA FirePOWER?\n").setVisible(true);
				// A result of 0 means the user gave up, so the original error propagates.
				if (SfrDialogs.getResult() == 0) {
					throw e;
				}
				// The cached NAT entry is cleared and host and port are blanked before login is
				// called again, so the retry does not start from the old address.
				FirePowerConfig.clearNat(DeviceContext.getHost());
				settings.setHost("");
				settings.setPort(0);
				return login();
			}
			throw e;
		}
	}
	
	public BrowserManager getBrowserManager() {
		return sessionManager;
	}

	/**
	 * @param host
	 * @param port
	 * @return true if the FirePOWER module answered on the given address
	 */
	private boolean isReachable(String host, int port) {
		Boolean isReachable = false;
		Socket socket = null;

		// Repeats until an address answers; after a prompt succeeds, the next pass reads the new
		// host and port back from the settings.
		do {
			try {
				// Create a socket with a timeout
				socket = SSLSocketFactory.getDefault().createSocket();

				SocketAddress socketAddress = new InetSocketAddress(host, port);
				// This will block no more than timeoutMs
				int timeoutMs = 3000; // 3 seconds
				// Connect and read are both limited to 3000 ms.
				socket.connect(socketAddress, timeoutMs);

				socket.setSoTimeout(timeoutMs);
				BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				try {
					// One line is read; a read timeout still counts as reachable because the
					// connection was made.
					String firstLine = r.readLine();
					System.out.println(firstLine);
				} catch (SocketTimeoutException ex) {
					// connected, but the module sent nothing; the port still answered
				}
				isReachable = true;
			} catch (SSLHandshakeException ex){
				// a failed handshake still means the port answered
				isReachable = true;
			} catch (ConnectException ex) {
				if (!promptNewAddress()) return false;
			} catch (SocketTimeoutException ex) {
				if (!promptNewAddress()) return false;
			} 
			
			catch (UnknownHostException ex) {
				if (!promptNewAddress()) return false;
			} catch (Exception ex) {
				// Any other error is logged and returns false, since the flag is set only after a
				// successful connect or a handshake failure.
				DeviceContext.logError(ex.getMessage());
				return isReachable;
			} finally {
			    try{
					// The socket is closed on every pass, whether or not the connect succeeded.
					if(socket != null) socket.close();
			    }
			    catch(IOException e){}
			}
			host = settings.getHost();
			port = settings.getPort();
		} while (!isReachable); // While not reachable
		return isReachable;
	}
	
	/**
	 * @return true if a new address/port was taken from the cache or entered by the user; false if the user cancelled
	 */
	private boolean promptNewAddress() {
		// see if we have a cached ip
		String natIp = FirePowerConfig.getNatIp(DeviceContext.getHost());
		// The cached NAT address is tried only when it differs from the current host, so a failing
		// cached address leads to the dialog rather than another attempt with the same address.
		if((natIp != null) && (!natIp.equals(settings.getHost()))) {
			settings.setHost(natIp);
			settings.setPort(new Integer(FirePowerConfig.getNatPort(DeviceContext.getHost())));
			LOG.log(Level.INFO, "Using cached NAT port = " + settings.getPort());
			LOG.log(Level.INFO, "Using cached NAT ip = " + settings.getHost());
			return true;
		}
		DeviceContext.logError("Could not connect, asking for new port/ip");
		JDialog dialog = SfrDialogs.createIpPortDialog(DeviceContext.getParentFrame(), "Cannot connect to the ASA FirePOWER module.",
				"Cannot connect to the ASA FirePOWER module. Check that it is correctly configured and on the network.\nIt's also possible that the management address is being translated by NAT.\nPlease verify the IP address/Hostname and port.\n\n");
		SfrDialogs.setIpAddress(settings.getHost());
		SfrDialogs.setPort(settings.getPort());
		dialog.setVisible(true);
		// A dialog result of 0 is a cancel; the settings stay as they were.
		if (SfrDialogs.getResult() == 0) return false;
		settings.setHost(SfrDialogs.getIpAddress());
		settings.setPort(SfrDialogs.getPort());
		// The entered address is cached as the NAT entry for later connection attempts.
		FirePowerConfig.saveNat(SfrDialogs.getIpAddress(), Integer.toString(SfrDialogs.getPort()));
		return true;
	}
}
