package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.dmcommon.TrustAllManager;
import com.cisco.dmcommon.WrapperInterface;
import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Wraps the IDS configuration and monitoring panels. The IDS classes are
 * loaded and accessed via reflection.
 */
public class IDSWrapper extends Panel implements ApplicablePanel,
        ActionListener, WrapperInterface, Validatable {
    boolean versionVerified = false;
    String sensorHost;
    Integer sensorPort;
    Boolean useHttps;

    Class configTreeClass;
    Class monitorTreeClass;
    Class idsHostClass;

    /*
     * Instances of the IDS objects
     */
    Object configTreePanel = null;
    Object monitorTreePanel = null;
    Object idsHost = null;
    boolean sensorPopulated = false;
    boolean loadPending = false;
    boolean configTreeShown = false;
    boolean monitorTreeShown = false;

    public static final String CONFIG_CLASS = "com.cisco.idscommon.gui.IDSConfigTreePanel";

    public static final String MONITOR_CLASS = "com.cisco.idscommon.gui.monitoring.IDSMonitorTreePanel";

    public static final String IDSHOST_CLASS = "com.cisco.idscommon.gui.IDSHost";

    /**
     * Return codes from connectAndValidate() (to simulate the enum...)
     */
    public static final int SUCCESS = 0;
    public static final int IP_CONNECTIVITY_PROBLEM = 1;
    public static final int USER_CANCEL = 2;
    public static final int ALREADY_AUTHENTICATED = 3;
    public static final int NO_STATUS = 4;
    public static final int INVALID_SERIAL_NUMBER = 5;
    public static final int INVALID_VERSION = 6;

    public static IDSWrapper singletonIDSProxyPanelObj = null;

    public static String strConfigPath = null;

    public static String strConfigLink = null;

    public static String strMonitorPath = null;

    public static String strMonitorLink = null;

    MonitorPanel monitorPanel = new MonitorPanel(this);

    public String idsUnappliedText = "There are changes to the configuration"
            + " that have not been applied to the sensor. " + "Please apply"
            + " or discard the changes before proceeding further.";

    private String helpModule = "";

    private String connectDescription = FirewallUtils.getProductName()
            + " will make a new connection to the "
            + FirewallUtils.getIpsName() + " software running on the "
            + "SSM module in this " + FirewallUtils.getPlatformName()
            + " system. " + FirewallUtils.getProductName()
            + " connects to this using a separate connection to the IP"
            + " address of the management port on the SSM module. "
            + "In the below fields, specify the IP Address and port to be used to "
            + "connect to the " + FirewallUtils.getIpsName()
            + " subsystem. " + "You will then be prompted for an "
            + FirewallUtils.getIpsName()
            + " username and password. "
            + "You will also be presented with a security certificate for the "
            + FirewallUtils.getIpsName() + " subsystem.";

    /** Number of days before license expiry at which a warning is shown */
    public static final long EXPIRY_WINDOW = 30L;

    /**
     * Constructor
     */
    private IDSWrapper() {
        // Set the layout for the config panel
        setLayout(new BorderLayout());

        // Set the layout for the monitoring panel
        monitorPanel.setLayout(new BorderLayout());

        // Get the classes of the IDS code
        try {
            idsHostClass = Class.forName(IDSHOST_CLASS);
            configTreeClass = Class.forName(CONFIG_CLASS);
            monitorTreeClass = Class.forName(MONITOR_CLASS);
        } catch (java.lang.ClassNotFoundException cnfe) {
            // So it remains null (without having to even set it).
        }
    }

    /**
     * A static method that returns a singleton instance of this class.
     * @return
     */
    public static IDSWrapper getInstance() {
        // If singleton instance is not yet present, create one.
        if (singletonIDSProxyPanelObj == null) {
            singletonIDSProxyPanelObj = new IDSWrapper();
        }
        return singletonIDSProxyPanelObj;
    }

    /**
     * Returns the main application frame.
     * @return
     */
    public Frame getFrame() {
        return AppContext.getMainInstance().getFrame();
    }

    /**
     * Sets the help topic.
     *
     * @param helpTopic
     */
    public void setHelp(String helpTopic) {
        DMCommonCtxHelp.setHelpModule(helpTopic);
        helpModule = helpTopic;
    }

    /**
     * Returns the unapplied string.
     *
     * @return
     */
    public String getUnappliedString() {
        return idsUnappliedText;
    }

    /**
     * Returns the panel that hosts the IDS monitoring tree.
     *
     * @return
     */
    public Panel getMonitorPanel() {
        return monitorPanel;
    }

    /**
     * Just return ourselves as our own config panel
     *
     * @return
     */
    public Panel getConfigPanel() {
        return this;
    }

    /**
     * Gets the IDSConfigTreePanel object from the IDSHost class via
     * reflection and places it on this panel.
     */
    public void showIDSConfigTree() {
        // Check to see if this was ever actually done
        if (configTreeShown) {
            return;
        }

        // Else do the work
        Class[] argClasses = new Class[] { String.class, String.class };
        Object[] argObjects = new Object[] { strConfigPath, strConfigLink };

        try {
            Method methodObj = idsHostClass.getMethod("createConfigTree",
                    argClasses);
            configTreePanel = methodObj.invoke(idsHost, argObjects);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        add((Panel) configTreePanel, BorderLayout.CENTER);
        validate();
        configTreeShown = true;
    }

    /**
     * Connects to the sensor, loads its data and shows the IDS UI.
     * @return true if the IDS UI was shown
     */
    public boolean enterIDS() {
        // Don't bother doing anything if it won't work.
        if (!memCheck()) {
            return false;
        }

        int status = connectAndValidate();
        if ((status == IP_CONNECTIVITY_PROBLEM) || (status == USER_CANCEL)
                || (status == NO_STATUS)
                || (status == INVALID_SERIAL_NUMBER)
                || (status == INVALID_VERSION)) {
            return false;
        }

        try {
            loadDataFromSensorAndWait();
        } catch (Exception ee) {
            PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Error connecting to sensor.  "
                    + ee.getMessage(), 2);
            ee.printStackTrace();
            return false;
        }

        // Show the IPS UI
        showIDSConfigTree();
        showIDSMonitorTree();
        return true;
    }

    /**
     * Gets the IDSMonitorTreePanel object from the IDSHost class via
     * reflection and places it on the monitoring panel.
     */
    public void showIDSMonitorTree() {
        // Check to see if this was ever actually done
        if (monitorTreeShown) {
            return;
        }
        Class[] argClasses = new Class[] { String.class, String.class };
        Object[] argObjects = new Object[] { strMonitorPath,
                strMonitorLink };

        try {
            Method methodObj = idsHostClass.getMethod("createMonitorTree",
                    argClasses);
            monitorTreePanel = methodObj.invoke(idsHost, argObjects);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        monitorPanel.add((Panel) monitorTreePanel, BorderLayout.CENTER);
        monitorPanel.validate();
        monitorTreeShown = true;
    }

    /**
     * Invokes the IDS methods to fetch the "current" panel in the monitoring
     * tree.
     */
    public void fetchCurrentMonitorPanel() {
        // Can't do if not done
        if (!monitorTreeShown) {
            return;
        }

        // Else run IDS method.
        try {
            Method methodObj = monitorTreeClass.getMethod(
                    "switchCurrentPopulateFields", null);
            methodObj.invoke(monitorTreePanel, null);
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the contents of the sensor into the IDS UI, showing a progress
     * dialog while the loading thread runs.
     * @throws Exception
     */
    public void loadDataFromSensorAndWait() throws Exception {
        // Check to see if this was ever actually done
        if (sensorPopulated) {
            return;
        }

        loadPending = true;
        ProgressDialog pd = ProgressDialog.forContainer(CliContext.getFrame());
        LoadIDSThread lit = new LoadIDSThread(
                singletonIDSProxyPanelObj, pd, 0);

        pd.setStatusText("Please wait while " + FirewallUtils.getProductName()
                + " is loading data from sensor.");
        pd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pd.getProgressBar().setIndeterminate(true);
        lit.start();
        pd.setVisible(true);

        if (loadPending || (lit.state == 0)) {
            // Everything is OK; you can start.
        } else {
            String msg = null;
            if (lit.state == -1) {
                msg = "Failed to create sensor - " + lit.errorMessage;
            } else if (lit.state == -2) {
                msg = "Failed to load sensor - " + lit.errorMessage;
            }
            throw new Exception(msg);
        }
    }

    public void refreshSensor() throws Exception {
        reload(0);
    }

    /**
     * Cause all the current changes to discarded and options reloaded from
     * from the sensor.
     * @throws Exception
     */
    public void reload(long delay) throws Exception {
        loadPending = true;
        ProgressDialog pd = ProgressDialog.forContainer(CliContext.getFrame());
        LoadIDSThread lit = new LoadIDSThread(
                singletonIDSProxyPanelObj, pd, true, delay);

        pd.setStatusText("Please wait while " + FirewallUtils.getProductName()
                + " is loading data from sensor.");
        pd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pd.getProgressBar().setIndeterminate(true);
        sensorPopulated = false;
        lit.start();
        pd.setVisible(true);

        if (loadPending || (lit.state == 0)) {
            // Everything is OK; you can start.
        } else {
            String msg = null;
            if (lit.state == -1) {
                msg = "Failed to create sensor.\n" + lit.errorMessage;
            } else if (lit.state == -2) {
                msg = "Failed to load sensor.\n" + lit.errorMessage;
            }
            throw new Exception(msg);
        }
    }

    /**
     * Generic method to create objects via reflection.
     * @param objClass
     * @param argClasses
     * @param argObjects
     * @return the new object, or null on failure
     */
    public Object createObjectByReflection(Class objClass, Class[] argClasses,
            Object[] argObjects) {
        Object obj = null;
        try {
            Constructor ctrObj = objClass.getConstructor(argClasses);
            obj = ctrObj.newInstance(argObjects);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return obj;
    }

    public void actionPerformed(ActionEvent ae) {
    }

    /**
     * Returns if this panel has changed or not.
     * @return
     */
    public boolean panelNeedsToBeApplied() {
        // If the config tree hasn't been shown then there can be no changes.
        if (configTreePanel == null) {
            return false;
        }

        Class[] argClasses = null;
        Object[] argObjects = null;
        Object resultObj = null;
        try {
            Method methodObj = configTreeClass.getMethod(
                    "panelNeedsToBeApplied", argClasses);
            resultObj = methodObj.invoke(configTreePanel, argObjects);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return ((Boolean) resultObj).booleanValue();
    }

    /**
     * Invokes the IDS call to apply changes.
     */
    public void applyChanges() {
        Class[] argClasses = null;
        Object[] argObjects = null;
        try {
            Method methodObj = configTreeClass
                    .getMethod("applyChanges", argClasses);
            methodObj.invoke(configTreePanel, argObjects);
        } catch (Exception ex) {
            ex.printStackTrace();
            PromptDialog.displayMessage(singletonIDSProxyPanelObj,
                    "Failed to apply changes to the sensor.", 2);
        }
    }

    /**
     * Invokes the IDS call to discard changes.
     */
    public void discardChanges() {
        Class[] argClasses = null;
        Object[] argObjects = null;
        try {
            Method methodObj = configTreeClass.getMethod("discardChanges",
                    argClasses);
            methodObj.invoke(configTreePanel, argObjects);
        } catch (Exception ex) {
        }
    }

    public String getHelpModule() {
        return helpModule;
    }

    /**
     * This method is called when the wrapper is being displayed.  Thus it calls
     * the IDS method to fetch the current panel in the Config tree.
     */
    public void showing() {
        // Can't do if not done
        if (configTreePanel == null)
            return;

        // Else run IDS method.
        Class[] argClasses = null;
        Object[] argObjects = null;
        try {
            Method methodObj = configTreeClass.getMethod(
                    "switchCurrentPopulateFields", argClasses);
            methodObj.invoke(configTreePanel, argObjects);
        } catch (Exception ex) {
        }
    }

    /**
     * Prompts for the sensor address, connects to the sensor and retrieves
     * its version information. Then checks that the serial number matches,
     * that the version is supported, and warns the user about the license
     * state.
     *
     * @return SUCCESS, IP_CONNECTIVITY_PROBLEM, USER_CANCEL,
     * ALREADY_AUTHENTICATED, INVALID_SERIAL_NUMBER, or INVALID_VERSION.
     */
    private int connectAndValidate() {
        if (versionVerified) {
            return ALREADY_AUTHENTICATED;
        }

        DeviceInfo roInfo = null;
        try {
            roInfo = FirewallUtils.parseChassisInfo(AppContext.getDevice(),
                    CliContext.getApplet());
        } catch (CommandException ce) {
            // Fall back to the default below
        }
        if (roInfo == null) {
            // populate the default
            roInfo = new DeviceInfo();
        }

        sensorHost = roInfo.getMgmtIpAddr();
        sensorPort = new Integer(roInfo.getMgmtWebPort());
        useHttps = new Boolean(roInfo.isMgmtTlsEnabled());

        /*
         * First bring up the connection dialog box.
         */
        ManagementAddressPanel cdlg = new ManagementAddressPanel(sensorHost,
                connectDescription);
        ConnectingDialog cding = new ConnectingDialog(cdlg,
                "Connecting to " + FirewallUtils.getIpsName() + "...", "");
        // Set default port
        cding.contentPanel.portField.setText(sensorPort.toString().trim());
        cding.setVisible(true);
        if (cding.host == null) {
            return USER_CANCEL;
        }

        if (cding.accepted) {
            sensorHost = cding.host;
            sensorPort = new Integer(cding.portText);
        }

        String output = "";
        URL tsUrl = null;
        try {
            String urlPrefix = "http://";
            if (useHttps.booleanValue()) {
                urlPrefix = "https://";
            }
            tsUrl = new URL(urlPrefix + sensorHost + ":" + sensorPort
                    + "/cgi-bin/transaction-server");
            if (CliContext.isForced()) {
                Authenticator.setDefault(new PdmAuthenticator());
            }
            CliContext.logDebugLine(tsUrl.toString());
            URLConnection c = tsUrl.openConnection();
            InputStream content = null;
            if (useHttps.booleanValue()
                    && (CliContext.isForced() || (CliContext.getApplet() == null))) {
                content = TrustAllManager.openInputStream(tsUrl);
            } else {
                content = c.getInputStream();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    content));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    output += line;
                    CliContext.logDebugLine(line);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // An HTTP 401 means the user cancelled the login
            if ((e.getMessage() != null)
                    && (e.getMessage().indexOf("401") != -1)) {
                return USER_CANCEL;
            }
            PromptDialog.displayMessage(singletonIDSProxyPanelObj, "IP address of the management port "
                            + "is unreachable.  Check the management port setup and"
                            + " network connectivity before trying again.",
                    2);
            return IP_CONNECTIVITY_PROBLEM;
        }

        // Just in case
        if (output.equals("")) {
            return USER_CANCEL;
        }

        /*
         * Now that we have authenticated, make the next call, passing in our
         * StringBuffers to get the information.
         */
        StringBuffer ver = new StringBuffer();
        StringBuffer serial = new StringBuffer();
        StringBuffer status = new StringBuffer();
        StringBuffer expire = new StringBuffer();
        boolean bRet = true;
        Class[] argClasses = new Class[] {
                String.class,
                Integer.class,
                Boolean.class,
                StringBuffer.class,
                StringBuffer.class,
                StringBuffer.class,
                StringBuffer.class };
        Object[] argObjects = new Object[] { sensorHost, sensorPort, useHttps,
                ver, serial, status, expire };
        try {
            Method methodObj = idsHostClass.getMethod("getSensorVersion",
                    argClasses);
            methodObj.invoke(null, argObjects);
        } catch (Exception ex) {
            bRet = false;
        }
        if (!bRet) {
            PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Failed to get version information"
                    + " from sensor.", 2);
            return INVALID_VERSION;
        }

        /*
         * The serial number reported by the sensor must match the one known
         * for the device.
         */
        if (!roInfo.getSerialNumber().equals(serial.toString())) {
            PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Mismatched or invalid serial number"
                    + " for sensor.  Verify that you are connecting to"
                    + " the correct sensor.", 2);
            return INVALID_SERIAL_NUMBER;
        }

        /*
         * Check that the sensor version is supported.
         */
        int ival = 0;
        Class[] argClasses2 = new Class[] { String.class };
        Object[] argObjects2 = new Object[] { ver.toString() };
        try {
            Method methodObj = idsHostClass.getMethod("validateSensorVersion",
                    argClasses2);
            Object objRet = methodObj.invoke(null, argObjects2);
            ival = ((Integer) objRet).intValue();
        } catch (Exception ex) {
            PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Failed to validate sensor version.",
                    2);
            return INVALID_VERSION;
        }

        switch (ival) {
            case -2:
                PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Incompatible sensor major version.",
                        2);
                return INVALID_VERSION;
            case -1:
            case 0:
                break;
            case 1:
                PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Sensor minor version is newer than the supported version.",
                        0);
                break;
            case 2:
                PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Sensor major version is newer than the supported version.",
                        0);
                break;
            default:
                PromptDialog.displayMessage(singletonIDSProxyPanelObj, "Unable to obtain sensor version number.",
                        2);
                return INVALID_VERSION;
        }

        /*
         * Now the post-check, to see the status of the license, pulled from
         * the last StringBuffer.
         */
        boolean bUpdateKeyFound = false;
        String returnMsg = null;
        String expireDate = null;
        try {
            long l = Long.parseLong(expire.toString());
            // Convert nanoseconds since epoch to milliseconds since epoch
            l /= (1000L * 1000L);
            Date d = new Date(l);
            Date now = new Date();

            long msPerDay = 1000L * 60L * 60L * 24L;
            if ((l - now.getTime()) / msPerDay <= EXPIRY_WINDOW) {
                bUpdateKeyFound = true;
            }

            SimpleDateFormat sdfmt = new SimpleDateFormat();
            sdfmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            expireDate = sdfmt.format(d) + " UTC";
        } catch (NumberFormatException nfe) {
            // No usable expiration time
            expireDate = null;
        }
        if ((status.toString().equalsIgnoreCase("signatureUpdateKey") || status
                .toString().equalsIgnoreCase("trialKey"))
                && bUpdateKeyFound) {
            returnMsg = "The license key on the sensor will expire on "
                    + expireDate + ".";
        } else if (status.toString().equalsIgnoreCase("noLicense")) {
            returnMsg = "There is no license key installed on the sensor.";
        } else if (status.toString().equalsIgnoreCase("invalidLicense")) {
            returnMsg = "The license key on the sensor is invalid.";
        } else if (status.toString().equalsIgnoreCase("expiredLicense")) {
            returnMsg = "The license key on the sensor has expired on "
                    + expireDate + ".";
        }
        if (returnMsg != null) {
            returnMsg += "  To install a new license, "
                    + "go to Configuration > IPS > Licensing.";
            PromptDialog.displayMessage(singletonIDSProxyPanelObj, returnMsg, 1);
        }

        // You must be OK!
        versionVerified = true;
        return SUCCESS;
    }

    /**
     * This will be invoked by the wrapped methods.
     * @param isWarning
     * @param icon
     * @param message
     */
    public void setStatusPanelMsgEvent1(boolean isWarning, Image icon,
            String message) {
        StatusBar.peekInstance();
        StatusBar.setWarning(isWarning, icon, message);
    }

    /**
     * @return Returns the sensorPopulated.
     */
    public boolean isSensorPopulated() {
        return sensorPopulated;
    }

    /**
     * @param sensorPopulated The sensorPopulated to set.
     */
    public void setSensorPopulated(boolean sensorPopulated) {
        this.sensorPopulated = sensorPopulated;
    }

    /**
     * Closes the sensor connection, resets the state and returns to the Home
     * page.
     *
     * @param msg
     */
    public void exitingIDS(String msg) {
        String msg1 = (((msg == null) || (msg.length() == 0)) ? "" : msg + "  ");
        msg1 += "Your connection to the sensor has been closed.  "
                + "You will now be taken to the Home page.";
        PromptDialog.displayMessage(singletonIDSProxyPanelObj, msg1, 0);

        // Null out the IDS connections.
        Class[] argClasses = new Class[] {
                String.class,
                String.class,
                String.class,
                String.class };
        Object[] argObjects = new Object[] { strConfigPath, strConfigLink,
                strMonitorPath, strMonitorLink };
        try {
            Method methodObj = idsHostClass.getMethod("exiting", argClasses);
            methodObj.invoke(idsHost, argObjects);
        } catch (Exception ex) {
        }

        // Remove me, send us back to the default state
        removeAll();
        monitorPanel.removeAll();

        // Null out the references to cause disconnection.
        configTreePanel = null;
        monitorTreePanel = null;
        idsHost = null;
        versionVerified = false;
        sensorPopulated = false;
        loadPending = false;
        configTreeShown = false;
        monitorTreeShown = false;

        // Kick in the Browser to update Home page.
        AppContext.getMainInstance().configView.clearSelection();
        AppContext.getMainInstance().monitorView.selectInterfacesIfMonitor();
        AppContext.getMainInstance().navListener.actionPerformed(new ActionEvent(
                this, ActionEvent.ACTION_PERFORMED,
                "Home"));
    }

    /**
     *  Invokes the corresponding IDS method.
     */
    public String getCurrentPath() {
        Class[] argClasses = null;
        Object[] argObjects = null;
        String path = null;

        try {
            Method methodObj = configTreeClass.getMethod("getCurrentPath",
                    argClasses);
            path = (String) methodObj.invoke(configTreePanel,
                    argObjects);
        } catch (Exception ex) {
        }

        return path;
    }

    /**
     *  Invokes the corresponding IDS method.
     * @param path
     */
    public void autoBrowseTo(String path) {
        Class[] argClasses = new Class[] { String.class };
        Object[] argObjects = new Object[] { path };

        try {
            Method methodObj = configTreeClass.getMethod("autoBrowseTo",
                    argClasses);
            methodObj.invoke(configTreePanel, argObjects);
        } catch (Exception ex) {
        }
    }

    /**
     * Refreshes the Browser.
     */
    public void updateBrowser() {
        DMBrowser.updateBrowser();
    }

    public boolean pdmValidate() {
        return true;
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        if (AppletEnvironment.isUnix()) {
            return "http://help.example/univercd/cc/td/doc/product/netsec/secmgmt/asdmhelp/5_0procs/conf-ips/java_lin.htm";
        } else {
            return "http://help.example/univercd/cc/td/doc/product/netsec/secmgmt/asdmhelp/5_0procs/conf-ips/java_win.htm";
        }
    }

    /**
     * Warns the user if the Java heap is too small for loading the IPS data.
     *
     * @return false if the user cancelled or asked for help
     */
    public boolean memCheck() {
        String msg = "Your current Java memory heap size is less than "
                + "256 MB.  You must increase the Java memory heap size "
                + "before accessing IPS functionality.  "
                + "Click Help for information on changing the Java "
                + "memory heap size.";
        if (Runtime.getRuntime().maxMemory() < (256L * 1024L * 1000L)) {
            int ret = ConfirmDialog.showLevelMessageWithButtons(this.getFrame(),
                    "Memory Warning", msg, 1,
                    "Cancel", null, "Help", this, "mem");
            if ((ret == ConfirmDialog.RESULT_OK) || (ret == ConfirmDialog.RESULT_CLOSED)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Panel hosting the IDS monitoring tree.
     */
    static class MonitorPanel extends Panel implements BrowserApi {
        private final IDSWrapper owner;

        MonitorPanel(IDSWrapper w) {
            owner = w;
        }

        /*
         * Generic wrapper
         */
        public String getCurrentPath() {
            Class[] argClasses = null;
            Object[] argObjects = null;
            String path = null;

            try {
                Method methodObj = owner.monitorTreeClass.getMethod(
                        "getCurrentPath", argClasses);
                path = (String) methodObj.invoke(owner.monitorTreePanel,
                            argObjects);
            } catch (Exception ex) {
            }

            return path;
        }

        /*
         * Generic wrapper
         */
        public void autoBrowseTo(String path) {
            Class[] argClasses = new Class[] { String.class };
            Object[] argObjects = new Object[] { path };

            try {
                Method methodObj = owner.monitorTreeClass.getMethod(
                        "autoBrowseTo", argClasses);
                methodObj.invoke(owner.monitorTreePanel, argObjects);
            } catch (Exception ex) {
            }
        }

        /*
         * Generic wrapper
         */
        public void updateBrowser() {
            DMBrowser.updateBrowser();
        }
    }
}
