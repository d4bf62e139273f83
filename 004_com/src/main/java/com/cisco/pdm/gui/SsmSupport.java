/*
 * Connects the GUI to the CSC software on the SSM module: it checks activation, asks for the
 * management address, logs in and starts the event streams. canProceed runs checkActivation, then
 * activate, connectToDevice and loginToCsc in turn. activate fills session on a ConnectThread, and
 * the later steps read session, host, port and baseUrl from the shared instance. Once a login
 * succeeds, the connected flag skips the check and enables reconnectIfNeeded.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.EventsConnection;
import com.cisco.monitor.ui.SecurityMonitorPanel;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.FirewallUtils;


public class SsmSupport
{
	boolean connected = false;
	
	/**
	 * host, port and baseUrl are overwritten on every connectToDevice call.
	 */
	String host = "";
	String port = "8443";
	String baseUrl = "";
        
        SecurityMonitorPanel  store = new SecurityMonitorPanel();
	
	Icons settings = new Icons();
	boolean   active = false;
	
	public static final int STATUS_OK = 0;
	public static final int STATUS_INACTIVE = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_WARNING = 3;
	public static final int STATUS_PENDING = 4;
	public static final int STATUS_CANCELLED = 5;
	public static final int STATUS_RETRY = 6;
	
        
        public static SsmSupport instance = null;
        
        public static SsmSupport getInstance()
        {
            if (instance == null)
                instance = new SsmSupport();
            return instance;
        }
	
	private DeviceInfo session = null;
	private CscLoginHandler client = null;


	public SecurityMonitorPanel getStore()
        {
            return store;
        }
        
	public Icons getSettings()
	{
		return settings;
	}

	/**
	 * Any status except STATUS_INACTIVE, STATUS_ERROR and STATUS_PENDING counts as a go. After a
	 * successful login, checkActivation returns STATUS_WARNING, which proceeds.
	 */
	public boolean canProceed()
	{
		int status = checkActivation();
		if (status == STATUS_INACTIVE || status == STATUS_ERROR || status == STATUS_PENDING)
			return false;
		else
			return true;
	}

	private int checkActivation()
	{
		if (connected)
			return STATUS_WARNING;
		
		activate();
		if (!session.isActivated()) {
			AppContext.getMainInstance();
			// Outside multi-context mode, when the current context is not a firewall, only the
			// admin message is shown. Otherwise the wizard message is shown and the browser moves
			// to the wizard setup page.
			if (!AppContext.isMultiContextMode() && !AppContext.getMainInstance().isCurrentContextFirewall())
				PromptDialog.displayDialog("Activation Warning", Icons.notActivatedAdminMessage,
					0);
			else {
				PromptDialog.displayDialog("Activation Warning", Icons.notActivatedWizardMessage,
					0);
				DMBrowser.autoBrowseTo("Context" + Icons.pathSeparator + "Configuration" + Icons.pathSeparator
				        + "Trend Micro Content Security" + Icons.pathSeparator + "CSC Setup" + Icons.pathSeparator + "Wizard Setup");
			}
			return STATUS_ERROR;
		}
		return connectToDevice();
	}

	public DeviceInfo getSession()
	{
		return session;
	}

	public DeviceInfo activate()
	{
		// The thread below fills session and, on success, hides this dialog; the method returns
		// whatever session holds once setVisible returns.
		ProgressDialog statusDialog = ProgressDialog.forContainer(CliContext.getFrame());
		statusDialog.progressBar.startAnimation();
		statusDialog.setPhaseText("");
		statusDialog.setStatusText("Please wait while " + FirewallUtils.getProductName()
		+ " is retrieving " + FirewallUtils.getCscName() + " information.");
		ConnectThread connectThread = new ConnectThread(this, statusDialog);
		connectThread.start();
		statusDialog.setVisible(true);
		return session;
	}

	public int connectToDevice()
	{
		// A localhost GUI connection reuses the GUI's own host and port; otherwise the management
		// address and web port from session are offered.
		if (CliContext.getHost2().equalsIgnoreCase("localhost"))
		{
			this.host = CliContext.getHost2();
			this.port = CliContext.getPort();
		}
		else {
			this.host = session.getMgmtIpAddr();

			this.port = session.getMgmtWebPort();
		}

		ManagementAddressPanel p = new ManagementAddressPanel(this.host,
			this.introText);

		ConnectingDialog dlg = new ConnectingDialog(p,
			"Connecting to " + FirewallUtils.getCscName() + "...", "trend_login");
		dlg.contentPanel.portField.setText(this.session.getMgmtWebPort());
		dlg.setVisible(true);
		// A null host ends the attempt with STATUS_ERROR. The dialog's values replace host and
		// port only when it was accepted.
		if (dlg.host == null) {
			return STATUS_ERROR;
		}
		if (dlg.accepted) {
			this.host = dlg.host;
			this.port = dlg.portText;
		}
		if (CliContext.getHost2().equalsIgnoreCase("localhost")) {
			this.baseUrl = ("http://" + this.host + ":" +
				this.port + "/csc/html" + "/");
		}
		else {
			this.baseUrl = ("https://" + this.host + ":" +
				this.port + "/");
		}
		int status = loginToCsc();
		return status;
	}

	public int loginToCsc()
	{
		if (client == null)
		{
			client = new CscLoginHandler();
		}
		int status = client.login(baseUrl);
		// Only a STATUS_OK login starts the connection monitor and the events connection and marks
		// this instance connected.
		if (status == STATUS_OK) {
			ConnectionMonitor.getDefault().start();
			EventsConnection.getInstance().start();
			this.connected = true;
		}
		return status;
	}

        /**
         * Logs in again with the stored baseUrl, but only after an earlier successful login.
         */
        public void reconnectIfNeeded()
        {
                if (!connected)
                    return;
                loginToCsc();
        }
        
	public boolean isConnected()
	{
		return this.connected;
	}

	public String getBaseUrl()
	{
		return this.baseUrl;
	}

	/**
	 * Each stream is stopped only if it has an input stream; the monitor is also reset.
	 */
	public void disconnect()
	{
		if (ConnectionMonitor.getDefault().getInputStream() != null)
		{
			ConnectionMonitor.getDefault().stop();
                        ConnectionMonitor.getDefault().resetInstance();
		}
		if (EventsConnection.getInstance().getInputStream() != null) {
			EventsConnection.getInstance().stop();
		}
	}

	String introText = "" + FirewallUtils.getProductName() + " will make a new connection to the "
	+ FirewallUtils.getCscName() + " software running on the " + 
	"SSM module in this " + FirewallUtils.getPlatformName() + " system. " + FirewallUtils.getProductName()
	+ " connects to this using a separate connection to the IP address " +
		"of the management port on the SSM module. " +
		"In the below fields, specify the IP Address to be used to " +
		"connect to the " + FirewallUtils.getCscName() + " subsystem. " +
		"You will then be prompted for a " + FirewallUtils.getCscName() + " management password.";


	static class ConnectThread extends Thread
	{
		ProgressDialog dialog;
		private final SsmSupport  ssm;
		
		public ConnectThread(SsmSupport ssm, ProgressDialog dialog)
		{
			this.ssm = ssm;
			this.dialog = null;
			this.dialog = dialog;
		}

		public void run()
		{
			try
			{ 
                // On success the parsed chassis information becomes session; on any exception
                // session is set to null and the trace is printed.
                ssm.session = FirewallUtils.parseChassisInfo(AppContext.getDevice(), CliContext.getApplet());
                dialog.setVisible(false);
			}
			catch (Exception ex)
			{
			    	ssm.session = null;
			    	ex.printStackTrace();
			}
		}
	}
	
}
