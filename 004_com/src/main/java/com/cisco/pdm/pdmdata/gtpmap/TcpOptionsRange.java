/*
 * One tcp-options range: a start port, an end port and an option text, turned into "tcp-options
 * range" lines when the range is added, changed or removed.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class TcpOptionsRange extends ValidatorBase {

	private int endPort = 0;
	private int startPort = 0;
	private String option = "";
	
	public TcpOptionsRange() {
	}
	
	public TcpOptionsRange(int startPort, int endPort, String option) {
		this.startPort = startPort;
		this.endPort = endPort;
		this.option = option;
	}
	
	public int getStartPort() {
		return startPort;
	}
	
	public int getEndPort() {
		return endPort;
	}

	public String getOption() {
		return option;
	}
	
	/**
	 * The key holds only the ports, e.g. 1 and 65535 give "1 65535", so two entries that differ
	 * only in option share a key.
	 */
	public String getObjectKey() {
		return new StringBuffer().append(String.valueOf(startPort))
			.append(" ").append(String.valueOf(endPort))
			.toString();
	}

	public boolean equals(Object otherObject) {
		if (otherObject == null || !(otherObject instanceof TcpOptionsRange)) {
			return false;
		}
		
		TcpOptionsRange otherTcpOptionsRange = (TcpOptionsRange) otherObject;
		
		if (startPort != otherTcpOptionsRange.startPort
				|| endPort != otherTcpOptionsRange.endPort
				|| !option.equals(otherTcpOptionsRange.option)) {
			return false;
		}
			
		return true;
	}
	
	/**
	 * Withdraws this range with one line; e.g. ports 1 and 65535 with option x give "no
	 * tcp-options range 1 65535 x".
	 */
	public void collectChanges(Vector msgList) {
		StringBuffer msg = new StringBuffer();
		msg.append("no ").append("tcp-options range ")
		.append(String.valueOf(startPort)).append(" ")
		.append(String.valueOf(endPort)).append(" ")
		.append(option);
		addNewMessage(msgList, msg.toString());		
	}
	
	public void diffAgainst(ValidatorBase otherObject, Vector msgList) {
		if (otherObject != null && !(otherObject instanceof TcpOptionsRange)) {
			throw new IllegalArgumentException();
		}
		
		TcpOptionsRange otherTcpOptionsRange = (TcpOptionsRange) otherObject;
		
		// A missing old range is replaced by ports 0 and 0 with an empty option, so
		// compareStringArrays always gets two three-element arrays, old first and then new.
		if (otherTcpOptionsRange == null) {
			otherTcpOptionsRange = new TcpOptionsRange(0, 0, "");
		}
			
		compareStringArrays(msgList, new String[] {String.valueOf(otherTcpOptionsRange.startPort),
													String.valueOf(otherTcpOptionsRange.endPort),
													otherTcpOptionsRange.option, 
												}, 
								new String[] {String.valueOf(startPort),
												String.valueOf(endPort),
												option,
												}, 
								"tcp-options range {0} {1} {2}", "no tcp-options range {0} {1} {2}", false);
	}
}
