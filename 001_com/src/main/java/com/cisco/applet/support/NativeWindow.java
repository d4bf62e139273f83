package com.cisco.applet.support;

import com.cisco.nm.dice.loader.SgzApplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * This class provides access to the native hide-window code.
 */
public class NativeWindow
{
  public static final int HIDE_STATE      = 0;
  public static final int MINIMIZED_STATE = 7;

  private static String    windowTitle   = null;
  private static boolean   isWindows     = System.getProperty("os.name").startsWith("Windows");
  private static String    nativeLibPath = null;
  private static final String WINDOWS_LIB_NAME = "dmnative.dll";
  private static final String LINUX_LIB_NAME   = "dmxhide";

  static
    {
      extractNativeLibrary();
    }


  /**
   * Sets the visibility of the window.
   * <P>
   * On non-Windows systems the title of the window is passed as a parameter to an
   * external helper program; the argument is not used there.
   * </P>
   * <P>
   * On Windows systems, the native window code is used. If Internet Explorer is detected, then
   * the native window code uses the MINIMIZED_STATE. For all other browsers it uses
   * MINIMIZED_STATE when visible and HIDE_STATE otherwise.
   * </P>
   *
   * @param visible - The visibility of the window.
   */
  public static void setWindowVisible(boolean visible)
  {
    String title;

    if (((title = getWindowTitle()) == null))
      {
        return;
      }

    if (isWindows)
      {
        showWindowWindows(title,visible);
      }
    else
      {
        runLinuxHelper(title);
      }
  }

  /**
   * Delete any cached .dll files and dmxhide from the cache directory.
   */
  public static void deleteCachedLibraries()
  {
    String   cacheDir;
    String[] files;

    cacheDir = SgzApplet.getCacheDir();
    files    = new File(cacheDir).list();
    for (int index = 0; index < files.length; index ++)
      {
        if (files[index].endsWith(".dll") || files[index].equals("dmxhide"))
          {
	    new File(cacheDir + File.separator + files[index]).delete();
          }
      }
  }

  private static void showWindowWindows(String title,boolean visible)
  {
    int show;

    show = isInternetExplorer()
           ? MINIMIZED_STATE
           : (visible ? MINIMIZED_STATE : HIDE_STATE);

    try
      {
        showWindow(title,show);
      }
    catch (UnsatisfiedLinkError exception)
      {
      // --- Native library not loaded; ignored.
      }
  }

  private static void runLinuxHelper(String title)
  {
    if (nativeLibPath == null)
      {
        return;
      }

    try
      {
        String[] chmodCommand;
        Process  process;

        // --- Make the helper program executable.

        chmodCommand = new String[] {"chmod","+x",nativeLibPath};
        process      = Runtime.getRuntime().exec(chmodCommand);
        process.waitFor();
      }
    catch (IOException exception)
      {
        exception.printStackTrace();
        return;
      }
    catch (InterruptedException exception)
      {
        exception.printStackTrace();
        return;
      }

    try
      {
        String[] hideCommand;

        hideCommand = new String[] {nativeLibPath,title};
        Runtime.getRuntime().exec(hideCommand);
      }
    catch (IOException exception)
      {
        exception.printStackTrace();
      }
  }

  private static native boolean showWindow(String windowTitle,int nCmdShow);

  /** Java 17's JSObject has no getWindow: no browser page hosts the applet, as outside a browser. */
  private static JSObject getWindow(Object applet)
  {
    throw new JSException("No browser window for " + applet);
  }

  private static String getWindowTitle()
  {
    if (windowTitle != null)
      {
        return windowTitle;
      }

    JSObject window;
    JSObject jsDocument;
    JSObject opener;
    String    title;

    window = getWindow(SgzApplet.getApplet());
    opener = (JSObject) window.getMember("opener");
    if (opener != null)
      {
        jsDocument = (JSObject) window.getMember("document");
        title      = (String) jsDocument.getMember("title");
        if (title != null && title.length() > 0)
          {
            windowTitle = title;
          }
      }

    return windowTitle;
  }

  private static void extractNativeLibrary()
  {
    String cacheDir;

    cacheDir = SgzApplet.getCacheDir();
    if (cacheDir == null)
      {
        System.out.println("Cache directory is null");
        return;
      }

    String      osName;
    String      osPath;
    String      libName;
    String      libPath;
    InputStream inputStream  = null;
    FileOutputStream outputStream = null;
    File        outputFile;
    int         bits;

    // --- Determine the operating system and library name.

    osName = System.getProperty("os.name");
    if (osName.startsWith("Windows"))
      {
        osPath  = "win32";
        libName = WINDOWS_LIB_NAME;
      }
    else if (osName.startsWith("Solaris") || osName.startsWith("SunOS"))
      {
        osPath  = "solaris";
        libName = LINUX_LIB_NAME;
      }
    else if (osName.startsWith("Linux"))
      {
        osPath  = "linux";
        libName = LINUX_LIB_NAME;
      }
    else
      {
        System.out.println("Unsupported OS for native library");
        return;
      }

    libPath     = "/dmnative/" + osPath + "/" + libName;
    inputStream = NativeWindow.class.getResourceAsStream(libPath);
    if (inputStream == null)
      {
        System.out.println("Cannot open " + libPath);
        return;
      }

    // --- Copy the library out of the JAR and save to local file.

    nativeLibPath = cacheDir + "/" + System.currentTimeMillis();
    if (isWindows)
      {
        nativeLibPath += ".dll";
      }

    try
      {
        outputFile   = new File(nativeLibPath);
        outputFile.deleteOnExit();
        outputStream = new FileOutputStream(outputFile);
        while ((bits = inputStream.read()) != -1)
          {
            outputStream.write(bits);
          }

        try
          {
            outputStream.close();
          }
        catch (IOException exception)
          {
            exception.printStackTrace();
          }
        finally
          {
            outputStream = null;
          }

        if (isWindows)
          {
            System.load(nativeLibPath);
          }
      }
    catch (FileNotFoundException exception)
      {
        exception.printStackTrace();
      }
    catch (IOException exception)
      {
        exception.printStackTrace();
      }
    catch (SecurityException exception)
      {
        exception.printStackTrace();
      }
    catch (UnsatisfiedLinkError exception)
      {
        exception.printStackTrace();
      }
    finally
      {
        try
          {
            // --- Close files.

            inputStream.close();
          }
        catch (IOException exception)
          {
            // --- Ignored.
          }

        try
          {
            if (outputStream != null)
              {
                outputStream.close();
              }
          }
        catch (IOException exception)
          {
            // --- Ignored.
          }
      }
  }

  private static boolean isInternetExplorer()
  {
    JSObject window;
    String   browser;

    window  = getWindow(SgzApplet.getApplet());
    browser = (String) window.call("getBrowser",null);

    return browser != null && browser.indexOf("Internet Explorer") >= 0;
  }
}
