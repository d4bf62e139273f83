/*
 * Runs only the Startup Wizard from the browser. start binds CliContext to the applet, probes the
 * device, checks compatibility and builds a hidden main window. It then loads the running
 * configuration on the event thread and shows the wizard when fixup is disabled. Each early exit
 * unbinds CliContext by passing null to initFromApplet. stop reverses start: it disables browser
 * queries, unbinds CliContext and disposes the wizard and the window.
 */
package com.cisco.pdm;

import com.gui.awt.util.FrameUtils;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.cli.CommandException;
import com.cisco.pdm.cli.CommandLineParams;
import com.cisco.pdm.cli2.CommandFactory;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.wizard.StartupWizard;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.applet.Applet;

public class StartupWizApplet extends SgzApplet {
	/**
	 * Non-null only after start has shown the wizard; stop disposes it and clears it.
	 */
	StartupWizard startupDialog = null;
	AppContext mainWindow = null;
	/**
	 * Static, so all instances share it, and each start replaces it.
	 */
	private static DeviceProbe config;

	public void init() {
	}

	public void start(String[] args) {
		CliContext.initFromApplet(getApplet());
		CliContext.setBrowserQueryEnabled(true);

		// Passes null rather than start's args, so arguments given to start are not parsed here.
		CommandLineParams.parse((String[]) null);
		PDMImages.loadAllImages();
		try {
			// Unlike PDMApplet, which passes itself as the progress callback, no callback is given
			// here.
			config = new DeviceProbe(getApplet(), null);
		} catch (CommandException e) {
			PromptDialog.displayMessage(this, PDMApplet.exitMessage, 3);
			CliContext.initFromApplet((Applet) null);
			return;
		}

		// The check is skipped when FORCE_PARAM is present; on failure start returns without any
		// message.
		if (CommandLineParams.getParam(CommandLineParams.FORCE_PARAM) == null
			&& !config.checkCompatibility()) {
			CliContext.initFromApplet((Applet) null);
			return;
		}
		if (config.isFwsm()) {
			PromptDialog.displayMessage(this, "The Startup Wizard is not supported on the FWSM.", 3);
			CliContext.initFromApplet((Applet) null);
			return;
		}
		CommandFactory.setHandlerChain(false, config.isMultipleContext());
		mainWindow = new AppContext(getApplet(), "", false, 
			config.getPlatform(), config.isVirtualAdmin(), config.isMultipleContext(), 
			config.isTransparent(), FirewallUtils.getContextIndex());
		// The frame stays hidden but is still registered as the CliContext frame.
		mainWindow.getFrame().setVisible(false);
		CliContext.setFrame(mainWindow.getFrame());
		CliParams.invokeBrowser("clearLoadingMessage", (Object[])null);
		// Read the running configuration from the device. The wait pumps the event queue, so it
		// runs on the event thread, where the panels take the loaded device.
		try {
			// invokeAndWait blocks this thread until run finishes, so start must not be called on
			// the event thread. Any failure of the load reaches the catch below.
			java.awt.EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					mainWindow.startConfigLoad(false, 
						true, false, true, false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			PromptDialog.displayMessage(this, "The configuration could not be loaded from the device.", 3);
			CliContext.initFromApplet((Applet) null);
			return;
		}
		// The wizard appears only when the configuration just loaded has fixup disabled.
		if(!FirewallConfig.getCurrentFirewall().fixupEnabled) {
			// The dialog's parent is the frame found from the applet, not the hidden main window.
			startupDialog = new StartupWizard(FrameUtils.findFrame(getApplet()), true);
			startupDialog.setVisible(true);
		}
	}

	/**
	 * Either field may still be null if start exited early, hence the checks before each dispose.
	 */
	public void stop() {
		CliContext.setBrowserQueryEnabled(false);
		CliContext.initFromApplet((Applet) null);
		if (startupDialog != null) {
			startupDialog.dispose();
			startupDialog = null;
		}
		if (mainWindow != null) {
			mainWindow.dispose();
			mainWindow = null;
		}
	}
}
