/*
 * Sends one command to the firewall over a CLI connection and hands back its text output.
 * buildAndRun and runExec assemble a slash-separated request path from URL-encoded pieces, then
 * give it to a new CommandThread; the static execute and executeExec wrap those on a new instance.
 * CommandThread.send starts the worker thread and, when asked to wait, blocks on the thread's own
 * monitor until run has read the reply, cleared running and notified. If running is still set when
 * waiting ends, the worker is interrupted and a no-response message replaces the output; a reply
 * containing the connection's error-page text also raises a dialog.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.PDMApplet;
import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CommandException;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class CliCommand {

	/**
	 * Upper bound in milliseconds for one timed wait in send; the no-response message also
	 * multiplies it by the attempt count to report seconds.
	 */
	private static final int timeoutMillis = 60000;
	/**
	 * Upper bound on wait attempts in send; with timed waits, 6 attempts of 60000 ms give at most
	 * 360 seconds before the reply is given up on.
	 */
	private static final int maxRetries = 6;

    /**
     * Runs the requested command and returns the output.
     * @param   contextPaths    Supplies the protocol prefix and the exec path;
     *                          when null, null is returned.
     * @return  Output from the command or an error message if something goes
     *          wrong.
     */
    public static String execute (String contextName, String command,
                                    boolean needLogin, String mappedContextPath,
                                    Vector argList, boolean waitForResponse,
                                    boolean withTimeOut, FirewallContextPaths contextPaths)
    {
        // Each call gets its own instance, so no state carries over between commands; a null
        // contextPaths yields null rather than an empty string.
        return new CliCommand().buildAndRun
            (contextName, command, needLogin, mappedContextPath, argList,
                waitForResponse, withTimeOut, contextPaths);
    }
    
    public CliCommand () {
    }
   
    public static String executeExec (String command, 
                                        boolean needLogin, Vector argList)
    {
        // Goes through runExec, which needs no context paths and always waits for the reply.
        return new CliCommand ().runExec (command, needLogin, argList);
    }

    public String buildAndRun (String contextName, String command,
                                    boolean needLogin, String mappedContextPath,
                                    Vector argList, boolean waitForResponse,
                                    boolean withTimeOut, FirewallContextPaths contextPaths)
    {
        // Null tells the caller that path data is missing, distinct from the empty string returned
        // when there is no session.
        if (contextPaths == null)
            return null;
        String response = "";

        // Without a user session and without a login nothing is sent and the empty response is
        // returned.
        if (CliContext.getUserSession() == null && !CliContext.isLoggedIn())
            return response;
        StringBuffer rawCommand = new StringBuffer(256);
		
        // Only a mapped context gets the protocol prefix; for mappedContextPath "ctx" the path
        // starts prefix + "ctx/" + execPath, otherwise it starts at the exec path.
        if (mappedContextPath != null) {
            rawCommand.append(contextPaths.getProtocolPrefix());
            rawCommand.append(mappedContextPath);
            rawCommand.append('/');
        }
        rawCommand.append(contextPaths.getExecPath());
        // Each piece of contextName between CONCATCHAR separators is encoded and followed by '/',
        // so a name with two pieces adds two path segments ahead of the command.
        if(contextName != null && !contextName.equals(""))
        {
            String AT = "";
            String CONCATCHAR = AT+ '±';
            StringTokenizer contextST =
                new StringTokenizer (contextName, CONCATCHAR);
            while(contextST.hasMoreTokens())
            {
                String token = contextST.nextToken();
                rawCommand.append(FirewallUtils.urlEncode(token));
                rawCommand.append('/');
            }
        }
        // With zero or one argument the whole command string is encoded as one segment and argList
        // is not read; with more, every element is encoded on its own and joined by '/', e.g.
        // three elements give e0/e1/e2 with no trailing slash.
        if (argList == null || argList.size() <= 1)
            rawCommand.append(FirewallUtils.urlEncode(command));
        else
        {
            int maxArg = argList.size();
            for(int j = 0; j < maxArg; j++)
            {
                rawCommand.append(FirewallUtils.urlEncode((String)
                    argList.elementAt(j)));
                if (j != (maxArg-1))
                    rawCommand.append('/');
            }
        }
        CliContext.logDebugLine("CLI: " + rawCommand);

        CommandThread commandThread = null;
        // A mapped context runs the thread in quiet mode, which is passed on to
        // CliConnection.fetch; otherwise quiet stays false.
        if (mappedContextPath == null)
            commandThread = new CommandThread (needLogin, waitForResponse, withTimeOut);
		else
            commandThread = new CommandThread (needLogin, true, waitForResponse, withTimeOut);
        // Execute the command and return its response to the caller.
        response = commandThread.send(rawCommand.toString());
        return response;
    }
    
    public String runExec (String command, 
                            boolean needLogin, Vector argList)
    {
        // Same path rules as buildAndRun, but rooted at the fixed "exec/" segment with no prefix
        // or context segments.
        String response = "";
        if (CliContext.getUserSession() != null || CliContext.isLoggedIn())
        {
            StringBuffer rawCommand = new StringBuffer(256);
            rawCommand.append("exec/");
            if (argList == null || argList.size() <= 1)
                rawCommand.append(FirewallUtils.urlEncode(command));
            else
            {
                int maxArg = argList.size();
                for(int j = 0; j < maxArg; j++)
                {
                    rawCommand.append(FirewallUtils.urlEncode((String)
                        argList.elementAt(j)));
                    if (j != (maxArg-1))
                        rawCommand.append('/');
                }
            }
            // The thread is quiet, always waits, and takes the timed-wait branch of up to 60
            // seconds per attempt.
            CliContext.logDebugLine("CLI: " + rawCommand);
            // Execute the command and return its response to the caller.
            response = new CommandThread (needLogin, true, true, false).send(rawCommand.toString());
        }
        return response;   
    }
    
    /**
     * Single-use worker: send calls start(), so each instance carries one command, and a second
     * send on the same instance would throw because a Thread cannot be started twice. send and run
     * meet on this object's monitor.
     */
    static class CommandThread extends Thread {

        String command;
        String response;
        boolean keepAlive;
        /**
         * True from send until run's finally block; still true after waiting means the reply did
         * not finish arriving.
         */
        boolean running;
        /**
         * Set by run once fetch returns a reader; lets a timed wait keep going while the reply is
         * still being read.
         */
        boolean connected;
        boolean waitForResponse;
        boolean withTimeOut;
        /**
         * Passed to CliConnection.fetch as its third argument.
         */
        boolean quiet;

        public CommandThread(boolean keepAlive, boolean waitForResponse,
                                boolean withTimeout)
        {
            this(keepAlive, false, waitForResponse, withTimeout);
        }
        
        public CommandThread(boolean keepAlive, boolean quiet,
                                boolean waitForResponse, boolean withTimeout) {
            // Names the thread after the thread that created it.
            super("ExecuteCommandThread by: " + Thread.currentThread());
            connected = false;
            this.keepAlive = keepAlive;
            this.quiet = quiet;
            this.waitForResponse = waitForResponse;
            this.withTimeOut = withTimeout;
        }
        
        public synchronized String send(final String command) {
            // Blank or null commands never start the thread and give an empty response.
            if (command == null || command.trim().length() == 0)
                return "";
            this.command = command;
            // Reset before start so the caller sees "" if the reply is not awaited or never
            // completes.
            response = "";
            running = true;
            boolean interrupted = false;
            start();
            // When not waiting, the empty response is returned at once and whatever run later
            // reads is not handed back to anyone.
            if (!waitForResponse)
                return response;
            int attemptCount = 0;
            // wait() releases this monitor so run's synchronized notifyAll can get in. Only a
            // timed wait that ends while connected and running loops again; every other outcome,
            // including a notify, an untimed wait returning or an interrupt, leaves the loop
            // through break.
            while (attemptCount < maxRetries) {
                attemptCount++;
                try {
                    if (withTimeOut)
                        wait();
                    else {
                        wait(timeoutMillis);
                        // keep waiting while a connection is open and the reader is still busy
                        if (connected && running)
                            continue;
                    }
                }
                catch(InterruptedException ie) {
                    // Restores the interrupt flag cleared by InterruptedException so callers up
                    // the stack can still see it.
                    interrupted = true;
                    Thread.currentThread().interrupt();
                }
                break;
            }
            // The reply did not finish, so the worker is interrupted; its read loop then stops and
            // its finally block leaves the partial output out of response.
            if (running) {
                interrupt();
		// The seconds figure is attemptCount times 60, e.g. 360 after all six timed attempts or 60
		// after a single one.
		final String connectionLostMsg = 
                    FirewallUtils.getProductName() + " did not get a response from the " +
                    FirewallUtils.getPlatformName() + " in the last " +
                    ((attemptCount * timeoutMillis) / 1000) +
                    " seconds.  Please check to see that the network connections are still up " +
                    "and try to reconnect by refreshing " +
                    FirewallUtils.getProductName() + ".";
                // No dialog when the waiting thread itself was interrupted; the message is
                // returned either way.
                if (interrupted == false) {
                    Runnable r = new Runnable() {
                        public void run() {
                            PromptDialog.displayMessage(AppContext.getMainInstance(),
                            connectionLostMsg, 1);
                        }
                    };
                    // Swing dialogs must run on the event dispatch thread, so the dialog runs
                    // inline there and is queued with invokeLater otherwise.
                    if (SwingUtilities.isEventDispatchThread())
                        r.run();
                    else
                        SwingUtilities.invokeLater(r);
                }
                return connectionLostMsg;
            }
			// The error page is still returned as the response after the dialog is shown or
			// queued.
			if (response.indexOf(CliConnection.ERROR_PAGE_TEXT) >= 0) {
				Runnable r = new Runnable() {
					public void run() {
						final String masg = FirewallUtils.getProductName() +
							" is temporarily unable to contact the firewall.";
						PromptDialog.displayMessage(AppContext.getMainInstance(),
							masg, 3);
					}
				};
				if (SwingUtilities.isEventDispatchThread())
					r.run();
				else
					SwingUtilities.invokeLater(r);
			}
            return response;
        }

        /**
         * Worker body: fetches the reply and collects it line by line, adding "\n" after each
         * line.
         */
        public void run() {
            BufferedReader cliReader = null;
            StringBuffer responseBuffer = new StringBuffer();
        	try {
        		CliConnection cliCon;
	            // An https URL opens the connection through the constructor with the extra true
	            // flag.
	            if (command.startsWith("https://"))
        			cliCon = new CliConnection(command, true);
             	else
        	        cliCon = new CliConnection(command);
                cliReader = cliCon.fetch(keepAlive, true, quiet);
                String tmpResponse = "";
                if (cliReader != null) {
                    connected = true;
                    // An interrupt from send stops reading between lines.
                    while (!Thread.currentThread().isInterrupted() &&
                            (tmpResponse = cliReader.readLine()) != null) {
                        responseBuffer.append(tmpResponse);
                        responseBuffer.append("\n");
                    }
                }
        	}
        	catch (CommandException cce) {
                // Command errors are reported to the user; response then holds whatever lines were
                // read before the error.
                PDMApplet.showMessage(null, cce);
         	}
		    catch (MalformedURLException mue) {
                // ignored; the collected response is returned
		    }
			catch (IOException ioe) {
			    // something kept us from reading the response
			}
            catch (OutOfMemoryError noram) {
                // The dialog gets a new Frame as its parent; lines read so far are still stored in
                // finally.
                PromptDialog.displayMessage(new Frame(),
                    "Data may be lost due to insufficient memory",
                    1);
            }
            catch (Exception e) {
            }
            finally {
                try {
                    if (cliReader != null)
                        cliReader.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Return the response unless the thread was interrupted.
                if (!Thread.currentThread().isInterrupted())
                    response = responseBuffer.toString();
                // Cleared before notifying so the woken send sees the final state; notifyAll needs
                // this monitor, which send's wait has released.
                running = false;
                synchronized (this) {
                    notifyAll();
                }
            }
        }
    }
    
}
