/*
 * Runs CLI commands against a device session on a new thread, with the calling thread optionally
 * waiting for the result. Every public entry point ends in runCommands: execute switches the
 * device's ignore-errors flag and then calls executeCommands, which joins prefix commands with the
 * command or command vector; executeVector takes a simpler route. runCommands starts a
 * CommandRunner and waits on a lock shared with it, retrying timed waits up to a set limit. A
 * timeout or send failure comes back as a message string, which the checked variants turn into
 * InterruptedException. When no session is given, defaultDispatch chooses one based on whether the
 * system context is active.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliResponseHandler;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Execute commands on the device using a separate thread.
 */
public class CommandExecutor implements CliResponseHandler {

	/**
	 * Length of each timed wait; with MAX_RETRIES of 6, a normal command can be waited on for up
	 * to 360 seconds before it is reported as getting no response.
	 */
	final static int MAX_WAIT_MS = 60000;
	final static int MAX_RETRIES = 6;

	// Separator between the commands of a prefix
    private static final String TOKEN_DELIMITER = new String(new char[] {'\u012c'});
	/**
	 * isSendError looks for this exact text inside a runner result.
	 */
	public static final String SEND_ERROR_MESSAGE = AsdmDeviceUtils.getProductName() + " received an error " +
													"while sending this command.  Click Resend and, if the browser \n" +
													"prompts you to verify a new certificate or to provide"
													+ " a username and password, please do so.\n";
	private ManagerApplet connection;

	public CommandExecutor(ManagerApplet aConnection)
	{
		connection = aConnection;
	}

	/**
	 * A plain substring test; null gives false.
	 */
	public static boolean isSendError(String msg)
	{
		if(msg == null)
			return false;
		return msg.indexOf(SEND_ERROR_MESSAGE) >= 0;
	}

	/** @see CliResponseHandler#handleWithTimeout */
	@Override
	public String handleWithTimeout(String cmd) throws InterruptedException {
	    return handleWithSession(cmd, defaultDispatch());
	}

    /** @see CliResponseHandler#handleWithSession */
    @Override
    public String handleWithSession(String cmd, Session dispatch) throws InterruptedException {
        String cmdresponse = executeChecked(cmd, dispatch, false);
        return cmdresponse;
    }

	/**
	 * unbounded becomes longCommand, so the wait has no timeout; a send error or the no-response
	 * text from runCommands becomes InterruptedException, and a null result becomes "".
	 */
	public String executeChecked(String cmd, Session dispatch, boolean unbounded) throws InterruptedException {
	    String cmdresponse = execute(null, cmd, true, null, null,
				true, unbounded, dispatch, connection);
		if(isSendError(cmdresponse) || (cmdresponse != null && cmdresponse.indexOf("did not get a response from the") >= 0))
			throw new InterruptedException();
		if(cmdresponse == null)
			cmdresponse = "";
		return cmdresponse;
	}

	public String executeBatch(Vector cmds) throws InterruptedException
	{
	    return executeBatch(cmds, defaultDispatch());
	}

	/**
	 * An empty aCommand is passed, so an empty vector leads to an empty command being run.
	 */
	public String executeBatch(Vector cmds, Session dispatch) throws InterruptedException
	{
		// Unlike executeChecked, only the no-response text raises InterruptedException here; a
		// send error result is returned as is.
		String s = execute(null, "", true, null, cmds, true, false, dispatch, connection);
		if(s != null && s.indexOf("did not get a response from the") >= 0)
			throw new InterruptedException();
		if(s == null)
			s = "";
		return s;
	}

	/** @see CliResponseHandler#handle */
	@Override
	public String handle(String aCommand)
	{
        return execute(null,aCommand,true,null,null,true,false,defaultDispatch(),connection);
	}

	public String executeWithResult(String aCommand, boolean waitForResult)
	{
        return execute(null,aCommand,waitForResult,null,null,true,false,defaultDispatch(),connection);
	}

	public String executeOn(String aCommand, boolean waitForResult, Session dispatch)
	{
        return execute(null,aCommand,waitForResult,null,null,true,false,dispatch,connection);
	}

	public String executeWithSuffix(String aCommand, boolean waitForResult, String suffix)
	{
        return execute(null,aCommand,waitForResult,suffix,null,true,false,defaultDispatch(),connection);
	}

	public String executeWithPrefix(String prefix, String aCommand, boolean waitForResult,
	                                String suffix, Vector commandVector)
	{
        return execute(prefix,aCommand,waitForResult,suffix,commandVector,true,false,defaultDispatch(),connection);
	}

	public String executeFull(String prefix, String aCommand, boolean waitForResult,
							  String suffix, Vector commandVector, boolean doRetry,
							  boolean longCommand)
	{
		return execute(prefix, aCommand, waitForResult, suffix, commandVector,
					   doRetry, longCommand, defaultDispatch(), connection);
	}

	/**
	 * Calls executeCommands directly, skipping the ignore-errors switch in execute, and passes its
	 * own timeout to the runner.
	 */
	public String executeTimed(String prefix, String aCommand, boolean waitForResult,
							  String suffix, boolean doRetry,
							  int timeOutInSeconds, boolean longCommand)
	{
		return executeCommands(prefix, aCommand, waitForResult,
						suffix, null, doRetry, timeOutInSeconds,
						longCommand, defaultDispatch());
	}

	/**
	 * A command starting with "write mem" clears ignore-errors, a command the device reports as
	 * not blocked sets it, and any other command leaves it unchanged; a new executor then runs
	 * with a timeout of 0.
	 */
	public static String execute(String prefix, String aCommand, boolean waitForResult,
			  					String suffix, Vector commandVector, boolean doRetry,
			  					boolean longCommand, Session dispatch, ManagerApplet connection)
	{
		if (MainFrameController.currentDevice() != null) {
			// aCommand must not be null while a device is current, or this call fails.
			if (aCommand.startsWith("write mem")) {
				MainFrameController.currentDevice().setIgnoreErrors(false);
			} else if (MainFrameController.currentDevice().isNotBlockedCommand(aCommand)) {
				MainFrameController.currentDevice().setIgnoreErrors(true);
			}
		}

		return new CommandExecutor(connection).executeCommands(prefix,aCommand,waitForResult,suffix,commandVector,
				doRetry,0,longCommand,dispatch);
	}
	
	public static String executeOn(String aCommand, boolean waitForResult, Vector commandVector, ManagerApplet connection)
	{
		return new CommandExecutor(connection).executeVector(aCommand,waitForResult,commandVector);
	}

	/**
	 * Uses the applet session's database when a session exists and the system context is active,
	 * and the current device's database otherwise; headless runs read the current view, and other
	 * runs read the main frame's mode.
	 */
	private Session defaultDispatch() {
		boolean atSystem = DeviceContext.isHeadless() ?
				       MainFrameController.getCurrentView().equals("System") :
				       MainFrameController.getInstance2().getCurrentMode().equals("System");
		if (connection.getSession() != null && atSystem) {
			return connection.getSession().getDatabase();
		} else {
			return MainFrameController.currentDevice().getDatabase();
		} 
	}
	
	public String executeCommands(String prefix, String aCommand, boolean waitForResult,
									String suffix, Vector commandVector, boolean doRetry,
									int timeOutInSeconds, boolean longCommand, Session dispatch)
	{
		String[] doCommands;
		
		// If no session is given and none can be found, null is returned, which the checked
		// variants turn into "".
		if (dispatch == null)
			dispatch = defaultDispatch();

		if (dispatch == null) {
			DeviceContext.debug("ExecuteCommand got no Dispatch");
			return null;
		}
		
		// number of commands in the prefix
		int sep = 0;
		if (prefix != null && !prefix.equals("")) {
			int pos = 0;
			// Each pass jumps past the next delimiter; once indexOf returns -1, pos becomes 0 and
			// the loop ends, so sep is the number of delimiters plus one, e.g. 2 for "a",
			// delimiter, "b".
			do {
			  pos = prefix.indexOf('\u012c', pos) + 1;
			  sep++;
			} while (pos > 0);
		}
		
		// An empty vector is ignored and aCommand is used instead. Prefix commands take
		// the first sep slots: a prefix of two plus aCommand "c" gives [a, b, c].
		if (commandVector != null && commandVector.size() > 0) {
			// A non-empty vector replaces aCommand completely; aCommand is only used when the
			// vector is null or empty.
			int numCommands = commandVector.size();
			doCommands = new String[numCommands + sep];
		
			for (int i = 0; i < numCommands; i++) {
				doCommands[i + sep] = (String) commandVector.elementAt(i);
			}
		} else {
			doCommands = new String[sep + 1];
			doCommands[sep] = aCommand;
		}

		if (sep > 0) {
			// Tokens fill the slots from 0 in order, ahead of the command or vector entries
			// already placed at index sep and after.
			StringTokenizer commands = new StringTokenizer(prefix,TOKEN_DELIMITER);
			
			for (int i = 0; commands.hasMoreTokens(); i++) {
				doCommands[i] = commands.nextToken();
			}
		}
		
		// noSuffix is true exactly when no suffix was given.
		return runCommands(doCommands, waitForResult, suffix == null, doRetry, timeOutInSeconds, longCommand, dispatch, suffix);
	}

	public String executeVector(String aCommand, boolean waitForResult, Vector commandVector)
	{
		String[] doCommands;

		// The vector is used only when it has more than one element; a one-element vector is
		// ignored in favour of aCommand. Retry is always on, with no timeout and the default
		// session.
		if (commandVector != null && commandVector.size() > 1) {
			doCommands = new String[commandVector.size()];

			int numCommands = commandVector.size();

			for (int i = 0; i < numCommands; i++) {
				doCommands[i] = (String) commandVector.elementAt(i);
			}
		} else {
			doCommands = new String[1];
			doCommands[0] = aCommand;
		}

		return runCommands(doCommands, waitForResult, true, true, 0, false, defaultDispatch(), null);
	}

    /*
     * Actual execution of the commands.
     */
    public String runCommands(String[] doCommands, boolean waitForResult, boolean noSuffix,
                            boolean doRetry, int timeOutInSeconds, boolean longCommand,
                            Session dispatch, String suffix) {
        // A suffix narrows the session with withTarget before anything runs.
        if (suffix != null) {
                dispatch = dispatch.withTarget(suffix);
        }

		if (doCommands == null || doCommands.length == 0) {
			DeviceContext.debug("ExecuteCommand got no commands");
			return "";
		}
		
        // An empty command is only logged, and the check stops at the first one; the commands
        // still run.
        for (int i = 0; i < doCommands.length; i++) {
            if (doCommands[i].trim().length() == 0) {
                DeviceContext.log("ExecuteCommand got empty commands", 2);
                break;
            }
        }

        if (doCommands[0].startsWith("https://")) {
            DeviceContext.debug("ExecuteCommand got URL: " + doCommands[0]);
            doCommands[0] = doCommands[0].substring("https://".length());
        }

        boolean userInterrupt = false;
        // The runner notifies this lock and updates its running and started flags, which the wait
        // loop reads.
        Object lock = new Object();
        CommandRunner runner = new CommandRunner(doCommands, noSuffix, dispatch, waitForResult, timeOutInSeconds, lock);
        Thread cmdThread = new Thread(runner);
        cmdThread.start();

        // Without waiting, "" is returned at once and the runner's result is never read.
        if (!waitForResult) {
            return "";
        }
       
        int retryTimes = 0;

        try {
            // A long command waits once with no limit. Any other command waits up to MAX_RETRIES
            // times for MAX_WAIT_MS each, and leaves early once the runner has not started or has
            // stopped.
            do {
                retryTimes++;

                // A runner that already ended has notified before this wait: it is not waited for.
                if (longCommand) {
                    synchronized (lock) {
                        if (runner.running)
                            lock.wait();
                    }
                    break;
                } else {
                    synchronized (lock) {
                        if (runner.running)
                            lock.wait(MAX_WAIT_MS);
                    }
                    if (!runner.started || !runner.running) {
                        break;
                    }
                }
            } while (retryTimes < MAX_RETRIES);

        }
        catch (InterruptedException x) {
        	// An interrupt of the waiting thread ends the wait and suppresses the no-response
        	// dialog.
        	userInterrupt = true;
        }

        // A runner still running after the waits is interrupted, and the timeout message is
        // returned; the seconds shown are MAX_WAIT_MS times retryTimes divided by 1000, e.g. 360
        // after 6 waits.
        if (runner.running) {
        	cmdThread.interrupt();
        	
        	final String message =  AsdmDeviceUtils.getProductName() + " did not get a response from the " + AsdmDeviceUtils.getFirewallType() 
            						+ " in the last " + (MAX_WAIT_MS * retryTimes / 1000) + " seconds.  Please check to see that"
            						+ " the network connections are still up"
            						+ " and try to reconnect by refreshing " + AsdmDeviceUtils.getProductName() + ".";
        	
        	// The dialog appears only for a non-user interrupt outside headless mode; it runs
        	// straight away on the event thread, or is queued onto that thread otherwise.
        	if (!userInterrupt && !DeviceContext.isHeadless()) {
        		Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        StandardDialog2.showMessage(MainFrameController.getInstance2(), message, 1);
                    }
                };
        		if (SwingUtilities.isEventDispatchThread()) {
        		    runnable.run();
        		} else {
        			SwingUtilities.invokeLater(runnable);
        		}
        	}
            // This message contains the text that executeChecked and executeBatch test for.
            return message;
        }

        // A send error shows a dialog, but the runner's result is still returned unchanged.
        if (isSendError(runner.result) && !DeviceContext.isHeadless()) {
        	Runnable runnable = new Runnable() {
				  @Override
				  public void run()
				  {
					  StandardDialog2.showMessage(MainFrameController.getInstance2(),
										 AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
										 3);
				  };
        	};
        	if (SwingUtilities.isEventDispatchThread()) {
        		runnable.run();
        	} else {
        		SwingUtilities.invokeLater(runnable);
        	}
        }
        return runner.result;
    }
}
