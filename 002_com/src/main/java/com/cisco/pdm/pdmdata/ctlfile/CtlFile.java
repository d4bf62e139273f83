/*
 * Models one ctl-file block: name, optional cluster-ctl-file, sast count, shutdown flag and a
 * keyed list of record entries owned by this object. generateDelta compares this desired state
 * with a source object and appends the CLI lines needed to reach it to a vector, using the entry
 * list's own generateDelta for the record-entry lines. Cloning copies the entry list and re-points
 * its owner at the copy.
 */
package com.cisco.pdm.pdmdata.ctlfile;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/*
 * Class to represent the captured configuration for a ctl-file
 * 
 */
public class CtlFile extends AbstractDMObject {
	

	public static final int SAST_MIN = 1;

	public static final int SAST_MAX = 5;

	public static final int SAST_DEFAULT = 2;
	
	
	private String name;
	private String clusterCtlFile;
	private int sast = SAST_DEFAULT;
	private boolean shutdown = false;
	private RecordEntryList entries = new RecordEntryList(this);

	
	public CtlFile() {
		setResponseParser(LineFilter.u);
	}
	
	public RecordEntryList getEntries() {
		return entries;
	}

	
	public Object clone(){
		CtlFile l_copy = (CtlFile) super.clone();
		l_copy.name  = getName();
		l_copy.clusterCtlFile  = getClusterCtlFile();
		l_copy.sast  = getSast();
		l_copy.shutdown  = isShutdown();
		// setOwner points the copied list at the copy rather than at this object.
		l_copy.entries = (RecordEntryList) entries.clone();
		l_copy.entries.setOwner(l_copy);
		return l_copy;
	}
	
	public void resetModified() {
		super.resetModified();
		
		entries.resetModified();
	}
	
	public void updateReferences() {
	    super.updateReferences();
	    
	    entries.updateReferences();
	}
	
	public String getObjectKey() {
		return name;
	}
		
	public boolean equals(Object p_o){
		if(!(p_o instanceof CtlFile )) return false; 
		CtlFile l_obj = (CtlFile) p_o;
		if(!equalsNullable(name,l_obj.getName())) return false;
		if(!equalsNullable(clusterCtlFile,l_obj.getClusterCtlFile())) return false;
		if(sast != l_obj.getSast()) return false;
		if(shutdown != l_obj.isShutdown()) return false;
		if(!equalsNullable(entries,l_obj.entries)) return false;
		return true;
	}
	
		
	public void generateDelete(Vector p_v){
	}
	
	public void generateDelta(AbstractDMObject p_source, Vector<CliCommand> v) {
		if(p_source != null && !(p_source instanceof CtlFile)) throw new IllegalArgumentException();

		CtlFile l_src = (CtlFile) p_source;

		// Leave a preceding phone-proxy mode before the ctl-file commands
		if(v.size() > 0){
			// A top-level "exit" (mode command cleared) is appended only when the last queued
			// command is not already an exit and its group contains "phone-proxy".
			if(-1 == v.lastElement().getVisibleCommand().toString().indexOf("exit")){
			   if (v.lastElement().getGroup() != null) {
			     if(-1 !=(v.lastElement().getGroup().indexOf("phone-proxy"))) {
				  setModeCommand(null);
				  addLineDelta(v, "exit");
			     }
			  }
			}
		}
		
		
		// Going from running to shut down emits only "shutdown" inside "ctl-file <name>" and
		// compares nothing else. Example: source shutdown=false and this shutdown=true give just
		// that one line.
		if(l_src != null && !l_src.isShutdown() && shutdown){
			setModeCommand("ctl-file " + name, LineFilter.u);
			addLineDelta(v,"shutdown");
		}
		else{
			if(!equals(l_src)){
				// When an existing ctl-file's sast, cluster-ctl-file or entries change, it is shut
				// down first; the settings follow and the block ends with "no shutdown".
				if(p_source!= null && !isSameClusterSettings(p_source)){
                    setModeCommand("ctl-file " + name, LineFilter.u);
                    addLineDelta(v,"shutdown");
				}
				// With a null source isSameClusterSettings returns false, so a new ctl-file always
				// takes this branch and gets its full settings.
				if(!isSameClusterSettings(p_source)){
                    setModeCommand("ctl-file " + name, LineFilter.u);
                    addStringDeltaSimple(v,l_src == null ? null : l_src.sast + "", sast + "", "sast {0}", null);

                    // A cluster-ctl-file present before but null now is removed by its old name;
                    // otherwise any current value is written again, even if unchanged.
                    boolean l_val = l_src != null && l_src.clusterCtlFile != null;
					if(l_val && clusterCtlFile == null){
						addLineDelta(v," no cluster-ctl-file " + l_src.clusterCtlFile);
					}
					else{
						if(clusterCtlFile != null){
							addLineDelta(v, "cluster-ctl-file " + clusterCtlFile);						
						}
					}
					entries.generateDelta(l_src == null ? null : l_src.entries,v);
					setResponseParser(LineFilter.u);
					addLineDelta(v,"no shutdown");
				}
				else{
					// Only the shutdown flag can differ here, and shutdown becoming true was
					// handled above, so this only re-enables the block.
					if(p_source!= null && shutdown != l_src.shutdown ){
                        setModeCommand("ctl-file " + name, LineFilter.u);
                        setResponseParser(LineFilter.u);
						addLineDelta(v,"no shutdown");
					}
					
				}
			}
		 }
	}

	public void setClusterCtlFile(String clusterCtlFile) {
		this.clusterCtlFile = clusterCtlFile;
	}

	public void setSast(int sast) {
		this.sast = sast;
	}

	public void setEntries(RecordEntryList entries) {
		this.entries = entries;
	}

	public void setShutdown(boolean shutdown) {
		this.shutdown = shutdown;
		// Unlike the other setters, this one marks the object modified.
		this.setModified();//setting the model dirty in case of shutdown
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	
	public String getClusterCtlFile() {
		return clusterCtlFile;
	}

	public int getSast() {
		return sast;
	}

	public boolean isShutdown() {
		return shutdown;
	}
	
	/**
	 * Compares sast, cluster-ctl-file and entries but not name or shutdown; returns false for null
	 * or any non-CtlFile.
	 */
	public boolean isSameClusterSettings(Object p_o){
		if(!(p_o instanceof CtlFile )) return false; 
		CtlFile l_obj = (CtlFile) p_o;
		if(!equalsNullable(clusterCtlFile,l_obj.getClusterCtlFile())) return false;
		if(sast != l_obj.getSast()) return false;
		if(!equalsNullable(entries,l_obj.entries)) return false;
		return true;
	}
		
	
}
