/*
 * Represents one SVC or AnyConnect client profile (a name plus a file) in webvpn mode and turns it
 * into add and remove CLI lines. On devices at version 8.4 or later it uses "anyconnect profiles",
 * and before that "svc profiles". A local entry may carry an XML document: generateDelta announces
 * a write when the document is new or changed and drops it when unchanged, writeTo sends what
 * remains, and deletion drops it. Removal also strips the profile from each group policy that
 * SvcProfilesUtil.getProfileGroups lists for it, and removes a remote profile of the same name.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Persistable;
import com.cisco.pdm.pdmdata.model.XmlRequestSender;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.JDOMException;

/**
 * This is used both for remote and local SVC client profiles. A local profile
 * may carry an XML document that is written to the device.
 * hashCode is based upon the identity values (profile name and file name).
 */
public class SvcProfileEntry extends ConfigObject implements Persistable {
    public static final int MAX_NAME_LENGTH = 64;

    private String profileName = new String();
    private String profileFile = new String();
    private boolean markedForRemoval = false;
    /**
     * The derived name and file are only stored here and shown by toString. They take no part in
     * equals, hashCode or command generation.
     */
    private String derivedName = null;
    private String derivedFile = null;
    private String sourceName = null; // The name of a local source file to create profile from
    /**
     * Set to null by generateDelta when unchanged, by addDeleteCommands, and by writeTo after
     * sending, so it only holds a document still waiting to be written.
     */
    private Document xmlDocument;

    public static final String WSO_SUFFIX = "wso";

    public SvcProfileEntry() {

    }

    public SvcProfileEntry(String profileName, String profileFile) {
        this.profileName = profileName;
        this.profileFile = profileFile;
    }

    public void setProfileName(String value) {
        if (!bothEqual(profileName, value)) {
            profileName = value;
            setModified();
        }
    }

    public void setProfileFile(String value) {
        if (!bothEqual(profileFile, value)) {
            profileFile = value;
            setModified();
        }
    }

    public String getProfileName() {
        return profileName;
    }

    public String getProfileFile() {
        return profileFile;
    }

    public String getDerivedName() {
        return derivedName;
    }

    public void setDerivedName(String derivedName) {
        this.derivedName = derivedName;
    }

    public String getDerivedFile() {
        return derivedFile;
    }

    public void setDerivedFile(String derivedFile) {
        this.derivedFile = derivedFile;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public boolean isSameProfile(SvcProfileEntry rp) {
        if (rp != null) {
            // The remote entry matches when its name equals SvcProfilesUtil.toWsoName of this
            // entry's name and, only then, its file equals the converted file. A null argument
            // gives false.
            boolean isSameProfileName = rp.getProfileName().equals(SvcProfilesUtil.toWsoName(profileName));
            boolean isSameProfileFile = isSameProfileName
                    && rp.getProfileFile().equals(SvcProfilesUtil.toWsoName(profileFile));
            boolean isEquals = isSameProfileName && isSameProfileFile;

            return isEquals;

        } else {
            return false;
        }
    }

    /**
     * Sets the xml document.
     */
    public void setXmlDocument(Document doc) {
        if (!bothEqual(xmlDocument, doc)) {
            xmlDocument = doc;
            setModified();
        }
    }

    /**
     * Two profile entries are considered equal if they have the same profile
     * name, file name, and document contents. Note that the source file name is
     * not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SvcProfileEntry)) {
            return false;
        }
        SvcProfileEntry svc = (SvcProfileEntry) obj;
        // An entry marked for removal equals nothing, not even itself.
        return !markedForRemoval &&
                bothEqual(svc.profileName, profileName) &&
                bothEqual(svc.profileFile, profileFile) &&
                bothEqual(svc.xmlDocument, xmlDocument);
    }

    @Override
    public int hashCode() {
        // Built from the same name and file that equals compares, so equal entries share a hash.
        // The document is left out.
        return profileName.hashCode() + profileFile.hashCode();
    }

    @Override
    public Object clone() {
        SvcProfileEntry result = (SvcProfileEntry) super.clone();
        if (xmlDocument != null) {
            // The document is cloned as well, so changes made through the copy do not alter this
            // entry's document.
            result.xmlDocument = (Document) xmlDocument.clone();
        }
        return result;
    }

    @Override
    public void generateDelete(Vector ctx) {
        // A plain delete removes the profile under its own name only, without the .wso fallbacks.
        addDeleteCommands(ctx, false);
    }

    /**
     * Generates CLI command (or commands) for removal of this entry.
     */
    public void addDeleteCommands(Vector ctx, boolean wsoProfile) {
        // Maps a profile name to the names of the group policies that use it. When the map is
        // null, no group policy lines are produced.
        HashMap<String, HashSet<String>> profileGroups = SvcProfilesUtil.getProfileGroups();

        // find remote profile entry with the same profile name
        SvcProfileEntry rp = SvcProfilesUtil.getRemoteProfiles().get(profileName);

        if (profileGroups != null) {
            String profileName = getProfileName();
            HashSet<String> profileGroupList = profileGroups.get(profileName);

            // For a .wso deletion with no groups under the plain name, the groups registered under
            // name + ".wso" are used instead, so "p" falls back to "p.wso".
            if (wsoProfile && (profileGroupList == null || profileGroupList.size() == 0)) {
                String wsoProfileName = profileName + "." + WSO_SUFFIX;
                profileGroupList = profileGroups.get(wsoProfileName);
            }

            if (profileGroupList != null && profileGroupList.size() > 0) {
                addGroupPolicyCommands(ctx, profileGroupList, rp, wsoProfile);
            }
        }

        // Group policy lines come first, followed by the webvpn block that negates this entry's
        // profile line.
        appendLine(ctx, "webvpn"); // not nls safe
        addLinkedLine(ctx, "  no " + buildProfileLine()); // not nls safe

        // try to remove remote profile if found
        if (rp != null) {
            // A remote profile with the same name is removed too. Only when none exists does a
            // .wso deletion emit the derived .wso profile line instead.
            addLinkedLine(ctx, "  no" + " " + buildProfileCommand(rp)); // not nls safe
        } else {
            if (wsoProfile) {
                addLinkedLine(ctx, "  no" + " " + buildWsoProfileCommand(profileName, profileFile)); // not nls safe
            }
        }

        addLinkedLine(ctx, "exit"); // not nls safe
        if (AnyConnectProfileController.getInstance() != null) {
            AnyConnectProfileController.getInstance().getDeletedProfiles().add(profileName);
        }
        // Make sure the XML document is removed from the entry
        xmlDocument = null;
    }

    @Override
    public String toString() {
        return "SVCProfilesEntry:" + profileName + " " + profileFile + " Derived: " + derivedName + " " + derivedFile;
    }

    /**
     * Generates the commands that add this profile.
     */
    @Override
    public void generateDelta(ConfigObject e, Vector ctx) {
        if ((e != null) && (!(e instanceof SvcProfileEntry))) {
            throw new IllegalArgumentException();
        }

        boolean sameXml = false;

        // find remote profile entry with the same profile name
        SvcProfileEntry rp = SvcProfilesUtil.getRemoteProfiles().get(profileName);

        // Check whether the local XML differs from the previous entry's;
        // we emit the write phrase only in that case
        if (xmlDocument != null) {
            // A missing previous entry counts as a change, so a new entry with a document always
            // gets the write line.
            if ((e == null) || (!bothEqual(xmlDocument, ((SvcProfileEntry) e).xmlDocument))) {
                appendLine(ctx, "! write client profile \"" + profileFile + "\" to ASA"); // not nls safe
            } else {
                sameXml = true;
            }
        }
        // If the xml document does not need to be written, drop it
        if (sameXml) {
            xmlDocument = null;
        }

        // The profile line is re-emitted whether or not the document changed. It is followed by
        // the remote profile line when a remote profile of the same name exists.
        appendLine(ctx, "webvpn"); // not nls safe
        addLinkedLine(ctx, "  " + buildProfileLine());
        if (rp != null) {
            addLinkedLine(ctx, "  " + buildProfileCommand(rp));
        }
        addLinkedLine(ctx, "exit"); // not nls safe
    }

    String buildProfileCommand(SvcProfileEntry rp) {
        return getProfilesKeyword() + rp.profileName + " " + rp.profileFile;
    }

    String buildWsoProfileCommand(String name, String file) {
        // Example: name "p" with file "p.wsp" gives "... profiles p.wso p.wso". A file not ending
        // in .wsp is used unchanged, and the cut is made at the first ".wsp" in the file name.
        String wsoName = name + "." + WSO_SUFFIX;
        String wsoFile = file;
        if (file.endsWith(".wsp")) {
            wsoFile = file.substring(0, file.indexOf(".wsp")) + "." + WSO_SUFFIX;
        }
        return getProfilesKeyword() + wsoName + " " + wsoFile;
    }

    /**
     * Removes the profile from the webvpn attributes of each given group policy.
     */
    void addGroupPolicyCommands(Vector ctx, HashSet groups, SvcProfileEntry rp, boolean wsoProfile) {
        Iterator iterator = groups.iterator();
        String keyword = getProfilesKeyword();
        GroupPolicyList groupPolicies = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies();
        // All group lines are appended while holding ctx's monitor, so other code that
        // synchronizes on ctx cannot interleave its own lines.
        synchronized (ctx) {
            while (iterator.hasNext()) {
                String groupName = (String) iterator.next();
                // Null and empty group names are skipped. Each kept group gets a group-policy
                // block with a nested webvpn block, closed by two exits.
                if (groupName != null && groupName.length() > 0) {
                    appendLine(ctx, "group-policy " + GroupPolicy.quoteName(groupName) + " attributes"); // not nls safe
                    addLinkedLine(ctx, " webvpn"); // not nls safe
                    groupPolicies.getGroupPolicy(groupName).getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getSvcSettings().resetModified();
                    setResponseParser(ResponseParser.PROFILE_REMOVAL);
                    // From 8.4 on, the named value is negated and recorded through
                    // SvcProfilesUtil.addPendingProfile; before 8.4, the bare keyword line is
                    // negated. Example: group "Sales", profile "p", no remote entry and a .wso
                    // deletion give "  no anyconnect profiles value p.wso" and pending ("Sales",
                    // "p.wso").
                    if (usesAnyConnectKeyword(MainFrameController.currentDevice())) {
                        String line;
                        if (rp == null) {
                            line = "  no " + keyword + "value " + profileName;
                            String suffix = wsoProfile && !profileName.endsWith(".wso") ? ".wso" : "";
                            SvcProfilesUtil.addPendingProfile(groupName, profileName + suffix);
                        } else {
                            line = "  no " + keyword + "value " + rp.getProfileName();
                            SvcProfilesUtil.addPendingProfile(groupName, rp.getProfileName());
                        }
                        // This also appends the suffix to a remote profile's name in the line,
                        // while its pending record keeps the name as it is.
                        if (wsoProfile && !line.endsWith(".wso")) {
                            line = line + ".wso";
                        }
                        addLinkedLine(ctx, line);
                    } else {
                        addLinkedLine(ctx, "  no " + keyword);
                    }
                    addLinkedLine(ctx, " exit"); // not nls safe
                    addLinkedLine(ctx, "exit"); // not nls safe
                }
            }
        }
    }

    @Override
    public void readFrom(Session session) throws IOException, JDOMException {
    }

    @Override
    public void writeTo(Session session) throws IOException {
        // The document is sent only when the entry is modified, and is then dropped so a later
        // call does not send it again.
        if (xmlDocument != null && isModified()) {
            XmlRequestSender.sendXml(session, profileFile, xmlDocument);
            xmlDocument = null;
        }
    }

    @Override
    public String getObjectKey() {
        return profileName;
    }

    public void setMarkedForRemoval(boolean value) {
        // Only setting the mark calls setModified; clearing it does not.
        if (value != markedForRemoval) {
            markedForRemoval = value;
            if (markedForRemoval) {
                setModified();
            }
        }
    }

    public boolean isMarkedForRemoval() {
        return markedForRemoval;
    }

    @Override
    public void resetModified() {
        // Resetting the modified state also clears the removal mark.
        super.resetModified();
        markedForRemoval = false;
    }

    protected String buildProfileLine() {
        return getProfilesKeyword() + profileName + " " + profileFile;
    }

    protected String getProfilesKeyword() {
        String keyword;
        if (usesAnyConnectKeyword(MainFrameController.currentDevice())) {
            keyword = "anyconnect profiles ";
        } else {
            keyword = "svc profiles ";
        }
        return keyword;
    }

    public String getWsoSuffix() {
        return "wso";
    }

    static void addWebvpnModeSetting(Vector<ConfigSetting> settings) {
        settings.addElement(new ConfigSetting("config term", "webvpn", ResponseParser.DEFAULT, null));
    }

    static void addSetting(Vector<ConfigSetting> settings, String command, ResponseParser parser) {
        // A null parser falls back to ResponseParser.DEFAULT.
        if (parser != null) {
            settings.addElement(new ConfigSetting(command, parser, null));
        } else {
            settings.addElement(new ConfigSetting(command, ResponseParser.DEFAULT, null));
        }
    }

    public static boolean usesAnyConnectKeyword(Firewall firewall) {
        // The version is compared as a float, so version 8.4 and every later version choose the
        // anyconnect keyword.
        return firewall.getVersionFloat() >= 8.4F;
    }
}
