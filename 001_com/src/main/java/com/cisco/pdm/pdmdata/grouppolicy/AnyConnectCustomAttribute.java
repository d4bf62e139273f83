/*
 * Models one custom attribute entry of a group policy, keeping its key as the validated string
 * value and its text, which may span several lines, in a separate field. Text grows through
 * appendText or is replaced through setStringValue, and each change marks the object modified.
 * generateDelta turns the text into one command per non-blank line, or a single "none" command
 * when there is no text. Equality needs the superclass check and equal text, while the object key,
 * hashCode and toString use only the key name.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedString;

import java.util.Vector;

/**
 * Class models a group-policy 'anyconnect-custom' entry.
 */
public class AnyConnectCustomAttribute extends ValidatedString {
    public static final int MAX_LENGTH = 450;

    /**
     * Holds several values joined by "\n"; null means no value has been set.
     */
    private  String text;

    
    public AnyConnectCustomAttribute(String key) {
        this(key, null);
    }
        

    public AnyConnectCustomAttribute(String key, String val) {
        super("anyconnect-custom");
        super.setValue(key);
        text = val;
    }

    public String getKeyName() {
        return super.getValue();
    }

    public String getStringValue() {
        return text;
    }

    /**
     * Null or blank input is ignored and does not mark the object modified. Otherwise the text is
     * added as a new line, so appending "a" and then "b" gives "a\nb".
     */
    public void appendText(String str) {
       if (str == null  || str.trim().length() == 0) return;
        if (this.text == null) {
            this.text = str;
        } else {
               this.text += "\n"+str;
        }
        setModified();
    }

    public void setStringValue(String newText) {
        // Only a real change marks the object modified; setting the same text, including null over
        // null, does nothing.
        if (!bothEqual(this.text, newText)) {
            text = newText;
            setModified();
        }
    }

	 @Override
	 public void generateDelete(Vector<ConfigSetting> deltas) {
		 // The mode command is copied from the owner before the line is appended, so the owner
		 // must be a ConfigObject.
		 setModeCommand(((ConfigObject) getOwner()).getModeCommand());
	      appendLine(deltas,"no " + description + " " + getKeyName());
	  }


	 @Override
	 public void generateDelta(ConfigObject base, Vector<ConfigSetting> dta) {
	     // An equal base means nothing changed, so no command is written.
	     if (base !=null && this.equals(base)) {
	            return;
	       }

        setModeCommand(((ConfigObject) getOwner()).getModeCommand());
        String val = this.text;
        if (val == null || val.isEmpty()) {
        	 appendLine(dta, description + " " + getKeyName() + " none");
        } else {
          // Each line is trimmed and blank lines are skipped. For key K and text "a\n b\n\n", this
          // writes two commands: one ending "K value a" and one ending "K value b".
          String[] texts = val.split("\n");
          for (String item : texts) {
        	  item = item.trim();
        	  if (item.length() == 0) {
        		  continue;
        	  }

        	  appendLine(dta, description + " " + getKeyName() + " " + "value " + item);
          }
        }

    }


	    /*
	     * Uniquely identify this object
	     */
	    @Override
	    public String getObjectKey() {
	    	return getKeyName();
	    }

	    @Override
	    public String toString() {
	        return getObjectKey();
	    }

	    @Override
	    public int hashCode() {
	        return getObjectKey().hashCode();
	    }

	    @Override
	    public boolean equals(Object obj) {
	        if (!super.equals(obj))  {
	            return false;
	        }

	        AnyConnectCustomAttribute that = (AnyConnectCustomAttribute) obj;
	        return bothEqual(this.text, that.text);
	    }

	
}
/* EOF */
