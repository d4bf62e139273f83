/*
 * Loads a device's configuration on a background thread while a shared progress dialog shows the
 * steps, then brings the main window's views and menus up to date. run decides whether the cached
 * device model can be reused, calls loadDeviceConfig for the firewall or context data and
 * loadSystemSettings for the system-level data, and then updates the home indicator, the status
 * bar and the change listeners. Device I/O stays on this thread, while panel updates go to the
 * event thread through invokeAndWait or invokeLater. The static configLoading and dialogShown
 * flags are shared by every instance so that other code can ask whether a load is running. The
 * thread also listens to the progress dialog's window events, so closing the dialog during a slow
 * load offers to exit.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.auth.ByteReadable;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.callhome.ui.SmartCallHomeDialog;
import com.cisco.pdm.cli2.ComponentRegistry;
import com.cisco.pdm.cli2.ConfigLoader;
import com.cisco.pdm.context.SystemConfigurationPanel;
import com.cisco.pdm.failover.InterfaceRegistry;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.PdmApplet;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ApplicationAdapter;
import com.cisco.pdm.ui.ContextConfigurationPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MemoryWarningDialog;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.ui.widgets.ConfirmDialog;
import com.jidesoft.docking.DockableFrame;

import java.awt.Cursor;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketException;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom.JDOMException;

/**
 * The Class ConfigLoadThread.
 */
public class ConfigLoadThread extends Thread implements WindowListener {

	/**
	 * Controller that run reads its state from and pushes results to; the navigator and the model
	 * are taken from it once, in the constructor.
	 */
	private MainFrameController mainWindow;

	/**
	 * Navigator that gives access to the configuration, monitoring and system panels that the
	 * loaders refresh.
	 */
	private ContextNavigator panels;

	/**
	 * Created by loadDeviceConfig; loadSystemSettings builds its own only when this is still null,
	 * so a device load that runs first hands its loader on.
	 */
	private ConfigLoader configurator;

	/**
	 * Holds the system-level session (getSession/setSession) and the privilege value, which
	 * setDeviceMode stores through setPollInterval.
	 */
	private ManagerApplet session;

	/**
	 * When false, the event-thread step of loadDeviceConfig only reapplies the connection settings
	 * and skips the monitoring, home and configuration-page refresh.
	 */
	private boolean updateViews;

	/**
	 * Selects the firewall or context load in run; it also decides, together with the load type,
	 * whether the progress dialog is shown.
	 */
	private boolean loadFirewallConfig = false;

	/**
	 * Selects the system-settings load; when set, the progress dialog is shown and listeners get a
	 * final "Reload" change.
	 */
	private boolean loadSystemConfig = false;

	/**
	 * Static, so it is shared by every instance. It is true from the start of loadDeviceConfig
	 * until that method returns, and a code-0 failure offers the exit dialog only while it is set.
	 */
	private static boolean configLoading = false;

	/**
	 * Static like configLoading. It is set when a device load starts and cleared when run hides
	 * the dialog, and the instance getter reads this shared value.
	 */
	private static boolean dialogShown = false;

	/**
	 * The dialog instance for the parent frame; run registers this thread as its window listener
	 * and removes it again in its finally block.
	 */
	private StatusDialog progressDialog;

	/** The start time. */
	long openedTime;
	int retryCount = 0;
	
	/**
	 * Instantiates a new config load thread.
	 * 
	 * @param mainWindow
	 *            the main window
	 * @param updateViews
	 *            the update views
	 * @param loadFirewallConfig
	 *            the load firewall config
	 * @param loadSystemConfig
	 *            the load system config
	 */
	public ConfigLoadThread(MainFrameController mainWindow, boolean updateViews, boolean loadFirewallConfig,
			boolean loadSystemConfig) {
		// The name identifies this worker in thread dumps and logs.
		setName("LoadConfigThread");
		this.mainWindow = mainWindow;
		panels = mainWindow.getContextNavigator();
		this.session = mainWindow.getConfigModel();
		this.updateViews = updateViews;
		this.loadFirewallConfig = loadFirewallConfig;
		this.loadSystemConfig = loadSystemConfig;
		// Fetched once; the same dialog receives the step updates from both loaders and the
		// event-thread runnables.
		progressDialog = StatusDialog.getInstance(DeviceContext.getParentFrame());
		DeviceContext.trace("Loading config...loadFirewallConfig=" + loadFirewallConfig + " loadSystemConfig=" + loadSystemConfig);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowOpened(WindowEvent arg0) {
		// Records when the dialog opened; isLoadSlow uses the progress bar's own elapsed time
		// instead.
		openedTime = System.currentTimeMillis();		
	}
    
	private boolean isLoadSlow() {
		// The threshold is 5000 ms: closing the dialog 3000 ms into a load does nothing, while at
		// 7000 ms it brings up the exit offer.
		return progressDialog.getProgressBar().getElapsedTime() > 5000L;
	}
	
	/**
	 * When it takes too long to load the current configuration, the user is
	 * offered to exit the application.
	 */
	@Override
	public void windowClosing(WindowEvent arg0) {
		// Closing the dialog never cancels the load; the only choice offered is to leave the whole
		// application, and Continue lets the load go on.
		if (isLoadSlow()) {
			int result = FrameDialog.showOptionDialog(progressDialog,
					"Interrupt Configuration Loading",
					"You cannot interrupt the configuration loading process.\n"
							+ "However, if you want to exit, click on Exit ASDM." + "  Otherwise, click on Continue.", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					JOptionPane.INFORMATION_MESSAGE, "Exit ASDM", "Continue ", null, null, null); //$NON-NLS-1$ //$NON-NLS-2$
			if (result == FrameDialog.RESULT_OK) {
				// This thread is halted first, then the controller shuts the application down.
				this.stop();
				mainWindow.exitApplication();
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		try {

			// Captured before loading so that the frame the user was working in can be reactivated
			// once the dialog is hidden.
			DockableFrame frame = MainFrameController.getMainFrame().getDockingManager().getActiveFrame();

			// 0: the cached device configuration is reused, 1: it is loaded from the device
			int loadType = 0;

			// The cache is reused only when no refresh or cache clean is pending, a load has
			// already finished and a current device exists; for example, a pending refresh forces
			// loadType 1.
			if (!mainWindow.isRefreshPending() && mainWindow.isLoaded() && !mainWindow.isCacheCleanPending()) {
				if (getDevice() != null) {
					loadType = 0;
				} else {
					loadType = 1;
				}
			} else {
				loadType = 1;
			}

			// Despite the name, false disables the configuration actions for the duration of the
			// load; the finally block turns them back on.
			setBusy(false);
			
			progressDialog.getProgressBar().setStopped(false);
			progressDialog.addWindowListener(this);
			progressDialog.setPhaseText("Please wait while " //$NON-NLS-1$
			+ AsdmDeviceUtils.getProductName() + 
			" is loading the current configuration from your device."); //$NON-NLS-1$
			progressDialog.setLoadFlags(loadFirewallConfig, loadSystemConfig);

			// The dialog is shown only when data really comes from the device: a firewall load
			// that is not served from the cache, or any system load. A cached firewall reuse on
			// its own shows nothing.
			if ((loadFirewallConfig && loadType == 1) || loadSystemConfig) {
				progressDialog.setStep(1, 0);
				progressDialog.setPhaseText(StatusDialog.loadingMessage);
				// Showing the dialog is deferred to the event thread and skipped when an upgrade
				// or an image upload has been requested.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (!MainFrameController.upgradeRequested && !MainFrameController.uploadImageRequested){
							progressDialog.setVisible(true);
						}
					}
				});
				progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			if (loadFirewallConfig) {
				// false means the failure was already reported and the UI reset; returning here
				// still runs the finally block below.
				if (!loadDeviceConfig(progressDialog))
					return;

				// Each PPPoE-enabled interface is added to the entries of the VPDN group its
				// settings name; interfaces whose group is not found are left out.
				Firewall fwConfig = MainFrameController.currentDevice();

				FirewallInterface[] vpdnInterfaces = fwConfig.getInterfaces();

				for (int i = 0; i < vpdnInterfaces.length; i++) {
					if (!vpdnInterfaces[i].isPppoeEnabled()) continue;

					String name = vpdnInterfaces[i].getVpdnSettings().getGroupName();

					VpdnGroup grp = fwConfig.getVpdnConfig().findEntry(name);

					if (grp != null) {
						grp.getEntries().add(vpdnInterfaces[i]);
					}

				}
			}

			// Saved pages are cleared only in context mode when the active context is the
			// session's admin context.
			if (session.getSession() != null && MainFrameController.isContextMode() && 
					session.getSession().getAdminContextName() != null && 
					session.getSession().getAdminContextName().equals(mainWindow.getActiveContext())) 
				// redraw multi mode page when / context is loaded
				mainWindow.setSavedPages(null);
			
			if (loadSystemConfig) {
				// Same contract as the device load: false aborts run after the loader has shown
				// its own message.
				if (!loadSystemSettings(progressDialog))
					return;
			}

			// Feature 114 gates a device query that sets the deferred flag of the current
			// configuration from the jumbo-frame state.
			if (MainFrameController.currentDevice().isFeatureEnabled(114)) {
				updateJumboFrame(MainFrameController.currentDevice().getDatabase());
			}

			if (loadFirewallConfig) {
				// The license and the backup license are copied from the freshly loaded
				// configuration root into the system session, only when the admin context is the
				// one loaded.
				if (session.getSession() != null && session.getSession().getAdminContextName() != null
						&& session.getSession().getAdminContextName().equals(mainWindow.getActiveContext())) {
					session.getSession().setLicense(getDevice().getConfigRoot());
					session.getSession().setBackupLicense(getDevice().getConfigRoot());
				}
			}

			// With context type 1, names are re-sorted and, if the page shown is the node's
			// getCscPage, its selected node is shown again, unless a context switch is under way
			// outside context mode.
			if ((AsdmDeviceUtils.getContextType() == 1) && ((mainWindow.isContextSwitching() && MainFrameController.isContextMode()) 
					|| (!mainWindow.isContextSwitching()))) {
				mainWindow.sortContextNames();
				ContextConfigurationPanel ccpnl = mainWindow.getConfigPage();
				if (ccpnl.getSelectedComponent() == ccpnl.trendMicroNode.getCscPage()) {
					ccpnl.trendMicroNode.getCscPage().showNode(ccpnl.trendMicroNode.getCscPage().getSelectedNode());
				}
			}

			// Uses the same test as the show step above, so the dialog is hidden only when this
			// run showed it; step 14 is the last step number either loader reports.
			if ((loadFirewallConfig && loadType == 1) || loadSystemConfig) {
				progressDialog.setStep(14, 0);
				progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Cleared here because the dialog raised by the device load is about to be hidden.
				dialogShown = false;

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						progressDialog.setVisible(false);
						MainFrameController.getMainFrame().activateFrame(frame);
					}
				});
			}

			panels.getConfigurationPanel().flushChanges();

			// In system view the indicator follows the system session's messages and flag;
			// otherwise it is set only when the device has messages and transport is not enabled.
			if (mainWindow.isSystemView()) {
				if ((session.getSession().messages != null) && (session.getSession().messages.size() > 0)
						&& !session.getSession().flagged) {
					setHomeEnabled(true);

				} else {
					setHomeEnabled(false);
				}
			} else if (getDevice() != null && getDevice().messages != null && 
					getDevice().messages.size() > 0 && !getDevice().transportEnabled) {
				setHomeEnabled(true);
			} else {
				setHomeEnabled(false);
			}
			// transportEnabled is set by a code-2 failure in loadDeviceConfig; the user is then
			// sent to Home instead of taking the normal completion path.
			if (getDevice() != null && getDevice().transportEnabled) {
				mainWindow.setContextBusy(false);

				if (mainWindow.isStartedWithWizard()) {
					mainWindow.setNavigationBusy(false);
					mainWindow.switchContext("Home");
					mainWindow.getMenuBar().setRefreshEnabled(false);
				} else

					mainWindow.switchContext("Home");
			} else {
				if(mainWindow.isNavigationBusy())
				{
					mainWindow.setNavigationBusy(false);
				}

				mainWindow.setContextBusy(true);

				MainFrameController.getMainFrame().getWorkspace().setEnabled(true);

				if (panels.getActiveContext().equals("Configuration")) //$NON-NLS-1$
					panels.getConfigurationPanel().updateNavigationState();

				mainWindow.updateTitle();

				// The pending-refresh flag is cleared here, and listeners get "Reload" for a
				// refresh but null for a first load.
				if (mainWindow.isRefreshPending()) {
					StatusBar.setStatusMessage("Device configuration refreshed successfully."); //$NON-NLS-1$
					mainWindow.setRefreshPending(false);

					ApplicationAdapter.getInstance(session).fireChange("Reload"); //$NON-NLS-1$

				} else {
					StatusBar.setStatusMessage("Device configuration loaded successfully."); //$NON-NLS-1$

					ApplicationAdapter.getInstance(session).fireChange(null);
				}
			}

			mainWindow.setBusyState(false);

			// The snapshot is taken only after every loader and view update has finished.
			mainWindow.initConfigSnapshot();
			
			// Feature 207 gates a warning that is shown when the metric registry's last update
			// value exceeds the device's throughput value.
			if ((MainFrameController.currentDevice() != null) 
					&& (MainFrameController.currentDevice().isFeatureEnabled(207)) 
					&& (MetricRegistry.getLastUpdate() > MainFrameController.currentDevice().getThroughput())) {
				MemoryWarningDialog mwd = new MemoryWarningDialog();
				mwd.showWarning(MainFrameController.getMainFrame());
			}
		} catch (Exception e) {
			// Exceptions are only printed; the finally block still restores the menus and the
			// dialog.
			e.printStackTrace();

		} finally {
			/*
			 * Reset Busystate
			 */
			setBusy(true);

			/*
			 * Clear the save flag after config task completed.
			 */

			mainWindow.clearConfigBusy();
			// Panels are enabled again and the listener is removed, so a later close of the shared
			// dialog does not reach this finished thread.
			panels.getConfigurationPanel().setEnabled(true);
			progressDialog.removeWindowListener(this);
			// A wait dialog a view switch showed while the load ran goes with the load.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					progressDialog.setVisible(false);
				}
			});

			// The flag is cleared before the wizard starts, so the wizard runs only once.
			if (PdmApplet.shouldRunStartupWizard()) {
				PdmApplet.clearStartupWizardFlag();
				mainWindow.getMenuBar().invokeStartupWizard();				
			}
			if (PdmApplet.shouldRunCertWizard()) {
				DeviceContext.refreshPrivilege();
				
				// The certificate wizard needs privilege 15; at a lower level its flag stays set
				// for a later load.
				if (MessageDialogs.checkPrivilegeLevel(15, false)) {
					PdmApplet.clearCertWizardFlag();
					mainWindow.getMenuBar().invokeCertWizard();
				}
			}
		}

		// Reached only when run did not return early after a failed loader; a caught exception
		// still gets here.
		if (loadSystemConfig)
			ApplicationAdapter.getInstance(session).fireChange("Reload");

		// The call-home prompt needs feature 214, single-context mode or an admin user, privilege
		// 15, a restricted model and a positive sequence counter.
		if (	(MainFrameController.currentDevice() != null) &&
				MainFrameController.currentDevice().isFeatureEnabled(214) &&
				(MainFrameController.isSingleContextMode() || (!MainFrameController.isSingleContextMode() && DeviceContext.getAdminUserName().equalsIgnoreCase("admin"))) &&
				(DeviceContext.getPrivilegeLevel()==15) &&
				(MainFrameController.getInstance2().getConfigModel().isRestricted()) &&
				(CallHomeConfig.sequenceCounter>0))
		{
			// In single-context mode this reads anonymous reporting from the running config;
			// otherwise it reads the system session's settings and also requires
			// CallHomeConfig.enabled to be false.
			boolean callhomeDisabled = 
				(MainFrameController.isSingleContextMode()) ? 
					(!MainFrameController.currentDevice().getRunningConfig().getCallHomeConfig().getAnonymousReporting().getBooleanValue()) : 
					(!MainFrameController.getInstance2().getConfigModel().getSession().getCallHomeSettings().getAnonymousReporting().getBooleanValue()) && (!CallHomeConfig.enabled);

			// The dialog opens on its own thread when the counter is exactly 3 or when more than
			// 7*24*60*60 = 604800 has passed since the last update, one week if the base time
			// counts seconds.
			if (callhomeDisabled &&
				(CallHomeConfig.sequenceCounter==3 || (MetricRegistry.getBaseTime()-CallHomeConfig.lastUpdateTime > 7*24*60*60L))
				)
			{
				(new Thread(new StartupTask())).start();
			}
		}
		// The preference is rewritten by warnLicenseExpiration, so ticking "do not show" there
		// stops the warning at later loads.
		if (UserPreferences.getBoolean("warn_license_expiration_enabled"))
			warnLicenseExpiration();
	}

/**
 * Runs the call-home dialog away from this loader thread so the rest of run is not held up.
 */
static final class StartupTask implements Runnable{
	@Override
	public void run() {
        new SmartCallHomeDialog().showDialog(MainFrameController.getMainFrame());
	}
}
	/**
	 * Sends one show command and reads lines until one decides: a blank line, end of output or an
	 * error line returns with the flag unchanged, the "currently enabled" line sets it to true and
	 * the "not currently enabled" line sets it to false. Other lines are skipped.
	 */
	private void updateJumboFrame(Session session2) {
		ExecReader reader = null;

		DeviceConfig c = mainWindow.getCurrentConfig();
		try {
			reader = session2.sendCommand("show jumbo-frame reservation");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		while (true) {
			String line = null;
			try {
				line = reader.readLine();
			} catch (IOException e) {
				return;
			}
			if (line == null || "".equals(line) || line.startsWith("ERROR:") || line.startsWith("Command not valid")) {
				return;
			} else if (line.equals("jumbo-frame support is currently enabled")) {
				c.setDeferred(true);
				return;
			} else if (line.equals("jumbo-frame support is not currently enabled")) {
				c.setDeferred(false);
				return;
			}
		}
	}
	
	/**
	 * Warns the user about expiring licenses.
	 */
	private void warnLicenseExpiration() {
		// Collects the features that expire within the preferred number of days; a null or empty
		// list shows nothing.
		LicenseInfo license = MainFrameController.currentDevice().getConfigRoot();
		
		int daysExpire = UserPreferences.getInt("warn_license_expiration_duration");
		List<LicenseInfo.LicenseFeature> features = license.getFeaturesUpTo(daysExpire);
		
		if (features == null || features.isEmpty()) {
			return;
		}
		
		String summary = "The following licenses will expire within %d days:";
		// With a duration of 30 and two features, the summary reads "within 30 days" and the
		// details hold two "- " lines; trim drops the final newline.
		summary = String.format(summary, daysExpire);
		
		StringBuilder details = new StringBuilder();
		for (LicenseInfo.LicenseFeature feature : features) {
			String text = "- %s\n";
			text = String.format(text, feature.describe());
			details.append(text);
		}

		ConfirmDialog dialog = ConfirmDialog.showPanelDialogWithLevel(
				null,
				"License Expiration Alert", 
				summary, 
				details.toString().trim(),
				JOptionPane.INFORMATION_MESSAGE,
				"OK",
				null,
				true,
				"Do not show this message again (See 'Tools > Preferences' for more options...)");
		
		dialog.showAndGetResult();
		// The preference stores the inverse of the checkbox, so ticking it disables the warning
		// that run checks.
		UserPreferences.setBoolean("warn_license_expiration_enabled", !dialog.isDontShowAgainSelected());
	}
	
	/**
	 * Warns the user that the ASAv license state is not compliant.
	 */
	private void warnAsavLicenseState() {
		// Only the states equal to COMPLIANCE_STATES[1] or [2] produce a message; any other state,
		// or a disabled preference, shows nothing. loadDeviceConfig calls this on each pass.
		String asavLicenseState = MainFrameController.currentDevice().getConfigRoot().getAsavPlatformState();
		
		if (UserPreferences.getBoolean("warn_ASAv_license_state") 
				&& asavLicenseState != null) {
			
			String message = null;
			if (asavLicenseState.equals(LicenseInfo.COMPLIANCE_STATES[1])) {
				message = "There is no active ASAv platform license installed. " +
						"The ASAv is running in degraded mode. " +
						"Through-the-box firewall traffic will be rate limited to 100 Kbps and a connection limit of 100 connections will be imposed.";
			} else if (asavLicenseState.equals(LicenseInfo.COMPLIANCE_STATES[2])) {
				message = "An active ASAv license platform is installed and has not expired.  However, one of the VM processor resource usage measurements exceeds the value allowed by the installed license for the permitted amount of time.";
			}
			if (message != null) {
				ConfirmDialog dialog = ConfirmDialog.showPanelDialog(
						null,
						"ASAv license state: "+asavLicenseState, 
						message, 
						JOptionPane.INFORMATION_MESSAGE,
						"OK",
						null,
						true);
				
				dialog.showAndGetResult();
				// As with the expiration warning, the tick box turns this preference off.
				UserPreferences.setBoolean("warn_ASAv_license_state", !dialog.isDontShowAgainSelected());
			}
		}
	}
	
	/**
	 * Sets the home enabled.
	 * 
	 * @param enabled
	 *            the new home enabled
	 */
	private void setHomeEnabled(boolean enabled) {
		// The menu and the status bar receive the same flag, so the two indicators stay in step.
		mainWindow.getMenuBar().setIgnoredCommandsEnabled(enabled);
		StatusBar.setCommandsIgnored(enabled);
	}

	/**
	 * Sets the busy.
	 * 
	 * @param bool
	 *            the new busy
	 */
	private void setBusy(boolean bool) {
		// true enables the configuration actions and false disables them, which is the reverse of
		// what the name suggests.
		mainWindow.getMenuBar().setConfigActionsEnabled(bool);
	}

	/**
	 * Discards the pending changes of the kept firewall, builds a new Firewall model unless the
	 * cache is reused, tags its counters with the client id and the mode, and loads the
	 * configuration with the privilege-dependent loader. It then updates the panels on the event
	 * thread, and on fresh loads it detects the platform and reads the running config. Failure
	 * codes 0, 3, 5 and 6 restore the old model and return false; codes 1, 2 and 4 are reported
	 * and the load continues to commit and return true.
	 */
	private boolean loadDeviceConfig(StatusDialog progressDialog) {
		int step = 0;
		boolean pageReload = false;
		configLoading = true;
		dialogShown = true;
		do {

			// The kept firewall is the one whose pending changes are discarded now and restored
			// and committed again if loading fails.
			if (MainFrameController.getConfigFirewall() == null) {
				MainFrameController.setConfigFirewall(getDevice());
			}

			if (MainFrameController.getConfigFirewall() != null) {
				MainFrameController.getConfigFirewall().discardChanges();
				// Loading the config from the device cancels all pending
				// changes.
				mainWindow.setPendingChanges(MainFrameController.getConfigFirewall().getPendingChanges());
			}

			Firewall initialDeviceConfig = null;

			// Same test as in run: a pending refresh, a first load or a pending cache clean all
			// force a fresh model.
			if (mainWindow.isRefreshPending() || (!mainWindow.isLoaded()) || mainWindow.isCacheCleanPending()) {
				initialDeviceConfig = null;
			} else {
				initialDeviceConfig = getDevice();
			}

			if (initialDeviceConfig == null) {

				// set context based on selection from context tree panel
				if (MainFrameController.isContextMode()) {
					// In context mode the kept firewall's settings are reused if its context
					// matches the active one. Otherwise a named non-admin context gets settings
					// derived for it, and anything else falls back to the parent session, or to
					// the current settings when there is none.
					if (MainFrameController.getConfigFirewall() != null && 
							MainFrameController.getConfigFirewall().getCounterSet().getContextName() != null && 
							MainFrameController.getConfigFirewall().getCounterSet().getContextName().equals(mainWindow.getActiveContext()))
						mainWindow.setConnectionSettings(MainFrameController.getConfigFirewall().getDatabase());
					else {
						if (mainWindow.getActiveContext() != null && 
								mainWindow.getActiveContext().length()!=0 &&
							(session.getSession()==null || 
							!mainWindow.getActiveContext().equals(session.getSession().getAdminContextName())))
							mainWindow.setConnectionSettings
								(mainWindow.getConnectionSettings().forContext(mainWindow.getActiveContext()));
						else 
							mainWindow.setConnectionSettings
								(mainWindow.getConnectionSettings().getParentSession()==null ? 
								 mainWindow.getConnectionSettings() : 
								 mainWindow.getConnectionSettings().getParentSession());
					}
				}
				Firewall fwConfig = new Firewall(
						mainWindow.getDeviceSession(),
						mainWindow.getConnectionSettings(), mainWindow);

				// Model id 0 means the device model was not recognised; a dialog is shown and the
				// applet exit is requested.
				if (fwConfig.getModelId() == 0) {

					 StandardDialog2.showDialog(DeviceContext.getAppletFrame(), "Unrecognized Model", "ASDM did not recognize device model " + fwConfig.getModel() + ".", 2);

					PdmApplet.getInstance().exitApplet();

				}
				mainWindow.setFirewallSettings(fwConfig);
				// The model is registered with the controller before its components are
				// initialised.
				fwConfig.initComponents();

				mainWindow.resetStartupState();

				if (MainFrameController.getConfigFirewall() != null) {
					// The reload need is taken from the previous model and applied to the new
					// device when changes are committed below.
					pageReload = MainFrameController.getConfigFirewall().isPageReloadNeeded();

				}

				if (PdmApplet.getInstance() != null) {
					PdmApplet.getInstance().refreshDeviceView();
				}

			} else {

				// On the cached path only the connection settings are taken back from the cached
				// device's session.
				mainWindow.setConnectionSettings(initialDeviceConfig.getDatabase());
			}

			warnAsavLicenseState();

			// The mode stored on the counter set is 2 in context mode and 1 otherwise, next to the
			// client id as handle.
			int mode = MainFrameController.isContextMode() ? 2 : 1;

			getDevice().getCounterSet().setHandle(DeviceContext.getClientId());

			getDevice().getCounterSet().setState(mode);

			if (mainWindow.isContextSwitching()) {
				getDevice().setMultiContext(true);
			}

			if (MainFrameController.isContextMode()) {
				// A null or empty active context falls back to "admin".
				String ctx = (mainWindow.getActiveContext() == null || mainWindow.getActiveContext().length() == 0) ?
						"admin" : mainWindow.getActiveContext();
				
				getDevice().getCounterSet().setContextName(ctx);
			}

			getDevice().setStandbyState(mainWindow.isStandbyUnit());

			// Run on the event thread after the data is loaded. Monitoring comes before Home, the
			// configuration pages are loaded on either branch, and the loaded flag is set only
			// afterwards.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					mainWindow.setConnectionSettings(mainWindow.getConnectionSettings());
					if (updateViews) {
						// Monitoring registers the metrics (MetricRegistry) that Home's graphs look up.
						if (!mainWindow.isLiteMode()) {
							progressDialog.setStep(5, 0);
							panels.getMonitoringPanel().loadMonitor(getDevice(), false);
							mainWindow.getSyslogMonitor().setDevice(getDevice());
							mainWindow.restoreContextView();
							/*
							 * For Backup and Restore Wizard
							 */
							mainWindow.getMenuBar().setBackupRestoreEnabled(getDevice().isFeatureEnabled(169) &&
									getDevice().isFeatureEnabled(172));

							mainWindow.setMonitoringReady(true);
						} else {
							progressDialog.setStep(6, 0);
							panels.getMonitoringPanel().refreshData(getDevice());
						}
						// When the home view is active and the window is not monitor-only, home
						// data is refreshed and the pages are fully loaded; otherwise home data is
						// applied and pages load according to the preload setting.
						if (mainWindow.isHomeViewActive() && (!mainWindow.isMonitorOnly())) {
							progressDialog.setStep(4, 0);
							mainWindow.getNavigator().getHomePanel().refreshData(getDevice());
							panels.getConfigurationPanel().getFirewallNode().load(getDevice(), true);
							if (AsdmDeviceUtils.getContextType() == 1) {
								TrendMicroManager.getInstance(session).reconnectIfNeeded();
							}
						} else {
							progressDialog.setStep(3, 0);
							mainWindow.getNavigator().getHomePanel().applyData(getDevice());
							panels.getConfigurationPanel().getFirewallNode().validate();
							panels.getConfigurationPanel().getFirewallNode().load(getDevice(), mainWindow.isPreloadPages());
							panels.getConfigurationPanel().getFirewallNode().refresh();

						}
						// Either way the configuration pages are loaded now (isUiReady).
						mainWindow.setPagesLoaded(true);

						InterfaceRegistry.reset();
						mainWindow.updateTitle();
					
						// When the user is not on the configuration view, the panels, busy state
						// and menu actions are released here instead of at the end of run; the
						// dialog is hidden early only without preload or a pending startup wizard.
						if (!panels.getActiveContext().equals("Configuration")) {

							if (!mainWindow.isPreloadPages()
									&& !PdmApplet.shouldRunStartupWizard()) {
								progressDialog.setCursor(Cursor
										.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

								progressDialog.setVisible(false);
							}

							panels.getConfigurationPanel().setEnabled(true);

							mainWindow.setBusyState(false);

							setBusy(true);

						}

					}
				}
			};

			try {
				try {

					// set mode
					progressDialog.setStep(2, 0);

					// A new loader is built for every load from the current connection settings
					// and device.
					configurator = new ConfigLoader(mainWindow
							.getConnectionSettings(), mainWindow.getCurrentDevice());

					int code = DeviceContext.getPrivilegeLevel();

					// The privilege level goes through setDeviceMode, which replaces it with 15
					// when the loader cannot determine it.
					setDeviceMode(code);

					MainFrameController.pollIntervalSeconds = session.getPollInterval();

					// The poll interval now holds that privilege value: at level 3 the startup and
					// running configs are loaded separately and then finished, while at 15
					// configurator.load does it in one call.
					if (session.getPollInterval() < 5) {

						getDevice().version = mainWindow.getDeviceSession().getVersion();

						ConfigLoader.loadStartup(mainWindow.getConnectionSettings(), getDevice());

						ConfigLoader.loadRunning(mainWindow.getConnectionSettings(), getDevice());

						configurator.finishLoad();

					} else {

						configurator.load(getDevice());

					}
					// Clears the modified state so that freshly loaded data does not count as user
					// changes.
					getDevice().resetModified();

					// Waits for the panel updates; any failure there becomes a code-0
					// ConfigException below.
					SwingUtilities.invokeAndWait(runnable);

				} catch (InvocationTargetException e) {
					e.printStackTrace();
					// Interruption, I/O failure and event-thread failure all map to code 0 with
					// the no-response message, which the handler below treats as fatal.
					throw new ConfigException(0,
							ValidationMessages.managementNoResponseWarning, null);

				} catch (InterruptedException e) {

					throw new ConfigException(0,
							ValidationMessages.managementNoResponseWarning, null);

				} catch (IOException e) {

					throw new ConfigException(0, ValidationMessages.managementNoResponseWarning, null);

				} catch (ConfigException ce) {

					ce.printStackTrace();

					throw ce;
				}

				try {

					// Platform detection, reading the running config and disconnecting happen only
					// on a fresh load.
					if (initialDeviceConfig == null) {

						progressDialog.setStep(7, 0);
						configurator.detectPlatform();

						StatusBar.setDeviceInfo(configurator.getDeviceType(),
								configurator.getDeviceVersion());

						progressDialog.setStep(8, 0);

						configurator.loadRunningConfig(getDevice());
						
						configurator.disconnect();
						
						extractModelDefinitions();

						// The username prefill is loaded only with feature 156 and a poll interval
						// other than 3; parse failures are logged and the load goes on.
						if (MainFrameController.currentDevice().isFeatureEnabled(156) &&
						    (session.getPollInterval() != 3)) {
							try{
								UsernamePrefillLoader.getInstance().load();
							} catch (Exception e) {
								DeviceContext.log("Unable to parse username from certifcate XML file" +
										"Exception " + e, 2);
								e.printStackTrace();
							}
						}
							
					}

				} catch (SocketException e) {

					// SocketException is caught before IOException because it is a subclass; it
					// keeps its own message under code 6.
					throw new ConfigException(6,
							e.getMessage(), null);

				} catch (IOException e) {

					throw new ConfigException(0,
							ValidationMessages.managementNoResponseWarning, null);

				}

			} catch (ConfigException e) {

				String message = "";

				// Codes 0, 3, 5 and 6 restore the kept firewall, commit its changes, reset the
				// dialog, panels and menus, show the message and return false.
				switch (e.getCode()) {

				case 0:
				case 3:
				case 5:
				case 6: {

					if (MainFrameController.getConfigFirewall() != null) {

						mainWindow.setFirewallSettings(MainFrameController.getConfigFirewall());

						MainFrameController.getConfigFirewall().commitChanges();
					}

					progressDialog.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					progressDialog.setVisible(false);

					mainWindow.clearConfigBusy();

					panels.getConfigurationPanel().setEnabled(true);

					mainWindow.setBusyState(false);

					setBusy(true);

					StatusBar.setStatusMessage(e.getMessage());

					// Only a code-0 failure during a first load, with no refresh pending, disables
					// the workspace and offers to exit.
					if (e.getCode() == 0 && !mainWindow.isRefreshPending() && configLoading) {

						String errorMsg = "ASDM was unable to load the firewall's configuration. Please check connectivity to the device or try again later.";
						boolean exit = false;

						MainFrameController.getMainFrame().getWorkspace().setEnabled(false);

						if (FrameDialog.showOptionDialog(DeviceContext.getAppletFrame(), "Information", errorMsg, 2,
								"Exit ASDM", null, null, null, null) == FrameDialog.RESULT_OK) {
							exit = true;
						}
						if (exit) {
							PdmApplet.getInstance().exitApplet();

						} 
					}
					
					StandardDialog2.showMessage(mainWindow, e.getMessage(), 2);
					// Cleared before returning; the finally block below still runs.
					configLoading = false;
					return false;
				}

				// Code 1 with subcodes 1 to 4 shows the unsupported-command dialog; any code-1
				// failure still lets the load finish and return true.
				case 1:

					switch (e.getSubcode()) {
					case 1:
					case 2:
					case 3:
					case 4:

						message += e.getMessage();
						
						StatusBar.setStatusMessage("");

						StatusBar.setStatusMessage("Unsupported command found.");

						FrameDialog.showOptionDialog(DeviceContext.getParentFrame(),
								"Unsupported Command Found", 
								message, 
								JOptionPane.INFORMATION_MESSAGE,
								"OK", null, "Help", null, "unsup_cmd");

						break;

					default:

						break;
					}
					break;

				case 2: {
					// The transport flag set here is what run checks to route the user to Home.
					getDevice().setTransport(true, e);
					mainWindow.setContextBusy(false);
					break;
				}
				// Code 4 reports that the configuration cannot be retrieved now and suggests a
				// refresh; the load then continues.
				case 4:

					PdmApplet.showError(
							"Unable to retrieve device configuration at this time.  Please click the Refresh button after some time.",
							e);

					StatusBar
							.setStatusMessage("Unable to retrieve device configuration at this time.");

					break;

				default:

					break;

				}

			} finally {

				// On fresh loads with feature 103 and a poll interval other than 3, the DAP file
				// is refreshed when an applet frame exists or the web launch host is not
				// localhost; read errors are ignored.
				if (initialDeviceConfig == null) {

					if(MainFrameController.currentDevice().isFeatureEnabled(103) &&
							(session.getPollInterval() != 3) &&
							(DeviceContext.getAppletFrame() != null ||
							(DeviceContext.isWebLaunch() && !DeviceContext.getHost().equals("localhost")))) {
						DapSelectionManager.getInstance(session).refreshDapFile(false);
						try {
							MainFrameController.currentDevice().getDapSettings()
									.readFrom(mainWindow.getConnectionSettings());
						} catch (IOException e) {
						} catch (JDOMException e) {							
						}
					}
					
					// The active component registry is reset after every fresh load, whether it
					// succeeded or failed.
					ComponentRegistry.getActive().reset();
				}

			}

			// Cleared so that the next load keeps whichever device is current at that time.
			MainFrameController.setConfigFirewall(null);

			if (initialDeviceConfig == null)
				progressDialog.setStep(9, 0);

			if (step == 0) {

				// Applies the reload need taken from the previous model and commits the loaded
				// state as the new baseline.
				getDevice().setPageReload(pageReload);
				getDevice().commitChanges();

				// Runs on the event thread: views are refreshed first, then the configuration
				// panel content is updated unless the poll interval is 3.
				Runnable updateRunnable = new Runnable() {
					@Override
					public void run() {
						mainWindow.refreshViews();

						progressDialog.setStep(10, 0);

						if (session.getPollInterval() != 3){

							panels.getConfigurationPanel().updateContent(getDevice(), null,
									mainWindow.isMonitorOnly());	

						}

					}
				};

				try {

					SwingUtilities.invokeAndWait(updateRunnable);

				} catch (InvocationTargetException e) {

					e.printStackTrace();

				} catch (InterruptedException e) {

					e.printStackTrace();

				}
				// Cleared before reporting success so that isConfigLoading turns false.
				configLoading = false;
				return true;
			}

		} while (step != -2);

		/*
		 * Reset the busy state here
		 */
		progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		progressDialog.setVisible(false);

		panels.getConfigurationPanel().setEnabled(true);

		mainWindow.setBusyState(false);
		
		mainWindow.exitApplication();

		setBusy(true);
		configLoading = false;
		return false;
	}

	/**
	 * Load system settings.
	 * 
	 * @param progressDialog
	 *            the progress dialog
	 * 
	 * @return true, if successful
	 */
	private boolean loadSystemSettings(StatusDialog progressDialog) {

		int step = 0;
		// The previous system session is kept so that it can be restored on failure and its
		// license carried into the new session.
		SystemConfig tempSystemConfig = session.getSession();

		// The context settings switch to the system session of the current connection before the
		// new SystemConfig is built on them.
		mainWindow.setContextSettings(mainWindow.getConnectionSettings().getSystemSession());

		session.setSession(new SystemConfig(mainWindow.getContextSettings()));

		session.getSession().getSettings().setHost(DeviceContext.getClientId());

		// State 3 is set here and again in the event-thread step just before the session's changes
		// are committed.
		session.getSession().getSettings().setFirewallState(3);

		// The license is carried over only when a previous session existed, and the license
		// summary is then reloaded through the new settings.
		if (tempSystemConfig != null) {
			session.getSession()
					.setLicense(tempSystemConfig.getConfigRoot());

			session.getSession().getConfigRoot().getPlatform().loadLicenseSummary(
					mainWindow.getContextSettings());
		}

		try {
			try {

				progressDialog.setStep(11, 0);
				// Reuses the device loader when loadDeviceConfig ran first; initialize then points
				// it at the system session.
				if (configurator == null) {

					configurator = new ConfigLoader(mainWindow.getContextSettings(), mainWindow.getCurrentDevice());

				}

				configurator.initialize(mainWindow.getContextSettings(), session.getSession());

				progressDialog.setStep(12, 0);

				// Config lines are processed first, then the ACL partition and the context details
				// are read, each step needing the earlier ones.
				configurator.processConfigLines();

				configurator.loadAclPartition();

				configurator.loadContextDetails();

			} catch (SocketException e) {

				// Same mapping as the device load: a socket failure becomes code 6 with its
				// message, and other I/O becomes code 0.
				throw new ConfigException(6, e.getMessage(), null);

			} catch (IOException e) {

				throw new ConfigException(0, ValidationMessages.managementNoResponseWarning, null);

			}
		} catch (ConfigException e) {

			switch (e.getCode()) {

			// Codes 0, 5 and 6 put back the previous session, if any, show the message and return
			// false; unlike the device load there is no exit offer.
			case 0:
			case 5:
			case 6: {
				if (tempSystemConfig != null) {
					session.setSession(tempSystemConfig);
				}
				progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				StatusBar.setStatusMessage(e.getMessage());

				StandardDialog2.showMessage(mainWindow, e.getMessage(), 2);

				return false;
			}

			// Code 2 only clears the context busy state, and the load goes on to the panel
			// updates.
			case 2:

				mainWindow.setContextBusy(false);

				break;

			case 4:

				PdmApplet.showError("Unable to retrieve device configuration at this time.  Please click the Refresh button after some time.", e);

				StatusBar.setStatusMessage("Unable to retrieve device configuration at this time.");

				break;

			default:
				break;
			}
		} finally {

			// The fallback registry is reset on every outcome, including the early return above.
			ComponentRegistry.getFallback().reset();
		}

		if (step == 0) {
			final StatusDialog dialog = progressDialog;
			// Runs on the event thread: commits the new session and rebuilds the system tabs
			// unless the poll interval is 3, then refreshes monitoring and restores the system
			// view.
			Runnable updateRunnable = new Runnable() {

				@Override
				public void run() {

					dialog.setStep(13, 0);

					if (session.getSession() != null) {
						session.getSession().getSettings().setFirewallState(3);

						session.getSession().commitChanges();

					}

					SystemConfigurationPanel systemConfig = panels.getSystemConfigurationPanel();

					if (systemConfig != null) {
						if (session.getPollInterval() != 3){

							systemConfig.rebuildTabs(mainWindow.isMonitorOnly());

						}
					}

					panels.getSystemMonitoringPanel().refreshPanels(mainWindow.isMonitorOnly());

					mainWindow.restoreSystemView();

				// The workspace is validated after the tabs are rebuilt so that its layout picks
				// up the new components.
				MainFrameController.getMainFrame().getWorkspace().validate();
				}

			};

			try {

				SwingUtilities.invokeAndWait(updateRunnable);

			} catch (InvocationTargetException e) {

				e.printStackTrace();

			} catch (InterruptedException e) {

				e.printStackTrace();

			}

		}
		return true;
	}
	
	private Firewall getDevice() {
		// Asks the controller every time instead of caching, so calls made after a new model is
		// registered see the controller's current device.
		return mainWindow.getCurrentDevice();
	}
	
	/**
	 * Checks if is config loading.
	 * 
	 * @return true, if is config loading
	 */
	public static boolean isConfigLoading() {
		return configLoading;
	}
	
	public boolean isDialogShown() {
		// An instance getter for the static flag, so every instance reports the same value.
		return dialogShown;
	}
	
	/**
	 * Stores the level on the session and the application; falls back to 15
	 * when the loader cannot determine it.
	 * 
	 * @param pollInt
	 *            the level reported for the current user
	 */
	private void setDeviceMode(int pollInt) {

		// An unknown privilege becomes 15 and leaves the read-only flag as it is; a known 5 makes
		// dialogs read-only and any other known level makes them writable. For example, a known 5
		// is stored, and then 5 < 5 fails, so configurator.load is used.
		if (!configurator.isPrivilegeKnown()) {

			pollInt = 15;

		} else if (pollInt == 5) {

			ConfirmDialog.setReadOnly(true);

		} else {

			ConfirmDialog.setReadOnly(false);
		}

		// The level is stored both on the session and on the controller, where the loaders read it
		// back as the poll interval.
		session.setPollInterval(pollInt);

		MainFrameController.pollIntervalSeconds = pollInt;

	}
	
	/**
	 * With feature 166, the model-definition archive is copied from the device into the home data
	 * directory and unpacked there. Two named libraries are put first, then the other entries in
	 * archive order, and the list is loaded into the device.
	 */
	private void extractModelDefinitions() {
		if (!MainFrameController.currentDevice().isFeatureEnabled(166)) {
			return;
		}
		
		final String remoteFile = "ei2d_model_def"; //$NON-NLS-1$
		final String localFile = ClientEnvironment.getHomeDirectory()+"/data/"+remoteFile+".zip"; //$NON-NLS-1$ //$NON-NLS-2$
		ModelFileCopier mfc = new ModelFileCopier(remoteFile,localFile);
		Vector<String> files = new Vector<String>();
		
		if (mfc.copyToLocal()) {

			BufferedOutputStream dest = null;
	        ZipInputStream zin = null;
	        
	        try {
	        	Vector<String> entries = new Vector<String>();
	        	int BUFFER = 1000;		
	        	zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(localFile)));
            	ZipEntry entry;
				while((entry = zin.getNextEntry()) != null) {
					byte[] data = new byte[BUFFER];					
					String fullName = ClientEnvironment.getHomeDirectory()+"/data/"+entry.getName(); //$NON-NLS-1$
					// Entries whose resolved path leaves the data directory, such as names
					// containing "../", are skipped and not written.
					if (!isInsideDirectory(ClientEnvironment.getHomeDirectory()+"/data/", fullName)) { //$NON-NLS-1$
						continue;
					}
					entries.add(entry.getName());
					// Each entry overwrites any existing file of the same name in the data
					// directory.
					dest = new BufferedOutputStream(new FileOutputStream(fullName), BUFFER);
	                int count;	       
					while ((count = zin.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}					
					dest.flush();
					dest.close();				
				}
	            String sensorCore = "libcore.ei2d"; //$NON-NLS-1$
	            // The list order is core library first, then security library, then every other
	            // entry as it appeared in the archive.
	            if (entries.contains(sensorCore)) {
	                files.add(sensorCore);
	                entries.remove(sensorCore);
	            }
	            
	            String sensorSecurity = "libsecurity.ei2d"; //$NON-NLS-1$
	            if (entries.contains(sensorSecurity)) {
		            files.add(sensorSecurity);
		            entries.remove(sensorSecurity);
	            }
	            
	            for (String file : entries) {
					files.add(file);
				}
				
	            // The device's config document owns its model reader, so the model needs no separate
	            // registration before the files are read into it.
	            getDevice().loadCertFiles(files);
	            
	            // When the audit trail has no device config, a minimal System document with an
	            // empty SecurityService is loaded into the singleton's config document.
	            if (getDevice().getAuditTrail().getDeviceConfig() == null) { 
	            	String sysXmlData = "<System>\n <services>\n  <SecurityService>\n  </SecurityService>\n </services>\n</System>";
	            	byte[] data = sysXmlData.getBytes();
	            	ByteArrayInputStream is = new ByteArrayInputStream(data);
	            	Firewall.getInstance().getConfigDocument().load(is);	            	
	            }
				
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					zin.close();					
					dest.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	            
		}
		
		return;		
	}
	
	/**
	 * Canonical paths resolve ".." and links before comparing, and the separator is appended so
	 * that with a base of /home/data, /home/data2/x does not pass but /home/data/x does.
	 */
	private static boolean isInsideDirectory(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
	/**
	 * Copies one file from the device into a local path; the extraction runs only when the copy
	 * reports success.
	 */
	class ModelFileCopier {
		
		private String remoteName;
		private String localPath;
				
		public ModelFileCopier(String remoteName, String localName) {
			this.remoteName = remoteName;
			this.localPath = localName;
		}
	
		/**
		 * @return the file is correctly copied
		 */
		public boolean copyToLocal() {			
			boolean ret = true;
			FileOutputStream out = null;
			
			try {
				
				// Trims the name and drops its first colon before opening it on the device.
				String fileOnDevice = remoteName.trim().replaceFirst(":", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String localFile = localPath.trim();
				
				// In context mode the file is opened through the system session's database,
				// otherwise through the singleton Firewall's.
				ByteReadable reader = (MainFrameController.isContextMode() ? session.getSession().getDatabase() : Firewall.getInstance().getDatabase()).openFile(fileOnDevice);
				// The reader's response code is used as the byte count; with 40000 and full reads
				// the loop writes 16384, 16384 and then 7232 bytes.
				int size = reader.getResponseCode();
				byte[] data = new byte[16384];
				int total = 0;
				File file = new File(localFile);				
				out = new FileOutputStream(file);
				
				while (total < size) {
					int count = reader.readBytes(data,0,data.length);
					total += count;					
					out.write(data,0,count);					
				}	
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure returns false, so the archive is not unpacked.
				ret = false;
			} finally {
                // The output stream is closed on both success and failure; a close error is
                // ignored.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {                        
                    }
                }
            }      
			
			return ret;
		}
	}

}
