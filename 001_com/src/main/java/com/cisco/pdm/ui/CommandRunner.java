/*
 * Runs a batch of CLI commands on a session, meant to run on its own thread, and hands the outcome
 * back through fields a waiting caller reads. In sync mode it only executes the commands. In
 * streaming mode it reads the reply line by line into a buffer until end of stream or interrupt.
 * The session's silent flag is set to keepSession for the run and restored afterwards. The finally
 * block merges output into result, clears running and calls notifyAll on the shared lock, so a
 * caller waiting on that lock wakes once the run is over.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.LineSource;
import com.cisco.pdm.auth.Session;

import java.awt.Frame;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.Arrays;

class CommandRunner implements Runnable 
	{
	/**
	 * Passed to session.setSilent for the duration of the run.
	 */
	boolean keepSession; 
	String[] commands;
	Session session;
	/**
	 * Monitor shared with the caller; notifyAll is called on it once the run is over.
	 */
	Object lock;
	/** True until the run ends (from construction, so a caller can tell a run not yet begun from a finished one). */
	boolean running = true;
	/**
	 * Starts empty and is set to the send-error text on an I/O failure; finally prepends any
	 * captured output. For example, an I/O error after lines a and b gives "a\nb\n" followed by
	 * the error text.
	 */
	String result = ""; 
	/**
	 * Set only in streaming mode, once a reader has been obtained.
	 */
	boolean started = false;
	boolean streaming;
	/**
	 * 0 selects sendCommand; any other value is passed to sendCommandWithMode.
	 */
	int timeout;
          
	public CommandRunner(String[] commands, boolean keepSession, 
						 Session session,boolean streaming, int timeout, Object lock)
		{
		this.commands = commands;
		this.keepSession = keepSession;
		this.session = session;
		this.streaming  = streaming;
		this.timeout = timeout;
		this.lock = lock;
		}
	
	@Override
	public void run() 
    	{
    	this.running = true;
    	LineSource stream = null;
    	StringBuffer output = new StringBuffer();
		// Saved so that finally restores the caller's setting whatever happens.
		boolean savedSilent = session.isSilent();
    	try
    		{
    		session.setSilent(keepSession);
    		if(! streaming)
		    	{
		    	// Sync mode collects no output, so a successful run leaves result empty.
		    	session.executeSync(commands);
		    	}
    		else  // Stream the output
			    {
    			ExecReader reader = (timeout == 0) ? session.sendCommand(commands) 
    			                                   : session.sendCommandWithMode(commands, timeout);
    			stream = reader;
			    started =  true;
			    String line;
			    
			    // Stops on interrupt or end of stream; verify runs after each line and may throw,
			    // which ends the loop through the catches below.
			    while(!Thread.currentThread().isInterrupted() && (line = stream.readLine()) != null)
				    {
				    output.append(line).append("\n");
				    reader.verify();
				    }
			    }
    		// The finally block still runs after this return.
    		return;
    		}
    	catch(CliException e) 
			{ 
    		String command;
	    	// Handle unauthorized commands
	    	try
		    	{
		    	// The exception message is URL-decoded to get the command name; if decoding fails,
		    	// the raw message is used.
		    	command = URLDecoder.decode(e.getMessage(),"US-ASCII");
		    	}
	    	catch(UnsupportedEncodingException u)
		    	{ command = e.getMessage(); }
    		   		
	    	String text = 
	    	"<html>ASDM cannot execute the <b>"  + command + "</b> command " +
	    	"with your current privilege level. Ask your device administrator " +
	    	"(who has user privilege 15) to perform the following tasks:<br><br>" +
	    	"1. Launch ASDM, and log in with the administrator credentials.<br><br>" +
	    	"2. Go to <b>Configuration > Device Management > Users/AAA>AAA Access > Authorization</b>.<br><br>" +
	    	"3. Click <b>Set ASDM Defined Roles ...</b>, and click <b>Yes</b>.<br><br>" ;
	    	text += "4. Click <b>Apply</b>.";
	    	text += "</html>";
	    	
	    	// The dialog is owned by the main frame and is shown at level 2.
	    	StandardDialog2.showMessageOwned(MainFrameController.getMainFrame(), "Unauthorized Command",text,
								 			 2);
			}
		catch(MalformedURLException e) 
			{}
    	catch(IOException e)
	    	{
	    	// Kept in result so the caller sees the failure; the command list is also logged to
	    	// stderr.
	    	result = CommandExecutor.SEND_ERROR_MESSAGE;
	    	System.err.println("I/O ERROR Sending Command: \n\tcommands: " + Arrays.toString(commands) + "\n\terror: " + e.getMessage());
	    	}
		catch(OutOfMemoryError e)
		    {
			// The warning is shown owned by a new Frame rather than the main frame.
			StandardDialog2.showLevelMessage(new Frame(),"Data may be lost due to insufficient memory",
           											1); 
		    }
    	catch(Exception e) 
			{ e.printStackTrace(); }
        finally
    		{
        	session.setSilent(savedSilent);
	    	Session.closeQuietly(stream);
	    	// An interrupted run does not merge its partial output into result.
	    	if(! Thread.currentThread().isInterrupted())
		    	result = output.toString() + result; 
	    	// Cleared before notifyAll so a woken waiter sees the run as finished.
	    	running = false;
	    	synchronized(lock)
			    {
			    lock.notifyAll();
			    }
    		}
		}
		
	}
