/*
 * This panel lets the user choose which parts of a backup to restore. The constructor takes
 * backupContents, and buildUi fills the static RestoreManager.resourceNames display map, builds
 * two checkbox maps and lays out the form. It then calls refreshAvailability, which disables
 * options the backup lacks and narrows the maps to the items found. When the device supports
 * feature 15 (extendedMode), extra SSL VPN items, security-image boxes, a pre-shared keys box and
 * "All" master toggles appear, and actionPerformed keeps each master toggle and its children in
 * step. Callers read the choices through the is...Selected getters, most of which return false
 * outside extended mode.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RestoreTask  extends JPanel implements ActionListener {
    private WrappingLabel backupDateLabel = new WrappingLabel("");
    private WrappingLabel passphraseNoteLabel = new WrappingLabel("");
    private JCheckBox allSslCheck = new JCheckBox();
    private JCheckBox allSecurityImagesCheck = new JCheckBox();
    private JCheckBox translationTableCheck = new JCheckBox();
    private JCheckBox customizationCheck = new JCheckBox();
    private JCheckBox pluginCheck = new JCheckBox();
    private JCheckBox bookmarksCheck = new JCheckBox();
    private JCheckBox webContentCheck = new JCheckBox();
    private JCheckBox dapCheck = new JCheckBox();
    private JCheckBox apcfCheck = new JCheckBox();
    private JCheckBox certificatesCheck = new JCheckBox();
    private JCheckBox pacCheck = new JCheckBox();
    private JCheckBox prefillScriptCheck = new JCheckBox();
    private JCheckBox presharedKeysCheck = new JCheckBox();
    /**
     * Only these two boxes get their labels here. The others are labelled in buildUi or in
     * createSslVpnPane.
     */
    private JCheckBox runningConfigCheck = new JCheckBox("Running configuration");
    private JCheckBox startupConfigCheck = new JCheckBox("Start-up configuration");
    /**
     * updatePassphraseNote picks this text in extended mode, the only mode in which the pre-shared
     * keys option is shown.
     */
    static final String passphraseNoteWithKeys =
        "<html>A master passphrase for encryption will be required to restore the running and " +
        "startup configurations, and VPN pre-shared keys. The master passphrase has to match " +
        "with the one on the source backup device.</html>";
    static final String passphraseNoteWithoutKeys =
        "<html>A master passphrase for encryption will be required to restore the running and " +
        "startup configurations. The master passphrase has to match with the one on the " +
        "source backup device.</html>";
    /**
     * These keys are looked up in backupContents and used as keys of selectableComponents,
     * extraComponents and RestoreManager.resourceNames.
     */
    public static final String KEY_APCF = "APCF";
    public static final String KEY_URL_LIST = "url-list";
    public static final String KEY_CUSTOMIZATION = "customization";
    public static final String KEY_CERTIFICATES = "Certificates";
    public static final String KEY_CSD_CONFIG = "CSD config";
    public static final String KEY_DAP = "DAP";
    public static final String KEY_PAC = "pac";
    public static final String KEY_PLUG_IN = "plug-in";
    public static final String KEY_PREFILL_SCRIPT = "prefill-script";
    public static final String KEY_TRANSLATION_TABLE = "translation-table";
    public static final String KEY_WEBCONTENT = "webcontent";
    public static final String KEY_SVC = "svc";
    public static final String KEY_CSD_IMAGE = "CSD image";
    public static final String KEY_VPN_PRESHARED_KEYS = "VPNPresharedKeys";
    public static final String KEY_RUNNING_CONFIG = "running-config";
    public static final String KEY_STARTUP_CONFIG = "startup-config";
    public static final String KEY_UC_IME_TICKET = "uc-ime-ticket";
    public static final String KEY_ANYCONNECT_CUSTOMIZATION = "AnyConnect-customization";
    public static final String KEY_MST_TRANSLATION = "mst-translation";

    // Sorted:
    Object[][] formItems = { { apcfCheck, "Application Profile Custom Framework", KEY_APCF },
                             { bookmarksCheck, "Bookmarks", KEY_URL_LIST },
                             { customizationCheck, "Customization", KEY_CUSTOMIZATION },
                             { dapCheck, "Dynamic Access Policy", KEY_DAP },
                             { pluginCheck, "Plug-in", KEY_PLUG_IN },
                             { prefillScriptCheck, "Pre-fill Scripts for Connection Profile ",
                               KEY_PREFILL_SCRIPT },
                             { pacCheck, "Proxy Auto-Config", KEY_PAC },
                             { translationTableCheck, "Translation table", KEY_TRANSLATION_TABLE },
                             { webContentCheck, "Web Content", KEY_WEBCONTENT } };
    /**
     * This is read once, when the object is built. When it is false, the SSL VPN pane, the
     * security-image boxes and the pre-shared keys row are never added, and their getters return
     * false.
     */
    boolean extendedMode = MainFrameController.currentDevice().supportsFeature(15);
    private JCheckBox secureDesktopImagesCheck = new JCheckBox();
    private JCheckBox secureDesktopSettingsCheck = new JCheckBox();
    private JCheckBox anyConnectImagesCheck = new JCheckBox();
    private JCheckBox anyConnectCustomizationsCheck = new JCheckBox();
    ExtendedFormBuilder securityImagesLayout;
    /**
     * Holds the backup's contents, passed in by the caller. Presence of a feature is tested with
     * get(key) != null.
     */
    HashMap<String, String> backupContents;
    /**
     * Starts with every SSL VPN item box keyed by feature key. refreshAvailability replaces it
     * with only the items found in the backup, so the bulk select and enable helpers touch only
     * those items.
     */
    HashMap<String, JComponent> selectableComponents;
    /**
     * Holds the security-image boxes, pruned by refreshAvailability in the same way as
     * selectableComponents and driven by the All Security Images toggle.
     */
    HashMap<String, JComponent> extraComponents;
    private String backupName;
    /**
     * Copied from the static RestoreConfigAction.backupTime when the object is built and read as
     * milliseconds since the epoch by updateBackupDate.
     */
    long backupTime = RestoreConfigAction.backupTime;

    /**
     * Exceptions thrown by buildUi are printed and swallowed, which can leave the panel partly
     * built.
     */
    public RestoreTask(HashMap<String, String> backupContents, String backupName) {
        super();

        this.backupContents = backupContents;
        this.backupName = backupName;
        this.selectableComponents = new HashMap<String, JComponent>();
        this.extraComponents = new HashMap<String, JComponent>();

        try {
            this.buildUi();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void updateBackupDate() {
        // Date.toString gives Date's fixed format in the default time zone.
        this.backupDateLabel.setText("Backup created on " + new Date(backupTime).toString());
    }

    private void updatePassphraseNote() {
        // The label stays empty unless RestoreConfigAction.foundConfigSuffix is set.
        if (RestoreConfigAction.foundConfigSuffix) {
            this.passphraseNoteLabel.setText(this.extendedMode ? passphraseNoteWithKeys : passphraseNoteWithoutKeys);
        }
    }

    private void buildUi() throws Exception {
        this.allSslCheck.setText("All SSL VPN Configurations");
        // The static map is replaced each time a RestoreTask is built, so display names come from
        // the most recent instance.
        RestoreManager.resourceNames = new HashMap<String, String>();
        RestoreManager.resourceNames.put(KEY_SVC, "AnyConnect Client images and profiles");
        RestoreManager.resourceNames.put(KEY_CSD_IMAGE, "Cisco Secure Desktop and Host Scan Images");
        RestoreManager.resourceNames.put(KEY_CSD_CONFIG, "Cisco Secure Desktop and Host Scan Settings");
        RestoreManager.resourceNames.put(KEY_RUNNING_CONFIG, "Running Configuration");
        RestoreManager.resourceNames.put(KEY_STARTUP_CONFIG, "Startup Configuration");
        RestoreManager.resourceNames.put(KEY_CERTIFICATES, "Identity Certificates");
        RestoreManager.resourceNames.put(KEY_VPN_PRESHARED_KEYS, "VPN Pre-shared Keys");
        RestoreManager.resourceNames.put(KEY_UC_IME_TICKET,
                                         "UC Inter-company Media Engine Ticket");
        RestoreManager.resourceNames.put(KEY_ANYCONNECT_CUSTOMIZATION,
                                         "AnyConnect Customizations");
        RestoreManager.resourceNames.put(KEY_MST_TRANSLATION, "AnyConnect Localized Transforms");

        // Each formItems row is {checkbox, display name, feature key}. The key is mapped to the
        // box for bulk toggling and to the name for RestoreManager.
        for (int row = 0; row < this.formItems.length; ++row) {
            this.selectableComponents.put((String)this.formItems[row][2],
                                          (JComponent)this.formItems[row][0]);
            RestoreManager.resourceNames.put((String)this.formItems[row][2],
                                             (String)this.formItems[row][1]);

        }
        // The security-image boxes go into a separate map so their master toggle works
        // independently of the SSL VPN items.
        this.extraComponents.put(KEY_SVC, this.anyConnectImagesCheck);
        this.extraComponents.put(KEY_ANYCONNECT_CUSTOMIZATION, this.anyConnectCustomizationsCheck);
        this.extraComponents.put(KEY_CSD_IMAGE, this.secureDesktopImagesCheck);
        this.extraComponents.put(KEY_CSD_CONFIG, this.secureDesktopSettingsCheck);

        // The running and startup boxes get listeners in every mode. The master toggles get
        // listeners only in extended mode, where they are shown.
        this.runningConfigCheck.addActionListener(this);
        this.startupConfigCheck.addActionListener(this);
        this.allSecurityImagesCheck.setText("All Security Images");
        this.secureDesktopImagesCheck.setText("Cisco Secure Desktop and Host Scan images");
        this.secureDesktopSettingsCheck.setText("Cisco Secure Desktop and Host Scan settings");
        this.anyConnectImagesCheck.setText("AnyConnect client images and profiles");
        this.anyConnectCustomizationsCheck.setText("AnyConnect customizations and transforms");
        this.certificatesCheck.setText("Identity Certificates");
        this.presharedKeysCheck.setText("VPN Pre-shared Keys");

        if (this.extendedMode) {
            this.allSslCheck.addActionListener(this);
            this.allSecurityImagesCheck.addActionListener(this);
            // This sub-layout has an indent column. The master toggle spans both columns, and the
            // four image boxes sit indented beneath it.
            this.securityImagesLayout = new ExtendedFormBuilder("indent, pref");
            this.securityImagesLayout.addSpanning(this.allSecurityImagesCheck, 2);
            this.securityImagesLayout.newRow();
            this.securityImagesLayout.addComponent(this.secureDesktopImagesCheck);
            this.securityImagesLayout.addComponent(this.secureDesktopSettingsCheck);
            this.securityImagesLayout.addComponent(this.anyConnectImagesCheck);
            this.securityImagesLayout.addComponent(this.anyConnectCustomizationsCheck);
        }
        // The date and passphrase note are set before layout so the labels have text when they are
        // added.
        this.updateBackupDate();
        this.updatePassphraseNote();
        // The spec has six columns, so a span of 6 covers the full row.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow, lgap, pref:grow, urgap, pref", this);
        builder.addSpanning(this.backupDateLabel, 6);
        builder.addSpanning(this.passphraseNoteLabel, 6);
        builder.addSpanning(this.runningConfigCheck, 6);
        builder.addSpanning(this.startupConfigCheck, 6);
        if (this.extendedMode) {
            builder.addSpanning(this.securityImagesLayout.getPanel(), 5);
        }
        builder.addSpanning(this.certificatesCheck, 6);
        if (this.extendedMode) {
            // In extended mode the pre-shared keys box sits beside an info button, laid out along
            // the X axis, followed by the SSL VPN master toggle and the collapsible item pane.
            InfoOverlayButton sslVpnInfoButton =
                new InfoOverlayButton("<html>This option should be used only to<BR>" +
                    "restore the VPN pre-shared keys<BR>" +
                    "when the IPsec connection profiles<BR>" +
                    "(tunnel groups) already exist<BR>" +
                    "on the target ASA. To restore the<BR>" +
                    "IPsec connection profiles together<BR>" +
                    "with the pre-shared keys, select<BR>" +
                    "the 'Running configuration' option.</html>", 1);
            JPanel keys = new JPanel();
            keys.setLayout(new BoxLayout(keys, BoxLayout.X_AXIS));
            keys.add(this.presharedKeysCheck);
            keys.add(sslVpnInfoButton);
            builder.addSpanning(keys, 5);
            builder.addSpanning(this.allSslCheck, 5);
            builder.newRow();
            builder.addComponent(createSslVpnPane());
        }
        // This must run before the defaults below. It prunes both maps to what the backup holds,
        // so the setItems and setExtra calls that follow affect only available boxes.
        refreshAvailability();
        if (this.extendedMode) {
            // Extended-mode defaults: all available SSL VPN items are selected and locked under a
            // ticked master toggle. Security images start unticked and individually editable. An
            // empty map disables its master toggle.
            if (this.selectableComponents.isEmpty()) {
                this.allSslCheck.setSelected(false);
                this.allSslCheck.setEnabled(false);
            } else {
                this.allSslCheck.setSelected(true);
            }
            this.setItemsSelected(true);
            this.setItemsEnabled(false);

            if (this.extraComponents.isEmpty()) {
                this.allSecurityImagesCheck.setSelected(false);
                this.allSecurityImagesCheck.setEnabled(false);
            } else {
                this.allSecurityImagesCheck.setSelected(false);
                this.allSecurityImagesCheck.setEnabled(true);
            }
            this.setExtraSelected(false);
            this.setExtraEnabled(true);
        }
    }

    /**
     * Labels each formItems box and stacks the boxes in a section. The section is collapsed except
     * at design time, and a vetoed collapse is ignored, leaving it expanded.
     */
    private CollapsiblePane createSslVpnPane() {
        final CollapsiblePane pane = new CollapsibleSection2("SSL VPN Configurations");
        JPanel panel = new JPanel();
        pane.setContentPane(panel);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref", panel);
        builder.newRow();
        for (int row = 0; row < this.formItems.length; ++row) {
            ((JCheckBox)this.formItems[row][0]).setText((String)this.formItems[row][1]);
            builder.addComponent((JCheckBox)this.formItems[row][0]);
        }
        if (!Beans.isDesignTime()) {
            try {
                pane.setCollapsed(true);
            } catch (PropertyVetoException ex) {
                //just ignore
            }
        }
        return pane;
    }

    /**
     * Enables or disables the boxes according to backupContents and then swaps in pruned maps. The
     * first pass uses the value stored under each backup key as the feature key when choosing
     * which boxes to keep. The later checks test presence by key. For example, with backupContents
     * {"DAP" -> "DAP"}, dapCheck stays enabled and remains in selectableComponents, while
     * translationTableCheck is disabled and dropped.
     */
    private void refreshAvailability() {
        HashMap<String, JComponent> selected = new HashMap<String, JComponent>();
        HashMap<String, JComponent> extra = new HashMap<String, JComponent>();
        Iterator it = this.backupContents.keySet().iterator();
        while (it.hasNext()) {
            String key = this.backupContents.get(it.next());
            JComponent check = this.selectableComponents.get(key);
            if (null == check) {
                check = this.extraComponents.get(key);
                if (check != null) {
                    extra.put(key, check);
                }
            } else {
                selected.put(key, check);
            }
        }
        // Boxes whose key is missing from backupContents are disabled. This includes boxes that
        // are shown but never ticked by the bulk helpers.
        it = this.selectableComponents.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();

            if (null == this.backupContents.get(key)) {
                JComponent c = this.selectableComponents.get(key);
                if (c != null && c instanceof JCheckBox) {
                    ((JCheckBox)c).setEnabled(false);
                }
            }
        }
        it = this.extraComponents.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();

            if (null == this.backupContents.get(key)) {
                JComponent c = this.extraComponents.get(key);
                if (c != null && c instanceof JCheckBox) {
                    ((JCheckBox)c).setEnabled(false);
                }
            }
        }
        // These boxes are not in either map, so each one's enabled state follows the presence of
        // its own key in the backup.
        if (this.backupContents.get(KEY_RUNNING_CONFIG) != null) {
            this.runningConfigCheck.setEnabled(true);
        } else {
            this.runningConfigCheck.setEnabled(false);
        }
        if (this.backupContents.get(KEY_STARTUP_CONFIG) != null) {
            this.startupConfigCheck.setEnabled(true);
        } else {
            this.startupConfigCheck.setEnabled(false);
        }
        if (this.backupContents.get(KEY_CERTIFICATES) != null) {
            this.certificatesCheck.setEnabled(true);
        } else {
            this.certificatesCheck.setEnabled(false);
        }
        if (this.extendedMode) {
            if (this.backupContents.get(KEY_VPN_PRESHARED_KEYS) != null) {
                this.presharedKeysCheck.setEnabled(true);
            } else {
                this.presharedKeysCheck.setEnabled(false);
            }
        }
        // From here on, the bulk helpers and the empty checks see only the boxes kept by the first
        // pass.
        this.selectableComponents = selected;
        this.extraComponents = extra;
        // When nothing is left under a master toggle, the toggle is disabled so it cannot act on
        // an empty set.
        if (this.extendedMode) {
            if (this.extraComponents.isEmpty()) {
                this.allSecurityImagesCheck.setEnabled(false);
            }
            if (this.selectableComponents.isEmpty()) {
                this.allSslCheck.setEnabled(false);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == this.runningConfigCheck) {
            // Enable flags to import VPN presharedKeys:
            this.presharedKeysCheck.setEnabled(! runningConfigCheck.isSelected()
                && this.backupContents.get(KEY_VPN_PRESHARED_KEYS) != null);
            // Ticking running config re-enables the master toggles and the image boxes. Unticking
            // it restores the SSL VPN defaults: every item is selected, and the master toggle is
            // ticked and enabled only if any item remains. Startup is re-enabled only if the
            // backup holds it.
            if (this.runningConfigCheck.isSelected()) {
                if (this.extendedMode) {
                    this.allSslCheck.setEnabled(true);
                    this.allSecurityImagesCheck.setEnabled(true);
                    this.setExtraEnabled(true);
                }
            } else {
                if (this.extendedMode) {
                    this.setItemsSelected(true);
                    this.allSslCheck.setSelected(! this.selectableComponents.isEmpty());
                    this.allSslCheck.setEnabled(! this.selectableComponents.isEmpty());
                }
                this.startupConfigCheck.setEnabled(this.backupContents.get(KEY_STARTUP_CONFIG) != null);
            }
        } else if (source == this.startupConfigCheck) {
        } else if (this.allSecurityImagesCheck == source) {
            // Ticking the toggle selects and locks every available image box. Unticking clears
            // them and unlocks them for individual choice.
            if (this.allSecurityImagesCheck.isSelected()) {
                this.setExtraSelected(true);
                this.setExtraEnabled(false);
            } else {
                this.setExtraSelected(false);
                this.setExtraEnabled(true);
            }
        } else if (this.allSslCheck == source) {
            // The same pattern applies to the SSL VPN items. The master toggle either selects all
            // items and locks them, or clears them for individual choice.
            if (this.allSslCheck.isSelected()) {
                this.setItemsSelected(true);
                this.setItemsEnabled(false);
            } else {
                this.setItemsSelected(false);
                this.setItemsEnabled(true);
            }
        }
    }

    /**
     * Only AbstractButton values are changed. Because the map has been pruned, boxes missing from
     * the backup stay disabled.
     */
    private void setItemsEnabled(boolean state) {
        Iterator it = this.selectableComponents.keySet().iterator();

        while (it.hasNext()) {
            JComponent c = this.selectableComponents.get((String)it.next());
            if (c != null && c instanceof AbstractButton) {
                ((AbstractButton)c).setEnabled(state);
            }
        }
    }

    private void setItemsSelected(boolean state) {
        Iterator it = this.selectableComponents.keySet().iterator();

        while (it.hasNext()) {
            JComponent c = this.selectableComponents.get((String)it.next());
            if (c != null && c instanceof AbstractButton) {
                ((AbstractButton)c).setSelected(state);
            }
        }
    }

    private void setExtraEnabled(boolean state) {
        Iterator it = this.extraComponents.keySet().iterator();
        while (it.hasNext()) {
            JComponent c = this.extraComponents.get((String)it.next());
            if (c != null && c instanceof AbstractButton) {
                ((AbstractButton)c).setEnabled(state);
            }
        }
    }

    private void setExtraSelected(boolean state) {
        Iterator it = this.extraComponents.keySet().iterator();
        while (it.hasNext()) {
            JComponent c = this.extraComponents.get((String)it.next());
            if (c != null && c instanceof AbstractButton) {
                ((AbstractButton)c).setSelected(state);
            }
        }
    }

    public String getBackupName() {
        return backupName;
    }

    /**
     * Getters for extended-only boxes AND the box state with extendedMode, so boxes that were
     * never shown always report false.
     */
    public boolean isTranslationTableSelected() {
        return extendedMode && this.translationTableCheck.isSelected();
    }

    public boolean isCustomizationSelected() {
        return extendedMode && this.customizationCheck.isSelected();
    }

    public boolean isPluginSelected() {
        return extendedMode && this.pluginCheck.isSelected();
    }

    public boolean isBookmarksSelected() {
        return extendedMode && this.bookmarksCheck.isSelected();
    }

    public boolean isWebContentSelected() {
        return extendedMode && this.webContentCheck.isSelected();
    }

    public boolean isDapSelected() {
        return extendedMode && this.dapCheck.isSelected();
    }

    public boolean isApcfSelected() {
        return extendedMode && this.apcfCheck.isSelected();
    }

    /**
     * Certificates, running config and startup config are shown in every mode, so their getters
     * skip the extendedMode test.
     */
    public boolean isCertificatesSelected() {
        return this.certificatesCheck.isSelected();
    }

    public boolean isPacSelected() {
        return extendedMode && this.pacCheck.isSelected();
    }

    public boolean isSecureDesktopImagesSelected() {
        return extendedMode && this.secureDesktopImagesCheck.isSelected();
    }

    public boolean isAnyConnectImagesSelected() {
        return extendedMode && this.anyConnectImagesCheck.isSelected();
    }

    public boolean isAnyConnectCustomizationsSelected() {
        return extendedMode && this.anyConnectCustomizationsCheck.isSelected();
    }

    public boolean isPrefillScriptSelected() {
        return extendedMode && this.prefillScriptCheck.isSelected();
    }

    public boolean isPresharedKeysSelected() {
        return this.extendedMode && this.presharedKeysCheck.isSelected();
    }

    public boolean isSecureDesktopSettingsSelected() {
        return extendedMode && this.secureDesktopSettingsCheck.isSelected();
    }

    public  boolean isRunningConfigSelected() {
        return this.runningConfigCheck.isSelected();
    }

    public  boolean isStartupConfigSelected() {
        return this.startupConfigCheck.isSelected();
    }

}
