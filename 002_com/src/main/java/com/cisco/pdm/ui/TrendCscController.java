/*
 * Manages the connection to the content security module. It loads device information, checks
 * activation, asks the user for the management host and port, connects, and then starts status and
 * counter polling. One static instance is shared through getInstance and cleared by dispose, which
 * also stops the pollers. canProceed drives the sequence checkStatus, loadDeviceInfo, login and
 * connect, and reports whether the caller may continue. A background loader thread fills
 * deviceInfo, and login and the version checks read it, so loadDeviceInfo must run before them.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.core.Navigator;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.trend.data.monitor.CounterPoller;
import com.cisco.trend.data.monitor.ProtocolCounters;
import com.cisco.trend.data.monitor.StatusPoller;
import com.cisco.trend.data.monitor.TechnologyRegistry;
import com.cisco.trend.gui.setup.ContentSecurityPanel;

public class TrendCscController {
	ManagerApplet context;
    /**
     * Set true only after a successful connect; reconnect and checkStatus both read it.
     */
    boolean connected = false;
    boolean loaded = false;
    CscSetupPanel wizardPanel;
    ContentSecurityPanel setupPanel;
    String host = "";
    String port = "8443";
    String url = "";

    /**
     * Status codes returned by checkStatus, login and connect; canProceed treats only cancelled,
     * activation required and not supported as blocking.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_CANCELLED = 1;
    public static final int STATUS_ACTIVATION_REQUIRED = 2;
    public static final int STATUS_CONNECTION_FAILED = 3;
    public static final int STATUS_NOT_SUPPORTED = 4;
    public static final int STATUS_DISABLED = 5;
    public static final int STATUS_INVALID_CONFIG = 6;
    public static TrendCscController instance = null;

    private DeviceInfo deviceInfo = null;
    private CscConnector connector = null;
    private String introMessage = AsdmDeviceUtils.getProductName() + " will make a new connection to the "
        + AsdmDeviceUtils.getCscProductName() + " software running on the SSM module in this " + AsdmDeviceUtils.getPlatformName() + " system. "
        + AsdmDeviceUtils.getProductName() + " "
        + "connects to this using a separate connection to the IP address of the management port "
        + "on the SSM module. In the below fields, specify the IP Address to be used to connect to "
        + "the " + AsdmDeviceUtils.getCscProductName() + " subsystem. You will then be prompted for a " + AsdmDeviceUtils.getCscProductName() + " management "
        + "password.";

    public TrendCscController(ManagerApplet context) {
    	this.context=context;
    }
    /**
     * Lazily creates the shared instance; only the first call's context is used, and later calls
     * return the existing controller unchanged.
     */
    public static TrendCscController getInstance(ManagerApplet context) {
        if (instance == null) {
            instance = new TrendCscController(context);
        }
        return instance;
    }
    /**
     * Disconnects and drops the shared instance, so the next getInstance builds a fresh controller
     * with connected false; a disconnect error is logged and the instance is still cleared.
     */
    public static void dispose() {
        if (instance != null) {
            try {
            	instance.disconnect();
            } catch (Exception e) {
            	Log.error("Error is exiting trend..."+e.getStackTrace().toString());
            }
            instance = null;
        }
    }
    public ContentSecurityPanel getSetupPanel() {
        if (setupPanel == null) {
            setupPanel = new ContentSecurityPanel("Trend Micro Content Security", "", context);
        }
        return setupPanel;
    }

    public CscSetupPanel getWizardPanel() {
        if (wizardPanel == null) {
        	 wizardPanel = new CscSetupPanel("Trend Micro Content Security", "",context);
        }

        return wizardPanel;
    }

    public boolean canProceed() {
        AsdmMainWindow.getMainWindow().showBusy("");

        int status = checkStatus();
        // Every other code, including connection failed, disabled, invalid config and OK, lets the
        // caller proceed.
        if (status == STATUS_CANCELLED || status == STATUS_ACTIVATION_REQUIRED || status == STATUS_NOT_SUPPORTED) {
            return false;
        }

        return true;
    }
    private int checkStatus()
    {
        // An existing connection skips loading and login; the STATUS_CONNECTION_FAILED returned
        // here is one canProceed does not block on.
        if (connected) {
            return STATUS_CONNECTION_FAILED;
        }

        loadDeviceInfo();
       // deviceInfo is read right after loading; the loader sets it to null when fetching fails.
       if (!deviceInfo.isActivated()) {
            // Only a single-context or active-context session is sent to the setup wizard; other
            // contexts just see the warning.
            if (AsdmMainWindow.isSingleContextMode() || AsdmMainWindow.getMainWindow().isActiveContextDevice())
            {
                MessageDialogs.showTitledMessage("Activation Warning", CscSetupPanel.NOT_ACTIVATED_WIZARD_MESSAGE, 0);
                Navigator.navigateTo("Context!Configuration!Trend Micro Content Security!CSC Setup!Wizard Setup");
            }
            else
            {
                MessageDialogs.showTitledMessage("Activation Warning", CscSetupPanel.NOT_ACTIVATED_MESSAGE, 0);
            }

            return STATUS_ACTIVATION_REQUIRED;
        }

        return login();
    }
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Shows a progress dialog while DeviceInfoLoader fetches in the background; the loader hides
     * the dialog once the data and version flags are set.
     */
    public DeviceInfo loadDeviceInfo() {
        ProgressDialog progressDialog = ProgressDialog.create(Log.getMainFrame());

        progressDialog.statusPanel.setCompact(true);
        progressDialog.setTitleText("");
        progressDialog.setMessageText("Please wait while " + AsdmDeviceUtils.getProductName() + " is retrieving " + AsdmDeviceUtils.getCscProductName() + " information.");
        new DeviceInfoLoader(progressDialog).start();
        progressDialog.setVisible(true);

        return deviceInfo;
    }

    public int login() {
        // Local mode takes host and port from local settings; otherwise they come from the
        // module's reported address and web port.
        if (Log.isLocalMode()) {
            host = Log.getLocalCscHost();
            port = Log.getLocalCscPort();
        } else {
            host = deviceInfo.getDcAddress();
            port = deviceInfo.getWebPort();
        }

        ManagementAddressPanel2 addressPanel = new ManagementAddressPanel2(host, introMessage);
        HostPortDialog hostDialog =
            new HostPortDialog(addressPanel, "Connecting to " + AsdmDeviceUtils.getCscProductName() + "...", "trendLogin");
        hostDialog.addressForm.portField.setText(deviceInfo.getWebPort());

        hostDialog.pack();
        hostDialog.setVisible(true);

        // A null host from the dialog ends the attempt with STATUS_ACTIVATION_REQUIRED, which
        // canProceed treats as blocking.
        if (hostDialog.host == null) {
            return STATUS_ACTIVATION_REQUIRED;
        }

        // The dialog's values replace the defaults only when the user made a custom entry.
        if (hostDialog.customEntry) {
            host = hostDialog.host;
            port = hostDialog.port;
        }

        // Local mode uses plain HTTP under the /csc/html/ path; otherwise HTTPS at the server root
        // on the chosen port.
        if (Log.isLocalMode()) {
            url = "http://" + host + ":" + port + "/csc/html" + "/";
        } else {
            url="https://" + host + ":" + port + "/";
        }
        return connect();
    }

    /**
     * The connector is created once and reused. Only STATUS_OK starts both pollers and marks the
     * controller connected; other codes are returned unchanged.
     */
    public int connect() {
        if (connector == null) {
            connector = new CscConnector();
        }

        int status = connector.connect(url);

        if (status == STATUS_OK) {
            StatusPoller.getInstance().start();
            CounterPoller.getInstance().start();
            connected = true;

            return STATUS_OK;
        }

        return status;
    }

    /**
     * Reconnects to the stored url only when already connected; the status it gets back is
     * discarded.
     */
    public void reconnect() {
        if (connected) {
            connect();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Needs loaded deviceInfo; versions starting 6.3 through 6.9 match, e.g. "6.5.0" gives true
     * and "6.2.1" false.
     */
    public boolean isVersion63OrLater() {
        return deviceInfo.getAppVersion().matches("6.[3-9].*");
    }

    public boolean isVersion66OrLater() {
        return deviceInfo.getAppVersion().matches("6.[6-9].*");
    }

    public String getUrl() {
        return url;
    }

    /**
     * Runs the device fetch off the calling thread and pushes the 6.3-or-later flag to the
     * protocol counters and the counters view before hiding the dialog.
     */
    class DeviceInfoLoader extends Thread {
        ProgressDialog progressDialog = null;

        public DeviceInfoLoader(ProgressDialog p) {
            progressDialog = p;
        }

        @Override
        public void run() {
            try {
                deviceInfo = AsdmDeviceUtils.fetchDeviceInfo(AsdmMainWindow.getFirePowerDevice(), Log.getSession());
                ProtocolCounters p = (ProtocolCounters)TechnologyRegistry.getTechnology("ProtocolCounters");
                p.setVersion63OrLater(isVersion63OrLater());
                AsdmMainWindow
                    .getMainWindow()
                    .getNavigation()
                    .getConfigurationTree()
                    .getContentSecurityNode()
                    .getCountersView()
                    .setVersion63OrLater(isVersion63OrLater());
                progressDialog.setVisible(false);
            } catch (Exception e) {
                deviceInfo = null;
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Each poller is stopped and reset only if it currently has a timer.
     */
    public void disconnect() {
        if(StatusPoller.getInstance().getTimer() != null) {
            StatusPoller.getInstance().stop();
            StatusPoller.getInstance().reset();
        }
        if(CounterPoller.getInstance().getTimer() != null) {
            CounterPoller.getInstance().stop();
            CounterPoller.getInstance().reset();
        }
    }
}
