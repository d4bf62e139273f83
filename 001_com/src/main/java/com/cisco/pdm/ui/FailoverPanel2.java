/*
 * A Swing panel that edits a device's failover settings: the enable switch, the shared and IPsec
 * keys, the LAN link with its preferred role, the state link with HTTP replication, and the
 * replication rate. The expected call order is the constructor, which builds the layout and wires
 * the listeners, then loadSettings to copy a FailoverData record into the widgets, then
 * validateInput to fill an InputValidator, then applySettings to write the widgets back into the
 * same record. Two inner panels, one per link, share a base class and read and write the outer
 * failoverSettings and activeSettings directly. Most listeners only call setActionEnabled, and
 * loadSettings ends by disabling the button.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.widgets.NetmaskPrefixLabel;
import com.cisco.ui.widgets.SwitchableTextPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Configuration panel for failover settings.
 */
public class FailoverPanel2 extends AbstractValidatedPanel {
  // Check boxes for enabling and configuring failover
  private JPanel standbyPanel = new JPanel();
  /**
   * Placed with iconLabel in a nested form that spans the top row of the role area, above the
   * enable check box.
   */
  public MultilineLabel clusterWarningLabel = new MultilineLabel(
      "Failover cannot be enabled, because this ASA is participating in " + "an ASA cluster.");
  JLabel iconLabel = new JLabel();
  /**
   * Its state, compared with failoverSettings, drives the action button. Validation also depends
   * on it: the LAN role and interface errors, the empty-key checks and the incomplete-LAN error
   * all apply only while it is checked.
   */
  public JCheckBox failoverCheckBox = new JCheckBox("Enable failover");
  /**
   * loadSettings hides this box unless the feature flag read in the constructor is set, but
   * applySettings still saves its value in every case.
   */
  public JCheckBox standbyConfigLockCheckBox = new JCheckBox("Disable configuration changes on the standby unit");
  /**
   * Unchecking it selects the LAN panel's hidden radio, which clears the preferred role.
   * applySettings writes it back only when isFailoverSupported is true. It is added to the layout
   * only on that same branch.
   */
  private JCheckBox lanFailoverCheckBox = new JCheckBox("Enable LAN rather than serial cable failover");
  /**
   * Added to the layout only when replicationEnabled is set. The text is parsed with
   * Integer.parseInt in applySettings, so it must have passed validateReplicationRate first.
   */
  TypedTextField replicationRateField = new TypedTextField();
  LanInterfacePanel lanInterface;
  StateInterfacePanel stateInterface;
  JPanel stateContainer;
  /**
   * When checked, the shared key must be exactly HEX_KEY_LENGTH hex digits. Toggling it swaps the
   * key text with lastSharedKey, so each mode keeps its own value.
   */
  public JCheckBox hexKeyCheckBox = new JCheckBox("Use 32 hexadecimal character key");

  private MaskedPasswordField sharedKeyField = new MaskedPasswordField();
  private MaskedPasswordField ipsecKeyField = new MaskedPasswordField();
  /**
   * Key text and reveal mode from before the last hex toggle. Each toggle swaps these with the
   * field, so two toggles in a row restore the original key. loadSettings resets both to empty and
   * zero.
   */
  private String lastSharedKey = "";
  private int lastSharedKeyLength = 0;

  /**
   * Set only by loadSettings. validateInput, validateSharedKey, the inner panels' lookups and
   * applySettings all dereference it, so they must not run before a load.
   */
  private DeviceConfig deviceContext;
  /**
   * The editable record. The check box listeners compare against it, and applySettings and the
   * inner saveInterface methods write into it.
   */
  private FailoverData failoverSettings;
  /**
   * What the device currently runs. It is only read, to choose warnings such as "Failover is being
   * disabled" or the temporary-disable notices.
   */
  private FailoverData activeSettings;
  /**
   * In context mode the state panel gets no named data interfaces, the duplicate-name check is
   * skipped, and the overlap checks against other interfaces are skipped.
   */
  private boolean contextMode;
  private boolean replicationEnabled;
  /**
   * Evaluated once in the constructor from a feature flag. It only controls whether the standby
   * lock box is visible.
   */
  private boolean lanOptionSupported;

  /**
   * Shared by both inner panels. createListeners attaches it to replicationRateField only while it
   * is null, so only the first panel to wire listeners (the LAN panel) adds it, and the field gets
   * a single listener.
   */
  DocumentListener stateReplicationListener = null;

  /**
   * Checked means the rate is stored as 0 and the field is read only. Its text is kept but ignored
   * on save.
   */
  public JCheckBox useDefaultCheckBox = new JCheckBox("Use Default");

  public static final String LAN_NAME = "LAN";
  public static final String STATE_NAME = "State";
  /**
   * The first combo entry of each inner panel. loadInterfaces picks NONE_UNALLOCATED in context
   * mode or NONE_UNNAMED otherwise when there is nothing to offer; otherwise it uses
   * NONE_SELECTED. Callers compare against the panel's noneSelectedText rather than these
   * constants.
   */
  public static final String NONE_SELECTED = "--None Selected--";
  public static final String NONE_UNNAMED = "--None Unnamed--";
  public static final String NONE_UNALLOCATED = "--None Unallocated--";
  // Combo entry that selects a named data interface from a second list.
  public static final String USE_NAMED = "--Use Named--";

  /**
   * Length limit passed to validateLength for a shared key that is not in hex mode.
   */
  public static final int MAX_NAME_LENGTH = 63;
  public static final int HEX_KEY_LENGTH = 32;
  /**
   * Accepts both letter cases. The same string is quoted back in the hex error messages.
   */
  public static final String HEX_DIGITS = "0123456789abcdefABCDEF";

  // Interfaces offered for selection.
  private PeerSet availableInterfaces;
  /**
   * Panels added through registerPanel. notifyPanels gives each of them the current LAN and state
   * interface names.
   */
  Vector<AbstractValidatedPanel> interfaceList = new Vector<>(2);

  /**
   * Set once in buildLayout. When true, the IPsec key row exists and validateSharedKey checks only
   * that the two keys are not both set.
   */
  boolean ipsecSupported = false;

  /**
   * The button must be set before buildLayout, because the inner panels' createListeners bind
   * their logical name fields to getButton(). Any exception while building is printed and
   * swallowed, which can leave the panel partly laid out.
   */
  public FailoverPanel2(JButton button, boolean contextMode, ManagerApplet context, boolean replicationEnabled) {
    super(context);
    this.contextMode = contextMode;
    this.replicationEnabled = replicationEnabled;
    // A feature flag read from the singleton firewall. Its only use is the visibility of the
    // standby lock box in loadSettings.
    lanOptionSupported = Firewall.getInstance().isFeatureEnabled(276);
    setButton(button);

    try {
      lanInterface = new LanInterfacePanel();
      stateInterface = new StateInterfacePanel();

      buildLayout();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds nested forms from the inside out (keys, LAN check box, role area, standby section,
   * root) and adds the listeners only at the end, so laying out the widgets fires no change
   * events.
   */
  private void buildLayout() throws Exception {
    // Both key fields are sized to the hex key length, so a full hex key is visible in either
    // field.
    sharedKeyField.setColumns(HEX_KEY_LENGTH);
    sharedKeyField.setName("failover shared key");
    ipsecKeyField.setColumns(HEX_KEY_LENGTH);
    ipsecKeyField.setName("failover ipsec preshared key");

    final ExtendedFormBuilder keyForm = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", false);
    // The shared key and the hex check box share one labelled row.
    keyForm.appendLabelledLinePair("Shared Key:", sharedKeyField, hexKeyCheckBox);

    // Read once here. loadSettings, validateSharedKey and applySettings all branch on this stored
    // result instead of asking the config again.
    ipsecSupported = MainFrameController.getFirewallConfig().supportsFeature(241);
    if (ipsecSupported) {
      keyForm.appendLabelledLine("IPsec Preshared Key:", ipsecKeyField);
      keyForm.appendLabel(
          "Note: The shared key and the IPsec preshared key can not be configured " + "concurrently.", 5);
    }

    final ExtendedFormBuilder checkboxForm = new ExtendedFormBuilder("indent, pref, filler", false);
    checkboxForm.indent();
    checkboxForm.append(lanFailoverCheckBox);

    // Role area with four columns. The warning form spans all of them, and later rows pair a left
    // cell with the key form.
    final ExtendedFormBuilder roleForm = new ExtendedFormBuilder("pref, urgap, pref, filler", false);
    // Warning shown when the unit takes part in a cluster.
    final ExtendedFormBuilder warningForm = new ExtendedFormBuilder("pref, lgap, pref:grow");
    iconLabel.setIcon(ImageResources.informationalIcon);
    warningForm.append(iconLabel, clusterWarningLabel);
    warningForm.setCurrentRowSpec(new RowSpec("top:pref"));

    // The warning form is added at span 4 so the long label can wrap across the whole role area.
    roleForm.append(warningForm.getPanel(), 4);

    // The enable row differs by device family. Outside the family tested here, the LAN check box
    // appears next to the keys only when isFailoverSupported is true, and an empty label takes its
    // place otherwise. Inside that family the enable box spans the row and the LAN box is never
    // shown.
    if (!MainFrameController.getFirewallConfig().isFwsmFamily()) {
      roleForm.appendLine(failoverCheckBox);

      if (FailoverPanel2.isFailoverSupported()) {
        roleForm.appendLinePair(checkboxForm.getPanel(), keyForm.getPanel());
      } else {
        roleForm.appendLinePair(new JLabel(), keyForm.getPanel());
      }
    } else {
      roleForm.appendLineWithSpan(failoverCheckBox, 4);
      roleForm.appendLinePair(new JLabel(), keyForm.getPanel());
    }

    // The empty label keeps the lock box aligned under the key column.
    roleForm.appendLinePair(new JLabel(), standbyConfigLockCheckBox);

    final ExtendedFormBuilder lanRowForm = new ExtendedFormBuilder("pref, filler", true);
    lanRowForm.appendLineWithSpan(lanInterface, 2);

    final ExtendedFormBuilder stateRowForm = new ExtendedFormBuilder("pref, filler", true);
    stateRowForm.appendLineWithSpan(stateInterface, 2);

    // The standby section lays into the panel field standbyPanel rather than a new one.
    final ExtendedFormBuilder standbyForm = new ExtendedFormBuilder("pref, filler", standbyPanel, true);
    standbyForm.setDefaultDialogBorder();
    standbyForm.unindent();
    standbyForm.appendLabel("Specify a standby " + AsdmDeviceUtils.getDeviceName() + " to take over network " + "connections "
        + "in the event that the active unit fails.", 4);
    standbyForm.appendParagraphGap();
    standbyForm.appendLineWithSpan(roleForm.getPanel(), 3);
    // The separator text is the LAN panel's component name, which its constructor sets to "LAN
    // Failover".
    standbyForm.appendSeparator(lanInterface.getName());
    standbyForm.appendLineWithSpan(lanRowForm.getPanel(), 4);
    // The state section is shown only when this feature flag is set. stateInterface is still
    // loaded, validated and saved either way.
    if (MainFrameController.getFirewallConfig().isFeatureEnabled(75)) {
      standbyForm.appendSeparator(stateInterface.getName());
      standbyForm.appendLineWithSpan(stateRowForm.getPanel(), 4);
    }

    final ExtendedFormBuilder rootForm = new ExtendedFormBuilder("pref, filler", this);
    rootForm.appendLineWithSpan(standbyForm.getPanel(), 2);

    // The replication section exists only when the constructor was told replication is enabled.
    // Otherwise the rate field and the Use Default box are never shown.
    if (replicationEnabled) {
      final ExtendedFormBuilder rateForm = new ExtendedFormBuilder("pref, lgap, pref:grow, filler", true);
      rateForm.appendLabelledLine("Replication Rate (connections per second):", replicationRateField);
      // The bounds are shown only when a positive minimum is known. This matches
      // validateReplicationRate, which enforces the range only in that case. The default line
      // shows maxReplicateRateCopy.
      if (FailoverData.minReplicateRate > 0) {
        rateForm.appendLabel("   Minimum value is " + FailoverData.minReplicateRate, 4);
        rateForm.appendLabel("   Maximum value is " + FailoverData.maxReplicateRate, 4);
        rateForm.appendLabel("   Default value is " + FailoverData.maxReplicateRateCopy, 4);
      }
      rateForm.appendLineWithSpan(useDefaultCheckBox, 4);

      replicationRateField.setColumns(6);
      // Caps the field's width so the grow column does not stretch it across the form.
      replicationRateField.setMaximumSize(new Dimension(100, 26));

      rootForm.appendSeparator("Replication");
      rootForm.appendLineWithSpan(rateForm.getPanel(), 2);
    }

    // Listeners are added last so the widget setup above fires none of them.
    addListeners();

  }

  /**
   * Present a new set of values.
   *
   * @param config the device configuration holding the failover settings
   * @param active the failover settings currently on the device
   */
  public void loadSettings(DeviceConfig config, FailoverData active) {
    // Copies one record into every widget. The order matters: availableInterfaces must exist
    // before the inner panels load, and the button is disabled last because the setters along the
    // way fire listeners that enable it.
    deviceContext = config;
    // The editable record comes from getRouteConfig on the config. applySettings writes back into
    // this same object.
    failoverSettings = deviceContext.getRouteConfig();
    activeSettings = active;
    standbyConfigLockCheckBox.setVisible(lanOptionSupported);

    // Rebuilt on every load, because loadInterfaces filters this set into the combo entries.
    availableInterfaces = new PeerSet(getOwner(), contextMode);
    // Make the physical management interface available.
    if (Firewall.getInstance().isFeatureEnabled(311)) {
      for (FirewallInterface md : Firewall.getInstance().getInterfaces()) {
        // Under that feature flag, each interface whose display name contains "Management" is
        // offered in addition to the owner's set.
        if (md.getDisplayName().contains("Management")) {
          availableInterfaces.add(md);
        }
      }
    }

    // Each inner panel takes its interface, addresses, mask and logical name from failoverSettings
    // and rebuilds its combo.
    lanInterface.loadFromSettings();
    stateInterface.loadFromSettings();

    boolean enabled = failoverSettings.isFailoverEnabled();
    // These setters fire the item listeners, which may enable the button. The setEnabled(false) at
    // the end of the method undoes that.
    failoverCheckBox.setSelected(enabled);

    lanFailoverCheckBox.setSelected(failoverSettings.isLanPreferredSecondary());

    boolean standbyLock = failoverSettings.isStandbyConfigLock();
    standbyConfigLockCheckBox.setSelected(standbyLock);

    hexKeyCheckBox.setSelected(failoverSettings.isHexKey());
    // Setting the text fires the key document listener, which always enables the action. Only the
    // final disable clears it.
    sharedKeyField.setText(failoverSettings.getSecretKey());

    if (ipsecSupported) {
      ipsecKeyField.setText(failoverSettings.getIpSecKey());
      ipsecKeyField.setRevealMode(failoverSettings.getIpsecKeyLevel());
      // The shared key and hex box stay editable when the IPsec key is empty, or when the shared
      // key already has text so a conflicting pair can still be cleared. For example, with only an
      // IPsec key loaded, both controls are disabled; with both keys loaded, they stay enabled.
      sharedKeyField.setEnabled(ipsecKeyField.isEmpty() || !sharedKeyField.isEmpty());
      hexKeyCheckBox.setEnabled(ipsecKeyField.isEmpty() || !sharedKeyField.isEmpty());
    }
    // The shared key's reveal mode is restored from getReplicateRate2, and applySettings stores it
    // back with setReplicateRate2.
    sharedKeyField.setRevealMode(failoverSettings.getReplicateRate2());

    if (replicationEnabled) {
      // A rate of zero or less means the default: Use Default is checked and the field is read
      // only. A positive value such as 5000 is shown as "5000" with Use Default cleared.
      if (failoverSettings.getReplicateRate() <= 0) {
        useDefaultCheckBox.setSelected(true);
        replicationRateField.setEditable(false);
      } else {
        useDefaultCheckBox.setSelected(false);
        replicationRateField.setText("" + failoverSettings.getReplicateRate());
        replicationRateField.setEditable(true);
      }
    }

    // HTTP replication stays fixed when failover groups are defined.
    if (!MainFrameController.getFirewallConfig().isModePrimary()
        && failoverSettings.getFailoverGroupCount() >= 1) {
      // This applies the same condition that StateInterfacePanel.updateEnablement applies when
      // refreshInterfaceSelectors runs below.
      stateInterface.replicationCheckBox.setEnabled(false);
    }

    // Discards any key held from an earlier hex toggle, so the first toggle after a load swaps
    // with an empty key.
    lastSharedKey = "";
    lastSharedKeyLength = 0;

    // Registered panels and field enablement are synced with the loaded combo selections before
    // the button is cleared.
    notifyPanels();
    refreshInterfaceSelectors();
    getButton().setEnabled(false);
  }

  /**
   * Put listeners on all of the buttons.
   */
  private void addListeners() {
    // Each check box listener passes true when the box now differs from the loaded record and
    // false when it matches it again.
    failoverCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        setActionEnabled(failoverCheckBox.isSelected() != failoverSettings.isFailoverEnabled());
      }
    });

    standbyConfigLockCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        setActionEnabled(standbyConfigLockCheckBox.isSelected() != failoverSettings.isStandbyConfigLock());
      }
    });

    lanFailoverCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        boolean selected = lanFailoverCheckBox.isSelected();
        setActionEnabled(selected != failoverSettings.isLanPreferredSecondary());

        if (!selected) {
          // Selecting the hidden radio is the only way to clear a ButtonGroup's visible choice, so
          // the preferred role ends up unset.
          lanInterface.unnamedRadio.setSelected(true);
        }
      }
    });

    useDefaultCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        boolean useDefault = useDefaultCheckBox.isSelected();
        // Use Default only toggles editability; applySettings is what turns a checked box into a
        // stored rate of 0.
        replicationRateField.setEditable(!useDefault);
        // For example, with a loaded rate of 0 (the default), unchecking the box passes true
        // because the user now wants an explicit rate.
        setActionEnabled(useDefault != (failoverSettings.getReplicateRate() <= 0));
      }
    });

    // The inner panels wire their own fields here. Both rely on getButton() already being set by
    // the constructor.
    lanInterface.createListeners();
    stateInterface.createListeners();

    // Update the password based on the checked state of the hex checkbox.
    // Save the old value to restore if the check is unset.
    hexKeyCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent arg0) {
        // Swaps the field with the saved value. For example, with "abc" in the field and nothing
        // saved, checking hex shows an empty field and saves "abc". Unchecking again shows "abc"
        // and saves whatever the hex field held. The reveal mode is swapped along with the text.
        setActionEnabled(hexKeyCheckBox.isSelected() != failoverSettings.isHexKey());
        // The current text and mode are captured before the field is overwritten; otherwise the
        // value being switched away from would be lost.
        final char[] password = sharedKeyField.getPassword();
        final String s0 = new String(password);
        final int m = sharedKeyField.getRevealMode();
        sharedKeyField.setText(lastSharedKey);
        sharedKeyField.setRevealMode(lastSharedKeyLength);
        lastSharedKey = s0;
        lastSharedKeyLength = m;
      }
    });

    // Save state when changing the key.
    sharedKeyField.getDocument().addDocumentListener(new DocumentListener() {
      // Any edit of either key enables the action. Unlike the check boxes, there is no comparison
      // with the loaded value.
      @Override
      public void changedUpdate(DocumentEvent arg0) {
        setActionEnabled(true);
      }

      @Override
      public void insertUpdate(DocumentEvent arg0) {
        setActionEnabled(true);
      }

      @Override
      public void removeUpdate(DocumentEvent arg0) {
        setActionEnabled(true);
      }

    });

    // Same rule as the shared key: any change to the IPsec key enables the action.
    ipsecKeyField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent arg0) {
        setActionEnabled(true);
      }

      @Override
      public void insertUpdate(DocumentEvent arg0) {
        setActionEnabled(true);
      }

      @Override
      public void removeUpdate(DocumentEvent arg0) {
        setActionEnabled(true);
      }

    });

  }

  /**
   * Update the enablement of the interface panels after a selection change.
   */
  private void refreshInterfaceSelectors() {
    // The LAN panel goes first. The state panel's enablement depends on isSameInterface, which
    // reads both combos.
    lanInterface.updateEnablement();
    stateInterface.updateEnablement();
  }

  /**
   * Check to see if this failover feature is supported.
   */
  private static boolean isFailoverSupported() {
    // True only for the device family tested here. Validation and saving use it to decide whether
    // LAN failover is optional (serial cable being the alternative) or required.
    return MainFrameController.getFirewallConfig().isPixFamily();
  }

  /**
   * Allow interface selection to affect sharing with the main panel.
   */
  public void registerPanel(AbstractValidatedPanel panel) {
    // There is no duplicate check, so a panel registered twice is notified twice.
    interfaceList.add(panel);
  }

  /**
   * Protocol panels need to know when the interface selections are updated.
   */
  private void notifyPanels() {
    // Both names are recomputed for each registered panel; the values are the same on every pass.
    for (AbstractValidatedPanel notify : interfaceList) {
      String lanIf = (String) lanInterface.interfaceCombo.getSelectedItem();
      // The marker entry is reported as an empty string. Otherwise everything from the first '.'
      // on is dropped, as long as the dot is not the first character. For example, "eth0.20"
      // becomes "eth0", and ".x" stays unchanged.
      if (lanInterface.noneSelectedText.equals(lanIf)) {
        lanIf = "";
      } else {
        int ndx = lanIf.indexOf('.');
        if (ndx > 0) {
          lanIf = lanIf.substring(0, ndx);
        }
      }
      // Same reduction for the state combo. An entry such as USE_NAMED has no dot and is passed on
      // as it is.
      String stateIf = (String) stateInterface.interfaceCombo.getSelectedItem();
      if (stateInterface.noneSelectedText.equals(stateIf)) {
        stateIf = "";
      } else {
        int ndx = stateIf.indexOf('.');
        if (ndx > 0) {
          stateIf = stateIf.substring(0, ndx);
        }
      }
      notify.reportWarning(lanIf, stateIf);
    }
  }

  /**
   * Disabling and reenabling failover groups causes failover to be temporarily disabled and
   * reenabled if failover is currently enabled. A warning may be needed for this.
   *
   * @param failover validator receiving the warning
   * @param oldCount previous number of failover groups
   * @param newCount new number of failover groups
   */
  public void warnFailoverGroupChange(InputValidator failover, int oldCount, int newCount) {
    // Warns only when failover is both checked here and running on the device. For example,
    // oldCount 2 and newCount 3 give delta 1, so the message says "a failover group is created".
    // oldCount 3 and newCount 1 give delta -2, so it says "failover groups are deleted". A delta
    // of 0 also yields the "deleted" wording.
    if (failoverCheckBox.isSelected() && activeSettings.isFailoverEnabled()) {
      int delta = newCount - oldCount;
      failover.addWarning("Failover will be disabled temporarily while "
          + ((delta == 1) || (delta == -1) ? "a failover group is" : "failover groups are")
          + ((delta > 0) ? " created.\n" : " deleted.\n"));
    }
  }

  /**
   * Every path returns true; problems go into ip as errors or warnings. With IPsec support, only
   * the rule that the two keys are exclusive is checked. Without it, the master-passphrase checks,
   * the reveal-mode checks and the hex or length checks run in that order.
   */
  private boolean validateSharedKey(InputValidator ip) {
    if (ipsecSupported) {
      if (!sharedKeyField.isEmpty() && !ipsecKeyField.isEmpty()) {
        ip.addErrorField(sharedKeyField,
            "The shared key and the IPsec preshared key can not be configured " + "concurrently. Please specify one "
                + "or the other, but not both.");
      }
      // Returning here skips the passphrase, reveal-mode and format checks whenever IPsec is
      // supported.
      return true;
    }
    // The encryption settings come from getDnsConfig on the loaded config.
    final EncryptionConfig encryption = deviceContext.getDnsConfig();
    // Read once and reused by the hex check below. Its length decides the empty-key case.
    final char[] password = sharedKeyField.getPassword();
    // An empty shared key would expose master passphrase changes.
    if (failoverCheckBox.isSelected() && password.length == 0 && MainFrameController.getFirewallConfig().isFeatureEnabled(165)) {
      // With failover checked, an empty key and the flag set: a plain passphrase is an error.
      // Otherwise, if the passphrase has not been checked, the hash is fetched once when missing.
      // A hash that is still null gives a warning, a non-empty hash gives an error, and an empty
      // hash lets validation continue.
      if (encryption.isPlainPassphrase()) {
        ip.addErrorField(sharedKeyField, "A failover shared key must be entered to protect master "
            + "passphrase changes from being sent as plain text over the failover command "
            + "connection.");
        return true;
      } else if (!encryption.isPassphraseChecked()) {
        if (encryption.getPassphraseHash() == null) {
          PassphraseEditor.fetchEncryptionHash(encryption);
        }
        // Checked again after the fetch, because the fetch may leave the hash null.
        if (encryption.getPassphraseHash() == null) {
          ip.addWarningField(sharedKeyField,
              "Did not determine if a master passphrase exists.  A failover shared key would be "
                  + "needed to protect passphrase changes from being sent as plain text over the "
                  + "failover command connection.");
        } else if (encryption.getPassphraseHash().length() > 0) {
          ip.addErrorField(sharedKeyField,
              "A failover shared key must be entered to protect master passphrase changes from "
                  + "being sent as plain text over the failover command connection.");
          return true;
        }
      }
    }
    // A positive reveal mode while enabling failover that the device is not running. With a plain
    // passphrase this is an error and returns, so the softer warning below, which has the same
    // condition without the passphrase test, is not added as well.
    if (sharedKeyField.getRevealMode() > 0 && failoverCheckBox.isSelected()
        && !activeSettings.isFailoverEnabled() && encryption.isPlainPassphrase()) {
      // Only the previous encrypted key is known while the master passphrase changes.
      ip.addErrorField(sharedKeyField,
          AsdmDeviceUtils.getProductName() + " has only the previous encrypted shared key to reenable failover "
              + "while changing the master encryption passphrase.  Supply a plain text failover "
              + "shared key.");
      return true;
    }
    if (sharedKeyField.getRevealMode() > 0 && failoverCheckBox.isSelected()
        && !activeSettings.isFailoverEnabled()) {
      // Only the encrypted key is known to reenable failover.
      ip.addWarningField(sharedKeyField,
          AsdmDeviceUtils.getProductName() + " has only the encrypted shared key to reenable failover.  "
              + AsdmDeviceUtils.getProductName() + " may reconnect the peers if they already have the same "
              + "master encryption passphrase.  Otherwise, supply a plain text shared key before "
              + "proceeding.");
    }
    // The hex key is trimmed before counting. For example, 30 characters report "has 30 instead of
    // 32".
    if (hexKeyCheckBox.isSelected()) {
      final String s0 = new String(password).trim();
      if (s0.length() != HEX_KEY_LENGTH) {
        ip.addErrorField(sharedKeyField, "Shared hexadecimal key has " + s0.length() + " instead of " + HEX_KEY_LENGTH
            + " hexadecimal characters (" + HEX_DIGITS + ").\n");
      } else {
        // With the right length, each offending character is listed once. A key containing two 'g'
        // and one 'z' reports "gz".
        String bad = "";
        for (int j = 0; j < HEX_KEY_LENGTH; j++) {
          char c = s0.charAt(j);
          if ((HEX_DIGITS.indexOf(c) < 0) && (bad.indexOf(c) < 0)) {
            bad += c;
          }
        }
        if (bad.length() != 0) {
          ip.addErrorField(sharedKeyField, "Some shared key characters (" + bad + ") are not hexadecimal characters ("
              + HEX_DIGITS + ").\n");
        }
      }
    } else {
      // A key that is not in hex mode is only length-checked, against MAX_NAME_LENGTH.
      ip.validateLength(sharedKeyField, MAX_NAME_LENGTH, 5);
    }

    return true;
  }

  /**
   * A blank field passes. For example, with a minimum of 10 and a maximum of 50, "60" gets both a
   * field error and a modal dialog, and false is returned. With no positive minimum, the field is
   * checked against 0 to the maximum and no dialog appears.
   */
  public boolean validateReplicationRate(InputValidator ip) {
    // A blank rate passes. The range is enforced only when a positive minimum is known, and the
    // dialog is shown in addition to the field error; otherwise the rate must still be a number.
    if ((replicationRateField != null) && replicationRateField.getText().trim().length() > 0) {
      if (FailoverData.minReplicateRate > 0) {
        boolean valid = ip.validateRange(replicationRateField, FailoverData.minReplicateRate,
            FailoverData.maxReplicateRate);
        if (!valid) {
          JOptionPane.showMessageDialog(this, "Replication rate value must be between "
              + FailoverData.minReplicateRate + " and " + FailoverData.maxReplicateRate + ".\n",
              "Replication Rate", JOptionPane.ERROR_MESSAGE);
        }
        return valid;
      }
      return ip.validateRange(replicationRateField, 0, FailoverData.maxReplicateRate);
    }
    return true;
  }

  @Override
  public boolean validateInput(InputValidator ip) {
    // && stops at the first false, but validateSharedKey and both interface validations always
    // return true. So all four run, and valid equals validateReplicationRate's result. Every other
    // problem reaches the caller only through ip.
    boolean valid = validateSharedKey(ip) && lanInterface.validateInterface(ip) && stateInterface.validateInterface(ip)
        && validateReplicationRate(ip);

    // The wording depends on whether the device is running failover now.
    if (!failoverCheckBox.isSelected()) {
      ip.addWarningComponent(failoverCheckBox,
          (activeSettings.isFailoverEnabled() ? "Failover is being disabled" : "Failover is not enabled")
              + ", but failover configuration will be submitted to this device anyway.  "
              + "Since any failover peer will not receive configuration changes, "
              + "the configuration of any peer should be changed separately.\n");
    }

    // Warns only when a lock the device has now is being removed.
    if (!standbyConfigLockCheckBox.isSelected() && activeSettings.isStandbyConfigLock()) {
      ip.addWarningComponent(standbyConfigLockCheckBox,
          "Configuration on the Standby unit will no longer be locked and configurations will be "
              + "allowed on the standby unit.");
    }
    final String lanIfName = (String) lanInterface.interfaceCombo.getSelectedItem();
    final Firewall fgc = MainFrameController.getFirewallConfig();
    // The interface the management connection uses is looked up in the backup config when the
    // device is in secondary state, and in the main config otherwise.
    final FirewallInterface mgmtFi = ((fgc.isSecondaryState()) ? AsdmDeviceUtils.findAccessInterface(fgc.getBackup())
        : AsdmDeviceUtils.findAccessInterface(fgc));
    // If the LAN selection is that interface, a dialog is shown and false is returned at once,
    // skipping every later check.
    if ((mgmtFi != null) && (lanIfName.equals(mgmtFi.getDisplayName()))) {
      // The ASDM connection is on the management interface
      StandardDialog2.showMessage("ASDM is connected to the ASA through the Management interface and hence it cannot be set as Failover LAN link through ASDM.",
          (JOptionPane.WARNING_MESSAGE));
      return false;
    }

    // Warn when selecting a management interface as the link
    if (lanIfName.contains("Management")) {
      if (Firewall.getInstance().isVersion5Special()) {
        StandardDialog2.showMessage("The Management interface cannot be used as Failover LAN link when SFR "
            + "module is installed.", (JOptionPane.WARNING_MESSAGE));
        return false;
      }
      ip.addWarningCombo(lanInterface.interfaceCombo, "Selecting the Management interface as the failover lan link will "
          + "take place only after a system reload and all non-failover interface configurations will be "
          + "cleared on " + lanIfName + " and its sub-interfaces");
    }

    // The markers are blanked so an unselected combo compares as an empty string. The LAN combo
    // never holds USE_NAMED, because it is loaded without named interfaces.
    String selectedLanIf = (String) lanInterface.interfaceCombo.getSelectedItem();
    if (lanInterface.noneSelectedText.equals(selectedLanIf)) {
      selectedLanIf = "";
    }
    String selectedStateIf = (String) stateInterface.interfaceCombo.getSelectedItem();
    if (stateInterface.noneSelectedText.equals(selectedStateIf) || USE_NAMED.equals(selectedStateIf)) {
      selectedStateIf = "";
    }
    // Raw text, not trimmed. The three checks below compare it as typed.
    String lanIfNameIf = lanInterface.logicalNameField.getText();
    String stateIfNameIf = stateInterface.logicalNameField.getText();

    // Switching between LAN and serial failover while failover stays checked disables it
    // temporarily. The direction of the change picks the message.
    if (activeSettings.isLanPreferredSecondary() != lanFailoverCheckBox.isSelected() && failoverCheckBox.isSelected()) {
      ip.addWarning("Device failover will be disabled temporarily so that "
          + (lanFailoverCheckBox.isSelected() ? "LAN failover may be enabled instead of PIX serial " + "cable failover.\n"
              : "PIX serial cable failover may be enabled instead of LAN failover.\n")
          + "Since any failover peer will not receive these configuration changes, "
          + "the configuration of any peer should be changed separately to re-enable its failover.\n");
    }
    // Three exclusive cases. With both names "fover" but LAN on eth1 and state on eth2, the first
    // error is reported. With both on eth1 but the names "a" and "b", the second is reported. The
    // third case needs different interfaces, all four names and selections, and every parsed value
    // from the panels' validation.
    if ((lanIfNameIf.length() > 0) && (stateIfNameIf.length() > 0) && lanIfNameIf.equals(stateIfNameIf)
        && !selectedLanIf.equals(selectedStateIf)) {
      ip.addComboError(lanInterface.interfaceCombo, "The LAN and State Interface logical names, " + lanIfNameIf + ", "
          + "cannot be the same if the LAN and State failover interfaces, " + selectedLanIf + " and " + selectedStateIf
          + ", differ.\n");
    } else if ((stateIfNameIf.length() > 0) && selectedLanIf.equals(selectedStateIf)
        && !stateIfNameIf.equals(lanIfNameIf)) {
      ip.addComboError(lanInterface.interfaceCombo, "The LAN and State Interfaces, " + selectedLanIf + ", cannot be "
          + "the same if the Interface logical names, " + lanIfNameIf + " and " + stateIfNameIf + ", differ.\n");
    } else if ((selectedLanIf.length() > 0) && (selectedStateIf.length() > 0) && (lanIfNameIf.length() > 0)
        && (stateIfNameIf.length() > 0) && !selectedLanIf.equals(selectedStateIf)
        && lanInterface.parsedActiveAddress != null && lanInterface.parsedStandbyAddress != null
        && lanInterface.parsedSubnetMask != null && stateInterface.parsedActiveAddress != null
        && stateInterface.parsedStandbyAddress != null && stateInterface.parsedSubnetMask != null) {
      // This checks whether the LAN and State IP addresses and even their subnet ranges overlap.
      if (lanInterface.parsedActiveAddress.isSameAddress(stateInterface.parsedActiveAddress)) {
        // The four address identity checks run in order; only the first hit is reported.
        ip.addErrorField(lanInterface.activeIpField.getTextEditor(),
            "The LAN and State active IP address, " + lanInterface.parsedActiveAddress + ", may not be "
                + "the same on different interfaces, " + selectedLanIf + " and " + selectedStateIf + ".\n");
      } else if (lanInterface.parsedStandbyAddress.isSameAddress(stateInterface.parsedStandbyAddress)) {
        ip.addErrorField(lanInterface.standbyIpField.getTextEditor(),
            "The LAN and State standby IP address, " + lanInterface.parsedStandbyAddress + ", may "
                + "not be the same on different interfaces, " + selectedLanIf + " and " + selectedStateIf + ".\n");
      } else if (lanInterface.parsedActiveAddress.isSameAddress(stateInterface.parsedStandbyAddress)) {
        ip.addErrorField(lanInterface.activeIpField.getTextEditor(), "The LAN active IP address and State standby IP "
            + "address, " + lanInterface.parsedActiveAddress + ", may not be the same.\n");
      } else if (lanInterface.parsedStandbyAddress.isSameAddress(stateInterface.parsedActiveAddress)) {
        ip.addErrorField(lanInterface.standbyIpField.getTextEditor(), "The LAN standby IP address and State active IP "
            + "address, " + lanInterface.parsedStandbyAddress + ", may not be the same.\n");
      } else if (lanInterface.parsedActiveAddress.isIpv6() && stateInterface.parsedActiveAddress.isIpv6()) {
        // Link-local addresses are not compared.
        if (!lanInterface.parsedActiveAddress.isLinkLocal() && !stateInterface.parsedActiveAddress.isLinkLocal()) {
          // Compared at the shorter prefix. For example, LAN /64 and state /56 are compared on
          // their first 56 bits, so a state subnet containing the LAN subnet is caught.
          final int prefixLength = Math.min(lanInterface.parsedSubnetMask.getPrefixLength(),
              stateInterface.parsedSubnetMask.getPrefixLength());
          if (IpAddress.isSameNetwork(lanInterface.parsedActiveAddress, prefixLength,
              stateInterface.parsedActiveAddress, prefixLength)) {
            ip.addErrorField(lanInterface.activeIpField.getTextEditor(),
                "Different LAN and State failover interfaces may not have overlapping IP subnet "
                    + "ranges, " + lanInterface.parsedActiveAddress.applyNetmask(lanInterface.parsedSubnetMask)
                    + " for LAN failover and "
                    + stateInterface.parsedActiveAddress.applyNetmask(stateInterface.parsedSubnetMask)
                    + " for State failover.\n");
          }
        }
      } else if (!lanInterface.parsedActiveAddress.isIpv6() && !stateInterface.parsedActiveAddress.isIpv6()) {
        // Each IPv4 range runs from its network address to its broadcast address. LAN and state
        // addresses of different families are not compared at all.
        final IpAddress lanLow = lanInterface.parsedActiveAddress.getNetworkAddress(lanInterface.parsedSubnetMask);
        final IpAddress lanHigh = lanInterface.parsedActiveAddress.getBroadcastAddress(lanInterface.parsedSubnetMask);
        final IpAddress stateLow = stateInterface.parsedActiveAddress.getNetworkAddress(
            stateInterface.parsedSubnetMask);
        final IpAddress stateHigh = stateInterface.parsedActiveAddress.getBroadcastAddress(
            stateInterface.parsedSubnetMask);

        if (lanLow.isSameAddress(stateLow) && lanHigh.isSameAddress(stateHigh)) {
          ip.addErrorField(lanInterface.activeIpField.getTextEditor(), "Different LAN and State failover interfaces may "
              + "not have the same IP subnet ranges," + lanLow + " to " + lanHigh + ".\n");
        } else if (stateHigh.isBefore(lanLow) || lanHigh.isBefore(stateLow)) {
          // Disjoint ranges are fine.
        } else {
          ip.addErrorField(lanInterface.activeIpField.getTextEditor(), "Different LAN and State failover interfaces may "
              + "not have overlapping IP subnet ranges, " + lanLow + " to " + lanHigh + " for LAN failover " + "and "
              + stateLow + " to " + stateHigh + " for State failover.\n");
        }
      }
    }
    // A note, not an error, for a typed LAN active address when failover is checked, serial
    // failover is possible and LAN failover is off. An extra sentence is added when both combos
    // show the same text.
    if ((lanInterface.activeIpField.getTextEditor().getText().trim().length() > 0) && failoverCheckBox.isSelected()
        && isFailoverSupported() && !lanFailoverCheckBox.isSelected()) {
      ip.addInfo("LAN Failover is configured but not enabled.  Serial cable failover will be "
          + "used instead." + (isSameInterface() ? "  State failover will use the LAN failover " + "configuration."
              : "")
          + "\n");
    }
    return valid;
  }

  /**
   * Set new Failover Settings as required
   */
  public void applySettings() {
    // Writes every widget into failoverSettings without validating. It relies on validateInput
    // having run first, since parseInt below throws on a non-numeric rate.
    boolean enabled = failoverCheckBox.isSelected();

    failoverSettings.setFailoverEnabled(enabled);

    boolean standbyLock = standbyConfigLockCheckBox.isSelected();
    failoverSettings.setStandbyConfigLock(standbyLock);

    if (isFailoverSupported()) {
      // Only the serial-capable family stores this flag. Elsewhere the loaded value stays in the
      // record.
      failoverSettings.setLanPreferredSecondary2(lanFailoverCheckBox.isSelected());
    }

    // Each inner panel saves its addresses, mask and interface choice. The LAN panel also saves
    // the roles, and the state panel the HTTP replication flag.
    lanInterface.saveInterface();
    stateInterface.saveInterface();

    failoverSettings.setHexKey(hexKeyCheckBox.isSelected());
    // Keys are trimmed before storing, which matches the trimmed length check in hex mode.
    failoverSettings.setSecretKey(new String(sharedKeyField.getPassword()).trim());

    if (ipsecSupported) {
      failoverSettings.setIpSecKey(new String(ipsecKeyField.getPassword()).trim());
      // The IPsec key's reveal mode is stored through setFailedInterfaceCount.
      failoverSettings.setFailedInterfaceCount(ipsecKeyField.getRevealMode());
      // Reapplies the load-time rule, so once a shared key is cleared with an IPsec key present,
      // both shared-key controls become disabled.
      sharedKeyField.setEnabled(ipsecKeyField.isEmpty() || !sharedKeyField.isEmpty());
      hexKeyCheckBox.setEnabled(ipsecKeyField.isEmpty() || !sharedKeyField.isEmpty());
    }

    // Pairs with getReplicateRate2 in loadSettings. The shared key's reveal mode is stored here.
    failoverSettings.setReplicateRate2(sharedKeyField.getRevealMode());
    if (!useDefaultCheckBox.isSelected()) {
      // Save the replication rate only if the value specified.
      if (replicationRateField.getText().trim().length() > 0) {
        // A blank field with Use Default unchecked leaves the stored rate unchanged.
        failoverSettings.setReplicateRate(Integer.parseInt(replicationRateField.getText().trim()));

      }
    } else {
      // A replication rate of 0 selects the default rate.
      failoverSettings.setReplicateRate(0);
    }
  }

  /**
   * Return true if the LAN and state failover interfaces are the same.
   */
  private boolean isSameInterface() {
    // Compares the two combos' display text. The identity test also makes two null selections
    // count as the same; one null and one non-null do not.
    final String s1 = (String) lanInterface.interfaceCombo.getSelectedItem();
    final String s2 = (String) stateInterface.interfaceCombo.getSelectedItem();

    if (s1 == s2) {
      return true;
    } else if ((s1 != null) && (s2 != null) && s1.equals(s2)) {
      // Equal but distinct strings.
      return true;
    } else {
      return false;
    }
  }

  /**
   * Get the LAN interface as a duly converted interface base.
   *
   * @return the LAN interface, which may not be registered with the current firewall config for
   * context mode.
   */
  public InterfaceBase getLanInterface() {
    // Null when the LAN combo shows its marker. Otherwise the entry found in deviceContext under
    // the combo text.
    return lanInterface.getInterface();
  }

  /**
   * Get the state interface as a duly converted interface base.
   *
   * @return the state interface, which may not be registered with the current firewall config for
   * context mode.
   */
  public InterfaceBase getStateInterface() {
    return stateInterface.getInterface();
  }

  /**
   * A null or empty address becomes a new empty network object. Any other address reuses, or
   * creates, the matching object in the primary config's blocks.
   */
  private static void setAddressField(ServiceEditor field, IpAddress ip) {
    NetworkObject no;

    if ((ip == null) || ip.isEmpty()) {
      no = new NetworkObject(com.cisco.pdm.pdmdata.acl.IpAddress.EMPTY);
    } else {
      no = MainFrameController.getFirewallConfig().getPrimaryBlocks().getOrCreateNetworkObject(
          new com.cisco.pdm.pdmdata.acl.IpAddress(ip));
    }
    field.setAddress(no);
  }

  /**
   * Returns null for unparsable text, no text, or an empty address. Only the parse failure is
   * reported, and only when a validator is given and the exception has a message; the inner
   * panel's read helpers pass null to read silently.
   */
  private static IpAddress readAddressField(ServiceEditor field, InputValidator iv) {
    AbstractNetworkObject no;

    try {
      no = field.parseAddress(0);
    } catch (IllegalArgumentException iae) {
      // Report the parse error when a validator is given.
      if ((iv != null) && (iae.getMessage() != null)) {
        iv.addErrorField(field.getTextEditor(), iae.getMessage());
      }
      return null;
    }
    if (no == null) {
      return null;
    } else {
      // The parsed object is converted from the acl address type to the pdmdata IpAddress that the
      // rest of this panel uses.
      final com.cisco.pdm.pdmdata.acl.IpAddress ip = no.buildIpAddress();

      if ((ip == null) || ip.isEmpty()) {
        return null;
      } else {
        return new IpAddress(ip);
      }
    }
  }

  /**
   * One link's form: interface combo, logical name, active and standby addresses and mask. It
   * keeps three sets of values: loaded values (activeAddress, standbyAddress, subnetMask,
   * savedLogicalName), values parsed during validation (the parsed fields), and values stashed
   * while the fields are disabled (the saved fields).
   */
  private class InterfaceConfigPanel extends JPanel {
    JLabel interfaceLabel = new JLabel("Interface:");
    /**
     * Holds display strings: the marker first, then eligible interfaces, and USE_NAMED last when
     * named interfaces are offered.
     */
    JComboBox interfaceCombo = new JComboBox();
    JLabel logicalNameLabel = new JLabel("Logical Name:");
    TextField logicalNameField = new TextField();
    JLabel activeIpLabel = new JLabel("Active IP:");
    ServiceEditor activeIpField = new ServiceEditor(getOwner());
    JLabel standbyIpLabel = new JLabel("Standby IP:");
    ServiceEditor standbyIpField = new ServiceEditor(getOwner());
    NetmaskPrefixLabel subnetMaskLabel = new NetmaskPrefixLabel("Subnet Mask:");
    /**
     * One widget that shows a dotted mask in IPv4 mode and a prefix length in IPv6 mode;
     * setIpv6Mode switches it.
     */
    SwitchableTextPanel subnetMaskField = new SwitchableTextPanel();
    /**
     * Listeners are kept in fields so detachListeners can remove them during bulk changes and
     * attachListeners can restore them.
     */
    DocumentListener subnetMaskListener = null;
    ActionListener interfaceActionListener = null;
    ItemListener interfaceItemListener = null;
    DocumentListener activeIpListener = null;
    DocumentListener standbyIpListener = null;
    // Current selection as a database object
    protected InterfaceBase currentInterface;
    // Values loaded from or saved to the settings
    IpAddress activeAddress = null;
    /**
     * Written by loadFromSettings and saveInterface. loadInterfaces copies these values into the
     * fields.
     */
    IpAddress standbyAddress = null;
    NetworkMask subnetMask = null;
    // Values read during validation
    IpAddress parsedActiveAddress = null;
    /**
     * Filled by validateInterface. validateInput's cross-panel checks read them after both panels
     * have validated.
     */
    IpAddress parsedStandbyAddress = null;
    NetworkMask parsedSubnetMask = null;
    /**
     * The logical name from the loaded record. It also serves as the reference for the named
     * combo's change test.
     */
    String savedLogicalName = null;
    // String to determine whether an interface is selected.
    String noneSelectedText = NONE_SELECTED;
    // Whether the mask fields are in IPv6 mode.
    private boolean ipv6Enabled;
    // Index of the selected named interface, or -1.
    int selectedIndex = -1;
    // Combo box for use when the interface name is being picked from a list.
    JComboBox namedCombo = new JComboBox();
    // Name of this interface panel for building labels.
    String interfaceName;

    // Layout and current component state
    ExtendedFormBuilder formLayout;
    /**
     * placeholderLabel and ipv6Label fill the last form row so subclasses can swap their own
     * widgets into those cells.
     */
    JLabel placeholderLabel = new JLabel();
    JLabel ipv6Label = new JLabel();
    /**
     * Whichever of the logical name field and the named combo currently occupies the name cell;
     * setEnabledState swaps them.
     */
    JComponent currentComponent = logicalNameField;

    // State when panel is disabled.
    private String savedNameText = "";
    /**
     * Stash kept while the fields are disabled. NULL_ADDRESS and null defaults mean restoring with
     * nothing stashed shows empty fields.
     */
    private IpAddress savedActiveAddress = IpAddress.NULL_ADDRESS;
    private IpAddress savedStandbyAddress = IpAddress.NULL_ADDRESS;
    private NetworkMask savedMask = null;

    /**
     * Build the panel and wait for notification of which interfaces are available to be filled in.
     */
    protected InterfaceConfigPanel(String name) {
      // These names appear in error texts and labels. For example, the LAN panel's name field is
      // "LAN Interface Name", and the panel itself is "LAN Failover".
      setName(name + " Failover");
      interfaceName = name;
      logicalNameField.setName(name + " Interface Name");
      activeIpField.setName(name + " Active IP Address");
      standbyIpField.setName(name + " Standby IP Address");
      subnetMaskField.setSingleLineName(name + " IP Subnet Mask");
      subnetMaskField.setMultiLineName(name + " IPv6 Prefix Length");
      // The active field takes the combined type set 1024 + 512 when the flag is set, and 512
      // otherwise. setIpv6Mode later switches the standby field between 1024 and 512.
      if (MainFrameController.getFirewallConfig().isFeatureEnabled(127)) {
        activeIpField.setAddressTypes(1024 + 512);
      } else {
        activeIpField.setAddressTypes(512);
      }
      activeIpField.setAllowedFlags(2);
      activeIpField.setEditable(true);
      standbyIpField.setAllowedFlags(2);
      standbyIpField.setEditable(true);
    }

    /**
     * Lay out the GUI graphical elements in the panel in preparation for editing.
     */
    protected void layoutComponents() {
      // Must run before loadInterfaces or setEnabledState, since both use formLayout or cells it
      // creates.
      logicalNameField.setColumns(20);
      activeIpField.setColumns(20);
      standbyIpField.setColumns(20);
      subnetMaskField.setPreferredSize(new Dimension(45, 24));
      interfaceCombo.setPreferredSize(new Dimension(45, 24));
      namedCombo.setPreferredSize(new Dimension(45, 24));

      // Seven columns allow two label-and-field pairs per row. The last row holds the two
      // placeholders that the subclasses replace.
      formLayout = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", this, false);

      formLayout.append(interfaceLabel, interfaceCombo);
      formLayout.appendLinePair(logicalNameLabel, currentComponent);
      formLayout.append(activeIpLabel, activeIpField);
      formLayout.appendLinePair(standbyIpLabel, standbyIpField);
      formLayout.append(subnetMaskLabel, subnetMaskField);
      formLayout.appendLinePair(placeholderLabel, ipv6Label);
    }

    /**
     * Disconnect all listeners for a bulk change.
     */
    private void detachListeners() {
      // Each listener is created lazily by createListeners, hence the null checks. This is called
      // around bulk updates so programmatic edits do not enable the action.
      if (subnetMaskListener != null) {
        subnetMaskField.removeTextListener(subnetMaskListener);
      }
      if (interfaceActionListener != null) {
        interfaceCombo.removeActionListener(interfaceActionListener);
      }
      if (interfaceItemListener != null) {
        namedCombo.removeItemListener(interfaceItemListener);
      }
      if (activeIpListener != null) {
        activeIpField.getTextEditor().getDocument().removeDocumentListener(activeIpListener);
      }
      if (standbyIpListener != null) {
        standbyIpField.getTextEditor().getDocument().removeDocumentListener(standbyIpListener);
      }
    }

    /**
     * Attach listeners from which we expect events after a bulk change disconnect.
     */
    private void attachListeners() {
      // Mirror of detachListeners. The anonymous IPv6 auto-switch listener on the active field is
      // not stored, so it stays attached through a detach.
      if (subnetMaskListener != null) {
        subnetMaskField.addTextListener(subnetMaskListener);
      }
      if (interfaceActionListener != null) {
        interfaceCombo.addActionListener(interfaceActionListener);
      }
      if (interfaceItemListener != null) {
        namedCombo.addItemListener(interfaceItemListener);
      }
      if (activeIpListener != null) {
        activeIpField.getTextEditor().getDocument().addDocumentListener(activeIpListener);
      }
      if (standbyIpListener != null) {
        standbyIpField.getTextEditor().getDocument().addDocumentListener(standbyIpListener);
      }
    }

    /**
     * Reports the current mode, which follows the last mask or address set, not a fresh parse of
     * the text.
     */
    private boolean isIpv6() {
      return ipv6Enabled;
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it switches the standby address type, the
     * mask label and the mask field together so they stay consistent.
     */
    private void setIpv6Mode(boolean v6) {
      if (ipv6Enabled != v6) {
        standbyIpField.setAddressTypes(v6 ? 1024 : 512);
        subnetMaskLabel.setShowingPrefix(v6);
        subnetMaskField.setMultiLine(v6);
        ipv6Enabled = v6;
      }
    }

    private IpAddress readActiveAddress() {
      return FailoverPanel2.readAddressField(activeIpField, null);
    }

    private IpAddress readStandbyAddress() {
      return FailoverPanel2.readAddressField(standbyIpField, null);
    }

    private void setActiveAddress(IpAddress a) {
      FailoverPanel2.setAddressField(activeIpField, a);
    }

    private void setStandbyAddress(IpAddress a) {
      FailoverPanel2.setAddressField(standbyIpField, a);
    }

    /**
     * Reads the subnet mask or prefix length without reporting errors.
     *
     * @return the subnet mask entered in the panel or null if none or unparsable
     */
    private NetworkMask parseMask() {
      // Silent version of readMask, used when saving or stashing. In IPv6 mode "64" gives prefix
      // 64, "abc" gives null, and blank text also gives null.
      NetworkMask mask = null;
      String subnetMaskSt = subnetMaskField.getText();

      if (subnetMaskSt.length() > 0) {
        try {
          mask = isIpv6() ? new NetworkMask(Integer.parseInt(subnetMaskSt), true)
              : new NetworkMask(subnetMaskSt);
        } catch (NumberFormatException e) {
          // Reported during validation.
        }
      }
      return mask;
    }

    /**
     * Show the given mask, switching the IPv6 mode to match it.
     *
     * @param mask the netmask
     */
    private void setMaskText(NetworkMask mask) {
      // A null mask clears the text but leaves the IPv6 mode as it is.
      if (mask != null) {
        setIpv6Mode(mask.isIpv6());
      }
      subnetMaskField.setText((mask == null) ? null : mask.toString());
    }

    /**
     * Fill in all the available choices.  Do it before setting any state.  None selected is the
     * default choice and should show up in the display.
     *
     * @param edges list of available named interfaces, or null
     * @param value the named interface originally selected
     */
    public void loadInterfaces(FirewallInterface[] edges, String value) {
      // Forcing the label disabled makes the next setEnabledState(true) take its full path. That
      // path re-enables every field and restores the stash that was just cleared, leaving the
      // fields blank until the loaded values are written at the end.
      activeIpLabel.setEnabled(false);

      savedNameText = "";
      savedActiveAddress = IpAddress.NULL_ADDRESS;
      savedStandbyAddress = IpAddress.NULL_ADDRESS;
      savedMask = null;
      setEnabledState(true);

      // Must compare for equality instead of identical strings, because the combo string is
      // built newly in comparison to the interface text string.
      String selectedText = null;
      // Index within interfaceCombo of the matched entry, or -1 if nothing matched.
      int selectedNdx = -1;

      // Disable to save work.
      detachListeners();

      // The current interface's text is taken before the items are cleared, so it can be matched
      // against the rebuilt list.
      if (currentInterface != null) {
        selectedText = AbstractValidatedPanel.textOf(currentInterface);
      }
      // After removeAllItems, the first item added becomes the selection in Swing's default combo
      // model, so the marker stays selected unless a match is found.
      interfaceCombo.removeAllItems();
      // For example, the state panel with no named interfaces and an empty set, outside context
      // mode, gets NONE_UNNAMED.
      noneSelectedText = ((edges == null) && (availableInterfaces.size() == 0)) ? ((contextMode) ? NONE_UNALLOCATED
          : NONE_UNNAMED) : NONE_SELECTED;
      interfaceCombo.addItem(noneSelectedText);
      // Add every interface that may serve as a failover interface.
      for (InterfaceBase iface : availableInterfaces) {
        // Interfaces that are already failover links, bridge groups, standby, hidden,
        // management-only or shared are never offered.
        if (!iface.isFailoverInterface() && !iface.isBridgeGroup() && !iface.isStandby() && !iface.isHidden()
            && !iface.isManagementOnly() && !iface.isSharedInterface()) {
          String text = AbstractValidatedPanel.textOf(iface);
          interfaceCombo.addItem(text);
          // Matched with equals rather than identity. If the same text appears twice, the later
          // entry ends up selected.
          if (text.equals(selectedText)) {
            selectedNdx = interfaceCombo.getItemCount() - 1;
            interfaceCombo.setSelectedIndex(selectedNdx);
          }
        }
      }

      // Named interfaces can be picked from a second list.
      if (edges != null) {
        // Only the state panel passes named interfaces, so only its combo gets USE_NAMED.
        interfaceCombo.addItem(USE_NAMED);
        namedCombo.removeAllItems();

        for (FirewallInterface ed : edges) {
          namedCombo.addItem(ed.getNameIf());
        }
        // The named list is tried only when no regular entry matched, there is a current interface
        // and a non-empty stored name. The scan runs from the end, so the last interface with an
        // equal name wins.
        if ((selectedNdx == -1) && (selectedText != null) && (value != null) && (value.length() > 0)) {
          for (int j = edges.length; j-- > 0; ) {
            if (value.equals(edges[j].getNameIf())) {
              selectedIndex = j;
              selectedNdx = interfaceCombo.getItemCount() - 1;
              interfaceCombo.setSelectedIndex(selectedNdx);
              namedCombo.setSelectedIndex(selectedIndex);
              break;
            }
          }
        }
      }
      // No match leaves the marker selected. The mismatch is only printed to standard output.
      if ((selectedNdx == -1) && (selectedText != null)) {
        // Choice not found in list of available interfaces.
        System.out.println("Error: Failover interface " + selectedText
            + " not found in configured list of interfaces.");
      }
      // Repopulate because it may have been lost in stashing.
      logicalNameField.setText((savedLogicalName != null) ? (savedLogicalName) : "");
      // The loaded values go in while the listeners are still detached, so loading does not mark
      // the panel changed.
      setActiveAddress(activeAddress);
      setStandbyAddress(standbyAddress);
      setMaskText(subnetMask);
      attachListeners();
    }

    /**
     * Enable or disable the address fields, keeping their values while disabled, and show either
     * the logical name field or the named interface list.
     *
     * @param newState new enablement state
     */
    void setEnabledState(boolean newState) {
      // The name cell's constraints are read before removing the component, so the replacement
      // goes into the same cell.
      CellConstraints cc = formLayout.getLayout().getConstraints(currentComponent);

      remove(currentComponent);
      boolean useInterface = USE_NAMED.equals(interfaceCombo.getSelectedItem());
      if (useInterface) {
        currentComponent = namedCombo;
      } else {
        currentComponent = logicalNameField;
        logicalNameField.setEnabled(newState);
      }
      add(currentComponent, cc);
      // The name label stays enabled while USE_NAMED is selected, because the named combo is what
      // the user edits then.
      logicalNameLabel.setEnabled(newState || useInterface);
      // The component swap above always happens, but the stash and restore below run only when the
      // state actually changes.
      if (newState == activeIpLabel.isEnabled()) {
        return;
      }
      detachListeners();
      activeIpLabel.setEnabled(newState);
      activeIpField.setEnabled(newState);
      standbyIpLabel.setEnabled(newState);
      standbyIpField.setEnabled(newState);
      subnetMaskLabel.setEnabled(newState);
      subnetMaskField.setEnabled(newState);

      if (newState) {
        logicalNameField.setText(savedNameText);
        savedNameText = "";
        setActiveAddress(savedActiveAddress);
        savedActiveAddress = IpAddress.NULL_ADDRESS;
        setStandbyAddress(savedStandbyAddress);
        savedStandbyAddress = IpAddress.NULL_ADDRESS;
        setMaskText(savedMask);
        savedMask = null;
      } else {
        savedNameText = logicalNameField.getText();
        logicalNameField.setText("");
        savedActiveAddress = readActiveAddress();
        setActiveAddress(IpAddress.NULL_ADDRESS);
        savedStandbyAddress = readStandbyAddress();
        setStandbyAddress(IpAddress.NULL_ADDRESS);
        savedMask = parseMask();
        setMaskText(null);
      }
      revalidate();
      attachListeners();
    }

    /**
     * Set up listeners for enabling and disabling the Apply button changes.
     */
    void createListeners() {
      // Called once per panel from addListeners. The listener fields are created here only if
      // null.
      if (interfaceActionListener == null) {
        interfaceActionListener = new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Enablement is refreshed first, so the state panel reacts to a changed LAN choice
            // before the registered panels are notified.
            refreshInterfaceSelectors();
            // The action is enabled when the combo text differs from the loaded interface's text.
            setActionEnabled(!AbstractValidatedPanel.textOf(currentInterface).equals(interfaceCombo.getSelectedItem()));
            notifyPanels();
          }
        };
        interfaceCombo.addActionListener(interfaceActionListener);
      }

      if (interfaceItemListener == null) {
        interfaceItemListener = new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent e) {
            String name = (String) namedCombo.getSelectedItem();
            if (name != null) {
              // The named choice is compared with the loaded logical name; a null selection fires
              // nothing.
              setActionEnabled(!name.equals(savedLogicalName));
              notifyPanels();
            }
          }

        };
      }
      namedCombo.addItemListener(interfaceItemListener);

      // Edits of the logical name enable the button.
      logicalNameField.bindButton(getButton());

      if (activeIpListener == null) {
        activeIpListener = new DocumentUpdateListener() {
          @Override
          public void documentChanged(DocumentEvent e) {
            setActionEnabled(true);
          }
        };
      }
      // Attached on every call, unlike the combo action listener, which is added only when it is
      // first created.
      activeIpField.getTextEditor().getDocument().addDocumentListener(activeIpListener);

      // Under this flag, typing an address of the other family switches the IPv6 mode. Text that
      // does not parse yet leaves the mode unchanged.
      if (MainFrameController.getFirewallConfig().isFeatureEnabled(127)) {
        activeIpField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
          @Override
          public void documentChanged(DocumentEvent arg0) {
            IpAddress ip = readActiveAddress();
            if ((ip != null) && (ip.isIpv6() != isIpv6())) {
              setIpv6Mode(ip.isIpv6());
            }
          }

        });
      }

      if (standbyIpListener == null) {
        standbyIpListener = new DocumentUpdateListener() {
          @Override
          public void documentChanged(DocumentEvent e) {
            setActionEnabled(true);
          }
        };
      }
      standbyIpField.getTextEditor().getDocument().addDocumentListener(standbyIpListener);

      if (subnetMaskListener == null) {
        subnetMaskListener = new DocumentUpdateListener() {
          @Override
          public void documentChanged(DocumentEvent e) {
            String sv = subnetMaskField.getText();
            // The marker strings are treated as a blank mask before the comparison.
            if (noneSelectedText.equals(sv) || USE_NAMED.equals(sv)) {
              sv = "";
            }
            setActionEnabled(!sv.equals((subnetMask != null) ? subnetMask.toString() : ""));
          }
        };
        subnetMaskField.addTextListener(subnetMaskListener);
      }

      if (stateReplicationListener == null) {
        replicationRateField.getDocument().addDocumentListener(stateReplicationListener = new DocumentListener() {
          @Override
          public void changedUpdate(DocumentEvent arg0) {
            setActionEnabled(true);
          }

          @Override
          public void insertUpdate(DocumentEvent arg0) {
            setActionEnabled(true);
          }

          @Override
          public void removeUpdate(DocumentEvent arg0) {
            setActionEnabled(true);
          }

        });
      }
    }

    /**
     * Perform actions specific to the interface type on the interface name.
     *
     * @param iv           input validator
     * @param entry        interface selected
     * @param logicalName  logical interface name entered
     * @param activeError  true if the active IP address is given
     * @param standbyError true if the standby IP address is given
     * @param maskError    true if the subnet mask is given
     */
    protected void checkInterfaceName(InputValidator iv, InterfaceBase entry, String logicalName, boolean activeError,
        boolean standbyError, boolean maskError) {
      // The boolean parameters are presence flags despite their names. A selected interface with
      // no name gives a single error and returns early to avoid cascading errors. A name over 48
      // characters is reported with the excess, for example 2 for a 50-character name.
      final boolean needsName = logicalName.length() > 0;

      if ((entry != null) && !needsName) {
        iv.addErrorField(logicalNameField, "If a " + interfaceName + " interface is selected, then"
            + " an interface logical name must be supplied.\n");
        // Expect a cascade of problems which would only scare people.
        return;
      }
      if ((entry != null) && (logicalName.length() > 48)) {
        iv.addError(ValidationMessages.charLimitExceeded(interfaceName + " Link Interface Logical Name", 48,
            logicalName.length() - 48));
      }
      // This message is shared by all four targets below. Only the first missing part is reported.
      final String failure = "If either of the " + interfaceName + " active IP address or standby IP address"
          + " is specified, then both must be specified" + " along with their subnet mask (or prefix length) and"
          + " the " + interfaceName + " interface logical name.\n";

      // Once any address is given, the order is name, active, standby, then mask. For example, a
      // name and active address without a standby address flag the standby field. With all four
      // present, nothing is reported.
      if ((entry != null) && (activeError || standbyError)) {
        // Report the first missing part once any address is given.
        if (!needsName) {
          iv.addErrorField(logicalNameField, failure);
        } else if (!activeError) {
          iv.addComponentError(activeIpField, failure);
        } else if (!standbyError) {
          iv.addComponentError(standbyIpField, failure);
        } else if (!maskError) {
          iv.addErrorField(subnetMaskField.getActiveField(), failure);
        }
      }
    }

    /**
     * readAddressField reports parse errors. A parsed address that fails
     * FailoverData.validateIpAddress is reported and turned into null.
     */
    private IpAddress readAddressChecked(ServiceEditor panel, InputValidator iv) {
      final IpAddress addr = FailoverPanel2.readAddressField(panel, iv);
      if (addr != null) {
        final String validation = FailoverData.validateIpAddress(addr);
        if (validation != null) {
          iv.addErrorField(panel.getTextEditor(), validation + "\n");
          return null;
        }
      }
      return addr;
    }

    /**
     * Validate a subnet mask entered for a failover interface, which has a very minimal set of
     * constraints.
     *
     * @param iv input validator.
     * @return null for any error, else the validated subnet mask.
     */
    public NetworkMask readMask(InputValidator iv) {
      // A blank mask is allowed and returns null with no error. In IPv6 mode a decimal prefix is
      // expected; otherwise a dotted mask. Either is then checked by
      // FailoverData.validateSubnetMask. The field's own name appears in the messages.
      String subnetMaskSt = subnetMaskField.getText();
      NetworkMask mask = null;

      if (subnetMaskSt.length() == 0) {
        // A subnet mask is optional.
      } else {
        JTextField activeField = subnetMaskField.getActiveField();
        String tip = activeField.getName();

        if (isIpv6()) {
          try {
            mask = new NetworkMask(Integer.parseInt(subnetMaskSt), true);
          } catch (Exception ex) {
            iv.addErrorField(activeField, "Incorrect " + tip + ", " + subnetMaskSt + ".\n" + "Should be a decimal "
                + "integer which lies between 1 and " + 127 + ".\n");
            return null;
          }
        } else {
          try {
            mask = new NetworkMask(subnetMaskSt);
          } catch (Exception ex) {
            iv.addErrorField(activeField, "Incorrect " + tip + ", " + subnetMaskSt + ".\n"
                + "Should be N.N.N.N where each decimal integer N" + " lies between 0 and 255.\n");
            return null;
          }
        }
        final String failure = FailoverData.validateSubnetMask(mask);

        if (failure != null) {
          iv.addErrorField(activeField, failure + "\n");
          return null;
        }
      }
      return mask;
    }

    /**
     * Validate the available settings.
     *
     * @param iv input validator
     * @return true if successful
     */
    protected boolean validateInterface(InputValidator iv) {
      // Always returns true; results go into iv. A name containing a space returns before parsing,
      // so the parsed fields keep their values from an earlier run.
      final String logicalName = logicalNameField.getText().trim();

      if ((logicalName.length() > 0) && (logicalName.indexOf(" ") != -1)) {
        iv.addErrorField(logicalNameField, "The " + getName() + " interface logical name may not "
            + "contain spaces. \n");
        return true;
      }

      String entryName = (String) interfaceCombo.getSelectedItem();

      // Markers become an empty name before the lookup in deviceContext.
      if (noneSelectedText.equals(entryName) || USE_NAMED.equals(entryName)) {
        entryName = "";
      }
      final InterfaceBase entry = deviceContext.findEntry(entryName);
      // Outside context mode, a logical name already used by any interface in the main config is
      // an error.
      if (!contextMode && MainFrameController.getFirewallConfig().findInterface(logicalName) != null) {
        iv.addErrorField(logicalNameField, "Another interface is already using the " + logicalNameField.getName()
            + ", " + logicalName + ".\n");
      }

      // These fields are kept for validateInput's cross-checks between the LAN and state panels,
      // as well as being used below.
      parsedActiveAddress = readAddressChecked(activeIpField, iv);
      parsedStandbyAddress = readAddressChecked(standbyIpField, iv);
      parsedSubnetMask = readMask(iv);

      final boolean needsName = logicalName.length() > 0;
      final boolean needsActive = parsedActiveAddress != null;
      final boolean needsMask = parsedSubnetMask != null;
      final boolean needsStandby = parsedStandbyAddress != null;

      // The inherited check runs on both addresses whether or not an interface is selected.
      validateNotNetworkOrBroadcast(iv, activeIpField.getTextEditor(), parsedActiveAddress, parsedSubnetMask);
      validateNotNetworkOrBroadcast(iv, standbyIpField.getTextEditor(), parsedStandbyAddress, parsedSubnetMask);

      // Without a selected interface, the completeness and overlap checks are skipped.
      if (entry == null) {
        return true;
      }

      checkInterfaceName(iv, entry, logicalName, needsActive, needsStandby, needsMask);

      // With the full set present, FailoverData checks the standby address against the active
      // address and mask. The standby field's name prefixes the error.
      if (parsedActiveAddress != null && parsedSubnetMask != null && parsedStandbyAddress != null) {
        final String failure = FailoverData.validateStandbyAddress(parsedActiveAddress, parsedSubnetMask,
            parsedStandbyAddress);

        if (failure != null) {
          final JTextField field = standbyIpField.getTextEditor();

          iv.addErrorField(field, field.getName() + ": " + failure);
        }
      }

      // Some, but not all, of the required parts are given.
      if ((needsActive || needsStandby || needsName)
          && !(needsActive && needsMask && needsStandby && needsName)) {
        // Any one of active address, standby address or name without all four parts (mask
        // included) is incomplete. For example, a name and active address without a standby
        // address. A mask alone does not trigger this.
        final String message = interfaceName + " failover requires an active IP address,"
            + " a standby IP address, their subnet mask"
            + " (or prefix length), a physical interface,"
            + " and an interface name, but some of these"
            + " are missing.\n";
        // Only an enabled LAN failover link gets an error; otherwise this is a note.
        if (FailoverPanel2.this.failoverCheckBox.isSelected()
            && (LAN_NAME.equals(interfaceName) && (!FailoverPanel2.isFailoverSupported()
            || FailoverPanel2.this.lanFailoverCheckBox.isSelected()))) {
          // An error only for the LAN panel with failover checked and LAN required, meaning a
          // non-serial family or the LAN box checked. Otherwise a note. The error goes to the
          // first missing part, falling back to the mask field.
          JComponent comp = subnetMaskField.getActiveField();

          if (!needsName) {
            comp = logicalNameField;
          } else if (!needsActive) {
            comp = activeIpField;
          } else if (!needsStandby) {
            comp = standbyIpField;
          }
          iv.addComponentError(comp, message);
        } else {
          iv.addInfo(message);
        }
      }

      // Overlap with the device's other interfaces is checked only for a complete set outside
      // context mode.
      if (parsedActiveAddress != null && parsedSubnetMask != null && parsedStandbyAddress != null && !contextMode) {
        // Compare against the addresses of the other interfaces.
        IpAddress sNet = null;
        // The network and broadcast addresses exist only for IPv4. The IPv6 path compares prefixes
        // instead.
        IpAddress sCast = null;

        if (!parsedActiveAddress.isIpv6()) {
          sNet = parsedActiveAddress.getNetworkAddress(parsedSubnetMask);
          sCast = parsedActiveAddress.getBroadcastAddress(parsedSubnetMask);
        }
        final Firewall fgc = MainFrameController.getFirewallConfig();

        // In primary state, every interface with a base name is compared, and the loop stops at
        // the first conflict. IPv6 link-local addresses are skipped. In other states only an IPv4
        // set is compared, and only against the device's management address.
        if (fgc.isPrimaryState()) {
          for (FirewallInterface fi : fgc.getInterfaces()) {
            if (fi != null) {
              String ifName = fi.getBaseName();
              String ifNameIf = fi.getNameIf();
              if (ifNameIf == null) {
                ifNameIf = "";
              }
              if (ifName != null) {
                if (parsedActiveAddress.isIpv6()) {
                  if (!parsedActiveAddress.isLinkLocal()) {
                    if (checkActiveAddresses(iv, fi, ifName, ifNameIf)) {
                      break;
                    }
                  }
                } else {
                  if (checkSubnetOverlap(iv, sNet, sCast, fi.getPrimaryIp(), fi.getLbwMask(), ifName, ifNameIf)) {
                    break;
                  }
                }
              }
            }
          }
        } else if (!parsedActiveAddress.isIpv6()) {
          // A null nameif omits the "interface named ... with" part of the message.
          checkSubnetOverlap(iv, sNet, sCast, fgc.getIpAddress(), fgc.getIpMask(),
              "management", null);
        }
      }

      return true;
    }

    /**
     * Check whether the address range scheme for this interface conflicts with that of the given
     * interface.
     *
     * @param iv        Input validation.
     * @param sNet      Address of the subnet network.
     * @param sCast     Address of the subnet broadcast.
     * @param ipAddress Ip entered for the conflicting interface, or null.
     * @param subnet    Mask for the conflicting interface, or null.
     * @param ifName    Interface being checked.
     * @param ifNameIf  NIF of interface being checked or null.
     * @return true if the address or range conflicts.
     */
    private boolean checkSubnetOverlap(InputValidator iv, IpAddress sNet, IpAddress sCast, IpAddress ipAddress,
        NetworkMask subnet, String ifName, String ifNameIf) {
      // There is a chance for the interface check and thus these fields to be empty.
      if ((ipAddress == null) || (subnet == null)) {
        // An interface without an address or mask cannot conflict.
        return false;
      }
      IpAddress eNet = ipAddress.getNetworkAddress(subnet);
      IpAddress eCast = ipAddress.getBroadcastAddress(subnet);

      if (sNet.isSameAddress(eNet) && sCast.isSameAddress(eCast)) {
        iv.addErrorField(activeIpField.getTextEditor(), interfaceName + " failover interface"
            + " may not have the same IP subnet range, " + sNet + " to " + sCast + ", as the "
            + ifName + ((ifNameIf != null) ? ((" interface" + (ifNameIf.length() > 0 ? " named " + ifNameIf : "")
            + " with")) : "") + " IP address " + ipAddress + ".\n");
        return true;
      } else if (eCast.isBefore(sNet) || sCast.isBefore(eNet)) {
        return false;
      } else {
        iv.addErrorField(activeIpField.getTextEditor(),
            interfaceName + " failover interface range, " + sNet + " to " + sCast + ", may not"
                + " overlap the IP subnet range, " + eNet + " to " + eCast + ", of the " + ifName + ((ifNameIf != null)
                ? ((" interface" + (ifNameIf.length() > 0 ? " named " + ifNameIf : "")) + " with") : "") + " IP address "
                + ipAddress + " and subnet mask " + subnet + ".\n");
        return true;
      }
    }

    /**
     * Check all the IPv6 addresses associated with the given interface.
     *
     * @param iv       Input validation.
     * @param firewall Interface whose addresses are compared.
     * @param ifName   Interface to be checked.
     * @param ifNonIf  NIF for the errors
     * @return true if a conflict was reported.
     */
    private boolean checkActiveAddresses(InputValidator iv, FirewallInterface firewall, String ifName, String ifNonIf) {
      // For each IPv6 address on the interface, the checks run in order: active, then standby
      // against it; then both against its standby, if any; then subnet overlap. The first conflict
      // returns true.
      for (Ipv6InterfaceAddress ip6 : firewall.ipv6Config.getIpv6Addresses()) {
        IpAddress ifAddress = ip6.getAddress();

        if (parsedActiveAddress.isSameAddress(ifAddress)) {
          iv.addErrorField(activeIpField.getTextEditor(), interfaceName + " failover interface may not have the "
              + "same active IP address as the " + ifName + ((ifNonIf != null) ?
              ((" interface" + (ifNonIf.length() > 0 ? " named " + ifNonIf : "") + " with")) : "") + " active IP address "
              + ifAddress + ".\n");
          return true;
        }
        if (parsedStandbyAddress.isSameAddress(ifAddress)) {
          iv.addErrorField(standbyIpField.getTextEditor(), interfaceName + " failover interface may not have the "
              + "same standby IP address as the " + ifName + ((ifNonIf != null) ?
              ((" interface" + (ifNonIf.length() > 0 ? " named " + ifNonIf : "") + " with")) : "") + " active IP address "
              + ifAddress + ".\n");
          return true;
        }
        if (ip6.getStandbyAddress() != null) {
          IpAddress standbyIfAddress = ip6.getStandbyAddress();
          if (parsedActiveAddress.isSameAddress(standbyIfAddress)) {
            iv.addErrorField(activeIpField.getTextEditor(), interfaceName + " failover interface may not have the "
                + "same active IP address as the " + ifName + ((ifNonIf != null) ? ((" interface"
                + (ifNonIf.length() > 0 ? " named " + ifNonIf : "") + " with")) : "") + " standby " + "IP address "
                + standbyIfAddress + ".\n");
            return true;
          }
          if (parsedStandbyAddress.isSameAddress(standbyIfAddress)) {
            iv.addErrorField(standbyIpField.getTextEditor(), interfaceName + " failover interface may not have the "
                + "same standby IP address as the " + ifName + ((ifNonIf != null) ?
                ((" interface" + (ifNonIf.length() > 0 ? " named " + ifNonIf : "")) + " with") : "")
                + " standby " + "IP address " + standbyIfAddress + ".\n");
            return true;
          }
        }

        // Compared at the shorter prefix. For example, a failover /64 against an interface /48
        // compares 48 bits, and the message shows the interface address cut to /48.
        final int greaterLength = ip6.getPrefixLength();
        final int prefixLength = Math.min(parsedSubnetMask.getPrefixLength(), greaterLength);

        if (IpAddress.isSameNetwork(parsedActiveAddress, prefixLength, ifAddress, prefixLength)) {
          iv.addErrorField(activeIpField.getTextEditor(), interfaceName + " failover interface active IP address may not"
              + " overlap the subnet (" + ifAddress.truncateToPrefix(greaterLength) + ") of the "
              + ifName + ((ifNonIf != null) ?
              ((" interface" + (ifNonIf.length() > 0 ? " named " + ifNonIf : "") + " with")) : "") + " active IP address "
              + ifAddress + "/" + greaterLength + ".\n");
          return true;
        }
      }
      return false;
    }

    /**
     * Return the logical interface object being described on this panel.
     *
     * @return null if none, otherwise an InterfaceBase, which may not be associated with the
     * current Firewall.
     */
    public InterfaceBase getInterface() {
      // Null when the combo shows a marker or USE_NAMED. Otherwise the deviceContext entry for the
      // combo text.
      final String name = (String) interfaceCombo.getSelectedItem();

      if (noneSelectedText.equals(name) || USE_NAMED.equals(name)) {
        return null;
      }
      return deviceContext.findEntry(name);
    }

    /**
     * Read the current address and mask fields into the saved values.
     */
    public void saveInterface() {
      // Reads the fields without validation, so unparsable text is saved as null.
      activeAddress = readActiveAddress();
      subnetMask = parseMask();
      standbyAddress = readStandbyAddress();
    }
  }

  /**
   * Adds the preferred role radios to the LAN link form and makes a LAN choice mandatory when LAN
   * failover is in use.
   */
  class LanInterfacePanel extends InterfaceConfigPanel {
    JLabel roleLabel = new JLabel("Preferred Role:");
    ButtonGroup roleGroup = new ButtonGroup();
    JRadioButton primaryRadio = new JRadioButton("Primary");
    JRadioButton secondaryRadio = new JRadioButton("Secondary");
    // Selected to clear both roles.
    JRadioButton unnamedRadio = new JRadioButton("");

    /**
     * Build the LAN specific GUI.
     */
    LanInterfacePanel() {
      // The base layout must run first, because the override looks up the cells of the
      // placeholders it creates.
      super(LAN_NAME);
      super.layoutComponents();
      layoutComponents();
    }

    /**
     * Lay out the LAN specific portions of the GUI.
     */
    @Override
    protected void layoutComponents() {
      // The third radio is in the group but never shown. Selecting it is how the visible role
      // choice gets cleared.
      roleGroup.add(primaryRadio);
      roleGroup.add(secondaryRadio);
      roleGroup.add(unnamedRadio);
      ExtendedFormBuilder radioform = new ExtendedFormBuilder("pref, lgap, pref, filler", false);
      // Replace the placeholder labels with the role label and a row of radios.
      radioform.append(primaryRadio, secondaryRadio);
      FormLayout formLayout = this.formLayout.getLayout();
      // The role label and the radio row take over the placeholder cells, so the form grid is
      // unchanged.
      CellConstraints cc = formLayout.getConstraints(placeholderLabel);

      remove(placeholderLabel);
      add(roleLabel, cc);
      cc = formLayout.getConstraints(ipv6Label);
      remove(ipv6Label);
      add(radioform.getPanel(), cc);
    }

    /**
     * Load the failover settings into the GUI.
     */
    public void loadFromSettings() {
      // With no LAN interface, the fields start from the state link's values instead.
      currentInterface = failoverSettings.getLanInterface();
      if (currentInterface != null) {
        activeAddress = failoverSettings.getLanActiveIp();
        standbyAddress = failoverSettings.getLanStandby();
        subnetMask = failoverSettings.getLanSubnet();
        savedLogicalName = failoverSettings.getLanInterfaceName();
      } else {
        // Without a LAN interface, start from the State interface values.
        activeAddress = failoverSettings.getStateActiveIp();
        standbyAddress = failoverSettings.getStateStandbyIp();
        subnetMask = failoverSettings.getStateSubnet();
        savedLogicalName = failoverSettings.getStateInterfaceName();

        // A named data interface's own name is not taken as the logical name.
        InterfaceBase edge = failoverSettings.getStateInterface();

        // A state name equal to the state interface's own nameif is a named data interface, so it
        // is not reused as the LAN name.
        if ((edge instanceof FirewallInterface) && savedLogicalName.equals(((FirewallInterface) edge).getNameIf())) {
          savedLogicalName = "";
        }
      }
      // Named interfaces are not passed, so the LAN combo never offers USE_NAMED.
      super.loadInterfaces(null, null);
      // In a ButtonGroup, setSelected(false) cannot deselect the chosen button. Selecting the
      // hidden radio first means two false values below leave no role shown. If both are true,
      // secondary wins because it is set last.
      unnamedRadio.setSelected(true);

      primaryRadio.setSelected(failoverSettings.getLanPreferredPrimary());
      secondaryRadio.setSelected(failoverSettings.getLanPreferredSecondary());
    }

    /**
     * Enablement of the details depend on the selected interface.
     */
    private void updateEnablement() {
      // Fields are enabled for any real interface and disabled only for the marker.
      String ifName = (String) interfaceCombo.getSelectedItem();

      setEnabledState(!noneSelectedText.equals(ifName));
    }

    @Override
    void createListeners() {
      super.createListeners();

      primaryRadio.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // Each radio compares itself with the loaded role. One click fires for both radios, one
          // deselecting and one selecting.
          setActionEnabled(primaryRadio.isSelected() != failoverSettings.getLanPreferredPrimary());
        }
      });
      secondaryRadio.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          setActionEnabled(secondaryRadio.isSelected() != failoverSettings.getLanPreferredSecondary());
        }
      });
    }

    @Override
    public boolean validateInterface(InputValidator iv) {
      String ifName = (String) interfaceCombo.getSelectedItem();

      // LAN is required when LAN failover is checked or serial failover is unsupported, and
      // failover is on. Missing interface: only the combo error is added, and the other checks are
      // skipped.
      if ((FailoverPanel2.this.lanFailoverCheckBox.isSelected() || !Firewall.supportsSerialFailover())
          && FailoverPanel2.this.failoverCheckBox.isSelected() && noneSelectedText.equals(ifName)) {
        iv.addComboError(interfaceCombo, "A " + LAN_NAME
            + " interface must be selected if " + "LAN failover is enabled.\n");
      } else {
        // With an interface chosen, the base checks run, then one of the two roles is required
        // under the same condition.
        super.validateInterface(iv);
        if ((FailoverPanel2.this.lanFailoverCheckBox.isSelected() || !Firewall.supportsSerialFailover())
            && FailoverPanel2.this.failoverCheckBox.isSelected()
            && !(primaryRadio.isSelected() || secondaryRadio.isSelected())) {
          iv.addComponentError(primaryRadio, "Either a primary or secondary preferred role must "
              + "be selected if LAN failover is enabled.\n");
        }
      }
      return true;
    }

    /**
     * Fill the failover settings for LAN from the fields
     */
    @Override
    public void saveInterface() {
      // The base method reads the fields first, so the values written below are the ones just
      // parsed.
      super.saveInterface();
      FailoverPanel2.this.failoverSettings.setLanInterface(getInterface());
      FailoverPanel2.this.failoverSettings.setLanInterfaceName(logicalNameField.getText());
      FailoverPanel2.this.failoverSettings.setLanActiveIp(activeAddress);
      FailoverPanel2.this.failoverSettings.setLanSubnet(subnetMask);
      FailoverPanel2.this.failoverSettings.setLanStandby(standbyAddress);

      FailoverPanel2.this.failoverSettings.setLanPreferredPrimary(primaryRadio.isSelected());
      FailoverPanel2.this.failoverSettings.setLanPreferredSecondary(secondaryRadio.isSelected());
    }
  }

  /**
   * Adds HTTP replication and the option to use a named data interface as the state link.
   */
  class StateInterfacePanel extends InterfaceConfigPanel {
    JCheckBox replicationCheckBox = new JCheckBox("Enable HTTP replication");

    /**
     * Build the GUI.
     */
    StateInterfacePanel() {
      super(STATE_NAME);
      super.layoutComponents();
      layoutComponents();
    }

    @Override
    protected void layoutComponents() {
      // Replace the placeholder label with the replication check box.
      FormLayout formLayout = this.formLayout.getLayout();
      // Only the right-hand placeholder is replaced; placeholderLabel stays as an empty cell.
      CellConstraints cc = formLayout.getConstraints(ipv6Label);

      remove(ipv6Label);
      add(replicationCheckBox, cc);
    }

    /**
     * Load state interface setting values.
     */
    public void loadFromSettings() {
      String selected;

      currentInterface = failoverSettings.getStateInterface();
      // selected keeps the stored state name for matching named interfaces, even when
      // savedLogicalName is replaced by the LAN name below.
      savedLogicalName = selected = failoverSettings.getStateInterfaceName();
      // Use the LAN values when no separate state interface is set.
      if ((currentInterface == null) || currentInterface.equals(failoverSettings.getLanInterface())
          || ((savedLogicalName != null) && (currentInterface instanceof FirewallInterface)
          && savedLogicalName.equals(((FirewallInterface) currentInterface).getNameIf()))) {
        // The LAN values are used when there is no separate state link: no state interface, the
        // same interface as LAN, or a named data interface whose nameif equals the stored name.
        activeAddress = failoverSettings.getLanActiveIp();
        standbyAddress = failoverSettings.getLanStandby();
        subnetMask = failoverSettings.getLanSubnet();
        savedLogicalName = failoverSettings.getLanInterfaceName();
      } else {
        activeAddress = failoverSettings.getStateActiveIp();
        standbyAddress = failoverSettings.getStateStandbyIp();
        subnetMask = failoverSettings.getStateSubnet();
      }
      FirewallInterface[] edges = null;
      // Named interfaces are offered only outside context mode with this flag set, and an empty
      // array is treated as none.
      Firewall fig = (contextMode) ? null : failoverSettings.getFirewall();

      if ((fig != null) && fig.isFeatureEnabled(60)) {
        edges = fig.getActiveUnits();
        if (edges.length == 0) {
          edges = null;
        }
      }
      super.loadInterfaces(edges, selected);

      replicationCheckBox.setSelected(failoverSettings.getHttpReplicate());
    }

    /**
     * Enablement of the details depend on the selected interface and on whether it is shared
     * with the LAN interface.
     */
    private void updateEnablement() {
      // Fields are disabled when the state combo matches the LAN combo, shows the marker, or shows
      // USE_NAMED. The replication box stays enabled in primary mode or when there are no failover
      // groups.
      String ifName = (String) interfaceCombo.getSelectedItem();
      boolean isSame = isSameInterface();
      setEnabledState(!isSame && !noneSelectedText.equals(ifName) && !USE_NAMED.equals(ifName));
      replicationCheckBox.setEnabled(MainFrameController.getFirewallConfig().isModePrimary()
          || failoverSettings.getFailoverGroupCount() < 1);
    }

    /**
     * Enable actions on the check boxes.
     */
    @Override
    void createListeners() {
      super.createListeners();

      replicationCheckBox.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // Compared with the loaded replication flag, not with the device's active one.
          setActionEnabled(replicationCheckBox.isSelected() != failoverSettings.getHttpReplicate());
        }
      });
    }

    /**
     * Skip the interface name checks when the State interface is the LAN interface.
     *
     * @param iv       input validator
     * @param entry    selected interface
     * @param ifName   logical interface name entered
     * @param haveIp   true if the active IP address is given
     * @param haveStby true if the standby IP address is given
     * @param haveMask true if the subnet mask is given
     */
    @Override
    protected void checkInterfaceName(InputValidator iv, InterfaceBase entry, String ifName, boolean haveIp,
        boolean haveStby, boolean haveMask) {
      // When both combos show the same text, the state link reuses the LAN link, so its name
      // checks are skipped.
      if (!isSameInterface()) {
        super.checkInterfaceName(iv, entry, ifName, haveIp, haveStby, haveMask);
      }
    }

    /**
     * Validate the panel.
     *
     * @param iv input validator
     * @return true if successful
     */
    @Override
    public boolean validateInterface(InputValidator iv) {
      // USE_NAMED with no device settings, or with a different named interface than the device
      // uses, gives a warning and skips the regular checks. Picking the device's current named
      // interface runs the regular checks with an empty entry name.
      String ifName = (String) interfaceCombo.getSelectedItem();
      if (USE_NAMED.equals(ifName) && ((activeSettings == null)
          || !namedCombo.getSelectedItem().equals(activeSettings.getStateInterfaceName()))) {
        iv.addWarningCombo(interfaceCombo, "Using the regular data interface named "
            + namedCombo.getSelectedItem() + " as a state failover interface is not" + " a recommended configuration "
            + "due to" + " security and performance concerns.  " + "If no other configuration references" + " "
            + "this regular data interface, the " + AsdmDeviceUtils.getDeviceName() + " may convert the data interface"
            + " to a strictly failover state interface" + " and any failover MAC address of "
            + namedCombo.getSelectedItem() + " may " + "be removed.\n");
      } else {
        super.validateInterface(iv);
      }

      // Only a note when failover groups exist and the HTTP replication flag differs from the
      // device.
      if ((failoverSettings.getFailoverGroupCount() != 0)
          && (activeSettings.getHttpReplicate() != replicationCheckBox.isSelected())) {
        iv.addInfo("The global changes to HTTP " + "replication have no effect on Active/Active "
            + "failover, but configuration changes will be " + "submitted to the device anyway.\n");
      }
      return true;
    }

    @Override
    public void saveInterface() {
      super.saveInterface();

      // A regular choice stores the looked-up interface and the typed name.
      if (!USE_NAMED.equals(interfaceCombo.getSelectedItem())) {
        failoverSettings.setStateInterface(getInterface());
        // The logical interface name is recorded.
        failoverSettings.setStateInterfaceName(logicalNameField.getText());
      } else {
        // A named data interface is used as the state interface.
        String ifName = (String) namedCombo.getSelectedItem();

        if (ifName != null) {
          // A named choice is looked up by nameif in the record's firewall. An empty named list
          // leaves the stored state interface unchanged.
          FirewallInterface fi = failoverSettings.getFirewall().findInterface(ifName);
          failoverSettings.setStateInterface(fi);
          failoverSettings.setStateInterfaceName(ifName);
        }
      }
      // The addresses are saved on both paths.
      failoverSettings.setStateActiveIp(activeAddress);
      failoverSettings.setStateSubnet(subnetMask);
      failoverSettings.setStateStandbyIp(standbyAddress);

      failoverSettings.setHttpReplicate(replicationCheckBox.isSelected());
    }
  }
}
