/*
 * Supplies the profile editor's schema services: picking a file on the device through a chooser
 * dialog, moving profiles to and from the device with FileTransfer, fetching XSD schemas, and
 * returning skeleton XML. Each schema fetch follows one pattern: create a progress dialog, start a
 * SchemaFetcher thread, show the dialog, then join the thread and read its result field, so the
 * result is read only after the worker has finished. The current plugin extension's service type
 * selects both the schema file name and the skeleton XML, through two static lookup tables. A
 * separate path downloads a versioned schema zip into the user data directory and unpacks it into
 * the schema directory, checking every entry's destination first. Fetched schema maps are cached
 * in a static map shared by all instances.
 */
package com.cisco.pdm.anyconnect;

import com.cisco.common.SchemaProvider;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.bookmark.template.FileTransfer;
import com.cisco.pdm.bookmark.template.SchemaFileChooser;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileUtil;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.BaseAction;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Cursor;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JPanel;

/**
 * Implementation of SchemaProvider
 */
public class SchemaHelper extends BaseAction implements SchemaProvider
{
    /**
     * Taken once in the constructor and passed to every SchemaFileChooser, so each chooser browses
     * through the same main-window model.
     */
    ManagerApplet profileConfig; // the profile page's ManagerApplet
    /**
     * Cleared at the start of each selectFile call and then set from the chooser, so a value from
     * an earlier selection is never returned unless the chooser reports it again.
     */
    String selectedPath = null; //path on the device selected from the file chooser
    String selectedName = null; // name on the device selected from the file chooser
    /**
     * Handed out by reference from getFileMap, so callers see and share one live map; no method in
     * this class writes to it, and getAllLatestSchemaFiles2 uses a parameter of the same name
     * instead.
     */
    HashMap fileMap = new HashMap(); // the file map returned by getFileMap()
    

//  ** Skeleton XML **
    static final String ANY_CONNECT_PROFILE_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<AnyConnectProfile xmlns=\"http://schemas.xmlsoap.org/encoding/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://schemas.xmlsoap.org/encoding/ AnyConnectProfile.xsd\">\n" +
    "   <ClientInitialization>\n" +
    "       <UseStartBeforeLogon UserControllable=\"true\">false</UseStartBeforeLogon>\n" +
    "       <AutomaticCertSelection UserControllable=\"true\">false</AutomaticCertSelection>\n" +
    "       <ShowPreConnectMessage>false</ShowPreConnectMessage>\n" +
    "       <CertificateStore>All</CertificateStore>\n" +
    "       <CertificateStoreOverride>false</CertificateStoreOverride>\n" +
    "       <ProxySettings>Native</ProxySettings>\n" +
    "       <AutoConnectOnStart UserControllable=\"true\">true</AutoConnectOnStart>\n" +
    "       <MinimizeOnConnect UserControllable=\"true\">true</MinimizeOnConnect>\n" +
    "       <LocalLanAccess UserControllable=\"true\">false</LocalLanAccess>\n" +
    "       <AutoReconnect UserControllable=\"false\">true\n" +
    "           <AutoReconnectBehavior UserControllable=\"false\">DisconnectOnSuspend</AutoReconnectBehavior>\n" +
    "       </AutoReconnect>\n" +
    "       <AutoUpdate UserControllable=\"false\">true</AutoUpdate>\n" +
    "       <RSASecurIDIntegration UserControllable=\"false\">Automatic</RSASecurIDIntegration>\n" +
    "       <WindowsLogonEnforcement>SingleLocalLogon</WindowsLogonEnforcement>\n" +
    "       <WindowsVPNEstablishment>LocalUsersOnly</WindowsVPNEstablishment>\n" +
    "       <AutomaticVPNPolicy>false</AutomaticVPNPolicy>\n" +
    "       <PPPExclusion UserControllable=\"false\">Disable\n" +
    "           <PPPExclusionServerIP UserControllable=\"false\"></PPPExclusionServerIP>\n" +
    "       </PPPExclusion>\n" +
    "       <EnableScripting UserControllable=\"false\">false</EnableScripting>\n" +
    "       <EnableAutomaticServerSelection UserControllable=\"false\">false\n" +
    "           <AutoServerSelectionImprovement>20</AutoServerSelectionImprovement>\n" +
    "           <AutoServerSelectionSuspendTime>4</AutoServerSelectionSuspendTime>\n" +
    "       </EnableAutomaticServerSelection>\n" +
    "       <RetainVpnOnLogoff>false\n" +
    "       </RetainVpnOnLogoff>\n" +
    "   </ClientInitialization>\n" +
    "</AnyConnectProfile>";

    /**
     * Skeleton for the "nam" service type, reached only through SKELETON_XML_BY_TYPE.
     */
    static final String NETWORK_CONFIG_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<configuration xmlns:xs=\"http://www.w3.org/2001/XMLSchema configuration.xsd\" major_version=\"5\" minor_version=\"2\" development_version=\"6\" >" +
    "<networkPolicy>\n" +
    "   <allowedAssociationModes>\n" +
    "    <openNoEncryption/>\n" +
    "    <openStaticWep/>\n" +
    "    <sharedStaticWep/>\n" +
    "   <open1xDynamicWep/>\n" +
    "   <wpaPersonalTkip/>\n" +
    "    <wpaPersonalAes/>\n" +
    "   <wpa2PersonalTkip/>\n" +
    "    <wpa2PersonalAes/>\n" +
    "    <wpaEnterpriseTkip/>\n" +
    "    <wpaEnterpriseAes/>\n" +
    "    <wpa2EnterpriseTkip/>\n" +
    "    <wpa2EnterpriseAes/>\n" +
    "    <cckmEnterpriseTkip/>\n" +
    "    <cckmEnterpriseAes/>\n" +
    "    </allowedAssociationModes>\n" +
    "    <allowedEapMethods>\n" +
    "      <eapMd5/>\n" +
    "      <eapMschapv2/>\n" +
    "      <eapTls/>\n" +
    "      <eapFast/>\n" +
    "      <eapGtc/>\n" +
    "      <leap/>\n" +
    "      <eapPeap/>\n" +
    "      <eapTtls/>\n" +
    "    </allowedEapMethods>\n" +
    "  </networkPolicy>\n" +
    "  <networks>\n" +
    "    <group>\n" +
    "      <groupName>Default</groupName>\n" +
    "      <allowUserToSeeScanlist>false</allowUserToSeeScanlist>\n" +
    "    </group>\n" +
    "  </networks>\n" +
    "  <connectionSettings>\n" +
    "    <connectionBehaviorAtLogon>\n" +
    "    <attemptConnectionAfterUserLogon/>\n" +
    "    </connectionBehaviorAtLogon>\n" +
    "    <validateWpaHandshake>true</validateWpaHandshake>\n" +
    "    <defaultConnectionTimeout>40</defaultConnectionTimeout>\n" +
    "    <defaultAssociationTimeout>3</defaultAssociationTimeout>\n" +
    "  </connectionSettings>\n" +
    "  <userControlPolicy>\n" +
    "    <allowedMedia>\n" +
    "    <wifi/>\n" +
    "    <wired/>\n" +
    "    </allowedMedia>\n" +
    "    <allowRunScriptAfterConnect>false</allowRunScriptAfterConnect>\n" +
    "  </userControlPolicy>\n" +
    "</configuration>";

    /**
     * Skeleton for the "websecurity" service type, reached only through SKELETON_XML_BY_TYPE.
     */
    static final String ANYWHERE_CONFIG_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<AnywherePlus>\n" +
    "<ConfigurationParameters>\n" +
    "<rfp_listen_port>5001</rfp_listen_port>\n" +
    "<rfp_port_out>5002</rfp_port_out>\n" +
    "<ipc_port>5003</ipc_port>\n" +
    "<rfp_port_included>80,8080,3128</rfp_port_included>\n" +
    "<connect_timeout>2</connect_timeout>\n" +
    "<max_connections>100</max_connections>\n" +
    "<min_connections>10</min_connections>\n" +
    "<tunnel_type>ssl</tunnel_type>\n" +
    "<host_exceptions>10.0.0.0/8;127.0.0.0/8;169.254.0.0/16;172.16.0.0/12;192.168.0.0/16;224.0.0.0/4;240.0.0.0/4</host_exceptions>\n" +
    "<proxy_exceptions></proxy_exceptions>\n" +
    "<static_exceptions>1.1.1.1</static_exceptions>\n" +
    "<source_proxy>192.168.0.1</source_proxy>\n" +
    "<enterprise_domains></enterprise_domains>\n" +
    "<authenticated_user></authenticated_user>\n" +
    "<authenticated_groups></authenticated_groups>\n" +
    "<proxy_auth_lic_key>LICENSE_KEY_PLACEHOLDER</proxy_auth_lic_key>\n" +
    "<password>PASSWORD_PLACEHOLDER</password>\n" +
    "<pk_modulus>string</pk_modulus>\n" +
    "<pk_exponent>10001</pk_exponent>\n" +
    "<connection_cleanup_interval_ms>3000</connection_cleanup_interval_ms>\n" +
    "<debug_level>107</debug_level>\n" +
    "<DaysToKeepLogs>7</DaysToKeepLogs>\n" +
    "<threadpool_enable></threadpool_enable>\n" +
    "<dns_fwd_timeout_ms>3000</dns_fwd_timeout_ms>\n" +
    "<dns_fwd_fail_ttl_s>300</dns_fwd_fail_ttl_s>\n" +
    "<dns_rev_timeout_ms>3000</dns_rev_timeout_ms>\n" +
    "<dns_rev_fail_ttl_s>300</dns_rev_fail_ttl_s>\n" +
    "<TowerUrl>http://203.0.113.1/anywhere-config-v1ip.xml</TowerUrl>\n" +
    "<TowerPollFrequency>60</TowerPollFrequency>\n" +
    "<LastUpdateTime></LastUpdateTime>\n" +
    "<ActiveTowerDisplayName>US West Coast</ActiveTowerDisplayName>\n" +
    "<ActiveTowerHostName>203.0.113.2</ActiveTowerHostName>\n" +
    "<Default>US West Coast</Default>\n" +
    "<DisplayTowers>EMEA,Germany,US East Coast,US West Coast,Australia,Hong Kong,Singapore</DisplayTowers>\n" +
    "<Towers>\n" +
    "<Tower><DisplayName>EMEA</DisplayName><Active>true</Active><HostName>203.0.113.3</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>US West Coast</DisplayName><Active>true</Active><HostName>203.0.113.2</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>US East Coast</DisplayName><Active>true</Active><HostName>203.0.113.4</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Hong Kong</DisplayName><Active>true</Active><HostName>203.0.113.5</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Singapore</DisplayName><Active>true</Active><HostName>203.0.113.6</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Australia</DisplayName><Active>true</Active><HostName>203.0.113.7</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Germany</DisplayName><Active>true</Active><HostName>203.0.113.8</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower>\n" +
    "<DisplayName>US West Coast</DisplayName>\n" +
    "<Active>0</Active>\n" +
    "<HostName>203.0.113.2</HostName>\n" +
    "<PlainPort>8080</PlainPort>\n" +
    "<SslPort>443</SslPort>\n" +
    "</Tower>\n" +
    "</Towers>\n" +
    "<DetectOnLANClient>\n" +
    "<BeaconCheck>0</BeaconCheck>\n" +
    "<Beacons></Beacons>\n" +
    "<BeaconPort>6001</BeaconPort>\n" +
    "<BeaconCheckInterval>300</BeaconCheckInterval>\n" +
    "<dns_fwd_timeout_ms>3000</dns_fwd_timeout_ms>\n" +
    "<connect_timeout>2</connect_timeout>\n" +
    "</DetectOnLANClient>\n" +
    "<DetectClosestTower>\n" +
    "<DetectClosest>0</DetectClosest>\n" +
    "<GUISettings>1</GUISettings>\n" +
    "<Mode>Manual</Mode>\n" +
    "<TestInterval>1</TestInterval>\n" +
    "<NumberReadings>5</NumberReadings>\n" +
    "<PercentDiffPerf>10</PercentDiffPerf>\n" +
    "<DaemonCheckInterval>30</DaemonCheckInterval>\n" +
    "<InactivityTimeOut>5</InactivityTimeOut>\n" +
    "</DetectClosestTower>\n" +
    "</ConfigurationParameters>\n" +
    "</AnywherePlus>\n";

    /**
     * Skeleton for the "telemetry" service type.
     */
    static final String TELEMETRY_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<Telemetry><ServiceDisable>1</ServiceDisable><MaxHistLog>100</MaxHistLog><MaxHistDays>180</MaxHistDays><AvCheckInterval>60</AvCheckInterval><PostRetries>2</PostRetries></Telemetry>";

    /**
     * Skeleton for the "iseposture" service type.
     */
    static final String ISE_POSTURE_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<cfg " +
    "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' " +
    "xmlns='http://www.vendor.example/nac/agent/config-1.0' " +
    "xsi:schemaLocation='http://www.vendor.example/nac/agent/config-1.0 ISEPostureCFG.xsd'" +
    ">" +
    "<VlanDetectInterval>0</VlanDetectInterval>" +
    "<EnableVlanDetectWithoutUI>false</EnableVlanDetectWithoutUI>" +
    "<SignatureCheck>false</SignatureCheck>" +
    "<ExceptionMACList>Sample Exception MAC list</ExceptionMACList>" +
    "<DiscoveryHost></DiscoveryHost>" +
    "<ServerNameRules></ServerNameRules>" +
    "<GeneratedMAC></GeneratedMAC>" +
    "<PostureReportFilter>displayFailed</PostureReportFilter>" +
    "<RetryDetection>3</RetryDetection>" +
    "<PingArp>0</PingArp>" +
    "<PingMaxTimeout>1</PingMaxTimeout>" +
    "<HttpDiscoveryTimeout>30</HttpDiscoveryTimeout>" +
    "<HttpTimeout>120</HttpTimeout>" +
    "<RemediationTimer>4</RemediationTimer>" +
    "<AutoCloseTimer>0</AutoCloseTimer>" +
    "<EnableAgentIpRefresh notEndpointXMLConfigurable=\"yes\">false</EnableAgentIpRefresh>" +
    "<DhcpRenewDelay>12</DhcpRenewDelay>" +
    "<DhcpReleaseDelay>1</DhcpReleaseDelay>" +
    "</cfg>";

    /**
     * Skeleton for the "ampenabler" service type.
     */
    static final String FA_PROFILE_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<FAProfile xsi:noNamespaceSchemaLocation = 'FAProfile.xsd' " +
    "xmlns:xsi= 'http://www.w3.org/2001/XMLSchema-instance'>" +
    "<FAConfiguration> " +
    "<Install><WindowsConnectorLocation/><MacConnectorLocation/> " +
    "<StartMenu>true</StartMenu><DesktopIcon>false</DesktopIcon> " +
    "<ContextIcon>true</ContextIcon></Install></FAConfiguration>" +
    "</FAProfile>";

    /**
     * Skeleton for the "nvm" service type.
     */
    static final String NVM_PROFILE_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<NVMProfile><CollectorConfiguration><CollectorIP>FQDNofCollector</CollectorIP><Port>123</Port></CollectorConfiguration><Anonymize>true</Anonymize></NVMProfile>";

    /**
     * Skeleton for the "vpn-mgmt" service type.
     */
    static final String VPN_MGMT_PROFILE_XML = "" +
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<Profile service-type=\"vpn-mgmt\"><FileName>VpnMgmtTunProfile.xml</FileName><FileExtension>vpnm</FileExtension><Directory>Profile\\MgmtTun</Directory><DeployDirectory>Profile\\MgmtTun</DeployDirectory><Description>AnyConnect Management VPN Profile</Description><DownloadRemoveEmpty>false</DownloadRemoveEmpty></Profile>";

    /**
     * Searched linearly by getSchema and getSchemaFileName, and the first matching type wins.
     * "feedback" has a schema here but no row in SKELETON_XML_BY_TYPE, so
     * getSkeletonXML("feedback") throws even though getSchemaFileName returns "feedback.xsd" for
     * it.
     */
    static final String[][] SCHEMA_FILE_NAMES = {
        {"user", "AnyConnectProfile.xsd"},
        {"nam", "configuration.xsd"},
        {"feedback", "feedback.xsd"},
        {"websecurity", "WebSecurity.xsd"},
        {"telemetry", "telemetry.xsd"},
        {"iseposture", "ISEPostureCFG.xsd"},
        {"ampenabler", "FAProfile.xsd"},
        {"nvm", "NVMProfile.xsd"},
        {"vpn-mgmt", "AnyConnectConfiguration.xsd"}
    }; // static list of <type, schema filename> relationship.
    
    /**
     * Skeleton XML's by service type.
     */
    static final String[][] SKELETON_XML_BY_TYPE = {
        {"user", ANY_CONNECT_PROFILE_XML},
        {"nam", NETWORK_CONFIG_XML},
        {"websecurity", ANYWHERE_CONFIG_XML},
        {"telemetry", TELEMETRY_XML},
        {"iseposture", ISE_POSTURE_XML},
        {"ampenabler", FA_PROFILE_XML},
        {"nvm", NVM_PROFILE_XML},
        {"vpn-mgmt", VPN_MGMT_PROFILE_XML}
    }; // static list of <type, skeleton xml> relationship.

    ////////////////////////////////////////////////////////////
    /////////////// Local Files Download/Cache/Check//////////////////////
    ////////////////////////////////////////////////////////////
    static HashMap<String, String> latestSchemas = new HashMap<String, String>();

    /**
     * Requires the main window to exist already, because its model is read here and kept for the
     * lifetime of this helper.
     */
    public SchemaHelper()
    {
        profileConfig = AsdmMainWindow.getMainWindow().getModel();
    }

    /**
     * Get name of a device file name from the file chooser.
     * 
     * @return name of the file selected.
     */
    @Override
    public String selectFile()
    {
        // Reset before the dialog opens so that a failure in building the chooser cannot leave the
        // previous path in place.
        selectedPath = null;
        SchemaFileChooser fc = new SchemaFileChooser(true, profileConfig);
        JPanel panel = fc.getPanel();

        ConfirmDialog dlg = ConfirmDialog.create(Log.getMainFrame(), "Select File", true, panel, "OK",
                "Cancel", "Help", fc, null);
        dlg.setSize(450, 320);
        dlg.setVisible(true);
        // Both values are read from the chooser after setVisible returns; only the path is
        // returned, while the name stays on the instance in selectedName.
        selectedPath = fc.getSelectedPath();
        selectedName = fc.getSelectedName();
        
        return selectedPath;
    }

    /**
     * Download a extension profile from device to a temp file.
     * 
     * @param remoteFilePath remote file path
     * @return File the temporary file downloaded; null if fails.
     */
    @Override
    public File downloadToTempFile(String remoteFilePath)
    {
        // Builds a local temp file named after the remote file, then downloads into it. Example:
        // for "disk0:/profiles/my vpn.xml" the temp prefix is "my vpn_acprof" and the suffix
        // ".xml"; the server path becomes "disk0:/profiles/my+vpn.xml", because URLEncoder turns
        // the space into "+". Returns null if the temp file cannot be created or the transfer
        // throws.
        File ftemp = null;
        
        String encodedServerPath = null;
        int lastSlashPos    = remoteFilePath.lastIndexOf('/');
        String encodedTempPath = null;
        int lastDotPos      = remoteFilePath.lastIndexOf('.');

        // Create a temp file on local
        try {
            // The "_acprof" tag keeps the prefix at least three characters long, which
            // File.createTempFile requires, even for a short name such as "a.xml".
            ftemp = File.createTempFile(remoteFilePath.substring(lastSlashPos+1, lastDotPos) + "_acprof", remoteFilePath.substring(lastDotPos));
            //If any thing bad happens make sure its deleted.
            ftemp.deleteOnExit();
        }
        catch (Exception e) {
            System.out.println("Fail to create temporary file on local machine: " + remoteFilePath.substring(lastSlashPos+1, lastDotPos) + "_acprof" + remoteFilePath.substring(lastDotPos));
            return null;
        }

        // The local destination path is passed as is; only the server side is encoded.
        encodedTempPath = ftemp.getAbsolutePath();

        try {
            // try to encode the file name, in case it contains special characters. 
            encodedServerPath = remoteFilePath;
            // Only the part after the last slash is encoded, so the directory separators stay
            // literal instead of becoming "%2F". With no slash the path is sent unchanged.
            if (lastSlashPos >= 0)
                encodedServerPath = remoteFilePath.substring(0, lastSlashPos) + '/' + URLEncoder.encode(remoteFilePath.substring( lastSlashPos+1 ), "UTF-8");

            FileTransfer.download( encodedServerPath, encodedTempPath );
        } catch(Exception ex) {
            // On a failed transfer the temp file remains on disk until the JVM exits, through the
            // deleteOnExit set above.
            return null;
        }
        return ftemp;
    }
    
    /**
     * Get file name mapping between remote device and local.
     * 
     * @return HashMap mapping from remote file name to local name.
     */
    @Override
    public HashMap getFileMap()
    {
        // Returns the field itself, not a copy.
        return fileMap;
    }

    /**
     * Upload a profile to device.
     * 
     * @param panel
     * @param selectedFile
     * @param uploadFile
     * @return true if success; false if fail.
     */
    public boolean uploadToDevice(JPanel panel, String selectedFile, String uploadFile)
    {
        // FileTransfer.upload takes the local uploadFile before the device path selectedFile,
        // which is the reverse of this method's parameter order.
        try {
            if(FileTransfer.upload( panel, uploadFile,
                                        selectedFile ) == true)
                return true;
            return false;
        } catch(Exception ex) {
            // Exceptions are only printed; the caller sees the same false as for a transfer that
            // reports failure.
            System.out.println("uploadFromLocalFileToDevice Failed:\n " + ex);
        }
        return false;
    }

    /**
     * Fetch schema files (defined by schemaName) from the server.
     * 
     * @param panel 
     * @param schemaName schema file name
     * @return InputStream schema file's InputStream.
     * null if fails, or if hasn't file on server.
     */
    @Override
    public InputStream fetchSchema(JPanel panel, String schemaName)
    {
        // schema fetching requires Java 1.5 or later
        if(Log.getJavaVersion() >= 1.5f)
        {
            // A null name falls back to the AnyConnect client profile schema, matching the default
            // used by getSchema.
            if(schemaName == null)
                schemaName = "AnyConnectProfile.xsd";
            // An indeterminate bar with a wait cursor is used because the fetch gives no progress
            // amount.
            ProgressDialog dlg = ProgressDialog.create(panel);
            dlg.getProgressPanel().setIndeterminate(true);
            dlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
            // This constructor form passes null where getAllLatestSchemaFiles2 passes a map, and
            // it carries the single schema name instead.
            SchemaFetcher fetcher = new SchemaFetcher(dlg, null, schemaName, panel);
            fetcher.start();
            // Shown after start so the worker is already running while the dialog is up.
            dlg.setVisible(true);
    
            // The join guarantees schemaStream is read only after the worker ends; an interruption
            // is swallowed and the field is read anyway, possibly still null.
            try { fetcher.join(); } catch (Exception e) {}
            return fetcher.schemaStream;
        }
        else
        {
            // Older runtimes get a message and a null stream rather than an attempt to fetch.
            MessageDialogs.showMessage("Since the Java version is earlier than 1.5, ASDM cannot get the " +
                    " latest schema.", 0);
            return null;
        }
    }
    
    /**
     * Download and unzip schema zip file from the server to
     * the local schema directory.
     * 
     * @param panel
     */
    public void downloadSchemaArchive(JPanel panel)
    {
        // Unlike the fetch methods, this one never joins the thread: once setVisible returns, the
        // archive may still be downloading or unpacking. The worker hides the dialog as the last
        // step of run.
        ProgressDialog dlg = ProgressDialog.create(panel);
        SchemaDownloader t = new SchemaDownloader(dlg);
        t.start();
        dlg.setVisible(true);
    }
    
    /**
     * Fetch all schema files from the server into the given map.
     * 
     * @param panel 
     * @param fileMap receives the fetched schema files.
     */
    @Override
    public void getAllLatestSchemaFiles2(JPanel panel, HashMap<String, String> fileMap)
    {
       // Null is rejected before the Java version check, so it throws even on runtimes where no
       // fetch would be attempted.
       if(fileMap == null)
            throw new IllegalArgumentException("getAllLatestSchemaFiles() null argument");

        // schema fetching requires Java 1.5 or later
        if(Log.getJavaVersion() >= 1.5f)
        {
            // After the first call that fills the cache, later calls copy from latestSchemas and
            // never contact the server. If a fetch leaves the map empty, the cache stays empty and
            // the next call fetches again.
            if(!latestSchemas.isEmpty())
            {
                fileMap.putAll(latestSchemas);
            }
            else
            {
                ProgressDialog dlg = ProgressDialog.create(panel);
                dlg.getProgressPanel().setIndeterminate(true);
                dlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // The worker fills the caller's map directly; the join below makes those entries
                // visible here before they are cached.
                SchemaFetcher fetcher = new SchemaFetcher(dlg, fileMap, panel);
                fetcher.start();
                dlg.setVisible(true);

                try { fetcher.join(); } catch (Exception e) { e.printStackTrace(); }
                // Copies the whole caller map, so entries the caller had put in before the call
                // are cached together with the fetched ones.
                latestSchemas.putAll(fileMap);
                System.out.println("Schema file map\n" + latestSchemas);
            }
        }
        else
        {
            MessageDialogs.showMessage("Since the Java version is earlier than 1.5, ASDM cannot get the " +
                    " latest schemas.", 0);
        }
    }

    /**
     * Get schema document based on current service type (so 'type'
     * needs to be set before calling this method.
     * 
     * @param panel for GUI update.
     * @return schema file stream.
     */
    @Override
    public InputStream getSchema(JPanel panel)
    {
        // Maps the current extension's service type to a schema name and fetches it. Example:
        // "nvm" gives "NVMProfile.xsd"; a null registry, no current extension, or a type such as
        // "xyz" not in the table all give "AnyConnectProfile.xsd".
        PluginRegistry pluginRegistry = PluginRegistry.getInstance();
        String serviceType = null;
        if(pluginRegistry != null && pluginRegistry.getCurrentExtension() != null)
            serviceType = pluginRegistry.getCurrentExtension().getServiceType(); // get service type 
                                                            // of extension
        if(serviceType != null)
        {
            for(int iIndex = 0; iIndex < SCHEMA_FILE_NAMES.length; iIndex++)
                if(serviceType.equals(SCHEMA_FILE_NAMES[iIndex][0]))
                {
                    System.out.println("getSchema " + serviceType + " return " + SCHEMA_FILE_NAMES[iIndex][1]);
                    return fetchSchema(panel, SCHEMA_FILE_NAMES[iIndex][1]);
                }
        }
        System.out.println("getSchema return AnyConnectProfile.xsd");
        return fetchSchema(panel, "AnyConnectProfile.xsd");
    }

    /**
     * Get schema XSD file based on current service type (so 'type'
     * needs to be set before calling this method.
     * 
     * @return schema file name.
     */
    public String getSchemaFileName()
    {
        // Uses the same table lookup as getSchema but fetches nothing. Comparing from the table
        // side means a null service type matches no row and falls through to the default.
        PluginRegistry pluginRegistry = PluginRegistry.getInstance();
        if(pluginRegistry != null && pluginRegistry.getCurrentExtension() != null)
        {
            String type = pluginRegistry.getCurrentExtension().getServiceType(); // get service type 
                                                            // of extension
            for(int iIndex = 0; iIndex < SCHEMA_FILE_NAMES.length; iIndex++)
                if(SCHEMA_FILE_NAMES[iIndex][0].equals(type))
                    return SCHEMA_FILE_NAMES[iIndex][1];
        }
        return "AnyConnectProfile.xsd";
    }
    
    /**
     * Download desired schema and store it to a file.
     * 
     * @param panel to display the progress dialog
     * @param outFile schema file stored this local file
     * @param fileName schema file's name
     * @return true if the schema was stored.
     */
    @Override
    public boolean downloadLatestSchema(JPanel panel, String outFile, String fileName)
    {
        // schema fetching requires Java 1.5 or later
        if(Log.getJavaVersion() >= 1.5f)
        {
            // The dialog is created before the null-name default is applied, so the fallback name
            // has no effect on the dialog.
            ProgressDialog dlg = ProgressDialog.create(panel);
            dlg.getProgressPanel().setIndeterminate(true);
            dlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            if(fileName == null)
                fileName = "AnyConnectProfile.xsd";
    
            // This constructor form receives the output path, and the worker reports through
            // success instead of a stream.
            SchemaFetcher fetcher = new SchemaFetcher(dlg, outFile, fileName, panel);
            fetcher.start();
            dlg.setVisible(true);
    
            try { fetcher.join(); } catch (Exception e) {}
            // Read after the join; it stays at the worker's initial value if the join was
            // interrupted first.
            return fetcher.success;
        }
        else
        {
            MessageDialogs.showMessage("Since the Java version is earlier than 1.5, ASDM cannot get the " +
                    " latest schema.", 0);
            return false;
        }
    }
    
    /**
     * Download the default schema (of current service type) and store it
     * to a file.
     *  
     * @param panel to display the progress dialog
     * @param outFile schema file stored this local file
     * @return true if the schema was stored.
     */
    @Override
    public boolean downloadDefaultLatestSchema(JPanel panel, String outFile)
    {
        // The file name comes from the current extension's service type, so the extension must be
        // set before calling this method.
        return downloadLatestSchema(panel, outFile, getSchemaFileName());
    }
    
    /**
     * Get the skeleton xml of the given service type.
     * 
     * @return skeleton xml.
     */
    public static String getSkeletonXML(String serviceType)
    {
        // Throws on null and on any type without a row in SKELETON_XML_BY_TYPE, so the caller
        // never receives null.
        if(serviceType == null)
            throw new IllegalArgumentException("ASDMHelperObject.getSkeletonXML Invalid null type ");
        
        for(int iIndex = 0; iIndex < SKELETON_XML_BY_TYPE.length; iIndex++)
            if(serviceType.equals(SKELETON_XML_BY_TYPE[iIndex][0]))
                return SKELETON_XML_BY_TYPE[iIndex][1];

        throw new IllegalArgumentException("ASDMHelperObject.getSkeletonXML Invalid type " + serviceType);
    }
    
    /**
     * Background worker for downloadSchemaArchive: it downloads the zip, replaces the schema
     * directory with the zip's contents, and closes the progress dialog when it is done.
     */
    class SchemaDownloader extends Thread
    {
        ProgressDialog progressDialog = null;
        String tag;

        public SchemaDownloader(ProgressDialog dlg)
        {
            progressDialog = dlg;
        }


        public void downloadAndExtract() throws Exception
        {
            String encodedServerPath = null;

            // Asks for the current version list and takes its last entry as the archive to fetch;
            // with an empty list the method returns early, and run still hides the dialog.
            List l = SvcProfileUtil.refreshVersions();

            if(l.isEmpty() ) {
                return;
            }
            String remoteFilePath = ((SvcProfileUtil.Version)l.get(l.size()-1)).getFileName();
            int lastSlashPos    = remoteFilePath.lastIndexOf('/');

            try {
                // Only the file-name part is URL encoded, as in downloadToTempFile.
                encodedServerPath = remoteFilePath.substring(0, lastSlashPos) + '/' + URLEncoder.encode(remoteFilePath.substring( lastSlashPos+1 ), "UTF-8");
                //Try to download the schema. Do it only if does not exist.
                String downloadedFilePath = Log.getUserDirectory() + "/data/" + remoteFilePath.substring( lastSlashPos+1 );
                // A zip with the same name already in the user data directory is reused, so a
                // later run downloads only when the file name differs.
                File downloadedFile = new File(downloadedFilePath);
                if(!downloadedFile.exists())
                    FileTransfer.download( encodedServerPath, downloadedFilePath );

                //Extract the zip file.
                ZipExtractor cpe = new ZipExtractor();
                // The existing schema directory is deleted first, so no files from an earlier
                // archive stay next to the new ones.
                String source = Log.getSchemaDirectory();

                File temp = new File(source);
                if(temp.exists())
                    deleteRecursively(temp);

                // remove the extracted schema directory when the application exits
                Runtime.getRuntime().addShutdownHook(new Thread(){
                    @Override
                    public void run(){
                        try {
                            deleteRecursively(temp);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // File deletion on exit succeeds only for an empty directory, so the shutdown hook
                // above is what clears its contents. Each run registers one more hook, and a hook
                // that finds the directory already gone prints the FileNotFoundException from
                // deleteRecursively.
                temp.deleteOnExit();
                // Recreated because it was just deleted and unzip writes into it.
                if(!temp.exists())
                    temp.mkdirs();

                System.out.println("%%%%%%%%%%%%%% "  + source);
                // Any IOException here, including one for an entry outside the directory, escapes
                // this try, because only UnsupportedEncodingException is caught; run then prints
                // it.
                cpe.unzip(downloadedFilePath,source);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void run()
        {
            try
            {
                downloadAndExtract();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Runs after success or failure alike, so the dialog shown by downloadSchemaArchive is
            // always closed.
            progressDialog.setVisible(false);
        }

    }

    /**
     * Deletes depth-first, children before their directory, since File.delete fails on a non-empty
     * directory. Because of the short-circuit &&, once one child fails the remaining siblings are
     * not tried, and the directory itself is kept. A path that does not exist throws instead of
     * returning false.
     */
    public static boolean deleteRecursively(File dir) throws FileNotFoundException {
        if (!dir.exists()) {
            throw new FileNotFoundException(dir.getAbsolutePath());
        }

        boolean success = true;

        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                success = success && deleteRecursively(child);
            }
        }

        return success && dir.delete();
    }

    /**
     * Unpacks a zip into a directory, writing each file entry through a 4096-byte buffer and
     * refusing entries whose canonical path falls outside that directory.
     */
    class ZipExtractor
    {
        private static final int BUFFER_SIZE = 4096;

        /**
         * Entries are processed in archive order; extractFile creates no parent directories, so a
         * file can be written only if its directory already exists or was created by an earlier
         * directory entry.
         */
        public void unzip(String zipFilePath, String currDir) throws IOException
        {
            File currDirFile = new File(currDir);
            if (!currDirFile.exists())
            {
                // mkdir creates a single level, so the parent of currDir must already exist.
                currDirFile.mkdir();
            }
            ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
            try
            {
            ZipEntry entry = zipIn.getNextEntry();
            // iterates over entries in the zip file
            while (entry != null)
            {
                // Built by joining the target directory and the raw entry name, which can contain
                // "..", before the check below resolves it.
                String filePath = currDir + File.separator + entry.getName();
                // Every entry is checked before anything is written for it, so an archive holding
                // even one escaping name fails partway through. Entries that came before it stay
                // on disk. The stream is closed here before the throw, and the finally block at
                // the end of the method closes it again.
                if (!isInsideDirectory(currDir, filePath))
                {
                    zipIn.close();
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                if (!entry.isDirectory())
                {
                    // if the entry is a file, extracts it
                    extractFile(zipIn, filePath);
                }
                else
                {
                    // if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    // Also a single mkdir, so a nested directory entry depends on its parent
                    // having come earlier in the archive.
                    dir.mkdir();
                }
                // Closing the entry makes the next getNextEntry start at the following entry's
                // header.
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();

            }
            }
            finally
            {
                zipIn.close();
            }
        }

        /**
         * Compares canonical paths, which resolve "." and ".." and follow symbolic links. Example
         * with dir "/s": "a/b.xsd" resolves to "/s/a/b.xsd", which starts with "/s/", so it is
         * accepted; "../x.xsd" resolves to "/x.xsd", which is rejected.
         */
        private boolean isInsideDirectory(String dir, String filePath) throws IOException
        {
            String base = new File(dir + File.separator).getCanonicalPath();
            // The trailing separator stops a sibling such as "/s2/x" from matching base "/s"; a
            // root base such as "/" already ends with one and is used as is.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(filePath).getCanonicalPath();
            // An entry that resolves to the target directory itself, such as "./", is allowed.
            return target.equals(base) || target.startsWith(prefix);
        }
        /**
         * Extracts a zip entry (file entry)
         * @param zipIn
         * @param filePath
         * @throws IOException
         */
        private void extractFile(ZipInputStream zipIn, String filePath) throws IOException
        {
            // Creates or truncates the file, so an entry overwrites any existing file of the same
            // name.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read = 0;
            // read returns -1 at the end of the current entry, not of the whole archive, so the
            // loop copies exactly one entry.
            while ((read = zipIn.read(bytesIn)) != -1)
            {
                bos.write(bytesIn, 0, read);
            }
            bos.close();
        }
    }
}
