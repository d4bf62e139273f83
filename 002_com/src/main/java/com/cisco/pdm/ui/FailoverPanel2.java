/*
 * Swing panel that edits a device's failover settings: the enable flag, the shared and IPsec keys,
 * the LAN and State link interfaces with their addresses and masks, the replication rate and a BFD
 * template. The constructor builds the layout and attaches listeners. loadConfig copies a
 * FailoverData into the widgets, and the listeners then report edits through setModified by
 * comparing each widget with the loaded values. validate checks the entries into a
 * ChangeValidator, and saveToConfig writes the widgets back into the same FailoverData. The two
 * links share an InterfacePanel base, whose parsed addresses are read by the outer validate for
 * cross-link checks. Dependent panels are told the chosen link names whenever a selection changes.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.components.MaskField;
import com.cisco.gui.swing.components.MaskLabel;
import com.cisco.gui.swing.components.text.DocumentChangeListener;
import com.cisco.gui.swing.components.text.HostField;
import com.cisco.gui.swing.components.text.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.auth2.TemplateListPanel;
import com.cisco.pdm.ui.validation.ChangeValidator;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.nat.AddressValue;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.PasswordEncryption;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * PanelBase supplies setModified, the apply button, the context and the validation helpers used
 * throughout; the apply button is switched off at the end of every loadConfig so only later user
 * edits turn it back on.
 */
public class FailoverPanel2 extends PanelBase {

    private JPanel optionsPanel = new JPanel();

    /**
     * Together with noticeIconLabel this warning is placed above the enable box in every layout
     * variant built below; nothing in this class changes its visibility.
     */
    public MultilineLabel failoverNoticeLabel = new MultilineLabel("Failover cannot be enabled, because this ASA is participating in an ASA cluster.");
    JLabel noticeIconLabel = new JLabel();
    public JCheckBox failoverEnabledBox = new JCheckBox("Enable failover");
    public JCheckBox secondaryLockBox = new JCheckBox("Disable configuration changes on the Secondary unit");
    private JCheckBox lanFailoverBox = new JCheckBox("Enable LAN rather than serial cable failover");
    /**
     * Laid out only when showReplication is set, but loadConfig, the listeners and saveToConfig
     * use it either way, and saveToConfig parses its trimmed text as an int.
     */
    HostField replicationRateField = new HostField();

    LanInterfacePanel lanInterfaces;

    StateInterfacePanel stateInterfaces;

    JPanel contentPanel;

    public JCheckBox hexKeyBox = new JCheckBox("Use 32 hexadecimal character key");
    private LicensePanel sharedKeyField = new LicensePanel();
    private LicensePanel ipsecKeyField = new LicensePanel();

    /**
     * Key held aside by the hex-key toggle, and its encrypted length below; loadConfig resets both
     * to empty and zero, so the first toggle after a load blanks the field and keeps the loaded
     * key here.
     */
    private String previousKey ="";
    private int previousKeyLength =0;

    /**
     * Node given to loadConfig; validation uses it to resolve interface labels through lookupItem
     * and to reach the master passphrase settings through getSettingsBlock.
     */
    private ConfigNode deviceInfo;
    /**
     * Command set taken from deviceInfo; every listener compares against it and saveToConfig
     * writes into it, so it must be set before any listener fires.
     */
    private FailoverData currentConfig;
    /**
     * FailoverData passed to loadConfig as inCurrent; validation messages compare against it to
     * tell what the user changed from the device's state, such as failover being switched off.
     */
    private FailoverData originalConfig;
    private boolean multipleContext;
    private boolean showReplication;
    private boolean secondaryLockSupported;
    /**
     * Replication-rate document listener, created by the first InterfacePanel.registerListeners
     * call; the null check stops the second panel from attaching a duplicate.
     */
    DocumentListener interfaceListener = null;

    public JCheckBox useDefaultRateBox = new JCheckBox("Use Default");

    public static final String LAN_LABEL = "LAN";
    public static final String STATE_LABEL = "State";
    public static final String NONE_SELECTED = "--None Selected--";
    public static final String NONE_UNNAMED = "--None Unnamed--";
    public static final String NONE_UNALLOCATED = "--None Unallocated--";
    public static final String USE_NAMED = "--Use Named--";

    /**
     * Limit passed to checkLength for a plain-text shared key; a hex key must instead be exactly
     * HEX_KEY_LENGTH characters drawn from HEX_DIGITS.
     */
    public static final int MAX_KEY_LENGTH = 63;
    public static final int HEX_KEY_LENGTH = 32;
    public static final String HEX_DIGITS = "0123456789abcdefABCDEF";

    public JCheckBox switchoverWaitBox = new JCheckBox("Enable switchover waiting for peer state");
    private boolean switchoverSupported;
    JComboBox bfdTemplateBox = new JComboBox();
    JButton manageBfdButton = new JButton("Manage...");

    /**
     * Rebuilt on each loadConfig and read by both panels in reloadInterfaces, so it has to exist
     * before lanInterfaces.loadFromConfig runs.
     */
    private SortedInterfaceSet interfaceList;
    /**
     * Panels that receive the LAN and State interface names from pushInterfaceNames each time a
     * selection changes or a config is loaded.
     */
    Vector<PanelBase> dependentPanels = new Vector<PanelBase>(2);
    /**
     * Set once in buildLayout; when true the IPsec key field is shown, loaded and saved, and
     * validateKeys runs only the check that the two keys are not both set.
     */
    boolean ipsecKeySupported = false;

    /**
     * Feature checks are read before the layout is built because buildLayout and loadConfig depend
     * on them; the two link panels must exist first because the layout places them and
     * addListeners calls their registerListeners. Any exception while building is printed instead
     * of being thrown.
     */
    public FailoverPanel2(JButton okButton, boolean multiContext, ManagerApplet context,
                          boolean useReplication) {
        super(context);
        multipleContext = multiContext;
        showReplication = useReplication;
        secondaryLockSupported = Firewall.getInstance().isFeatureEnabled(276);
        switchoverSupported = Firewall.getInstance().isFeatureEnabled(493);
        setApplyButton(okButton);
        try {
            lanInterfaces = new LanInterfacePanel();
            stateInterfaces = new StateInterfacePanel();
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nests FormBuilders: a key panel, an indented options panel, the failover section, then the
     * LAN and State sections inside an options panel, which an outer builder combines with the
     * replication and BFD sections. The result sits in a vertically scrolling pane, and listeners
     * are attached last so every widget they touch already exists.
     */
    private void buildLayout() throws Exception {
        FormBuilder builder;

        sharedKeyField.setColumns(32);
        sharedKeyField.setName("failover shared key");
        ipsecKeyField.setColumns(32);
        ipsecKeyField.setName("failover ipsec preshared key");
        String rowSpec = "pref, lgap, pref, rgap, pref, filler";
        FormBuilder keyBuilder = new FormBuilder(rowSpec, false);
        keyBuilder.appendLabeledPair("Shared Key:", sharedKeyField,
                hexKeyBox);
        // This device check decides the IPsec key row here and also drives loadConfig,
        // validateKeys and saveToConfig through ipsecKeySupported.
        ipsecKeySupported = AsdmMainWindow.getFirePowerDevice().isCommandSupported(241);
        if(ipsecKeySupported) {
            keyBuilder.appendLabeledRow("IPsec Preshared Key:", ipsecKeyField);
            keyBuilder.appendText("Note: The shared key and the IPsec preshared key can not be configured concurrently.", 5);
        }
        // The skipped first column is the indent, so the LAN-failover checkbox sits indented under
        // the enable box.
        FormBuilder optionsBuilder = new FormBuilder(
                "indent, pref, filler", false);
        optionsBuilder.skipColumn();
        optionsBuilder.append(lanFailoverBox);

        FormBuilder failoverBuilder = new FormBuilder(
                "pref, urgap, pref, filler", false);
        FormBuilder noticeBuilder = new FormBuilder(
                "pref, lgap, pref:grow");
        noticeIconLabel.setIcon(IconResources.warningIcon);
        noticeBuilder.append(noticeIconLabel, failoverNoticeLabel);
        noticeBuilder.setRowSpec(new RowSpec("top:pref"));
        failoverBuilder.append(noticeBuilder.getPanel(), 4);
        // When isFwsmFamily is false the enable box is placed leading and the LAN-failover option
        // appears only if hasSerialCableFailover is true; in every other case an empty label fills
        // the left cell so the key panel keeps its column.
        if (!AsdmMainWindow.getFirePowerDevice().isFwsmFamily()) {
            failoverBuilder.appendLeading(failoverEnabledBox);
            if (hasSerialCableFailover()) {
                failoverBuilder.appendPair(optionsBuilder.getPanel(), keyBuilder.getPanel());
            } else {
                failoverBuilder.appendPair(new JLabel(), keyBuilder.getPanel());
            }
        } else {
            failoverBuilder.appendSpanning(failoverEnabledBox, 4);
            failoverBuilder.appendPair(new JLabel(), keyBuilder.getPanel());
        }
        failoverBuilder.appendPair(new JLabel(), secondaryLockBox);
        failoverBuilder.appendPair(new JLabel(), switchoverWaitBox);

        FormBuilder lanBuilder = new FormBuilder(
                "pref, filler", true);
        lanBuilder.appendSpanning(lanInterfaces, 2);

        FormBuilder stateBuilder = new FormBuilder(
                "pref, filler", true);
        stateBuilder.appendSpanning(stateInterfaces, 2);

        FormBuilder panelBuilder = new FormBuilder(
                "pref, filler", optionsPanel, true);
        panelBuilder.setDefaultDialogBorder();
        panelBuilder.appendRowGap();

        panelBuilder.appendText("Specify a Secondary "
                + AsdmDeviceUtils.getDeviceLabel()
                + " to take over network connections in the event that the Primary unit fails.", 4);
        panelBuilder.appendParagraphGap();
        panelBuilder.appendSpanning(failoverBuilder.getPanel(), 3);
        panelBuilder.appendSeparator(lanInterfaces.getName());
        panelBuilder.appendSpanning(lanBuilder.getPanel(), 4);

        // The State section is added only when this device feature check passes; stateInterfaces
        // is still loaded, validated and saved when it is hidden.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(75)) {
            panelBuilder.appendSeparator(stateInterfaces.getName());
            panelBuilder.appendSpanning(stateBuilder.getPanel(), 4);
        }
        builder = new FormBuilder("pref, filler");
        builder.appendSpanning(panelBuilder.getPanel(), 2);

        FormBuilder bfdBuilder = new FormBuilder("pref, lgap, 100dlu, lgap, pref", true);

        bfdBuilder.appendLabeledPair("BFD Template Name:", bfdTemplateBox, manageBfdButton);

        // Replication and BFD controls are laid out only when showReplication is true, and the BFD
        // row additionally needs its feature check; their listeners and save logic run regardless.
        if (showReplication) {
            FormBuilder rateBuilder = new FormBuilder(
                    "pref, lgap, pref:grow, filler", true);
            rateBuilder.appendLabeledRow("Replication Rate (connections per second):", replicationRateField);
            // The min, max and default hints come from static fields of FailoverPanel3 and are
            // shown only when the minimum is above zero, the same condition
            // validateReplicationRate uses to enforce the bounds.
            if(FailoverPanel3.minReplicationRate >0 ) {
                rateBuilder.appendText("   Minimum value is " + FailoverPanel3.minReplicationRate, 4);
                rateBuilder.appendText("   Maximum value is " + FailoverPanel3.maxReplicationRate, 4);
                rateBuilder.appendText("   Default value is " + FailoverPanel3.defaultReplicationRate, 4);
            }
            rateBuilder.appendSpanning(useDefaultRateBox, 4);
            replicationRateField.setColumns(6);
            replicationRateField.setMaximumSize(new Dimension(100,26));
            builder.appendSeparator("Replication");
            builder.appendSpanning(rateBuilder.getPanel(), 2);

            if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(371)) {
                builder.appendSeparator("BFD Health Check  ");
                builder.appendSpanning(bfdBuilder.getPanel(), 2);
            }
        }

        JScrollPane scrollPane = new JScrollPane(builder
                .getPanel(),
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(750, 520));
        // The builder variable is reused to lay out this panel itself with one growing column
        // holding the scroll pane.
        builder = new FormBuilder("default:grow", this);
        builder.append(scrollPane);
        addListeners();

    }

    /**
     * Order matters: interfaceList must exist before the panels reload their combo boxes, the LAN
     * panel loads before the State panel, widgets are then set from the config, names are pushed
     * and enabled states refreshed, and the apply button is disabled last because the setters
     * above fire listeners that call setModified.
     */
    public void loadConfig(ConfigNode inDevice, FailoverData inCurrent) {
        deviceInfo = inDevice;
        // The edited command set is the device node's, not inCurrent, so saveToConfig writes into
        // deviceInfo's set while inCurrent stays as the baseline for validation messages.
        currentConfig = inDevice.getCommandSet();
        originalConfig = inCurrent;
        secondaryLockBox.setVisible(secondaryLockSupported);
        switchoverWaitBox.setVisible(switchoverSupported);

        interfaceList = new SortedInterfaceSet(getContext(), multipleContext);
        // Ports whose raw display name contains "Management" are added to the set when this
        // feature check passes; any other entries come from the SortedInterfaceSet constructor.
        if (Firewall.getInstance().isFeatureEnabled(311)) {
            for (FirewallInterface intf : Firewall.getInstance().copyPorts()) {
                if (intf.getDisplayNameRaw().contains("Management"))
                    interfaceList.add(intf);
            }
        }

        lanInterfaces.loadFromConfig();
        stateInterfaces.refreshState2();
        boolean enabled = currentConfig.isFailoverEnabled();
        failoverEnabledBox.setSelected(enabled);
        lanFailoverBox.setSelected(currentConfig.isLanFailover());
        boolean lock = currentConfig.isSecondaryLocked();
        secondaryLockBox.setSelected(lock);
        boolean waitState = currentConfig.isSwitchoverWait();
        switchoverWaitBox.setSelected(waitState);
        hexKeyBox.setSelected(currentConfig.isHexKey());
        sharedKeyField.setText(currentConfig.getSharedKey());
        // the shared key and the IPsec preshared key exclude each other
        if (ipsecKeySupported) {
            ipsecKeyField.setText(currentConfig.getIpsecKey());
            ipsecKeyField.setEncryptedLength(currentConfig.getIpsecKeyEncryptedLength());
            // Shared key and hex box are enabled unless an IPsec key is loaded and the shared key
            // is empty; for example a loaded IPsec key with no shared key disables both, while a
            // loaded shared key keeps them editable.
            sharedKeyField.setEnabled(ipsecKeyField.isEmpty()||!sharedKeyField.isEmpty());
            hexKeyBox.setEnabled(ipsecKeyField.isEmpty()||!sharedKeyField.isEmpty());
        }
        sharedKeyField.setEncryptedLength(currentConfig.getSharedKeyEncryptedLength());
        if(showReplication) {
            // A rate of zero or below means the default is in use, so the field is made read-only
            // and its text is left as it was.
            if (currentConfig.getReplicationRate() <= 0) {
                useDefaultRateBox.setSelected(true);
                replicationRateField.setEditable(false);
            } else {
                useDefaultRateBox.setSelected(false);
                replicationRateField.setText(""+currentConfig.getReplicationRate());
                replicationRateField.setEditable(true);
            }
        }
        // HTTP replication is locked when the device is not in primary mode and at least one
        // failover group exists; refreshState, reached through refreshPanels below, applies the
        // same rule.
        if (!AsdmMainWindow.getFirePowerDevice().isModePrimary() && currentConfig.getGroupCount() >= 1) {
            stateInterfaces.httpReplicationBox.setEnabled(false);
        }
        // Index 0 is the none entry added by loadObjectNames, filled during construction; a
        // non-editable combo box keeps its current selection when asked to select a name it does
        // not list.
        if (currentConfig.getBfdTemplate() !=null) {
            bfdTemplateBox.setSelectedItem(currentConfig.getBfdTemplate());
        } else {
            bfdTemplateBox.setSelectedIndex(0);
        }

        // Clearing the held key here makes the first hex toggle after a load stash the freshly
        // loaded key rather than one from an earlier load.
        previousKey ="";
        previousKeyLength = 0;

        pushInterfaceNames();
        refreshPanels();
        getApplyButton().setEnabled(false);
    }

    /**
     * Each checkbox listener passes setModified whether the widget now differs from the value in
     * currentConfig, so toggling a box back reports no change for that box; the key fields report
     * a change on every edit.
     */
    private void addListeners() {
        failoverEnabledBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                setModified(failoverEnabledBox.isSelected() != currentConfig
                        .isFailoverEnabled());
            }
        });
        secondaryLockBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                setModified(secondaryLockBox.isSelected() != currentConfig
                        .isSecondaryLocked());
            }
        });
        switchoverWaitBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                setModified(switchoverWaitBox.isSelected() != currentConfig
                        .isSwitchoverWait());
            }
        });
        lanFailoverBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                boolean enabled = lanFailoverBox.isSelected();
                setModified(enabled != currentConfig
                        .isLanFailover());
                // Selecting the hidden no-preference radio deselects Primary and Secondary because
                // all three share one ButtonGroup, so turning LAN failover off clears the
                // preferred role.
                if (!enabled)
                    lanInterfaces.noPreferenceRadio.setSelected(true);
            }
        });
        useDefaultRateBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                boolean useDefault = useDefaultRateBox.isSelected();
                replicationRateField.setEditable(!useDefault);
                // Compares the checkbox with whether the loaded rate means default; for example a
                // loaded rate of 0 with the box cleared reports a change.
                setModified(useDefault != (currentConfig.getReplicationRate() <= 0));
            }
        });
        // The first of these calls also creates the shared BFD listeners and the replication-rate
        // listener, which the second call detects and skips.
        lanInterfaces.registerListeners();
        stateInterfaces.registerListeners();

        // swap the current key with the one entered before the last toggle
        hexKeyBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                setModified(hexKeyBox.isSelected() != currentConfig.isHexKey());
                // Trace: loaded key k1 and previousKey empty; checking the box stashes k1 and
                // blanks the field; the user types a hex key h1; unchecking restores k1 and
                // stashes h1. The encrypted length travels with each key so an encrypted key is
                // restored with its own length.
                char[] pwd =sharedKeyField.getPassword();
                String keyChars = new String (pwd);
                int keyLength = sharedKeyField.getEncryptedLength();

                sharedKeyField.setText(previousKey);
                sharedKeyField.setEncryptedLength(previousKeyLength);

                previousKey = keyChars;
                previousKeyLength = keyLength;
            }
        });

        // Every document change, including the text swap done by the hex toggle, marks the panel
        // modified even if the text ends up identical to the loaded key.
        sharedKeyField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent ev) {
                setModified(true);
            }
            public void insertUpdate(DocumentEvent ev) {
                setModified(true);
            }
            public void removeUpdate(DocumentEvent ev) {
                setModified(true);
            }
        });
        ipsecKeyField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent ev) {
                setModified(true);
            }
            public void insertUpdate(DocumentEvent ev) {
                setModified(true);
            }
            public void removeUpdate(DocumentEvent ev) {
                setModified(true);
            }
        });
    }

    /**
     * Re-evaluates which fields of each link panel are editable from its current combo selection;
     * called after loading and on every interface selection change.
     */
    private void refreshPanels() {
        lanInterfaces.refreshInterface();
        stateInterfaces.refreshState();
    }

    /**
     * Serial cable failover is available only when isPixFamily reports true, and that controls the
     * LAN-failover checkbox, whether saveToConfig stores the LAN flag, and the LAN validation
     * rules.
     */
    private static boolean hasSerialCableFailover() {
        return AsdmMainWindow.getFirePowerDevice().isPixFamily();
    }

    public void addDependentPanel(PanelBase panel) {
        dependentPanels.add(panel);
    }

    /**
     * For each dependent panel the combo labels are reduced to the part before the first dot, so a
     * label such as eth1.5 becomes eth1, and the none entry becomes an empty string; a dot in the
     * first position is kept. With no dependent panels nothing is computed.
     */
    private void pushInterfaceNames() {
        String lanName;
        String stateName;
        for (PanelBase pb : dependentPanels) {

            lanName = (String) lanInterfaces.interfaceBox.getSelectedItem();
            if (lanInterfaces.noneSelectedText.equals(lanName)) {
                lanName = "";
            } else {
                int index = lanName.indexOf('.');
                if (index > 0) {
                    lanName = lanName.substring(0, index);
                }
            }
            stateName = (String) stateInterfaces.interfaceBox.getSelectedItem();
            if (stateInterfaces.noneSelectedText.equals(stateName)) {
                stateName = "";
            } else {
                int index = stateName.indexOf('.');
                if (index > 0) {
                    stateName = stateName.substring(0, index);
                }
            }
            pb.setFailoverInterfaceNames(lanName, stateName);
        }
    }

    /**
     * Adds a notice only when failover is enabled both in the widget and in the original config. A
     * tally change of exactly one in either direction uses the singular wording; a positive change
     * says created and any other says deleted, so previous 2 and resultant 0 gives "failover
     * groups are deleted".
     */
    public void appendGroupChangeWarning(ChangeValidator collector,
            int previousGroupTally, int resultantGroupTally) {
        if (failoverEnabledBox.isSelected() && originalConfig.isFailoverEnabled()) {
            int groupDelta = resultantGroupTally - previousGroupTally;
            String label = groupDelta == 1 || groupDelta == -1 ? "a failover group is"
                    : "failover groups are";
            collector.addNotice("Failover will be disabled temporarily while "
                    + label
                    + (groupDelta > 0 ? " created.\n" : " deleted.\n"));
        }
    }

    /**
     * Findings go into the collector and the method returns true on every path. When IPsec keys
     * are supported, only the both-keys-set check runs and the passphrase, encrypted-key and hex
     * checks below are skipped.
     */
    private boolean validateKeys(ChangeValidator collector) {

        if (ipsecKeySupported) {
            if(!sharedKeyField.isEmpty() && !ipsecKeyField.isEmpty()) {
                collector.addError(sharedKeyField,
                "The shared key and the IPsec preshared key can not be configured concurrently. Please specify one or the other, but not both.");
            }
            return true;
        }

        PasswordEncryption keyHolder = deviceInfo.getSettingsBlock();
        char[] pwd = sharedKeyField.getPassword();
        // An empty shared key with failover enabled and this feature present is an error if the
        // settings block holds a key; with no key and no previous key, the master passphrase
        // decides the outcome.
        if (failoverEnabledBox.isSelected() && pwd.length == 0
                && AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(165)) {
            if (keyHolder.hasKey()) {
                collector.addError(sharedKeyField,
                        "A failover shared key must be entered to protect master passphrase changes from being sent as plain text over the failover command connection.");
                return true;
            } else if (!keyHolder.hasPreviousKey()) {
                // The passphrase is loaded on demand; if it is still null afterwards the result is
                // only a warning, a non-empty passphrase is an error, and an empty passphrase adds
                // no message.
                if (keyHolder.getMasterPassphrase() == null) {
                    MasterPassphrasePanel.loadPassphrase(keyHolder);
                }
                if (keyHolder.getMasterPassphrase() == null) {
                    collector.addWarning(sharedKeyField,
                            "Did not determine if a master passphrase exists.  A failover shared key would be needed to protect passphrase changes from being sent as plain text over the failover command connection.");
                } else if (keyHolder.getMasterPassphrase().length() > 0) {
                    collector.addError(sharedKeyField,
                            "A failover shared key must be entered to protect master passphrase changes from being sent as plain text over the failover command connection.");
                    return true;
                }
            }
        }

        // A positive encrypted length means the field holds only an encrypted key; re-enabling
        // failover that was off then fails when the settings block holds a key, and otherwise
        // passes to the weaker warning below, which the early return keeps from doubling the
        // error.
        if (sharedKeyField.getEncryptedLength() > 0 && failoverEnabledBox.isSelected() && !originalConfig.isFailoverEnabled()
                && keyHolder.hasKey()) {
            collector.addError(sharedKeyField,
                    AsdmDeviceUtils.getAppName()
                    + " has only the previous encrypted shared key to reenable failover while changing the master encryption passphrase.  Supply a plain text failover shared key.");
            return true;
        }

        if (sharedKeyField.getEncryptedLength() > 0 && failoverEnabledBox.isSelected() && !originalConfig.isFailoverEnabled()) {
            collector.addWarning(sharedKeyField,
                    AsdmDeviceUtils.getAppName()
                    + " has only the encrypted shared key to reenable failover.  "
                    + AsdmDeviceUtils.getAppName()
                    + " may reconnect the peers if they already have the same master encryption passphrase.  Otherwise, supply a plain text shared key before proceeding.");
        }

        // For a hex key the trimmed text must be exactly 32 characters; a 32-character key
        // containing g twice and z once reports the bad set "gz", since each distinct non-hex
        // character is recorded once. Length is checked first, so a wrong-length key gets no
        // character report.
        if (hexKeyBox.isSelected() ) {
            String actual = new String(pwd).trim();
            if (actual.length() != HEX_KEY_LENGTH) {
                collector
                .addError(sharedKeyField,
                        "Shared hexadecimal key has "
                        + actual.length()
                        + " instead of "
                        + HEX_KEY_LENGTH
                        + " hexadecimal characters ("
                        + HEX_DIGITS
                        + ").\n");
            } else {
                String bad = "";
                for (int inx = 0; inx < HEX_KEY_LENGTH; inx++) {
                    char nextChar = actual.charAt(inx);
                    if (HEX_DIGITS.indexOf(nextChar) < 0
                            && bad.indexOf(nextChar) < 0) {
                        bad += nextChar;
                    }
                }
                if (bad.length() != 0) {
                    collector.addError(sharedKeyField, "Some shared key characters ("
                            + bad
                            + ") are not hexadecimal characters ("
                            + HEX_DIGITS
                            + ").\n");
                }
            }
        } else {
            // A plain-text key is only length-checked against MAX_KEY_LENGTH through the
            // collector.
            collector.checkLength(sharedKeyField, MAX_KEY_LENGTH, 5);
        }
        return true;
    }

    /**
     * Unlike the other checks this shows a dialog in addition to the collector message when the
     * bounded range fails, and its result is the value that makes validate's okToSave false for a
     * bad rate.
     */
    public boolean validateReplicationRate(ChangeValidator collector) {
        boolean valid = true;
        // An empty field passes. The range is enforced only when FailoverPanel3.minReplicationRate
        // is above zero; otherwise the bounds are not applied, but the rate must be a number.
        if (replicationRateField != null && replicationRateField.getText().trim().length() > 0
                && FailoverPanel3.minReplicationRate > 0) {
            valid = collector.checkRange(replicationRateField, FailoverPanel3.minReplicationRate,
                    FailoverPanel3.maxReplicationRate);
            if (!valid) {
                JOptionPane.showMessageDialog(this, "Replication rate value must be between "
                        + FailoverPanel3.minReplicationRate + " and " + FailoverPanel3.maxReplicationRate + ".\n",
                        "Replication Rate",
                        JOptionPane.ERROR_MESSAGE);
            }
        } else if (replicationRateField != null && replicationRateField.getText().trim().length() > 0) {
            valid = collector.checkRange(replicationRateField, 0, FailoverPanel3.maxReplicationRate);
        }
        return valid;
    }

    /**
     * The error is recorded in the collector while the method still returns true, so okToSave is
     * not lowered by a BFD conflict.
     */
    public boolean validateBfdTemplate(ChangeValidator collector) {
        boolean valid = true;

        // It is an error to pick a different template while the config already names one.
        // Choosing the none entry never triggers this check.
        if (bfdTemplateBox != null && (bfdTemplateBox.getSelectedIndex() != 0) && (currentConfig.getBfdTemplate() != null) && (currentConfig.getBfdTemplate().length() > 0)
                && !currentConfig.getBfdTemplate().equals(bfdTemplateBox.getSelectedItem())) {
            collector.addSelectionError(bfdTemplateBox, "Already a BFD session is created for failover. Please remove the previous configuration and configure new bfd session.");
            return true;
        }

        return valid;
    }

    /**
     * validateKeys and both link validations return true, so the && chain runs all four and the
     * replication rate alone can lower okToSave. Confirmations follow. Choosing the connection's
     * interface or a blocked Management interface as LAN link shows a dialog and returns false at
     * once, skipping the cross-link address checks below.
     */
    @Override
    public boolean validate(ChangeValidator collector) {
        boolean okToSave;

        okToSave = validateKeys(collector) &&
        lanInterfaces.validate(collector)
        && stateInterfaces.validate(collector) &&
        validateReplicationRate(collector);

        okToSave = okToSave && validateBfdTemplate(collector);

        if (!failoverEnabledBox.isSelected()) {
            collector
            .addConfirmation(failoverEnabledBox,
                    (originalConfig.isFailoverEnabled() ? "Failover is being disabled"
                            : "Failover is not enabled")
                            + ", but failover configuration will be submitted to this device anyway.  Since any failover peer will not receive configuration changes, the configuration of any peer should be changed separately.\n");
        }
        if (!secondaryLockBox.isSelected() && originalConfig.isSecondaryLocked()) {
            collector
            .addConfirmation(secondaryLockBox,
                    "Configuration on the Secondary unit will no longer be locked and configurations will be allowed on the Secondary unit.");
        }
        String lanName = (String) lanInterfaces.interfaceBox.getSelectedItem();

        Firewall dev = AsdmMainWindow.getFirePowerDevice();
        // The comparison interface comes from getBackup while the device is in failover state and
        // from getInterfaceCache otherwise; a LAN selection whose label equals its raw display
        // name fails validation.
        FirewallInterface mgmInt = (dev.isFailoverState() ?
                AsdmDeviceUtils.lookupInterface(dev.getBackup()) : dev
                .getInterfaceCache());
        if (mgmInt != null && lanName.equals(mgmInt.getDisplayNameRaw())) {
            MessageDialogs.showMessage("ASDM is connected to the ASA through the Management interface and "
                    + "hence it cannot be set as Failover LAN link through ASDM.",
                    2);
            return false;
        } else if (lanName.contains("Management")) {
            if (Firewall.getInstance().isVersion5Special()) {
                MessageDialogs.showMessage("The " + "Management interface cannot be used " +
                        "as Failover LAN link when SFR module is installed.",
                        2);
                return false;
            }
            collector.addCaution(lanInterfaces.interfaceBox,
                    "Selecting the " + "Management interface as the failover lan link " +
                    		"will take place only after a system reload and all non-failover interface configurations will be" +
                    		" cleared on " + lanName + " and its sub-interfaces");
        }
        // Placeholder entries are turned into empty names before comparison; for the State link
        // the Use Named entry is blanked too.
        if (lanInterfaces.noneSelectedText.equals(lanName))
            lanName = "";
        String stName = (String) stateInterfaces.interfaceBox
        .getSelectedItem();
        if (stateInterfaces.noneSelectedText.equals(stName)
                || USE_NAMED.equals(stName)) {
            stName = "";
        }
        // The logical names are read from the text fields even when the State panel shows the
        // named-interface box instead of its text field.
        String lanInterface = lanInterfaces.logicalNameField.getText();
        String stInterface = stateInterfaces.logicalNameField.getText();

        // A notice is added only when failover stays enabled and the LAN versus serial choice
        // differs from the original config.
        if (originalConfig.isLanFailover() != lanFailoverBox.isSelected()
                && failoverEnabledBox.isSelected()) {
            collector
            .addNotice("Device failover will be disabled temporarily so that "
                    + (lanFailoverBox.isSelected() ? "LAN failover may be enabled instead of PIX serial cable failover.\n"
                            : "PIX serial cable failover may be enabled instead of LAN failover.\n")
                            + "Since any failover peer will not receive these configuration changes, the configuration of any peer should be changed separately to re-enable its failover.\n");
        }
        // Three exclusive cases: the same logical name on different interfaces, the same interface
        // with different logical names, and different fully parsed interfaces whose addresses are
        // compared. For example LAN eth1 and State eth2 both named fo hits the first case.
        if (lanInterface.length() > 0 && stInterface.length() > 0 && lanInterface.equals(stInterface)
                && !lanName.equals(stName)) {
            collector
            .addSelectionError(
                    lanInterfaces.interfaceBox,
                    "The LAN and State Interface logical names, "
                            + lanInterface
                            + ", cannot be the same if the LAN and State failover interfaces, "
                            + lanName
                            + " and "
                            + stName
                            + ", differ.\n");
        } else if (stInterface.length() > 0 && lanName.equals(stName)
                && !stInterface.equals(lanInterface)) {
            collector
            .addSelectionError(
                    lanInterfaces.interfaceBox,
                    "The LAN and State Interfaces, "
                            + lanName
                            + ", cannot be the same if the Interface logical names, "
                            + lanInterface
                            + " and "
                            + stInterface
                            + ", differ.\n");
        } else if (lanName.length() > 0 && stName.length() > 0 && lanInterface.length() > 0 && stInterface.length() > 0
                && !lanName.equals(stName) &&
                // only checked when all fields parsed
                lanInterfaces.primaryAddr != null && lanInterfaces.secondaryAddr != null && lanInterfaces.maskValue != null
                && stateInterfaces.primaryAddr != null && stateInterfaces.secondaryAddr != null && stateInterfaces.maskValue != null) {

            // LAN/State interfaces specified and different
            // LAN/State addresses must differ

            if (lanInterfaces.primaryAddr.sameAs(stateInterfaces.primaryAddr)) {
                collector
                .addError(lanInterfaces.primaryIpField.getTextField(),
                        "The LAN and State Primary IP address, "
                                + lanInterfaces.primaryAddr
                                + ", may not be the same on different interfaces, "
                                + lanName
                                + " and "
                                + stName
                                + ".\n");
            } else if (lanInterfaces.secondaryAddr.sameAs(stateInterfaces.secondaryAddr)) {
                collector
                .addError(lanInterfaces.secondaryIpField.getTextField(),
                        "The LAN and State Secondary IP address, "
                                + lanInterfaces.secondaryAddr
                                + ", may not be the same on different interfaces, "
                                + lanName
                                + " and "
                                + stName
                                + ".\n");
            } else if (lanInterfaces.primaryAddr.sameAs(stateInterfaces.secondaryAddr)) {
                collector
                .addError(lanInterfaces.primaryIpField.getTextField(),
                        "The LAN Primary IP address and State Secondary IP address, "
                                + lanInterfaces.primaryAddr
                                + ", may not be the same.\n");
            } else if (lanInterfaces.secondaryAddr.sameAs(stateInterfaces.primaryAddr)) {
                collector
                .addError(lanInterfaces.secondaryIpField.getTextField(),
                        "The LAN Secondary IP address and State Primary IP address, "
                                + lanInterfaces.secondaryAddr
                                + ", may not be the same.\n");
            } else if (lanInterfaces.primaryAddr.isIpv6() && stateInterfaces.primaryAddr.isIpv6()) {
                // ipv6 check
                if (!lanInterfaces.primaryAddr.isLinkLocal() && !stateInterfaces.primaryAddr.isLinkLocal()) {
                    // Both subnets are compared at the shorter prefix; LAN /64 and State /48 are
                    // tested on their first 48 bits, and link-local addresses are not checked at
                    // all.
                    int lanPrefixLength = Math.min(lanInterfaces.maskValue.getPrefixLength(),
                            stateInterfaces.maskValue.getPrefixLength());
                    if (IpAddress.overlaps(lanInterfaces.primaryAddr,
                            lanPrefixLength, stateInterfaces.primaryAddr, lanPrefixLength)) {
                        collector
                        .addError(lanInterfaces.primaryIpField.getTextField(),
                                "Different LAN and State failover interfaces may not have overlapping IP subnet ranges, "
                                        + lanInterfaces.primaryAddr.toCidr(lanInterfaces.maskValue)
                                        + " for LAN failover and "
                                        + stateInterfaces.primaryAddr.toCidr(stateInterfaces.maskValue)
                                        + " for State failover.\n");
                    }
                }
                // check for same or different networks
            } else if (!lanInterfaces.primaryAddr.isIpv6() && !stateInterfaces.primaryAddr.isIpv6()) {
                IpAddress lanMin = lanInterfaces.primaryAddr.networkStart(lanInterfaces.maskValue);
                IpAddress stateMin = stateInterfaces.primaryAddr.networkStart(stateInterfaces.maskValue);
                IpAddress lanMax = lanInterfaces.primaryAddr.networkEnd(lanInterfaces.maskValue);
                IpAddress stateMax = stateInterfaces.primaryAddr.networkEnd(stateInterfaces.maskValue);
                if (lanMin.sameAs(stateMin) && lanMax.sameAs(stateMax)) {
                    collector
                    .addError(lanInterfaces.primaryIpField.getTextField(),
                            "Different LAN and State failover interfaces may not have the same IP subnet ranges,"
                                    + lanMin
                                    + " to "
                                    + lanMax
                                    + ".\n");
                } else if (!stateMax.lessThan(lanMin)
                        && !lanMax.lessThan(stateMin)) {
                    collector
                    .addError(lanInterfaces.primaryIpField.getTextField(),
                            "Different LAN and State failover interfaces may not have overlapping IP subnet ranges, "
                                    + lanMin
                                    + " to "
                                    + lanMax
                                    + " for LAN failover and "
                                    + stateMin
                                    + " to "
                                    + stateMax
                                    + " for State failover.\n");
                }
            }
        }
        // Reported when a LAN address is typed, failover is on, serial cable failover exists and
        // LAN failover is not selected; the extra sentence is added when both links name the same
        // interface.
        if (lanInterfaces.primaryIpField.getTextField().getText()
                .trim().length() > 0
                && failoverEnabledBox.isSelected()
                && hasSerialCableFailover()
                && !lanFailoverBox.isSelected()) {
            collector
            .addInfo("LAN Failover is configured but not enabled.  Serial cable failover will be used instead."
                    + (sameInterfaceSelected() ? "  State failover will use the LAN failover configuration."
                            : "") + "\n");
        }
        return okToSave;
    }

    /**
     * Writes the widgets into currentConfig; the LAN-failover flag is stored only when serial
     * cable failover exists, and both link panels save their parsed addresses before the keys are
     * written.
     */
    public void saveToConfig() {
        currentConfig.setFailoverEnabled(failoverEnabledBox.isSelected());
        currentConfig.setSecondaryLocked(secondaryLockBox.isSelected());
        currentConfig.setSwitchoverWait(switchoverWaitBox.isSelected());
        if (hasSerialCableFailover()) {
            currentConfig.setLanFailover(lanFailoverBox.isSelected());
        }

        lanInterfaces.saveState();
        stateInterfaces.saveState();

        currentConfig.setHexKey(hexKeyBox.isSelected());
        currentConfig.setSharedKey(new String(sharedKeyField.getPassword()).trim());

        // the shared key and the IPsec preshared key exclude each other
        if(ipsecKeySupported) {
            currentConfig.setIpsecKey(new String(ipsecKeyField.getPassword()).trim());
            currentConfig.setIpsecKeyEncryptedLength(ipsecKeyField.getEncryptedLength());
            // The enable rule from loadConfig is reapplied after saving, so a saved IPsec key with
            // an empty shared key disables the shared key and hex box.
            sharedKeyField.setEnabled(ipsecKeyField.isEmpty()||!sharedKeyField.isEmpty());
            hexKeyBox.setEnabled(ipsecKeyField.isEmpty()||!sharedKeyField.isEmpty());
        }
        currentConfig.setSharedKeyEncryptedLength(sharedKeyField.getEncryptedLength());
        // With Use Default cleared and the field empty the stored rate is left unchanged; with Use
        // Default checked the rate is stored as 0, the value loadConfig reads back as default.
        if(!useDefaultRateBox.isSelected()) {
            if (replicationRateField.getText().trim().length() >0 ) {
                currentConfig.setReplicationRate(Integer.parseInt(this.replicationRateField.getText().trim()));
            }
        } else {
            currentConfig.setReplicationRate(0);
        }

        // Index 0 is the none entry, stored as an empty template name.
        if((bfdTemplateBox.getSelectedIndex() !=0 )) {
            currentConfig.setBfdTemplate((String)bfdTemplateBox.getSelectedItem());
        } else {
            currentConfig.setBfdTemplate("");
        }
    }

    /**
     * The reference check covers both selections being null; otherwise equal labels count as the
     * same interface.
     */
    private boolean sameInterfaceSelected() {
        String lanName = (String) lanInterfaces.interfaceBox.getSelectedItem();
        String stName = (String) stateInterfaces.interfaceBox.getSelectedItem();
        if (lanName == stName)
            return true;
        if (null != lanName && null != stName && lanName.equals(stName))
            return true;
        return false;
    }

    /**
     * Null when the LAN combo shows a placeholder, otherwise the node entry with that label.
     */
    public InterfaceBase getLanInterface() {
        return lanInterfaces.getInterface();
    }

    public InterfaceBase getStateInterface() {
        return stateInterfaces.getInterface();
    }

    /**
     * A null or empty address shows the NONE object; any other address is shown as the object that
     * the context database returns for it.
     */
    private static void applyAddress(AddressField2 field,
            IpAddress addr) {
        NetworkObject obj;
        if (addr == null || addr.isEmpty()) {
            obj = new NetworkObject(AddressValue.NONE);
        } else {
            obj = AsdmMainWindow.getFirePowerDevice()
            .getContextDb().findObject(new AddressValue(addr));
        }
        field.setValue(obj);
    }

    /**
     * Parse failures are reported to the validator only when one is given and the exception
     * carries a message; a failure, a missing value or a NONE address all yield null.
     */
    private static IpAddress readAddress(
            AddressField2 field, ChangeValidator validator) {
        AddressRef edit;
        try {
            edit = field.getValue(0);
        } catch (IllegalArgumentException ex) {
            if (validator != null && ex.getMessage() != null) {
                validator
                .addError(field.getTextField(), ex.getMessage());
            }
            return null;
        }
        if (edit == null) {
            return null;
        }
        AddressValue ipAddr = edit.getAddressValue();
        IpAddress addr =
            (ipAddr == null || ipAddr.isNone() ? null : new IpAddress(
                ipAddr));
        return addr;
    }

    /**
     * Editor for one failover link: interface combo, logical name, primary and secondary address
     * and mask. It keeps three sets of values: the saved ones from config or the last save, the
     * parsed primaryAddr, secondaryAddr and maskValue filled by validate, and a stash holding
     * entries while the fields are disabled.
     */
    private class InterfacePanel extends JPanel {

        JLabel interfaceLabel = new JLabel("Interface:");
        JComboBox interfaceBox = new JComboBox();

        JLabel logicalNameLabel = new JLabel("Logical Name:");
        BoundedTextField logicalNameField = new BoundedTextField();

        JLabel primaryIpLabel = new JLabel("Primary IP:");

        AddressField2 primaryIpField = new AddressField2(
            FailoverPanel2.this.getContext());
        JLabel secondaryIpLabel = new JLabel("Secondary IP:");
        AddressField2 secondaryIpField = new AddressField2(
            FailoverPanel2.this.getContext());

        MaskLabel subnetMaskField = new MaskLabel(
                "Subnet Mask:");
        MaskField subnetField = new MaskField();
        DocumentListener subnetListener = null;
        ActionListener interfaceActionListener = null;
        ItemListener namedInterfaceListener = null;
        DocumentListener primaryIpListener = null;
        DocumentListener secondaryIpListener = null;

        /**
         * Interface the config names for this link; its label restores the combo selection on
         * reload and is what the interface listener compares against to report a change.
         */
        protected InterfaceBase currentInterface;
        /**
         * Addresses and mask from the config or the last saveState; reloadInterfaces writes them
         * into the fields and subclasses pass them to the config.
         */
        IpAddress savedPrimary = null;
        IpAddress savedSecondary = null;
        SubnetMask savedMask = null;

        /**
         * Filled by validate and null when a field is empty or fails to parse; the outer validate
         * reads them for cross-link checks.
         */
        IpAddress primaryAddr = null;
        IpAddress secondaryAddr = null;
        SubnetMask maskValue = null;

        /**
         * Logical name from the config; reloadInterfaces puts it in the text field and the
         * named-interface listener compares against it.
         */
        String savedNamedInterface = null;
        /**
         * Label of the placeholder entry, which reloadInterfaces changes, so every placeholder
         * check compares with this field instead of NONE_SELECTED.
         */
        String noneSelectedText = NONE_SELECTED;

        private boolean ipv6Mode;

        int namedIndex = -1;
        JComboBox namedInterfaceBox = new JComboBox();
        String interfaceType;
        FormBuilder layoutBuilder;
        JLabel rowLabel = new JLabel();
        JLabel rowField = new JLabel();
        /**
         * The component occupying the logical-name cell; setEnabledState swaps it between the text
         * field and the named-interface box.
         */
        JComponent currentEditor = logicalNameField;

        /**
         * Stash used by setEnabledState: values moved here when the fields are disabled and
         * written back when they are re-enabled.
         */
        private String savedNamedText = "";
        private IpAddress savedPrimaryIp = IpAddress.EMPTY;
        private IpAddress savedSecondaryIp = IpAddress.EMPTY;
        private SubnetMask savedMaskValue = null;

        /**
         * Names each component after the link type and sets the primary address types from a
         * feature check; the layout is not built here, since subclass constructors call buildRow.
         */
        protected InterfacePanel(String type) {
            setName(type + " Failover");
            interfaceType = type;
            logicalNameField.setName(type + " Interface Name");
            primaryIpField.setName(type + " Primary IP Address");
            secondaryIpField.setName(type + " Secondary IP Address");
            subnetField.setMaskName(type + " IP Subnet Mask");
            subnetField.setPrefixName(type + " IPv6 Prefix Length");

            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(127)) {
                primaryIpField.setAddressTypes(1536);
            } else {
                primaryIpField.setAddressTypes(512);
            }
            primaryIpField.setDisplayMode(2);
            primaryIpField.setTypingAllowed(true);
            secondaryIpField.setDisplayMode(2);
            secondaryIpField.setTypingAllowed(true);

        }

        /**
         * Lays out four rows, the last holding placeholder labels that each subclass's own
         * buildRow replaces; subclass constructors call this first and then their override, which
         * needs the placeholders' constraints.
         */
        protected void buildRow() {
            logicalNameField.setColumns(20);
            primaryIpField.setColumns(20);
            secondaryIpField.setColumns(20);

            subnetField.setPreferredSize(new Dimension(45, 24));
            interfaceBox.setPreferredSize(new Dimension(45, 24));
            namedInterfaceBox.setPreferredSize(new Dimension(45, 24));

            layoutBuilder = new FormBuilder(
                    "pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", this, false);
            layoutBuilder.append(interfaceLabel, interfaceBox);
            layoutBuilder.appendPair(logicalNameLabel, currentEditor);
            layoutBuilder.append(primaryIpLabel, primaryIpField);
            layoutBuilder.appendPair(secondaryIpLabel, secondaryIpField);
            layoutBuilder.append(subnetMaskField, subnetField);

            // rowLabel and rowField are replaced by the subclasses
            layoutBuilder.appendPair(rowLabel, rowField);
        }

        /**
         * Called around programmatic updates so that setting fields does not fire the modified
         * listeners; the address-family listener added in registerListeners is not among these and
         * stays attached.
         */
        private void removeListeners() {
            if (null != subnetListener) {
                subnetField.removeDocumentListener(subnetListener);
            }
            if (null != interfaceActionListener) {
                interfaceBox.removeActionListener(interfaceActionListener);
            }
            if (null != namedInterfaceListener) {
                namedInterfaceBox.removeItemListener(namedInterfaceListener);
            }
            if (null != primaryIpListener) {
                primaryIpField.getTextField().getDocument().removeDocumentListener(
                        primaryIpListener);
            }
            if (null != secondaryIpListener) {
                secondaryIpField.getTextField().getDocument().removeDocumentListener(
                        secondaryIpListener);
            }
        }

        private void attachListeners() {
            if (null != subnetListener) {
                subnetField.addDocumentListener(subnetListener);
            }
            if (null != interfaceActionListener) {
                interfaceBox.addActionListener(interfaceActionListener);
            }
            if (null != namedInterfaceListener) {
                namedInterfaceBox.addItemListener(namedInterfaceListener);
            }
            if (null != primaryIpListener) {
                primaryIpField.getTextField().getDocument().addDocumentListener(
                        primaryIpListener);
            }
            if (null != secondaryIpListener) {
                secondaryIpField.getTextField().getDocument().addDocumentListener(
                        secondaryIpListener);
            }
        }

        private boolean isIpv6() {
            return ipv6Mode;
        }

        /**
         * Acts only on a change of family; only the secondary address types switch, together with
         * the mask label and field.
         */
        private void setIpv6(boolean ipv6) {
            if (ipv6Mode != ipv6) {
                secondaryIpField.setAddressTypes(ipv6 ? 1024
                        : 512);
                subnetMaskField.setIpv6(ipv6);
                subnetField.setIpv6(ipv6);
                ipv6Mode = ipv6;
            }
        }

        private IpAddress readPrimary() {
            return readAddress(primaryIpField, null);
        }

        private IpAddress readSecondary() {
            return readAddress(secondaryIpField, null);
        }

        private void setPrimary(
                IpAddress addr) {
            applyAddress(primaryIpField, addr);
        }

        private void setSecondary(IpAddress addr) {
            applyAddress(secondaryIpField, addr);
        }

        /**
         * Empty or unparsable text gives null without a message; in IPv6 mode the text is read as
         * an integer prefix length.
         */
        private SubnetMask readMask() {
            String text = subnetField.getValue();
            if (text.length() > 0) {
                try {
                    return isIpv6() ? new SubnetMask(Integer
                            .parseInt(text), true)
                            : new SubnetMask(text);
                } catch (NumberFormatException nfex) {
                }
            }
            return null;
        }

        /**
         * The family is switched to the mask's first so the field accepts the text; a null mask
         * leaves the family unchanged and clears the field.
         */
        private void setMask(SubnetMask maskValue) {
            if (maskValue != null) {
                setIpv6(maskValue.isIpv6());
            }
            subnetField.setValue(maskValue == null ? null : maskValue
                    .toString());
        }

        /**
         * Rebuilds the combo with listeners detached. Disabling primaryIpLabel and clearing the
         * stash makes setEnabledState(true) run its full path, enabling the fields and writing
         * blanks, before the saved config values are applied at the end.
         */
        public void reloadInterfaces(FirewallInterface[] namedInterfaces,
                String logicalName) {
            primaryIpLabel.setEnabled(false);
            savedNamedText = "";
            savedPrimaryIp = IpAddress.EMPTY;
            savedSecondaryIp = IpAddress.EMPTY;
            savedMaskValue = null;
            setEnabledState(true);
            String savedActiveName = null;
            if (currentInterface != null) {
                savedActiveName = PanelBase
                .getInterfaceLabel(currentInterface);
            }
            int activeIndex = -1;
            removeListeners();
            interfaceBox.removeAllItems();
            // The placeholder reads None Unallocated or None Unnamed only when there are no named
            // interfaces and interfaceList is empty, depending on multiple context; otherwise it
            // is None Selected.
            noneSelectedText = (namedInterfaces == null && interfaceList.size() == 0)
                    ? (multipleContext ? NONE_UNALLOCATED : NONE_UNNAMED)
                    : NONE_SELECTED;

            // offer the choice of none selected
            interfaceBox.addItem(noneSelectedText);
            // Member, trunk, loopback and tunnel interfaces are skipped, and management-only ones
            // too on isSecondModelGroup devices; a label matching the previously selected
            // interface is reselected.
            for (InterfaceBase intf : interfaceList) {
                if (intf.isRedundantMember() || intf.isChannelMember() || intf.isBridgeGroupMember()
                        || intf.isVlanTrunk() || intf.isLoopback() || intf.isTunnel())
                    continue;
                if (AsdmMainWindow.getFirePowerDevice().isSecondModelGroup() && intf.isManagementOnly())
                    continue;
                String intName = PanelBase.getInterfaceLabel(intf);
                interfaceBox.addItem(intName);
                if (intName.equals(savedActiveName)) {
                    activeIndex = interfaceBox.getItemCount() - 1;
                    interfaceBox.setSelectedIndex(activeIndex);
                }
            }
            // Use Named is appended after all physical interfaces, so its index is the last one.
            // When no physical label matched, the logical name is searched from the end of the
            // named list and a match selects both Use Named and that entry.
            if (namedInterfaces != null) {
                interfaceBox.addItem(USE_NAMED);
                namedInterfaceBox.removeAllItems();
                FirewallInterface[] intfs = namedInterfaces;
                for (int inx = 0; inx < intfs.length; inx++) {
                    namedInterfaceBox.addItem(intfs[inx].getNameIf());
                }
                if (activeIndex == -1 && savedActiveName != null && logicalName != null
                        && logicalName.length() > 0) {
                    for (int inx = intfs.length; inx-- > 0;) {
                        if (logicalName.equals(intfs[inx].getNameIf())) {
                            activeIndex = interfaceBox.getItemCount() - 1;
                            interfaceBox.setSelectedIndex(activeIndex);
                            namedIndex = inx;
                            namedInterfaceBox.setSelectedIndex(namedIndex);
                            break;
                        }
                    }
                }
            }
            // An interface the config names but the list lacks is reported on standard output and
            // the selection stays on the placeholder.
            if (activeIndex == -1 && savedActiveName != null) {
                System.out.println("Error: Failover interface "
                        + savedActiveName
                        + " not found in configured list of interfaces.");
            }
            logicalNameField.setText(null != savedNamedInterface ? savedNamedInterface : "");
            setPrimary(savedPrimary);
            setSecondary(savedSecondary);
            setMask(savedMask);
            attachListeners();
        }

        private BfdTemplate lookupObject(String name) {
            return AsdmMainWindow.getFirePowerDevice().getBfdConfig()
                    .getBfdTemplateTable().lookup(name);
        }

        /**
         * Opens a selector dialog to choose a BFD template and selects the result.
         */
        private void pickObject() {
            // The box is refilled from the template table after the dialog returns, then the
            // returned name is selected if the refilled box lists it.
            String selected = (bfdTemplateBox.getSelectedItem() == null ? ""
                    : bfdTemplateBox.getSelectedItem().toString());
            String selectedId = TemplateListPanel.promptTemplateName(getContext(),
                    selected);
            loadObjectNames();
            for (int i = 0; i < bfdTemplateBox.getItemCount(); i++) {
                if (selectedId.equals(bfdTemplateBox.getItemAt(i))) {
                    bfdTemplateBox.setSelectedItem(selectedId);
                }
            }
        }

        /**
         * Fills the BFD template box with all configured BFD templates.
         */
        private void loadObjectNames() {
            // The none entry is always index 0, which saveToConfig, loadConfig and
            // validateBfdTemplate rely on to mean no template.
            bfdTemplateBox.removeAllItems();
            bfdTemplateBox.addItem("--- None ---");
            Enumeration keys = AsdmMainWindow.getFirePowerDevice()
            .getBfdConfig().getBfdTemplateTable().keyEnumeration();
            while (keys.hasMoreElements()) {
                BfdTemplate template = lookupObject((String) keys.nextElement());
                bfdTemplateBox.addItem(template.getObjectKey());
            }
        }

        void setEnabledState(boolean enableAll) {
            // swap the logical name editor between the text field and the named interface box
            CellConstraints cc = layoutBuilder.getLayout().getConstraints(
                    currentEditor);
            remove(currentEditor);
            boolean isNamed = USE_NAMED.equals(interfaceBox
                    .getSelectedItem());
            if (isNamed) {
                currentEditor = namedInterfaceBox;
            } else {
                currentEditor = logicalNameField;
                logicalNameField.setEnabled(enableAll);
            }
            add(currentEditor, cc);
            logicalNameLabel.setEnabled(enableAll || isNamed);
            // The early return keeps the stash intact: without it, disabling an already disabled
            // panel would stash the blank fields over the saved entries.
            if (enableAll == primaryIpLabel.isEnabled()) {
                return;
            }
            removeListeners();
            primaryIpLabel.setEnabled(enableAll);
            primaryIpField.setEnabled(enableAll);
            secondaryIpLabel.setEnabled(enableAll);
            secondaryIpField.setEnabled(enableAll);
            subnetMaskField.setEnabled(enableAll);
            subnetField.setEnabled(enableAll);
            if (enableAll) {
                logicalNameField.setText(savedNamedText);
                savedNamedText = "";
                setPrimary(savedPrimaryIp);
                savedPrimaryIp = IpAddress.EMPTY;
                setSecondary(savedSecondaryIp);
                savedSecondaryIp = IpAddress.EMPTY;
                setMask(savedMaskValue);
                savedMaskValue = null;
            } else {
                // Disabling moves the current entries into the stash and blanks the fields, so
                // disabled fields never parse as configured values in validate or saveState.
                savedNamedText = logicalNameField.getText();
                logicalNameField.setText("");
                savedPrimaryIp = readPrimary();
                setPrimary(IpAddress.EMPTY);
                savedSecondaryIp = readSecondary();
                setSecondary(IpAddress.EMPTY);
                savedMaskValue = readMask();
                setMask(null);
            }
            revalidate();
            attachListeners();
        }

        private BfdTemplate lookupObjectByName(String name) {

            return lookupObject(name);
        }

        /**
         * Safe to call once per panel; the BFD controls are shared, and the interface, subnet and
         * replication listeners are created only while their fields are null.
         */
        void registerListeners() {

            // The BFD controls are shared by both panels, so they are set up only once.
            if (manageBfdButton.getActionListeners().length == 0) {
                loadObjectNames();
                bfdTemplateBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if (ItemEvent.SELECTED == e.getStateChange()) {
                            String newItem = e.getItem().toString();
                            lookupObjectByName(newItem);
                            setModified(true);
                        }
                    }
                });
                manageBfdButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pickObject();
                    }
                });
            }

            if (interfaceActionListener == null) {
                interfaceActionListener = new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Refreshes enabled states, reports a change when the selection differs
                        // from the config's interface label, and pushes the new names to dependent
                        // panels.
                        refreshPanels();
                        setModified(!PanelBase
                                .getInterfaceLabel(currentInterface).equals(
                                        interfaceBox.getSelectedItem()));
                        pushInterfaceNames();
                    }
                };
                interfaceBox.addActionListener(interfaceActionListener);
            }

            if (namedInterfaceListener == null) {
                namedInterfaceListener = new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        String selectedName = (String) namedInterfaceBox.getSelectedItem();
                        if (selectedName != null) {
                            setModified(!selectedName
                                    .equals(savedNamedInterface));
                            pushInterfaceNames();
                        }
                    }
                };
            }
            namedInterfaceBox.addItemListener(namedInterfaceListener);
            logicalNameField.setDefaultButton(getApplyButton());

            if (primaryIpListener == null) {
                primaryIpListener = new DocumentChangeListener() {
                    public void documentChanged(DocumentEvent evt) {
                        setModified(true);
                    }
                };
            }
            primaryIpField.getTextField().getDocument().addDocumentListener(primaryIpListener);

            // switch the secondary address and mask fields to the address family of the primary address
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(127)) {
                primaryIpField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener() {
                    public void documentChanged(DocumentEvent evt) {
                        // Typing an address of the other family switches the secondary field and
                        // mask to it, for example an IPv6 address turns the mask into a prefix
                        // length.
                        IpAddress addr = readPrimary();
                        if (addr != null && addr.isIpv6() != isIpv6()) {
                            setIpv6(addr.isIpv6());
                        }
                    }
                });
            }

            if (secondaryIpListener == null) {
                secondaryIpListener = new DocumentChangeListener() {
                    public void documentChanged(DocumentEvent ev) {
                        setModified(true);
                    }
                };
            }
            secondaryIpField.getTextField().getDocument()
            .addDocumentListener(secondaryIpListener);

            if (subnetListener == null) {
                subnetListener = new DocumentChangeListener() {
                    public void documentChanged(DocumentEvent ev) {
                        // The mask text is compared with the saved mask's text, placeholder
                        // strings counting as empty, so retyping the loaded mask reports no
                        // change.
                        String value = subnetField.getValue();
                        if (noneSelectedText.equals(value)
                                || USE_NAMED.equals(value)) {
                            value = "";
                        }
                        setModified(!value.equals(savedMask != null ? savedMask
                                .toString() : ""));
                    }
                };
                subnetField.addDocumentListener(subnetListener);
            }
            if (interfaceListener == null) {
                replicationRateField.getDocument().addDocumentListener(
                        interfaceListener = new DocumentListener() {
                            public void changedUpdate(DocumentEvent ev) {
                                setModified(true);
                            }
                            public void insertUpdate(DocumentEvent ev) {
                                setModified(true);
                            }
                            public void removeUpdate(DocumentEvent ev) {
                                setModified(true);
                            }
                        });
            }
        }

        /**
         * A selected interface needs a logical name; names over 48 characters get a limit message.
         * Once either address is entered, the first missing item among name, primary, secondary
         * and mask gets the error.
         */
        protected void validateInterfaceRequired(ChangeValidator collector,
                InterfaceBase intf, String intfLogicalName, boolean hasPrimaryIp,
                boolean hasSecondaryIp, boolean hasSubMask) {
            boolean namedInt = intfLogicalName.length() > 0;
            if (intf != null && !namedInt) {
                collector
                .addError(logicalNameField,
                        "If a " + interfaceType + " interface is selected, then an interface logical name must be supplied.\n");
                return;
            } else if (intf != null && intfLogicalName.length() > 48) {
                collector
                .addMessage(ValidationMessages.characterLimitMessage(interfaceType + " Link Interface Logical Name", 48,
                        intfLogicalName.length() - 48));
            }
            String message = "If either of the " + interfaceType + " Primary IP address or Secondary IP address is specified, "
            + "then both must be specified along with their subnet mask (or prefix length) and the "
            + interfaceType + " interface logical name.\n";
            if (intf != null && (hasPrimaryIp || hasSecondaryIp)) {
                if (!namedInt) {
                    collector.addError(logicalNameField, message);
                } else if (!hasPrimaryIp) {
                    collector.addRequiredError(primaryIpField, message);
                } else if (!hasSecondaryIp) {
                    collector.addRequiredError(secondaryIpField, message);
                } else if (!hasSubMask) {
                    collector
                    .addError(subnetField.getTextField(), message);
                }
            }
        }

        /**
         * Parse errors come from readAddress; an address that parses but fails
         * FailoverData.validateAddress is reported and treated as absent.
         */
        private IpAddress checkAddress(AddressField2 field, ChangeValidator validator) {
            IpAddress value = readAddress(field, validator);
            if (value != null) {
                String message = FailoverData.validateAddress(value);
                if (message != null) {
                    validator.addError(field.getTextField(), message + "\n");
                    return null;
                }
            }
            return value;
        }

        /**
         * An empty mask returns null with no message; otherwise the text is parsed by the panel's
         * current family and then checked by FailoverData.validateMask.
         */
        public SubnetMask validateMask(ChangeValidator validator) {
            String maskValue = subnetField.getValue();
            if (maskValue.length() == 0)
                return null;
            JTextField maskField = subnetField.getTextField();
            String maskName = maskField.getName();

            SubnetMask maskval = null;
            if (isIpv6()) {
                try {
                    maskval = new SubnetMask(Integer.parseInt(maskValue), true);
                } catch (Exception ex) {
                    validator.addError(maskField,
                            "Incorrect " + maskName + ", " + maskValue
                            + ".\nShould be a decimal integer which lies between 1 and 127.\n");
                    return null;
                }
            } else {
                try {
                    maskval = new SubnetMask(maskValue);
                } catch (Exception ex) {
                    validator.addError(maskField,
                            "Incorrect " + maskName + ", " + maskValue
                            + ".\nShould be N.N.N.N where each decimal integer N lies between 0 and 255.\n");
                    return null;
                }
            }
            String message = FailoverData.validateMask(maskval);
            if (message != null) {
                validator.addError(maskField, message + "\n");
                return null;
            }
            return maskval;
        }

        /**
         * Returns true on every path; findings go to the validator. A name with spaces stops at
         * once. Otherwise addresses and mask are parsed into the fields the outer validate reads,
         * and a placeholder selection stops after the parse and mask checks.
         */
        protected boolean validate(ChangeValidator validator) {
            String threatMessage;
            String logicalName = logicalNameField.getText().trim();
            if (logicalName.length() > 0 && logicalName.indexOf(" ") != -1) {
                validator.addError(logicalNameField,
                        "The " + getName() + " interface logical name may not contain spaces. \n");
                return true;
            }
            String iName = (String) interfaceBox.getSelectedItem();
            if (noneSelectedText.equals(iName) || USE_NAMED.equals(iName)) {
                iName = "";
            }
            InterfaceBase activeInterface = deviceInfo
            .lookupItem(iName);
            // Outside multiple context a device interface already keyed by this logical name is
            // reported as a conflict.
            if (!multipleContext) {
                FirewallInterface active = AsdmMainWindow.getFirePowerDevice().
                getInterfaceByKey(logicalName);
                if (active != null) {
                    validator
                    .addError(logicalNameField, "Another interface is already using the " + logicalNameField.getName() + ", "
                            + logicalName + ".\n");
                }
            }
            primaryAddr = checkAddress(primaryIpField, validator);

            secondaryAddr = checkAddress(secondaryIpField, validator);

            maskValue = validateMask(validator);

            boolean setMain = logicalName.length() > 0;
            boolean setPrimary = primaryAddr != null;
            boolean setMask = maskValue != null;
            boolean setSecondary = secondaryAddr != null;

            PanelBase.checkAddressMask(validator, primaryIpField.getTextField(),
                    primaryAddr, maskValue);
            PanelBase.checkAddressMask(validator,
                    secondaryIpField.getTextField(), secondaryAddr, maskValue);

            // none selected for this interface
            if (activeInterface == null)
                return true;

            validateInterfaceRequired(validator, activeInterface, logicalName,
                    setPrimary, setSecondary, setMask);

            if (primaryAddr != null && maskValue != null && secondaryAddr != null) {
                String message = FailoverData.validatePrimarySecondary(
                        primaryAddr, maskValue, secondaryAddr);
                if (message != null) {
                    JTextField oddField = secondaryIpField.getTextField();
                    validator.addError(oddField, oddField.getName() + ": " + message);
                }
            }
            // Fires when some but not all of address, mask, secondary and name are given, for
            // example a primary address with no secondary. It is an error only for an enabled LAN
            // link in LAN mode; otherwise it is information.
            if ((setPrimary || setSecondary || setMain)
                    && (!setPrimary || !setMask || !setSecondary || !setMain)) {
                threatMessage = interfaceType + " failover requires an Primary IP address, "
                + "a Secondary IP address, their subnet mask (or prefix length), a physical interface, "
                + "and an interface name, but some of these are missing.\n";
                if (failoverEnabledBox.isSelected()
                        && "LAN".equals(interfaceType)
                        && (!hasSerialCableFailover() || lanFailoverBox
                                .isSelected())) {
                    // The highlighted field is the first missing item in the order name, primary,
                    // secondary, with the mask field as the remaining case.
                    JComponent missing = subnetField.getTextField();
                    if (!setMain) {
                        missing = logicalNameField;
                    } else if (!setPrimary) {
                        missing = primaryIpField;
                    } else if (!setSecondary) {
                        missing = secondaryIpField;
                    }
                    validator.addRequiredError(missing, threatMessage);
                } else {
                    validator.addInfo(threatMessage);
                }
            }
            // Only complete entries outside multiple context are checked for overlap with existing
            // interfaces, or with the management address when the device is not in normal state,
            // the latter for IPv4 only.
            if (primaryAddr != null && maskValue != null && secondaryAddr != null
                    && !multipleContext) {
                IpAddress netStart = null;
                IpAddress netStop = null;
                if (!primaryAddr.isIpv6()) {
                    netStart = primaryAddr.networkStart(maskValue);
                    netStop = primaryAddr.networkEnd(maskValue);
                }
                Firewall dev = AsdmMainWindow.getFirePowerDevice();
                if (dev.isNormalState()) {
                    // The loop stops at the first conflicting interface; ports without a hardware
                    // name are skipped and a missing name is treated as empty.
                    for (FirewallInterface fint : dev.copyPorts()) {
                        if (fint == null)
                            continue;
                        String hardwareName = fint.getHardwareName();
                        String name = fint.getNameIf();
                        if (name == null) {
                            name = "";
                        }
                        if (hardwareName == null) {
                            continue;
                        }
                        if (primaryAddr.isIpv6()) {
                            if (!primaryAddr.isLinkLocal() && validateIpv6Overlap(
                                    validator, fint, hardwareName, name)) {
                                return true;
                            }
                        } else if (checkOverlap(validator,
                                netStart, netStop, fint.getEffectiveAddress(),
                                fint.getIpMaskOrDefault(), hardwareName, name)) {
                            return true;
                        }
                    }
                } else if (!primaryAddr.isIpv6()) {
                    checkOverlap(validator,
                            netStart, netStop, dev.getIpAddress(), dev.getIpMask(),
                            "management", null);
                }
            }
            return true;
        }

        private boolean checkOverlap(ChangeValidator validator,
                IpAddress netStart,
                IpAddress netStop,
                IpAddress existingAddr, SubnetMask existingMask,
                String existingUse, String existingName) {
            if (existingAddr == null || existingMask == null) {
                return false;
            }
            IpAddress squattedMin = existingAddr.networkStart(existingMask);
            IpAddress squattedMax = existingAddr.networkEnd(existingMask);
            if (netStart.sameAs(squattedMin)
                    && netStop.sameAs(squattedMax)) {
                validator
                .addError(primaryIpField.getTextField(),
                        interfaceType + " failover interface may not have the same IP subnet range, "
                                + netStart + " to " + netStop + ", as the " + existingUse
                                + (existingName != null ?
                                        " interface" + (existingName.length() > 0 ?
                                                " named " + existingName : "") + " with" : "") +
                                        " IP address " + existingAddr + ".\n");
                return true;
            } else if (!squattedMax.lessThan(netStart) &&
                    !netStop.lessThan(squattedMin)) {
                validator
                .addError(primaryIpField.getTextField(),
                        interfaceType + " failover interface range, " + netStart + " to " + netStop
                        + ", may not overlap the IP subnet range, "
                        + squattedMin + " to " + squattedMax + ", of the " + existingUse
                        + (existingName != null ?
                                " interface" + (existingName.length() > 0 ?
                                        " named " + existingName : "") + " with" : "") +
                                " IP address " + existingAddr + " and subnet mask " + existingMask + ".\n");
                return true;
            } else {
                return false;
            }
        }

        /**
         * For each address of the existing interface, exact matches with its address and then its
         * standby address are checked before subnet overlap; the first hit is reported and ends
         * the check.
         */
        private boolean validateIpv6Overlap(ChangeValidator validator,
                FirewallInterface fint, String existingUse, String existingName) {
            for (Ipv6InterfaceAddress eixg : fint.ipv6Config.getAddresses()) {
                IpAddress addr = eixg.getAddress();
                if (primaryAddr.sameAs(addr)) {
                    validator
                    .addError(primaryIpField.getTextField(),
                            interfaceType + " failover interface may not have the same Primary IP address as the " + existingUse
                            + (existingName != null ?
                                    " interface" + (existingName.length() > 0 ?
                                            " named " + existingName : "") + " with" : "") +
                                            " Primary IP address " + addr + ".\n");
                    return true;
                } else if (secondaryAddr.sameAs(addr)) {
                    validator
                    .addError(secondaryIpField.getTextField(),
                            interfaceType + " failover interface may not have the same Secondary IP address as the " + existingUse
                            + (existingName != null ?
                                    " interface" + (existingName.length() > 0 ?
                                            " named " + existingName : "") + " with" : "") +
                                            " Primary IP address " + addr + ".\n");
                    return true;
                } else if (eixg.getStandbyAddress() != null) {
                    IpAddress graded = eixg.getStandbyAddress();
                    if (primaryAddr.sameAs(graded)) {
                        validator
                        .addError(primaryIpField.getTextField(),
                                interfaceType + " failover interface may not have the same Primary IP address as the " + existingUse
                                + (existingName != null ?
                                        " interface" + (existingName.length() > 0 ?
                                                " named " + existingName : "") + " with" : "") +
                                                " Secondary IP address " + graded + ".\n");
                        return true;
                    } else if (secondaryAddr.sameAs(graded)) {
                        validator
                        .addError(secondaryIpField.getTextField(),
                                interfaceType + " failover interface may not have the same Secondary IP address as the " + existingUse
                                + (existingName != null ?
                                        " interface" + (existingName.length() > 0 ?
                                                " named " + existingName : "") + " with" : "") +
                                                " Secondary IP address " + graded + ".\n");
                        return true;
                    }
                }
                // The overlap test uses the shorter of the two prefixes, so a failover /64 against
                // an interface /48 compares the first 48 bits.
                int squattedLength = eixg.getPrefixLength();
                int minLength = Math.min(maskValue.getPrefixLength(), squattedLength);
                if (IpAddress.overlaps(
                        primaryAddr, minLength, addr, minLength)) {
                    validator
                    .addError(primaryIpField.getTextField(),
                            interfaceType + " failover interface Primary IP address may not overlap the subnet ("
                            + addr.subnetString(squattedLength) + ") of the " + existingUse
                            + (existingName != null ?
                                    " interface" + (existingName.length() > 0 ?
                                            " named " + existingName : "") + " with" : "") +
                                            " Primary IP address " + addr + "/" + squattedLength + ".\n");
                    return true;
                }
            }
            return false;
        }

        /**
         * Placeholder and Use Named entries give null; otherwise the node entry with the selected
         * label.
         */
        public InterfaceBase getInterface() {
            String activeName = (String) interfaceBox.getSelectedItem();
            if (noneSelectedText.equals(activeName) ||
                    USE_NAMED.equals(activeName)) {
                return null;
            }
            InterfaceBase intf = deviceInfo.lookupItem(activeName);
            return intf;
        }

        /**
         * Reads the fields without a validator, so unparsable entries are saved as null;
         * subclasses copy these into the config.
         */
        public void saveState() {
            savedPrimary = readPrimary();
            savedMask = readMask();
            savedSecondary = readSecondary();

        }
    } // end InterfacePanel

    /**
     * LAN link editor whose last row holds the preferred-role radios; its combo never offers Use
     * Named because it reloads with no named interfaces.
     */
    class LanInterfacePanel extends InterfacePanel {

        JLabel rolePreferenceLabel = new JLabel("Preferred Role:");
        ButtonGroup roleGroup = new ButtonGroup();
        JRadioButton primaryRadio = new JRadioButton("Primary");
        JRadioButton secondaryRadio = new JRadioButton("Secondary");
        /**
         * Unlabeled and never placed in the layout; selecting it is how a cleared role is
         * represented within the button group.
         */
        JRadioButton noPreferenceRadio = new JRadioButton("");

        LanInterfacePanel() {
            super(LAN_LABEL);
            super.buildRow();
            buildRow();
        }

        @Override
        protected void buildRow() {
            // Replaces the base placeholders with the role label and a panel holding the Primary
            // and Secondary radios, reusing their cell constraints.
            roleGroup.add(primaryRadio);
            roleGroup.add(secondaryRadio);
            roleGroup.add(noPreferenceRadio);

            FormBuilder roleBuilder = new FormBuilder("pref, lgap, pref, filler", false);
            roleBuilder.append(primaryRadio, secondaryRadio);
            FormLayout layout = layoutBuilder.getLayout();
            CellConstraints cc = layout.getConstraints(rowLabel);
            remove(rowLabel);
            add(rolePreferenceLabel, cc);
            cc = layout.getConstraints(rowField);
            remove(rowField);
            add(roleBuilder.getPanel(), cc);
        }

        /**
         * With no LAN interface configured the fields are seeded from the State values, and the
         * State interface's own name is blanked. The no-preference radio is selected first so it
         * remains selected when the config prefers neither role.
         */
        public void loadFromConfig() {
            currentInterface = currentConfig.getLanInterface();
            if (currentInterface != null) {
                savedPrimary = currentConfig.getLanPrimaryIp();
                savedSecondary = currentConfig.getLanSecondaryIp();
                savedMask = currentConfig.getLanMask();
                savedNamedInterface = currentConfig.getLanInterfaceName();
            } else {
                savedPrimary = currentConfig.getStatePrimaryIp();
                savedSecondary = currentConfig.getStateSecondaryIp();
                savedMask = currentConfig.getStateMask();
                savedNamedInterface = currentConfig.getStateInterfaceName();
                InterfaceBase lana = currentConfig.getStateInterface();
                if (lana instanceof FirewallInterface && savedNamedInterface != null && savedNamedInterface.equals(((
                        FirewallInterface) lana).getNameIf())) {
                    savedNamedInterface = "";
                }
            }
            super.reloadInterfaces(null, null);
            noPreferenceRadio.setSelected(true);
            primaryRadio.setSelected(currentConfig.isPreferPrimary());
            secondaryRadio.setSelected(currentConfig.isPreferSecondary());
        }

        private void refreshInterface() {
            String selected = (String) interfaceBox.getSelectedItem();
            // Fields are editable unless the placeholder is selected.
            setEnabledState(!noneSelectedText.equals(selected));
        }

        @Override
        void registerListeners() {
            super.registerListeners();

            primaryRadio.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    setModified(primaryRadio.isSelected() != currentConfig
                            .isPreferPrimary());
                }
            });
            secondaryRadio.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    setModified(secondaryRadio.isSelected() != currentConfig
                            .isPreferSecondary());
                }
            });
        }

        /**
         * With LAN in use and failover enabled, the placeholder selection is an error that skips
         * the base checks; otherwise the base checks run and a preferred role is required under
         * the same conditions.
         */
        @Override
        public boolean validate(ChangeValidator collector) {
            String activeName = (String) interfaceBox.getSelectedItem();
            if ((lanFailoverBox.isSelected() || !Firewall.isPixCached())
                    && failoverEnabledBox.isSelected() && noneSelectedText.equals(activeName)) {
                collector
                .addSelectionError(interfaceBox,
                        "A LAN interface must be selected if LAN failover is enabled.\n");
            } else {
                super.validate(collector);
                if ((lanFailoverBox.isSelected() || !Firewall.isPixCached())
                        && failoverEnabledBox.isSelected() && !primaryRadio
                        .isSelected() && !secondaryRadio.isSelected()) {
                    collector
                    .addRequiredError(primaryRadio,
                            "Either a primary or secondary preferred role must be selected if LAN failover is enabled.\n");
                }
            }
            return true;
        }

        /**
         * The combo's interface and the logical name text are stored with the addresses read by
         * the base saveState.
         */
        @Override
        public void saveState() {
            super.saveState();
            currentConfig.setLanInterface(getInterface());
            currentConfig.setLanInterfaceName(logicalNameField.getText());
            currentConfig.setLanPrimaryIp(savedPrimary);
            currentConfig.setLanMask(savedMask);
            currentConfig.setLanSecondaryIp(savedSecondary);
            currentConfig.setPreferPrimary(primaryRadio.isSelected());
            currentConfig.setPreferSecondary(secondaryRadio.isSelected());
        }
    }

    /**
     * State link editor whose last row holds the HTTP replication checkbox; it may offer Use Named
     * to pick an existing data interface.
     */
    class StateInterfacePanel extends InterfacePanel {
        JCheckBox httpReplicationBox = new JCheckBox("Enable HTTP replication");

        StateInterfacePanel() {
            super(STATE_LABEL);
            super.buildRow();
            buildRow();
        }

        @Override
        protected void buildRow() {
            CellConstraints cc = layoutBuilder.getLayout().getConstraints(rowField);
            remove(rowField);
            add(httpReplicationBox, cc);
        }

        public void refreshState2() {
            // State values are used only when the State interface is set, differs from the LAN
            // interface and is not named by its own nameif; otherwise the LAN values and name fill
            // the fields. The original name is kept for matching a named interface.
            currentInterface = currentConfig.getStateInterface();
            savedNamedInterface = currentConfig.getStateInterfaceName();
            String logicalName = savedNamedInterface;
            // a state interface shared with the LAN link takes the LAN addresses
            if (currentInterface != null
                    && !currentInterface.equals(currentConfig.getLanInterface())
                    && (savedNamedInterface == null || !(currentInterface instanceof FirewallInterface)
                            || !savedNamedInterface
                                    .equals(((FirewallInterface) currentInterface).getNameIf()))) {
                savedPrimary = currentConfig.getStatePrimaryIp();
                savedSecondary = currentConfig.getStateSecondaryIp();
                savedMask = currentConfig.getStateMask();
            } else {
                savedPrimary = currentConfig.getLanPrimaryIp();
                savedSecondary = currentConfig.getLanSecondaryIp();
                savedMask = currentConfig.getLanMask();
                savedNamedInterface = currentConfig.getLanInterfaceName();
            }
            FirewallInterface[] namedInterfaces = null;
            // Named interfaces are offered only outside multiple context and when this feature
            // check passes; an empty array becomes null so no Use Named entry is added.
            Firewall dev = multipleContext ? null : currentConfig
            .getFirewall();
            if (dev != null && dev.isFeatureEnabled(60)) {
                namedInterfaces = dev.getNamedInterfaces();
                if (namedInterfaces.length == 0) {
                    namedInterfaces = null;
                }
            }
            super.reloadInterfaces(namedInterfaces, logicalName);
            httpReplicationBox.setSelected(currentConfig.isHttpReplicate());
        }

        private void refreshState() {
            String selected = (String) interfaceBox.getSelectedItem();

            // Fields are disabled when the State link shares the LAN interface, shows the
            // placeholder or uses a named interface.
            setEnabledState(!sameInterfaceSelected()
                    && !noneSelectedText.equals(selected)
                    && !USE_NAMED
                    .equals(selected));
            httpReplicationBox.setEnabled(AsdmMainWindow.getFirePowerDevice().isModePrimary()
                    || currentConfig.getGroupCount() < 1);
        }

        @Override
        void registerListeners() {
            super.registerListeners();

            httpReplicationBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    setModified(httpReplicationBox.isSelected() != currentConfig.isHttpReplicate());
                }
            });
        }

        @Override
        protected void validateInterfaceRequired(ChangeValidator collector,
                InterfaceBase intf, String intfLogicalName, boolean hasPrimaryIp,
                boolean hasSecondaryIp, boolean hasSubMask) {
            // Sharing the LAN interface means the LAN entries apply, so the required-field checks
            // are skipped.
            if (sameInterfaceSelected()) {
                return;
            }
            super.validateInterfaceRequired(collector, intf, intfLogicalName,
                    hasPrimaryIp, hasSecondaryIp, hasSubMask);
        }

        @Override
        public boolean validate(ChangeValidator collector) {
            // Picking a named data interface different from the original State interface name only
            // adds a caution and skips the base checks; otherwise the base checks run. An HTTP
            // replication change with failover groups present adds information.
            if (USE_NAMED.equals((String) interfaceBox.getSelectedItem())
                    && (originalConfig == null ||
                            !namedInterfaceBox.getSelectedItem().equals(
                                    originalConfig.getStateInterfaceName()))) {
                collector
                .addCaution(interfaceBox,
                        "Using the regular data interface named "
                        + namedInterfaceBox.getSelectedItem()
                        + " as a state failover interface is not a recommended configuration due to security and performance concerns.  If no other configuration references this regular data interface, the "
                        + AsdmDeviceUtils.getDeviceLabel()
                        + " may convert the data interface to a strictly failover state interface and any failover MAC address of "
                        + namedInterfaceBox.getSelectedItem()
                        + " may be removed.\n");
            } else
                super.validate(collector);
            if (currentConfig.getGroupCount() != 0 && originalConfig.isHttpReplicate() != httpReplicationBox.isSelected()) {
                collector
                .addInfo("The global changes to HTTP replication have no effect on Primary/Primary failover, but configuration changes will be submitted to the device anyway.\n");
            }
            return true;
        }

        /**
         * For Use Named the interface is looked up by the selected name; if nothing is selected,
         * the stored State interface and name are left unchanged while the addresses are still
         * written.
         */
        @Override
        public void saveState() {
            super.saveState();
            FirewallInterface intf;
            if (!USE_NAMED.equals((String) interfaceBox.getSelectedItem())) {
                currentConfig.setStateInterface(getInterface());
                currentConfig.setStateInterfaceName(logicalNameField.getText());
            } else {
                String namedIntf;
                if ((namedIntf = (String) namedInterfaceBox.getSelectedItem()) != null) {
                    intf = currentConfig.getFirewall()
                            .getInterfaceByKey(namedIntf);
                    currentConfig.setStateInterface(intf);
                    currentConfig.setStateInterfaceName(namedIntf);
                }
            }
            currentConfig.setStatePrimaryIp(savedPrimary);
            currentConfig.setStateMask(savedMask);
            currentConfig.setStateSecondaryIp(savedSecondary);
            currentConfig.setHttpReplicate(httpReplicationBox.isSelected());
        }
    }
}
