/*
 * Builds a bordered form with a version combo and a configuration combo, both filled from
 * directories under LoginWindow.demoDir. loadVersions or loadSubVersions adds version entries, and
 * choosing a version reaches actionPerformed. actionPerformed then calls loadConfigs, which
 * refills the configuration combo from that version's subdirectories and reorders it with the
 * order file there. getSelectedVersion, getSelectedConfig and getProductFlags read the combos'
 * current selections, so a version must be loaded and selected first.
 */
package com.cisco.launcher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ConfigPanel extends JPanel implements ActionListener {
    JLabel configLabel = new JLabel("Configuration:");
    JComboBox configCombo = new JComboBox();
    JComboBox modeCombo = new JComboBox();
    JLabel versionLabel = new JLabel("Select Version:");
    JComboBox versionCombo = new JComboBox();
    ArrayList configNames = new ArrayList();
    TitledBorder demoBorder = new TitledBorder("Demo Mode");
    /**
     * loadConfigs spells out this same file name when it builds the order file path inside the
     * selected version directory.
     */
    public static final String CONFIG_ORDER_FILE = "configOrder.ini";
    LoginWindow listener = null;
    public Vector selections = new Vector(1);
    GridBagLayout layout = new GridBagLayout();

    /**
     * The panel listens before any items exist. So the first entry added to the empty version
     * combo becomes selected and fires an action event, and the configuration list fills without a
     * user choice.
     */
    public ConfigPanel() {
        this.setBorder(this.demoBorder);
        this.configCombo.addActionListener(this);
        this.modeCombo.addActionListener(this);
        this.versionCombo.addActionListener(this);

        try {
            this.initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(LoginWindow window) {
        this.listener = window;
    }

    private void initLayout() throws Exception {
        // The accessible names come from the label texts, so an assistive reader announces each
        // combo by the label beside it.
        this.configCombo.getAccessibleContext().setAccessibleName(this.configLabel.getText());
        this.versionCombo.getAccessibleContext().setAccessibleName(this.versionLabel.getText());
        this.setLayout(this.layout);
        // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE; the version combo uses fill 2
        // (HORIZONTAL). Both combos get 10 pixels of extra width, and the configuration combo
        // spans two columns on row 1.
        this.add(this.versionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(8, 16, 8, 4), 0, 0));
        this.add(this.versionCombo, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(8, 0, 8, 20), 10, 0));
        this.add(this.configLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 16, 8, 4), 0, 0));
        this.add(this.configCombo, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 8, 0), 10, 0));
    }

    public void setControlsEnabled(boolean state) {
        this.configLabel.setEnabled(state);
        this.configCombo.setEnabled(state);
        this.modeCombo.setEnabled(state);
        this.versionLabel.setEnabled(state);
        this.versionCombo.setEnabled(state);
    }

    public boolean hasVersions() {
        return this.versionCombo.getItemCount() > 0;
    }

    /**
     * Needs a selected version, since its toString becomes the directory name. An entry from
     * loadSubVersions such as 6.0/a (with the platform separator) points into a nested directory.
     */
    private void loadConfigs() {
        this.configCombo.removeAllItems();
        this.configNames.clear();
        File dir = new File((new StringBuffer()).append(LoginWindow.demoDir).append(File.separator).append(this.versionCombo.getSelectedItem().toString()).toString());
        if (dir.exists() && dir.isDirectory()) {
            File[] fileList = dir.listFiles();
            if (fileList != null) {
                for(int i = 0; i < fileList.length; ++i) {
                    // Only subdirectories count, and the names csc, public and ips are skipped, so
                    // plain files never become configurations.
                    if (fileList[i].isDirectory() && !fileList[i].getName().equals("csc") && !fileList[i].getName().equals("public") && !fileList[i].getName().equals("ips")) {
                        LauncherUtils.addRecentItem(fileList[i].getName(), this.configCombo, this.configNames);
                    }
                }
            }
        }

        // Ordering runs even when the version directory is missing or empty.
        LauncherUtils.applyItemOrder((new StringBuffer()).append(LoginWindow.demoDir).append(File.separator).append(this.versionCombo.getSelectedItem().toString()).append(File.separator).append("configOrder.ini").toString(), this.configCombo, this.configNames);
    }

    /**
     * Low bits name the product: ASA 1, FWSM 2, PIX 4. 256 marks single and 512 multi; 16 marks
     * routed and 32 transparent. ASA with Multi_Transparent gives 1 | 544 = 545. Unmatched names
     * add no bits. The mode is read from the selected configuration's name (modeBaseName).
     */
    public int getProductFlags() {
        int flags = 0;
        // A product name must equal the whole selected configuration entry, ignoring case. The
        // mode below is matched on that same entry by prefix through modeBaseName.
        String productType = (String)this.configCombo.getSelectedItem();
        if (productType.equalsIgnoreCase("ASA")) {
            flags |= 1;
        } else if (productType.equalsIgnoreCase("FWSM")) {
            flags |= 2;
        } else if (productType.equalsIgnoreCase("PIX")) {
            flags |= 4;
        }

        String operationMode = this.modeBaseName(this.getSelectedConfig());
        if (operationMode.equalsIgnoreCase("Single_Routed")) {
            // Each mode value combines the single/multi bit with the routed/transparent bit: 272
            // is 256 | 16, 528 is 512 | 16, 288 is 256 | 32. The two _Mode names set only the
            // single or multi bit.
            flags |= 272;
        } else if (operationMode.equalsIgnoreCase("Multi_Routed")) {
            flags |= 528;
        } else if (operationMode.equalsIgnoreCase("Single_Transparent")) {
            flags |= 288;
        } else if (operationMode.equalsIgnoreCase("Multi_Transparent")) {
            flags |= 544;
        } else if (operationMode.equalsIgnoreCase("Multi_Mode")) {
            flags |= 512;
        } else if (operationMode.equalsIgnoreCase("Single_Mode")) {
            flags |= 256;
        }

        return flags;
    }

    /**
     * The demo server runs on this machine and accepts requests from the loopback address only.
     */
    public String getLocalAddress() {
        return "127.0.0.1";
    }

    /**
     * Returns null while the combo is empty.
     */
    public String getSelectedVersion() {
        return (String)this.versionCombo.getSelectedItem();
    }

    /**
     * Appends without clearing, so calling it again lists each version twice; entries come in
     * whatever order listFiles returns.
     */
    public void loadVersions() {
        File dir = new File(LoginWindow.demoDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] fileList = dir.listFiles();
            if (fileList != null) {
                for(int i = 0; i < fileList.length; ++i) {
                    if (fileList[i].isDirectory()) {
                        this.versionCombo.addItem(fileList[i].getName());
                    }
                }
            }
        }

    }

    /**
     * Adds each subdirectory of demoDir/version as version plus separator plus child name, after
     * any existing entries; a null or empty version adds nothing. For example, version 6.0 with a
     * child a yields 6.0/a where the separator is a slash.
     */
    public void loadSubVersions(String version) {
        if (version != null && version.length() > 0) {
            String dirName = (new StringBuffer()).append(LoginWindow.demoDir).append(File.separator).append(version).toString();
            File dir = new File(dirName);
            if (dir.exists() && dir.isDirectory()) {
                File[] fileList = dir.listFiles();
                if (fileList != null) {
                    for(int i = 0; i < fileList.length; ++i) {
                        if (fileList[i].isDirectory()) {
                            this.versionCombo.addItem(version + File.separator + fileList[i].getName());
                        }
                    }
                }
            }

        }
    }

    public boolean hasSelections() {
        return this.selections.size() > 0;
    }

    /**
     * Only a version change reloads configurations. Events from modeCombo and from configCombo
     * fall through, including those raised while loadConfigs clears and refills it, so a reload
     * never triggers another.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() != this.configCombo) {
            if (event.getSource() == this.versionCombo) {
                this.loadConfigs();
            }
        }

    }

    /**
     * Prefixes are tested in a fixed order and case-sensitively, unlike the equalsIgnoreCase tests
     * in getProductFlags. For example Multi_Routed_lab yields Multi_Routed, while null or an
     * unmatched name yields the empty string, which sets no mode bits.
     */
    public String modeBaseName(String name) {
        String retval = "";
        if (null != name) {
            if (name.startsWith("Single_Routed")) {
                retval = "Single_Routed";
            } else if (name.startsWith("Single_Transparent")) {
                retval = "Single_Transparent";
            } else if (name.startsWith("Multi_Routed")) {
                retval = "Multi_Routed";
            } else if (name.startsWith("Multi_Transparent")) {
                retval = "Multi_Transparent";
            } else if (name.startsWith("Multi_Mode")) {
                retval = "Multi_Mode";
            } else if (name.startsWith("Single_Mode")) {
                retval = "Single_Mode";
            }
        }

        return retval;
    }

    /**
     * Relies on a selected configuration; with the combo empty, getSelectedItem gives null.
     */
    public String getSelectedConfig() {
        return this.configCombo.getSelectedItem().toString();
    }

    public void onMousePressed(MouseEvent event) {
    }

    public void onMouseReleased(MouseEvent event) {
    }
}
