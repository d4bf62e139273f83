/*
 * Runs an external command as a child process and streams its output line by line to a
 * LineListener. One shared instance holds the most recently started Process, so kill() acts on
 * whichever command ran last. execute starts the process, and pumpProcess then starts one reader
 * thread per output stream and blocks the caller until the process exits.
 */
package com.cisco.netdiag.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommandRunner {
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	static CommandRunner instance;
	/**
	 * Replaced on each execute call; kill() destroys whatever is stored here.
	 */
	Process process;

	public static CommandRunner getInstance() {
		if (instance == null) {
			instance = new CommandRunner();
		}
		return instance;
	}

	public void execute(String command, LineListener listener) {
		try {
			process = Runtime.getRuntime().exec(command);
			pumpProcess(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the single-string form, a failure to start the process is rethrown as a
	 * RuntimeException, so a caller such as CommandThread can catch and report it.
	 */
	public void execute(String[] command, LineListener listener) {
		try {
			process = Runtime.getRuntime().exec(command);
			pumpProcess(listener);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each stream is drained on its own thread so that neither pipe can fill up and stall the
	 * child; waitFor then blocks until the process exits.
	 */
	private void pumpProcess(LineListener listener) throws Exception {
		StreamPump errPump = new StreamPump(process.getErrorStream(),
				"stderr", listener);
		StreamPump outPump = new StreamPump(process.getInputStream(),
				"stdout", listener);
		errPump.start();
		outPump.start();
		process.waitFor();
		System.out.println(process.exitValue());
	}

	public void kill() {
		if (process != null) {
			process.destroy();
		}
	}

	/** Forwards each line of a process stream to the listener and to stdout. */
	class StreamPump extends Thread {
		InputStream stream;

		String label;

		LineListener listener;

		StreamPump(InputStream stream, String label, LineListener listener) {
			this.stream = stream;
			this.label = label;
			this.listener = listener;
		}

		public void run() {
			BufferedReader in = null;
			try {
				InputStreamReader ir = new InputStreamReader(stream);
				in = new BufferedReader(ir);
				String line = null;
				while ((line = in.readLine()) != null) {
					if (listener != null) {
						listener.onLine(line);
					}
					// Each line is echoed to standard output with its stream label, whether or not
					// a listener is set.
					System.out.println("StdThread:" + label + ":" + line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (Exception c) {
				}
			}
		}
	}

	public static void main(String[] args) {
		// With a null listener, the output only reaches standard output through the pumps' echo.
		getInstance().execute("ping hello", null);
	}
}
