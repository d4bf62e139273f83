/*
 * Runs as an applet through init or as a process through main, and both paths reach mainInit. The
 * first loader there becomes _MainLoader and sets up the static shared state: reader thread, cache
 * directory, parent class table and URL stream handler factory. Each launch request is wrapped in
 * a LoaderOp and queued on _MainLoader, and a thread running run takes requests off that queue one
 * at a time. A request goes to the Executor when one exists, restarts an applet already registered
 * under its target, or loads archives into a new JPClassLoader and starts the named class on its
 * own thread.
 */
package com.cisco.nm.dice.loader;

import com.cisco.nm.util.Str;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;

import java.util.Base64;

/**
 * Loader is a JApplet which handles launching dynamic applets packed into
 * SGZ archives.
 */
public class Loader extends JApplet implements Runnable {
    static boolean _Debug = false;
    static boolean _Verbose = false;
    static boolean _TraceLoading;
    /**
     * Maps fully qualified names from PARENT_CLASSES to their Class objects; filled once by the
     * main loader and dropped in destroy.
     */
    static Hashtable _ParentClassTab;
    static String _CacheDir;
    static Integer _SgzProxyPort;
    static JApplet _OuterApplet;
    static Hashtable _InnerAppletMap; // <sgzTarget,SgzApplet>
    static ReaderThread _ReaderThread;
    static int _ContextID = 0;
    /**
     * Each instance takes the next static counter value when constructed; destroy resets the
     * counter to 0.
     */
    int _contextID = _ContextID++;
    static Loader _MainLoader;
    static boolean _isConsoleMode;
    /**
     * Set by destroy to end the run and dequeue loops; mainInit resets it.
     */
    static boolean _ShuttingDown;
    static String
        _ModeName = "applet";
    /**
     * With _ExecMode on outside console mode, mainInit creates an Executor, and every launch is
     * then handed to it instead of loading an applet here.
     */
    static boolean _ExecMode = true,
        _AutoKillExecedApplets = true;
    static Executor _Executor;
    static LoadeeHandle _LoadeeHandle;
    static SgzURLStreamHandler _SgzUrlStreamHandler;

    /**
     * Short names; mainInit prefixes each with the package name before loading it.
     */
    private static final String[] PARENT_CLASSES = {
        "ProgressIf",
        "SgzApplet",
        "SgzAppletContext",
        "ResourceInfo",
    };

    private static AppletStub _Astub;
    private static Loader _Ldr;
    /**
     * Set by main when an appMode parameter is present; the stored username and password then feed
     * getHttpAutorizationProperty.
     */
    static boolean _IsStandaloneAppMode = false;
    private static String _Username = "";
    private static String _Password = "";
    static ProgressIf _Progress;

    /**
     * updateStatus will update progress indicator
     * 
     * @return a boolean value 
     **/
    public static synchronized boolean updateStatus(int step, int status) {
        // Forwards to _Progress with an empty message only in standalone mode and does nothing
        // otherwise; the result is true in every case.
        if (_IsStandaloneAppMode)
            _Progress.updateStatus(step, status, "");
        return true;
    } 

    /**
     * main method
     * 
     * @param args
     *            An array of String arguments.
     **/
    public static void main(String[] args) {
        String xargs = null;
        // With null args, _Astub stays null and the parameter reads below fail.
        if (args != null) {
            _Astub = new AppletStub(args);
            xargs = _Astub.getParameter("appMode");
        }
        // Any appMode value, not just true, switches on standalone mode.
        if (xargs != null) {
            _IsStandaloneAppMode = true;
            _Username = _Astub.getParameter("username");
            _Password = _Astub.getParameter("password");
        }
        _ModeName = "exec'ed";
        // Console mode keeps mainInit from creating an Executor, even when exec mode is on.
        _isConsoleMode = true;
        if (_Ldr == null)
            _Ldr = new Loader();
        _Ldr.setStub(_Astub);

        // With a proxy port, the real argument string is fetched through LoadeeHandle for the
        // given target. It is unmarshalled into the stub's arguments and also kept raw as xargs,
        // and the codebase read beforehand is put back. A non-numeric port throws
        // NumberFormatException.
        if ((xargs = _Astub.getParameter("sgzProxyPort")) != null) {
            _SgzProxyPort = new Integer(xargs);
            _LoadeeHandle = new LoadeeHandle(_Astub.getParameter("sgzTarget"),
                    _SgzProxyPort);
            xargs = _LoadeeHandle.requestXArgs().trim();
            String codebase = _Astub.getParameter("codebase");
            _Astub.setArgs(Str.ecmaUnmarshalled(xargs));
            _Astub._paramTab.put("xargs", xargs);
            if(codebase != null)
				_Astub._paramTab.put("codebase", codebase);
        } // loadeeHandle...

        _Ldr.showStartupImage(_Astub.getParameter("startupImage"));
        _Ldr.mainInit();

    } //main

    /**
     * A missing flag keeps the default; otherwise only true, in any case, parses as true, so yes
     * gives false.
     */
    private final boolean getFlag(String flagName, boolean defaultValue) {
        String s;
        return ((s = getParameter(flagName)) == null) ? defaultValue : new Boolean(
                s).booleanValue();
    } //Loader.getFlag


    @Override
    public void init() {
        // Exec flags are read only before a main loader exists, so later loaders keep the first
        // values.
        if (_MainLoader == null) {
            _ExecMode = getFlag("execMode", _ExecMode);
            _AutoKillExecedApplets = getFlag("autoKillExecedApplets",
                    _AutoKillExecedApplets);
        } //if
        mainInit();
    } //init


    private final void mainInit() {
        try {
            _ShuttingDown = false;
            _OuterApplet = this;
            _InnerAppletMap = new Hashtable();
            // A Boolean built from a missing parameter is false, so verbose, debug and trace stay
            // off unless set to true.
            _Verbose = new Boolean(getParameter("verbose")).booleanValue();
            if (_Verbose) {
                System.out
                        .println("SgzLoader 1.1 (@(BUILD_ID), build #@(BUILD_NUMBER))\n"
                                + _ModeName);
            } //if
            _Debug = new Boolean(getParameter("debug")).booleanValue();
            _TraceLoading = new Boolean(getParameter("traceLoading"))
                    .booleanValue();
            if (_MainLoader == null) {
                _MainLoader = this;
                _ReaderThread = new ReaderThread();
                _ReaderThread.setName("SGZ Loader: reader thread");
                _ReaderThread.start();
                _CacheDir = initCache(Str
                        .expandPropMacros(getParameter("cacheDir"), System
                                .getProperties()));
                if (_Verbose) {
                    System.out.println((_CacheDir == null) ? "no cache."
                            : ("using cache " + _CacheDir));
                }
                _ParentClassTab = new Hashtable();
                for (int i = 0; i < PARENT_CLASSES.length; i++) {
                    String s = "com.cisco.nm.dice.loader." + PARENT_CLASSES[i]; //fully qualified name
                    // A class that cannot be loaded sends mainInit to the catch below, which opens
                    // the error page.
                    _ParentClassTab.put(s, Class.forName(s));
                } //for
                if (_SgzUrlStreamHandler == null) {
                    _SgzUrlStreamHandler = new SgzURLStreamHandler();
                    try {
                        // The factory can be set only once per JVM. The Error thrown by a second
                        // call is ignored, and the factory already installed stays in place.
                        URL.setURLStreamHandlerFactory(_SgzUrlStreamHandler);
                    } catch (Error e) {
                        // the factory may already be set
                    }
                } //if
            } //if (_MainLoader == null)
            if (_ExecMode && !_isConsoleMode) {
                _Executor = new Executor(getCodeBase());
            } //if

            // Standalone mode passes the arguments already parsed by the stub; otherwise the xargs
            // parameter string is unmarshalled by launchSgzApplet.
            if (_IsStandaloneAppMode)
                launchSgzApplet(_Astub.getArgs());
            else
                launchSgzApplet(getParameter("xargs"));

            // The thread started next runs run on this instance and keeps taking queued requests
            // until shutdown.
            updateStatus(1, 0);
            (new Thread(this, "SGZ Loader: applet thread")).start();
        } //try
        catch (Exception e) {
            // The errorUrl parameter, resolved against the codebase, is shown in the _error frame;
            // failures there are only printed.
            e.printStackTrace();
            try {
                getAppletContext().showDocument(
                        new URL(getCodeBase(), getParameter("errorUrl")),
                        "_error");
            } //try
            catch (Exception e2) {
                e2.printStackTrace();
            }
        } //catch (Exception e)
    } //mainInit


    private final void showStartupImage(String filepath) {
        if (filepath == null)
            return;
        try {
            JFrame frame = new JFrame();
            ImageIcon image = new ImageIcon(new URL(getCodeBase(), filepath));

            frame.getContentPane().add(new JLabel(image));
            // addNotify creates the native frame, so getInsets returns the real border sizes used
            // to fit the frame around the image.
            frame.addNotify();
            Insets insets = frame.getInsets();
            frame.setSize(
                    (image.getIconWidth() + insets.left + insets.right),
                    (image.getIconHeight() + insets.top + insets.bottom));
            Rectangle frameDimension = frame.getBounds();
            Dimension screenDimension = Toolkit.getDefaultToolkit()
                    .getScreenSize();
            // A zero size falls back to a quarter of the screen. Centering follows: a 400 by 300
            // frame on a 1920 by 1080 screen sits at x 760, y 390, with x kept at 0 or more and y
            // at 20 or more.
            if (frameDimension.width == 0)
                frameDimension.width = screenDimension.width / 4;
            if (frameDimension.height == 0)
                frameDimension.height = screenDimension.height / 4;
            int x = (screenDimension.width - frameDimension.width) / 2;

            if (x < 0)
                x = 0;
            int y = (screenDimension.height - frameDimension.height) / 2;

            if (y < 20)
                y = 20;
            frame.setBounds(x, y, frameDimension.width, frameDimension.height);
            frame.setVisible(true);
        } //try
        catch (Exception e) {
            e.printStackTrace();
        } //catch (Exception e)  
    } //showStartupImage


    public String launchSgzApplet(String xargs) {
        return launchSgzApplet(Str.ecmaUnmarshalled(xargs));
    } //launchSgzApplet


    /**
     * Parameters win: all three values come from the arguments only when the dynarchives parameter
     * is missing, and that also overwrites any sgzTarget or dynapplet parameter. The request is
     * queued on the main loader and the method returns at once.
     */
    private final String launchSgzApplet(String[] args) {
        LoaderOp op = new LoaderOp();
        op._dynarchives = getParameter("dynarchives");
        op._sgzTarget = getParameter("sgzTarget");
        op._dynapplet = getParameter("dynapplet");

        if (op._dynarchives == null) {
            op._dynarchives = Str.getArg(args, "dynArchives");
            op._sgzTarget = Str.getArg(args, "sgzTarget");
            op._dynapplet = Str.getArg(args, "dynApplet");
        } //if

        op._args = args;
        _MainLoader.enqueue(op);
        return "enqueued";
    } // launchSgzApplet


    Vector _loaderActionQueue = new Vector();
    /**
     * notifyAll wakes a consumer waiting in dequeue on the same monitor.
     */
    private final synchronized void enqueue(LoaderOp ldrop) {
        _loaderActionQueue.addElement(ldrop);
        notifyAll();
    } //Loader.enqueue


    /**
     * Blocks until a request arrives, drops null entries, ignores interrupts and returns null only
     * once shutdown is under way.
     */
    private final synchronized LoaderOp dequeue() {
        while (!_ShuttingDown) {
            if (_loaderActionQueue.size() > 0) {
                LoaderOp ldrop = (LoaderOp) _loaderActionQueue.elementAt(0);
                _loaderActionQueue.removeElementAt(0);
                if (ldrop != null)
                    return ldrop;
            } //if
            try {
                wait();
            } //try
            catch (InterruptedException e) {
            } //ignore ...
        } //while
        return null;
    } //Loader.dequeue


    @Override
    public void run() {
        while (!_ShuttingDown) {
            try {
                LoaderOp lop = dequeue();
                if (lop != null) {
                    _MainLoader.launchSgzApplet(lop);
                } //if
            } //try
            catch (Exception e) {
                e.printStackTrace();
            } //catch
        } // while ...

    } //Loader.run


    final SgzApplet launchSgzApplet(LoaderOp lop) throws Exception {
        // An Executor takes precedence: it receives the raw arguments and no applet is returned.
        if (_Executor != null) {
            _Executor.exec(lop._args);
            return null;
        } //if done

        if (_Verbose)
            System.out.println("Loader.launchSgzApplet: lop=" + lop);

        // Without a target, a unique _blank name with the current time is made, so such applets
        // are never reused. With one, an applet already registered under it is restarted with the
        // new arguments.
        if (lop._sgzTarget == null)
            lop._sgzTarget = "_blank" + System.currentTimeMillis();
        else {
            SgzApplet existing_sgzApplet = (SgzApplet) _InnerAppletMap
                    .get(lop._sgzTarget);
            if (existing_sgzApplet != null) {
                existing_sgzApplet.start(lop._args);
                return existing_sgzApplet;
            } //if
        } //if

        JPClassLoader loader = new JPClassLoader(lop._parentLoader);
        if (lop._dynarchives != null) {
            // Archives are queued on the reader thread for the new loader's reader, relative to
            // the codebase. With none given, the exception ends this launch and run prints it.
            _ReaderThread.enqueueDynarchives(getCodeBase(), lop._dynarchives,
                    loader._sgzReader);
        } //if
        else {
            throw (new Exception("no dynarchives specified"));
        } /* if ...else ...*/

        InputStream tem;
        if ((tem = loader.getResourceAsStream("env.properties")) != null) {
            Properties props = new Properties();
            try {
                props.load(tem);
            } finally {
                tem.close();
            }
            // The class name from env.properties is used only when none was given or it was given
            // as the text null.
            if (lop._dynapplet == null || lop._dynapplet.equals("null")) {
                lop._dynapplet = props.getProperty("dynapplet");
            } //if lop.dynapplet not set
        } //if env.properties found

        updateStatus(6, 0);
        Class appletClass;
        try {
            // A class that fails to load is reported and nothing is registered.
            appletClass = loader.loadClass(lop._dynapplet);
        } catch (Exception e) {
            System.out.println("Loader: unable to load dynapplet "
                    + Str.quoted(lop._dynapplet));
            return null;
        }
        final SgzApplet applet = (SgzApplet) appletClass.newInstance();
        applet._sgzTarget = lop._sgzTarget;
        // Registered before init runs, so a later request for the same target restarts this
        // instance even while it is still starting.
        _InnerAppletMap.put(lop._sgzTarget, applet);

        (new Thread("SGZ Loader: launchSgzApplet") {
            @Override
            public void run() {
                applet.init();
                applet.start(lop._args);
            } //run
        }).start(); //Thread

        return applet;
    } //loader.launchSgzApplet

    @Override
    public void start() {
    } //start


    @Override
    public void stop() {
    } //stop


    @Override
    public void destroy() {
        // The flag and notifyAll wake a dequeue waiting on this monitor, so run ends. Then every
        // registered inner applet and both executors are torn down and the static references
        // cleared.
        _ShuttingDown = true;
        synchronized (this) {
            notifyAll();
        }
        for (Enumeration theElements = _InnerAppletMap.elements(); theElements
                .hasMoreElements();) {
            ((SgzApplet) theElements.nextElement()).destruct();
        } //for
        if (JPClassLoader._Executor != null) {
            JPClassLoader._Executor.destruct();
            JPClassLoader._Executor = null;
        } //if
        if (_Executor != null) {
            _Executor.destruct();
            _Executor = null;
        } //if done
        _ParentClassTab = null;
        _OuterApplet = null;
        _InnerAppletMap = null;
        _ReaderThread = null;
        _ContextID = 0;
        _MainLoader = null;
        _InnerAppletMap = null;
    } //destroy

    private final String initCache(String cacheDirPath) {
        // A null or empty path, or any error creating or resolving the directory, gives null.
        // Backslashes in the canonical path become slashes, so C:\cache becomes C:/cache.
        if (cacheDirPath != null && cacheDirPath.length() > 0) {
            try {
                File cacheDir = new File(cacheDirPath);
                if (!cacheDir.exists())
                    cacheDir.mkdirs();
                return cacheDir.getCanonicalPath().replace('\\', '/');
            } //try
            catch (Exception e) {
                return null;
            }
        } //if
        return null;
    } //initCache


    static String getHttpAutorizationProperty() {
        String userpass = _Username + ":" + _Password;
        // The MIME encoder breaks lines every 76 characters; replaceAll then strips all
        // whitespace, so the header stays on one line. For example, username a and password b give
        // a:b and then Basic YTpi.
        Base64.Encoder encoder = Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
        return "Basic "
                + encoder.encodeToString(userpass.getBytes()).replaceAll("\\s", "");
    } //getHttpAutorizationProperty

} //class Loader
