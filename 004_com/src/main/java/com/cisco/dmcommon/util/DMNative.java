/*
 * Shows, minimizes or hides the browser window that hosts the applet, using a platform helper
 * copied out of the class path. When the class loads, loadNativeLibrary copies the resource for
 * the current OS into the cache directory under a time-based name and keeps that path in
 * nativeLibPath. On Windows only, it also loads the copy as a native library. showBrowserWindow
 * gets the window title through JavaScript, caching it in windowTitle. It then calls the native
 * showWindow on Windows and runs the copied file elsewhere, while removeOldFiles deletes such
 * leftovers.
 */
package com.cisco.dmcommon.util;

import com.cisco.nm.dice.loader.SgzApplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Provides access to native functions.
 */
public class DMNative {

    /**
     * Shows the browser window.
     * @param show true to show the window, false to hide.
     */
    public static void showBrowserWindow(boolean show) {
	String windowTitle = getBrowserWindowTitle();
	// Without a title there is no window to act on, so neither the native call nor the executable
	// runs.
	if (windowTitle == null) {
	    return;
	}
	if (isWindows) {
	    showWindowStyled(windowTitle, show);
	} else {
	    runHideExecutable(windowTitle);
	}
    }

    /**
     * Removes files left over from previous executions.
     */
    public static void removeOldFiles() {
	String cacheDir = SgzApplet.getCacheDir();
	if (cacheDir == null) {
	    return;
	}
	String[] list = new File(cacheDir).list();
	// File.list returns null when the cache path is not a directory or cannot be read.
	if (list == null) {
	    return;
	}
	for (int i = 0; i < list.length; i++) {
	    // Matches any .dll entry, which covers the timestamped copies loadNativeLibrary writes on
	    // Windows, and any entry named exactly hideExecutableName.
	    if (list[i].endsWith(".dll") || list[i].equals(hideExecutableName)) {
		new File(cacheDir + File.separator + list[i]).delete();
	    }
	}
    }

    // Window styles passed to the native showWindow() call.
    public static final int SW_HIDE = 0;
    public static final int SW_SHOWMINNOACTIVE = 7;
    private static boolean isWindows =
	System.getProperty("os.name").startsWith("Windows");
    /**
     * Stays null when the cache directory, OS or resource is missing, and then runHideExecutable
     * returns at once.
     */
    private static String nativeLibPath = null;
    /**
     * Holds the first non-empty title found, so later calls skip the JavaScript lookup.
     */
    private static String windowTitle = null;
    private static final String nativeLibName = "dmnative.dll";
    private static final String hideExecutableName = "dmxhide";

    private static void showWindowStyled(String title, boolean show) {
	int style;
	// For show set to false this yields SW_HIDE (0) except under Internet Explorer, where the
	// window is minimized (7) instead.
	if (isInternetExplorer()) {
	    style = SW_SHOWMINNOACTIVE;
	} else {
	    style = show ? SW_SHOWMINNOACTIVE : SW_HIDE;
	}

	// If the library was never loaded the native call throws UnsatisfiedLinkError; ignoring it
	// leaves the window as it is.
	try {
	    showWindow(title, style);
	} catch (UnsatisfiedLinkError error) {
	    // ignore
	}
    }

    private static void runHideExecutable(String title) {
	if (nativeLibPath == null) {
	    return;
	}

	try {
	    String[] cmd = { "chmod", "+x", nativeLibPath };
	    // waitFor makes chmod finish before the launch below, so the copy is executable when it
	    // runs.
	    Runtime.getRuntime().exec(cmd).waitFor();
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	    return;
	} catch (InterruptedException ie) {
	    ie.printStackTrace();
	    return;
	}

	try {
	    String[] cmd = { nativeLibPath, title };
	    // Started without waiting; the title is its single argument.
	    Runtime.getRuntime().exec(cmd);
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    private static native boolean showWindow(String title, int style);

    /** Java 17's JSObject has no getWindow: no browser page hosts the applet, as outside a browser. */
    private static JSObject getWindow(Object applet) {
	throw new JSException("No browser window for " + applet);
    }

    private static String getBrowserWindowTitle() {
	if (windowTitle != null) {
	    // Already got the title.
	    return windowTitle;
	}

	JSObject window = getWindow(SgzApplet.getApplet());
	// Only a window with an opener counts; an empty or null document title leaves windowTitle
	// null, and null is returned.
	if ((JSObject) window.getMember("opener") != null) {
	    JSObject doc = (JSObject) window.getMember("document");
	    String title = (String) doc.getMember("title");
	    if (title != null && title.length() > 0) {
		windowTitle = title;
	    }
	}

	return windowTitle;
    }

    static {
	// Runs once on first use of the class, before any native call can happen.
	loadNativeLibrary();
    }

    private static void loadNativeLibrary() {
	String cacheDir = SgzApplet.getCacheDir();
	if (cacheDir == null) {
	    System.out.println("Cache directory is null");
	    return;
	}

	InputStream in = null;
	FileOutputStream out = null;
	String def_dir = null, libName = null;
	String osName = System.getProperty("os.name");
	// Windows gets the library nativeLibName, while Solaris, SunOS and Linux get the executable
	// hideExecutableName, each from its own resource folder.
	if (osName.startsWith("Windows")) {
	    def_dir = "win32";
	    libName = nativeLibName;
	} else if (osName.startsWith("Solaris") || osName.startsWith("SunOS")) {
	    def_dir = "solaris";
	    libName = hideExecutableName;
	} else if (osName.startsWith("Linux")) {
	    def_dir = "linux";
	    libName = hideExecutableName;
	} else {
	    System.out.println("Unsupported OS for native library");
	    return;
	}

	// On Linux, for example, this is /dmnative/linux/dmxhide.
	String libPath = "/dmnative/" + def_dir + "/" + libName;
	in = DMNative.class.getResourceAsStream(libPath);

	if (in == null) {
	    System.out.println("Cannot open " + libPath);
	    return;
	}

	nativeLibPath=cacheDir +"/"+ String.valueOf(System.currentTimeMillis());
	// Only Windows appends .dll, giving System.load a library file name.
	if (isWindows) {
		nativeLibPath += ".dll";
	}
	
	try {
	    File temp = new File(nativeLibPath);
	    // The copy is removed at JVM exit when possible.
	    temp.deleteOnExit();
	    out = new FileOutputStream(temp);

	    int b = -1;
	    while ((b = in.read()) != -1) {
		out.write(b);
	    }
	    try {
		out.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    } finally {
		// Clearing out keeps the finally block from closing the stream a second time.
		out = null;
	    }

	    if (isWindows) {
		System.load(nativeLibPath);
	    }
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (SecurityException e) {
	    e.printStackTrace();
	} catch (UnsatisfiedLinkError e) {
	    e.printStackTrace();
	} finally {
	    try {
		// in is never null here, since a null stream returned earlier.
		in.close();
	    } catch (IOException e) {
		// Nothing we can do about it.
	    }
	    try {
		if (out != null) {
		    out.close();
		}
	    } catch (IOException e) {
		// Nothing we can do about it.
	    }
	}
    }

    private static boolean isInternetExplorer() {
	JSObject window = getWindow(SgzApplet.getApplet());
	// Calls the page's getBrowser function with no arguments and looks for the substring Internet
	// Explorer in its result.
	String browser =
	    (String) window.call("getBrowser", null);

	return (browser != null &&
		browser.indexOf("Internet Explorer") >= 0);
    }

}
