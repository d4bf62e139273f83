/*
 * Produces the text lines that describe an IpsecPassThruPolicy in the basic and summary views. The
 * same class serves both the list panel and the map editor, which differ only in the boolean
 * passed to the constructor. The summary is fixed, so isCustomizable always returns false.
 */
package com.cisco.pdm.b.ipsec.passthru;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.k.c.ipsec.IpsecPassThruPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

import java.util.Vector;

/**
 * A controller class for the Basic mode of IPSEC Pass Thru policy.
 *
 */
public class IpsecPassThruSummary extends SecurityLevelEditor {
    
    public IpsecPassThruSummary(boolean isTask, ManagerApplet ctx) {
        super("ipsec-pass-thru", isTask, false, ctx);
        setLevels(new int[] { 0, 2 });
    }
    
    /**
     * Returns an array of Strings, some of which will be displayed
     * in Basic and summary Views.
     */
    @Override
    public String[] getOptions() {
        // For each protocol the output has one line if it is disallowed, or two if allowed
        // (maximum, then idle timeout). For example, ESP allowed with maximum 0 and a nonzero
        // timeout, with AH off, gives three lines: "Maximum ESP flows per client: Unlimited", the
        // ESP timeout line, and "Allow AH: Disabled".
        Vector v = new Vector();
        IpsecPassThruPolicy setting = (IpsecPassThruPolicy)this.setting;
        
        if(setting.isEspEnabled()) {
            if(setting.getEspPerClientMax() != 0) {
                v.add("Maximum ESP flows per client: " + setting.getEspPerClientMax());
            } else {
                v.add("Maximum ESP flows per client: Unlimited");
            }
            
            // Zero is the policy's "no timeout" value and is shown as Unlimited; any other timeout
            // is printed through its string form.
            if(!setting.getEspTimeout().sameAs(TimeoutDuration.ZERO)) {
                v.add("ESP idle timeout: " + setting.getEspTimeout());
            } else {
                v.add("ESP idle timeout: Unlimited");
            }
        } else {
            v.add("Allow ESP: Disabled");
        }
        
        if(setting.isAhEnabled()) {
            if(setting.getAhPerClientMax() != 0) {
                v.add("Maximum AH flows per client: " + setting.getAhPerClientMax());
            } else {
                v.add("Maximum AH flows per client: Unlimited");
            }
            
            if(!setting.getAhTimeout().sameAs(TimeoutDuration.ZERO)) {
                v.add("AH idle timeout: " + setting.getAhTimeout());
            } else {
                v.add("AH idle timeout: Unlimited");
            }
        } else {
            v.add("Allow AH: Disabled");
        }
        
        // The Vector is copied into a String array sized to the number of lines collected.
        String[] arr = new String[v.size()];
        v.toArray(arr);
        return arr;
    }
    
    @Override
    public boolean isCustomizable() {
        return false;
    }
}
