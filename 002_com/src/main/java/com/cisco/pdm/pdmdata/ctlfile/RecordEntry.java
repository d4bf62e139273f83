/*
 * Models one record-entry line of a ctl-file: record entry, trustpoint, address and optional
 * domain name, keyed by trustpoint. Delete and delta commands go in "ctl-file <name>" mode, where
 * the name comes from the owning collection's owner cast to the imported CtlFile type. An entry
 * must therefore sit in a KeyedCollection owned by one before generating commands.
 */
package com.cisco.pdm.pdmdata.ctlfile;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ctl.CtlFile;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class RecordEntry extends ConfigObject {


	
	
	private String recordEntry;
	private String trustpoint;
	
	private String address;
	
	public RecordEntry(String p_recordEntry,String p_trustPoint, String p_address, String p_domain){
	   this.recordEntry = p_recordEntry;
	   this.trustpoint = p_trustPoint;
	   this.address = p_address;
	   this.domainName = p_domain;
	}
	
	public RecordEntry(){
	}	
	
	public String getObjectKey() {
		return trustpoint;
	}
	
	public boolean equals(Object p_o){
		if(!(p_o instanceof RecordEntry )) return false; 
		RecordEntry l_obj = (RecordEntry) p_o;
		// Every field of this object must be non-null; a null field throws NullPointerException
		// instead of returning false.
		if(!(recordEntry.equals(l_obj.getRecordEntry())))return false;
		if(!(trustpoint.equals(l_obj.getTrustpoint()))) return false;
		if(!(address.equals(l_obj.getAddress())))return false;
		if(!(domainName.equals(l_obj.getDomainName())))return false;
		return true;
	}
	
	
	public Object clone(){
		RecordEntry l_copy = (RecordEntry) super.clone();

		l_copy.recordEntry  = getRecordEntry();
		l_copy.trustpoint  = getTrustpoint();
		l_copy.address  = getAddress();
		l_copy.domainName = getDomainName();
		return l_copy;
	}
	
	
	public void generateDelete(Vector p_v){
		String g_name = ((CtlFile) ((KeyedCollection) getOwner()).getOwner()).getFileName();
		setModeCommand("ctl-file " + g_name);
		// The domain-name clause is added only for a non-null, non-empty domain.
		addLine(p_v, "no record-entry " + recordEntry + " trustpoint " + trustpoint + " address " +address + (domainName != null && !domainName.equals("") ? " domain-name " + domainName : ""));
	}
	
	public void generateDelta(ConfigObject p_source, Vector p_v){
		if(p_source != null && !(p_source instanceof RecordEntry)) throw new IllegalArgumentException();
		String g_name = ((CtlFile) ((KeyedCollection) getOwner()).getOwner()).getFileName();
		setModeCommand("ctl-file " + g_name,ResponseParser.DEFAULT);
		RecordEntry l_src = (RecordEntry) p_source;
		// A changed entry first removes the source's line, built from the source's own values,
		// before the new line is added.
		if(null!= l_src && !equals(l_src)) l_src.generateDelete(p_v);
		setResponseParser(ResponseParser.DEFAULT);
		// Old and new values are both full formatted lines; with no source the old value is empty,
		// so the line is added. Example: R1, TP, A and domain D give "record-entry  R1 trustpoint
		// TP address A domain-name D".
		addStringDeltaSimple(p_v, l_src == null ? "" : formatEntry(l_src.getRecordEntry(),l_src.getTrustpoint(),l_src.getAddress(),l_src.getDomainName()), 
				formatEntry(recordEntry, trustpoint, address,domainName), 
				formatEntry(recordEntry, trustpoint, address,domainName)
				);
	}
	
	private  String formatEntry(String p_recordEntry,String p_trustpoint, String p_address,String p_domain) {
		String value = "record-entry  " + p_recordEntry + " trustpoint " + p_trustpoint +  " address " + p_address ;
		if(p_domain != null && !p_domain.equals("")){
			value = value + " domain-name " + p_domain;
		}
		return value;
	}
	
	
	public void setRecordEntry(String recordEntry) {
		this.recordEntry = recordEntry;
	}
	public void setTrustpoint(String trustpoint) {
		this.trustpoint = trustpoint;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	
	public String getRecordEntry() {
		return recordEntry;
	}

	public String getTrustpoint() {
		return trustpoint;
	}

	public String getDomainName() {
		return domainName;
	}
	
	public String getAddress() {
		return address;
	}

	/**
	 * Field initializers run before constructor bodies, so the four-argument constructor still
	 * sets its own value. The no-argument form leaves it empty, which formatEntry treats as no
	 * domain.
	 */
	private String domainName = "";
	
};
