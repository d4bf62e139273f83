/*
 * Command-line entry point that connects to a device over HTTP or HTTPS and opens the main window.
 * main turns flags into local settings and DeviceContext values. The constructor then prepares the
 * class path, TLS trust, the default Authenticator and the HttpMessenger. launch reads the login
 * banner, runs the initial device processing and shows MainFrameController. If the messenger
 * cannot be built, the exception is printed and connection stays null, which launch reports as
 * "Cannot connect".
 */
package com.cisco.pdm;

import com.cisco.client.TrustConfigurer;
import com.cisco.launcher.ClassUtil;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.icon.ImageResources;

import java.io.IOException;
import java.net.Authenticator;

public class PdmAppJ2Launcher {

    private HttpMessenger connection;
    /**
     * Static, so the reader created by launch is shared by every instance.
     */
    private static DeviceInfoReader controller;

    public PdmAppJ2Launcher(String protocol, String server, String username,
            String password, boolean trustmanager) {
        ClassUtil.addClassPath(false);
        ClassUtil.initExecutionEnvironment();
        TrustConfigurer.configure(trustmanager);
        // Installed before any connection is opened, so authentication challenges are first
        // answered with the command-line credentials.
        Authenticator.setDefault(new PdmAuthenticator(username, password));
        try {
            this.connection = new HttpMessenger(protocol, server, username,
                    password);
            DeviceContext.resetAll();
            DeviceContext.logInfo("Server : " + server);
            if (!DeviceContext.isUseHttp()) {
                // Outside HTTP mode the server gains an "/admin" suffix, e.g. "fw1" becomes
                // "fw1/admin".
                server += "/admin";
            }
            DeviceContext.setServer(server);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public void launch() {
        if (connection == null) {
            System.out.println("Cannot connect");
            return;
        }
        ImageResources.loadImages();
        try {
            this.controller = new DeviceInfoReader(connection);
            // A non-empty banner must be accepted in a Continue/Disconnect dialog; declining ends
            // the process with status 0.
            boolean ok = PdmApplet.confirmContinue(this.controller
                    .readBanner());
            if (!ok) {
                System.exit(0);
            }
            this.controller.doInitialProcessing();
            this.controller.getVersionString();
        } catch (CliException _e) {
            _e.printStackTrace();
            _e.printStackTrace();
            return;
        } catch (IOException _e) {
            _e.printStackTrace();
            System.out.println("Cannot connect");
            return;
        }

        // Look and feel is set only after the device has been read, just before the main window is
        // built.
        TableEditorRegistry.initLookAndFeel();
        MainFrameController mainWindow = new MainFrameController(null, connection, controller, true);
        connection.setFrame(MainFrameController.getMainFrame());
        mainWindow.show();
        UserPreferences.setBoolean("preview_cli", true);
        DeviceContext.setInitialCommandIfUnset(controller.getAsdmVersion());
    }

    public static void main(String[] args) {
        System.setProperty("sun.swing.enableImprovedDragGesture", "true");
        // The device address is always taken from args[0], but the flag scan below also starts at
        // index 0.
        if (args.length < 1) {
            System.out
                    .println("Usage : PDMAppJ2 <ip_address> [-nousername|-username <username>] "
                            + "[-nopassoword|-password <password>] [-idmLocalPath <idmLocalPath>] [-trustmanager]"
                            + " [-ccoupgrade]");
            return;
        }
        String password = null;
        String username = null;
        // Protocol passed to the constructor: "https" unless -http is given.
        String hostname = "https";
        byte debugLevel = 2;
        String idmLocalPath = null;
        // Defaults to true; the -trustmanager flag turns it off before TrustConfigurer.configure
        // sees it.
        boolean trustmanager = true;

        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-password")) {
                // Value flags read the following argument and skip it, so "-username admin" sets
                // username to "admin" and the scan resumes after it.
                password = args[++i];
            } else if (args[i].equalsIgnoreCase("-nopassword")) {
                password = "";
            } else if (args[i].equalsIgnoreCase("-username")) {
                username = args[++i];
            } else if (args[i].equalsIgnoreCase("-nousername")) {
                username = "";
            } else if (args[i].equalsIgnoreCase("-http")) {
                hostname = "http";
            } else if (args[i].equalsIgnoreCase("-https")) {
                hostname = "https";
            } else if (args[i].equalsIgnoreCase("-debug")) {
                i += 1;
                try {
                    // A value that is not numeric or is outside -128..127 prints a notice and
                    // leaves debugLevel at its previous value (2 by default).
                    debugLevel = Byte.parseByte(args[i]);
                } catch (NumberFormatException _e) {
                    System.out.print("Debug level " + args[i]
                            + " is not a byte");
                }
            } else if (args[i].equalsIgnoreCase("-idmLocalPath")) {
                i += 1;
                idmLocalPath = args[i];
                // The path is also handed to DeviceContext right away, not only kept in the local.
                DeviceContext.setPrompt(idmLocalPath);
            } else if (args[i].equalsIgnoreCase("-trustmanager")) {
                trustmanager = false;
            } else if (args[i].equalsIgnoreCase("-ccoupgrade")) {
                DeviceContext.setCcoUpgradeTarget(args[++i]);
                DeviceContext.setPromptEnabled(true);
            } else if (args[i].equalsIgnoreCase("-dcurl")) {
                DeviceContext.setDcUrl(args[++i]);
            }

        }
        // Applied before the constructor runs, so its DeviceContext logging already uses this
        // level.
        DeviceContext.setDebugLevel(debugLevel);
        PdmAppJ2Launcher launcher = new PdmAppJ2Launcher(hostname, args[0],
                username, password, trustmanager);
        launcher.launch();
    }
}
