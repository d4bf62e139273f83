/*
 * Builds an XML document describing username-prefill settings and posts it to the device's flash,
 * then runs a device command to activate it. The document lists a table entry for each tunnel
 * group that is both in the device's auth settings and known to UsernamePrefillLoader, followed by
 * each script from the loader. The enabled flag marks an upload as pending. uploadIfEnabled and
 * previewThenUpload do nothing unless it is set, and uploadToDevice clears it after every attempt,
 * successful or not. uploadToDevice sets tunnelGroups and scripts and then calls writeXml, which
 * reads them through a shared StringWriter.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.XmlRequestSender;
import com.cisco.pdm.pdmdata.vpn2.NamedEntry;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.io.StringWriter;
import java.util.Enumeration;

/**
 * Writes the username-from-certificate XML file for the tunnel groups and uploads it to the device.
 */

public class TunnelGroupXmlWriter {
    /**
     * Created lazily by getInstance; the instance is kept and reused for every later call.
     */
    public static TunnelGroupXmlWriter instance;

    private static final String tunnelGroupDataTag = "TunnelGroupData";
    private static final String tableEntryTag = "TableEntry";
    private static final String tunnelGroupTag = "TunnelGroup";
    private static final String functionTag = "Function";
    private static final String secondaryFunctionTag = "SecondaryFunction";
    private static final String scriptNameTag = "ScriptName";
    private static final String contentTag = "Content";
    private static final String customTag = "Custom";

    public static final String NO_CLI_CHANGES_MESSAGE =
        "No CLI changes were made, " +
        " but the Pre-fill Username from Certificate script(s) will be updated.";

    public static TunnelGroupXmlWriter getInstance() {
        if (instance == null) {
            instance = new TunnelGroupXmlWriter();
        }
        return instance;
    }

    private StringWriter writer;
    public boolean enabled = false;
    /**
     * Both collections are filled by uploadToDevice just before writeXml runs, which reads them.
     */
    KeyedCollection<TunnelGroup> tunnelGroups;
    KeyedCollection<NamedEntry> scripts;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean b) { enabled = b; }

    public void uploadIfEnabled() {
        if (!isEnabled()) return;
        uploadToDevice();
    }

    public void previewThenUpload() {
        if (!isEnabled()) return;
        // With the preview preference on, the user is told that no CLI is shown before the script
        // upload goes ahead.
        if (UserPreferences.getBoolean("preview_cli")) {
            StandardDialog2.showLevelMessage(MainFrameController.instance, NO_CLI_CHANGES_MESSAGE, 0);
        }
        uploadToDevice();
    }

    /**
     * For each tunnel group in the device's auth settings, the loader's copy with the same group
     * name is taken. Groups the loader does not know are skipped, and the result is keyed by group
     * name.
     */
    public KeyedCollection<TunnelGroup> collectTunnelGroups() {
        KeyedCollection<TunnelGroup> result = new KeyedCollection<TunnelGroup>();
        TunnelGroupList tgl = MainFrameController.currentDevice().getFeatureConfig().getAuthSettings();
        KeyedCollection<TunnelGroup> allTunnelGroups = UsernamePrefillLoader.getInstance().getTunnelGroups();
        for (Enumeration enu = tgl.getValueEnumeration(); enu.hasMoreElements();) {
            TunnelGroup currTG = (TunnelGroup)enu.nextElement();
            TunnelGroup specialTG = allTunnelGroups.getByKey(currTG.getGroupName());
            if (specialTG != null) result.putEntry(specialTG.getGroupName(), specialTG);
        }
        return result;
    }

    public void uploadToDevice() {
        tunnelGroups = collectTunnelGroups();
        scripts = UsernamePrefillLoader.getInstance().getScripts();
        try {
            writeXml();
             // Runs only after writeXml returned without throwing, so the activation follows the
             // upload of the file.
             String response = MainFrameController.runSingleCommand("activate-tunnel-group-scripts", false);
             DeviceContext.logInfo("Response to 'activate-tunnel-group-scripts':" + response);
        } catch (Exception e) {
            DeviceContext.logDebugAtLevel("Unable to upload username from certifcate XML file to device Exception "+e, 2);
            e.printStackTrace();
        } finally {
            // In finally, so a failed upload also clears the pending flag and is not retried by
            // the next uploadIfEnabled.
            setEnabled(false);
        }
    }

    /**
     * The root element's opening tag is followed by a newline, its closing tag by nothing. Inner
     * elements are indented one tab per level, for example "\t\t<TunnelGroup>name</TunnelGroup>".
     */
    public void writeXml() throws Exception {
        writer = new StringWriter();
        writer.write(openTag(tunnelGroupDataTag)); newLine();
        writeTunnelGroups();
        writeScripts();
        writer.write(closeTag(tunnelGroupDataTag));
        // Closing a StringWriter has no effect, so toString below still returns the whole
        // document.
        writer.close();

        XmlRequestSender.postWithRetry(MainFrameController.getInstance().getConnectionSettings(), "flash:/username_from_cert.xml", writer.toString());
    }

    private void writeTunnelGroups() throws Exception {
        for (KeyedCollection.CollectionEnumerator enu = tunnelGroups.getKeyEnumeration(); enu.hasMoreElements();) {
            indent(); writer.write(openTag(tableEntryTag)); newLine();
            TunnelGroup tg = tunnelGroups.getByKey((String)enu.nextElement());
            indent(); indent(); writer.write(openTag(tunnelGroupTag));
            writer.write(EndpointAttribute.escapeXml(tg.getGroupName()));
            writer.write(closeTag(tunnelGroupTag)); newLine();
            // The group's description is written as the primary Function and its display name as
            // the SecondaryFunction. A null value leaves that element out.
            String primary = tg.getDescription();
            if (primary != null) {
                indent(); indent(); writer.write(openTag(functionTag));
                // The "-- None --" choice, matched ignoring case, is written as an empty element
                // rather than as literal text.
                if (primary.equalsIgnoreCase("-- None --")) primary = "";
                writer.write(EndpointAttribute.escapeXml(primary));
                writer.write(closeTag(functionTag)); newLine();
            }
            String secondary = tg.getDisplayName();
            if (secondary != null) {
                indent(); indent(); writer.write(openTag(secondaryFunctionTag));
                if (secondary.equalsIgnoreCase("-- None --")) secondary = "";
                writer.write(EndpointAttribute.escapeXml(secondary));
                writer.write(closeTag(secondaryFunctionTag)); newLine();
            }
            indent(); writer.write(closeTag(tableEntryTag)); newLine();
        }
    }

    /**
     * Each script becomes a top-level Function element holding its name, its flag text as Custom,
     * and its value as Content, all XML-escaped.
     */
    private void writeScripts() throws Exception {
        for (KeyedCollection.CollectionEnumerator enu = scripts.getKeyEnumeration(); enu.hasMoreElements();) {
            indent(); writer.write(openTag(functionTag)); newLine();
            NamedEntry script = scripts.getByKey((String)enu.nextElement());
            indent(); indent(); writer.write(openTag(scriptNameTag));
            writer.write(EndpointAttribute.escapeXml(script.getName()));
            writer.write(closeTag(scriptNameTag)); newLine();
            indent(); indent(); writer.write(openTag(customTag));
            writer.write(EndpointAttribute.escapeXml(script.getFlagText()));
            writer.write(closeTag(customTag)); newLine();
            indent(); indent(); writer.write(openTag(contentTag));
            writer.write(EndpointAttribute.escapeXml(script.getValue()));
            writer.write(closeTag(contentTag)); newLine();
            indent(); writer.write(closeTag(functionTag)); newLine();
        }
    }


    private String openTag(String tag) {
        return "<" + tag + ">";
    }

    private String closeTag(String tag) {
        return "</" + tag + ">";
    }

    private void newLine() throws Exception {
        writer.write("\n");
    }

    private void indent() throws Exception {
        writer.write("\t");
    }
}
