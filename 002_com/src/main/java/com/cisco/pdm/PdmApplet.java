/*
 * Loads the device manager inside the applet loader. init records timing, and start(String[])
 * performs the whole load in a fixed order: Log and launch-argument setup, choosing a config-file
 * or HTTP session source, enabling the loader's local HTTP server, confirming the device banner,
 * initializing a DeviceChecker, checking the Java plugin, building the main window, reading the
 * ASDM version, and then running version-gated post-load steps. A failure at any of these steps
 * shows LOAD_FAILED_MESSAGE or a message dialog and calls exitApplet, which ends the JVM. The
 * static post-load helpers and confirmContinue are also called by PdmAppLauncher, and the startup
 * and certificate wizard flags live in system properties.
 */
package com.cisco.pdm;

import com.cisco.common.util.AppPaths;
import com.cisco.common.client.LocalHttpd;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.crypto.certs.common.CertificatesCommon;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.nm.dice.loader.SgzAppletContext;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.dashboard.TrafficPoller;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.LaunchArgs;
import com.cisco.pdm.filesystem.EventDispatcher;
import com.cisco.pdm.filesystem.AppletCallbacks;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Frame;
import java.io.IOException;
import java.net.Authenticator;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * The applet version of PDM.
 */
@SuppressWarnings("serial")
public final class PdmApplet extends SgzApplet implements AppletCallbacks {

	/**
	 * Set in start once the window is built and left null if construction fails, which exitApplet
	 * checks before disposing.
	 */
	public static AsdmMainWindow mainWindow; // single instance of the main
												// window
	private static DeviceChecker session;

	public static final String LOAD_FAILED_MESSAGE = "ASDM cannot be loaded. Click OK to exit ASDM.";

	/**
	 * Marks the start of the session phase for the debug "window shown" timing; lastStepTime is
	 * the point reportStep measures each step from.
	 */
	private long startTime;
	private long lastStepTime;
	private long initTime; // Keep track of time taken for loading.
	/**
	 * Set only at the end of a successful start, so getInstance returns null while loading or
	 * after a failed load.
	 */
	private static PdmApplet currentInstance;

	private boolean wizardDone;

	/**
	 * Initializes the applet's state
	 */
	@Override
	public void init() {
		// get current time for metrics
		initTime = System.currentTimeMillis();
		// Resetting lastStepTime here means the next reportStep measures from init; setWizardDone
		// calls init again to restart this timing.
		lastStepTime = initTime;
		reportStep(1, 0);
	} // init()

	/**
	 * Order matters: Log is initialized before launch arguments and preferences are read, the
	 * session source must exist before the DeviceChecker, and the main window needs an initialized
	 * session.
	 */
	@Override
	public void start(String[] args)
    {
        Log.initialize();
	    // demoMode is read in -key=value form; when it is absent, demo mode is left unchanged, and
	    // any value other than true (ignoring case) turns it off.
	    String demoMode = getCommandLineParam(args, "demoMode");
	    
	    if (demoMode != null) {
	   	    AppPaths.setDemoMode(demoMode.equalsIgnoreCase("true"));
	    }
	    
	    Log.setAppletMode(true);
	    Log.setRootFrame(new JFrame());
	    Log.setApplet(getApplet());
	    Log.setActive(true);
	            
        LaunchArgs.parse(args);
        
        // The stored logging preference applies only when debug was not already enabled.
        if (!Log.isDebug()) {
            Log.setDebugLevel(UserPreferences.getByte("user_preferred_logging_level"));
        }

        String cfgFile = getApplet().getParameter("cfgfilename");
        String tmpstr = getApplet().getParameter("monitor");
            
        boolean monitor = true;
        // Monitoring is on by default and is turned off only by a monitor parameter of exactly
        // "no".
        if (tmpstr != null && tmpstr.equals("no"))
        {
            monitor = false;
        }
         
        Session source;
        String host  = Log.getHost();
        try {
            // With no host (null or empty), the session reads from the file named by cfgfilename;
            // otherwise it talks to the host over HTTP as the launch-argument user.
            if (host == null || host.length() == 0) {
                source = new  FileDispatch(cfgFile); 
            }
            else 
            {
                String remoteuser = LaunchArgs.getArg("username"); 
                source = new  HttpMessenger(host, remoteuser, null); 
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            tmpstr = "Cannot open " + host + " for I/O." + "\n";
            MessageDialogs.showMessage(getApplet(), tmpstr, 3);
            exitApplet();
            return;
        }

        SgzAppletContext ctx = getSgzAppletContext();
        String httpdARL = null;
        try {
            // A failure to start the loader's local HTTP server is only printed; a returned
            // address gets a trailing / appended before becoming the LocalHttpd base URL.
            httpdARL = ctx.enableHttpd(true);
            if (httpdARL != null) {
                LocalHttpd.setBaseUrl(httpdARL+"/");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        IconResources.load();

        startTime = System.currentTimeMillis();

        try {
             session = new DeviceChecker(source);
            
            // The banner must be confirmed before the session is set up.
            String banner = session.readBanner(); 
            // Declining closes windows through the event dispatcher and ends the JVM with status
            // 0; a blank banner is accepted without asking.
            if (!confirmContinue(banner))
            {
                logMessage("Permission denied.");
                EventDispatcher.dispatch("closeWindows", null);
                System.exit(0);
            }
            reportStep(2, 0);
            session.initialize();
        } catch (CliException ex) {
            logMessage("No privilege");
            reportLoadError(LOAD_FAILED_MESSAGE, ex);
            exitApplet();
            return;
        } catch (IOException ex) {
            logMessage("Cannot connect");
            reportLoadError(LOAD_FAILED_MESSAGE, ex);
            exitApplet();
            return;
        }
        // Steps 1 to 6 are reported in order, each logging in debug mode the time since the
        // previous logged step.
        reportStep(3, 0);

        // *****************************
        // *  Start main window.
        // ***************************** 
        String useCachedVer = LaunchArgs.getArg(LaunchArgs.cachedVersionKey);
        // The Java plugin check runs only when no cached-version launch argument was given; a
        // failed check exits.
        if (useCachedVer == null && !InputValidator.checkJavaPlugin(session, getApplet(), this)) {
            logMessage("Version Check failed");
            exitApplet();
            return;
        }
        reportStep(4, 0);
        try {
            // Any exception while building the window is reported and ends the load, so mainWindow
            // is non-null past this block.
            mainWindow = new AsdmMainWindow(getApplet(), source, session, monitor);
            source.setParentFrame(AsdmMainWindow.getFrameStatic()); // set the Frame
                                                            // of the main
                                                            // window as the
                                                            // parent UI
                                                            // component for
                                                            // device mgr
                                                            // methods
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception in Starting Main window");
            reportLoadError(LOAD_FAILED_MESSAGE, e);
            exitApplet();
            return;
        }
        mainWindow.updateToolbar();

        reportStep(5, 0);
        
        try
        {            
            String fullVersion = session.getAsdmVersion();
            
            // Log keeps the full version string for later use.
            Log.setAsdmVersion(fullVersion);
                
            String fcs = DeviceChecker.extractTrailingLetter(fullVersion);
            int index = fullVersion.indexOf('(');
            String majorMinor = fullVersion.substring(0, index);
            
            if (fcs != null)
            {
                majorMinor = majorMinor + fcs;
            }
        }
        catch (CliException ex) {
            logMessage("No privilege");
            reportLoadError(LOAD_FAILED_MESSAGE, ex);
            exitApplet();
            return;
        } catch (IOException ex) {
            logMessage("Cannot connect");
            reportLoadError(LOAD_FAILED_MESSAGE, ex);
            exitApplet();
            return;
        }        

        // Hides every frame whose title contains "ASDM Launcher" now that the main window is up.
        hideLauncherFrames();
        reportStep(6, 0);
        finishInit();
        
        currentInstance = this;
        
        if (Log.isDebug())
        {
            Log.debug("===> PDM Window shown in " + (System.currentTimeMillis() - startTime)
                    + " ms");
        }
        
        mainWindow.setCacheDirectory(getCacheDir());
        
        Log.startupState = null;
        // Installs a PdmAuthenticator as the JVM default only when Log reports no authenticator.
        if (Log.getAuthenticator() == null)
        {
            Authenticator bAuth = new PdmAuthenticator();
            Authenticator.setDefault(bAuth);
        }
        // Unlike in PdmAppLauncher, here the 9.13 step runs before runDefaultPostLoad; the version
        // steps are cumulative for newer devices.
        if (session.compareVersion(9.8F, 0, 0) >= 0)
        {
            runUpgradeFor98();
        }
        if (session.compareVersion(9.12F, 0, 0) >= 0)
        {
            runUpgradeFor912();
        }
        try {
            if(session.compareVersion(9.13F, 0, 0) >= 0)
            {            
                runUpgradeFor913();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runDefaultPostLoad();
    }    
	
	/**
	 * Each static helper works on AsdmMainWindow.getInstance(), so the main window must already
	 * exist; the empty showBusy/hideBusy pair runs before the step's own work.
	 */
	public static void runDefaultPostLoad()
	{
		AsdmMainWindow.getInstance().showBusy("");
		AsdmMainWindow.getInstance().hideBusy("");
		AsdmMainWindow.getInstance().runPostLoadTasks();

    
    }
	/**
	 * Shows the login history only when the device object and its login history exist and the
	 * history is enabled.
	 */
	public static void runUpgradeFor98()
	{
		AsdmMainWindow.getInstance().showBusy("");
        AsdmMainWindow.getInstance().hideBusy("");
        
        Firewall  firePowerDevice = AsdmMainWindow.getFirePowerDevice();
        if (firePowerDevice != null && firePowerDevice.getLoginHistory() != null &&
                firePowerDevice.getLoginHistory().isEnabled()) {     
            AsdmMainWindow.getInstance().showLoginHistory();
        }
	}
    
    /**
     * The HTTPS encryption warning check runs only for devices in either model group or matching
     * the named model.
     */
    public static void runUpgradeFor913()
    {
        AsdmMainWindow.getInstance().showBusy("");
        AsdmMainWindow.getInstance().hideBusy("");
    
        Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
        
        if (firePowerDevice.isSecondModelGroup() || firePowerDevice.isFirstModelGroup() ||
        firePowerDevice.matchesNamedModel())
        {
            AsdmMainWindow.getInstance().checkHttpsEncryptionWarning();
        } 
    }
    
    public static void runUpgradeFor912()
    {
        AsdmMainWindow.getInstance().showBusy("");
        AsdmMainWindow.getInstance().hideBusy("");
    
        AsdmMainWindow.getInstance().checkEnablePassword();
    } 
    
    /**
     * Returns true at once for a null or blank banner; otherwise it switches Swing to the system
     * look and feel (ignoring failure), shows a Continue/Disconnect dialog on a temporary frame,
     * disposes that frame, and returns true only for a choice of 1.
     */
    public static boolean confirmContinue(String pEULA)
    {
        if ((pEULA == null) || (pEULA.trim().length() == 0))
    	{
    		return true;
    	}

        // Set system (OS) L&F.
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex) {}
        JFrame bodyDialog = new JFrame();
        bodyDialog.setIconImages(IconResources.getIconImages());
        int choice = ConfirmDialog.show(bodyDialog, "Cisco ASDM", pEULA,
                "Continue", "Disconnect",
                0);
        bodyDialog.dispose();
        return choice == 1;
    }

    /**
     * Completing the wizard resets the traffic poller, connection events and certificate
     * singletons and re-runs init, which restarts step timing; passing false only records the
     * flag.
     */
    public void setWizardDone(boolean pWizardDone)
    {
        wizardDone = pWizardDone;
        if (wizardDone)
        {
            TrafficPoller.getInstance().reset();
        	ConnectionEvents.getInstance().reset();
        	CertificatesCommon.getInstance().reset();
            init();
        }
    }

    public boolean getWizardDone()
    {
        return wizardDone;
    }

    /**
     * True only when the property is "true" ignoring case; clearing sets it to an empty string, so
     * it then reads false.
     */
    public static boolean isRunStartupWizard()
    {
        return System.getProperty("asdm.runStartupWizard", "").equalsIgnoreCase("true");
    }

    public static void clearRunStartupWizard()
    {
    	// Clear the property setting, set it to empty string.
        System.setProperty("asdm.runStartupWizard", "");
    }
    
    /**
     * Same rules as the startup wizard flag, using the asdm.runCertWizard property.
     */
    public static boolean isRunCertWizard()
    {
        return System.getProperty("asdm.runCertWizard", "").equalsIgnoreCase("true");
    }

    public static void clearRunCertWizard()
    {
        System.setProperty("asdm.runCertWizard", "");
    }
    
    static void hideLauncherFrames()
    {
        // Frame.getFrames returns every frame the application created, and the match is by
        // substring of the title.
        Frame[] visibleFrames = Frame.getFrames();
        for (int ii=0; ii<visibleFrames.length; ii++) 
        {
            if (visibleFrames[ii].getTitle().indexOf("ASDM Launcher") != -1) 
                visibleFrames[ii].setVisible(false);
        }
    }
    
    /**
     * Always returns true and ignores stepCount; timing is logged, and lastStepTime advanced, only
     * in debug mode.
     */
    @Override
    public boolean reportStep(int step, int stepCount)
    {
        if (Log.isDebug())
        {
            Log.debug(">>> Loading Applet: Step '" + step + "' completed in "
                    + (System.currentTimeMillis() - lastStepTime)
                    + " milliseconds.");
            lastStepTime = System.currentTimeMillis();
        }
        return true;
    } // reportStep()

    public static DeviceChecker getSession()
    {
       return session;
    }
    
    /**
     * Messages go to standard output, and the call always reports success.
     */
    @Override
    public boolean logMessage(String message)
    {
        System.out.println(message);
        return true;
    } // logMessage()

    public String getParameterValue(String param)
    {
        return getApplet().getParameter(param);
    } // getParameterValue()

    public static void reportLoadError(String message, Exception ex)
    {
        InputValidator.showException(message, ex); 
    } //  reportLoadError()

    public static void printMessage(String pMessage)
    {
       System.out.println(pMessage);  
    
    }
    
    @Override
    public void destroy() 
    {
    }  // destroy()
        
    /**
     * Only marks Log inactive; it neither disposes the window nor ends the session.
     */
    @Override
	public void stop()
	{
        Log.setActive(false);
	} 
    
    /**
     * Disposes the main window if it was built, then ends the JVM with status 0, so no caller
     * continues after it.
     */
    public void exitApplet()
    {
    	if (mainWindow != null)
    	{
    		mainWindow.disposeApplication();
    	}
    	System.exit(0);
    }
    
    /**
     * Requires a finished start: it uses the static mainWindow and session to rebuild the title
     * from the resolved ASDM version.
     */
    public void reloadConfig()
    {
    	mainWindow.setBaseTitle(AsdmDeviceUtils.buildTitle(session.resolveAsdmVersion()));
        mainWindow.refreshTitle();
    }

    private void finishInit()
    {
    	Log.finishLoading();
    }
    
    public static PdmApplet getInstance()
    {
    	return currentInstance;
    }
    
    public AsdmMainWindow getMainWindow() {
    	return mainWindow;
    }

    /**
     * Returns the value of the first argument of the form -key=value whose key matches exactly, or
     * null if none does. For example, with args {"-demoMode=true"} and key demoMode, '=' is at
     * index 9, the text from 1 to 9 is demoMode, and the result is "true"; arguments without '='
     * are skipped.
     */
    public static String getCommandLineParam(String[] args, String key) {
    	String value = null;
	    if (args != null) {
	        for (int i = 0; i < args.length; i++) {
	            String arg = args[i];
	            
	            if (arg != null && arg.startsWith("-")) {
	               int eqIdx = arg.indexOf('=', 1);
	               
	               if (eqIdx > -1 && key.equals(arg.substring(1, eqIdx))) {
	                  value = arg.substring(eqIdx + 1);
	                  break;
	               }
	            }
	        }
	    }
        
        return value;
    }

}
