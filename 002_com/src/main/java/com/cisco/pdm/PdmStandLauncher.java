/*
 * Runs the device-manager UI against files of recorded CLI output instead of a live device. main
 * parses flags that rename the per-command output files or turn on monitor and virtual-firewall
 * modes, takes the first non-flag argument as the config directory, and stops parsing there. It
 * copies the chosen file names into AsdmDeviceUtils statics, builds a FileDispatch over the
 * directory, initializes a DeviceChecker and reads the ASDM version before opening the main
 * window. A missing directory or any load failure prints the usage text and exits with status 2.
 */
package com.cisco.pdm;

import com.cisco.client.TrustConfigurer;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.cli.InspectorFactory;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.io.IOException;
import java.net.Authenticator;

/**
 * <code>PDMStand</code> is a simple application testing PDM UI outside browser.
 */
public class PdmStandLauncher {
    /**
     * Public and static so other code can reach the window; assigned once main opens it.
     */
    public static AsdmMainWindow  mainWindow;
    /**
     * Set as soon as -shVlan appears, even when its file name then turns out to be missing.
     */
    private static boolean  vlanFileGiven            = false;
    private static FileDispatch configSource;
    private static DeviceChecker  session;

    public static void main(String[] args) {
        System.setProperty("sun.swing.enableImprovedDragGesture", "true"); 
        // Stays null unless a non-flag argument is reached, and each value-taking flag sets it
        // back to null when its value is missing, so both cases end in the usage exit.
        String configdir               = null;
        // Default file names, used when their flag is absent.
        String showVersionFile         = "cfgShVer";
        String showVlanFile            = "cfgShVlan";
        String showAclPartitionFile    = "cfgshAclParition";
        String showFailOverFile        = "cfgshFailOver";
        String showModuleFile			   = "cfgShModule";
        String showModuleSessionDoFile = "cfgSessionDo";
        boolean monitor        = false;
        boolean virtualfw      = false;
        byte debugLevel = 2;

        // Flags are matched exactly and case-sensitively, except -debug, which is matched by
        // prefix, so -debugX also consumes a value. The first argument that matches no flag
        // becomes configdir and ends parsing, so any flags after it are ignored.
        for (int ii = 0; ii < args.length; ii++) {
            String arg = args[ii];

            if (arg.equals("-monitor")) {
                monitor = true;
            } else if (arg.equals("-virtualfw")) {
                virtualfw = true;
            } else if (arg.equals("-virtualfwadmin")) {
                // Sets the virtual context directly on Log; unlike -virtualfw, it does not change
                // the inspector setup.
                Log.virtualContext = "admin";
            } else if (arg.equals("-shVer")) {
                ii++;
                if (ii == args.length) {
                    configdir = null;
                    break;
                }
                showVersionFile = args[ii];
            } else if (arg.equals("-shVlan")) {
                vlanFileGiven = true;
                ii++;
                if (ii == args.length) {
                    configdir = null;
                    break;
                }
                showVlanFile = args[ii];
            } else if (arg.equals("-shAclPartition")) {
                ii++;
                if (ii == args.length) {
                    configdir = null;
                    break;
                }
                showAclPartitionFile = args[ii];
            } else if (arg.equals("-shFailOver")) {
              ii++;
              if (ii == args.length) {
                configdir = null;
                break;
              }
              showFailOverFile = args[ii];
            } else if (arg.equals("-shModule")) {
                ii++;
              if (ii == args.length) {
                  configdir = null;
                break;
              }
              showModuleFile = args[ii];
            } else if (arg.equals("-shModuleSessionDo")) {
                ii++;
              if (ii == args.length) {
                  configdir = null;
                break;
              }
              showModuleSessionDoFile = args[ii];
            } else if (arg.startsWith("-debug")) {
                ii++;
                if (ii == args.length) {
                    configdir = null;
                    break;
                }
                try {
                    // A non-numeric value is reported and the previous level, 2 by default, is
                    // kept.
                    debugLevel = Byte.parseByte(args[ii]); 
                } catch (NumberFormatException exc) {
                    System.out.print("Debug level " + args[ii] +
                                       " is not a byte");
                }

            } else if (arg.equals("-ccoupgrade")) {
                Log.setCcoUpgradeTest(true);
            } else {
                configdir = args[ii];
                break;
            }
        }
        if (configdir == null) {
            // -- No configdir was specified.  Error.
            printUsage();
            System.exit(2);
        }

        IconResources.load();

        // The chosen file names are handed over through AsdmDeviceUtils statics before
        // FileDispatch and DeviceChecker are created.
        AsdmDeviceUtils.showVersionFile                = showVersionFile;
        AsdmDeviceUtils.showVlanFile                = showVlanFile;
        AsdmDeviceUtils.showModuleFile                  = showModuleFile;
        AsdmDeviceUtils.showAclPartitionFile                = showAclPartitionFile;
        AsdmDeviceUtils.showFailOverFile               = showFailOverFile;
        AsdmDeviceUtils.showSessionDoFile               = showModuleSessionDoFile;
        // Certificate checking is always on here; no flag turns it off.
        TrustConfigurer.configure(true);
        // Inspectors are initialized with the virtual-firewall flag here and again after the
        // session loads.
        InspectorFactory.initialize(false, virtualfw);


        Log.setDebugLevel(debugLevel);
        try {
            // An IOException while opening the directory prints the usage text and exits with
            // status 2.
            configSource = new FileDispatch(configdir);
            Log.setServer("localhost");  // Make something up.
        } catch (IOException exception) {
            exception.printStackTrace();
            printUsage();
            System.exit(2);
        }

        // Same order as the other launchers, but with no banner step: initialize, then
        // getAsdmVersion, before the window exists; any CLI or I/O failure prints the usage text
        // and exits with status 2.
        try {
            session = new DeviceChecker(configSource);
            session.initialize();
            session.getAsdmVersion();
        } catch (CliException ex) {
            ex.printStackTrace();
            printUsage();
            System.exit(2);
        } catch (IOException ex) {
            ex.printStackTrace();
            printUsage();
            System.exit(2);
        }
        InspectorFactory.initialize(false, virtualfw);
        // The applet argument is null because this runs outside the applet loader.
        mainWindow = new AsdmMainWindow(null, configSource, session, monitor);
        mainWindow.updateToolbar();
        // Only in virtual-firewall mode is the window flagged for refresh after opening.
        if (virtualfw) {
            mainWindow.setRefreshNeeded();
        }
        
        
        
        UserPreferences.setBoolean("preview_cli", true);

        // Installs the no-argument authenticator as the JVM default after the window is up; the
        // session above was loaded from files.
        Authenticator bAuth = new PdmAuthenticator();
        Authenticator.setDefault(bAuth);
    }

    /**
     * Printed one element per line on any usage error; the "\n" element adds a blank gap between
     * the usage line and the option list.
     */
    static String[] USAGE_LINES = { 
        "Usage: java PDMStand [-virtualfw] [-monitor] [-shVer <filename>] " +
        "[-shVlan <filename>] [-debug <byte>] [-ccoupgrade] <cfg_file>",
        "\n",
        "  -virtualfw       enable Virtual Firewall mode",
        "  -monitor         enable monitor tab",
        "  -shVer <filename> the file that contains \"show version\" output.",
        "                   If not specified, file \"cfgShVer\"",
        "                   in the current directory is used",
        "  -shVlan <filename> the file that contains \"show vlan\" output of "+
                       "Fornax.",
        "                   If not specified, file \"cfgShVlan\"",
        "                   in the current directory is used",
        "  -shAclPartition <filename> the file that contains \"show Resource "+
                       "acl-partition\"",
        "                   output of Fornax. If not specified, file "+
                       "\"shAclPartition\"",
        "                   in the current directory is used",
        "  -shFailOver <filename> the file that contains \"show FailOver\" "+
                       "output of Fornax.",
        "                   If not specified, file \"shFailOver\"",
        "                   in the current directory is used",
        "  -shModule <filename> the file that contains \"show module 1 details\" output. If",
        "                   not specified, file \"cfgShMdoule\"",
        "  -shModuleSessionDo <filename> the file that contains \"session 1 do get-config\" output. If",
        "                   not specified, file \"cfgSessionDo\"",
        "                   in the current directory is used",
        "  -debug <byte>    non-negative byte changes debug level from 2",
        "  -ccoupgrade      test CCO (Cisco.com) upgrade by going to the " +
                       "staging environment",
        "  <cfg_directory>  directory that contains simulated CLI output files",
    };

    static void printUsage() {
        for (int ii = 0; ii < USAGE_LINES.length; ii++) {
            System.out.println(USAGE_LINES[ii]);
        }
    }

}
