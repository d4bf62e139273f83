/*
 * Finds a profile editor plugin archive inside a client image cached on the device, fetches it
 * from the device's base URL and builds its editor class by reflection so this settings page can
 * host it. validateInput and checkRequirements drive the flow: after a Java version check,
 * findAndLoadPlugin lists cached ids, sorts them into parallel id, version and OS vectors, probes
 * each candidate path with isReachable and passes the first reachable URL to loadPlugin. The image
 * vectors, the loaded flag, the editor version and the dialog guard are static, so every instance
 * shares them. A failure sets loadFailed, which stops the same error dialogs from showing again.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.pdm.ui.AbstractSettingsPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.support.DeviceContext;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

public class AnyConnectProfileLoader extends AbstractSettingsPage
{
	
	/**
	 * Null until loadPlugin succeeds; isChanged and checkRequirements both key off whether it is
	 * set.
	 */
	AnyConnectInterface profileEditor;
	/**
	 * Overwritten by every checkRequirements call, so the caller's flag decides whether failures
	 * pop up dialogs.
	 */
	boolean showDialogs = true;
	
	/**
	 * Once an editor exists, checkRequirements returns the negation of this flag instead of
	 * searching again.
	 */
	boolean loadFailed = false;
	/**
	 * Image version, not the plugin's own; set on success, or to the first sorted image version
	 * when no plugin file is reachable.
	 */
	String pluginVersion = "";
	String pluginOs = "Unknown";
	
	/**
	 * Count of cached ids from the last listing; stays -1 until findAndLoadPlugin first lists
	 * them.
	 */
	static int profileCount = -1;
	/**
	 * Version the plugin reports about itself, read by reflection in loadPlugin.
	 */
	static String editorVersion = "";
	
	static AnyConnectProfileLoader instance = null;

	/**
	 * Static, but findAndLoadPlugin only trusts it together with this instance's own
	 * profileEditor.
	 */
	static boolean pluginLoaded = false;
	/**
	 * Image id whose plugin was loaded, or -1 if none.
	 */
	int pluginIndex = -1;
	
	/**
	 * profileIds holds the raw cached ids; the next three are parallel, so index i of each
	 * describes the same image, filled together by sortAcVersions.
	 */
	static Vector<Integer> profileIds = new Vector<Integer>();
	static Vector<Integer> imageIds = new Vector<Integer>();
	static Vector<String> imageVersions = new Vector<String>();
	static Vector<String> imageOses = new Vector<String>();
	
	final static String PLUGIN_FILE = "anyconnectprof.sgz";
	
	final static String MSG_NO_EDITOR_PLUGIN =
		"There is no profile editor plugin in your AnyConnect client image on the device. Please go to\n"+
		"Network (Client) Access >AnyConnect Client Software and install the AnyConnect\n"+
		"Client Image version 2.5 or later and then try again.";

	final static String MSG_NO_IMAGES =
		"There are no AnyConnect images installed in the device.  Please go to\n"+
		"Network (Client) Access >>AnyConnect Client Software and add AnyConnect\n"+
		"Client Image version 2.5 or later and then try again.";

	final static String MSG_NOT_ADMIN =
		"Your ASDM user privilege level is not 'admin'. To make any config. change, the 'admin' privilege level (15) is required.\n"+
		"You can go to the ASDM tree menu Device Management-Users/AAA-User Accounts to see the user privilege level.";
	
	final static String MSG_OLD_IMAGE =
		"The AnyConnect image installed in the device is old.  It is recommended\n"+
		"to go to Network (Client) Access >AnyConnect Client Software and add the AnyConnect\n"+
		"Client Image version 3.0 or later.";

	final static String MSG_JAVA_VERSION =
		"Java Run time Edition 6 or later is required. Please go to the Java Web site\n"+
		"http://java.sun.com/javase/downloads/index.jsp to install it and then try again.";
	
	/**
	 * Shared guard that keeps a second error dialog from opening while one is up; set before each
	 * modal dialog and cleared after it returns.
	 */
	static boolean dialogShown  = false;
	
	public AnyConnectProfileLoader(ManagerApplet app)
	{
		super(app);
		instance = this;
	}
	
	public AnyConnectProfileLoader(ManagerApplet app, boolean showDialogs)
	{
		super(app);
		this.showDialogs = showDialogs;
		instance = this;
	}

	public static AnyConnectProfileLoader getInstance()
	{
		return instance;
	}
	
	public String getPluginVersion()
	{
		return pluginVersion;
	}
	
	public AnyConnectInterface getProfileEditor()
	{
		return profileEditor;
	}
	
	public void setProfileEditor(AnyConnectInterface editor)
	{
		this.profileEditor = editor;
	}
	
	/**
	 * When the user's privilege level is not 15 or the config model is read-only, the not-admin
	 * message replaces both the missing-plugin and missing-image messages.
	 */
	private String getErrorMessage(boolean pluginError)
	{
		String ret = pluginError? MSG_NO_EDITOR_PLUGIN: MSG_NO_IMAGES;
			
		if (MainFrameController.getInstance2().getDeviceSession().getPrivilegeLevel() != 15
				|| MainFrameController.getInstance2().getConfigModel().isReadOnly())
		{
			ret = MSG_NOT_ADMIN;
		}
		return ret;
	}
	
	@Override
	public boolean validateInput()
	{
		return checkRequirements(true);
	}
	
	/**
	 * Example: on Java 1.5 this shows a warning (if dialogs are enabled) and returns false without
	 * searching; on 1.6 with an editor already loaded it returns !loadFailed without reloading.
	 */
	public boolean checkRequirements(boolean showDialogs)
	{
		MainFrameController.getInstance2().showBusyCursor2("");
		this.showDialogs = showDialogs;
		if (DeviceContext.getJavaVersion()>=1.6f)
		{
			if (profileEditor == null)
			{
				return findAndLoadPlugin();
			}
			return !loadFailed;
		}
		else
		{
			if (showDialogs)
			{
				JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
						MSG_JAVA_VERSION,
						"JDK 1.6 Required", JOptionPane.WARNING_MESSAGE);
			}
		}
		return false;
	}

	@Override
	public boolean isChanged()
	{
		// The page counts as changed whenever an editor is present, whether or not anything was
		// edited.
		return profileEditor!=null;
	}
	
	/**
	 * Adds the archive to the applet context, then loads the editor class from it; returns true
	 * only when no exception escapes.
	 */
	private boolean loadPlugin(URL url, String ver)
	{
		try {
			SgzApplet.getSgzAppletContext(this).loadDynArchive(url);
			try {
				// A missing class is handled by the inner catch with its own dialog; other
				// failures, such as from loadDynArchive or newInstance, reach the outer catch.
				Class editorClass = Class.forName("com.cisco.acprofile.ProfileEditorCtrl");

				if (editorClass == null)
					return false;
				System.out.println("Find class com.cisco.acprofile.ProfileEditorCtrl");
				Class[] argsClass = new Class[]{String.class, String.class};
				Object[] args = new Object[]{
						MainFrameController.getCurrentDevice().getVersion(), ver};
				Constructor constructor = null;
				try
				{
					// The two-string constructor receives the device software version and the
					// image version; without it, the no-argument constructor is used below.
					constructor = editorClass.getConstructor(argsClass);
				}
				catch (NoSuchMethodException e)
				{
					constructor = null;
				}
				if (constructor!=null)
				{
					AnyConnectInterface an = (AnyConnectInterface)constructor.newInstance(args);
					profileEditor = an;
					
					AsdmSchemaHelper helper = new AsdmSchemaHelper();
					profileEditor.setSchemaHelper(helper);

					// getMethod throws when the method is absent, so a plugin without
					// getPluginVersion only logs "unknown version" in the catch.
					try
					{
						if (an.getClass().getMethod("getPluginVersion") != null)
						{
							editorVersion = profileEditor.getPluginVersion();
							System.out.println("AnyConnect Client Profile plugin version: "+
									(editorVersion!=null? editorVersion: "Unknown"));
						}
					}
					catch (Throwable t)
					{
						System.out.println("AnyConnect Client Profile plugin unknown version");						
					}
					// A plugin lacking getTypeMap lands in the catch and gets the old-image
					// warning, which is shown even when showDialogs is false.
					try
					{
						if (an.getClass().getMethod("getTypeMap") == null)
						{
							if (!dialogShown)
							{
								dialogShown = true;
								JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
										MSG_OLD_IMAGE,
										"AnyConnect Client Profile Plugin", JOptionPane.WARNING_MESSAGE);
								dialogShown = false;
							}
						}
					}
					catch (Throwable t)
					{
						System.out.println("AnyConnect Client Profile plugin version is old.");						
						if (!dialogShown)
						{
							dialogShown = true;
							JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
									MSG_OLD_IMAGE,
									"AnyConnect Client Profile Plugin", JOptionPane.WARNING_MESSAGE);
							dialogShown = false;
						}
					}
				}
				else
				{
					profileEditor = (AnyConnectInterface)editorClass.getConstructor().newInstance();
					AsdmSchemaHelper helper = new AsdmSchemaHelper();
					profileEditor.setSchemaHelper(helper);
				}
				
			} catch (ClassNotFoundException e) {
				System.out.println("Cannot load class com.cisco.acprofile.ProfileEditorCtrl");

				if (showDialogs && !loadFailed && !dialogShown)
				{
					dialogShown = true;
					JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
							MSG_NO_EDITOR_PLUGIN,
							"AnyConnect Client Profile Plugin", JOptionPane.ERROR_MESSAGE);
					dialogShown = false;
				}
				loadFailed = true;
				return false;
			}
			
		} catch (Exception e) {
			System.out.println("Cannot load class com.cisco.acprofile.ProfileEditorCtrl");
			if (showDialogs && !loadFailed)
			{
				dialogShown = true;
				JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
						MSG_NO_EDITOR_PLUGIN,
						"AnyConnect Client Profile Plugin", JOptionPane.ERROR_MESSAGE);
				dialogShown = false;
			}
			loadFailed = true;
			return false;
		}
		
		return true;
	}
	
	private boolean findAndLoadPlugin()
	{
		// A static loaded flag alone is not enough; this instance must also hold an editor.
		if (pluginLoaded && profileEditor != null)
			return true;
		
		// An earlier listing that produced an editor also counts as success.
		if (profileIds.size() > 0 && profileEditor != null)
			return true;

		// All four vectors are cleared so entries from an earlier listing cannot mix with the new
		// one.
		profileIds.removeAllElements();
		SvcProfilesUtil.listCacheVersions(profileIds);
		profileCount = profileIds.size();
		imageIds.removeAllElements();
		imageVersions.removeAllElements();
		imageOses.removeAllElements();

		// imageIds was just cleared, so this branch runs whenever at least one cached id exists.
		if (profileIds.size() > 0 && imageIds.size() == 0)
		{
			// Get AC package versions
			synchronized(this.imageIds)
			{
				SvcProfilesUtil.sortAcVersions(profileIds, imageIds, imageVersions, imageOses);
			}

			// Build the plug-in search paths
			ArrayList filels = new ArrayList();
			for (int i=0; i<imageIds.size(); i++)
			{
				// Example: image id 3 gives cache/stc/3/binaries/anyconnectprof.sgz, later
				// prefixed with the device base URL.
				String plugin = "cache/stc/"+imageIds.get(i)+"/binaries/"+PLUGIN_FILE;
				filels.add(plugin);
				System.out.println("AnyConnect plug-in search path "+plugin
						+ "\n version "+imageVersions.get(i)
						+ " os "+imageOses.get(i));
			}

			String ver = "";
			String os = "";
			// Offline there is no device to fetch from; this returns false without a dialog and
			// without setting loadFailed.
			if (DeviceContext.isOffline())
				return false;


			try
			{
				URL url = null;
				int index=-1;
				// The first reachable path in sorted order wins; url is reset on each miss, so a
				// non-null url after the loop means a file was found.
				for (int i=0; i<filels.size(); i++)
				{		
					final String file = (String)filels.get(i);

					url = new URL(MainFrameController.currentDevice().getDatabase().getBaseUrl()+file);

					ver = imageVersions.get(i);
					os = imageOses.get(i);
					if (isReachable(url))
					{
						System.out.println("Find AnyConnect plug-in at "+url+" version "+ver+" os "+os);
						index = imageIds.get(i);
						break;
					}
					url = null; // not found, keep trying
				}

				if (url != null) // Found the AC package file
				{
					boolean loaded = loadPlugin(url, ver);
					if (loaded)
					{
						pluginVersion = ver;
						pluginOs = os;
						System.out.println("Load plug-in at "+url+" version "+ver);
						pluginIndex = index;
						pluginLoaded = true;
					}
					return loaded;
				}

				// No plug-in file from device
				pluginVersion = imageVersions.get(0);
				System.out.println("No AnyConnect plugin file from device. AC version "+pluginVersion);

				if (showDialogs && !loadFailed && !dialogShown)
				{
					dialogShown = true;
					JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
							MSG_NO_EDITOR_PLUGIN,
							"AnyConnect Client Profile Plugin", JOptionPane.ERROR_MESSAGE);
					dialogShown = false;
				}
				loadFailed = true;
				return false;
			}
			catch(Exception x)
			{
				x.printStackTrace();
				System.out.println("Cannot read AnyConnect plugin "+PLUGIN_FILE+" file from device");
			}
			if (showDialogs && !loadFailed && !dialogShown)
			{
				dialogShown = true;
				JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
						getErrorMessage(true), 
						"AnyConnect Client Package", JOptionPane.ERROR_MESSAGE);
				dialogShown = false;
			}
			loadFailed = true;
			return false;
		}

		// Reached when the device has no cached ids; the warning and the controller's
		// disableEditing call happen only when dialogs are enabled.
		if (showDialogs && !loadFailed && !dialogShown)
		{
			dialogShown = true;
			JOptionPane.showMessageDialog(DeviceContext.getParentFrame(), 
					getErrorMessage(false),
					"AnyConnect Client Package", JOptionPane.WARNING_MESSAGE);
			AnyConnectProfileController.getInstance().disableEditing();
			dialogShown = false;
		}
		loadFailed = true;
		return false;
	}
	
	/**
	 * Opens a connection and reads one byte; true only if a byte arrives, and any exception yields
	 * false. The finally block closes the stream if an exception left it open.
	 */
	private boolean isReachable(URL url)
	{
		boolean reachable = false;
		InputStream input = null;
		try 
		{
			URLConnection connection = url.openConnection();
			connection.connect();
			
			input = connection.getInputStream();
			if (input != null)
			{
				int n = input.read();
				if (n != -1)
				{
					reachable = true;
				}
				input.close();
				input = null;
			}
			input = null;
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return reachable;
	}
}
