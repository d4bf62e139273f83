/*
 * Applet-style startup that opens a session to the device, checks its banner and version, and
 * brings up the main window, logging progress as numbered loading steps. start uses a FileDispatch
 * over the cfgfilename parameter when no code base is set, otherwise an HttpMessenger for the code
 * base. It then builds a DeviceInfoReader, shows the banner, checks compatibility unless forced,
 * creates MainFrameController and reads the version string. A failure at any of these stages
 * records a reason, shows an error dialog and calls exitApplet, which disposes the window and
 * exits the JVM. The reader, the main window and the running instance are held in static fields
 * for other code to reach.
 */
package com.cisco.pdm;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.timezone.HelpManager;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.nm.dice.loader.SgzAppletContext;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.LoadingSteps;
import com.cisco.pdm.support.StartupParameters;
import com.cisco.pdm.support.UrlParams;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.Frame;
import java.io.IOException;
import java.net.Authenticator;

import javax.swing.JFrame;
import javax.swing.UIManager;

public final class PdmApplet extends SgzApplet implements LoadingSteps {

    /**
     * Static, so every instance and getMainWindow see the same window.
     */
    public static MainFrameController mainWindow;
    private static DeviceInfoReader connection;
    public static final String LOAD_ERROR_MESSAGE = "ASDM cannot be loaded. Click OK to exit ASDM.";
    private static PdmApplet instance;
    /**
     * Millisecond timestamps: initTime is set by init, lastStepTime moves at each logged step, and
     * connectedTime is taken just before the device reader is created.
     */
    private long connectedTime;
    private long lastStepTime;
    private long initTime;
    private boolean initialized;

    @Override
    public void init() {
        // Records the start time and logs step 1; setInitialized(true) calls this again to restart
        // the step timing.
        this.initTime = System.currentTimeMillis();
        this.lastStepTime = this.initTime;
        isStepInRange(1, 0);
    }

    @Override
    public void start(String args[]) {
        // Clears state from any earlier run before this run's parameters are applied.
        DeviceContext.resetAll();

        // An argument "-demoMode=true" turns HTTP on, any other value turns it off, and without
        // the argument the setting is left alone.
        String value = getArgument(args, "demoMode");
        if (value != null)
            ClientEnvironment.setUseHttp(value.equalsIgnoreCase("true"));

        DeviceContext.setKeepAlive(true);
        DeviceContext.setParentFrame(new JFrame());
        DeviceContext.setApplet(getApplet());
        DeviceContext.setUseBrowserService(true);
        StartupParameters.loadParameters(args);
        // The level comes from the stored logging preference only when debug is not already
        // enabled.
        if(!DeviceContext.isDebugEnabled()) {
            DeviceContext.setDebugLevel(UserPreferences.getInt("user_preferred_logging_level"));
        }

        String commandFile = getApplet().getParameter("cfgfilename");
        String init = getApplet().getParameter("monitor");
        // Monitoring starts unless the "monitor" parameter is exactly "no".
        boolean initMonitor = true;
        if (init != null && init.equals("no")) {
            initMonitor = false;
        }

        Session httpd = null;
        String codeBase = DeviceContext.getCodeBase();

        try {
            // An empty or missing code base selects FileDispatch over the cfgfilename file instead
            // of an HttpMessenger.
            if (codeBase == null || codeBase.length() == 0) {
                httpd = new FileDispatch(commandFile);
            } else {
                String username = StartupParameters.getParameter("username");
                // Only the user name from the startup parameters is passed; the password argument
                // is null.
                httpd = new HttpMessenger(codeBase, username, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            String message = "Cannot open " + codeBase + " for I/O.\n";
            StandardDialog2.showMessage(getApplet(), message, 3);
            exitApplet();
            return;
        }
        
        SgzAppletContext sgz = getSgzAppletContext();
        try {
            // If enabling the local server fails, the error is only printed and startup continues
            // without a help base URL; otherwise help links resolve against the returned base plus
            // "/".
            String helpBase = sgz.enableHttpd(true);
            if(helpBase != null)
                HelpManager.setBaseUrl(helpBase + "/");
        } catch(IOException e) {
            e.printStackTrace();
        }

        ImageResources.loadImages();
        String version;
        connectedTime = System.currentTimeMillis();
        try {
            connection = new DeviceInfoReader(httpd);
            String banner = connection.readBanner();
            // A declined banner asks the page script to close its windows, then ends the process.
            boolean ok = confirmContinue(banner);
            if (!ok) {
                isValidSection("Permission denied.");
                UrlParams.callJavaScript("closeWindows", null);
                System.exit(0);
            }
            isStepInRange(2, 0);
            connection.doInitialProcessing();
        } catch (CliException _e) {
            isValidSection("No privilege");
            showError(LOAD_ERROR_MESSAGE, _e);
            exitApplet();
            return;
        } catch (IOException _e) {
            isValidSection("Cannot connect");
            showError(LOAD_ERROR_MESSAGE, _e);
            exitApplet();
            return;
        }

        isStepInRange(3, 0);
        
        // Giving the force parameter any value skips the compatibility check; a failed check
        // exits.
        if(StartupParameters.getParameter(StartupParameters.forceParam) == null &&
           !FormValidator.checkAppletCompatibility(connection, getApplet(), this)) {
            isValidSection("Version Check failed");
            exitApplet();
            return;
        }
        isStepInRange(4, 0);
        TableEditorRegistry.initLookAndFeel();
        try {
            mainWindow = new MainFrameController(getApplet(), httpd, connection, initMonitor);
            httpd.setFrame(MainFrameController.getMainFrame());
        } catch (Exception _e) {
            _e.printStackTrace();
            isValidSection("Exception in Starting Main window");
            showError(LOAD_ERROR_MESSAGE, _e);
            exitApplet();
            return;
        }
        
        // The window is shown before the version is read, so a failure there exits after the
        // window has appeared; exitApplet disposes it.
        mainWindow.show();
        isStepInRange(5, 0);

        try {
            version = connection.getVersionString();
            DeviceContext.setInitialCommandIfUnset(version);
        } catch (CliException _e) {
            isValidSection("No privilege");
            showError(LOAD_ERROR_MESSAGE, _e);
            exitApplet();
            return;
        } catch (IOException _e) {
            isValidSection("Cannot connect");
            showError(LOAD_ERROR_MESSAGE, _e);
            exitApplet();
            return;
        }

        String lastLetter = DeviceInfoReader.lastLetterOf(version);
        // Version text up to the first '(', e.g. "7.1(2)" gives "7.1".
        String sysIdString = version.substring(0, version.indexOf('('));

        if (lastLetter != null) {
            String sysIdCode = sysIdString + lastLetter;
        }

        hideLauncherFrames();
        isStepInRange(6, 0);
        prepareUi();
        // instance is set only once the window is up, so getInstance returns null while start is
        // still running.
        instance = this;
        if (DeviceContext.isDebugEnabled()) {
            DeviceContext.logInfo("===> PDM Window shown in " + (System.currentTimeMillis() - connectedTime) + " ms");
        }
        mainWindow.setCacheDirectory(getCacheDir());
        DeviceContext.statusText = null;
        // A fallback authenticator with no stored credentials is installed only if none is
        // registered yet.
        if(DeviceContext.getDefaultAuthenticator() == null)
            Authenticator.setDefault(new PdmAuthenticator());
    }

    /**
     * Returns true at once for a null or blank banner. Otherwise it switches to the system look
     * and feel, ignoring any failure, shows the banner with Continue and Disconnect under a
     * temporary frame that is disposed afterwards, and returns true only for Continue.
     */
    public static boolean confirmContinue(String message) {
        if (message == null || message.trim().length() == 0)
            return true;
        try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exception) {

        }
        JFrame parent = new JFrame();
        parent.setIconImages(ImageResources.getLogoImages());
        int choice = ConfirmDialog.showOptionResultButtons(parent, "Cisco ASDM",
                message, "Continue", "Disconnect", 0);
        parent.dispose();
        return choice == ConfirmDialog.RESULT_OK;
    }

    /**
     * Passing true resets the home data, poller and monitor connection singletons and restarts
     * step timing through init; passing false only records the flag.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
        if(initialized) {
            HomeDataService.peekInstance().clearInstance();
            Poller.peekInstance().reset();
            MonitorConnection.getInstance().reset();
            this.init();
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * The wizard flags are system properties that count as set only for "true" in any letter case;
     * clearing stores an empty string instead of removing the property.
     */
    public static boolean shouldRunStartupWizard() {
        return System.getProperty("asdm.runStartupWizard", "").equalsIgnoreCase("true");
    }

    public static void clearStartupWizardFlag() {
        System.setProperty("asdm.runStartupWizard", "");
    }

    public static boolean shouldRunCertWizard() {
        return System.getProperty("asdm.runCertWizard", "").equalsIgnoreCase("true");
    }

    public static void clearCertWizardFlag() {
        System.setProperty("asdm.runCertWizard", "");
    }
    
    /**
     * Hides every open frame whose title contains the launcher's title text; other frames are
     * untouched.
     */
    static void hideLauncherFrames() {
        Frame frames[] = Frame.getFrames();
        for(int i = 0; i < frames.length; ++i)
            if(frames[i].getTitle().indexOf("ASDM Launcher") != -1)
                frames[i].setVisible(false);
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isStepInRange(int step, int subStep) {
        if (DeviceContext.isDebugEnabled()) {
            DeviceContext.logInfo(">>> Loading Applet: Step '" + step + "' completed in " + (System.currentTimeMillis() - lastStepTime) + " milliseconds.");
            lastStepTime = System.currentTimeMillis();
        }
        return true;
    }

    public static DeviceInfoReader getConnection() {
        return connection;
    }

    @Override
    public boolean isValidSection(String report) {
        System.out.println(report);
        return true;
    }

    public String getAppletParameter(String param) {
        return getApplet().getParameter(param);
    }

    public static void showError(String message, Exception e) {
        FormValidator.showError(message, e);
    }

    public static void printMessage(String message) {
        System.out.println(message);
    }

    @Override
    public void stop() {
        // Only switches off the browser service flag that start turned on.
        DeviceContext.setUseBrowserService(false);
    }

    /**
     * mainWindow is static, so this disposes whatever window was created last, if any, before the
     * JVM exits.
     */
    public void exitApplet() {
        if (mainWindow != null)
            mainWindow.exitAndDispose();
        System.exit(0);
    }

    /**
     * Rebuilds the title from the reader's current version and pushes it to the window, so start
     * must already have set both connection and mainWindow.
     */
    public void refreshDeviceView() {
        String title = AsdmDeviceUtils.buildWindowTitle(connection.getAsdmVersion());
        mainWindow.setWindowTitleBase(title);
        mainWindow.updateWindowTitleDevice();
    }

    private void prepareUi() {
        DeviceContext.refreshPrivilege();
    }

    public static PdmApplet getInstance() {
        return instance;
    }

    public MainFrameController getMainWindow() {
        return mainWindow;
    }
    
    /**
     * Returns the text after the first '=' of the first "-name=value" argument whose name matches,
     * e.g. "-demoMode=true" gives "true" for "demoMode" and "-a=b=c" gives "b=c" for "a". A null
     * array, no '=' or no match gives null.
     */
    public static String getArgument(String args[], String name) {
        if(args != null) {
            for(int i = 0; i < args.length; ++i) {
                String param = args[i];
                if(param != null && param.startsWith("-")) {
                    int eq = param.indexOf('=', 1);
                    if(eq > -1 && name.equals(param.substring(1, eq)))
                        return param.substring(eq + 1);
                }
            }
        }
        return null;
    }
}
