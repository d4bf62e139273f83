package com.cisco.pdm;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.dmcommon.gui.widgets.ProgressBar;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.dmcommon.util.DMNative;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.nm.dice.loader.SgzAppletContext;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.cli.CommandException;
import com.cisco.pdm.cli.CommandLineParams;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.gui.widgets.ProgressCallback;
import com.cisco.pdm.gui.wizard.StartupWizard;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

/**
 * PDMApplet entry point for the PDM applet. Services for the PDM GUI are handled in the AppContext class.
 * 
 */
public final class PDMApplet extends SgzApplet 
   implements ProgressCallback {

    private ProgressBar progressBar = null;
    private Label statusLabel;
	// plain applet panel
	private JApplet appletPanel;
	
	private static String localAppletValue;

    private static final int MAX_WAIT_CYCLES = 300;
    
    public static final String exitMessage = 
            "PDM is unable to continue loading. Click OK to exit from PDM.";

	/**
	* The main window for PDM. All gui creation and events are handled in AppContext
	*/
	public static AppContext pdmMainWindow;

	/**
	* If true, html values have not been updated yet. Set to false once loading is complete.
	*/
	private boolean htmlPending = true;



	private static Frame frame;
	private static PDMApplet instance;
	static boolean windowShown;
	static Rectangle frameBounds;

	/**
	* loadStartTime is used to determine how long the load took.
	*/
	private long loadStartTime;
	
	/**
	* startTime is updated at the beginning of the firewall configuration load
	* phase. Used to compute the time taken from this moment to the main window
	* showing on the screen.
	*/
	private long startTime;
	
	/**
	* phaseStartTime is used to compute when a given startup phase started
	*/
	private long phaseStartTime;
	
	/**
	* Reference to a DeviceProbe object
	*/
	private static DeviceProbe config;
    
    private Object timeTaken;
    
    static int minWidth;
    static int minHeight;
    
	public void init() {
        this.loadStartTime = System.currentTimeMillis();
        // This gives the first phase's debug timing a starting point; updateProgress measures from
        // phaseStartTime.
        this.phaseStartTime = loadStartTime; // needs to be set for first phase
        
        //Get Standard Java applet
        this.appletPanel = getApplet();
        progressBar = new ProgressBar(true, 100, 0, false, 150);
        appletPanel.getContentPane().setBackground(Color.white);
        // With a null layout, the label and bar appear only where setBounds places them.
        appletPanel.getContentPane().setLayout(null);
        statusLabel = new Label("", Label.CENTER);
        statusLabel.setBounds(50, 0, 280, 24);
        appletPanel.getContentPane().add(statusLabel);
        appletPanel.getContentPane().add(progressBar);
        progressBar.startAnimation();
		progressBar.setBounds(95, 26, 200, 25);
        // Phase 1 animates the bar from STARTUP_PERCENTS[1] towards STARTUP_PERCENTS[2].
        updateProgress(1, 0);
        // Show applet
        appletPanel.show();
	}
    
	/*
	 * Main start method for the PDM applet.
	 */
	public void start(String[] args) {
		CliContext.reset();

		// The flag arrives as "-appMode=true" (see getArg). Standalone mode forces CliContext and
		// gives it a fresh Frame before any applet reference exists.
		if (args != null && getArg(args, "appMode")!= null && getArg(args, "appMode").equals("true")) {
			System.out.println("*** ASDM running in standlone app mode. ****");
			CliContext.logDebugLine("*** ASDM running in standlone app mode. ****");
			CliContext.setForced(true);
			CliContext.setFrame(new Frame());
		}
		// An applet reference is already stored: refresh it and the HTML page
		if(CliContext.getApplet() != null) {
			CliContext.initFromApplet(getApplet());
			CliContext.setBrowserQueryEnabled(true);
			completeLoading();
			showGraph();
			return;
		}

		CliContext.initFromApplet(getApplet());
		// Enable query on Browser references
		CliContext.setBrowserQueryEnabled(true);
		// Read Header keys
		CommandLineParams.parse(args);
		// Read applet parameters: Config filename and "no graphs" option
		final String cfgFileName = getParameter("cfgfilename");
		final String noGraphsT = getParameter("monitor");
		// Show graphs unless the applet parameter is set to "no".
		final boolean showGraphs = (noGraphsT != null && noGraphsT.equals("no")) ? false : true;
		SgzAppletContext appletContext = getSgzAppletContext();
		try {
			// Help pages are served from the returned host plus "/". An IOException leaves the
			// help code base unchanged.
			String preferredHost = appletContext.enableHttpd(true);
			if (preferredHost != null) {
				DMCommonCtxHelp.setHelpCodeBase(preferredHost + "/");
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		PDMImages.loadAllImages();
	    
		localAppletValue = getParameter("LocalApplet");
		// The load timing is fetched only when debugging with no LocalApplet parameter, so
		// timeTaken may stay null.
		if (CliContext.isDebugEnabled() && localAppletValue == null) {
			try {

				timeTaken = CliParams.invokeBrowser("getTimeTaken", (Object[])null);			
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Clear the loading screen in the browser window
		clearLoadingStatus();
		startTime = System.currentTimeMillis();
		updateProgress(2, 0);
		// Read the running device configuration
		try {
			// With LocalApplet set, the probe is built without the applet or this progress
			// callback.
			if (localAppletValue == null) {
				config = new DeviceProbe(getApplet(), this);
			} else {
				config = new DeviceProbe();
			}
		} catch (CommandException e) {
			abortProgress("No Privilege"); //$NON-NLS-1$
			showMessage(exitMessage, e);
			exitPDM();
			return;
		}
		updateProgress(3, 0);
		// The compatibility check runs only when the header keys carry no version. On failure the
		// error page is shown and the browser is closed without exiting.
		if (CommandLineParams.getParam(CommandLineParams.FORCE_PARAM) == null && !config.checkCompatibility()) {
			abortProgress("Version Check failed"); //$NON-NLS-1$
            CliParams.invokeBrowser("displayError", (Object[])null);
			closePDMBrowser();
			return;
		}
		updateProgress(4, 0);
		/* start the window */
		try {
			pdmMainWindow = new AppContext(getApplet(), cfgFileName, showGraphs, 
				config.getPlatform(), config.isVirtualAdmin(), config.isMultipleContext(), 
				config.isTransparent(), FirewallUtils.getContextIndex());
			frame = pdmMainWindow.getFrame();
			CliContext.setFrame(frame);
		} catch (Exception e) {
			e.printStackTrace();
			abortProgress("Exception in Starting Main window"); //$NON-NLS-1$
			return;
		}
		pdmMainWindow.updateFirewallItems();
		updateProgress(5, 0);
		String version;
		try {
			version = config.getDmVersion();
		} catch (CommandException e) {
			abortProgress("No Privilege"); //$NON-NLS-1$
			showMessage(exitMessage, e);
			exitPDM();
			return;
		}
		// The version must contain '(' or substring throws. For example, "7.0(1)" gives "7.0".
		String devVersion = version.substring(0, version.indexOf('('));
		String host = CliContext.getHost2();
		// A localhost connection is titled "Demo Mode" instead of by host name.
		if (host.equalsIgnoreCase("localhost")) {
			host = "Demo Mode"; //$NON-NLS-1$
		}
		pdmMainWindow.setBaseTitle(FirewallUtils.buildTitle(devVersion) + " - "  //$NON-NLS-1$
				+ host);
		pdmMainWindow.updateTitle(""); //$NON-NLS-1$
		if (CliContext.isForced()) {
			hideLauncherWindow();
		}
		frame.setIconImage(PDMImages.pdmLogo);
		centerOnScreen(frame);
		// Size the PDM Frame to fit the screen
		minWidth = frame.getSize().width;
		minHeight = frame.getSize().height;
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		minWidth = Math.min(d.width, minWidth);
		minHeight = Math.min(d.height - 25, minHeight);
		frame.setSize(minWidth, minHeight);
		frame.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				// windowShown becomes true only at the end of start, so resizes during startup are
				// neither clamped nor recorded.
				if(windowShown) {
					Frame c = (Frame)evt.getComponent();
					// Do not allow the window to shrink below its initial size
					c.setSize(Math.max(c.getSize().width, minWidth), 
							Math.max(c.getSize().height, minHeight));
					// Remember the new window bounds
					frameBounds = c.getBounds();
				}
			}
		});
		updateProgress(6, 0);
		// Remember main window size and position
		frameBounds = frame.getBounds();
		completeLoading();
		// instance is published only after loading completes, so getInstance returns null during
		// startup.
		instance = this;
		frame.show();
		// Done with initial load - Update UI objects
		updateDeviceInfo();
		// Hide the built-in browser window and remove old files
		if(!AppletEnvironment.isForced()) {
			try {
				DMNative.showBrowserWindow(false);
				DMNative.removeOldFiles();
			} catch(Exception e) {}
		}
		if(CliContext.isDebugEnabled()) {
			CliContext.logDebugLine("===> PDM Window shown in "  //$NON-NLS-1$
			+ (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$
		}
		// Get rid of the progress bar
		try {
			disposeProgress();
		} catch (Exception e) { }
		try { 
			// Pause for one second before polling configBusy.
			Thread.sleep(1000L);
		} catch(InterruptedException e) { }
		int count = 0;
		// Wait while the main window is busy with the configuration, up to MAX_WAIT_CYCLES seconds
		while(AppContext.configBusy && (count < MAX_WAIT_CYCLES)) {
			try { 
				Thread.sleep(1000L);
				count++;
			} catch(InterruptedException e) { }
		}
		// Thread that may launch the Startup Wizard and logs the startup timing
		if(count < MAX_WAIT_CYCLES) {
			new StartupTimingThread(this, count).start();
		}
		pdmMainWindow.setCachePath(getCacheDir());
		windowShown = true;
		CliContext.lastError = null;
		if (CliContext.isForced()) {
			// Only in standalone mode is a JVM-wide authenticator installed for HTTP credential
			// prompts.
			Authenticator.setDefault(new PdmAuthenticator());
		}
	}

    /**
     * Waits until a device config exists and is not busy, continuing the shared attempt count. It
     * then shows the Startup Wizard if fixup is disabled and the probe reports no loaded config.
     */
    static class StartupTimingThread extends Thread {
        private final PDMApplet owner;

        int attempts;
        public StartupTimingThread(PDMApplet applet, int attempts) {
            this.owner = applet;
            this.attempts = 0;
            this.attempts = attempts;
        }

        public void run() {
            FirewallConfig current = AppContext.getDevice();
            while((current == null || AppContext.configBusy) && attempts < MAX_WAIT_CYCLES) {
                try {
                    sleep(1000L);
                } catch (InterruptedException e) { }
                current = AppContext.getDevice();
                attempts++;
            }
            // Launch the Startup Wizard if Fixup is disabled
            if(current != null && !current.fixupEnabled && !config.isLoaded()){
                new StartupWizard(CliContext.getFrame()).setVisible(true);
            }
            if (CliContext.isDebugEnabled()) {
                try {
                    // timeTaken is null unless it was fetched during start. The catch swallows the
                    // resulting exception so the timing line below still logs.
                    CliContext.logDebugLine("===> Time taken for cert dialog boxes and sgz download - " + owner.timeTaken.toString() + " ms."); //$NON-NLS-1$
                } catch (Exception e) {
                }
                CliContext.logDebugLine("===> Parsing config and PDM Window shown in "  //$NON-NLS-1$
                        + (System.currentTimeMillis() - owner.startTime) + " ms"); //$NON-NLS-1$
            }
        }
    }

    private static void hideLauncherWindow() {
        System.out.println("Calling hideDMLauncherWindow...");
        try {
            // The launcher is looked up by reflection
            Class launcherClass = Class.forName("com.cisco.launcher.Launcher");
            Object launcher = launcherClass.newInstance();
            launcherClass.getDeclaredMethod("hideLauncherWindow", null).invoke(launcher, null);
        } catch (Exception e) {
            System.out.println("Exception in invoking hideDMLauncherWindow method");
            e.printStackTrace();
        }
    }

    /**
     * The bar animates from this phase's percent to the next one. The debug line reads the label
     * before it is replaced, so it names and times the phase just finished. This always returns
     * true.
     */
    public boolean updateProgress(int phase, int subphase) {
        int min = progressValue(phase, subphase);
        int max = nextProgressValue(phase, subphase);
        progressBar.setValueAnimated(min, max);
        String statusStr = phaseMessage(phase, subphase);
        if (CliContext.isDebugEnabled()) {
            CliContext.logDebugLine(">>> Loading Applet: Phase '" + statusLabel.getText() + "' completed in " //$NON-NLS-1$ //$NON-NLS-2$
                    + (System.currentTimeMillis() - phaseStartTime) + " milliseconds."); //$NON-NLS-1$
            phaseStartTime = System.currentTimeMillis();
        }
        statusLabel.setText(statusStr);
        return true;
    }
    
    public boolean abortProgress(String message) {
        progressBar.setValueAnimated(100, 0);
        statusLabel.setText("Not able to load Application, " + message); //$NON-NLS-1$
        progressBar.stopAnimation();
        return true;
    }
    
    /**
     * Phases outside 1..6 give 0. subphase is ignored.
     */
    private static int progressValue(int phase, int subphase) {
        int prog = 0;
        if (phase >= 1 && phase <= 6) {
            prog = STARTUP_PERCENTS[phase];
        }
        return prog;       
    }
    
    private static int nextProgressValue(int phase, int subphase) {
        int prog = 0;
        // Phase 6 is the last phase, so its target and any out-of-range target are 0.
        if (phase >= 1 && phase < 6) {
            try {
                prog = STARTUP_PERCENTS[phase + 1];
            } catch (Exception e) {
                //Just do nothing
            }
        }
        return prog;
    }
    private static String phaseMessage(int phase, int subphase) {
        String message = "";
        // Unlike the percent lookups, phase 0 has a message.
        if (phase >= 0 && phase <= 6) {
            message = STARTUP_MESSAGES[phase];
        }
        return message;
    }
    /**
     * After this progressBar is null, so updateProgress and abortProgress must not be called
     * again.
     */
    private void disposeProgress() {
        progressBar.stopAnimation();
        appletPanel.remove(statusLabel);
        appletPanel.remove(progressBar);
        progressBar = null;
    }

    public String getParameter(String name) {
    	return getApplet().getParameter(name);
    }

	public static void showMessage(String title, Exception e) {
		FeatureFlags.showException(title, e);
	}

	private static void updateDeviceInfo() {
		CliParams.invokeBrowser("updateDeviceInfo", new Object[] {config.getDeviceInfo()});
	}
	
	public void showGraph() {
		if (pdmMainWindow != null) {
			pdmMainWindow.monitorView.loadBookmarkGraphs();
		}
	}
	
	public static void commandWarning(String message) {
		System.out.println(message);
	}
    /**
     * Closes PDM: exits in standalone mode, otherwise shows the exit page in the browser.
     */
	public void closePDMBrowser() {
    	// After stop() disables browser queries, and in LocalApplet mode, this returns without
    	// closing anything.
    	if(!CliContext.isBrowserQueryEnabled()) {
    		return;
    	}
    	
    	if (localAppletValue != null) {
    		return;
    	}
    	
        if (CliContext.isForced()) {
            // Standalone mode ends the whole JVM here.
            System.exit(0);
        } else {
        	AppletContext appletContext =
        		getApplet().getAppletContext();
        	if (appletContext != null) {
        		try {
        			appletContext.showDocument(new URL(//$NON-NLS-1$
        					CliContext.getCodeBase() + "exitdm.html"));  //$NON-NLS-1$
        		} catch (MalformedURLException e) {
        			e.printStackTrace();
        		}
        	}
        	// Frame and applet references are cleared only on the browser path, after the exit
        	// page is requested.
        	clearFrameReferences();
        	destroy();
        }
    }
    /**
     * Does nothing.
     */
	public void destroy() { }
    /**
     * Disables browser queries.
     */
	public void stop() { 
        CliContext.setBrowserQueryEnabled(false);
	}
	/**
     * Clean up when exiting PDM: close the browser windows, dispose of the main window and close PDM.
     */
	public void exitPDM(){
		// Browser windows close first, then the main window is disposed, then the browser is
		// closed.
		CliParams.invokeBrowser("closeWindows", (Object[])null);
		if (pdmMainWindow != null) pdmMainWindow.dispose();
		closePDMBrowser();
	}
	
	private static void clearFrameReferences() {
		ProgressDialog.closeStatus();
		CliContext.setFrame((Frame) null);
		CliContext.initFromApplet((Applet) null);
	}

	public void updateHTML() {
		try {
			CliContext.loadCurrentPrivilege();
			// The privilege is reloaded on every call, but the page is updated only while
			// htmlPending is true.
			if (!htmlPending) {
				return;
			}
	
			String platform = FirewallUtils.getPlatformName() + " Version"; //$NON-NLS-1$
		
			CliParams.invokeBrowser("updateHTMLPage", new Object[] {
					config.getHostname(), 
					config.getHardware(),
					config.getVersion(),
					config.getDmVersion(),
					CliContext.getUsername(),
					CliContext.getPrivilegeString(),
					CliContext.getJavaVersionString(),
					CliContext.getOsDescription(),
					platform,
					FirewallUtils.getTitle(),
					FirewallUtils.getProductName()
				});
		} catch (CommandException e) {
			e.printStackTrace();
		}

	}

	private void completeLoading() {
		if(localAppletValue == null) {
			CliParams.invokeBrowser("setLoadingComplete", (Object[])null);
		}
		updateHTML();
		// This is cleared only after updateHTML, so the first call still updates the page and
		// later calls only reload the privilege.
		htmlPending = false;
	}

	private static void clearLoadingStatus() {
		if (localAppletValue == null) {
			CliParams.invokeBrowser("clearLoadingMessage", (Object[])null);
		}
	}
	
	/**
	 * Centers the component, keeping x at least 0 and y at least 20. For example, a 1000x500
	 * window on an 800x600 screen gives x = -100, clamped to 0, and y = 50.
	 */
	private static void centerOnScreen(Component c) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension asize = c.getSize();
		int x = (screenSize.width - asize.width) / 2;
		if(x < 0) {
			x = 0;
		}

		int y = (screenSize.height - asize.height) / 2;
        y = (y < 20)? 20 : y;

		c.setBounds(x, y, asize.width, asize.height);
	}
    /**
     * @return Returns the instance.
     */
    public static PDMApplet getInstance() {
        return instance;
    }
    /**
     * @return Returns the frame.
     */
    public AppContext getFrame() {
        return pdmMainWindow;
    }
    /*
     * Returns value for the "key" for the specified argument list
     */
    public static String getArg(String[] args, String key) {
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				final String s = args[i];
				if (s != null && s.startsWith("-")) {
					final int equals = s.indexOf('=', 1);
					if (equals > -1 && key.equals(s.substring(1, equals))) {
						return s.substring(equals + 1);
					}
				}
			}
		}
    	return null;
    }

}
