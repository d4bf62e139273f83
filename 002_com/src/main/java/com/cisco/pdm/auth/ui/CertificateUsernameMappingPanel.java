/*
 * Binds a tunnel group's secondary username-from-certificate settings to controls inherited from
 * AuthorizationDnMappingPanel. The choices are the entire name, a DN and OU field mapping, or a
 * script. Script choices are kept per tunnel group name in the UsernameFromCertStore mappings, not
 * in the group's attributes: refreshScriptList reads them, and storeSelection writes them and
 * marks UsernameFromCertExporter pending. loadFromConnection must run first, because it sets
 * entry, whose name is the lookup key.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.vpn2.SecondaryAuthServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

final class CertificateUsernameMappingPanel extends AuthorizationDnMappingPanel
{
  CertificateUsernameMappingPanel(JRadioButton certRadio, JRadioButton cnOnlyRadio, JRadioButton ouOnlyRadio, JComboBox dnCertCombo, JComboBox ouCertCombo, JComboBox scriptCombo, JButton add, JButton edit, JButton delete, JLabel ouLabel, JLabel otherLabel, ManagerApplet context)
  {
    super(certRadio, cnOnlyRadio, ouOnlyRadio, dnCertCombo, ouCertCombo, scriptCombo, add, edit, delete, ouLabel, otherLabel, context);
  }

  @Override
  public void saveToConnection(TunnelGroup tg)
  {
    TunnelGroupConfig attrs = tg.getGeneralAttributes();

    attrs.setSecondaryUseScript(scriptRadio.isSelected());
    // The script name lives in the store, so the attributes are marked modified by hand when the
    // chosen script differs from the one seen at load.
    if ((scriptRadio.isSelected()) && (!scriptCombo.getSelectedItem().equals(initialScript))) {
      attrs.markModified();
    }

    if (noneRadio.isSelected()) {
      attrs.setSecondaryUseEntireName(true);
    }
    else if (mappingRadio.isSelected()) {
      attrs.setSecondaryDnAttribute(displayToValue((String)primaryCombo.getSelectedItem()));
      attrs.setSecondaryOuAttribute(displayToValue((String)secondaryCombo.getSelectedItem()));
    }
  }

  @Override
  public void loadFromConnection(TunnelGroup tg)
  {
    entry = tg;
    TunnelGroupConfig attrs = tg.getGeneralAttributes();

    if (attrs.isSecondaryUseScript()) {
      setMappingEnabled(false, true);
      scriptRadio.setSelected(true);
      refreshScriptList();
    }
    else {
      // Field mapping is enabled unless the entire name is used. The combos are filled only while
      // the secondary label is enabled.
      setMappingEnabled(!attrs.isSecondaryUseEntireName(), true);
      if (secondaryLabel.isEnabled()) {
        primaryCombo.setSelectedItem(valueToDisplay(attrs.getSecondaryDnAttribute()));
        secondaryCombo.setSelectedItem(valueToDisplay(attrs.getSecondaryOuAttribute()));
      }
    }

    SecondaryAuthGroup secondaryAuthGroup = (SecondaryAuthServerGroup)tg.getGeneralAttributes().getSecondaryAuthServerGroups().get("");

    // When the secondary group has a server and reuses the primary username, every mapping and
    // script control is disabled, whatever mode was loaded above.
    if ((secondaryAuthGroup.getServerGroup() != null) && (secondaryAuthGroup.getUsePrimaryUsername()))
    {
      scriptRadio.setEnabled(false);
      secondaryCombo.setEnabled(false);
      primaryCombo.setEnabled(false);
      scriptCombo.setEnabled(false);
      primaryLabel.setEnabled(false);
      secondaryLabel.setEnabled(false);
      noneRadio.setEnabled(false);
      mappingRadio.setEnabled(false);
      addButton.setEnabled(false);
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);
    }

    if (!scriptRadio.isSelected()) {
      scriptCombo.setEnabled(false);
      addButton.setEnabled(false);
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);
    }
  }

  @Override
  protected void refreshScriptList() {
    // The mapping is looked up by tunnel group name. Its description is copied to entry as the
    // session name, and its display name is the script, with null shown as "-- None --".
    if ((UsernameFromCertStore.getInstance().getMappings() != null) && 
      (((TunnelGroup) (UsernameFromCertStore.getInstance().getMappings().get(entry.getName()))) != null)) {
          TunnelGroup tw = (TunnelGroup)UsernameFromCertStore.getInstance().getMappings().get(entry.getName());
          entry.setSessionName(tw.getDescription());
          String scriptname = tw.getDisplayName();
          if (scriptname == null) {
            scriptname = "-- None --";
            entry.setInterfaceName(null);
          } else {
            entry.setInterfaceName(scriptname);
          }
          scriptCombo.setSelectedItem(scriptname);

          // initialScript is recorded only on the first refresh. This gives saveToConnection a
          // fixed baseline for its change check.
          if (initialScript == null) {
            initialScript = scriptname;
          }
        }
    else
        scriptCombo.setSelectedItem("-- None --");
  }
  
  @Override
  protected String getSelectedScriptName(){
	  return ((TunnelGroup) (UsernameFromCertStore.getInstance().getMappings().get(entry.getName()))).getDisplayName();
  }

  @Override
  protected void storeSelection() {
    String scriptname = (String)scriptCombo.getSelectedItem();
    // Choosing "-- None --" in any letter case, or leaving script mode, removes the script. An
    // existing mapping without a description is deleted; otherwise entry, with a null interface
    // name, replaces it. The exporter is marked pending only if a mapping existed.
    if ((scriptname.equalsIgnoreCase("-- None --")) || (!super.scriptRadio.isSelected()))
    {
      entry.setInterfaceName(null);
      TunnelGroup tw = (TunnelGroup)UsernameFromCertStore.getInstance().getMappings().get(entry.getName());
      if (tw != null) {
        if (tw.getDescription() == null) {
          UsernameFromCertStore.getInstance().getMappings().removeKey(entry.getName());
        } else {
          UsernameFromCertStore.getInstance().getMappings().put2(entry.getName(), entry);
        }
        UsernameFromCertExporter.getInstance().setPending(true);
      } 
  }
    else {
    // Otherwise entry carries the script name as its interface name and becomes this tunnel
    // group's mapping.
    if ((scriptname != null) && (super.scriptRadio.isSelected())) {
        entry.setInterfaceName(scriptname);
        UsernameFromCertStore.getInstance().getMappings().put2(entry.getName(), entry);
        UsernameFromCertExporter.getInstance().setPending(true);
      }
    }
  }

  @Override
  public String[] getAttributeNames()
  {
    return new String[] { "secondary-username-from-certificate", "User Name Mapping", 

      "no-certificate-fallback cisco-secure-desktop machine-unique-id" };
  }
}
