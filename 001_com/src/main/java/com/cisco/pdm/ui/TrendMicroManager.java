/*
 * Manages the connection to the content security module. canProceed runs checkActivation, which
 * loads module info on a worker thread behind a progress dialog. If the module is unreachable it
 * warns and stops; otherwise it asks for host and port, builds baseUrl and logs in. A successful
 * login starts the shared monitor and event connections and sets connectionEstablished, after
 * which checkActivation short-circuits to ACTION_RECONNECT. Setup, wizard and monitor panels are
 * created lazily and cached, and disconnect stops the shared connections.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.monitor.connection.EventConnection;
import com.cisco.monitor.connection.HandlerRegistry;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.monitor.connection.ProtocolCounters;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.events.SecurityMonitorPanel;
import com.cisco.timezone.BrowseHistory;

public class TrendMicroManager {

	boolean connectionEstablished = false;
	String host = "";
	String port = "8443";
	String baseUrl = "";
	SetupPanel cscPage;
	SetupPanel cscSetupWizard;
	SecurityMonitorPanel cscMonitorPage;
	boolean sessionActive = false;

	/**
	 * Action codes returned by the connect steps; canProceed treats CONNECT, DISCONNECT and LOGIN
	 * as a stop and any other value as go.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_CONNECT = 1;
  	public static final int ACTION_DISCONNECT = 2;
	public static final int ACTION_RECONNECT = 3;
	public static final int ACTION_LOGIN = 4;
	public static final int ACTION_LOGOUT = 5;
	public static final int ACTION_REFRESH = 6;
 
	public static TrendMicroManager instance = null;
    	private DeviceInfo remoteDevice = null;

	private AsdmLoginHandler connector = null;
    
    private String connectionMessage = AsdmDeviceUtils.getProductName() + 
            " will make a new connection to the " + AsdmDeviceUtils.getCscProductName() + " software running on the " +
            "SSM module in this " + AsdmDeviceUtils.getFirewallType() + " system. " +
            AsdmDeviceUtils.getProductName() + " connects to this using a separate connection to the IP address " +  
            "of the management port on the SSM module. " +
            "In the below fields, specify the IP Address to be used to " +  
            "connect to the " + AsdmDeviceUtils.getCscProductName() + " subsystem. " + 
            "You will then be prompted for a "  + AsdmDeviceUtils.getCscProductName() + " management password.";
    
	private ManagerApplet parentWindow;
	
	public TrendMicroManager(ManagerApplet parentWindow) {
		this.parentWindow = parentWindow;
	}
	
	/**
	 * Creates the shared instance on first use; later calls return it unchanged and ignore their
	 * parentWindow argument.
	 */
	public static TrendMicroManager getInstance (ManagerApplet parentWindow) {
		if (instance == null) {
			instance = new TrendMicroManager(parentWindow);
		}
		return instance;
	}
	
	/**
	 * A failing disconnect is only logged; the instance is cleared either way, so the next
	 * getInstance builds a new one.
	 */
	public static void destroyInstance() {
		if (instance != null) {
			try {
				instance.disconnect();
			} catch (Exception ex) {
				DeviceContext.log("Error is exiting trend..." + ex.getStackTrace().toString());
			}
			instance = null;
		}
	}

	public SetupPanel getCscPage()
	{
		if (cscPage == null)
			cscPage = new SetupPanel ("Trend Micro Content Security", "", parentWindow); 
		return cscPage;
	}
	
	/** The module's monitoring tree, shown on the monitoring side. */
	public SecurityMonitorPanel getCscMonitorPage() {
		if (cscMonitorPage == null)
			cscMonitorPage = new SecurityMonitorPanel("Trend Micro Content Security", "", parentWindow);
		return cscMonitorPage;
	}

	public SetupPanel getCscSetupWizard() {
		if (cscSetupWizard == null)
			cscSetupWizard = new SetupPanel ("Trend Micro Content Security", "", parentWindow);
		return cscSetupWizard;
	}
	
	/**
	 * The busy cursor is shown before the check. Non-zero login statuses come back through
	 * checkActivation unchanged, so they are judged by the same test.
	 */
	public boolean canProceed() {
		int newAction = ACTION_NONE;
		MainFrameController mainFrame = MainFrameController.getInstance2();
		mainFrame.showBusyCursor2("");

		newAction = checkActivation();
		if (newAction == ACTION_CONNECT || newAction == ACTION_DISCONNECT || newAction == ACTION_LOGIN){
			return false;
		}
		return true;
	}

	private int checkActivation( )
	{
		// Once logged in, no module lookup or prompt is repeated.
		if (connectionEstablished) {
			return ACTION_RECONNECT;						
		}

		// Assigns remoteDevice through ConnectThread; the reachability test below reads that
		// field.
		loadDeviceInfo();

		// Check activation status on card
		if(!remoteDevice.isReachable()) {
			// Single-context or privileged users get the setup warning and are sent to the wizard
			// setup page; other users are told to contact an administrator.
			if (MainFrameController.isSingleContextMode() || MainFrameController.getInstance2().isPrivilegedUser()) {
				StandardDialog2.showTitledMessage("Activation Warning",
						SetupPanel.NOT_ACTIVATED_WARNING,
						0);
				BrowseHistory.visit("Context!Configuration!Trend Micro Content Security!CSC Setup!Wizard Setup");
			} else {
				StandardDialog2.showTitledMessage("Activation Warning",
						SetupPanel.NOT_ACTIVATED_CONTACT_ADMIN_WARNING,
						0);
			}
			return ACTION_DISCONNECT;
		}

		// Ask for host parameters and login information.
		return connectToTrend();
	}
	
	public DeviceInfo getRemoteDevice() {
		return remoteDevice;
	} 
	class ConnectThread extends Thread {
		StatusDialog progressWindow = null;
		public ConnectThread(StatusDialog progress) {
			progressWindow = progress;
		}

		public void run() {
			try {
				// Runs off the event thread and writes the shared remoteDevice field;
				// isVersion63OrLater below reads that same field, so this assignment must come
				// first.
				remoteDevice = AsdmDeviceUtils.getModuleInfo(MainFrameController.currentDevice(), DeviceContext.getApplet());
				ProtocolCounters protocolCounters =(ProtocolCounters)HandlerRegistry.findHandler("ProtocolCounters");
				protocolCounters.setFilesBlockedEnabled(isVersion63OrLater());
				
				
				// Hidden on the event thread, after loadDeviceInfo has shown the modal dialog.
				javax.swing.SwingUtilities.invokeLater(() -> progressWindow.setVisible(false));
			} catch (Exception e) {
				// On failure remoteDevice is cleared, and the dialog is still hidden so it is not
				// left showing.
				remoteDevice = null;
				e.printStackTrace();
				javax.swing.SwingUtilities.invokeLater(() -> progressWindow.setVisible(false));
			}
		}
	}
	
	public DeviceInfo loadDeviceInfo()
	{
		StatusDialog progressWindow = StatusDialog.getInstance(DeviceContext.getMainFrame());
		progressWindow.progressBar.setBusy(true);
		progressWindow.setStatusText("");
		progressWindow.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is retrieving " + AsdmDeviceUtils.getCscProductName() + " information." );
		ConnectThread connectThread = new ConnectThread(progressWindow);
		connectThread.start();
		// Shown after the thread starts; the thread hides it through invokeLater, and the method
		// then returns whatever remoteDevice holds.
		progressWindow.setVisible(true);

		return remoteDevice;
	}	
	
	public int connectToTrend() {
		// Override settings take precedence over the module's reported values as the starting host
		// and port.
		if (DeviceContext.hasCscOverride()) {
			host = DeviceContext.getCscOverrideHost();
			port = DeviceContext.getCscOverridePort();
		} else {
            host = remoteDevice.getHardwareVersion();
            port = remoteDevice.getMgmtWebPort();
		}
		
		int newAction = ACTION_CONNECT;
        ManagementAddressPanel split = new ManagementAddressPanel(host, connectionMessage);

        // prompt administrator for configuration server information
        String helpId = "trendLogin";
        HostPortDialog2 dlg = new HostPortDialog2(split, "Connecting to " + AsdmDeviceUtils.getCscProductName() + "...", helpId);
        // The port field is prefilled from the module's management web port even when an override
        // is active.
        dlg.form.portField.setText(remoteDevice.getMgmtWebPort());
        dlg.pack();
        dlg.setVisible(true);

        // check if user cancelled
        if (dlg.host == null) {
            newAction = ACTION_DISCONNECT;
        } else {
            if (dlg.customEntry) {
                host = dlg.host;
                port = dlg.port;
            }
			if (DeviceContext.hasCscOverride()) {
				baseUrl = "http://" + host + ":" + port + "/csc/html" + "/";
			} else {
				baseUrl = "https://" + host + ":" + port + "/";
			}
            
            newAction = loginToTrend();				
        }
        return newAction;
    }

	/**
	 * Reuses one AsdmLoginHandler across logins. Status 0 starts the shared monitor and event
	 * connections and returns ACTION_NONE; any other status is returned as is.
	 */
	public int loginToTrend() {
        
        if (connector == null) {
            connector = new AsdmLoginHandler();
        }
        
        int status = connector.promptLogin(baseUrl);
        
        // check if connected
        if (status == 0) {
        	MonitorConnection.getSharedInstance().start();
        	EventConnection.getInstance().start();
			connectionEstablished = true;
            return ACTION_NONE;
        }
        else {
			return status;			
        }
	}

	/**
	 * Re-prompts for login only after an earlier success; the resulting status is discarded.
	 */
	public void reconnectIfNeeded() {
		if (connectionEstablished) {
			loginToTrend();
		}
	}

	public boolean isConnected () {
		return connectionEstablished;
	}
	
	/**
	 * matches() must cover the whole string: 6.5.2 matches, while 6.2.1 and 7.0 do not.
	 */
	public boolean isVersion63OrLater()
	{
		return remoteDevice.getDcAddr().matches("6.[3-9].*");
	}	
	
	public boolean isVersion66OrLater() {
		return remoteDevice.getDcAddr().matches("6.[6-9].*");
	}
	
	public String getBaseUrl () {
		return baseUrl;
	}

	/**
	 * Each shared connection is stopped and reset only when it has an open input or stream.
	 */
	public void disconnect() {
		if (MonitorConnection.getSharedInstance().getInput() != null) {
			MonitorConnection.getSharedInstance().stop();
            MonitorConnection.getSharedInstance().reset();
        }

		if (EventConnection.getInstance().getStream() != null){
			EventConnection.getInstance().stop();
            EventConnection.getInstance().reset();
		}
	}
}
