/*
 * Sets up a console window for the application's output and a timestamped log file. startLogging
 * names a log file with createLogFile and then calls initConsole. Where
 * ClassUtil.isJavaMinorAtLeast(5) holds, initConsole uses reflection to reach the runtime's
 * internal deploy trace and console classes: it sends trace output to the file and takes the
 * runtime's own console frame. If that path is skipped, or throws before a frame is set, a
 * ConsoleFrame is used instead. The frame sits in one static field, which showConsole later brings
 * to the front.
 */
package com.cisco.launcher;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;

public class AppConsole {

    /**
     * Shared console window; it stays null until initConsole runs, so showConsole does nothing
     * before then.
     */
    private static JFrame console = null;

    public static void showConsole() {
        if (console != null) {
            console.setVisible(true);
            // An iconified frame would stay minimized after setVisible, so its state is put back
            // to NORMAL before toFront.
            if (console.getState() == JFrame.ICONIFIED) {
                console.setState(JFrame.NORMAL);
            }
            console.toFront();
        }
    }
  
    /**
     * The log file is named before initConsole so redirectTrace can attach it. The banner lines
     * print afterwards, so they follow any output redirection initConsole installed.
     */
    public static void startLogging(boolean createNew) {
		File f = createLogFile();
        initConsole(createNew, f);
		System.out.println("Application Logging Started at " + new Date());
		System.out.println("---------------------------------------------");
    }

	/**
	 * Unlike startLogging, passes false, so redirectTrace resets the trace levels, and no banner
	 * is printed.
	 */
	public static void startLoggingTo(File f)
	{
		initConsole(false,f);
	}

    /**
     * Sets up the console window and, where the deploy classes are available,
     * redirects trace output to the given log file.
     */
    public static void initConsole(boolean createNew, File logFile) {
		try
		{
			// The reflective path is tried only on version 5 or later. Any exception from it is
			// printed, and the ConsoleFrame fallback below takes over.
			if (ClassUtil.isJavaMinorAtLeast(5))
			{
				redirectTrace(createNew, logFile);
				console = createConsoleWindow();
				console.setName("Console");
				// Set only on this path, so the property is present only when the runtime's own
				// console frame is in use.
				System.setProperty("nativeConsole", "true");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached when the version check fails, or when any reflective step threw before console
		// was assigned.
		if (null == console) {
			console = new ConsoleFrame();
			console.setName("Console");
		}
    }

    private static void redirectTrace(boolean createNew, File logFile) throws Exception
    {
		// The Trace classes are looked up in com.sun.deploy.trace from version 7 on and in
		// com.sun.deploy.util before that; every later class name here is built from this prefix.
		String packConsole = ClassUtil.isJavaMinorAtLeast(7) ? "com.sun.deploy.trace" :
			"com.sun.deploy.util";
		
        final String CLS = packConsole + "." + "Trace";

		Class trace = Class.forName(CLS);
		// Passing null as both the parameter types and the arguments selects and calls the static
		// no-argument method.
		trace.getMethod("redirectStdioStderr",null).invoke(null,null);
		// When createNew is false, the trace level is reset and then set to its initial value,
		// before the file listener is added.
		if (!createNew)
		{
			trace.getMethod("resetTraceLevel",null).invoke(null,null);
			trace.getMethod("setInitialTraceLevel",null).invoke(null,null);
		}

		final String FILE_TRACE = packConsole + "." + "FileTraceListener";
		Class fileTraceListener = Class.forName(FILE_TRACE);
		Class[] paramclass = {File.class, boolean.class};
		// The FileTraceListener is built from the log file and false. It is then registered with
		// Trace through the TraceListener interface type, because getMethod needs that declared
		// type to find addTraceListener.
		Object fileTraceLog = fileTraceListener.getConstructor(paramclass).newInstance(new Object[]{logFile,Boolean.FALSE});
		final String TRACE_LISTENER = packConsole + "." + "TraceListener";
		Class traceListener = Class.forName(TRACE_LISTENER);
		trace.getMethod( "addTraceListener",new Class[] {traceListener}).invoke(null, new Object[]{fileTraceLog});
    }

    /**
     * First asks the JavawsConsoleController singleton for an existing console and returns it if
     * there is one. Otherwise it builds a ConsoleWindow from the com.sun.deploy.util classes,
     * registers it with the controller and connects a ConsoleTraceListener to it. It then writes
     * version and help text into the window.
     */
    private static JFrame createConsoleWindow() throws Exception
    {
        JFrame frame = null;

        String konsole = "com.sun.javaws.util.";
        Class javawsConsoleCtrLlsz = Class.forName(konsole + "JavawsConsoleController");
        Method javawsConsoleCtrLlszGetInstanceMethod = javawsConsoleCtrLlsz.getMethod("getInstance",null);
        Object javawsConsoleCtrLlszObj = javawsConsoleCtrLlszGetInstanceMethod.invoke(null, new Object[]{});
        Method javawsConsoleControllerGetConsole = javawsConsoleCtrLlsz.getMethod("getConsole", null);
        frame = (JFrame) javawsConsoleControllerGetConsole.invoke(javawsConsoleCtrLlszObj, new Object[]{});

        if (frame!=null)
        {
            return frame;
        }

		String packConsole = "com.sun.deploy.util.";
       
        final String CONSOLE_CTR = packConsole + "ConsoleController";
        final String CONSOLE_TRACE_LISTENER = packConsole + "ConsoleTraceListener";

		Class controllerClass = Class.forName(CONSOLE_CTR);
		Class traceListenererClass = Class.forName(CONSOLE_TRACE_LISTENER);

		// The javaws controller object is passed where the constructor declares a
		// ConsoleController parameter.
		Object traceListener = traceListenererClass.getConstructor( new Class[] {controllerClass}).newInstance( new Object[] {javawsConsoleCtrLlszObj} );


		final String CONSOLE_WINDOW = packConsole + "ConsoleWindow";
		Class consoleWindows = Class.forName(CONSOLE_WINDOW);

		frame = (JFrame) consoleWindows.getMethod( "create", new Class[] {controllerClass}).invoke(null, new Object[] {javawsConsoleCtrLlszObj} );
		Method javawsConsoleControllerSetConsole = javawsConsoleCtrLlsz.getMethod("setConsole", new Class[] {consoleWindows});
		javawsConsoleControllerSetConsole.invoke(javawsConsoleCtrLlszObj, new Object[] {frame});

		if (traceListener!=null)
		{
			// The listener is given the window before it is added to Trace, so it already has a
			// window set when it is registered.
			traceListenererClass.getMethod( "setConsole",  new Class[] {consoleWindows}).invoke( traceListener, new Object[] {frame} );
			final String TRACE = packConsole + "Trace";

			Class traceClazz = Class.forName(TRACE);
			Class interfaceTraceListener = Class.forName(packConsole + "TraceListener");
			traceClazz.getMethod(  "addTraceListener",  new Class[] { interfaceTraceListener }).invoke(null, new Object[] {traceListener});

			final String ConsoleHelper = packConsole + "ConsoleHelper";
			Class consoleHelper = Class.forName(ConsoleHelper);
			// print version and console help to console window.
			String version = (String) consoleHelper.getMethod( "displayVersion" ,null).invoke(null, null);
			String help = (String)consoleHelper.getMethod( "displayHelp", null).invoke(null, null);
			Method append = consoleWindows.getMethod( "append", new Class[] {String.class});
			append.invoke(frame, new Object[] {version});
			// A newline separates the version text from the help text in the window.
			append.invoke(frame, new Object[] {"\n"});
			append.invoke(frame, new Object[] {help});
		}

		return frame;
    }

    /**
     * Creates the log directory if it is absent and returns a File named "asdm-idm-log-" plus a
     * timestamp in the pattern yyyy-MM-dd-HH-mm-ss and ".txt". Only the directory is made here;
     * the file itself is not created.
     */
    public static File createLogFile() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String timeStamp = sdf.format(new Date());

		new File(LoginWindow.logDir).mkdirs();
		File appLog = new File(LoginWindow.logDir, new StringBuffer()
				.append("ASDM-IDM".toLowerCase()).append("-log-").append(timeStamp).append(".txt").toString());

		return appLog;
	}

}
