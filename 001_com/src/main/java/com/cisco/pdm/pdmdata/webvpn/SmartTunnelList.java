/*
 * Models one application entry of a smart-tunnel list (application name, executable path, optional
 * hash, platform) and emits its webvpn smart-tunnel list commands. The list name is not fixed:
 * buildArguments copies it from the owning NamedObject each time it runs. commandTemplate and
 * buildArguments both switch between a four-argument form and a five-argument form with a platform
 * word, decided by supportsPlatformSyntax for the firewall. generateDelta formats the arguments
 * into the template for a new entry, or passes the old and new argument arrays to addArrayDelta.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.MessageFormat;
import java.util.Vector;

public class SmartTunnelList extends ConfigObject {
    // Constants
    public static final String PLATFORM_WINDOWS = "windows"; //$NON-NLS-1$
    public static final String PLATFORM_MAC = "mac"; //$NON-NLS-1$
    public static final String PLATFORM_LINUX = "linux"; //$NON-NLS-1$
    public static final String DEFAULT_PLATFORM = PLATFORM_WINDOWS;
    /**
     * Holds only windows and mac; PLATFORM_LINUX is not in this array.
     */
    public static final String[] SUPPORTED_PLATFORMS = {PLATFORM_WINDOWS, PLATFORM_MAC};

    // Data elements
    private String listName;
    private String applicationName;
    private String executablePath;
    private String hash;
    private String platform = DEFAULT_PLATFORM;
    
    public SmartTunnelList(final String applicationNameIn, final String executablePathIn,
                           final String hashIn) {
        applicationName = applicationNameIn;
        executablePath = executablePathIn;
        hash = hashIn;
        setModeCommand("webvpn");
    }
    
    /**
     * The hash comes from the key (application name, path and platform); equals compares those and
     * also hash and list name, so equal objects still hash alike.
     */
    public int hashCode() {
        return getObjectKey().hashCode();
    }
    
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof SmartTunnelList)) {
            return false;
        }
        final SmartTunnelList url = (SmartTunnelList)obj;

        return bothEqual(url.applicationName, applicationName) &&
               bothEqual(url.executablePath, executablePath) &&
               bothEqual(url.hash, hash) &&
               bothEqual(url.listName, listName) &&
               bothEqual(url.platform, platform);
    }
    
    public void generateDelete(final Vector cmds) {
        final MessageFormat format = new MessageFormat("no " + commandTemplate()); //$NON-NLS-1$
        // buildArguments runs before the name check because it refreshes listName from the owner;
        // the check then sees the current name, and the AllExternalApplications list, in any case,
        // yields no line.
        final String[] values = buildArguments();

        // The AllExternalApplications list is never deleted.
        if (listName.equalsIgnoreCase("AllExternalApplications")) {
            return;
        }
        appendLine(cmds, format.format(values));
    }

    public void generateDelta(final ConfigObject old, final Vector cmds) {
        if (old != null && !(old instanceof SmartTunnelList)) {
            throw new IllegalArgumentException();
        }
        final SmartTunnelList san = (SmartTunnelList)old;
        final String template = commandTemplate();

        if (san == null) {
            appendLine(cmds, MessageFormat.format(template, buildArguments()));
        } else {
            // Building both arrays here also refreshes the old object's listName from its own
            // owner before the comparison.
            addArrayDelta(cmds, san.buildArguments(), buildArguments(),
                template, "no " + template, true); //$NON-NLS-1$
        }
    }

    private String [] buildArguments() {

        if (getOwner() != null) {
            // Overwrites the stored list name with the owner's name, so a value set through
            // setListName lasts only while there is no owner.
            listName = ((NamedObject)getOwner()).getName();
        }
 
        // The hash keyword is added only when a hash value is present.
        final String[] fields;
        if (supportsPlatformSyntax(getFirewall())) {
            fields = new String[]{
                quoteIfSpaced(listName),
                applicationName,
                quoteIfContainsSpace(executablePath),
                "platform " + platform,
                hash == null || hash.length() == 0 ? "" : "hash " + hash
            };
        } else {
            fields = new String[]{
                quoteIfSpaced(listName),
                applicationName,
                quoteIfContainsSpace(executablePath),
                hash
            };
        }

        return fields;
    }
    
    private static String quoteIfContainsSpace(final String value) {
        // A null value throws NullPointerException; a path with a space, such as C:\Program
        // Files\app.exe, comes back wrapped in double quotes, while app.exe comes back unchanged.
        if (value.indexOf(' ') == -1) {
            return value;
        }
        return '"' + value + '"';
    }    

    public void setListName(final String name) {
        if (!bothEqual(listName, name)) {
            listName = name;
            setModified();
        }
    }
    
    public void setApplicationName(final String name) {
        if (!bothEqual(applicationName, name)) {
            applicationName = name;
            setModified();
        }
    }    
    
    public void setExecutablePath(final String name) {
        if (!bothEqual(executablePath, name)) {
            executablePath = name;
            setModified();
        } 
    }
    
    public void setHash(final String h) {
        if (!bothEqual(hash, h)) {
            hash = h;
            setModified();
        }
    }
    
    public void setPlatform(final String p) {
        if (!bothEqual(platform, p)) {
            platform = p;
            setModified();
        }
    }

    public String getListName() {
        return listName;
    }
    
    public String getApplicationName() {
        return applicationName;
    }    
    
    public String getExecutablePath() {
        return executablePath;
    }

    public String getHash() {
        return hash;
    }    

    public String getPlatform() {
        return platform;
    }

    public static boolean supportsPlatformSyntax(final Firewall firewall) {
        // True when the version compares at or above 8.1, 2, 0, or lies strictly between 8.0, 4, 0
        // and 8.1, 1, 0; all other versions use the four-argument form.
        if (firewall.compareVersion(8.1f, 2, 0) >= 0) {
            return true;
        } else if (firewall.compareVersion(8.0f, 4, 0) > 0 &&
            firewall.compareVersion(8.1f, 1, 0) < 0) {
            return true;
        }
        return false;
    }    
    
    //Helper
    private String commandTemplate() {
        // The placeholders match the array from buildArguments: five with platform syntax, four
        // without.
        return supportsPlatformSyntax(getFirewall()) ?
          "smart-tunnel list {0} {1} {2} {3} {4}" : "smart-tunnel list {0} {1} {2} {3}"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public String getObjectKey() {
        // The key is the plain concatenation of application name, path and platform, with no
        // separator.
        return applicationName + executablePath + platform;
    }
}
