/*
 * Supplies an XML profile editor with schema files, starter documents and device file transfers
 * for a set of profile types. The type selected in the current profile controller's panel is
 * mapped through SCHEMA_FILE_NAMES to a schema file name. getSchema and the fetch methods hand
 * that name to a SchemaLoader thread while a busy progress dialog is shown, and join the thread
 * before reading its result. getAllLatestSchemaFiles keeps a static cache, so once it holds
 * entries later calls copy it instead of loading again. selectFile, downloadToTempFile and
 * uploadLocalFile move profile files between the device and the local machine, and getSkeletonXml
 * returns a fixed starter document per type key.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.editor.SchemaProvider;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;
import com.cisco.pdm.filetransfer.FileTransferPanel;
import com.cisco.pdm.filetransfer.TransferSourcePanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ProfileHelperBase;
import com.cisco.pdm.ui.ProgressDialog;

import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Each instance keeps the last file choice made through selectFile, while the schema cache is
 * static and is shared by every instance.
 */
public class AsdmSchemaHelper extends ProfileHelperBase implements SchemaProvider
{
    /**
     * Passed to each file transfer panel that selectFile builds.
     */
    ManagerApplet configModel;
    /**
     * Source path from the most recent selectFile call; it is reset to null at the start of each
     * call, so it stays null if building the dialog throws.
     */
    String selectedPath = null;
    /**
     * Protocol chosen in the same dialog as selectedPath and updated alongside it.
     */
    String selectedProtocol = null;
    /**
     * getSchemaMap returns this object itself, so callers share and can change this instance's
     * map.
     */
    HashMap schemaMap = new HashMap();

    /**
     * Starter document for the "user" type, returned by getSkeletonXml through
     * SKELETON_XML_BY_TYPE. Its schemaLocation names the same file that SCHEMA_FILE_NAMES lists
     * for "user".
     */
    static final String ANYCONNECT_SKELETON_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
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
     * Starter document for "nam", returned verbatim by getSkeletonXml; its root carries its own
     * version attributes and schema reference.
     */
    static final String NAM_SKELETON_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<configuration xmlns:xs=\"http://www.w3.org/2001/XMLSchema configuration.xsd\" major_version=\"5\" minor_version=\"2\" development_version=\"6\" ><networkPolicy>\n" +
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
     * Starter document for "websecurity"; every element here, placeholders and tower list
     * included, is copied unchanged into each new profile of this type.
     */
    static final String WEBSECURITY_SKELETON_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
            "<AnywherePlus>\n"+
            "<ConfigurationParameters>\n"+
            "<rfp_listen_port>5001</rfp_listen_port>\n"+
            "<rfp_port_out>5002</rfp_port_out>\n"+
            "<ipc_port>5003</ipc_port>\n"+
            "<rfp_port_included>80,8080,3128</rfp_port_included>\n"+
            "<connect_timeout>2</connect_timeout>\n"+
            "<max_connections>100</max_connections>\n"+
            "<min_connections>10</min_connections>\n"+
            "<tunnel_type>ssl</tunnel_type>\n"+
            "<host_exceptions>10.0.0.0/8;127.0.0.0/8;169.254.0.0/16;172.16.0.0/12;192.168.0.0/16;224.0.0.0/4;240.0.0.0/4</host_exceptions>\n"+
            "<proxy_exceptions></proxy_exceptions>\n"+
            "<static_exceptions>1.1.1.1</static_exceptions>\n"+
            "<source_proxy>192.168.0.1</source_proxy>\n"+
            "<enterprise_domains></enterprise_domains>\n"+
            "<authenticated_user></authenticated_user>\n"+
            "<authenticated_groups></authenticated_groups>\n"+
            "<proxy_auth_lic_key>LICENSE_KEY_PLACEHOLDER</proxy_auth_lic_key>\n"+
            "<password>PASSWORD_PLACEHOLDER</password>\n"+
            "<pk_modulus>string</pk_modulus>\n"+
            "<pk_exponent>10001</pk_exponent>\n"+
            "<connection_cleanup_interval_ms>3000</connection_cleanup_interval_ms>\n"+
            "<debug_level>107</debug_level>\n"+
            "<DaysToKeepLogs>7</DaysToKeepLogs>\n"+
            "<threadpool_enable></threadpool_enable>\n"+
            "<dns_fwd_timeout_ms>3000</dns_fwd_timeout_ms>\n"+
            "<dns_fwd_fail_ttl_s>300</dns_fwd_fail_ttl_s>\n"+
            "<dns_rev_timeout_ms>3000</dns_rev_timeout_ms>\n"+
            "<dns_rev_fail_ttl_s>300</dns_rev_fail_ttl_s>\n"+
            "<TowerUrl>http://203.0.113.1/anywhere-config-v1ip.xml</TowerUrl>\n"+
            "<TowerPollFrequency>60</TowerPollFrequency>\n"+
            "<LastUpdateTime></LastUpdateTime>\n"+
            "<ActiveTowerDisplayName>US West Coast</ActiveTowerDisplayName>\n"+
            "<ActiveTowerHostName>203.0.113.2</ActiveTowerHostName>\n"+
            "<Default>US West Coast</Default>\n"+
            "<DisplayTowers>EMEA,Germany,US East Coast,US West Coast,Australia,Hong Kong,Singapore</DisplayTowers>\n"+
            "<Towers>\n"+
            "<Tower><DisplayName>EMEA</DisplayName><Active>true</Active><HostName>203.0.113.3</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>US West Coast</DisplayName><Active>true</Active><HostName>203.0.113.2</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>US East Coast</DisplayName><Active>true</Active><HostName>203.0.113.4</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Hong Kong</DisplayName><Active>true</Active><HostName>203.0.113.5</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Singapore</DisplayName><Active>true</Active><HostName>203.0.113.6</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Australia</DisplayName><Active>true</Active><HostName>203.0.113.7</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower><DisplayName>Germany</DisplayName><Active>true</Active><HostName>203.0.113.8</HostName><PlainPort>8080</PlainPort><SslPort>443</SslPort></Tower><Tower>\n"+
            "<DisplayName>US West Coast</DisplayName>\n"+
            "<Active>0</Active>\n"+
            "<HostName>203.0.113.2</HostName>\n"+
            "<PlainPort>8080</PlainPort>\n"+
            "<SslPort>443</SslPort>\n"+
            "</Tower>\n"+
            "</Towers>\n"+
            "<DetectOnLANClient>\n"+
            "<BeaconCheck>0</BeaconCheck>\n"+
            "<Beacons></Beacons>\n"+
            "<BeaconPort>6001</BeaconPort>\n"+
            "<BeaconCheckInterval>300</BeaconCheckInterval>\n"+
            "<dns_fwd_timeout_ms>3000</dns_fwd_timeout_ms>\n"+
            "<connect_timeout>2</connect_timeout>\n"+
            "</DetectOnLANClient>\n"+
            "<DetectClosestTower>\n"+
            "<DetectClosest>0</DetectClosest>\n"+
            "<GUISettings>1</GUISettings>\n"+
            "<Mode>Manual</Mode>\n"+
            "<TestInterval>1</TestInterval>\n"+
            "<NumberReadings>5</NumberReadings>\n"+
            "<PercentDiffPerf>10</PercentDiffPerf>\n"+
            "<DaemonCheckInterval>30</DaemonCheckInterval>\n"+
            "<InactivityTimeOut>5</InactivityTimeOut>\n"+
            "</DetectClosestTower>\n"+
            "</ConfigurationParameters>\n"+
            "</AnywherePlus>\n";

    /**
     * Starter document for "telemetry", a single flat element with a few child settings.
     */
    static final String TELEMETRY_SKELETON_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                          "<Telemetry><ServiceDisable>1</ServiceDisable><MaxHistLog>100</MaxHistLog><MaxHistDays>180</MaxHistDays><AvCheckInterval>60</AvCheckInterval><PostRetries>2</PostRetries></Telemetry>";

    /**
     * Starter document for "iseposture"; its default namespace and schemaLocation are declared on
     * the root, so child elements added here inherit that namespace.
     */
    static final String ISEPOSTURE_SKELETON_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<cfg " +
                        "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' " +
                        "xmlns='http://www.vendor.example/nac/agent/config-1.0' " +
                        "xsi:schemaLocation='http://www.vendor.example/nac/agent/config-1.0 ISEPostureCFG.xsd'>" +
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
     * Starter document for "ampenabler", which points at its schema through
     * noNamespaceSchemaLocation rather than a namespace.
     */
    static final String AMPENABLER_SKELETON_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
            "<FAProfile xsi:noNamespaceSchemaLocation = 'FAProfile.xsd' xmlns:xsi= 'http://www.w3.org/2001/XMLSchema-instance'>"+
            "<FAConfiguration>"+
            " <Install><WindowsConnectorLocation/><MacConnectorLocation/> <StartMenu>true</StartMenu>" +
            "<DesktopIcon>false</DesktopIcon> <ContextIcon>true</ContextIcon></Install></FAConfiguration></FAProfile>";

    /**
     * Starter document for "nvm", returned as is by getSkeletonXml.
     */
    static final String NVM_SKELETON_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
            "<NVMProfile><CollectorConfiguration><CollectorIP>FQDNofCollector</CollectorIP><Port>123</Port></CollectorConfiguration><Anonymize>true</Anonymize></NVMProfile>";

    /**
     * Pairs of profile type key and schema file name, scanned in order by getSchema and
     * getSchemaFileName. The first matching key wins, so a duplicate key further down would never
     * be reached. "feedback" has a schema row here but no starter document in
     * SKELETON_XML_BY_TYPE.
     */
    static final String[][] SCHEMA_FILE_NAMES = {
       {"user", "AnyConnectProfile.xsd"},
       {"nam", "configuration.xsd"},
       {"feedback", "feedback.xsd"},
       {"websecurity", "WebSecurity.xsd"},
       {"telemetry", "telemetry.xsd"},
       {"iseposture", "ISEPostureCFG.xsd"},
       {"ampenabler", "FAProfile.xsd"},
       {"nvm", "NVMProfile.xsd"}};

    /**
     * Pairs of profile type key and starter document, searched by getSkeletonXml; a type missing
     * here, such as "feedback", makes that method throw.
     */
    static final String[][] SKELETON_XML_BY_TYPE = {
       {"user", ANYCONNECT_SKELETON_XML},
       {"nam", NAM_SKELETON_XML},
       {"websecurity", WEBSECURITY_SKELETON_XML },
       {"telemetry", TELEMETRY_SKELETON_XML },
       {"iseposture", ISEPOSTURE_SKELETON_XML},
       {"ampenabler", AMPENABLER_SKELETON_XML},
       {"nvm", NVM_SKELETON_XML}};

    /**
     * Filled by the first getAllLatestSchemaFiles call that ends with entries in the caller's map,
     * and not cleared anywhere in this class.
     */
    static HashMap<String, String> CACHED_SCHEMA_MAP = new HashMap<String, String>();

    public AsdmSchemaHelper()
    {
       // The controller singleton must already exist when this helper is built, since its config
       // model is read here.
       configModel = MainFrameController.getInstance2().getConfigModel();
    }

    @Override
    public String selectFile()
    {
       selectedPath=null;

       // Builds a file transfer form around a source panel and shows it in a confirm dialog,
       // passing the transfer object as well as its form.
       FileTransferPanel fileSource = new FileTransferPanel(new TransferSourcePanel(), configModel);
       JPanel fileSourcePanel = fileSource.getForm();
       ConfirmDialog dialog = ConfirmDialog.create(DeviceContext.getMainFrame(),
                          "Select File", true, fileSourcePanel,
                                    "OK", "Cancel", "Help", fileSource, null);
       dialog.setSize(450, 320);
       dialog.setVisible(true);

       // Path and protocol are read back after setVisible returns, whichever button closed the
       // dialog; the button is not checked, so the caller gets whatever path the panel holds.
       selectedPath = fileSource.getSourcePath();
       selectedProtocol = fileSource.getSelectedProtocol();
       return selectedPath;
    }

    @Override
    public File downloadToTempFile(String fileName)
    {
       // The temp file name comes from the last path segment. For "/profiles/user.xml", last_slash
       // is 9 and last_dot is 14, which gives the prefix "user_acprof" and the suffix ".xml".
       File fh = null;
       int last_slash = fileName.lastIndexOf('/');
       // If the name has no dot, or its last dot comes before the last slash, substring throws.
       // The exception is caught below and the method returns null.
       int last_dot = fileName.lastIndexOf('.');
       try
       {
          // The fixed "_acprof" ending keeps the prefix at least three characters long, as
          // File.createTempFile requires, even when the base name is short or empty.
          fh = File.createTempFile(fileName.substring(last_slash+1, last_dot) + "_acprof",  fileName.substring(last_dot));
          // The copy is removed when the JVM exits; if the download below fails, the empty file
          // also stays until then.
          fh.deleteOnExit();
       }
       catch (Exception ex)
       {
          System.out.println("Fail to create temporary file on local machine: "
                                                   + fileName);
          return null;
       }

       String dest = fh.getAbsolutePath();
       try
       {
          String encodedFileName = fileName;
          // Only the last segment is URL-encoded in UTF-8, so "dir/my file.xml" becomes
          // "dir/my+file.xml" while the directory part is sent as is. A name without a slash is
          // passed on unencoded.
          if (last_slash >= 0)
          {
             encodedFileName = fileName.substring(0, last_slash) + '/' +
                     URLEncoder.encode(fileName.substring(last_slash +1), "UTF-8");
          }
          // Any exception from encoding or download is swallowed and null is returned, so callers
          // cannot tell the two failures apart.
          UrlListManager.downloadFromFlash(encodedFileName, dest);

          return fh;
       }
       catch(Exception ex)
       {
          return null;
       }
    }

    @Override
    public HashMap getSchemaMap()
    {
       return schemaMap;
    }

    /**
     * Returns the upload call's own result. An exception is printed to standard output and
     * reported as false, so false covers both a refused upload and a failed one.
     */
    public boolean uploadLocalFile(JPanel panel, String destFileName, String localFileName)
    {
       try
       {
           if (UrlListManager.uploadFile(panel, destFileName, localFileName))
           {
                return true;
           }

            return false;
       }
       catch (Exception ex)
       {
          System.out.println("uploadFromLocalFileToDevice Failed:\n " + ex);
       }
       return false;
    }

    @Override
    public InputStream getSchemaStream(JPanel parent, String schemaFileNameOrNull )
    {
        // The runtime version is compared as a float: 1.5 and above load the schema, and older
        // runtimes only get a message and a null stream.
        if (DeviceContext.getJavaVersion() >= 1.5f)
        {
                // A null name falls back to the default user profile schema file.
                if (schemaFileNameOrNull == null) schemaFileNameOrNull = "AnyConnectProfile.xsd";
                ProgressDialog dialog = ProgressDialog.create(parent);
                dialog.getIndicator().setBusy(true);
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                SchemaLoader getXSD = new SchemaLoader(dialog, null, schemaFileNameOrNull, parent);
                // The loader is started before setVisible, so it is already running when the busy
                // dialog appears.
                getXSD.start();

                dialog.setVisible(true);

                // Wait for the loader thread to finish before reading its result
                try
                {
                    getXSD.join();
                }
                catch(java.lang.Exception e) { }


                // If join is interrupted, the exception is swallowed and schemaStream is read
                // anyway, even though it may not yet hold the loader's result.
                return getXSD.schemaStream;
        }
        else
        {
            MessageDialog.showMessage( "Since the Java version is earlier than 1.5, ASDM cannot get the  latest schema." , 0);
            return null;
        }
    }

    @Override
    public void getAllLatestSchemaFiles(JPanel parent, HashMap<String, String> retFilesHere)
    {
        // A null map is rejected before the version check, so the call throws even on old
        // runtimes.
        if (retFilesHere == null) throw new IllegalArgumentException("getAllLatestSchemaFiles() null argument");
        if (DeviceContext.getJavaVersion() >= 1.5f)
        {
            // Once the static cache holds entries, it is copied into the caller's map and no
            // dialog or loader is started.
            if (!CACHED_SCHEMA_MAP.isEmpty())
            {
                retFilesHere.putAll(CACHED_SCHEMA_MAP);
                return;
            }

            ProgressDialog dialog = ProgressDialog.create(parent);
            dialog.getIndicator().setBusy(true);
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // The loader fills retFilesHere directly, and join makes sure it has finished before
            // the map is copied into the cache.
            SchemaLoader getXSD = new SchemaLoader(dialog, retFilesHere, parent);
            getXSD.start();
            dialog.setVisible(true);

            try
            {
                getXSD.join();
            }
            catch(Exception e) { e.printStackTrace(); }

            // Whatever the map holds after the join is cached, including entries the caller put in
            // beforehand. An empty result leaves the cache empty, so the next call loads again.
            CACHED_SCHEMA_MAP.putAll(retFilesHere);
            System.out.println("Schema file map\n" + CACHED_SCHEMA_MAP);
        }
        else
        {
            MessageDialog.showMessage( "Since the Java version is earlier than 1.5, ASDM cannot get the  latest schemas." , 0);
        }
     }

    @Override
    public InputStream getSchema(JPanel parent)
    {
        // The schema follows the profile type selected in the current controller's panel; if there
        // is no controller or no panel, the default file is used.
        AnyConnectProfileController currentSession = AnyConnectProfileController.getInstance();
        if (currentSession == null || currentSession.getProfilePanel() == null )
        {
            System.out.println("getSchema return AnyConnectProfile.xsd");
            return getSchemaStream(parent, "AnyConnectProfile.xsd");
        }
        String schemaType = currentSession.getProfilePanel().getSelectedProfileType();
        if (schemaType != null)
        {
            // For example, type "nam" matches the second row and loads "configuration.xsd". An
            // unknown or null type falls through to the default below.
            for (int i = 0; i < SCHEMA_FILE_NAMES.length; i++)
            {
                if (schemaType.equals(SCHEMA_FILE_NAMES[i][0]))
                {
                    System.out.println("getSchema " + schemaType + " return " + SCHEMA_FILE_NAMES[i][1] );
                    return  getSchemaStream(parent, SCHEMA_FILE_NAMES[i][1]);
                }
            }
        }
        System.out.println("getSchema return AnyConnectProfile.xsd");
        return getSchemaStream(parent, "AnyConnectProfile.xsd");

    }

     /**
      * Same type lookup as getSchema, but it only returns the file name and starts no loader or
      * dialog.
      */
     public String getSchemaFileName()
    {
        AnyConnectProfileController currentSession = AnyConnectProfileController.getInstance();
        if (currentSession == null || currentSession.getProfilePanel() == null)
        {
            return  "AnyConnectProfile.xsd";
        }

        String schemaType = currentSession.getProfilePanel().getSelectedProfileType();
        if (schemaType != null)
        {
            for (int i = 0; i < SCHEMA_FILE_NAMES.length; i++)
            {
                if (schemaType.equals(SCHEMA_FILE_NAMES[i][0]))
                {

                    return SCHEMA_FILE_NAMES[i][1];
                }
            }
        }

        return  "AnyConnectProfile.xsd";
    }

    @Override
    public boolean fetchSchema(JPanel parent, String dest, String schemaFileNameOrNull)
    {
        if (DeviceContext.getJavaVersion() >= 1.5f)
        {
                ProgressDialog dialog = ProgressDialog.create(parent);
                dialog.getIndicator().setBusy(true);
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                if (schemaFileNameOrNull == null) schemaFileNameOrNull = "AnyConnectProfile.xsd";
                // This loader is given a destination path, and the call reports success through
                // the loader's valid field instead of returning data.
                SchemaLoader getXSD = new SchemaLoader(dialog, dest, schemaFileNameOrNull, parent);

                getXSD.start();
                dialog.setVisible(true);

                try
                {
                    getXSD.join();
                }
                catch(java.lang.Exception e) { }

                // As in getSchemaStream, an interrupted join is ignored and valid is read
                // regardless.
                return getXSD.valid;
        }
        else
        {
            MessageDialog.showMessage( "Since the Java version is earlier than 1.5, ASDM cannot get the  latest schema." , 0);
            return false;
        }
    }

    @Override
    public boolean fetchDefaultSchema(JPanel parent, String dest)
    {
         // getSchemaFileName returns either a table entry or the default literal, so the name
         // passed here is never null and fetchSchema's null fallback is not used.
         return fetchSchema(parent, dest, getSchemaFileName());
    }

    /**
     * Static lookup with no device access: null and unknown types both throw
     * IllegalArgumentException. For example, "telemetry" returns TELEMETRY_SKELETON_XML.
     */
    public static String getSkeletonXml(String profileType)
    {
       if (profileType == null) throw new IllegalArgumentException("ASDMHelperObject.getSkeletonXML Invalid null type ");

       // Rows are compared in order, and the first equal key wins.
       for (int i = 0; i < SKELETON_XML_BY_TYPE.length; ++i)
       {
           if (profileType.equals(SKELETON_XML_BY_TYPE[i][0]))
           {
               return SKELETON_XML_BY_TYPE[i][1];
           }
       }

      throw new IllegalArgumentException("ASDMHelperObject.getSkeletonXML Invalid type " + profileType);
    }
}
