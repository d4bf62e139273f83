/*
 * Models one VPDN user entry and turns it into CLI lines. generateDelete removes it with the text
 * from noCommandText. generateDelta compares it against a reference entry, or against an empty
 * default when there is none. Each setter marks the object modified, even when the value is
 * unchanged. equals compares all four fields, while the object key leaves out the encryption type.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A "vpdn username NAME password PASSWORD [store-local]" entry: the PPPoE credentials that a
 * VPDN group refers to by its local name.
 */
public class VpdnUsername extends ConfigObject {

    private String username;

    private String password;

    /**
     * 0 means no encryption type is written; any other value goes between "password" and the
     * password.
     */
    private int encryptionType = 0;

    private boolean storeLocal;

    /**
     * Empty strings, not null, so the default entry that generateDelta builds can be compared with
     * equals.
     */
    public VpdnUsername() {
        username = "";
        password = "";
        storeLocal = false;
    }

    public VpdnUsername(String username, String password, int encryptionType, boolean storeLocal) {
        this.username = username;
        this.password = password;
        this.encryptionType = encryptionType;
        this.storeLocal = storeLocal;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof VpdnUsername)) {
            return false;
        }
        VpdnUsername other = (VpdnUsername) o;
        return username.equals(other.username) && password.equals(other.password) && encryptionType == other.encryptionType
                && storeLocal == other.storeLocal;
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
        setModified();
    }

    public void setPassword(String password) {
        this.password = password;
        setModified();
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
        setModified();
    }

    public void setStoreLocal(boolean storeLocal) {
        this.storeLocal = storeLocal;
        setModified();
    }

    /**
     * "no vpdn username NAME password [TYPE] PASSWORD"; the password clause only when there is one.
     */
    public String noCommandText() {
        StringBuffer result = new StringBuffer("no vpdn username ");
        result.append(username);
        // For user "u1", password "p" and type 7 this gives "no vpdn username u1 password 7 p".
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
        // The parts are joined without separators; for example "u1", "p" and true give "u1ptrue".
        return username + password + storeLocal;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> delta) {
        appendLine(delta, noCommandText());
    }

    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> delta) {
        VpdnUsername base = (VpdnUsername) ref;
        // A missing reference becomes an empty entry, so a new user is compared against a blank
        // name and password with no store-local.
        if (base == null)
            base = new VpdnUsername();

        // An empty password, or a new password for the same user, writes the whole command;
        // everything else goes through the array delta.
        if (base.password.equals(password) && (password.length() == 0) || (base.username.equals(username) && !base.password.equals(password))) {
            // By operator precedence the first case needs both passwords empty. For example, a new
            // user with no password, against the empty default, writes vpdn username u1 password
            // "".
            String cmd = "vpdn username " + username + " password ";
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
            appendLine(delta, cmd);
        } else {
            // The encryption type is fixed into the template, so only name, password and
            // store-local fill {0}, {1} and {2}.
            String template = "vpdn username {0} password " + (encryptionType != 0 ? encryptionType + " " : "") + "{1} {2}";
            // Defaults come from the reference entry and values from this one, in placeholder
            // order.
            String[] defaults = { base.username, base.password, base.storeLocal ? "store-local" : "" };
            String[] values = { username, password, storeLocal ? "store-local" : "" };
            addArrayDelta(delta, defaults, values, template, null, true);
        }
    }
}
