package com.cisco.pdm;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.PreferencesHandler;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;
import com.cisco.pdm.gui.menu.MainMenuBar;
import com.cisco.pdm.resources.IconResources;

/**
 * {@link AboutHandler}, {@link PreferencesHandler} and {@link QuitHandler}
 * implementation for ASDM, forwarding the Mac OS X application menu actions
 * to {@link MainMenuBar}.
 */
public class MacOsAppHandler implements AboutHandler, PreferencesHandler,
		QuitHandler {

	private MainMenuBar menuBar;
	private static MacOsAppHandler instance;
	private static Application application;

	private MacOsAppHandler(MainMenuBar bar) {
		menuBar = bar;
	}

	public void handleAbout(AppEvent.AboutEvent event) {
		if (menuBar != null) {
			menuBar.showAbout();
		} else
			throw new IllegalStateException(
					"handleAbout: MainMenuBar instance detached from listener");

	}

	public void handlePreferences(AppEvent.PreferencesEvent event) {
		if (menuBar != null) {
			menuBar.openPreferences();
		} else
			throw new IllegalStateException(
					"handlePreferences: MainMenuBar instance detached from listener");
	}

	public void handleQuit(AppEvent.QuitEvent event, QuitResponse response) {
		if (menuBar != null) {
			menuBar.exit();
		} else
			throw new IllegalStateException(
					"handleQuit: MainMenuBar instance detached from listener");
	}

	public void handleQuitRequestWith(AppEvent.QuitEvent e,
			QuitResponse response) {
		handleQuit(e, response);
	}

	/**
	 * Register Mac OS X-specific application activity handlers for <b>About</b>,
	 * <b>Preferences...</b> and <b>Quit</b>
	 * 
	 * @param bar
	 *            {@link MainMenuBar} to which to attach (required)
	 */
	public static void registerMacOSXApplication(MainMenuBar bar) {

		if (application == null) {
			application = Application.getApplication();
		}

		if (instance == null) {
			instance = new MacOsAppHandler(bar);
		}

		// attach for About, Preferences and Quit events
		application.setAboutHandler(instance);
		application.setPreferencesHandler(instance);
		application.setQuitHandler(instance);
		application.setDockIconImage(IconResources.dockIcon);
	}

	public static void enablePrefs(boolean val) {
		if (application == null) {
			application = Application.getApplication();
		}
		application.setEnabledPreferencesMenu(val);
	}
}
