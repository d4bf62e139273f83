/*
 * Models the login-history setting as an enabled flag plus a nullable duration and turns it into
 * device commands. The setters call setModified only when the value really changes, and
 * generateDelta compares against an earlier copy to choose between the duration command and the
 * delete command.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Objects;
import java.util.Vector;

public class LoginHistory  extends ConfigObject{
	
	private Integer duration;
    public static final int MIN_DURATION = 1;
    public static final int MAX_DURATION = 365;
    public static final int DEFAULT_DURATION = 90;
    
	public Integer getDuration() {

		return duration;
    }

    public void setDuration(Integer i) {
        if (!Objects.equals(duration, i)) {
        	duration = i;
             setModified();
        }
    }
    private boolean enabled;
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled!=enabled){
			this.enabled = enabled;
			setModified();	
		}
	}
	/**
     * Instantiates a new login history.
     * @param parent the parent
     */
    public LoginHistory(ConfigObject parent) {
        super(parent);
    }
	/**
	 * When an original exists, an enabled state emits the duration line even if nothing changed,
	 * and a disabled state emits the delete; when there is no original, only an enabled state
	 * emits anything.
	 */
	@Override
	public void generateDelta(ConfigObject original, Vector vector) {
		 if(original!=null && !(original instanceof LoginHistory))
	            throw new IllegalArgumentException();
		 LoginHistory oldObj = (LoginHistory)original;
        setResponseParser(ResponseParser.BASIC_FILTER);		 
		 if(oldObj !=null){
			if(enabled){
				addLine(vector,"aaa authentication login-history duration "+ duration);
			}else{
				generateDelete(vector);
			}
		 }else{
			 if(enabled)
		addLine(vector,"aaa authentication login-history  duration "+ duration);
		 }
		 setDefaultResponseParser();

	}

	 /**
	  * Returns true for a missing original or a changed enabled flag; a change in duration alone
	  * returns false. Casting before the null check does no harm, because casting null succeeds.
	  */
	 protected boolean mergeFrom(ConfigObject original) {
        if(original!=null && !(original instanceof LoginHistory))
            throw new IllegalStateException("passed-in original is not a LoginHistory object");
      
        LoginHistory oldObj = (LoginHistory)original;
        
        if (null == original)
            return true;

        if (enabled  != oldObj.enabled) return true;
                
        return false;
    }
 	@Override
	public void generateDelete(Vector vector) {
		 addLine(vector,"no aaa authentication login-history");
		
	}

	@Override
	public boolean equals(Object obj) {
		// Both the flag and the duration must match; Objects.equals treats two null durations as
		// equal.
		if(!(obj instanceof LoginHistory))
			return false;
		LoginHistory login_history =(LoginHistory)obj;
		if(this.enabled==login_history.enabled &&(
				Objects.equals(this.duration, login_history.duration)
				) )
			return true;
		
		return false;
	}

	@Override
	public Object clone() {
		return (LoginHistory) super.clone();
	}
	

}
