/*
 * Holds a boolean together with the value it had before the last update; both start as true, and
 * update shifts current into previous under the object's lock.
 */
package com.cisco.pdm.monitor;

public class BooleanHistory {
	private boolean current = true;
	private boolean previous = true;
	
	public BooleanHistory() {}
	
	public BooleanHistory(boolean current) {
		this.previous = this.current;
		this.current = current;
	}
	
	public synchronized void update(boolean current) {
		this.previous = this.current;
		this.current = current;
	}
	
	public boolean getCurrent() {
		return this.current;
	}
	
	public boolean getPrevious() {
		return this.previous;
	}
}
