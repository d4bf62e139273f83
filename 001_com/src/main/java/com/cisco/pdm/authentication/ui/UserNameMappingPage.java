/*
 * Chooses how a tunnel group gets its username from a certificate: the entire name (default), a
 * primary and secondary certificate field mapping, or a named script. Field choices appear as the
 * display names in attributeNames and are converted to and from
 * TunnelGroupConfig.certificateFieldNames by position. Script choices live in the
 * UsernamePrefillLoader singleton, which holds a collection of scripts and a collection of tunnel
 * groups whose description carries the chosen script name; each change there enables
 * TunnelGroupXmlWriter. The script handlers use the tunnel group that readFromPolicy stored in
 * scriptEntry.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.DbCallback;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.NamedEntry;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Row editor for the certificate user name mapping of a tunnel group.
 */

class UserNameMappingPage extends AbstractComponentRowEditor implements DbCallback {
  protected JRadioButton defaultRadio;
  protected JRadioButton mappingRadio;
  protected JRadioButton scriptRadio;
  protected JComboBox primaryAttributeBox;
  protected JComboBox secondaryAttributeBox;
  protected JComboBox scriptBox;
  protected JLabel primaryLabel;
  protected JLabel secondaryLabel;
  protected JButton addButton;
  protected JButton editButton;
  protected JButton deleteButton;
  /**
   * Tunnel group set by readFromPolicy; its description holds the selected script name when it is
   * stored in the loader's tunnel-group collection.
   */
  protected TunnelGroup scriptEntry;
  /**
   * Set only while a script dialog is open; showScriptDialog clears it after the dialog returns,
   * and onUpdate disposes it.
   */
  private ConfirmDialog scriptDialog = null;
  /**
   * First script name seen by refreshScriptSelection; writeToPolicy compares the current selection
   * against it to decide whether to mark the policy modified.
   */
  protected String initialScriptName = null;

  UserNameMappingPage(JRadioButton scriptRadio, JRadioButton defaultRadio, JRadioButton mappingRadio,
                      JComboBox scriptBox, JComboBox primaryAttributeBox, JComboBox secondaryAttributeBox,
                      JButton addButton, JButton editButton, JButton deleteButton,
                      JLabel primaryLabel, JLabel secondaryLabel, ManagerApplet applet) {
    super(applet);
    this.scriptRadio = scriptRadio;
    this.defaultRadio = defaultRadio;
    this.mappingRadio = mappingRadio;
    this.scriptBox = scriptBox;
    this.primaryAttributeBox = primaryAttributeBox;
    this.secondaryAttributeBox = secondaryAttributeBox;
    this.addButton = addButton;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;

    fillAttributeBox(primaryAttributeBox);
    fillAttributeBox(secondaryAttributeBox);
    // "-- None --" sits at index 0 in both boxes; in the secondary box toAttributeCode turns it
    // into a null field code, and in the script box an item count of 1 means only this placeholder
    // is present.
    secondaryAttributeBox.insertItemAt("-- None --", 0);
    scriptBox.insertItemAt("-- None --", 0);
    scriptBox.setSelectedItem("-- None --");

    // Selecting the mapping radio enables the field boxes; losing the selection disables them and,
    // because load is false, saves the current fields as the defaults to restore later.
    mappingRadio.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        setMappingMode(e.getStateChange()==ItemEvent.SELECTED, false);
      }
    });

    // Edit and Delete are enabled only while a real script, not the placeholder, is selected.
    scriptBox.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
					JComboBox cb = (JComboBox)e.getSource();
					String script = (String)cb.getSelectedItem();
          if(script.equalsIgnoreCase("-- None --")){
            setEditButtonsEnabled(false);
          }else{
            setEditButtonsEnabled(true);
          }
      }
    });

    // Starting state: the script controls stay disabled unless the script radio is already
    // selected.
    if(!this.scriptRadio.isSelected()){
      this.scriptBox.setEnabled(false);
      this.addButton.setEnabled(false);
      this.editButton.setEnabled(false);
      this.deleteButton.setEnabled(false);
    }

    this.scriptRadio.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        onScriptRadioChanged(e);
      }
    });

    this.addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showScriptDialog("Add");
			}
    });

    this.editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showScriptDialog("Edit");
			}
    });

    this.deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteScript();
			}
    });
  }

  @Override
  public void readFromPolicy(TunnelGroup e) {
    scriptEntry = e;
    TunnelGroupConfig policy = e.getGeneralAttributes();
    // The certificate-username flag means script mode here; setMappingMode first selects the
    // default radio and blanks the field boxes, then the script radio takes the selection and the
    // script box is synced with the loader.
    if (policy.isUsernameFromCertificate()) {
      setMappingMode(false, true);
      scriptRadio.setSelected(true);
     refreshScriptSelection();
    } else {
      // Mapping mode is chosen when the entire-name flag is false; otherwise the default radio is
      // selected.
      setMappingMode(!policy.isUsernameFromCertUseEntireName(), true);
      // primaryLabel is enabled only in mapping mode, so stored field codes are loaded only then;
      // a null secondary code is shown as "-- None --".
      if (primaryLabel.isEnabled()) {
        String attr1 = toDisplayName(policy.getPrimaryCertField());
        String attr2 = toDisplayName(policy.getPrimaryCertFieldValue());
        primaryAttributeBox.setSelectedItem(attr1);
        secondaryAttributeBox.setSelectedItem(attr2);
      }
    }
  }
  

  @Override
  public void writeToPolicy(TunnelGroup e) {
    TunnelGroupConfig policy = e.getGeneralAttributes();

    if (scriptRadio.isSelected()) {
      policy.setUsernameFromCertificate(true);
      // Marks the policy modified when the chosen script differs from the one first loaded or when
      // script data is waiting to be written.
      if((!(scriptBox.getSelectedItem().equals(initialScriptName))) || TunnelGroupXmlWriter.getInstance().isEnabled()){
        policy.markModified();
      }
		}else if (defaultRadio.isSelected()) {
        policy.setUsernameFromCertUseEntireName(true);
    }
    else {
      // Display names become field codes; "-- None --" in the secondary box is stored as null.
      String attr1 = (String)primaryAttributeBox.getSelectedItem();
      attr1 = toAttributeCode(attr1);
      String attr2 = (String)secondaryAttributeBox.getSelectedItem();
      attr2 = toAttributeCode(attr2);
      policy.setPrimaryCertField(attr1);
      policy.setPrimaryCertFieldValue(attr2);
    }

    // After any branch, the certificate-username flag ends up equal to the script radio's state.
    policy.setUsernameFromCertificate(scriptRadio.isSelected());
  }
  
  @Override
  public boolean validatePolicy(TunnelGroup e) {
    // In script mode, the placeholder is rejected; otherwise the selection is recorded through
    // updateScriptEntry and the mapping fields are not checked.
    if(scriptRadio.isSelected()) {
      String script = (String)scriptBox.getSelectedItem();
      if (script.equalsIgnoreCase("-- None --")) {
        String msg = "Script cannot be blank.";
        StandardDialog2.showMessage(this, msg, 2);
        return false;
      }else{
        updateScriptEntry();
        return true;
      }
    }else{
      // In the other modes, updateScriptEntry clears this group's script reference.
      updateScriptEntry();
    }

    if (!mappingRadio.isSelected()) return true;

    String attr1 = (String)primaryAttributeBox.getSelectedItem();
    String attr2 = (String)secondaryAttributeBox.getSelectedItem();
    // The primary box never holds "-- None --", so choosing it as the secondary field always
    // passes this check.
    if (attr1.equals(attr2)) {
      String msg = "Primary Field and Secondary Field must have different values.";
      secondaryAttributeBox.requestFocus();
      StandardDialog2.showMessage(secondaryAttributeBox, msg, 2);
      return false;
    }
    return true;
  }

  @Override
  public String[] getKeywords() {
    return new String[]{"authorization-dn-attributes", "User Name Mapping"};
  }

  /** Restores the focus on this panel. */
  @Override
  public void activate() {
    // Focus goes to the selected radio, and to the default radio when neither script nor mapping
    // is selected.
    if (scriptRadio.isSelected()) scriptRadio.requestFocus();
    else if (mappingRadio.isSelected()) mappingRadio.requestFocus();
    else defaultRadio.requestFocus();
  }

  //---------------------------------------------------------------------------

  protected void setMappingMode(boolean mode, boolean load) {
    // The two labels and two boxes are enabled in mapping mode and disabled otherwise.
    Component[] comps = new Component[] {
      primaryLabel, secondaryLabel, primaryAttributeBox, secondaryAttributeBox
    };

    for (int i = 0; i < comps.length; i++) {
      comps[i].setEnabled(mode);
    }
    // Removes the blank item added when the boxes were last disabled, so blanks never pile up; any
    // exception from the removal is ignored.
    try{
      primaryAttributeBox.removeItem("");
      secondaryAttributeBox.removeItem("");
    }
    catch (Exception e) {}
    
    // Entering mapping mode restores the saved defaults, CN and OU at first.
    if (mode) {
      mappingRadio.setSelected(true);
      if (defaultPrimaryAttribute != null)
        primaryAttributeBox.setSelectedItem(defaultPrimaryAttribute);

      if (defaultSecondaryAttribute != null)
        secondaryAttributeBox.setSelectedItem(defaultSecondaryAttribute);

    }
    else {
      defaultRadio.setSelected(true);

      // When the user leaves mapping mode, the current choices are saved first; for example,
      // choosing UID and CN, then default, then mapping again brings back UID and CN. Loading from
      // the policy keeps the earlier defaults.
      if (!load) {
        defaultPrimaryAttribute = (String)primaryAttributeBox.getSelectedItem();
        defaultSecondaryAttribute = (String)secondaryAttributeBox.getSelectedItem();
      }
      // The blank item is added and selected so the disabled boxes appear empty.
      primaryAttributeBox.addItem("");
      secondaryAttributeBox.addItem("");
      primaryAttributeBox.setSelectedItem("");
      secondaryAttributeBox.setSelectedItem("");

    }
  }

  private void fillAttributeBox(JComboBox box) {
    // attributeNames is declared further down, but instance field initializers run before the
    // constructor body, so it is already filled when the constructor calls this.
    String[] items = attributeNames;
    for (int i = 0; i < items.length; i++) {
      box.addItem(items[i]);
    }
  }

  /**
   * "-- None --" maps to a null code; any other name is translated through its index in
   * attributeNames.
   */
  protected String toAttributeCode(String displayName) {
    if (displayName.equals("-- None --"))
      return null;
    return mapValue(displayName, attributeNames, TunnelGroupConfig.certificateFieldNames);
  }

  protected String toDisplayName(String code) {
    if (code==null)
      return "-- None --";
    return mapValue(code, TunnelGroupConfig.certificateFieldNames, attributeNames);
  }


  /**
   * The two arrays are parallel; for example, "CN (Common Name)" at index 1 returns
   * certificateFieldNames[1]. Arrays of different lengths throw IllegalAccessError, and a value
   * found in neither throws IllegalArgumentException.
   */
  private static String mapValue(String value, String[] array1, String[] array2) {
    if (array1.length!=array2.length)
      throw new IllegalAccessError("map mismatch");
    for (int i = 0; i < array1.length; i++) {
      if (value.equals(array1[i])) return array2[i];
    }
    throw new IllegalArgumentException();
   }
  //---------------------------------------------------------------------------

  private final String[] attributeNames = new String[] {
    "C (Country)",
    "CN (Common Name)",
    "DNQ (DN Qualifier)",
    "EA (E-mail Address)",
    "GENQ (Generational Qualifier)",
    "GN (Given Name)",
    "I (Initials)",
    "L (Locality)",
    "N (Name)",
    "O (Organization)",
    "OU (Organization Unit)",
    "SER (Serial Number)",
    "SN (Surname)",
    "SP (State/Province)",
    "T (Title)",
    "UID (User ID)",
    "UPN (User's Principal Name)"
  };


  /**
   * Field names applied when mapping mode is entered; replaced whenever the user leaves mapping
   * mode.
   */
  private String defaultPrimaryAttribute = "CN (Common Name)";
  private String defaultSecondaryAttribute = "OU (Organization Unit)";
  
  private void onScriptRadioChanged(ItemEvent evt) {
    // On selection, the box and Add are enabled, and Edit and Delete are enabled whenever the box
    // holds more than the placeholder, even if the placeholder is selected; deselection disables
    // all of them.
    if(ItemEvent.SELECTED == evt.getStateChange()){
      scriptBox.setEnabled(true);
      addButton.setEnabled(true);
      if(scriptBox.getItemCount()==1){
        setEditButtonsEnabled(false);
      }else{
        setEditButtonsEnabled(true);
      }
      refreshScriptSelection();
    }else if(ItemEvent.DESELECTED == evt.getStateChange()){
      scriptBox.setEnabled(false);
      addButton.setEnabled(false);
      setEditButtonsEnabled(false);
    }
  }

  protected String currentScriptName(){
    // Returns the script name stored as the description of the loader's tunnel group with this
    // group's name.
    KeyedCollection grp = UsernamePrefillLoader.getInstance().getTunnelGroups();
    TunnelGroup tg = (TunnelGroup)
				grp.get3(scriptEntry.getGroupName());
    return tg.getDescription();
  }

  protected void refreshScriptSelection(){
    // When the loader has an entry for this group, its display name and script are copied into
    // scriptEntry, and a null script shows as "-- None --"; with no collection or no entry, the
    // placeholder is selected.
    if(UsernamePrefillLoader.getInstance().getTunnelGroups()!=null){
      KeyedCollection grp = UsernamePrefillLoader.getInstance().getTunnelGroups();
      TunnelGroup tg = (TunnelGroup)grp.get3(scriptEntry.getGroupName());
      if (tg != null) {
       String scriptName = tg.getDescription();
       scriptEntry.setDisplayName(tg.getDisplayName());
        if (scriptName == null) {
          scriptName = "-- None --";
          scriptEntry.setDescription(null);
        }else{
          scriptEntry.setDescription(scriptName);
        }
        scriptBox.setSelectedItem(scriptName);
        // Only the first name read is kept, so later refreshes do not move the baseline that
        // writeToPolicy compares against.
        if (initialScriptName == null) {
          initialScriptName = scriptName;
        }
      }else{
        scriptBox.setSelectedItem("-- None --");
      }
		}else{
      scriptBox.setSelectedItem("-- None --");
    }
	}

  private void showScriptDialog(String title){
    AuthorizationScriptPanel panel;
    // Captured before the dialog opens; it is both the script being edited and the candidate for
    // cleanup once another script replaces it.
    NamedEntry oldScript = selectedScriptEntry();
    if (title.equalsIgnoreCase("Add") ) {
        panel = new AuthorizationScriptPanel(getContext(), "Add");
    }else{
      panel = new AuthorizationScriptPanel(getContext(), "Edit", oldScript);
    }

    if( scriptDialog == null ){
      scriptDialog = ConfirmDialog.showDialog(
            DeviceContext.sessionLabel(),
            panel.getName(),true,
            panel.getPanel(),
            "OK", "Cancel", "Help", panel, "");
    }
    int result = scriptDialog.showAndGetResult();
    scriptDialog=null;
    // On OK with a script, Add puts the new name into the box and selects it; the script is then
    // saved and the selection is recorded for this group.
    if (result == ConfirmDialog.RESULT_OK) {
      //add authorization script
      NamedEntry newScript = panel.getScript();
      if (newScript != null) {
        if (title.startsWith("Add")) {
          scriptBox.addItem(newScript.getName());
          scriptBox.setSelectedItem(newScript.getName());
        }
        saveScript(newScript);
        updateScriptEntry();  
        // If this group now names a different script, the old one is deleted unless another group
        // still references it, and only a deleted script loses its box item.
        if(oldScript!=null){
          //remove the previously selected script if it is no longer referenced
          String scriptName = currentScriptName();
          if(scriptName!=null){
            if(!oldScript.getName().equalsIgnoreCase(scriptName)){
              if(!removeScriptIfUnused(oldScript).equalsIgnoreCase("-- None --"))
                scriptBox.removeItem(oldScript.getName());
            }
          }
        }       
      }
    }
    
    // An item count of 1 means only the placeholder remains, so there is nothing to edit or
    // delete.
    if(scriptBox.getItemCount()==1)
      setEditButtonsEnabled(false);
    else
      setEditButtonsEnabled(true);
  }

  private void setEditButtonsEnabled(boolean enabled){
    editButton.setEnabled(enabled);
    deleteButton.setEnabled(enabled);
  }

  private void deleteScript(){
    NamedEntry script = selectedScriptEntry();
    if(script!=null){
      // Clearing this group's reference first means its own entry no longer names the script
      // during the scan in removeScriptIfUnused, so a script that only this group used can be
      // deleted.
      scriptBox.setSelectedItem("-- None --");
      updateScriptEntry();
      String scriptName = removeScriptIfUnused(script);
      if(!scriptName.equalsIgnoreCase("-- None --"))
        scriptBox.removeItem(script.getName());
    }
  }

  @Override
  public void onUpdate() {
    scriptDialog.dispose();
  }

  private NamedEntry selectedScriptEntry(){
    // Looks up the selected name in the loader's scripts; the result can be null, which
    // deleteScript checks.
    String scriptName = (String)scriptBox.getSelectedItem();
    KeyedCollection scripts = UsernamePrefillLoader.getInstance().getScripts();
    return (NamedEntry) scripts.get3(scriptName);
  }

  private void saveScript(NamedEntry newScript){
    // Enabling the writer is also what makes writeToPolicy mark the policy modified.
    UsernamePrefillLoader.getInstance().getScripts().put2(newScript.getName(),newScript);
    TunnelGroupXmlWriter.getInstance().setEnabled(true);
  }

  /**
   * Scans every tunnel group in the loader; a case-insensitive match of the script name against a
   * description or display name counts as a reference and returns "-- None --" without deleting
   * anything. Otherwise it removes the script, enables the writer, and returns the script's name.
   */
  private String removeScriptIfUnused(NamedEntry script){
    String reference = null;
    String refDisc = null;
    KeyedCollection.CollectionEnumerator e = UsernamePrefillLoader.getInstance().getTunnelGroups().getKeyEnumeration();
    while(e.hasMoreElements()){
      TunnelGroup entry = UsernamePrefillLoader.getInstance().getTunnelGroups().get3((String)e.nextElement());
      reference = entry.getDescription();
      refDisc = entry.getDisplayName();
      if(reference!=null){
        if(reference.equalsIgnoreCase(script.getName())){
          //at least one reference
          return "-- None --";
        }
      }
      if(refDisc!=null){
        if(refDisc.equalsIgnoreCase(script.getName())){
          //at least one reference
          return "-- None --";
        }
      }
    }
    //no more references, remove script
    UsernamePrefillLoader.getInstance().getScripts().remove2(script.getName());
    TunnelGroupXmlWriter.getInstance().setEnabled(true);
    return script.getName();
  }

  protected void updateScriptEntry(){
    String newScriptName = (String)scriptBox.getSelectedItem();
    // With the placeholder selected or script mode off, the group's script is cleared; its loader
    // entry is dropped when it has no display name and replaced by scriptEntry otherwise.
    if(newScriptName.equalsIgnoreCase("-- None --") || !scriptRadio.isSelected()){
      scriptEntry.setDescription(null);
      KeyedCollection grp = UsernamePrefillLoader.getInstance().getTunnelGroups();
      TunnelGroup tg = (TunnelGroup)grp.get3(scriptEntry.getGroupName());
      if (tg != null) {
        if(tg.getDisplayName()==null)
        UsernamePrefillLoader.getInstance().getTunnelGroups().remove2(scriptEntry.getGroupName());
        else
        UsernamePrefillLoader.getInstance().getTunnelGroups().put2(scriptEntry.getGroupName(), scriptEntry);  
        TunnelGroupXmlWriter.getInstance().setEnabled(true);          
      }
      return;
    }else if (null == newScriptName || !scriptRadio.isSelected())
      return;
    // Otherwise the selected name becomes this group's description, and the group is stored under
    // its name for the writer.
    scriptEntry.setDescription(newScriptName);
    UsernamePrefillLoader.getInstance().getTunnelGroups().put2(scriptEntry.getGroupName(), scriptEntry);
    TunnelGroupXmlWriter.getInstance().setEnabled(true);
  }
}
