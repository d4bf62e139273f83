/*
 * Connects the macOS application menu's About, Preferences and Quit commands to the main menu
 * bar's own actions through the com.apple.eawt API. registerMacOSXApplication creates one shared
 * handler bound to a menu bar, installs it for all three events and sets the dock icon, while
 * enablePrefs switches the Preferences item on or off. Each handler throws IllegalStateException
 * when no menu bar is attached.
 */
package com.cisco.pdm;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.PreferencesHandler;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;
import com.cisco.pdm.docking.MainMenuBar;
import com.cisco.pdm.icon.ImageResources;

public class MacOsAppHandler implements
		AboutHandler,
		PreferencesHandler,
		QuitHandler {

	/**
	 * Created once: later registrations reuse it and keep the menu bar passed on the first call.
	 */
	private static MacOsAppHandler instance;
	/**
	 * Fetched lazily by whichever static method runs first, so enablePrefs also works before
	 * registration.
	 */
	private static Application application;
	private MainMenuBar menuBar;

	private MacOsAppHandler(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void handleAbout(AppEvent.AboutEvent ae) {
		if (null != menuBar) {
			menuBar.showAboutDialog();
		} else {
			throw new IllegalStateException("handleAbout: MainMenuBar instance detached from listener");
		}
	}

	public void handlePreferences(AppEvent.PreferencesEvent pe) {
		if (null != menuBar) {
			menuBar.showPreferences();
		} else {
			throw new IllegalStateException("handlePreferences: MainMenuBar instance detached from listener");
		}
	}

	/**
	 * Quitting is handed entirely to the menu bar's exitApp.
	 */
	public void handleQuit(AppEvent.QuitEvent qe, QuitResponse qr) {
		if (null != menuBar) {
			menuBar.exitApp();
		} else {
			throw new IllegalStateException("handleQuit: MainMenuBar instance detached from listener");
		}
	}

	public static void registerMacOSXApplication(MainMenuBar menuBar) {
		if (application == null) {
			application = Application.getApplication();
		}
		if (instance == null) {
			instance  = new MacOsAppHandler(menuBar);
		}
		application.setAboutHandler(instance);
		application.setPreferencesHandler(instance);
		application.setQuitHandler(instance);
		application.setDockIconImage(ImageResources.pdmOsxLogo32Image);
	}

	public static void enablePrefs(boolean enabled) {
		if (application == null) {
			application = Application.getApplication();
		}
		application.setEnabledPreferencesMenu(enabled);

	}

	/**
	 * Same quit path as handleQuit.
	 */
	@Override
	public void handleQuitRequestWith(AppEvent.QuitEvent qe, QuitResponse qr) {
		handleQuit(qe, qr);
	}

}
