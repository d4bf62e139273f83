package com.cisco.launcher;

import java.awt.Frame;
import java.io.InputStream;

import javax.swing.JOptionPane;

public class Launcher
{
	static Class launcherClass = null;

	/**
	 * @return stream of the named resource
	 * @param file resource name
	 */
	public static InputStream getResourceStream(String file)
	{
	  // The class is resolved once and cached. The resource name is resolved relative to the
	  // com/cisco/launcher package unless it starts with "/".
	  if (launcherClass == null) launcherClass = classForName("com.cisco.launcher.Launcher");
      return launcherClass.getResourceAsStream(file);
	}
	
	public static void hideLauncherWindow() {
		LoginWindow.hideLoginWindow();
	}

	/**
	 * Show the console window.
	 */
	public static void showConsole() {
	  AppConsole.showConsole();
	}

	public static void main(String[] args)
	{
		// set required System Properties
		System.setProperty("sun.swing.enableImprovedDragGesture","true");
		
		// if running on MacOS
		System.setProperty("apple.laf.useScreenMenuBar","true");
		System.setProperty("apple.awt.graphics.UseQuartz","true");

		System.setProperty("http.agent", "ASDM/");
		
		// Keeps the sort behaviour used before Java 7, which does not reject inconsistent
		// comparators.
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");

		// set the Application's look & feel
		try {
			javax.swing.UIManager.setLookAndFeel
				(javax.swing.UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			// keep the default Look & Feel
		}
		
		// check the java version number
		String javaVersion = System.getProperty("java.version");
		
		// Java version must be >= 1.5
		if (javaVersion != null && javaVersion.compareTo("1.5") < 0)
		{
			// The check compares version strings character by character, not numerically.
			JOptionPane.showMessageDialog (
				new Frame(),
				"This machine does not have the required Java Runtime Environment (JRE).\n"
					+"JRE 1.5 or higher is required.\n\n"
					+" You can download the JRE from http://java.sun.com/j2se/downloads\n",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			// Exits with status 0 after the user closes the dialog.
			System.exit(0);
		}
        
		LoginWindow.launch(args);
    
	}

	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an unchecked error, keeping the original as the
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
