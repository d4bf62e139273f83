/*
 * Binds a tunnel group's default group policy to an editable combo box, together with a button
 * that opens a policy dialog, an optional checkbox for one VPN tunnel protocol, and up to three
 * optional text fields showing the selected policy's field attributes. Constructors chain through
 * three layers: the base form fills the combo from the device's group policy container and wires
 * the button, the protocol form adds a combo listener that updates the checkbox and text fields,
 * and the outer form also takes the text fields. loadFromConnection selects the policy and sets
 * the checkbox state. saveToConnection adds any typed policy name to the container, stores the
 * name on the tunnel group and adds or removes the protocol on that policy. Unset field attributes
 * and protocol sets are read from the policy named "DfltGrpPolicy".
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.config.grouppolicy.GroupPolicyContainer;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ipsec.grouppolicy.PolicyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class GroupPolicyField extends BaseEditor
{
  protected JComboBox policyCombo;
  protected JButton policyButton;
  protected JCheckBox ikev1CheckBox;
  protected JTextField firstTextField;
  protected JTextField secondTextField;
  protected JTextField thirdTextField;
  /**
   * Protocol name that the checkbox adds to or removes from the policy's tunnel protocol set.
   */
  protected String protocol;
  /**
   * When false, loading ignores the tunnel group's own policy and shows the container's default
   * entry, and the checkbox keeps its current state instead of being read from the policy.
   */
  protected boolean protocolSpecific;
  /**
   * Passed unchanged to the policy dialog.
   */
  protected int policyType;
  /**
   * Ensures the default entry name is added to the combo only once across repeated loads.
   */
  protected boolean defaultAdded;
  private TunnelGroup entry;

  /**
   * The text fields are assigned after the chained constructors finish, so they are still null
   * while those run; the combo listener reads them only on later selection events, and each use
   * checks for null.
   */
  public GroupPolicyField(String paramString, JComboBox paramJComboBox, JButton paramJButton, JCheckBox paramJCheckBox, JTextField paramJTextField1, JTextField paramJTextField2, JTextField paramJTextField3, boolean paramBoolean, int paramInt, ManagerApplet paramConfigContext) {
    this(paramString, paramJComboBox, paramJButton, paramJCheckBox, 
      paramBoolean, paramInt, paramConfigContext);
    this.firstTextField = paramJTextField1;
    this.secondTextField = paramJTextField2;
    this.thirdTextField = paramJTextField3;
  }

  public GroupPolicyField(String paramString, JComboBox paramJComboBox, JButton paramJButton, JCheckBox paramJCheckBox, boolean paramBoolean, int paramInt, ManagerApplet paramConfigContext) {
    this(paramJComboBox, paramJButton, paramConfigContext);
    this.protocol = paramString;
    this.protocolSpecific = paramBoolean;
    this.policyType = paramInt;
    this.ikev1CheckBox = paramJCheckBox;
    // Each selection, typed or picked, refreshes the checkbox's enabled state, sets its checked
    // state from the policy's "ikev1" entry, and updates the text fields.
    this.policyCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramActionEvent)
      {
        GroupPolicyField.this.updateCheckBoxState();
        GroupPolicyField.this.updateProtocolFields();
        GroupPolicyField.this.updateTextFields();
      }
    });
    // Editable so a new policy name can be typed; saveToConnection creates a policy for any name
    // not yet in the container.
    paramJComboBox.setEditable(true);

    addRelatedComponent(paramJCheckBox);
  }

  public GroupPolicyField(JComboBox paramJComboBox, JButton paramJButton, ManagerApplet paramConfigContext) {
    super(paramConfigContext);
    this.policyCombo = paramJComboBox;
    this.policyButton = paramJButton;
    // Fills the combo before any listener of this class is attached.
    refreshPolicyList();

    this.policyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramActionEvent)
      {
        GroupPolicyField.this.openPolicyDialog();
      }
    });
    addRelatedComponent(paramJComboBox);
    addRelatedComponent(paramJButton);
  }

  /**
   * Remembers the tunnel group for openPolicyDialog. The checkbox is left untouched for an
   * external policy or when no checkbox exists. In protocol-specific mode its state is read from
   * the policy's protocol set, falling back to "DfltGrpPolicy" when unset; when the device reports
   * feature 385, the box is hidden and cleared instead.
   */
  @Override
  public void loadFromConnection(TunnelGroup paramTunnelGroup) {
    String str = paramTunnelGroup.getGeneralAttributes().getDefaultGroupPolicyName();
    this.entry = paramTunnelGroup;

    if ((!this.protocolSpecific) && (!this.defaultAdded)) {
      str = AsdmMainWindow.getFirePowerDevice().getConfiguration().getGroupPolicies().getDefaultEntryName();
      this.policyCombo.addItem(str);
      this.defaultAdded = true;
    }
    this.policyCombo.setSelectedItem(str);

    updateCheckBoxState();

    if ((!getPolicy(str).isInternal()) || 
      (this.ikev1CheckBox == null)) {
      return;
    }
    boolean bool = false;
    if (!this.protocolSpecific) bool = this.ikev1CheckBox.isSelected(); else {
      bool = isProtocolEnabled(str, this.protocol);
    }

    if (AsdmMainWindow.getFirePowerDevice().hasFeature(385)) {
      this.ikev1CheckBox.setSelected(false);
      this.ikev1CheckBox.setVisible(false);
    } else {
      this.ikev1CheckBox.setVisible(true);
      this.ikev1CheckBox.setSelected(bool);
    }
  }

  /**
   * A typed name not in the container is added as a new policy first, so getPolicy then returns
   * the stored object and the protocol change below lands on it rather than on an unstored copy.
   */
  @Override
  public void saveToConnection(TunnelGroup paramTunnelGroup) {
    String str = (String)this.policyCombo.getSelectedItem();

    if (!AsdmMainWindow.getFirePowerDevice().getConfiguration().getGroupPolicies().containsKey(str)) {
      GroupPolicy localGroupPolicy = new GroupPolicy(str);

      AsdmMainWindow.getFirePowerDevice().getConfiguration().getGroupPolicies().add3(localGroupPolicy);
    }

    paramTunnelGroup.getGeneralAttributes().setDefaultGroupPolicyName(str);

    if ((!getPolicy(str).isInternal()) || 
      (this.ikev1CheckBox == null)) {
      return;
    }
    // Writes the checkbox state into the policy's protocol set, for internal policies only.
    setProtocolEnabled(str, this.protocol, this.ikev1CheckBox.isSelected());
  }

  /**
   * The last element is null when no checkbox was given.
   */
  @Override
  public String[] getFieldNames() {
    return new String[] { "default-group-policy", "vpn-tunnel-protocol", this.policyCombo.getName(), this.ikev1CheckBox == null ? null : this.ikev1CheckBox
      .getName() };
  }

  @Override
  protected JComponent getFieldComponent() {
    return this.policyCombo;
  }

  /**
   * Never returns null: an unknown name yields a new GroupPolicy that is not added to the
   * container.
   */
  protected static GroupPolicy getPolicy(String paramString) {
    GroupPolicy localGroupPolicy = AsdmMainWindow.getFirePowerDevice()
      .getConfiguration().getGroupPolicies().get(paramString);

    if (localGroupPolicy == null) {
      localGroupPolicy = new GroupPolicy(paramString);
    }
    return localGroupPolicy;
  }

  /**
   * Reads the stored policy from the container directly, not through getPolicy, so the name must
   * already exist there.
   */
  private static ConfigAttribute.ValueSet getProtocolSet(String paramString) {
    GroupPolicyContainer localGroupPolicyContainer = AsdmMainWindow.getFirePowerDevice()
      .getConfiguration().getGroupPolicies();
    ConfigAttribute.ValueSet localValueSet = localGroupPolicyContainer.get(paramString).
      getInternalAttributes().getVpnAttributes().getTunnelProtocols();

    // Unset protocols are inherited from the default group policy
    if (localValueSet.isUnset()) {
      localValueSet = localGroupPolicyContainer.get("DfltGrpPolicy").
        getInternalAttributes().getVpnAttributes().getTunnelProtocols();
    }
    return localValueSet;
  }

  protected static boolean isProtocolEnabled(String paramString1, String paramString2) {
    return getProtocolSet(paramString1).getValues().contains(paramString2);
  }

  /**
   * Adds or removes one protocol in a policy's tunnel protocol set and writes the result back,
   * leaving the set unset when empty so the default policy's set applies. When enabling, a set
   * holding only "l2tp-ipsec" is cleared first: enabling "ikev1" on {"l2tp-ipsec"} gives
   * {"ikev1"}, while {"l2tp-ipsec", "svc"} gives all three.
   */
  public static void setProtocolEnabled(String paramString1, String paramString2, boolean paramBoolean) {
    GroupPolicy localGroupPolicy = getPolicy(paramString1);
    ConfigAttribute.ValueSet localValueSet = localGroupPolicy.getInternalAttributes().getVpnAttributes().getTunnelProtocols();
    Set localSet = localValueSet.isUnset() ? new HashSet() : localValueSet.getValues();

    if (paramBoolean) {
      if ((localSet.size() == 1) && (localSet.contains("l2tp-ipsec")))
      {
        localSet.clear();
      }
      localSet.add(paramString2);
    } else {
      localSet.remove(paramString2);

      // Put a fallback protocol in place when the last one was removed
      if (localSet.isEmpty())
        if (AsdmMainWindow.getFirePowerDevice().requiresTunnelProtocol()) {
          // On devices that require a protocol, removing "l2tp-ipsec" substitutes "ssl-client"
          // when IKEv2 tunnel groups are supported and "svc" otherwise; removing anything else
          // substitutes "l2tp-ipsec".
          if ("l2tp-ipsec".equals(paramString2)) {
            if (TunnelGroup
              .isFeatureSupported(
              AsdmMainWindow.getFirePowerDevice(), 
              TunnelGroup.TunnelGroupFeature.IKEV2))
              localSet.add("ssl-client");
            else
              localSet.add("svc");
          }
          else {
            localSet.add("l2tp-ipsec");
          }
        } else if ((AsdmMainWindow.getFirePowerDevice().hasFeature(412)) && 
          ("ikev2".equals(paramString2)) && 
          (TunnelGroup.isFeatureSupported(
           AsdmMainWindow.getFirePowerDevice(), 
           TunnelGroup.TunnelGroupFeature.IKEV2))) {
          // Elsewhere, only removing "ikev2" with feature 412 and IKEv2 support gets the
          // "ssl-client" fallback; any other removal can leave the set empty.
          localSet.add("ssl-client");
        }
    }
    // An empty set is stored as unset rather than as an empty list.
    if (localSet.isEmpty())
      localValueSet.unset();
    else
      localValueSet.setValues(localSet);
  }

  /**
   * Rebuilds the combo from the container in its enumeration order; a typed name that has not been
   * saved is dropped.
   */
  private void refreshPolicyList()
  {
    GroupPolicyContainer localGroupPolicyContainer = AsdmMainWindow.getFirePowerDevice()
      .getConfiguration().getGroupPolicies();
    this.policyCombo.removeAllItems();

    Enumeration localEnumeration = localGroupPolicyContainer.elements();
    while (localEnumeration.hasMoreElements()) {
      GroupPolicy localGroupPolicy = (GroupPolicy)localEnumeration.nextElement();
      this.policyCombo.addItem(localGroupPolicy.getName());
    }
  }

  /**
   * For the selected name, finds the matching internal policy and fills each present text field
   * with its attribute, taking the "DfltGrpPolicy" value when the policy leaves it unset. An
   * external or unknown name matches nothing, so the fields keep their previous text.
   */
  protected void updateTextFields() {
    String str = (String)this.policyCombo.getSelectedItem();
    if (str == null) {
      return;
    }
    GroupPolicy localGroupPolicy = AsdmMainWindow.getFirePowerDevice().
      getConfiguration().getGroupPolicies().get("DfltGrpPolicy");

    for (Enumeration localEnumeration = AsdmMainWindow.getFirePowerDevice()
      .getConfiguration()
      .getGroupPolicies().elements(); 
      localEnumeration.hasMoreElements(); ) { 
      GroupPolicy localGroupPolicy1 = (GroupPolicy)localEnumeration.nextElement();
      if ((!str.equals(localGroupPolicy1.getName())) || 
        (!localGroupPolicy1.isInternal())) {
        continue;
      }
      if (this.firstTextField != null) {
        this.firstTextField.setText(localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getFirstAttribute().isUnset() ? 
          localGroupPolicy
          .getInternalAttributes()
          .getFieldAttributes().getFirstAttribute()
          .getValue() : 
          localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getFirstAttribute()
          .getValue());
      }

      if (this.secondTextField != null) {
        this.secondTextField.setText(localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getSecondAttribute().isUnset() ? 
          localGroupPolicy
          .getInternalAttributes()
          .getFieldAttributes().getSecondAttribute()
          .getValue() : 
          localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getSecondAttribute()
          .getValue());
      }

      if (this.thirdTextField != null)
        this.thirdTextField.setText(localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getThirdAttribute().isUnset() ? 
          localGroupPolicy
          .getInternalAttributes()
          .getFieldAttributes().getThirdAttribute()
          .getValue() : 
          localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getThirdAttribute()
          .getValue());
    }
  }

  /**
   * The checkbox is usable only for an internal policy; the tooltip explains a disabled box and is
   * cleared with null otherwise.
   */
  protected void updateCheckBoxState()
  {
    if (this.ikev1CheckBox == null) {
      return;
    }
    String str = (String)this.policyCombo.getSelectedItem();
    if (str == null) {
      return;
    }
    this.ikev1CheckBox.setEnabled(getPolicy(str).isInternal());
    String localString = null;
    if (!this.ikev1CheckBox.isEnabled())
    {
      localString = "VPN protocol enable status cannot be determined or configured because the group policy is external.";
    }
    this.ikev1CheckBox.setToolTipText(localString);
  }

  /**
   * Reads only the policy's own set and always tests "ikev1": an unset set, a missing entry, or a
   * blank or external selection leaves the box unchecked, without consulting "DfltGrpPolicy" as
   * isProtocolEnabled does.
   */
  protected void updateProtocolFields() {
    Log.debug("GroupPolicyFieldCtrl updateProtocolFields ");

    this.ikev1CheckBox.setSelected(false);
    if ((this.policyCombo.getSelectedItem() != null) && (!this.policyCombo.getSelectedItem().toString().trim().equals("")) && (getPolicy(this.policyCombo.getSelectedItem().toString()).isInternal()))
    {
      ConfigAttribute.ValueSet localValueSet = getPolicy(this.policyCombo.getSelectedItem().toString()).getInternalAttributes().getVpnAttributes().getTunnelProtocols();
      Set localSet = localValueSet.isUnset() ? 
        new HashSet() : localValueSet.getValues();

      for (Iterator localIterator = localSet.iterator(); 
        localIterator.hasNext(); ) { String str = (String)localIterator.next();
        if (str.equals("ikev1")) this.ikev1CheckBox.setSelected(true);
      }
    }
  }

  /**
   * Opens the policy dialog on the current name, then rebuilds the combo so policies the dialog
   * created appear. When the dialog returns a policy, its key is selected, and the text fields are
   * filled with the same default fallback as updateTextFields. The key then becomes the tunnel
   * group's default policy before loadFromConnection reloads the checkbox, so entry must have been
   * set by an earlier load.
   */
  private void openPolicyDialog()
  {
    String str1 = this.policyCombo.getSelectedItem().toString();

    GroupPolicy localGroupPolicy1 = PolicyDialogs.showPolicyDialog(getContext(), str1, this.policyType);
    GroupPolicy localGroupPolicy2 = AsdmMainWindow.getFirePowerDevice()
      .getConfiguration().getGroupPolicies().get("DfltGrpPolicy");
    refreshPolicyList();

    if (localGroupPolicy1 != null) {
      this.policyCombo.setSelectedItem(localGroupPolicy1.getObjectKey());

      if (this.firstTextField != null) {
        this.firstTextField.setText(localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getFirstAttribute().isUnset() ? 
          localGroupPolicy2
          .getInternalAttributes()
          .getFieldAttributes().getFirstAttribute()
          .getValue() : 
          localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getFirstAttribute()
          .getValue());
      }

      if (this.secondTextField != null) {
        this.secondTextField.setText(localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getSecondAttribute().isUnset() ? 
          localGroupPolicy2
          .getInternalAttributes()
          .getFieldAttributes().getSecondAttribute()
          .getValue() : 
          localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getSecondAttribute()
          .getValue());
      }

      if (this.thirdTextField != null) {
        this.thirdTextField.setText(localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getThirdAttribute().isUnset() ? 
          localGroupPolicy2
          .getInternalAttributes()
          .getFieldAttributes().getThirdAttribute()
          .getValue() : 
          localGroupPolicy1
          .getInternalAttributes()
          .getFieldAttributes().getThirdAttribute()
          .getValue());
      }

      String str2 = localGroupPolicy1.getObjectKey();
      this.entry.getGeneralAttributes().setDefaultGroupPolicyName(str2);
      loadFromConnection(this.entry);
    }
  }
}
