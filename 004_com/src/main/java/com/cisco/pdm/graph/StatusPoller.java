package com.cisco.pdm.graph;

import java.util.Date;

import com.cisco.pdm.cli.CliContext;

/**
 * The status poller class
 */
public class StatusPoller implements Runnable, Labeled {
	/**
	 * run waits and logs using literal 60000 ms and 60 s, not this constant, so changing it alone
	 * changes neither.
	 */
	public final static int RESPONSE_TIMEOUT_MS = 60000;

	private Thread thread;

	private Poller owner;

	private boolean responded;

	private boolean awaitingResponse;

	/**
	 * @see Labeled#getClientName
	 */
	public String getClientName() {
		return "PollerStatus";
	}

	/**
	 * Constructs the object and starts its thread
	 *
	 * @param owner The poller being watched
	 */
	public StatusPoller(Poller owner) {
		this.owner = owner;
		awaitingResponse = true;
		thread = new Thread(this, "PollerStatus");
		thread.start();
	}


	/**
	 * Stops the watching thread
	 */
	public void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}


	/**
	 * Watches for responses from the device. When a whole timeout passes without one,
	 * logs it, notifies the owner and stops polling.
	 */
	public synchronized void run() {
		owner.matches(this);

		while (true) {
			// Cleared before each wait. Any notify from setMode ends the wait early and starts a
			// new full window.
			responded = false;

			try {
				wait(60000L);
			} catch (InterruptedException e) {
				thread = null;
				return;
			}
			// A timeout is reported at most once, until EVENT_RESPONSE_RESET sets awaitingResponse
			// again.
			if (!responded && awaitingResponse) {
				awaitingResponse = false;
				Date now = new Date();
				CliContext.logError(now + " : No response from the device in the last " + 60 + " seconds.");
				owner.notifyListeners(Poller.KIND_CONST);
				owner.stopPolling(false);
			}
		}
	}


	/**
	 * Handles a poller event
	 *
	 * @param mode The poller event
	 */
	public synchronized void setMode3(int mode) {
		if (mode == Poller.KIND_BYTE) {
			responded = true;
			notify();
		} else if (mode == Poller.KIND_INT) {
			responded = true;
			awaitingResponse = true;
			notify();
		} else if (mode == Poller.KIND_CONST) {
			// No notify here, so the current wait runs to its end.
			awaitingResponse = false;
		}
	}


}
