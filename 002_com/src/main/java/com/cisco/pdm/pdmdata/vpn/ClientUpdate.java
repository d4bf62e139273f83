package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Represents a single Client Update entry.
 */
public class ClientUpdate extends AbstractDMObject {

    /** Supported client types */
    public static final String OS_WINDOWS = "Windows";
    public static final String OS_WIN9X = "Win9X";
    public static final String OS_WINNT = "WinNT";
    public static final String OS_MAC = "mac";
    public static final String OS_LINUX = "linux";
    public static final String OS_VPN3002 = "vpn3002";

    /**
     * OS Type for which the update is configured. Valid values are the OS_
     * types. All fields are required.
     */
    private String type = "";

    /** List of revision numbers separated by commas. */
    private String revNums = "";

    /** URL to retrieve the update */
    private String url = "";

    /**
     * Constructor: requires all fields because the entire entry will need to be
     * removed.
     * @param t
     * - OS type
     * @param r
     * - revision numbers, separated by commas
     * @param s
     * - url
     * @throws IllegalArgumentException
     * if a null or empty type is passed in
     */
    public ClientUpdate(String t, String r, String s) {
        // Only the type is checked, and only for being non-empty. It is not checked against
        // isValidType.
        if (t != null && t.length() > 0) {
            type = t;
            revNums = r;
            url = s;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * @return array containing the valid OS types
     */
    public final static String[] getTypes() {
        return new String[] { OS_WINDOWS, OS_WIN9X, OS_WINNT, OS_MAC, OS_LINUX, OS_VPN3002 };
    }

    /**
     * Determines if the os type passed in is valid.
     * @param t
     * - valid values are the OS.. types.
     * - Case insensitive.
     * @return true if the OS type is valid, false otherwise.
     */
    public static boolean isValidType(String t) {
        // Matching ignores case, and a null argument gives false.
        return OS_WINDOWS.equalsIgnoreCase(t) || OS_WIN9X.equalsIgnoreCase(t) || OS_WINNT.equalsIgnoreCase(t)
                || OS_MAC.equalsIgnoreCase(t) || OS_LINUX.equalsIgnoreCase(t) || OS_VPN3002.equalsIgnoreCase(t);
    }

    /**
     * @return String containing the platform type
     */
    public String getType() {
        return type;
    }

    /**
     * @param p
     * - String containing the os type of the platform
     */
    public void setType(String p) {
        if (!type.equals(p)) {
            type = p;
            setModified();
        }
    }

    /**
     * @return String containing the version numbers separated by comma
     */
    public String getRevNums() {
        return revNums;
    }

    /**
     * @param p
     * - String containing comma-separated version numbers
     */
    public void setRevNums(String p) {
        // Null is stored as an empty string, so equals and isComplete can call methods on the
        // field.
        p = ((p == null) ? "" : p);
        if (!revNums.equals(p)) {
            revNums = p;
            setModified();
        }
    }

    /**
     * @return String containing the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param p
     * - String containing the url of the update source
     */
    public void setUrl(String p) {
        p = ((p == null) ? "" : p);
        if (!url.equals(p)) {
            url = p;
            setModified();
        }
    }

    /**
     * Determines if the ClientUpdate object has the proper
     * configuration to generate a valid entry
     * @return - true if all fields are valid, false otherwise
     */
    public boolean isComplete() {
        // An entry is written only when all three fields are non-empty. Otherwise generateDelta
        // removes the remote entry.
        return (type.length() > 0) && (revNums.length() > 0) && (url.length() > 0);
    }

    /**
     * Builds the configuration line without the leading "no" string.
     * @return String representing the command.
     */
    private String buildCommand() {
        // Example: type "linux", url U and revNums "1,2" give "client-update type linux url U
        // rev-nums 1,2".
        String cmd = "client-update type " + type + " url " + url + " rev-nums " + revNums;
        return cmd;
    }

    /**
     * Implementation of AbstractDMObject.getObjectKey. This value determines
     * the uniqueness of a ClientUpdate object.
     * @return OS type.
     */
    public String getObjectKey() {
        // Two entries with the same type share this key even when url or revNums differ.
        return type;
    }

    /**
     * Determines object equality using all fields.
     * @param o
     * - object of ClientUpdate class.
     * @return true if equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ClientUpdate) {
            ClientUpdate cu = (ClientUpdate) o;

            return type.equals(cu.getType()) && url.equals(cu.getUrl()) && revNums.equals(cu.getRevNums());
        }
        return false;
    }

    /**
     * Override hashCode.
     * @return the hashCode of the key command for this object.
     */
    @Override
    public int hashCode() {
        // return the hashCode for the command of the key
        return "client-update type".hashCode();
    }

    /**
     * (non-Javadoc)
     * @see AbstractDMObject#generateDelete(Vector)
     */
    public void generateDelete(Vector commands) {
        // Just delete it no matter what.
        addLine(commands, "no " + buildCommand());
    }

    /**
     * Implementation of AbstractDMObject.generateDelta. Only the entire command
     * can be removed. The entry is only written when all fields are filled in.
     * @param delta -
     * this object represents the most up to date information in the remote
     * location from which the command delta are calculated. This object
     * contains no information if the item should be deleted in the remote
     * destination.
     * @param commands
     * - new command list will be appended to
     */
    public void generateDelta(AbstractDMObject delta, Vector commands) {

        if (delta != null && !(delta instanceof ClientUpdate)) {
            // Wrong type.
            throw new IllegalArgumentException();
        }

        ClientUpdate remote = null;

        if (delta == null) {
            remote = new ClientUpdate(type, "", "");
        } else {
            remote = (ClientUpdate) delta;
        }

        // A change emits only the new full line. No "no" line for the remote entry is added before
        // it.
        if (!this.equals(remote)) {
            // only if this is valid should we add/modify
            if (!this.isComplete()) {
                // remove remote and stop
                if (delta != null) {
                    remote.generateDelete(commands);
                }
            } else {
                addLine(commands, buildCommand());
            }
        }
    }
}
