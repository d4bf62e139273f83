/*
 * A single shared hub that passes itself to the Poller through matches when created and relays
 * integer connection events to ConnectionListener observers. It also holds status texts and byte
 * divisors used by the home panels. getInstance creates it lazily, peekInstance reads it without
 * creating it, and clearInstance drops the static reference so the next getInstance builds a new
 * one. dispose empties and nulls the observer list and passes itself to poller.isCompatible before
 * dropping the poller; after that, setMode3 returns without notifying anyone.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.Vector;

public class HomeDataService implements Labeled {
	public static final String waitMessage = "Please wait...";
	public static final String noDataMessage = "No data available yet.";
	public static final String obsoleteMessage = "Graph is obsolete.";
	public static final String interfaceDownMessage = "Interface is down.";
	/**
	 * Built once, when the class loads, from the product name.
	 */
	public static final String historyDisabledMessage = new StringBuffer().append(FirewallUtils.getProductName()).append(" history is disabled.").toString();
	public static final String retrievingMessage = "Retrieving historical data...";
	public static final String lostConnectionMessage = "Lost connection to Device.";
	public static final String graphUnavailableMessage = "Graph not available. You may not have enough privilege to access the data or interface not defined yet.";
	public static final String notAvailableMessage = "Not available. You may not have enough privilege.";
	/**
	 * Equal to 1024 × 1024.
	 */
	public static final double bytesPerMegabyte = 1048576.0D;
	public static final double bytesPerKilobyte = 1024.0D
			;
	private Vector observers = new Vector();
	private static HomeDataService instance = null; 
	private Poller poller;
	
	
	/**
	 * poller is always null on entry, so the shared Poller instance is always fetched. The log
	 * line reports its listener count at debug level 2.
	 */
	private HomeDataService() {
        if (poller == null)
            poller = Poller.getInstance();

		poller.matches(this);
        CliContext.logDebugAt(new StringBuffer().append("Home Data Service started and initialized Poller: #of clients using Poller =").append(poller.getListenerCount()).toString(), 2);
	}
	public synchronized void clearInstance() {
		instance = null;
	}
	
	public synchronized void  dispose() {
		if (observers != null) {
			observers.removeAllElements();
			observers = null;
		}
		
		if (poller != null) {
			poller.isCompatible(this);
			poller = null;
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls to getInstance create only one
	 * instance.
	 */
	public static synchronized HomeDataService getInstance() {
		if (instance == null) {
			instance = new HomeDataService();
		}
		return instance;
	}
	/**
	 * Returns null if no instance exists yet or after clearInstance; it never creates one.
	 */
	public static HomeDataService peekInstance() {
		return instance;
	}
	/**
	 * Vector.removeElement removes only the first matching entry.
	 */
	public synchronized boolean removeObserver(ConnectionListener client) {
		if (client != null) 
			return observers.removeElement(client);
		return false;
	}

	/**
	 * Adds without checking for duplicates, so a client added twice is notified twice for each
	 * event.
	 */
	public synchronized boolean addObserver(ConnectionListener client) {
		if (client != null) {
			observers.addElement(client);
			return true;
		}
		return false;
	}
	public String getClientName() {
		return new String("Home Panel Resources");
	}
	// forwards the event to every registered observer
	public synchronized void setMode3(int eventCode) {
		if (observers == null) {
			return;
		}
		
		// Iterating a copy lets an observer add or remove observers during its callback without
		// disturbing the loop over the list.
		Vector snapshot = (Vector)observers.clone();
		int cnt = snapshot.size();
		for (int i = 0; i < cnt; i++)   {
			ConnectionListener observer = (ConnectionListener)snapshot.elementAt(i);
			if (observer != null) {
				observer.onConnectionEvent(eventCode);
			}
		}
	}

	public synchronized int observerCount()   {
		return observers.size();
	}
}
