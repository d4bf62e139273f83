/*
 * Standalone entry point that runs the main window against a folder of saved command outputs
 * instead of a live device. main reads flags naming the files for each show-command output and
 * stores those paths in AsdmDeviceUtils. It then builds a FileDispatch over the folder, runs the
 * DeviceInfoReader startup processing and shows MainFrameController. loadDevice does the same
 * device loading and registers the result without opening the window. A missing folder argument or
 * a failed load prints usage and exits with status 2.
 */
package com.cisco.pdm;

import com.cisco.client.TrustConfigurer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cli2.ComponentRegistry;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.io.IOException;
import java.net.Authenticator;

public class PdmStandLauncher {
    public static MainFrameController mainWindow;
    private static boolean vlanEnabled = false;
    /**
     * Static, so main and loadDevice share the same source and reader.
     */
    private static FileDispatch connection;

    private static DeviceInfoReader controller;

    public static void main(String[] args) {
        System.setProperty("sun.swing.enableImprovedDragGesture", "true");
        String command = null;
        // File names used when the matching flag is not given.
        String cfgShVer = "cfgShVer";
        String cfgShVlan = "cfgShVlan";
        String cfgShAclPartition = "cfgshAclParition";
        String cfgShFailOver = "cfgshFailOver";
        String cfgShModule = "cfgShModule";
        String cfgSessionDo = "cfgSessionDo";
        // Monitoring is off by default here, unlike the applet path, and -monitor turns it on.
        boolean initMonitor = false;
        boolean virtualFw = false;
        byte debugLevel = 2;

        // Flags are read in order, and the first argument that is not a known flag becomes the
        // folder and ends the scan. For example, "-shVer v.txt -monitor out" sets cfgShVer to
        // "v.txt", turns monitoring on and uses "out" as the folder.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-monitor")) {
                initMonitor = true;
            } else if (args[i].equals("-virtualfw")) {
                virtualFw = true;
            } else if (args[i].equals("-virtualfwadmin")) {
                DeviceContext.sessionLabel = "admin";
            } else if (args[i].equals("-shVer")) {
                i += 1;
                // A value flag with nothing after it leaves command null, which leads to usage and
                // exit status 2.
                if (i == args.length) {
                    command = null;
                    break;
                }
                cfgShVer = args[i];
            } else if (args[i].equals("-shVlan")) {
                vlanEnabled = true;
                i += 1;
                if (i == args.length) {
                    command = null;
                    break;
                }
                cfgShVlan = args[i];
            } else if (args[i].equals("-shAclPartition")) {
                i += 1;
                if (i == args.length) {
                    command = null;
                    break;
                }
                cfgShAclPartition = args[i];
            } else if (args[i].equals("-shFailOver")) {
                i += 1;
                if (i == args.length) {
                    command = null;
                    break;
                }
                cfgShFailOver = args[i];
            } else if (args[i].equals("-shModule")) {
                i += 1;
                if (i == args.length) {
                    command = null;
                    break;
                }
                cfgShModule = args[i];
            } else if (args[i].equals("-shModuleSessionDo")) {
                i += 1;
                if (i == args.length) {
                    command = null;
                    break;
                }
                cfgSessionDo = args[i];
            } else if (args[i].startsWith("-debug")) {
                i += 1;
                if (i == args.length) {
                    command = null;
                    break;
                } else {
                    try {
                        debugLevel = Byte.parseByte(args[i]);
                    } catch (NumberFormatException _e) {
                        System.out.print("Debug level " + args[i]
                                + " is not a byte");
                    }
                }
            } else if (args[i].equals("-ccoupgrade")) {
                DeviceContext.setPromptEnabled(true);
                continue;
            } else {
                command = args[i];
                break;
            }
        }

        // No folder given, including an empty argument list, prints usage and exits with status 2.
        if (command == null) {
            printUsage();
            System.exit(2);
        }
        TableEditorRegistry.initLookAndFeel();
        ImageResources.loadImages();
        // The -shVlan file goes into showRunningPath, and -shAclPartition and -shFailOver go into
        // cachedPath and cachedPath2.
        AsdmDeviceUtils.showVersionPath = cfgShVer;
        AsdmDeviceUtils.showRunningPath = cfgShVlan;
        AsdmDeviceUtils.moduleDetailsPath = cfgShModule;
        AsdmDeviceUtils.cachedPath = cfgShAclPartition;
        AsdmDeviceUtils.cachedPath2 = cfgShFailOver;
        AsdmDeviceUtils.sessionConfigPath = cfgSessionDo;
        TrustConfigurer.configure(true);

        ComponentRegistry.init(false, virtualFw);
        DeviceContext.setDebugLevel(debugLevel);
        try {
            connection = new FileDispatch(command);
            // A file-backed run always reports localhost as its server.
            DeviceContext.setServer("localhost");
        } catch (IOException e) {
            e.printStackTrace();
            printUsage();
            System.exit(2);
        }

        try {
            controller = new DeviceInfoReader(connection);
            controller.doInitialProcessing();
            controller.getVersionString();
        } catch (CliException _e) {
            _e.printStackTrace();
            printUsage();
            System.exit(2);
        } catch (IOException _e) {
            _e.printStackTrace();
            printUsage();
            System.exit(2);
        }
        ComponentRegistry.init(false, virtualFw);
        mainWindow = new MainFrameController(null, connection, controller,
                initMonitor);
        mainWindow.show();
        // In virtual firewall mode the wizard opens right after the window.
        if (virtualFw) {
            mainWindow.showWizard();
        }
        UserPreferences.setBoolean("preview_cli", true);
        // Installed after the window is up and holds no stored credentials, so the first challenge
        // opens the login dialog.
        Authenticator.setDefault(new PdmAuthenticator());
    }

    /**
     * The device of a folder of command outputs, read as main reads it and registered as the
     * current device without the main window (as the REST agent registers its device): the
     * panels' test mains build on MainFrameController.currentDevice().
     */
    public static void loadDevice(String folder) throws IOException, CliException {
        // Replaces the static connection and controller that main also uses; an unreadable folder
        // or failed processing throws to the caller.
        connection = new FileDispatch(folder);
        controller = new DeviceInfoReader(connection);
        controller.doInitialProcessing();
        MainFrameController.startHeadless(controller, null, connection);
    }

    /**
     * Printed line by line by printUsage; the "\n" entry adds an extra blank line.
     */
    static String[] usageLines = {
            "Usage: java PDMStand [-virtualfw] [-monitor] "
                    + "[-shVer <filename>] [-shVlan <filename>] "
                    + "[-debug <byte>] [-ccoupgrade] <cfg_file>",
            "\n",
            "  -virtualfw       enable Virtual Firewall mode",
            "  -monitor         enable monitor tab",
            "  -shVer <filename> the file that contains \"show version\" output.",
            "                   If not specified, file \"cfgShVer\"",
            "                   in the current directory is used",
            "  -shVlan <filename> the file that contains \"show vlan\" "
                    + "output of Fornax.",
            "                   If not specified, file \"cfgShVlan\"",
            "                   in the current directory is used",
            "  -shAclPartition <filename> the file that contains "
                    + "\"show Resource acl-partition\"",
            "                   output of Fornax. If not specified, file \"shAclPartition\"",
            "                   in the current directory is used",
            "  -shFailOver <filename> the file that contains \"show FailOver\" "
                    + "output of Fornax.",
            "                   If not specified, file \"shFailOver\"",
            "                   in the current directory is used",
            "  -shModule <filename> the file that contains \"show module 1 details\" "
                    + "output. If",
            "                   not specified, file \"cfgShMdoule\"",
            "  -shModuleSessionDo <filename> the file that contains \"session 1 do get-config\" "
                    + "output. If",
            "                   not specified, file \"cfgSessionDo\"",
            "                   in the current directory is used",
            "  -debug <byte>    non-negative byte changes debug level from 2",
            "  -ccoupgrade      test CCO (Cisco.com) upgrade by going to the staging environment",
            "  <cfg_directory>  directory that contains simulated CLI output files" };

    static void printUsage() {
        for (int i = 0; i < usageLines.length; ++i)
            System.out.println(usageLines[i]);
    }
}
