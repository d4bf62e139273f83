/*
 * Holds the static session state for one sensor connection (wrapper, frame, address, port, TLS
 * flag, SensorCtLib, user identity, loaded Sensor and the two tree panels) and moves configuration
 * between that sensor and the GUI. createInstance must run first: it stores the connection values,
 * builds the SensorCtLib and reads the user's name and role. loadSensor then builds a Sensor,
 * fills each component's ConfigManager and listener through fetchComponents, parses it and loads
 * the certificate, host-key and trusted-host details. Edits are pushed with sendEditConfigToSensor
 * and pulled back with refreshCurrentConfigFromSensor. exiting drops the panels and the sensor but
 * keeps the connection values and the singleton.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.WrapperInterface;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config2.SdeeClient;
import com.cisco.idscommon.data.ConfigNode;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.monitoring.IDSMonitorTreePanel;
import com.cisco.idscommon.gui.time.CertificatePanel2;
import com.cisco.idscommon.gui.time.SshHostKeyPanel2;
import com.cisco.idscommon.gui.time.TrustedHostPanel;

import java.awt.Frame;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

public class IDSHost {
    /**
     * Selects the data path: true fetches each component's document from the sensor through
     * sensorCtLib; false builds managers from the local XML listed in configFiles, and
     * getUserNameRole then uses fixed admin values.
     */
    public static   boolean bRDEP  = true;
    private final static int charCount = 5;
    /**
     * Mode value that sendEditConfigToSensor passes to sendConfigRequest.
     */
    private final static int MODE_SEND = 1;

    /**
     * Singleton created on the first createInstance call and reused by every later call.
     */
    public static IDSHost phost = null;
    private static WrapperInterface wrapper;
    static Frame frame;
    /**
     * Loaded sensor model, null until loadSensor succeeds and again after exiting;
     * genEditConfigForSensor, sendEditConfigToSensor, refreshCurrentConfigFromSensor, isXMLChanged
     * and getHostName all require it to be set.
     */
    static Sensor sensor = null;
    static IDMSetup screenSetup = null;
    static String ip;
    static Integer port;
    static Boolean tls;
    static SensorCtLib sensorCtLib = null;
    static String userName = null;
    static String userRole = null;
    /**
     * Return codes of validateSensorVersion: negative means older than expected, zero a match,
     * positive newer, and INVALID_VERSION a string with too few parts.
     */
    public static final int INVALID_VERSION = -3;
    public static final int MAJOR_TOO_SMALL = -2;
    public static final int MINOR_TOO_SMALL = -1;
    public static final int VERSION_MATCH = 0;
    public static final int MINOR_TOO_BIG = 1;
    public static final int MAJOR_TOO_BIG = 2;
    public static IDSConfigTreePanel configTreePanel = null;
    public static IDSMonitorTreePanel monitorTreePanel = null;
    /**
     * Set by getSensorVersion from the platform id it reads.
     */
    public static boolean isPlatformSSM = false;
    /**
     * Gates print output and is forwarded to Sensor.setPrint by createInstance.
     */
    public static boolean bDebug = false;

     //Component name, typedefs, default, src
    private static final String[][] configFiles = {
            { "networkAccess",
              "xml/nac/typedefs.xml", "xml/nac/default.xml",
              "xml/nac/current.xml" },
            { "sshKnownHosts",
              "xml/ssh_known_hosts/typedefs.xml",
              "xml/ssh_known_hosts/default.xml",
              "xml/ssh_known_hosts/current.xml" },
            { "trustedCertificates",
              "xml/trusted_certs/typedefs.xml",
              "xml/trusted_certs/default.xml",
              "xml/trusted_certs/current.xml" },
            { "webServer",
              "xml/webserver/typedefs.xml",
              "xml/webserver/default.xml",
              "xml/webserver/current.xml" },
            { "authentication",
              "xml/auth_app/typedefs.xml",
              "xml/auth_app/default.xml",
              null },
            { "userAccount",
              "xml/user_acct/typedefs.xml",
              "xml/user_acct/default.xml",
              "xml/user_acct/current.xml" },
            { "analysisEngine",
              "xml/analysis/typedefs.xml",
              "xml/analysis/default.xml",
              "xml/analysis/current.xml" },
            { "interface",
              "xml/if_config/typedefs.xml",
              "xml/if_config/default.xml",
              "xml/if_config/current.xml" },
            { "notification",
              "xml/notify/typedefs.xml",
              "xml/notify/default.xml",
              null },
            { "eventActionRules",
              "xml/event_action/typedefs.xml",
              "xml/event_action/default.xml",
              "xml/event_action/current.xml" },
            { "signatureDefinition",
              "xml/vs_config/typedefs.xml",
              "xml/vs_config/default.xml",
              "xml/vs_config/current.xml" },
            { "host",
              "xml/host_config/typedefs.xml",
              "xml/host_config/default.xml",
              "xml/host_config/current.xml" } };


    /**
     * Called only from createInstance while phost is null; the wrapper and its frame go into
     * static fields, so every static method shares them.
     */
    private IDSHost(WrapperInterface wrapper) {
        IDSHost.frame = wrapper.getFrame();
        this.wrapper = wrapper;

    }

    /**
     * Reuses an existing singleton but always overwrites the connection values and rebuilds
     * IDMSetup and SensorCtLib, so a second call retargets the session at a new address while
     * keeping the first wrapper and frame.
     */
    public static IDSHost createInstance(WrapperInterface wrapper, String ip, Integer port, Boolean tls, Boolean bDebug) throws Exception {
        if (phost == null)
            phost = new IDSHost(wrapper);
        IDSHost.ip = ip;
        IDSHost.port = port;
        IDSHost.tls = tls;
        IDSHost.bDebug = bDebug;
        com.cisco.idscommon.data.Sensor.setPrint(IDSHost.bDebug);
        screenSetup = new IDMSetup();
        // A null port throws NullPointerException here, before SensorCtLib is built.
        print ("CTLib params" + ip + "-" +  port.intValue() );
        sensorCtLib = new SensorCtLib(ip, port, tls);
        // Must follow the SensorCtLib construction, because getUserNameRole queries it.
        getUserNameRole();
        return phost;
    }

    /**
     * Exceptions from fetchComponents propagate, so a sensor is returned only after every
     * component was fetched without error.
     */
    public static Sensor createSensor(String ip, Integer port, Boolean tls) throws Exception {
        Sensor sensor = new Sensor(ip, port, tls);
        Hashtable components = sensor.getIdconfHashtable();
        fetchComponents(sensor.getConnectionSettings(), components);
        return sensor;
    }

    /**
     * Requires createInstance to have set phost and, when a sensor is already loaded,
     * configTreePanel to be non-null.
     */
    public static void loadSensor() throws Exception {
        // The old sensor's backup and the tree's references to it are dropped before the old
        // sensor is replaced.
        if (phost.sensor != null) {
            phost.sensor.resetBackup();
            phost.sensor = null;
            configTreePanel.cleanupReferences();
        }

        Sensor sensor = null;

        sensor = IDSHost.createSensor(phost.ip, phost.port, phost.tls);
        sensor.parse();
        // Published only after parse succeeds; because the old sensor was cleared above, a failed
        // fetch or parse leaves sensor null.
        phost.sensor = sensor;
        CertificatePanel2.loadCertificateInfo();
        SshHostKeyPanel2.loadFingerprints();
        TrustedHostPanel.loadHostDetails();
        sensor.resetModified();
        sensor.saveChanges();
    }

    /**
     * Delegates to the wrapper with the delay unchanged.
     */
    public static void reload(long lDelay) throws Exception {
        wrapper.reload(lDelay);
    }


    /**
     * Linear search on column 0 of configFiles; for example "host" gives 11 and a name not in the
     * table gives -1.
     */
    private static int findComponentIndex(String componentName) {
        for (int i=0; i<configFiles.length; i++) {
            if (configFiles[i][0].equals(componentName))
                return i;
        }
        return -1;
    }
    /**
     * Fills each ComponentIdconf in components with a ConfigManager. With bRDEP set, it asks
     * sensorCtLib for each component's document and version listener and collects the names of any
     * that fail, so every component is tried before one exception reports them all. With bRDEP
     * clear, it builds each manager from the local typedefs, default and, where listed, current
     * XML files.
     */
    private static void fetchComponents(Sensor.ConnectionSettings settings, Hashtable components) throws Exception {
        String errorComponent = "";
        ConfigManager manager;
        String componentName;
        String host = settings.getHost();
        Integer port = settings.getPort();
        Boolean ssl = settings.isSsl();

        StringBuffer prefixSb = new StringBuffer()
                .append(ssl.booleanValue() ? "https://" : "http://")
                .append(host).append(":").append(port).append("/");
        String rdepPrefix = prefixSb.toString();
        String localPrefix = "http://config-host.example/xml-root/";
        Date startTime = null, endTime = null;
        Enumeration elements = null;

        elements = components.elements();

        // Platform caps must load before any component is requested; this check runs in both
        // modes, and failure aborts with no component filled.
        if(!sensorCtLib.fetchPlatformCaps(false))
            throw new Exception("Unable to retrieve platform caps.");
        sensorCtLib.applyPlatformCaps();

        // Testing bRDEP in both loop conditions means only one of the two loops consumes the
        // shared enumeration.
        while(bRDEP && elements.hasMoreElements()) {
            Sensor.ComponentIdconf ic     = (Sensor.ComponentIdconf)elements.nextElement();
            componentName       = ic.getName();
            print("Getting component " + componentName);

            try {
                // signatureDefinition and eventActionRules are requested with the second argument
                // "sig0" and "rules0"; every other component passes null.
                if(componentName.equals("signatureDefinition"))
                    manager = sensorCtLib.getDocument(componentName, "sig0");
                else if(componentName.equals("eventActionRules"))
                    manager = sensorCtLib.getDocument(componentName, "rules0");
                else
                    manager = sensorCtLib.getDocument(componentName, null);

                ic.setIdconf(manager);

            } catch (Exception e) {
                // The failure is recorded and the loop continues; a component whose two calls both
                // fail appears twice, e.g. "host host ".
                errorComponent += componentName + " ";
                print("getDocument() failed for " + componentName);
            }

            print("Getting config info for " + componentName);
            // Runs even when getDocument failed above, so both lookups are attempted for every
            // component.
            try {
                ConfigNode cn;
                if(componentName.equals("signatureDefinition"))
                    cn = sensorCtLib.getXMLVersions(componentName,
                                            "sig0");
                else if(componentName.equals("eventActionRules"))
                    cn = sensorCtLib.getXMLVersions(componentName,
                                            "rules0");
                else
                    cn = sensorCtLib.getXMLVersions(componentName,
                                            null);

                ic.setListener(cn);
            }
            catch (Exception e) {
                errorComponent += componentName + " ";
                print("getXMLVersions() failed for " + componentName);
            }

        }
        // Reached only after all components were tried; the message lists failed names, each
        // followed by a space.
        if(!errorComponent.equalsIgnoreCase(""))
            throw new Exception("Error getting config data from following modules " +
                                errorComponent);

        // NON-RDEP: manually get the data for each component
        while(!bRDEP && elements.hasMoreElements()) {
            Sensor.ComponentIdconf ic = (Sensor.ComponentIdconf)elements.nextElement();
            componentName = ic.getName();
            startTime = new Date();
            print("Getting component " + componentName + "Starting at "
                    + startTime.getHours() + ":" + startTime.getMinutes() +
                    ":" + startTime.getSeconds() );

            // Components missing from configFiles are skipped and keep no manager.
            int index = findComponentIndex(componentName);
            if (index==-1) continue;
            String typedefs = configFiles[index][1];
            String defaultCfg = configFiles[index][2];
            String currentCfg = configFiles[index][3];
            manager    = new ConfigManager();
            // The manager is attached before loading, so a load exception below leaves this
            // component with a partly loaded manager.
            ic.setIdconf(manager);
            manager.setComponentName(componentName);
            // The stream is opened outside the try, so a failed open throws straight out with
            // nothing to close; the finally blocks close each opened stream even when loading
            // throws, and such exceptions end the whole fetch.
            InputStream typedefsStream = new URL(localPrefix + typedefs).openStream();

            try {
                manager.loadTypedefs(typedefsStream);
            } finally {
                typedefsStream.close();
            }
            InputStream defaultCfgStream = new URL(localPrefix + defaultCfg).openStream();
            try {
                manager.loadDefaultConfig(defaultCfgStream);
            } finally {
                defaultCfgStream.close();
            }

            // authentication and notification have no current file, so their config comes from
            // typedefs and defaults only.
            if (currentCfg != null) {
                InputStream currentCfgStream = new URL(localPrefix + currentCfg).openStream();
                try {
                    manager.loadCurrentConfig(currentCfgStream);
                } catch (Exception e) {
                    manager.setComponentName("Unknown");
                    manager.setInstanceName("Unknown");
                    manager.setConfigToken("Unknown");
                    manager.setTypedefsVersion("Unknown");
                } finally {
                    currentCfgStream.close();
                }
            }

            manager.buildCompleteConfig();
            endTime = new Date();
            print("Component "+ componentName + "retrieved at "
                +endTime.getHours() + ":" + endTime.getMinutes() +
                    ":" + endTime.getSeconds() );
        }
    }

    /**
     * Joins each component's document text with a newline after each; components with no document
     * or whose conversion throws are skipped, and the order follows the Hashtable's enumeration,
     * so it is not fixed. Returns "" when no component has a document.
     */
    public static String genEditConfigForSensor() {
        Hashtable components = IDSHost.sensor.getIdconfHashtable();
        Enumeration elements = components.elements();
        String result = "";
        while(elements.hasMoreElements()) {
            Sensor.ComponentIdconf ic = (Sensor.ComponentIdconf)elements.nextElement();
            Document response = ic.getDocument();
            if(response == null)
                continue;
            String tmpResult = null;
            try {
                tmpResult = SdeeClient.documentToString(response);
            }
            catch(Exception e) {
                e.printStackTrace();
                continue;
            }

            result += tmpResult;
            result  = result + "\n";
        }
        return result;
    }

    /**
     * isConnectionLossExpected is passed as sendConfigRequest's last argument; with bRDEP clear
     * nothing is sent and the result is true.
     */
    public static boolean sendEditConfigToSensor() throws Exception{
        Hashtable components = IDSHost.sensor.getIdconfHashtable();
        boolean bUpdateCurrent = IDSHost.sensor.isConnectionLossExpected();

        if(bRDEP)
            return(sensorCtLib.sendConfigRequest(components, MODE_SEND , true, bUpdateCurrent));
        return true;
    }


    /**
     * With bRDEP set, sends a request with mode 0 and keeps its boolean. Each component still
     * holding a document then has the document cleared and its manager rebuilt. When that boolean
     * is true the sensor is reparsed after its backup and tree references are dropped, which
     * requires configTreePanel to be non-null. In every case modification state is reset and
     * saveChanges is called.
     */
    public static void refreshCurrentConfigFromSensor() throws Exception {
        Hashtable components = IDSHost.sensor.getIdconfHashtable();
        Enumeration elements = null;
        Document response = null;
        boolean bUpdateSensor = false;
        if(bRDEP)
            bUpdateSensor = sensorCtLib.sendConfigRequest(components,
                    0, true, false);
        elements = components.elements();
        while(elements.hasMoreElements()) {
            Sensor.ComponentIdconf ic = (Sensor.ComponentIdconf)elements.nextElement();
            ConfigManager manager = ic.getIdconf();
            response = ic.getDocument();

            // Components without a pending document keep their current config untouched.
            if(response != null) {
               ic.setDocument(null);
               manager.rebuildConfig();
            }
        }
        if(bUpdateSensor) {
            IDSHost.sensor.resetBackup();
            configTreePanel.cleanupReferences();
            IDSHost.sensor.parse();
        }
        IDSHost.sensor.resetModified();
        IDSHost.sensor.saveChanges();
    }



    public static IDSHost getInstance() {
        return phost;
    }
    public static Sensor getSensor() {
        return sensor;
    }

    public static void setSensor(Sensor sensor) {
        IDSHost.sensor = sensor;
    }
    public static String getIP () {
        return ip;
    }
    public static Integer getPort () {
        return port;
    }
    /**
     * Unboxes tls, so this throws NullPointerException until createInstance has set it.
     */
    public static boolean getTLS () {
        return tls;
    }

    public static void setHelp(String anchor) {
        wrapper.setHelp(anchor);
    }

    public static Frame getFrame() {
        return frame;
    }

    public static String getUserRole() {
        return userRole;
    }

    public static String getUserName() {
        return userName;
    }

    public static com.cisco.idscommon.data.setup.IDMSetup getScreenSetup() {
        return screenSetup;
    }

    public static WrapperInterface getWrapper() {
        return wrapper;
    }

    public static SensorCtLib getSensorCTLib() {
        return sensorCtLib;
    }

    /**
     * Delegates to the wrapper's status panel.
     */
    public static void showIDSEvent1(boolean show, Image image, java.lang.String text) {
        wrapper.setStatusPanelMsgEvent1(show, image, text);
    }

    /**
     * With bRDEP clear, fixed values are used. Otherwise a failed or null lookup returns early and
     * leaves userName and userRole as they were, which is null until a lookup succeeds.
     */
    public static void getUserNameRole() {
        if(!IDSHost.bRDEP){
            userName = "admin";
            userRole = "administrator";
            return;
        }
        Properties details = null;

        try {
            details = IDSHost.sensorCtLib.getUserInfo(false);
        } catch (Exception e) {
            return;
        }

        if(details == null)
            return;

        IDSHost.userName = details.getProperty(SensorCtLib.USER_NAME_KEY);
        IDSHost.userRole = details.getProperty(SensorCtLib.USER_ROLE_KEY);
    }

    /**
     * Uses a separate SensorCtLib for the given address instead of the session one, so it can run
     * before createInstance. Fills the caller's buffers, keeps the platform id local, and updates
     * isPlatformSSM even when bSuccess is false.
     */
    public static boolean getSensorVersion(String ip, Integer port, Boolean tls, StringBuffer version,
                                       StringBuffer serialNumber, StringBuffer licenseStatus,
                                       StringBuffer expiration) {
        StringBuffer     platformId     = new StringBuffer();
        boolean bSuccess = false;
        SensorCtLib ctLib = new SensorCtLib(ip, port, tls);

        bSuccess = ctLib.getVersionInfo(version, serialNumber,
                licenseStatus, expiration, platformId, true, false);

        print("Sensor version: " + version);
        print("Serial number: " + serialNumber);
        print("License status: " + licenseStatus);
        print("Expiration: " + expiration);
        print("Platform ID: " + platformId);

        // Case-insensitive prefix test: "asa-ssm-x" sets the flag, an empty platform id clears it.
        if(platformId.toString().toUpperCase().startsWith("ASA-SSM"))
            isPlatformSSM = true;
        else
            isPlatformSSM = false;

        return bSuccess;
    }

    /**
     * Splits on '.' and '(': "5.1(2)" gives ["5", "1", "2)"] and returns VERSION_MATCH, "5.0"
     * gives two tokens and returns INVALID_VERSION, and "6.0(1)" returns MAJOR_TOO_BIG. A
     * non-numeric first or second token makes Integer.parseInt throw NumberFormatException to the
     * caller, and a null version throws NullPointerException.
     */
    public static Integer validateSensorVersion(String version) {
        String tokens[] = version.split("[.(]");

    // too few tokens -- invalid version string
        if(tokens.length <= 2)
            return new Integer(IDSHost.INVALID_VERSION);
    // major version must be "5"
        if(Integer.parseInt(tokens[0]) < 5)
            return new Integer(IDSHost.MAJOR_TOO_SMALL);
        if(Integer.parseInt(tokens[0]) > 5)
            return new Integer(IDSHost.MAJOR_TOO_BIG);
    // minor version must be ".1"
        if(Integer.parseInt(tokens[1]) < 1)
            return new Integer(IDSHost.MINOR_TOO_SMALL);
        // Reached only when the major token is exactly 5.
        if((Integer.parseInt(tokens[1]) > 1))
            return new Integer(IDSHost.MINOR_TOO_BIG);


        return new Integer(IDSHost.VERSION_MATCH);
    }

    /**
     * Any exception, including a null sensorCtLib before createInstance, gives null instead of a
     * Vector.
     */
    public static Vector getPlatformCapsVector() {
        try {
            return ConfigUtil.parseCapabilities(sensorCtLib.platformCaps);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setConfigTreePanel(IDSConfigTreePanel treePanel) {
        configTreePanel = treePanel;
    }

    public static void setMonitorTreePanel(IDSMonitorTreePanel treePanel) {
        monitorTreePanel = treePanel;
    }

    /**
     * Prints only while bDebug is true.
     */
    public static void print(Object obj) {
        if (bDebug)
            System.out.println(obj);
    }

    /**
     * allocConfigTree reuses an existing panel, but populateTree runs on every call; a node is
     * selected only when both names are given.
     */
    public static IDSConfigTreePanel createConfigTree(String firstPanel, String secondPanel) {
        allocConfigTree();
        configTreePanel.populateTree();
        setConfigTreePanel(configTreePanel);
        if (firstPanel != null && secondPanel != null)
            configTreePanel.selectNode(firstPanel, secondPanel);
        return configTreePanel;
    }

    /**
     * Created lazily once, then reused until exiting clears it.
     */
    public static IDSConfigTreePanel allocConfigTree() {
        if (configTreePanel == null)
            configTreePanel = new IDSConfigTreePanel();
        return configTreePanel;
    }

    public static IDSMonitorTreePanel createMonitorTree(String firstPanel, String secondPanel) {
        allocMonitorTree();
        monitorTreePanel.populateTree();
        setMonitorTreePanel(monitorTreePanel);
        if (firstPanel != null && secondPanel != null)
            monitorTreePanel.selectNode(firstPanel, secondPanel);
        return monitorTreePanel;
    }

    public static IDSMonitorTreePanel allocMonitorTree() {
        if (monitorTreePanel == null)
            monitorTreePanel = new IDSMonitorTreePanel();
        return monitorTreePanel;
    }

    /**
     * The selected nodes are remembered before the panels are cleared, so a non-null name pair
     * needs its matching panel to exist. Afterwards the next create call builds new panels and
     * loadSensor must run again, while phost, the connection values and sensorCtLib are kept.
     */
    public static void exiting(String cfgPanel, String cfgInstance, String monPanel, String monInstance) {
        if (cfgPanel != null && cfgInstance != null)
            configTreePanel.rememberNode(cfgPanel, cfgInstance);

        if (monPanel != null && monInstance != null)
            monitorTreePanel.rememberNode(monPanel, monInstance);

        configTreePanel = null;
        monitorTreePanel = null;
        sensor = null;
    }

    /**
     * Requires a loaded sensor.
     */
    public static String getHostName() {
        return sensor.getNetwork().getHostName();
    }

    /**
     * Returns false with bRDEP clear; otherwise returns what sendConfigRequest reports for mode 2
     * with false as its last argument.
     */
    public static boolean isXMLChanged() throws Exception {
        Hashtable   htComponents = IDSHost.sensor.getIdconfHashtable();
        boolean bUpdateCurrent = false;
        if(bRDEP)
            bUpdateCurrent = sensorCtLib.sendConfigRequest(htComponents, 2, true, bUpdateCurrent);
        return bUpdateCurrent;
    }
}
