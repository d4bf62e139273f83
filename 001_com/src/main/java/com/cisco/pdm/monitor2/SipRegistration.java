/*
 * Fills one MetricEntry per response from a fixed sequence of tokens, moving a static cursor
 * through an array built by allocateEntries. It offers no graphs, query or key. allocateEntries
 * must run before parseResponse.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.StringTokenizer;
import java.util.Vector;

public class SipRegistration extends HistoryMonitor {

	public static String sipLabel	= "SIP Registration";
	/**
	 * Shared by every instance and not reset in this class. Each parsed response advances it by
	 * one, so a response beyond the allocated count overruns the entries array.
	 */
	public static int currentIndex = 0;
	public static final int ENTRY_COUNT_DEFAULT = 1;
	
	public MetricEntry[] entries;
	public static String[] labels = new String[]{"Registrations"};
	
	public SipRegistration(ServiceContext dataSource) {
		super(sipLabel, 1, labels, null, dataSource);
	}
	
	public void allocateEntries(int count) {
		entries = new MetricEntry[count];
		for (int x = 0; x < count; x++) {
			entries[x] = new MetricEntry();
		}
	}
	
	public MetricEntry[] getEntryArray() {
		return entries;
	}
	
	@Override
	public Vector getGroups() {
		// nothing is graphable
		return null;
	}
	
	@Override
	public void parseResponse(String response) {
		// After the two headers, the name comes first, followed by label and value pairs for
		// description, unit, type, index and value. The index must parse as an integer.
		MetricEntry me = entries[currentIndex];
		StringTokenizer st = new StringTokenizer(response, "|");
		st.nextToken(); // skip header token
		st.nextToken(); // skip header token
		me.setName(st.nextToken());
		st.nextToken(); // skip label
		me.setDescription(st.nextToken());
		st.nextToken(); // skip label
		me.setUnit(st.nextToken());
		st.nextToken(); // skip label
		me.setType(st.nextToken());
		st.nextToken(); // skip label
		me.setIndex(Integer.parseInt(st.nextToken()));
		st.nextToken(); // skip label
		me.setValue(st.nextToken());
		recordAll();
		currentIndex++;
	}
	
	@Override
	public Measure createQuery(String name) {
		return null;
	}
	
	@Override
	public String buildKey(String sID, int fID) {
		return "";
	}
}
