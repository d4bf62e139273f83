/*
 * Queries the device over CLI connections for its version, firewall mode, context mode, session
 * count and modules, keeps the parsed results in fields, and answers platform and compatibility
 * questions from them. The applet constructor runs loadDeviceInfo, which reads one combined
 * command output line by line. Text up to the line starting "Configuration" is kept as version
 * output, and later lines are sorted into session, numeric, mode or admin-context lines. After the
 * stream, version, platform and hostname are parsed from the kept text, modules are read, and a
 * short code string is built for context help. checkCompatibility relies on those fields and loads
 * the device manager version lazily through loadDmVersion, which reuses the version output stored
 * in CliContext.lastError when that is non-null.
 */
package com.cisco.pdm;

import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CommandException;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.widgets.ProgressCallback;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.applet.Applet;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class DeviceProbe {

    /**
     * checkCompatibility refuses once the counted sessions reach this value, so five existing
     * sessions already block a new one.
     */
    private static final int MAX_SESSIONS = 5;
    private static final String UNKNOWN = "unknown";
    /**
     * Same String instance as UNKNOWN; parseVersionAndHostname compares version to it with ==, so
     * only the untouched initial value counts as unknown there.
     */
    private static final String UNKNOWN_DEFAULT = UNKNOWN;
    private static final boolean DEFAULT_FLAG = true;

    /**
     * Null until loadDmVersion runs; it then holds the last word of the device manager version
     * line, or "" when no such line was found.
     */
    private String dmVersion;
    private String hardware;

    private boolean loaded = false;
    private Applet applet;
    private ProgressCallback progressListener = null;

    /**
     * Counted in loadDeviceInfo, one per numeric line seen after the configuration marker and
     * before any mode label.
     */
    private int asdmSessions = 0;
    private String version = UNKNOWN_DEFAULT;
    // platform codes: 0 = not yet known, 1 = PIX, 2 = FWSM, 3 = ASA
    private int platform = 0;
    private String hostname = null;
    private boolean multipleContext = false;
    private boolean transparent = false;
    private boolean virtualAdmin = false;
    /**
     * Filled by buildDeviceInfoForHelp, for example "ASRNN" for platform 3, single context, routed
     * mode and no module.
     */
    private String deviceInfo = "";

    /**
     * Collects every line up to and including the first one starting "Configuration"; parsed
     * afterwards for version and hostname.
     */
    String showVersionOutput = "";
    boolean configurationSeen = false;
    boolean firewallModeSeen = false;
    
    public static final String FIREWALL_MODE_LABEL = "Firewall mode:";
    public static final String SECURITY_CONTEXT_LABEL = "Security context mode:"; 
    
    /**
     * Sets fixed values without contacting the device; platform stays 0, so isPix, isFwsm and
     * isAsa all return false.
     */
    public DeviceProbe() { 
        version = "6.2";
        hostname =  "ThisIsADummyHostName";
        loaded = true;
    }

    /**
     * Leaves version at the unknown default, so getVersionNumber returns -1 for this instance.
     */
    public DeviceProbe (boolean b) {
        hostname =  "ThisIsADummyHostName";
        loaded = true;
    }
    
    public DeviceProbe (Applet applet, ProgressCallback progressListener )
        throws CommandException
    {
        this.progressListener = progressListener;
        this.applet = applet;
            // Device fields are filled before registration runs; loadDeviceInfo handles a failed
            // fetch itself by falling back to detected values.
            loadDeviceInfo();
        registerModelDevice();
    }

    /**
     * The built model's parts read the device through the newer window's controller and
     * Firewall.getInstance(). With no newer window, the same device is registered there as the
     * REST agent registers it, with its configuration: the parts look up its interfaces.
     */
    private void registerModelDevice() {
        try {
            com.cisco.pdm.auth.Session session =
                new com.cisco.pdm.auth.HttpMessenger(CliContext.getCodeBase(), null, null);
            DeviceInfoReader info = new DeviceInfoReader(session);
            info.doInitialProcessing();
            com.cisco.pdm.cli2.ComponentRegistry.init(false, false);
            com.cisco.pdm.pdmdata.Firewall device =
                com.cisco.pdm.ui.MainFrameController.startHeadless(info, new com.cisco.pdm.ui.ManagerApplet(), session);
            new com.cisco.pdm.cli2.ConfigLoader(session, device).load(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDeviceInfo ()
    {
        BufferedReader br = null;
        // Slash-separated, URL-encoded commands (%20 for spaces) sent as one request, so their
        // outputs arrive as one stream that the loop below tells apart by content.
        String command = 
        "exec/show%20version/perfmon%20interval%2010/show%20curpriv/show%20asdm%20sessions"+
        "/show%20mode/show%20firewall/changeto%20system/show%20admin-context" ;

        try
        { 
            br = new CliConnection(command).fetch(true, true, true);
        }
        catch (CommandException ce)
        {
            // On a failed fetch the host, version and platform come from CliContext and
            // FirewallConfig, and parsing, module reading and the help code are all skipped, so
            // deviceInfo stays "".
            hostname = CliContext.getHost2();
            version = FirewallConfig.detectVersion();
            platform = FirewallConfig.getDetectedPlatform ();
            loaded = true;
            return;
        }

        String line = null;
        loaded = true;

        int i = 0;
        while (true)
        {
            try { line = br.readLine(); }
            catch (IOException e) { break; }

            if (line == null) break;
            
            // Checked before the branches below; once a mode label has been seen, numeric lines
            // are no longer counted as sessions.
            if (line.startsWith(FIREWALL_MODE_LABEL) || line.startsWith(SECURITY_CONTEXT_LABEL))    
                firewallModeSeen = true;            
            
            // The flag is set only at the end of the loop body, so the "Configuration" line itself
            // still lands in the version output.
            if (configurationSeen == false) {
                showVersionOutput += line+"\n";
            }
            else if (configurationSeen && isSessionLine(line))
            {
                CliContext.cachedOutput += line + "\n";
            }
            else if (configurationSeen && !firewallModeSeen && isNumericLine(line))
            {
                // A line counts when its first token is an integer, for example "3 admin"; see
                // isNumericLine.
                asdmSessions++;
            }
            else if ((i = line.indexOf(SECURITY_CONTEXT_LABEL)) >= 0)
            {
                // Skips the label and one separator character, so "Security context mode:
                // multiple" yields "multiple"; any other value leaves multipleContext false.
                String mode = line.substring(i+SECURITY_CONTEXT_LABEL.length()+ 1, line.length());
                if (mode != null)
                {
                   if (mode.trim().equalsIgnoreCase("multiple")) {
                        multipleContext = true;
                    }
                   
                    CliContext.logDebugLine("Multiple firewall mode = " +
                        multipleContext);
                }
            }
            else if ((i = line.indexOf(FIREWALL_MODE_LABEL)) >= 0)
            {
                String mode = line.substring(i+FIREWALL_MODE_LABEL.length()+ 1, line.length());
                if (mode != null)
                {
                    mode = mode.trim();
                    if (mode.toUpperCase().equals("TRANSPARENT")) 
                    {
                        transparent = true;
                        CliContext.logDebugLine("Detected Firewall mode as Transparent");
                    }
                    else if (mode.toUpperCase().equals("ROUTER"))
                    {
                        transparent = false;
                        CliContext.logDebugLine("Detected Firewall mode as Router");
                    }
                    // Passes the routed or transparent mode constant to CliContext, also after a
                    // mode value that matched neither word, in which case the current transparent
                    // value is used.
                    CliContext.setDebugLevel2((transparent)?FirewallConfig.TRANSPARENT_MODE:FirewallConfig.ROUTED_MODE);
                }
            }
            else if (multipleContext)
            {
                // In multiple-context mode, every remaining unmatched line goes to
                // parseAdminContext, and each call resets virtualAdmin, so the last such line
                // decides it.
                parseAdminContext(line);
            }

            if (line.startsWith("Configuration")) configurationSeen = true;
        }

        try { br.close();}
        catch (IOException e) { e.printStackTrace(); };

        parseVersionAndHostname(showVersionOutput);
        // Cached here so that loadDmVersion can parse this text instead of sending show version
        // again.
        CliContext.lastError = showVersionOutput;

        CliContext.logDebugLine("# of existing asdm sessions = "+asdmSessions);
        
        readModules();
        buildDeviceInfoForHelp();
    }

    /**
     * Scans the module listing: a line containing "CSC" sets context index 1 and one containing
     * "IPS" sets 2; later lines override earlier ones. A failed fetch leaves the index unchanged.
     */
    private void readModules ()
    {
        BufferedReader br = null;
        String command = "exec/show%20module";
         try { br = new CliConnection(command).fetch(true,true, true);} 
         catch (CommandException ce) {
            return;
         }
        
        String line = null;
        while (true)
        {
            try { line = br.readLine(); }
            catch (IOException e) { break;}
            if (line == null) break;
            
            // module index: 1 = CSC module present, 2 = IPS module present
            if (line.indexOf("CSC") != -1) 
                FirewallUtils.setContextIndex(1);
            else if (line.indexOf("IPS") != -1)
                FirewallUtils.setContextIndex(2);
                
        }
        try { br.close();}
        catch (IOException e) { e.printStackTrace(); };
    }
    
    /**
     * Appends a platform letter (none for platform 0), M or S for context mode, R or T for
     * firewall mode, then two letters from the module index: 2 gives "IN", 1 "NT", 0 "NN".
     * Platform 1, single, transparent, index 2 yields "PSTIN". It appends to the existing value
     * and then hands it to PdmCtxHelp.
     */
    private void buildDeviceInfoForHelp()
    {
        if (isPix()) deviceInfo += 'P';
        else if (isAsa()) deviceInfo += 'A';
        else if (isFwsm()) deviceInfo += 'F';
        
        if (isMultipleContext()) deviceInfo += 'M';
        else deviceInfo += 'S';
        
        if (isTransparent()) deviceInfo += 'T';
        else deviceInfo += 'R';
        
        if (FirewallUtils.getContextIndex() == 2)
        {   
            deviceInfo += 'I';
            deviceInfo += 'N';
        }
        else if (FirewallUtils.getContextIndex() == 1)
        {
            deviceInfo += 'N';
            deviceInfo += 'T';
        }
        else if (FirewallUtils.getContextIndex() == 0)
        {
            deviceInfo += 'N';
            deviceInfo += 'N';
        }

        PdmCtxHelp.setDeviceInfoForHelp(deviceInfo);
        
    }
    
    public String getDeviceInfo()
    {
        return deviceInfo;
    }
    
    /**
     * Only the first space-separated token decides: "12 abc" is true, "abc 12" is false, and a
     * blank line or an integer past the int range is false.
     */
    public boolean isNumericLine (String line)
    {
        StringTokenizer tok = new StringTokenizer(line, " ");
        while(tok.hasMoreTokens())
        {
            String token = tok.nextToken();
            if (token != null)
            {
                try {Integer.parseInt(token);}
                catch (NumberFormatException nfe) { return false; } 
                return true;
            }
        }
        return false;
    }

    /**
     * Lines with these prefixes are appended to CliContext.cachedOutput instead of being counted
     * or parsed further.
     */
    public boolean isSessionLine (String line)
    {
        if (line.startsWith("Username") ||
            line.startsWith("Current privilege") ||
            line.startsWith("Current Mode") )
            return true;
        else
            return false;
    }
    
    /**
     * Splits the text into lines. While version or platform is unknown, a line containing
     * "Version" sets version to the word after "Version " up to the next space, for example
     * "Version 7.2(1) <context>" gives "7.2(1)", and sets the platform code from that line's text.
     * Any line containing "up" is checked for a hostname.
     */
    public void parseVersionAndHostname (String line)
    {
        StringTokenizer st = new StringTokenizer(line, "\n");
        while (st.hasMoreTokens())
        {
            String s = st.nextToken();
            if (s == null) break;

            if (version == UNKNOWN_DEFAULT || platform == 0)
            {
                int i = -1;

                String str = "Version";
                if ((i = s.indexOf(str)) >= 0)
                {
                    String ver = s.substring(i + str.length() + 1, s.length());

                    int j = -1;
                    if ((j = ver.indexOf(" ")) >= 0)
                        version = ver.substring(0, j);
                    else
                        version = ver;

                    if (s.indexOf("PIX") >= 0)
                        platform = 1;
                    else if (s.toLowerCase().indexOf("Adaptive Security Appliance".toLowerCase()) >= 0)
                        platform = 3;
                    else if (s.indexOf("FWSM") >= 0)
                        platform = 2;
                    
                    CliContext.logDebugLine("Device platform = " +
                        platform + " Version =" + version);
                }
            }

            if (s.indexOf("up") >= 0)
            {
                // Tokens are taken two at a time, so only a pair whose second word is "up" counts,
                // as in "fw1 up 3 days" giving hostname "fw1"; "up" at an odd position is missed.
                StringTokenizer st1 = new StringTokenizer(s, " ");
                while (st1.hasMoreTokens())
                {
                    String host = st1.nextToken();
                    String uptime = st1.hasMoreTokens() ? st1.nextToken() : null;

                    if (uptime != null && uptime.equals("up"))
                        hostname = host;
                }
                CliContext.logDebugLine("hostname = " + hostname);
            }

            // Stops early once version, platform and hostname are all known; the applet
            // constructor leaves hostname null until one is found.
            if (version != UNKNOWN_DEFAULT && platform != 0 && hostname != null) break;
        }
    }

    /**
     * An authorization failure line clears virtualAdmin; a line containing "Admin:" stores its
     * second space-separated word in CliContext.lastMessage and sets virtualAdmin, so "Admin:
     * admin" stores "admin". Any other line clears virtualAdmin.
     */
    private void parseAdminContext(String line)
    {
        int  i = 0 ;

        String str = "Admin:";
        String str1 = "Command authorization failed";
        if ((i = line.indexOf(str1)) >= 0)
        {
            virtualAdmin = false;
            CliContext.logDebugLine("Virtual fw admin, but not enough privilege.");
        }
        else if ((i = line.indexOf(str)) >= 0)
        {
            StringTokenizer st1 = new StringTokenizer(line," ");
            if (st1.hasMoreTokens())
            {
                st1.nextToken();
                String adminName = st1.nextToken();
                if (adminName != null) CliContext.lastMessage = adminName.trim();
            }
            virtualAdmin = true;
            CliContext.logDebugLine("Virtual fw admin with enough privilege, " +
                " admin-context=" + CliContext.lastMessage);
        }
        else
        {
            virtualAdmin = false;
            CliContext.logDebugLine("Customer context user.");
        }
    }

    private static String lastWord(String s)
    {
        // Math.max picks whichever separator comes later, so "a b\tc" gives "c"; with neither
        // present both indexes become 0 and the whole string is returned.
        return s.substring(Math.max(s.lastIndexOf(' ') + 1,s.lastIndexOf('\t') + 1 ));
    }

    /**
     * Shows the message before the exception text at display level 3; showWarning reverses the
     * order and uses level 1.
     */
    private void showError(String message, Exception e)
    {
        PromptDialog.displayMessage(new Frame(),
            message + "\n\n" + e.getMessage(), 3);
    }

    private void showWarning(String message, Exception e)
    {
            PromptDialog.displayMessage(new Frame(),
                e.getMessage() + "\n\n" + message, 1);
    }

    public boolean isMultipleContext() { return multipleContext; }
    public boolean isVirtualAdmin() {return virtualAdmin;}
    public boolean isTransparent() { return transparent;}
    
    /**
     * Parses only the first three characters, so "7.2(1)" gives 7.2 and "10.1" gives 10.0 from
     * "10."; an unknown version gives -1, and a parse failure or a shorter string gives 0.
     */
    public float getVersionNumber()
    {
        if (version == null || version.equals(UNKNOWN))
        return -1;

        float ver = 0;
        try { ver = new Float(version.substring(0,3)).floatValue();}
        catch (Exception e) {
        System.err.println("Firewall Software Version: " + version);
        e.printStackTrace();
    }

        return ver;
    }

    /**
     * First three characters of the device manager version, for example "5.2(1)" gives "5.2"; ""
     * stays "".
     */
    public String getDmVersionShort()
    {
        if (dmVersion == null) return null;

        if (dmVersion.length() >= 3)
            return dmVersion.substring(0,3);
            else
            return dmVersion;
    }

    public boolean isPix() { return (platform == 1);}
    public boolean isFwsm() { return (platform == 2); }
    public boolean isAsa() { return (platform == 3); }
    public int getPlatform() { return platform;}

    /**
     * Checks run in order: Java plug-in presence and version, then the required device manager
     * version, then the session limit; the first failure shows a message and returns false.
     */
    public boolean checkCompatibility ()
    {
        float javaVer = CliContext.getJavaVersion();
        if (!CliContext.isJava131OrLater())
        {
            PromptDialog.displayMessage(CliContext.getFrame(),
                "Your browser does not have the required Java Plug-in. " +
                FirewallUtils.getProductName() + " requires Java Plug-in version 1.4.1 or" +
                " higher.  You can download the Plug-in from " +
                "http://java.sun.com/j2se/1.4/download.html",
                3);
            return false;
        }
        else if (javaVer < (float)1.41)
        {
            PromptDialog.displayMessage(CliContext.getFrame(),
                "Your Java Plug-in version (" + CliContext.getJavaVersionString() +
                ") is unsupported. Please upgrade your Java Plug-in " +
                "to version 1.4.1 or higher.", 3);
            return false;
        }

        float fwVersion = getVersionNumber();

        CliContext.logDebugLine(" device version = " + version + " device platform=" + platform);
        String reqDMverStr = getRequiredDmVersion(fwVersion);
        try { getDmVersion();} catch(CommandException ce) { ce.printStackTrace();}
        CliContext.logDebugLine(" Device manager version = " + dmVersion);

        // After a load that finds no version line, dmVersion is "", so the short form is null only
        // if loading threw. A known short form fails when the required version is null or differs:
        // platform 1 at 7.0 needs "5.0", so "5.0(2)" passes.
        if (getDmVersionShort() != null && (reqDMverStr == null || !reqDMverStr.equals(getDmVersionShort())))
        {
            if (progressListener!=null) progressListener.abortProgress("version mismatch");

            String msg = "Your " + FirewallUtils.getPlatformName() +
                " image has a version number " + version + " which is not supported by " +
            FirewallUtils.getProductName() + " "+dmVersion;
            if (reqDMverStr != null)
                msg += ". Please use Device Manager version " + reqDMverStr;

            PromptDialog.displayMessage(applet,msg, 3);
            return false;
        }
        else if (getDmVersionShort() == null)
        {
            CliContext.logDebugLine("Unable to determine required Device Manager version for this" +
                "platform image. Env.getRequiredDMVerFromImageVer returned null");
        }

        if (asdmSessions >= MAX_SESSIONS)
        {
            if (progressListener!=null)
                progressListener.abortProgress("sessions exceeded");

            PromptDialog.displayMessage(applet,
                "The number of " + FirewallUtils.getProductName() + " sessions has exceeded " +
                MAX_SESSIONS + ".  Please try again later.", 3);
            return false;
        }

        return true;
    }

    /**
     * Maps platform code and version to the device manager version it needs, using exact float
     * equality against values from getVersionNumber. Platforms 1 and 3 from 7.2 and platform 2
     * from 3.1 return null, as do unknown versions (-1) and platform 0.
     */
    private String getRequiredDmVersion (float fwVersion)
    {
        if (((platform == 1) || (platform == 3)) && (fwVersion >= (float)7.2))
            return null;
        else if (((platform == 2)) && (fwVersion >= (float)3.1))
            return null;
        else if ((platform == 1 || platform == 3) && fwVersion == (float)7.0)
            return "5.0";
        else if ((platform == 1 || platform == 3) && fwVersion == (float)7.1)
            return "5.1";
        else if ((platform == 2) && ((fwVersion == (float)2.3) || (fwVersion == (float)2.2)))
            return "4.1";
        else if (platform == 1 && fwVersion == (float)6.3)
            return "3.0";
        else if (platform == 2 && fwVersion == (float)1.1)
            return "2.1";
        else if (platform == 1 && (fwVersion == (float)6.1 || fwVersion == (float)6.0))
            return "1.1";
        else if (platform == 1 && (fwVersion < (float)6.0))
            return null;
        else
            return null;
    }
    public boolean isLoaded() {return loaded;}
    public String getHostname () { return hostname; }
    public String getVersion () { return version; }
    /**
     * Loads lazily on the first call; afterwards the stored value, even "", is returned without
     * another query.
     */
    public String getDmVersion() throws CommandException
    {
        if (dmVersion == null) loadDmVersion();
        return dmVersion;
    }

    /**
     * Reuses the cached version output when present, otherwise fetches show version. Scanning
     * stops once both the version and the hardware are found. The device manager line gives the
     * version from its last word and keeps the text before it as a prefix; when no "Hardware:"
     * line appears, that prefix sets hardware and platform.
     */
    private void loadDmVersion () throws CommandException
    {
        String command = "";
        BufferedReader br;

        if (CliContext.lastError == null) {
            CliConnection ccon = new CliConnection("exec/show%20version");
            br = ccon.fetch(true, true, true);

            String line = null;
          while (true)
            {
                 try { line = br.readLine(); }
                 catch (IOException e) { break; }
                 if (line == null) break;
                     command += line + "\n";
             }
           try { ccon.close(); } catch (Exception e) {}
        } else {
            CliContext.logDebugLine("Using the cached output for 'show version'.");
            command = CliContext.lastError;
         }

        int i = -1;

        String line;
        StringTokenizer str1 = new StringTokenizer(command, "\n");

      String prefix = null;
      boolean hardwareInfoFound = false;

          while (str1.hasMoreTokens())
      {
        line = str1.nextToken();

        if (line == null) break;

                   if ((i = line.indexOf("Device Manager Version")) >= 0) {
                           dmVersion = line.substring(line.lastIndexOf(' ') + 1);
                           prefix = line.substring(0,line.indexOf("Device Manager Version"));
                   }

        if ((i = line.indexOf("Hardware:")) >= 0)
            {
            hardware = parseHardware(line);
              hardwareInfoFound = true;
          }

            if (dmVersion != null && hardware != null)
            {
            break;
            }
      }

      if (!hardwareInfoFound && prefix != null)
      {
          if (prefix.startsWith ("PIX"))
        {
            hardware = "PIX";
            platform = 1;
        }
          else if (prefix.startsWith ("FWSM"))
          {
            hardware = "WS-SVC-FWM-1";
            platform = 2;
          }
          else if (prefix.startsWith ("ASA"))
          {
            hardware = "ASA";
            platform = 3;
          }
      }

        // Setting "" marks the value as loaded so getDmVersion does not query again; hardware may
        // still be null.
        if (dmVersion == null) dmVersion = "";

    }

      /**
       * Takes the text between "Hardware:" and the first comma of the line, so "Hardware: XY-12,
       * 256 MB" gives "XY 12" with platform 2. Two listed board names map to a fixed value with
       * platform 1; otherwise dashes become spaces and the prefix picks platform 1, 3 or 2.
       */
      private String parseHardware (String line)
    {
          int i = -1;
          String hardwareKey = "Hardware:";
          i = line.indexOf(hardwareKey);
          int end;
          if (line.indexOf(",") != -1)
            {
              end = line.indexOf(",");
            }
          else
            end = line.length();

          String hw = line.substring(i + hardwareKey.length(), end).trim();
          if (!(hw.equals("AL440LX") || hw.equals("SE440BX2")))
          {

              if (hw.startsWith("PIX"))
            {
                 hw = hw.replace('-', ' ');
                 platform = 1;
            }
            else if (hw.startsWith("ASA"))
            {
               hw = hw.replace('-', ' ');
               platform = 3;
            }
            else
            {
                 hw = hw.replace('-', ' ');
                platform = 2;
            }
          }
            else
          {
            hw = "PIX 520";
            platform = 1;
           }

        return hw;
    }

     /**
      * Calls loadDmVersion while hardware is null, so each call repeats the load until hardware is
      * found, and returns "ASA" if it is still unknown.
      */
     public String getHardware() throws CommandException
    {
        if (hardware == null) loadDmVersion();
        if (hardware == null) return "ASA";

        return hardware;
    }


}
