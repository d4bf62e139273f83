/*
 * Keeps a boolean together with the value it held before the most recent change; both start as
 * true, and the one-argument constructor still leaves previous true.
 */
package com.cisco.graph.ui;

public class DualFlag {

	private boolean current = true;
	private boolean previous = true;

	public DualFlag() {
	}

	public DualFlag(boolean init) {
		previous = this.current;
		this.current = init;
	}

	public synchronized void setCurrent(boolean value) {
		previous = this.current;
		this.current = value;
	}

	public boolean getCurrent() {
		return this.current;
	}

	public boolean getPrevious() {
		return this.previous;
	}

}
