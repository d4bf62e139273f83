/*
 * Edits how a tunnel group gets its user name from a certificate, using one of three modes chosen
 * by radio buttons: a script, the entire certificate (the none radio), or a primary and secondary
 * DN attribute mapping. loadFromConnection sets the mode and selections from the group's general
 * attributes. canProceed validates the input and pushes the script choice into the shared
 * CertificateUserParser stores, and saveToConnection writes the mode back. Scripts live in two
 * shared maps: one of scripts by name, and one of tunnel group records that name their script.
 * Each change the panel makes to these maps sets the UsernameFromCertExporter pending flag. Combo
 * items are display labels, translated to stored attribute names through two parallel arrays.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.tunnelgroup.Setting;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.ConfigSaver;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

class AuthorizationDnMappingPanel extends BaseEditor implements ConfigSaver
{
  protected JRadioButton noneRadio;
  protected JRadioButton mappingRadio;
  protected JRadioButton scriptRadio;
  protected JComboBox primaryCombo;
  protected JComboBox secondaryCombo;
  protected JComboBox scriptCombo;
  protected JLabel primaryLabel;
  protected JLabel secondaryLabel;
  protected JButton addButton;
  protected JButton editButton;
  protected JButton deleteButton;
  protected TunnelGroup entry;
  private ConfirmDialog dialog = null;
  protected String initialScript = null;

  /**
   * Parameters arrive in a different order from the field declarations: radios are script, none,
   * mapping; combos are script, primary, secondary; buttons are add, edit, delete; labels are
   * primary then secondary. Swapping any pair wires the wrong control to a mode.
   */
  AuthorizationDnMappingPanel(JRadioButton paramJRadioButton1, JRadioButton paramJRadioButton2, JRadioButton paramJRadioButton3, JComboBox paramJComboBox1, JComboBox paramJComboBox2, JComboBox paramJComboBox3, JButton paramJButton1, JButton paramJButton2, JButton paramJButton3, JLabel paramJLabel1, JLabel paramJLabel2, ManagerApplet paramConfigContext)
  {
    super(paramConfigContext);

    this.scriptRadio = paramJRadioButton1;
    this.noneRadio = paramJRadioButton2;
    this.mappingRadio = paramJRadioButton3;
    this.scriptCombo = paramJComboBox1;
    this.primaryCombo = paramJComboBox2;
    this.secondaryCombo = paramJComboBox3;
    this.addButton = paramJButton1;
    this.editButton = paramJButton2;
    this.deleteButton = paramJButton3;
    this.primaryLabel = paramJLabel1;
    this.secondaryLabel = paramJLabel2;

    // The attribute labels go in first so that the "-- None --" entry inserted next lands at index
    // 0; the primary combo gets no such entry, so it offers no none choice.
    populateAttributes(this.primaryCombo);
    populateAttributes(this.secondaryCombo);

    this.secondaryCombo.insertItemAt("-- None --", 0);
    this.scriptCombo.insertItemAt("-- None --", 0);

    // Starts with no script chosen; an item count of 1 then means only this placeholder exists,
    // which onModeChanged and openScriptDialog read as an empty script list.
    this.scriptCombo.setSelectedItem("-- None --");

    // Deselecting the mapping radio passes false as the loading flag, so setMappingEnabled saves
    // the user's current attributes as defaults to restore later.
    paramJRadioButton3.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent paramItemEvent) {
        AuthorizationDnMappingPanel.this.setMappingEnabled(paramItemEvent.getStateChange() == 1, false);
      }
    });
    // Edit and delete act on a real script, so they are disabled whenever the placeholder is
    // chosen.
    this.scriptCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramActionEvent)
      {
        if (((String)((JComboBox)paramActionEvent.getSource()).getSelectedItem()).equalsIgnoreCase("-- None --"))
          AuthorizationDnMappingPanel.this.setEditButtonsEnabled(false);
        else
          AuthorizationDnMappingPanel.this.setEditButtonsEnabled(true);
      }
    });
    // Matches the script controls to an unselected script radio at construction, since
    // onModeChanged only runs on later state changes.
    if (!this.scriptRadio.isSelected()) {
      this.scriptCombo.setEnabled(false);
      this.addButton.setEnabled(false);
      this.editButton.setEnabled(false);
      this.deleteButton.setEnabled(false);
    }
    this.scriptRadio.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent paramItemEvent)
      {
        AuthorizationDnMappingPanel.this.onModeChanged(paramItemEvent);
      }
    });
    this.addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramActionEvent)
      {
        AuthorizationDnMappingPanel.this.openScriptDialog("Add");
      }
    });
    this.editButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramActionEvent)
      {
        AuthorizationDnMappingPanel.this.openScriptDialog("Edit");
      }
    });
    this.deleteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramActionEvent)
      {
        AuthorizationDnMappingPanel.this.deleteScript();
      }
    });
  }

  /**
   * Chooses the mode from the general attributes: the script flag wins, then the
   * entire-certificate flag selects the none mode, and otherwise mapping is enabled. Passing true
   * as the loading flag keeps the loaded state from overwriting the saved default attributes.
   * Stored attribute names are converted to labels only when mapping ends up enabled, which
   * primaryLabel's enabled state reflects after setMappingEnabled; a null secondary shows as "--
   * None --".
   */
  @Override
  public void loadFromConnection(TunnelGroup paramTunnelGroup)
  {
    this.entry = paramTunnelGroup;

    TunnelGroup2 localTunnelGroup2 = paramTunnelGroup.getGeneralAttributes();
    String str1;
    if (localTunnelGroup2.isUsernameFromCertificateScript()) {
      setMappingEnabled(false, true);
      this.scriptRadio.setSelected(true);
      // Pulls this group's script name from the shared store and records it as initialScript on
      // the first load.
      refreshScriptList();
    } else {
      setMappingEnabled(!localTunnelGroup2.isUsernameFromCertificateEntire(), true);
      if (this.primaryLabel.isEnabled()) {
        str1 = valueToDisplay(localTunnelGroup2.getPrimaryDnAttribute());
        String str2 = valueToDisplay(localTunnelGroup2.getPrimaryOuAttribute());
        this.primaryCombo.setSelectedItem(str1);
        this.secondaryCombo.setSelectedItem(str2);
      }
    }
  }

  /**
   * Writes back exactly one mode. In script mode the attributes are also flagged modified when the
   * selected script differs from the one first loaded, or when script data is still pending
   * export. In mapping mode a "-- None --" secondary becomes null. The last line sets the script
   * flag from the radio, so it ends up false in the other two modes.
   */
  @Override
  public void saveToConnection(TunnelGroup paramTunnelGroup) {
    TunnelGroup2 localTunnelGroup2 = paramTunnelGroup.getGeneralAttributes();
    if (this.scriptRadio.isSelected())
    {
      localTunnelGroup2.setUsernameFromCertificateScript(true);
      if ((!this.scriptCombo.getSelectedItem().equals(this.initialScript)) || 
        (UsernameFromCertExporter.getInstance()
        .isPending()))
      {
        localTunnelGroup2.flagModified();
      }
    }
    else if (this.noneRadio.isSelected()) {
      localTunnelGroup2.setUsernameFromCertificateEntire(true);
    } else {
      String str1 = displayToValue((String)this.primaryCombo.getSelectedItem());
      String str2 = displayToValue((String)this.secondaryCombo.getSelectedItem());
      localTunnelGroup2.setPrimaryDnAttribute(str1);
      localTunnelGroup2.setPrimaryOuAttribute(str2);
    }
    localTunnelGroup2.setUsernameFromCertificateScript(this.scriptRadio.isSelected());
  }

  /**
   * Rejects script mode with no script, and a mapping whose primary and secondary labels are
   * equal, for example "CN (Common Name)" in both. storeSelection runs on every accepted path,
   * including none and mapping mode, where it clears this group's script reference in the shared
   * store.
   */
  @Override
  public boolean canProceed(TunnelGroup paramTunnelGroup)
  {
    if (this.scriptRadio.isSelected()) {
      if (((String)this.scriptCombo.getSelectedItem()).equalsIgnoreCase("-- None --")) {
        MessageDialogs.showMessage(this, "Script cannot be blank.", 2);
        return false;
      }
      storeSelection();
    } else {
      storeSelection();
      if (!this.mappingRadio.isSelected()) {
        return true;
      }
      String str1 = (String)this.primaryCombo.getSelectedItem();
      String str2 = (String)this.secondaryCombo.getSelectedItem();

      if (str1.equals(str2)) {
        str1 = "Primary Field and Secondary Field must have different values.";
        this.secondaryCombo.requestFocus();
        MessageDialogs.showMessage(this.secondaryCombo, str1, 2);
        return false;
      }
    }
    return true;
  }

  @Override
  public String[] getFieldNames() {
    return new String[] { "authorization-dn-attributes", "User Name Mapping" };
  }

  /**
   * Focuses the radio of the current mode, falling back to the none radio.
   */
  @Override
  public void setInitialFocus() {
    if (this.scriptRadio.isSelected()) this.scriptRadio.requestFocus();
    else if (this.mappingRadio.isSelected()) this.mappingRadio.requestFocus(); else
      this.noneRadio.requestFocus();
  }

  /**
   * Enables or disables the four mapping controls and selects the matching radio. When disabling,
   * a blank "" item is added and selected so the combos show no value; when enabling, that blank
   * item is removed and the saved defaults are selected. The second argument marks a load, during
   * which the defaults must not be replaced by whatever the combos currently show.
   */
  protected void setMappingEnabled(boolean paramBoolean1, boolean paramBoolean2)
  {
    Component[] arrayOfComponent = { this.primaryLabel, this.secondaryLabel, this.primaryCombo, this.secondaryCombo };

    for (int i = 0; i < arrayOfComponent.length; i++)
    {
      arrayOfComponent[i].setEnabled(paramBoolean1);
    }
    // Removes the blank placeholder left by an earlier disable; when none is present there is
    // nothing to remove, and any exception is ignored.
    try
    {
      this.primaryCombo.removeItem("");

      this.secondaryCombo.removeItem("");
    }
    catch (Exception localException) {
    }
    if (paramBoolean1) {
      this.mappingRadio.setSelected(true);
      // Restores the attributes saved on the last user-driven disable, or the initial CN and OU
      // labels.
      if (this.defaultPrimary != null)
        this.primaryCombo.setSelectedItem(this.defaultPrimary);
      if (this.defaultSecondary != null)
        this.secondaryCombo.setSelectedItem(this.defaultSecondary);
    } else {
      this.noneRadio.setSelected(true);
      // Remember the current choices so they can be restored when mapping is re-enabled
      if (!paramBoolean2) {
        this.defaultPrimary = ((String)this.primaryCombo.getSelectedItem());
        this.defaultSecondary = ((String)this.secondaryCombo.getSelectedItem());
      }
      this.primaryCombo.addItem("");
      this.secondaryCombo.addItem("");
      this.primaryCombo.setSelectedItem("");
      this.secondaryCombo.setSelectedItem("");
    }
  }

  private void populateAttributes(JComboBox paramJComboBox) {
    for (int i = 0; i < this.attributeNames.length; i++)
      paramJComboBox.addItem(this.attributeNames[i]);
  }

  /**
   * Turns a combo label into the stored attribute name by position; "-- None --" becomes null,
   * which saveToConnection passes on as the secondary attribute.
   */
  protected String displayToValue(String paramString)
  {
    if (paramString.equals("-- None --"))
      return null;
    return mapValue(paramString, this.attributeNames, TunnelGroup2.DN_ATTRIBUTE_NAMES);
  }

  /**
   * Inverse of displayToValue: null shows as "-- None --", and any other stored name is found in
   * DN_ATTRIBUTE_NAMES and replaced by the label at the same index.
   */
  protected String valueToDisplay(String paramString) {
    if (paramString == null) {
      return "-- None --";
    }
    return mapValue(paramString, TunnelGroup2.DN_ATTRIBUTE_NAMES, this.attributeNames);
  }

  /**
   * Maps a value between two parallel arrays by position, using a case-sensitive linear search.
   * For example, "CN (Common Name)" sits at index 1 of attributeNames, so it maps to element 1 of
   * the other array. Arrays of different lengths throw IllegalAccessError, and a value that is not
   * found throws IllegalArgumentException, so an unknown stored attribute makes the load fail.
   */
  private static String mapValue(String paramString, String[] paramArrayOfString1, String[] paramArrayOfString2)
  {
    if (paramArrayOfString1.length != paramArrayOfString2.length)
      throw new IllegalAccessError("map mismatch");
    int i = 0;
    for (; i < paramArrayOfString1.length; i++)
      if (paramString.equals(paramArrayOfString1[i]))
        return paramArrayOfString2[i];
    throw new IllegalArgumentException();
  }

  /**
   * Display labels for the combos; their order must match TunnelGroup2.DN_ATTRIBUTE_NAMES index
   * for index, because mapValue relies on position.
   */
  private final String[] attributeNames = { "C (Country)", "CN (Common Name)", "DNQ (DN Qualifier)", "EA (E-mail Address)", "GENQ (Generational Qualifier)", "GN (Given Name)", "I (Initials)", "L (Locality)", "N (Name)", "O (Organization)", "OU (Organization Unit)", "SER (Serial Number)", "SN (Surname)", "SP (State/Province)", "T (Title)", "UID (User ID)", "UPN (User's Principal Name)" };

  /**
   * Labels selected when mapping is re-enabled; setMappingEnabled replaces them with the user's
   * choices when the user leaves mapping mode.
   */
  private String defaultPrimary = "CN (Common Name)";
  private String defaultSecondary = "OU (Organization Unit)";

  /**
   * Reacts to the script radio. State 1 (ItemEvent.SELECTED) enables the script combo and add
   * button and reloads the script choice; state 2 (ItemEvent.DESELECTED) disables all script
   * controls. An item count of 1 means only the placeholder is present, so edit and delete stay
   * off.
   */
  private void onModeChanged(ItemEvent paramItemEvent)
  {
    if (1 == paramItemEvent.getStateChange()) {
      this.scriptCombo.setEnabled(true);
      this.addButton.setEnabled(true);
      if (this.scriptCombo.getItemCount() == 1)
        setEditButtonsEnabled(false);
      else
        setEditButtonsEnabled(true);
      refreshScriptList();
    }
    else if (2 == paramItemEvent.getStateChange()) {
      this.scriptCombo.setEnabled(false);
      this.addButton.setEnabled(false);
      setEditButtonsEnabled(false);
    }
  }

  /**
   * Reads the record stored under this group's name and returns its script name.
   */
  protected String getSelectedScriptName() {
    TunnelGroup localTunnelGroup = (TunnelGroup)CertificateUserParser.getInstance().getTunnelGroupEntries().get(
      this.entry.getName());
    return localTunnelGroup
      .getSessionName();
  }

  /**
   * Copies this group's script and interface names from the shared store into entry and selects
   * the script in the combo. It shows "-- None --" when there is no store, no record or no script
   * name. initialScript is captured only once, giving saveToConnection a baseline for detecting a
   * changed selection.
   */
  protected void refreshScriptList() {
    if (CertificateUserParser.getInstance().getTunnelGroupEntries() != null) {
      TunnelGroup localTunnelGroup = (TunnelGroup)CertificateUserParser.getInstance().getTunnelGroupEntries()
        .get(this.entry.getName());
      if (localTunnelGroup != null) {
        String str = localTunnelGroup.getSessionName();
        this.entry.setInterfaceName(localTunnelGroup.getInterfaceName());
        if (str == null) {
          str = "-- None --";
          this.entry.setSessionName(null);
        } else {
          this.entry.setSessionName(str);
        }
        this.scriptCombo.setSelectedItem(str);
        if (this.initialScript == null) this.initialScript = str;
      }
      else {
        this.scriptCombo.setSelectedItem("-- None --");
      }
    } else {
      this.scriptCombo.setSelectedItem("-- None --");
    }
  }
  /**
   * The script selected before the dialog opens is the one edited, and it keeps the old name for
   * comparison afterwards; Add builds the dialog without it. The dialog reference is cleared after
   * showDialog, so each call builds a new dialog around the current ScriptDialog.
   */
  private void openScriptDialog(String paramString) {
    Setting localSetting = getSelectedScript();
    ScriptDialog localScriptDialog;
    if (paramString.equalsIgnoreCase("Add"))
      localScriptDialog = new ScriptDialog(getContext(), "Add");
    else {
      localScriptDialog = new ScriptDialog(getContext(), "Edit", localSetting);
    }
    if (this.dialog == null) {
      this.dialog = ConfirmDialog.create(Log.getMainFrame(), localScriptDialog
        .getDialogTitle(), true, localScriptDialog
        .getDialogContent(), "OK", "Cancel", "Help", 
        localScriptDialog, "");
    }
    // A return of 1 is the only result that applies the script; any other result leaves both
    // stores unchanged.
    int i = this.dialog.showDialog();
    this.dialog = null;

    if (1 == i) {
      Setting localObject = localScriptDialog.getScript();

      if (localObject != null) {
        // A newly added name is put in the combo and selected before storeSelection runs, so this
        // group gets linked to the new script.
        if (paramString.startsWith("Add")) {
          this.scriptCombo.addItem(((Setting)localObject)
            .getName());
          this.scriptCombo.setSelectedItem(((Setting)localObject)
            .getName());
        }
        // Saves the script under its name, then records the current combo choice as this group's
        // script.
        storeScript((Setting)localObject);
        storeSelection();
        // The edited script may have been renamed; drop the old one if nothing uses it
        if (localSetting != null) {
          String str = getSelectedScriptName();
          if ((str != null) && (!localSetting.getName().equalsIgnoreCase(str)))
          {
            Setting localSetting2 = (Setting)CertificateUserParser.getInstance().getScriptEntries()
              .get(str);
            removeScriptIfUnused(localSetting2);
          }
        }
      }
    }
    // Any item beyond the placeholder means at least one script is listed, so edit and delete
    // become usable.
    if (this.scriptCombo.getItemCount() == 1)
      setEditButtonsEnabled(false);
    else {
      setEditButtonsEnabled(true);
    }
  }

  private void setEditButtonsEnabled(boolean paramBoolean) {
    this.editButton.setEnabled(paramBoolean);
    this.deleteButton.setEnabled(paramBoolean);
  }

  /**
   * Selecting "-- None --" and storing that first clears this group's own reference; otherwise
   * removeScriptIfUnused would find this group still using the script and keep it. The combo item
   * is removed only when the script was actually deleted from the store, so a script still used by
   * another group stays listed.
   */
  private void deleteScript() {
    Setting localSetting = getSelectedScript();
    if (localSetting != null) {
      this.scriptCombo.setSelectedItem("-- None --");
      storeSelection();
      String str = removeScriptIfUnused(localSetting);
      if (!str.equalsIgnoreCase("-- None --"))
        this.scriptCombo.removeItem(localSetting.getName());
    }
  }

  /**
   * Disposes the dialog built by openScriptDialog; this.dialog holds it only until showDialog
   * returns.
   */
  @Override
  public void closeDialog() {
    this.dialog.dispose();
  }

  /**
   * Looks up the combo's current label by name in the shared script map.
   */
  private Setting getSelectedScript() {
    String str = (String)this.scriptCombo.getSelectedItem();
    return (Setting)CertificateUserParser.getInstance().getScriptEntries().get(str);
  }

  /**
   * Keys the script by its name in the shared map and sets the exporter's pending flag, which
   * saveToConnection checks.
   */
  private void storeScript(Setting paramSetting) {
    CertificateUserParser.getInstance().getScriptEntries().put2(paramSetting.getName(), paramSetting);
    UsernameFromCertExporter.getInstance().setPending(true);
  }

  // Removes the script unless a tunnel group still refers to it; returns "-- None --" when kept
  private String removeScriptIfUnused(Setting paramSetting)
  {
    String str1 = null;
    String str2 = null;
    // Each tunnel group record is checked, and a match on either its script name or its interface
    // name, ignoring case, keeps the script.
    Object localObject1 = CertificateUserParser.getInstance().getTunnelGroupEntries().keyEnumeration();
    while (((ModelContainer.ResettableEnumeration)localObject1).hasMoreElements()) {
      String str3 = (String)((ModelContainer.ResettableEnumeration)localObject1).nextElement();
      TunnelGroup localTunnelGroup = (TunnelGroup)CertificateUserParser.getInstance().getTunnelGroupEntries()
        .get(str3);
      str1 = localTunnelGroup.getSessionName();
      str2 = localTunnelGroup.getInterfaceName();
      if ((str1 != null) && (str1.equalsIgnoreCase(paramSetting.getName())))
        return "-- None --";
      if ((str2 != null) && (str2.equalsIgnoreCase(paramSetting.getName())))
        return "-- None --";
    }
    // Only a script that no record refers to is removed; the pending flag then marks the change,
    // and the returned name lets deleteScript drop it from the combo.
    localObject1 = CertificateUserParser.getInstance().getScriptEntries();
    ((ModelContainer)localObject1).removeKey(paramSetting.getName());
    UsernameFromCertExporter.getInstance().setPending(true);

    return paramSetting.getName();
  }

  /**
   * Syncs the shared record for this group with the combo. With no script chosen or the script
   * radio off, entry's script name is cleared; an existing record is then dropped if it also has
   * no interface name, or otherwise replaced by entry so the interface name survives. Else entry
   * is stored with the selected script name. The pending flag is set only when the shared map
   * changes.
   */
  protected void storeSelection() {
    String str = (String)this.scriptCombo.getSelectedItem();
    if ((str.equalsIgnoreCase("-- None --")) || (!this.scriptRadio.isSelected()))
    {
      this.entry.setSessionName(null);
      TunnelGroup localTunnelGroup = (TunnelGroup)CertificateUserParser.getInstance().getTunnelGroupEntries()
        .get(this.entry.getName());

      if (localTunnelGroup != null) {
        if (localTunnelGroup.getInterfaceName() == null) {
          CertificateUserParser.getInstance().getTunnelGroupEntries().removeKey(this.entry.getName());
        } else {
          CertificateUserParser.getInstance().getTunnelGroupEntries()
            .put2(this.entry.getName(), this.entry);
        }
        UsernameFromCertExporter.getInstance().setPending(true);
      }
    } else {
      if ((null != str) && (this.scriptRadio.isSelected())) {
        this.entry.setSessionName(str);
        CertificateUserParser.getInstance().getTunnelGroupEntries().put2(this.entry.getName(), this.entry);

        UsernameFromCertExporter.getInstance().setPending(true);
      }
    }
  }
}
