/*
 * Sends a batch of CLI commands through a session on a worker thread and leaves the text result in
 * output for another thread waiting on lock. In streamed mode each line read is buffered and
 * acknowledged until the stream ends or the thread is interrupted; otherwise the commands are only
 * sent. The session's verbose flag is swapped for the run and restored in finally. Clearing
 * running and calling notifyAll on lock happen on every exit path.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.command.CommandReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.command.CommandStream;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.monitor.ClusterRedistributePanel;
import com.cisco.pdm.monitor.SessionSummaryPanel2;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Frame;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.Arrays;

class CommandRunner implements Runnable {
	String output = "";

	boolean started = false;

	String[] commands;

	boolean verbose;

	Object lock;

	Session session;

	boolean running = true;

	boolean streamed;

	int timeout;

	public CommandRunner(String[] commands, boolean verbose, Session session,
			boolean streamed, int timeout, Object lock) {
		this.commands = commands;
		this.verbose = verbose;
		this.session = session;
		this.streamed = streamed;
		this.timeout = timeout;
		this.lock = lock;
	}

	@Override
	public void run() {
		running = true;

		CommandReader iter = null;
		StringBuffer sb = new StringBuffer();
		// Saves the session's own setting so that the finally block can put it back after this
		// run's flag has been applied.
		boolean verbose = session.isVerbose();
		try {
			session.setVerbose(this.verbose);

			if (!streamed) {
				session.sendCommands(commands);
			} else {
				CommandStream stream;
				// When feature 385 is on and either counter or statusFlag equals 1, the fixed 1800
				// value replaces the caller's timeout; otherwise a timeout of 0 selects
				// sendCommandStream.
				if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385)
						&& (SessionSummaryPanel2.counter == 1 || ClusterRedistributePanel.statusFlag == 1)) {
					stream = session.sendCommandsWithTimeout(commands, 1800);
				} else {
					stream = timeout == 0 ? session.sendCommandStream(commands) : session
												.sendCommandsWithTimeout(commands, timeout);
				}
				iter = stream;
				started = true;

				// A null line ends the loop, and each line received is acknowledged before the
				// next read.
				while (!Thread.currentThread().isInterrupted()) {
					String command = iter.readLine();
					if (command != null) {
						sb.append(command).append("\n");
						stream.acknowledge();
					} else {
						break;
					}
				}
			}

		} catch (CliException pe) {
			String auditMessage = null;
			try {
				// The exception message is URL-decoded to get the command text shown in bold; if
				// decoding fails, the raw message is used.
				auditMessage = URLDecoder.decode(pe.getMessage(), "US-ASCII");
			} catch (UnsupportedEncodingException ex) {
				auditMessage = pe.getMessage();
			}
			String message = "<html>ASDM cannot execute the <b>" + auditMessage
									+ "</b> command with your current privilege level. Ask your device administrator (who has user privilege 15) to perform the following tasks:<br><br>1. Launch ASDM, and log in with the administrator credentials.<br><br>2. Go to <b>Configuration > Device Management > Users/AAA>AAA Access > Authorization</b>.<br><br>3. Click <b>Set ASDM Defined Roles ...</b>, and click <b>Yes</b>.<br><br>4. Click <b>Apply</b>.</html>";
			MessageDialogs.showMessage(AsdmMainWindow
									.getMainWindow(), "Unauthorized Command", message,
									2);
		} catch (MalformedURLException re) {
			// ignored
		} catch (IOException ioe) {
			// Because finally puts the buffer in front of output, output ends up holding any lines
			// already read, followed by this message.
			output = CommandExecutor.deviceErrorMessage;
			System.err.println("I/O ERROR Sending Command: \n\tcommands: " + Arrays.toString(commands)
									+ "\n\terror: " + ioe.getMessage());
		} catch (OutOfMemoryError mem) {
			MessageDialogs.showUntitledMessage(new Frame(), "Data may be lost due to insufficient memory",
									1);
		} catch (Exception up) {
			up.printStackTrace();
		} finally {
			session.setVerbose(verbose);

			Session.close(iter);

			// An interrupted run leaves output as it is and drops the buffered lines.
			if (!Thread.currentThread().isInterrupted())
				output = sb.toString() + output;
			running = false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
}
