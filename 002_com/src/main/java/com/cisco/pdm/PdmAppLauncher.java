/*
 * Starts a device-management session from command-line arguments. runCommandLine parses the
 * options into local settings and Log state, then builds a launcher and calls runSession. The
 * launcher's constructor installs JVM-wide cookie, trust and authentication defaults and opens an
 * HttpMessenger. runSession wraps that messenger in a DeviceChecker, asks the user to accept the
 * device banner, initializes the session, opens the main window and runs the version-gated
 * post-load steps shared with PdmApplet. If the messenger cannot be built, the constructor only
 * prints the stack trace, and runSession sees the null connection and stops with "Cannot connect".
 */
package com.cisco.pdm;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.resources.IconResources;
import com.cisco.client.TrustConfigurer;

import java.io.IOException;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Command-line launcher that connects ASDM to a device.
 */
public class PdmAppLauncher
{
    /**
     * Stays null if the HttpMessenger constructor throws; runSession uses that null as its signal
     * that no connection exists.
     */
    private HttpMessenger mConnection;
    /**
     * Static and assigned in runSession, so each session created replaces the previous
     * DeviceChecker.
     */
    private static DeviceChecker     session;

    /**
     * Constructor for the PDMAppJ2 object
     *
     * @param protocol "http" or "https"
     * @param ipAddress address of the device
     * @param username login user name
     * @param password login password
     * @param preferCertificateCheck whether server certificates are checked
     */
    public PdmAppLauncher(String protocol,
            String ipAddress, 
            String username, 
            String password,
            boolean preferCertificateCheck)
    {
        // Installs a JVM-wide cookie store, so cookies set by the device are sent back on later
        // java.net HTTP requests in this process.
        CookieHandler.setDefault(new CookieManager());
        
        // Runs before the HttpMessenger is built, so the messenger is created under the chosen
        // certificate policy; preferCertificateCheck is false only when -trustmanager was given.
        TrustConfigurer.configure(preferCertificateCheck);
        Authenticator bAuth = new PdmAuthenticator(username, password);
        // The default Authenticator is process-wide, so these credentials answer authentication
        // challenges for any java.net connection in the JVM, not only this launcher's.
        Authenticator.setDefault(bAuth);
      
        try
        {
            // If this throws, mConnection stays null and the Log setup below is skipped.
            mConnection = new  HttpMessenger(protocol, ipAddress, username, password); 
            Log.initialize();
            Log.debug("Server : " + ipAddress);
            if (!Log.isContextMode()) {
                ipAddress = ipAddress + "/admin";
            }
            
            Log.setServer(ipAddress);
        } catch (Exception e)
        {
            // Failures are only printed, so construction always returns; runSession detects the
            // missing messenger.
            e.printStackTrace();
        }
    } // PdmAppLauncher()   
    
    /**
     * Steps must stay in this order: the banner is confirmed before initialize, and the main
     * window is created only after initialize and getAsdmVersion succeed.
     */
    public void runSession() {
        
        if (mConnection == null) {
            System.out.println("Cannot connect");
            return;
        }
        IconResources.load();
        
        try {
            session = new DeviceChecker(mConnection);
            String banner = session.readBanner(); 
            // Declining the banner ends the JVM with status 0 before any session setup.
            if (!PdmApplet.confirmContinue(banner)) 
            {
                System.exit(0);
            }
            
            session.initialize();
            session.getAsdmVersion();
        } catch (CliException ex) {
            ex.printStackTrace();
            ex.printStackTrace();
            // A CLI or I/O failure returns without opening the main window.
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("Cannot connect"); 
            return;
        }
        boolean monitor = true;   
        AsdmMainWindow mainWindow = new AsdmMainWindow(null, mConnection, session, monitor);
        mConnection.setParentFrame(AsdmMainWindow.getFrameStatic()); // set the Frame
                                                                       // of the main
                                                                       // window as the
                                                                       // parent UI
                                                                       // component for
                                                                       // device mgr
        mainWindow.updateToolbar();
        UserPreferences.setBoolean("preview_cli", true);
        Log.setAsdmVersion(session.resolveAsdmVersion());
        // Version steps are cumulative: a 9.13 device passes all three checks, getting the 9.8 and
        // 9.12 steps before runDefaultPostLoad and the 9.13 step after it.
        if (session.compareVersion(9.8F, 0, 0) >= 0)
        {
            PdmApplet.runUpgradeFor98();
        }
        if (session.compareVersion(9.12F, 0, 0) >= 0)
        {
            PdmApplet.runUpgradeFor912();
        }
    
        PdmApplet.runDefaultPostLoad();
        // Only the 9.13 step is guarded; an exception in it is printed and runSession still
        // returns normally.
        try {   
            if(session.compareVersion(9.13F, 0, 0) >= 0)
            {
                PdmApplet.runUpgradeFor913();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main program for the PDMLauncher class
     *
     * @param argv  The command line arguments
     */
    public static void runCommandLine(String argv[])
    {
        // Defaults are HTTPS, debug level 2 and certificate checking on; username and password
        // stay null unless an option sets them.
        String ipAddress = null;
        String protocol = "https";
        byte debugLevel = 2;
        String username = null;
        
        String password = null;
        String internalCCO = null;
        boolean preferCertificateCheck = true;

        System.setProperty("sun.swing.enableImprovedDragGesture", "true"); 
        
        // The device address is taken positionally from argv[0], so at least one argument is
        // required.
        if(argv.length < 1)
        {
            System.out.println("Usage : PDMAppJ2 <ip_address> [-nousername|-username <username>] [-nopassoword|-password <password>] [-idmLocalPath <idmLocalPath>] [-trustmanager] [-ccoupgrade]");
            return;
        }
        // Options taking a value advance ii past that value; arguments that match no option are
        // ignored.
        for (int ii = 0; ii < argv.length; ii++)
        {
            if (argv[ii].equalsIgnoreCase("-password"))
            {
                ii++;
                password = argv[ii];
            }
            else if (argv[ii].equalsIgnoreCase("-nopassword"))
            {
                // -nopassword and -nousername set an empty string, which differs from the null
                // left when neither option is given.
                password = "";
            }
            else if (argv[ii].equalsIgnoreCase("-username"))
            {
                ii++;
                username = argv[ii];
            }
            else if (argv[ii].equalsIgnoreCase("-nousername"))
            {
                username = "";
            }
            else if (argv[ii].equalsIgnoreCase("-http"))
            {
                protocol = "http";
            }
            else if (argv[ii].equalsIgnoreCase("-https"))
            {
                protocol = "https";
            }
            else if (argv[ii].equalsIgnoreCase("-debug"))
            {
                ii++;
                  try {
                    // A non-numeric value is reported and the previous level is kept;
                    // Byte.parseByte also rejects values outside -128..127.
                    debugLevel = Byte.parseByte(argv[ii]);
                   } catch (NumberFormatException exc) {
                    System.out.print("Debug level " + argv[ii] +
                                       " is not a byte");
                      }
            }
            else if (argv[ii].equalsIgnoreCase("-idmLocalPath")) {
                ii++;
                Log.setIdmLocalPath(argv[ii]);
            } else if (argv[ii].equalsIgnoreCase("-trustmanager"))
            {
                preferCertificateCheck = false;
            }
            else if (argv[ii].equalsIgnoreCase("-ccoupgrade"))
            {
                // -ccoupgrade consumes the next argument as the internal CCO value and also
                // enables upgrade testing.
                ii++;
               Log.setInternalCco(argv[ii]);
               Log.setCcoUpgradeTest(true);
            }
            else if (argv[ii].equalsIgnoreCase("-dcurl"))
            {
                ii++;
                Log.setDcUrl(argv[ii]);
            }
                   
            
        }
        // Applied after the whole loop, so the last -debug value wins.
        Log.setDebugLevel(debugLevel);
            
        ipAddress = argv[0];
        
        PdmAppLauncher mainApp = new PdmAppLauncher(protocol, ipAddress, 
                username, password, preferCertificateCheck);
        
        mainApp.runSession();
    
    } 

}
