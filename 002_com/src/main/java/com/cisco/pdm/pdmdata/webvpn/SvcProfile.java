/*
 * Models a client profile entry in webvpn mode: a profile name bound to a file name, optionally
 * carrying the profile's XML as a JDOM Document that still needs uploading. generateDelta writes
 * the entry line, plus an upload marker when the document changed. addDeleteCommands removes the
 * entry and its references from every group policy that SvcProfileUtil lists for the profile. Both
 * methods also re-emit or remove the line of a same-named profile from SvcProfileUtil's local
 * profiles. The document is dropped once it is unchanged, deleted or sent by saveXml, so a later
 * save uploads nothing; the command prefix depends on the device version.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.anyconnect.PluginRegistry;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyRegistry;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigSender;
import com.cisco.pdm.pdmdata.model.XmlPersistable;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.JDOMException;

public class SvcProfile extends AbstractDMObject implements XmlPersistable {

    public static final int MAX_LENGTH = 64;

    private String profileName = new String();
    private String fileName = new String();
    private boolean suppressed = false;
    /**
     * The derived fields are plain annotations; equals, hashCode and the command builders ignore
     * them.
     */
    private String derivedFrom = null;
    private String derivedKey = null;
    private String derivedSetting = null;
    /**
     * Holds pending XML content; null means there is nothing to upload.
     */
    private Document document;
    public static final String WSO_SUFFIX = "wso";

    public SvcProfile() {
    }

    public SvcProfile(String profileName, String filePathName) {
        this.profileName = profileName;
        this.fileName = filePathName;
    }

    public void setProfileName(String profileName) {
        if (!equalsNullable(this.profileName, profileName)) {
            this.profileName = profileName;
            setModified();
        }
    }

    public void setFileName(String fileName) {
        if (!equalsNullable(this.fileName, fileName)) {
            this.fileName = fileName;
            setModified();
        }
    }

    public String getProfileName() {
        return profileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDerivedFrom() {
        return derivedFrom;
    }

    public void setDerivedFrom(String derivedFrom) {
        this.derivedFrom = derivedFrom;
    }

    public String getDerivedKey() {
        return derivedKey;
    }

    public void setDerivedKey(String derivedKey) {
        this.derivedKey = derivedKey;
    }

    public String getDerivedSetting() {
        return derivedSetting;
    }

    public void setDerivedSetting(String derivedSetting) {
        this.derivedSetting = derivedSetting;
    }

    /**
     * Compares the other profile's name and file against this profile's values after the suffix
     * from SvcProfileUtil.addWsoSuffix is applied.
     */
    public boolean isSameProfile(SvcProfile otherProfile) {
        if (otherProfile != null) {
            return otherProfile.getProfileName().equals(SvcProfileUtil.addWsoSuffix(profileName))
                    && otherProfile.getFileName().equals(SvcProfileUtil.addWsoSuffix(fileName));
        } else {
            return false;
        }
    }

    public void setDocument(Document document) {
        if (!equalsNullable(this.document, document)) {
            this.document = document;
            setModified();
        }
    }

    @Override
    public boolean equals(Object otherObject) {
        if (otherObject == null || !(otherObject instanceof SvcProfile)) {
            return false;
        } else {
            SvcProfile otherProfile = (SvcProfile) otherObject;
            // A suppressed profile never equals anything, even itself, so comparisons always see
            // it as changed; the document also takes part in the comparison.
            return !this.suppressed && equalsNullable(otherProfile.profileName, this.profileName)
                    && equalsNullable(otherProfile.fileName, this.fileName)
                    && equalsNullable(otherProfile.document, this.document);
        }
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // Built from the two names only, which equal profiles share; both default to empty
        // strings, not null.
        return profileName.hashCode() + fileName.hashCode();
    }

    @Override
    public Object clone() {
        SvcProfile clone = (SvcProfile) super.clone();
        if (document != null) {
            // JDOM's Document.clone makes a deep copy, so the clone's document can be edited apart
            // from this one.
            clone.document = (Document) document.clone();
        }
        return clone;
    }

    @Override
    public void generateDelete(Vector commands) {
        addDeleteCommands(commands, false);
    }

    /**
     * wsoDelete turns on the .wso handling. The policy lookup may fall back to the suffixed name,
     * a legacy line is removed when there is no local profile, and group-policy value commands get
     * the suffix.
     */
    public void addDeleteCommands(Vector commands, boolean wsoDelete) {
        HashMap profileSets = SvcProfileUtil.getProfileSets();
        SvcProfile localProfile = (SvcProfile) SvcProfileUtil.getLocalProfiles().get(profileName);

        // iterate attached group policies and remove from each
        if (null != profileSets) {
            String key = this.getProfileName();
            HashSet policies = (HashSet) profileSets.get(key);
            if (wsoDelete) {
                // With wsoDelete and no policies under the bare name, the lookup retries with the
                // suffix, e.g. "corp" becomes "corp.wso".
                if (policies == null || policies.size() == 0) {
                    key = key + "." + SvcProfile.WSO_SUFFIX;
                    policies = (HashSet) profileSets.get(key);
                }
            }

            if (null != policies && policies.size() > 0) {
                addGroupPolicyCommands(commands, policies, localProfile, wsoDelete);
            }
        }

        addLine(commands, "webvpn");
        addLinkedLine(commands, "  no " + entryCommand());
        // A local profile stored under the same name has its own line removed too.
        if (localProfile != null) {
            addLinkedLine(commands, "  no " + oldEntryCommand(localProfile));
        } else {
            if (wsoDelete)
                addLinkedLine(commands, "  no " + legacyEntryCommand(profileName, fileName));
        }
        addLinkedLine(commands, "exit");

        // Records the name as removed when a plugin registry exists.
        if (PluginRegistry.getInstance() != null) {
            PluginRegistry.getInstance().getRemovedProfiles().add(profileName);
        }
        // Dropped so that a later saveXml has nothing to upload.
        document = null;
    }

    public String toString() {
        return "SVCProfilesEntry:" + profileName + " " + fileName + " Derived: " + derivedFrom
                + " " + derivedKey;
    }

    @Override
    public void generateDelta(AbstractDMObject original, Vector commands) {
        if (original == null || original instanceof SvcProfile) {
            String entryCommand = entryCommand();
            SvcProfile oldEqv = (SvcProfile) SvcProfileUtil.getLocalProfiles().get(profileName);
            // && binds tighter than ||, so the document is dropped when it is null or equals the
            // original's. A new profile with a document, or a changed document, gets the upload
            // marker line instead.
            if (document == null || original != null
                    && equalsNullable(document, ((SvcProfile) original).document)) {
                document = null;
            } else {
                addLine(commands, "! write client profile \"" + fileName + "\" to ASA");
            }
            // The entry lines are emitted even when nothing changed, since no equality check
            // guards them.
            addLine(commands, "webvpn");
            // A local profile under the same name has its line re-sent after this one.
            if (null != oldEqv) {
                addLinkedLine(commands, "  " + entryCommand);
                addLinkedLine(commands, "  " + oldEntryCommand(oldEqv));
            } else {
                addLinkedLine(commands, "  " + entryCommand);
            }
            addLinkedLine(commands, "exit");
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Uses the given entry's name and file, not this profile's.
     */
    String oldEntryCommand(SvcProfile entry) {
        return modeCommandPrefix() + entry.profileName + " " + entry.fileName;
    }

    // Builds the entry with the wso suffix; a .wsp file name is converted to .wso
    String legacyEntryCommand(String policyName, String file) {
        String wsoName = policyName + "." + SvcProfile.WSO_SUFFIX;

        String wsoFilename = file;
        // E.g. ("corp", "corp.wsp") gives the prefix plus "corp.wso corp.wso"; other extensions
        // are kept as given.
        if (file.endsWith(".wsp")) {
            wsoFilename = file.substring(0, file.indexOf(".wsp")) + "." + SvcProfile.WSO_SUFFIX;
        }

        return modeCommandPrefix() + wsoName + " " + wsoFilename;
    }

    void addGroupPolicyCommands(Vector commands, HashSet policies, SvcProfile localProfile,
            boolean wsoDelete) {
        Iterator iterator = policies.iterator();
        String commandPrefix = modeCommandPrefix();

        GroupPolicyRegistry grpReg = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicies();

        // Holding the Vector's own lock keeps other threads' synchronized Vector adds from
        // interleaving with these policy blocks.
        synchronized (commands) {
            while (iterator.hasNext()) {
                String policyName = (String) iterator.next();
                // Null or empty policy names are skipped.
                if (policyName != null && policyName.length() > 0) {
                    addLine(commands, "group-policy " + quoteTrimmed(policyName) + " attributes");
                    addLinkedLine(commands, " webvpn");

                    // Marks the policy's cached webvpn attributes invalid before the change is
                    // sent.
                    grpReg.get(policyName).getAttributes().getWebvpnAttributes().invalidate();
                    setResponseParser(LineFilter.GROUP_POLICY_FILTER);

                    // With the feature enabled, each policy gets an explicit value removal and a
                    // pending-profile record; otherwise only the bare prefix is negated.
                    if (AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getFeatureSettings().isWsoEnabled()) {
                        String entryCmd;
                        String suffix = "";
                        // Without a local profile this profile's own name is used, and with
                        // wsoDelete it is recorded with ".wso", e.g. "corp" is recorded as
                        // "corp.wso".
                        if (null == localProfile) {
                            entryCmd = "  no " + commandPrefix + "value " + profileName;
                            if (wsoDelete && !profileName.endsWith(".wso")) {
                                suffix = ".wso";
                            }
                            SvcProfileUtil.addPendingProfile(policyName, profileName + suffix);
                        } else {
                            entryCmd = "  no " + commandPrefix + "value "
                                    + localProfile.getProfileName();
                            SvcProfileUtil.addPendingProfile(policyName,
                                    localProfile.getProfileName());
                        }

                        // add .wso only if the caller asked for it
                        if (wsoDelete) {
                            if (!entryCmd.endsWith(".wso")) {
                                entryCmd = entryCmd + ".wso";
                            }
                        }

                        addLinkedLine(commands, entryCmd);
                    } else {
                        addLinkedLine(commands, "  no " + commandPrefix);
                    }
                    // Leaves the webvpn sub-mode and then the group-policy mode.
                    addLinkedLine(commands, " exit");
                    addLinkedLine(commands, "exit");
                }
            }
        }
    }

    public void saveXml(Session commands) throws IOException {
        // Uploads only when a document is present and the object is modified, then drops the
        // document so it is not sent twice.
        if (document != null && isModified()) {
            ConfigSender.sendDocument(commands, fileName, document);
            document = null;
        }
    }

    public void loadXml(Session commands) throws IOException, JDOMException {
    }

    public String getObjectKey() {
        return profileName;
    }

    public void setSuppressed(boolean suppressed) {
        // Only turning suppression on marks the object modified; resetModified turns it off again.
        if (suppressed != this.suppressed) {
            this.suppressed = suppressed;
            if (this.suppressed) {
                setModified();
            }
        }
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void resetModified() {
        super.resetModified();
        suppressed = false;
    }

    protected String entryCommand() {
        return modeCommandPrefix() + profileName + " " + fileName;
    }

    /**
     * Version 8.4 or later on the current device selects the newer profiles prefix; older versions
     * use the svc form.
     */
    protected String modeCommandPrefix() {
        String commandPrefix;
        if (isAnyConnectSupported(AsdmMainWindow.getFirePowerDevice())) {
            commandPrefix = "anyconnect profiles ";
        } else {
            commandPrefix = "svc profiles ";
        }
        return commandPrefix;
    }

    public String getWsoSuffix() {
        return SvcProfile.WSO_SUFFIX;
    }

    static void addConfigTerminal(Vector<CliCommand> commands) {
        // Queues one command built from "config term" and "webvpn" with the default filter.
        commands.addElement(new CliCommand("config term", "webvpn", LineFilter.DEFAULT_FILTER, null));
    }

    static void addModeCommand(Vector<CliCommand> commands, String command, LineFilter filter) {
        // A null filter falls back to LineFilter.DEFAULT_FILTER.
        if (filter != null) {
            commands.addElement(new CliCommand(command, filter, null));
        } else {
            commands.addElement(new CliCommand(command, LineFilter.DEFAULT_FILTER, null));
        }
    }

    public static boolean isAnyConnectSupported(Firewall firewall) {
        return firewall.getVersionFloat() >= 8.4f;
    }
}
