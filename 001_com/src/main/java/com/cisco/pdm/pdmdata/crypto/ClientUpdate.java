/*
 * Models one client-update entry, keyed by OS type, with a revision list and a URL, and renders it
 * as a "client-update type … url … rev-nums …" command. The constructor requires a non-empty type,
 * while the setters turn a null revNums or url into an empty string. generateDelta replaces a null
 * target with an entry of the same type and empty fields, then emits the full command only when
 * all three fields are non-empty. When the entry is incomplete, it emits the target's delete line,
 * but only if a real target was given.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ClientUpdate extends ConfigObject {
    public ClientUpdate(String type, String revNums, String url) {
        // A null or empty type throws IllegalArgumentException, because type is the object key
        // used by getObjectKey.
        if(type!=null && type.length()>0) {
            this.type = type;
            this.revNums = revNums;
            this.url = url;
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    public static final String[] getOsTypes() {
        return new String[] { OS_WINDOWS, OS_WIN9X, OS_WINNT, OS_MAC, OS_LINUX, OS_VPN3002 }; 
    }

    public static boolean isKnownOs(String os) {
        // The match ignores case against the six OS constants; null gives false because
        // equalsIgnoreCase(null) is false.
        return OS_WINDOWS.equalsIgnoreCase(os)
            || OS_WIN9X.equalsIgnoreCase(os)
            || OS_WINNT.equalsIgnoreCase(os)
            || OS_MAC.equalsIgnoreCase(os)
            || OS_LINUX.equalsIgnoreCase(os)
            || OS_VPN3002.equalsIgnoreCase(os);
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        if(!this.type.equals(type)) {
            this.type = type;
            setModified();
        } 
    }

    
    public String getRevNums() {
        return revNums;
    }

    public void setRevNums(String revNums) {
        if(revNums == null)  {
            // Null becomes empty so that the equals call below and isComplete work on a string.
            revNums = ""; //$NON-NLS-1$
        }
        if(!this.revNums.equals(revNums)) {
            this.revNums = revNums;
            setModified();
        } 
    }

    
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if(url == null) {
            url = ""; //$NON-NLS-1$
        }
        if(!this.url.equals(url)) {
            this.url = url;
            setModified();
        } 
    }

    public boolean isComplete() {
        boolean typeOk = type.length()>0;
        boolean revNumsOk = revNums.length()>0;
        boolean urlOk = url.length()>0;
        return typeOk && revNumsOk && urlOk; 
    }
    
    private String buildCommand() {
        return "client-update type "+type+" url "+url+" rev-nums "+revNums;
    }
    
    @Override
    public String getObjectKey() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null) {
            if(obj instanceof ClientUpdate) {
                ClientUpdate otherObj = (ClientUpdate) obj;
                return type.equals(otherObj.getType())
                    && url.equals(otherObj.getUrl())
                    && revNums.equals(otherObj.getRevNums());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, so objects that are equal under equals always
        // share a hash code.
        return "client-update type".hashCode();
    }

    
    @Override
    public void generateDelete(Vector lines) {
        appendLine(lines, "no "+buildCommand());
    }
    
    @Override
    public void generateDelta(ConfigObject targetObj, Vector lines) {
        if(targetObj != null) {
            if(targetObj instanceof ClientUpdate == false) {
                throw new IllegalArgumentException();
            }
        }
        ClientUpdate target;
        if(targetObj == null) {
            // A missing target becomes an entry of the same type with empty revNums and url, so a
            // complete entry compares unequal and its command is written.
            target = new ClientUpdate(type, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            target = (ClientUpdate) targetObj;
        }
        if(equals(target)) {
            return;
        }
        if(!isComplete()) {
            // if the cli isn't complete then a delete may be needed
            if(targetObj != null) {
                target.generateDelete(lines);
            }
            return;
        }
        appendLine(lines, buildCommand());
    }
    
    
    public final static String OS_WINDOWS = "Windows";
    public final static String OS_WIN9X = "Win9X";
    public final static String OS_WINNT = "WinNT";
    public final static String OS_MAC = "mac";
    public final static String OS_LINUX = "linux";
    public final static String OS_VPN3002 = "vpn3002";
    
    private String type = ""; //$NON-NLS-1$
    private String revNums = ""; //$NON-NLS-1$
    private String url = ""; //$NON-NLS-1$
}
