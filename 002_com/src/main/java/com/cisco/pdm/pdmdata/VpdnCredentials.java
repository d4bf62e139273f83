/*
 * Holds one VPDN user entry (username, password, encryption type and store-local flag) and turns
 * it into "vpdn username" CLI lines. generateDelete emits the "no" form built by noCommandText.
 * generateDelta either writes a complete command or hands placeholder arrays to addArrayDelta
 * against a reference entry. The setters only assign values and do not call setModified.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class VpdnCredentials extends AbstractDMObject {

    @JsonProperty("username")
    private String username;

    @JsonProperty("password")
    private String password;
    /**
     * A nonzero encryptionType is written as a number between "password" and the password text; 0
     * writes no type.
     */
    private int encryptionType = 0;

    @JsonProperty("storeLocal")
    private boolean storeLocal;

    public VpdnCredentials() {
        username = "";
        password = "";
        storeLocal = false;
    }
    
    /**
     * Values are stored as given. A null username makes equals throw, and a null password makes
     * generateDelta throw.
     */
    public VpdnCredentials(String username, String password, int encryptionType, boolean storeLocal) {
        this.username = username;
        this.password = password;
        this.encryptionType = encryptionType;
        this.storeLocal = storeLocal;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof VpdnCredentials)) {
            return false;
        }
        VpdnCredentials vpdni = (VpdnCredentials) o;
        // Compares all four fields, including encryptionType, which getObjectKey leaves out.
        return username.equals(vpdni.username) && password.equals(vpdni.password) && encryptionType == vpdni.encryptionType && storeLocal == vpdni.storeLocal;
    }
        
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public boolean isStoreLocal() {
        return storeLocal;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setStoreLocal(boolean storeLocal) {
        this.storeLocal = storeLocal;
    }
    
    public String noCommandText() {
        StringBuffer result = new StringBuffer("no vpdn username ");
        result.append(username);
        // For example, username "u", password "p" and type 7 give "no vpdn username u password 7
        // p"; a null password gives "no vpdn username u".
        if (password != null) {
            result.append(" password ");
            if (encryptionType != 0)
                result.append(encryptionType).append(" ");
            
            result.append(password);            
        }
        return result.toString();
    }
    
    @Override
    public String getObjectKey() {
        // For example, "u", "p" and true give "uptrue"; encryptionType is not part of the key.
        return username + password + storeLocal;
    }

    @Override
    public void generateDelete(Vector<CliCommand> commands) {
        addLine(commands, noCommandText());
    }
    
    @Override
    public void generateDelta(AbstractDMObject dmo, Vector<CliCommand> commands) {
        // A null reference is replaced by empty credentials so the comparisons below have values
        // to read. An argument of another type throws ClassCastException.
        VpdnCredentials ref = (VpdnCredentials) dmo;
        if (ref == null)
            ref = new VpdnCredentials(); 
        
        // && binds tighter than ||, so the full line is written when both passwords are empty, or
        // when the username is unchanged and the password differs. For example, reference
        // ("u","a") against this ("u","b") takes this branch.
        if (ref.password.equals(password) && (password.length() == 0) || (ref.username.equals(username) && !ref.password.equals(password))) {
      
            String cmd = "vpdn username " + username + " password ";
            // An empty password is written as two double-quote characters.
            if (password.length() == 0)
                    cmd += "\"\"";
            else {
                if (encryptionType != 0)
                    cmd += encryptionType + " ";
                cmd += password;
            }
            if (storeLocal) {
                cmd += " store-local";
            }
            commands.addElement(new CliCommand(cmd, LineFilter.DEFAULT_FILTER, null));
        }
        else {
            // With a nonzero type the template reads "password <type> {1} {2}"; otherwise {1} goes
            // through AsdmDeviceUtils.formatArgument.
            String template = "vpdn username {0} password " 
                    + (encryptionType != 0 ? encryptionType + " {1} {2}" : AsdmDeviceUtils.formatArgument("{1}") + " {2}");
            String[] defaults = { ref.username, ref.password, ref.storeLocal ? "store-local" : "" };
            String[] values = { username, password, storeLocal ? "store-local" : "" };
            // The reference values and the current values fill the defaults and values arrays
            // position by position, matching {0}, {1} and {2} of the template.
            addArrayDelta(commands, defaults, values, template, null, true);
        }
    }
    
}
