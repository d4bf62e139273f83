/*
 * Prepares the JxBrowser library on the client and hands out one shared Browser per BrowserType.
 * The constructor installs a JVM-wide policy and downloads the jars from the device when the local
 * product.html is missing or its product.build line differs from the device's copy. It then loads
 * them and starts a timer that disposes all browsers once the MAIN one stops answering. getBrowser
 * builds browsers through EmbeddedBrowser and writes the session cookies from DeviceSettings into
 * each one it returns.
 */
package com.cisco.firepower;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.LauncherStatus;
import com.cisco.applet.support.ClientEnvironment;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.CookieStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;

public class BrowserManager {
  public static enum BrowserType {
    MAIN, HELP
  };

  private final static Logger logger = Logger.getLogger(BrowserManager.class.getName());
  /**
   * Static, so every BrowserManager shares these browsers; it holds at most one per type.
   */
  private static Map<BrowserType, Browser> browsers = new HashMap<BrowserType, Browser>();
  private DeviceSettings settings;
  private SfrHttpSession httpClient;
  public Timer disposeTimer;

  // Any calls to JxBrowser in this class need to be done with the system class
  // loader as the actual JxBrowser code is loaded by the system class loader
  public BrowserManager(DeviceSettings settings, SfrHttpSession httpClient) throws Exception {

    this.settings = settings;
    this.httpClient = httpClient;

    // Applies to the whole JVM: code whose location path ends in jxbrowser.jar gets AllPermission,
    // and any other code gets the base Policy result.
    Policy.setPolicy(new Policy() {

      @Override
      public PermissionCollection getPermissions(CodeSource codesource) {

        PermissionCollection collection;

        if (codesource.getLocation().getFile().endsWith("jxbrowser.jar")) {
          DeviceContext.logDebug(BrowserManager.class.getName(), "Setting permissions for jxbrowser.jar");
          collection = new Permissions();
          collection.add(new AllPermission());
        } else {
          DeviceContext.logInfo("Setting default permissions for: "
              + codesource.getLocation().getFile());
          collection = super.getPermissions(codesource);
        }

        return collection;
      }

      @Override
      public void refresh() {

      }
    });



    // A download or loading failure is thrown out of the constructor before the timer is
    // scheduled.
    initJxBrowser();
    scheduleDisposeCheck();
  }

  /**
   * Rebuilds when the type has no entry, when the MAIN browser fails isAlive, or when this type's
   * browser is disposed, so a dead MAIN also rebuilds HELP. A reused browser gets the cookies
   * again, so a session ID changed in the settings reaches it on the next lookup.
   */
  public Browser getBrowser(BrowserType browserType) {
    if (!browsers.containsKey(browserType) || !isAlive() || browsers.get(browserType).isDisposed()) {

      Browser browser = null;

      switch (browserType) {
        case MAIN:
          browser = createMainBrowser();
          break;
        case HELP:
          browser = createHelpBrowser();
          break;
        default:
          break;
      }

      putBrowser(browserType, browser);
      logger.log(Level.INFO, "Remote Debug Url:" + browser.getRemoteDebuggingURL());
    } else {
      Browser browser = browsers.get(browserType);
      storeCookies(browser);

      return browser;
    }
    return browsers.get(browserType);
  }

  /**
   * The first check runs after 30000 ms, then every 5000 ms. The task inspects the manager held by
   * DeviceContext's connection info, not necessarily this one, and on failure disposes that
   * manager's browsers and reloads BrowserPanel.
   */
  private void scheduleDisposeCheck() {
    if (disposeTimer != null) {
      disposeTimer.cancel();
      disposeTimer = null;
    }
    TimerTask checkForDispose = new TimerTask() {
      public void run() {
        if ((DeviceContext.getConnectionInfo() != null) && (!DeviceContext.getConnectionInfo()
            .getBrowserManager().isAlive())) {
          DeviceContext.getConnectionInfo().getBrowserManager().disposeAll();
          logger.log(Level.INFO, "checkForDispose(): Creating new JXBrowser! ");
          BrowserPanel.reload();
        }
      }
    };
    if (disposeTimer == null) {
      disposeTimer = new Timer();
      disposeTimer.schedule(checkForDispose, 30000L, 5000L);
    }
  }

  /**
   * Any exception counts as a crash, including the NullPointerException raised when no MAIN
   * browser is stored, as happens right after disposeAll.
   */
  public boolean isAlive() {
    Browser isAliveBrowser = browsers.get(BrowserType.MAIN);
    try {
      isAliveBrowser.getCookieStorage().getAllCookies();
      return true;
    } catch (Exception ex) {
      logger.log(Level.INFO, "isJXBrowserInstanceAlive (): JXBrowser crashed: " + ex.getMessage());
    }
    return false;
  }

  public void putBrowser(BrowserType type, Browser newBrowser) {

    storeCookies(newBrowser);

    browsers.put(type, newBrowser);
  }

  private void storeCookies(Browser browser) {
    String username = settings.getUsername();
    String sessionId = settings.getSessionId();
    CookieStorage cookieStorage = browser.getCookieStorage();
    String sfrHostname = settings.getHost();
    String sfrUrl = "https://" + sfrHostname;
    boolean success =
        cookieStorage.setSessionCookie(sfrUrl, "CGISESSID", sessionId, sfrHostname, "/", true, false);
    if (!success) {
    }

    success =
        cookieStorage.setSessionCookie(sfrUrl, "username", username, sfrHostname, "/", true, false);
    if (!success) {
    }

    cookieStorage.save();
  }

  private Browser createHelpBrowser() {
    EmbeddedBrowser embeddedBrowser = new EmbeddedBrowser(settings);
    return embeddedBrowser.getBrowser();
  }

  private Browser createMainBrowser() {
    EmbeddedBrowser embeddedBrowser = new EmbeddedBrowser(settings);
    return embeddedBrowser.getBrowser();
  }

  /**
   * After this, isAlive returns false and each type is built anew on its next getBrowser call.
   */
  public void disposeAll() {
    for (Map.Entry<BrowserType, Browser> entry : browsers.entrySet()) {
      Browser browser = entry.getValue();
      browser.dispose();
    }
    browsers.clear();
  }

  private void initJxBrowser() throws Exception {
    String directory = ClientEnvironment.getHomeDirectory() + "/jxbrowser/";
    List<String> packagesToDownload = new ArrayList<String>();
    Collections.addAll(packagesToDownload, "runtime.jar", "jxbrowser.jar", getPlatformJar());
    downloadPackages(directory, packagesToDownload);
    loadJars(packagesToDownload, directory);
    System.setProperty("teamdev.license.info", "true");
  }

  /**
   * Each name becomes a file URL, e.g. /home/u/jxbrowser/ plus runtime.jar gives
   * file:/home/u/jxbrowser/runtime.jar. The new loader asks its parent first, so classes the
   * parent already sees win over those in the jars.
   */
  private void loadJars(List<String> packages, String directory) throws Exception {

    List<URL> urls = new ArrayList<URL>();


    for (String pkg : packages) {
      URL url = new File(String.format("%s%s", directory, pkg)).toURI().toURL();
      urls.add(url);

    }
    // The system class loader takes no jars at run time since Java 9: the downloaded jars go after
    // the loader that the program's classes find the browser through.
    URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), BrowserManager.class.getClassLoader());
    // If no loader in the chain finds BrowserFactory, ClassNotFoundException is thrown here,
    // during construction.
    loader.loadClass("com.teamdev.jxbrowser.chromium.BrowserFactory");

  }

  private void downloadPackages(String location, List<String> packages) throws Exception {
    File dir = new File(location);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    LauncherStatus.setErrorText("Downloading FirePOWER packages ");
    LauncherStatus.setProgress(52);

    String url = settings.getBaseUrl();


    // The || short-circuits, so the version file is read only when it exists; either test fetches
    // the whole set again.
    if (!productFileExists(location) || isVersionDifferent(location, url)) {
      downloadAll(location, packages, url);
    }


  }

  private Boolean productFileExists(String location) {
    String localPath = location + "product.html";
    File product = new File(localPath);
    if (product.exists()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Compares the text after product.build= in the local and device copies: product.build=123 on
   * both sides reads 123 twice and skips the download. A local file without that line leaves the
   * client value null, which never equals the device value, so everything is downloaded.
   */
  private Boolean isVersionDifferent(String location, String url) throws Exception {

    BufferedReader clientBufferedReader = null;
    String clientProductVersion = null;
    String sensorProductVersion = null;
    String ProductVersionString = "product.build=";
    String localPath = location + "product.html";
    File product = new File(localPath);


    try {

      clientBufferedReader = new BufferedReader(new FileReader(product));

      String line;
      while ((line = clientBufferedReader.readLine()) != null) {

        if (line.startsWith(ProductVersionString.toString())) {
          clientProductVersion = line.substring(ProductVersionString.length());
          break;
        }

      }
    } finally {

      if (clientBufferedReader != null)
        clientBufferedReader.close();

    }

    url = url + "/jxbrowser/product.html";
    sensorProductVersion = readProductVersion(new URI(url), ProductVersionString);

    if (sensorProductVersion.equals(clientProductVersion)) {
      logger.log(Level.INFO, "Same version found on client. Continuing without downloading");
      return false;
    } else {
      logger.log(Level.INFO, "Different version found on client. Downloading version from the Sensor");
      return true;
    }
  }

  /**
   * product.html is appended so it is fetched after every jar: if a jar fails, the old marker
   * stays and the next start downloads again. URLs are the base URL plus jxbrowser/ plus the name,
   * so the base URL must end with a slash.
   */
  private void downloadAll(String location, List<String> packages, String sfrUrl) throws Exception {
    packages.add("product.html");
    for (String pkg : packages) {


      String localPath = location + pkg;
      logger.log(Level.INFO, "File " + localPath
          + " not found locally or a different version exists on client, need to download it from the SFR");
      try {
        URI pkgUrl = (new URI(sfrUrl + "jxbrowser/" + pkg));
        downloadFile(pkgUrl, localPath);
      } catch (Exception ex) {
        logger.log(Level.SEVERE, "ERROR: cannot download " + pkg);
        throw ex;
      }
    }
    // Restores the caller's list to jar names only, for loadJars.
    packages.remove("product.html");

  }

  /**
   * Returns an empty string, never null, when no line has the prefix.
   */
  private String readProductVersion(URI url, String ProductVersionString) throws Exception {
    InputStream is = null;
    InputStreamReader inputStreamReader = null;
    BufferedReader sensorBufferedReader = null;
    try {
      HttpResponse resp = httpClient.fetchUrl(url);
      is = resp.getEntity().getContent();
      inputStreamReader = new InputStreamReader(is);
      sensorBufferedReader = new BufferedReader(inputStreamReader);
      String line;
      String ProductVersion = "";
      while ((line = sensorBufferedReader.readLine()) != null) {
        if (line.startsWith(ProductVersionString.toString())) {
          ProductVersion = line.substring(ProductVersionString.length());
          break;
        }

      }
      return ProductVersion;

    } finally {
      if (inputStreamReader != null)
        inputStreamReader.close();
      if (sensorBufferedReader != null)
        sensorBufferedReader.close();

    }

  }

  /**
   * Copies in 4096-byte chunks until end of stream, overwriting any existing file; the nested
   * finally still closes the output if closing the input throws.
   */
  private void downloadFile(URI url, String localPath) throws IOException {
    InputStream in = null;
    FileOutputStream out = null;
    try {
      HttpResponse response = httpClient.fetchUrl(url);
      in = response.getEntity().getContent();

      out = new FileOutputStream(localPath);
      byte[] buf = new byte[4096];
      int len;
      while ((len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } finally {
        if (out != null) {
          out.close();
        }
      }

    }
  }


  /**
   * os.name must equal Mac OS X or Linux, or start with Windows; any other name returns null. On
   * Linux, os.arch containing 64 after its first character picks the 64-bit jar: amd64 gives
   * linux64, and i386 gives linux32.
   */
  private static String getPlatformJar() {
    String jar = null;
    String os = System.getProperty("os.name");
    if ("Mac OS X".equals(os)) {
      jar = "jxbrowser-mac.jar";
    } else if (os.startsWith("Windows")) {
      jar = "jxbrowser-win.jar";
    } else if ("Linux".equals(os)) {
      String arch = System.getProperty("os.arch");
      if (arch.indexOf("64") > 0) {
        jar = "jxbrowser-linux64.jar";
      } else {
        jar = "jxbrowser-linux32.jar";
      }
    }
    return jar;
  }
}
