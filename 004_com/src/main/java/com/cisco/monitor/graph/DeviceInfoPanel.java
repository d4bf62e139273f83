/*
 * Shows a titled summary of the security module: model, management IP, application version, base
 * and plus license expiry, daily and licensed node counts, and the time of the last virus update.
 * Captions and values are AWT labels at fixed pixel positions. Values come from the `SsmSupport`
 * session and from objects looked up in `NamedRegistry` by name. They are read only while
 * `SsmSupport` reports a connection; otherwise the placeholder texts stay. Construction builds the
 * labels, then `rebuildLayout` fills them and hands the panel to the default `ConnectionMonitor`.
 * `setMode3` re-reads every value whatever reset type it is given.
 */
package com.cisco.monitor.graph;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.monitor.events.ComponentStatus;
import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.LicenseInfo;
import com.cisco.monitor.events.LicenseNodeInfo;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.monitor.events.VirusUpdateInfo;
import com.cisco.pdm.gui.SsmSupport;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.TooltipManager;

public final class DeviceInfoPanel extends BorderedPanel implements Labeled {

    static final int DEFAULT_HEIGHT = 40;
    Label versionCaption = new Label();
    Label mgmtIpCaption = new Label();
    Label modelValue = new Label();
    Label versionValue = new Label();
    Label baseLicenseCaption = new Label();
    Label dailyNodeCaption = new Label();
    Label baseLicenseValue = new Label();
    Label mgmtIpValue = new Label();
    Label dailyNodeValue = new Label();
    Label modelCaption = new Label();
    Label lastUpdateCaption = new Label();
    Label lastUpdateValue = new Label();
    AlignedLabel antiSpamNote = new AlignedLabel();
    AlignedLabel antiVirusNote = new AlignedLabel();
    Label plusLicenseCaption = new Label();
    Label plusLicenseValue = new Label();
    Label licensedNodesCaption = new Label();
    Label licensedNodesValue = new Label();

    /**
     * Exceptions from building the labels are only printed, so the panel can come up partly built.
     * The font calls that follow replace the label font set in `initComponents` with a bold dialog
     * font on five value labels.
     */
    public DeviceInfoPanel() {
        try {
            this.initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }

        modelValue.setFont(GuiConstants.BOLD_DIALOG_FONT);
        versionValue.setFont(GuiConstants.BOLD_DIALOG_FONT);
        baseLicenseValue.setFont(GuiConstants.BOLD_DIALOG_FONT);
        mgmtIpValue.setFont(GuiConstants.BOLD_DIALOG_FONT);
        dailyNodeValue.setFont(GuiConstants.BOLD_DIALOG_FONT);
        versionValue.setFont(GuiConstants.BOLD_DIALOG_FONT);
    }

    /**
     * With a null layout each `Rectangle` is an absolute position. Captions sit at x=3 (left) or
     * x=194 (right), values at x=92 or x=279. The two note labels list the features covered by the
     * license shown above them.
     */
    void initComponents() throws Exception {
        this.setLayout(null);
        this.setInnerLeft(3);
        this.setLeftMargin(0);
        this.setBottomMargin(0);
        this.setTopMargin(0);
        this.setLabelColor(Color.blue);
        this.setInnerTop(0);
        this.setInnerBottom(2);
        this.setRightMargin(0);
        this.setMode(4);
        this.setTitle("CSC SSM information");
        this.setFont(UiConstants.labelFont);
        this.setLabelColor(Color.BLUE);
        mgmtIpCaption.setText("Mgmt IP:");
        mgmtIpCaption.setFont(UiConstants.standardFont);
        mgmtIpCaption.setVisible(true);
        mgmtIpCaption.setBounds(new Rectangle(3, 29, 61, 21));
        // This 405x155 size is what `DeviceHomePanel` reads through `getSize` to place its
        // columns.
        this.setBounds(new Rectangle(10, 10, 405, 155));
        versionCaption.setText("Version:");
        versionCaption.setBounds(new Rectangle(3, 56, 64, 24));
        versionCaption.setFont(UiConstants.standardFont);
        modelCaption.setBounds(new Rectangle(3, 0, 49, 24));
        modelCaption.setText("Model:");
        modelCaption.setFont(UiConstants.standardFont);
        modelValue.setBounds(new Rectangle(92, 2, 85, 24));
        modelValue.setFont(UiConstants.labelFont);
        versionValue.setBounds(new Rectangle(92, 56, 92, 24));
        versionValue.setFont(UiConstants.labelFont);
        baseLicenseValue.setBounds(new Rectangle(279, 0, 117, 21));
        baseLicenseValue.setFont(UiConstants.labelFont);
        // "Not Licensed" stays until `refreshData` finds a matching license status that contains
        // "Date".
        baseLicenseValue.setText("Not Licensed");
        baseLicenseCaption.setText("Base License:");
        baseLicenseCaption.setBounds(new Rectangle(194, 0, 83, 21));
        baseLicenseCaption.setFont(UiConstants.standardFont);
        dailyNodeValue.setBounds(new Rectangle(92, 109, 60, 19));
        dailyNodeValue.setFont(UiConstants.labelFont);
        mgmtIpValue.setFont(UiConstants.labelFont);
        mgmtIpValue.setBounds(new Rectangle(92, 29, 86, 21));
        dailyNodeCaption.setBounds(new Rectangle(3, 109, 90, 19));
        dailyNodeCaption.setFont(UiConstants.standardFont);
        dailyNodeCaption.setText("Daily Node #:");
        lastUpdateCaption.setFont(UiConstants.standardFont);
        lastUpdateCaption.setText("Last Update:");
        lastUpdateCaption.setBounds(new Rectangle(3, 85, 79, 19));
        lastUpdateValue.setFont(UiConstants.labelFont);
        lastUpdateValue.setBounds(new Rectangle(92, 85, 88, 19));
        // "Not Available" stays until a latest virus update entry is found and parsed.
        lastUpdateValue.setText("Not Available");
        antiSpamNote.setText(
            "(Anti-Spam,  Anti-Phishing, Content Filtering, URL Blocking & Filtering)");
        antiSpamNote.setBounds(new Rectangle(196, 73, 197, 37));
        antiVirusNote.setBounds(new Rectangle(194, 17, 197, 37));
        antiVirusNote.setText("(Anti-Virus, Anti-Spyware, File-Blocking)");
        antiVirusNote.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        antiSpamNote.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        plusLicenseCaption.setFont(UiConstants.standardFont);
        plusLicenseCaption.setBounds(new Rectangle(194, 57, 83, 21));
        plusLicenseCaption.setText("Plus License:");
        plusLicenseValue.setFont(UiConstants.labelFont);
        plusLicenseValue.setText("Not Licensed");
        plusLicenseValue.setBounds(new Rectangle(279, 56, 116, 21));
        licensedNodesCaption.setText("Licensed Nodes:");
        licensedNodesCaption.setVisible(true);
        licensedNodesCaption.setFont(UiConstants.standardFont);
        licensedNodesCaption.setBounds(new Rectangle(194, 111, 99, 19));
        licensedNodesValue.setFont(UiConstants.labelFont);
        licensedNodesValue.setText("");
        licensedNodesValue.setBounds(new Rectangle(305, 111, 60, 21));
        this.add(baseLicenseCaption);
        this.add(modelValue);
        this.getContentPanel().add(modelCaption, null);
        this.add(mgmtIpValue);
        this.add(mgmtIpCaption);
        this.add(versionValue);
        this.add(versionCaption);
        this.getContentPanel().add(lastUpdateCaption);
        this.getContentPanel().add(lastUpdateValue);
        this.add(dailyNodeCaption);
        this.add(dailyNodeValue);
        this.add(versionValue, null);
        this.add(baseLicenseCaption, null);
        this.add(antiVirusNote, null);
        this.add(plusLicenseCaption, null);
        this.add(antiSpamNote, null);
        this.add(plusLicenseValue, null);
        this.add(baseLicenseValue, null);

        // Fills the values and registers the panel with the connection monitor, after all bounds
        // are set.
        this.rebuildLayout();
    }

    /**
     * Re-adding a component that already has this parent moves it to the end of the child order
     * instead of duplicating it, as AWT `Container.add` detaches it from its old parent first.
     * This is also the only place the licensed-nodes caption and value are added.
     */
    public void rebuildLayout() {
        refreshData();
        // Passes this panel to the default `ConnectionMonitor` after the first data load.
        ConnectionMonitor.getDefault().matches(this);

        this.getContentPanel().add(modelCaption, null);
        this.add(modelValue);
        this.add(dailyNodeCaption);
        this.add(dailyNodeValue);
        this.add(dailyNodeValue);
        this.getContentPanel().add(lastUpdateValue);
        this.add(versionValue);
        this.add(mgmtIpValue);
        this.add(modelValue);
        this.getContentPanel().add(lastUpdateValue);
        this.add(baseLicenseCaption);
        this.add(modelValue);
        this.add(antiVirusNote, null);
        this.add(plusLicenseValue, null);
        this.add(antiSpamNote, null);
        this.add(plusLicenseCaption, null);
        this.add(modelValue);
        this.add(antiVirusNote, null);
        this.add(baseLicenseValue, null);
        this.add(plusLicenseCaption, null);
        this.add(plusLicenseValue, null);
        this.add(antiSpamNote, null);
        this.getContentPanel().add(licensedNodesCaption, null);
        this.getContentPanel().add(licensedNodesValue, null);
        this.add(plusLicenseValue, null);
        this.add(baseLicenseCaption);
        this.add(plusLicenseCaption, null);
        this.add(plusLicenseValue, null);
        this.add(baseLicenseCaption);
        this.add(baseLicenseValue, null);
        this.add(baseLicenseCaption);
        this.add(antiVirusNote, null);
        this.add(baseLicenseValue, null);
    }

    /**
     * Sets the values on all of the labels.
     * This is called initially and when the connection state changes.
     */
    private void refreshData() {
        // With no connection nothing is read, so every label keeps its current text.
        if (!SsmSupport.getInstance().isConnected()) {
            return;
        }

        DeviceInfo devInfo = SsmSupport.getInstance().getSession();
        // update model/IP/version
        if (devInfo != null) {
            if (modelValue.getText() == "") {
                modelValue.setText(devInfo.getModel());
            }
            if (mgmtIpValue.getText() == "") {
                mgmtIpValue.setText(devInfo.getMgmtIpAddr());
            }
            // The version shown is the text after the "SSM" token, trimmed. For example, "CSC SSM
            // 6.2" gives " 6.2" and then "6.2". With no "SSM" in the string the label is left as
            // it was.
            if (versionValue.getText() != devInfo.getAppVersion()) {
                String version = devInfo.getAppVersion();
                String token = "SSM";
                int index = version.indexOf(token);
                if (index != -1) {
                    String finalvalue = version.substring(index + token.length(), version.length());
                    versionValue.setText(finalvalue.trim());
                
                }
            }
        }
        LicenseInfo license = (LicenseInfo) NamedRegistry.findByName("LicenseInfo");

        //update base license
        ComponentStatus status = license.findLicense("Base License");
        if (status != null) {
            String date = status.getStatus();
            if (date.indexOf("Date") != -1) {
                String expiry =
                    date.substring(date.indexOf("Date:") + "Date:".length(), date.length()).trim();
                baseLicenseValue.setText((date.indexOf("Expired") != -1 ?
                                          "Expired " + expiry : "Expires " + expiry));
                // The tooltip is added only when the status mentions "grace period" in any letter
                // case.
                if (date.toLowerCase().indexOf("grace period") != -1) {
                    TooltipManager.getInstance().register(baseLicenseValue,
                               "License Expired within grace period");
                }
            }
        }

        //update plus license
        status = license.findLicense("Plus License");
        if (status != null) {
            String date = status.getStatus();
            if (date.indexOf("Date") != -1) {
                String expiry =
                    date.substring(date.indexOf("Date:") + "Date:".length(), date.length()).trim();
                plusLicenseValue.setText((date.indexOf("Expired") != -1 ?
                                          "Expired " + expiry : "Expires " + expiry));
                if (date.toLowerCase().indexOf("grace period") != -1) {
                    TooltipManager.getInstance().register(plusLicenseValue,
                               "License Expired within grace period");
                }
            }
        }

        //update the license nodes
        LicenseNodeInfo nodeInfo =
            (LicenseNodeInfo) NamedRegistry.findByName("LicenseNodeInfo");
        // Node counts are skipped entirely when no `LicenseNodeInfo` is registered under that
        // name.
        if (nodeInfo != null) {
            if (dailyNodeValue.getText() != nodeInfo.getDailyNodeCount()) {
                dailyNodeValue.setText(nodeInfo.getDailyNodeCount());

            }
            if (licensedNodesValue.getText() != nodeInfo.getLicenseNodeCount()) {
                licensedNodesValue.setText(nodeInfo.getLicenseNodeCount());
            }
        }

        //update Last Update
        VirusUpdateInfo virusInfo =
            (VirusUpdateInfo) NamedRegistry.findByName("VirusEngineAndPatternUpdates");

        // The latest entry's name is parsed as "MM/dd/yyyy HH:mm:ss" and shown as "MM/dd/yy,
        // hh:mm". That output uses a 12-hour clock with no AM/PM marker. A parse failure is
        // printed and leaves the label unchanged.
        if (virusInfo.getLatestEntry() != null) {
            try {

                Date dt =
                    new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(virusInfo.getLatestEntry().getName());
                SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yy, hh:mm");
                lastUpdateValue.setText(fmt.format(dt));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tooltip is registered even when parsing failed. It joins the entry's description
            // and status with no separator.
            TooltipManager.getInstance().register(lastUpdateValue, new StringBuffer().append(virusInfo.getLatestEntry().getDescription()).append(virusInfo.getLatestEntry().getStatus()).
                                             toString());
        }
    }

    /**
     * Ignores `resetType` and re-reads all values on any state change it is called with.
     */
    public synchronized void setMode3(int resetType) {
        refreshData();
    }

    /**
     * Fixed name this panel reports as a `Labeled` client.
     */
    public String getClientName() {
        return "Home Device Panel";
    }
}
