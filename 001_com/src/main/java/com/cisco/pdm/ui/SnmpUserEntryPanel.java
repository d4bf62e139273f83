/*
 * Drives an add or edit dialog for SNMPv3 users on top of a SnmpV3UserPanel form, implementing
 * EditableItem so a table editor can host it. initialize(int, Object, Object) fills the form from
 * an existing entry in edit mode (2) or sets defaults in add mode (0). itemStateChanged then
 * shows, hides and enables fields as the group, algorithm and password type change. isActive
 * validates the form and builds a keyed entry for the duplicate check. reset builds the final
 * SnmpV3User and adds it to the store. The visibility of md5Radio and desRadio is the shared state
 * that links the chosen group to the security level that gets saved.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class SnmpUserEntryPanel implements EditableItem, ItemListener
{
  private static final String ENTRY_TITLE = "SNMP User Entry";
  private static final String ADD_TITLE = "Add SNMP User Entry";
  private static final String EDIT_TITLE = "Edit SNMP User Entry";
  private SnmpV3User currentEntry;
  private SnmpV3User originalEntry;
  private SnmpV3UserPanel form = new SnmpV3UserPanel();
  /**
   * Existing users taken from the current device's SNMP settings. isActive uses it for the
   * duplicate-key check, and reset adds the built entry to it.
   */
  private KeyedCollection<SnmpV3User> entryStore;
  /**
   * Mode passed to initialize, 0 when adding and 2 when editing; getTitle, the duplicate check and
   * the password-type handling compare against 2.
   */
  private int mode;
  
  public SnmpUserEntryPanel()
  {
    initialize();
  }
  
  /**
   * Reads the current device's settings, so MainFrameController must already have a current device
   * when this panel is constructed.
   */
  private void initialize() {
    SystemSettings sys = MainFrameController.currentDevice().getSystemSettings();
    this.entryStore = sys.getSnmpSettings().getTrapHosts();
    
    // Listeners are registered before the combo is filled, so adding items below can already fire
    // itemStateChanged and set field visibility for the first selected group.
    this.form.groupNameCombo.addItemListener(this);
    this.form.desRadio.addItemListener(this);
    this.form.tripleDesRadio.addItemListener(this);
    this.form.aesRadio.addItemListener(this);
    this.form.encryptedRadio.addItemListener(this);
    this.form.clearTextRadio.addItemListener(this);
    
    Vector defaultGroups = sys.getSnmpSettings().getGroups();
    // Device groups are added first, skipping the three built-in names. Those three are then
    // appended in a fixed order, which keeps them at the end of the list and present exactly once,
    // whether or not the device list held them.
    String name; for (int i = 0; i < defaultGroups.size(); i++) {
      name = defaultGroups.elementAt(i).toString();
      if ((!name.equals("Authentication_Only")) && 
        (!name.equals("No_Authentication_No_Encryption")) && 
        (!name.equals("Authentication&Encryption")))
        this.form.groupNameCombo.addItem(name);
    }
    this.form.groupNameCombo.addItem("Authentication_Only");
    this.form.groupNameCombo.addItem("No_Authentication_No_Encryption");
    this.form.groupNameCombo.addItem("Authentication&Encryption");
  }
  

  @Override
  public String getTitle()
  {
    if (this.mode == 2) {
      return "Edit SNMP User Entry";
    }
    return "Add SNMP User Entry";
  }
  

  /**
   * Builds the saved entry from the form and adds it to entryStore. The security level comes from
   * widget visibility set by itemStateChanged: md5Radio hidden gives level 1 with auth and privacy
   * type 0. md5Radio shown but desRadio hidden gives level 2. Both shown gives level 3. For
   * example, choosing Authentication_Only hides desRadio, so the entry gets level 2 and privType
   * 0.
   */
  @Override
  public void reset()
  {
    String groupSelected = (String)this.form.groupNameCombo.getSelectedItem();
    String username = this.form.usernameField.getText();
    
    this.currentEntry = new SnmpV3User(groupSelected, username);
    
    if (this.form.encryptedRadio.isSelected()) {
      this.currentEntry.setEncrypted(true);
    } else {
      this.currentEntry.setEncrypted(false);
    }
    if (this.form.md5Radio.isVisible())
    {
      // Auth type 1 is MD5 and 2 is SHA.
      if (this.form.md5Radio.isSelected()) {
        this.currentEntry.setAuthType(1);
      } else if (this.form.shaRadio.isSelected()) {
        this.currentEntry.setAuthType(2);
      }
      // The password text and the length reported by the field are stored together; initialize
      // later hands that length back to setRevealMode.
      this.currentEntry.setAuthPassword(new String(this.form.authPasswordField.getPassword()));
      this.currentEntry.setAuthLength(this.form.authPasswordField.getPasswordLength());
      
      if (this.form.desRadio.isVisible())
      {
        this.currentEntry.setSecurityLevel(3);
        
        // Privacy type 1 is DES, 2 is triple DES and 3 is AES; each radio is tested on its own.
        if (this.form.desRadio.isSelected()) {
          this.currentEntry.setPrivType(1);
        }
        
        if (this.form.tripleDesRadio.isSelected()) {
          this.currentEntry.setPrivType(2);
        }
        
        if (this.form.aesRadio.isSelected()) {
          this.currentEntry.setPrivType(3);
          // The AES key size is parsed from the size combo's text, so each item in that combo must
          // be a decimal integer or parseInt throws.
          this.currentEntry.setPrivKeyBits(Integer.parseInt(this.form.aesSizeCombo.getSelectedItem().toString()));
        }
        
        this.currentEntry.setPrivPassword(
          new String(this.form.encryptionPasswordField.getPassword()));
        this.currentEntry.setPrivLength(this.form.encryptionPasswordField.getPasswordLength());
      }
      else {
        this.currentEntry.setSecurityLevel(2);
        this.currentEntry.setPrivType(0);
      }
    }
    else {
      this.currentEntry.setSecurityLevel(1);
      this.currentEntry.setAuthType(0);
      this.currentEntry.setPrivType(0);
    }
    

    // The same object is returned afterwards by getEditedValue.
    this.entryStore.add2(this.currentEntry);
  }
  

  @Override
  public Component getComponent2()
  {
    return this.form;
  }
  
  @Override
  public Object getEditedValue()
  {
    return this.currentEntry;
  }
  
  @Override
  public boolean isModified3()
  {
    // Reports a change when there is no original entry, as in add mode, or when the built entry is
    // not equal to it. After a failed validation currentEntry is null, which also counts as
    // modified when an original exists.
    if ((this.originalEntry == null) || (!this.originalEntry.equals(this.currentEntry))) {
      return true;
    }
    return false;
  }
  
  @Override
  public String getCaption()
  {
    return "ae_snmp_host_access_entry";
  }
  
  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }
  
  // Each colon-separated token must be a hex byte (00 to FF)
  public boolean validateHexPassword(String password, String which)
  {
    // StringTokenizer drops empty tokens, so "0a::ff" is checked as two tokens and an empty string
    // returns true. A token longer than 2 characters is rejected first. The rest are parsed in
    // base 16: "1f" gives 31 and passes, "g1" throws NumberFormatException, and "-1" parses to -1
    // and fails the range check. Each failure shows the same warning, clears currentEntry and
    // returns false.
    StringTokenizer strTokenizer = new StringTokenizer(password, ":");
    
    while (strTokenizer.hasMoreTokens()) {
      String hex = strTokenizer.nextToken();
      if (hex.length() > 2) {
        StandardDialog2.showMessage(this, "Please enter a valid " + which + " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.", 2);
        
        this.currentEntry = null;
        return false;
      }
      try
      {
        int d = Integer.parseInt(hex, 16);
        if ((d < 0) || (d > 255)) {
          StandardDialog2.showMessage(this, "Please enter a valid " + which + " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.", 2);
          
          this.currentEntry = null;
          return false;
        }
        
      } catch (NumberFormatException nfe) {
        StandardDialog2.showMessage(this, "Please enter a valid " + which + " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.", 2);
        
        this.currentEntry = null;
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Validation runs in this order: non-empty username, hex format for encrypted passwords, length
   * limits, retype matches, then the duplicate group and username key. Each failure shows a
   * warning, sets currentEntry to null and returns false. On success currentEntry holds a bare
   * SnmpV3User with only group and username, which reset later replaces.
   */
  @Override
  public boolean isActive()
  {
    boolean result = true;
    String username = new String(this.form.usernameField.getText());
    
    if (username.length() == 0) {
      result = false;
      StandardDialog2.showMessage(this, "Username cannot be empty.", 2);
      
      this.currentEntry = null;
      return result;
    }
    int authPasswordLength = this.form.authPasswordField.getPasswordLength();
    int encryptionPasswordLength = this.form.encryptionPasswordField.getPasswordLength();
    // Hex checks run only when the encrypted option is visible and selected, and only for a
    // password field whose getPasswordLength is 0.
    if ((this.form.encryptedRadio.isVisible()) && (this.form.encryptedRadio.isSelected())) {
      String authPassword = new String(this.form.authPasswordField.getPassword());
      
      if ((authPasswordLength == 0) && (!validateHexPassword(authPassword, "Authentication"))) {
        return false;
      }
      if ((encryptionPasswordLength == 0) && (this.form.encryptionPasswordField.isVisible())) {
        String encryptionPassword = new String(this.form.encryptionPasswordField.getPassword());
        
        if (!validateHexPassword(encryptionPassword, "Encryption")) {
          return false;
        }
      }
    }
    
    // The auth password is checked only while md5Radio is visible. A length of 0 or of 128 and
    // above is rejected, so 127 characters pass and 128 fail.
    if ((authPasswordLength == 0) && (this.form.md5Radio.isVisible()) && (
      (this.form.authPasswordField.getPassword().length == 0) || (this.form.authPasswordField.getPassword().length >= 128))) {
      result = false;
      StandardDialog2.showMessage(this, "Authentication Password cannot be empty or contain more than 128 characters.", 2);
      
      this.currentEntry = null;
      return result;
    }
    
    // Same rule for the privacy password, checked only while desRadio is visible.
    if ((encryptionPasswordLength == 0) && (this.form.desRadio.isVisible()) && (
      (this.form.encryptionPasswordField.getPassword().length == 0) || (this.form.encryptionPasswordField.getPassword().length >= 128))) {
      result = false;
      StandardDialog2.showMessage(this, "Encryption Password cannot be empty or contain more than 128 characters.", 2);
      
      this.currentEntry = null;
      return result;
    }
    
    // Retype comparisons run only while the retype field is enabled. itemStateChanged disables and
    // empties those fields in encrypted mode, so there the comparison is skipped.
    if ((this.form.retypeAuthPasswordField.isEnabled()) && (!Arrays.equals(this.form.authPasswordField.getPassword(), this.form.retypeAuthPasswordField.getPassword())))
    {
      result = false;
      StandardDialog2.showMessage(this, "Authentication Password and Retyped Authentication Password do not match.", 2);
      
      this.currentEntry = null;
      return result;
    }
    
    if ((this.form.retypeEncryptionPasswordField.isEnabled()) && (!Arrays.equals(this.form.encryptionPasswordField.getPassword(), this.form.retypeEncryptionPasswordField.getPassword())))
    {
      result = false;
      StandardDialog2.showMessage(this, "Encryption Password and Retyped Encryption Password do not match.", 2);
      
      this.currentEntry = null;
      return result;
    }
    
    String groupSelected = (String)this.form.groupNameCombo.getSelectedItem();
    this.currentEntry = new SnmpV3User(groupSelected, username);
    
    // In edit mode an unchanged key is not treated as a duplicate, so the entry being edited does
    // not collide with its own key. In add mode any key already in the store is a duplicate.
    boolean differentGroupOrUsername = true;
    if (this.mode == 2)
    {
      differentGroupOrUsername = !this.originalEntry.getObjectKey().equals(this.currentEntry.getObjectKey());
    }
    if ((differentGroupOrUsername) && 
      (this.entryStore != null) && (this.entryStore.containsKey(this.currentEntry.getObjectKey()))) {
      result = false;
      StandardDialog2.showMessage(this, "Group " + groupSelected + " already contains user " + username + ".", 2);
      
      this.currentEntry = null;
      return result;
    }
    
    return result;
  }
  
  /**
   * Stores the mode and original entry and prepares the form. Add mode (0) selects the
   * Authentication&Encryption group with MD5, triple DES and clear-text passwords, and hides the
   * AES size controls. Any other mode disables the group and username fields, then sets visibility
   * by the original's security level: 1 hides every auth and privacy control, 2 shows only the
   * auth controls, 3 shows all.
   */
  @Override
  public void initialize(int inMode, Object entry, Object detail)
  {
    this.mode = inMode;
    this.originalEntry = ((SnmpV3User)entry);
    
    if (inMode == 0) {
      this.form.groupNameCombo.setSelectedItem("Authentication&Encryption");
      this.form.clearTextRadio.setSelected(true);
      this.form.md5Radio.setSelected(true);
      this.form.tripleDesRadio.setSelected(true);
      this.form.aesSizeLabel.setVisible(false);
      this.form.aesSizeCombo.setVisible(false);
    }
    else {
      this.form.groupNameCombo.setSelectedItem(this.originalEntry.getUserName());
      this.form.groupNameCombo.setEnabled(false);
      this.form.usernameField.setText(this.originalEntry.getGroupName());
      this.form.usernameField.setEditable(false);
      
      if (this.originalEntry.isEncrypted()) {
        this.form.encryptedRadio.setSelected(true);
      } else {
        this.form.clearTextRadio.setSelected(true);
      }
      if (this.originalEntry.getSecurityLevel() == 1)
      {
        this.form.authAlgorithmLabel.setVisible(false);
        this.form.md5Radio.setVisible(false);
        this.form.shaRadio.setVisible(false);
        this.form.passwordTypeLabel.setVisible(false);
        this.form.encryptedRadio.setVisible(false);
        this.form.clearTextRadio.setVisible(false);
        this.form.authPasswordLabel.setVisible(false);
        this.form.authPasswordField.setVisible(false);
        this.form.retypeAuthPasswordLabel.setVisible(false);
        this.form.retypeAuthPasswordField.setVisible(false);
        this.form.encryptionPasswordLabel.setVisible(false);
        this.form.encryptionPasswordField.setVisible(false);
        this.form.retypeEncryptionPasswordLabel.setVisible(false);
        this.form.retypeEncryptionPasswordField.setVisible(false);
        this.form.encryptionAlgorithmLabel.setVisible(false);
        this.form.tripleDesRadio.setVisible(false);
        this.form.desRadio.setVisible(false);
        this.form.aesRadio.setVisible(false);
        this.form.aesSizeCombo.setVisible(false);
        this.form.aesSizeLabel.setVisible(false);

      }
      else if (this.originalEntry.getSecurityLevel() == 2)
      {
        this.form.authAlgorithmLabel.setVisible(true);
        this.form.md5Radio.setVisible(true);
        this.form.passwordTypeLabel.setVisible(true);
        this.form.encryptedRadio.setVisible(true);
        this.form.clearTextRadio.setVisible(true);
        this.form.shaRadio.setVisible(true);
        this.form.authPasswordLabel.setVisible(true);
        this.form.authPasswordField.setVisible(true);
        this.form.retypeAuthPasswordLabel.setVisible(false);
        this.form.retypeAuthPasswordField.setVisible(false);
        this.form.retypeAuthPasswordField.setEnabled(false);
        this.form.encryptionPasswordLabel.setVisible(false);
        this.form.encryptionPasswordField.setVisible(false);
        this.form.retypeEncryptionPasswordLabel.setVisible(false);
        this.form.retypeEncryptionPasswordField.setVisible(false);
        this.form.encryptionAlgorithmLabel.setVisible(false);
        this.form.tripleDesRadio.setVisible(false);
        this.form.desRadio.setVisible(false);
        this.form.aesRadio.setVisible(false);
        this.form.aesSizeCombo.setVisible(false);
        this.form.aesSizeLabel.setVisible(false);
        
        this.form.authPasswordField.setText(this.originalEntry.getAuthPassword());
        // The stored length is passed to setRevealMode right after the stored text is placed in
        // the field.
        this.form.authPasswordField.setRevealMode(this.originalEntry.getAuthLength());
        
        if (this.originalEntry.getAuthType() == 1) {
          this.form.md5Radio.setSelected(true);
        } else if (this.originalEntry.getAuthType() == 2) {
          this.form.shaRadio.setSelected(true);
        }
      } else if (this.originalEntry.getSecurityLevel() == 3)
      {
        this.form.authAlgorithmLabel.setVisible(true);
        this.form.md5Radio.setVisible(true);
        this.form.shaRadio.setVisible(true);
        this.form.passwordTypeLabel.setVisible(true);
        this.form.encryptedRadio.setVisible(true);
        this.form.clearTextRadio.setVisible(true);
        this.form.authPasswordLabel.setVisible(true);
        this.form.authPasswordField.setVisible(true);
        this.form.retypeAuthPasswordLabel.setVisible(true);
        this.form.retypeAuthPasswordField.setVisible(true);
        this.form.encryptionPasswordLabel.setVisible(true);
        this.form.encryptionPasswordField.setVisible(true);
        this.form.retypeEncryptionPasswordLabel.setVisible(true);
        this.form.retypeEncryptionPasswordField.setVisible(true);
        this.form.encryptionAlgorithmLabel.setVisible(true);
        // Triple DES is selected first as a default, then overridden below by the original's
        // privType.
        this.form.tripleDesRadio.setSelected(true);
        this.form.tripleDesRadio.setVisible(true);
        this.form.desRadio.setVisible(true);
        this.form.aesRadio.setVisible(true);
        this.form.aesSizeCombo.setVisible(false);
        this.form.aesSizeLabel.setVisible(false);
        
        this.form.authPasswordField.setText(this.originalEntry.getAuthPassword());
        // Retype fields are prefilled only for clear-text entries, so they match the main fields
        // in isActive; for encrypted entries they stay empty.
        if (!this.originalEntry.isEncrypted()) {
          this.form.retypeAuthPasswordField.setText(this.originalEntry.getAuthPassword());
        }
        this.form.authPasswordField.setRevealMode(this.originalEntry.getAuthLength());
        
        this.form.encryptionPasswordField.setText(this.originalEntry.getPrivPassword());
        if (!this.originalEntry.isEncrypted()) {
          this.form.retypeEncryptionPasswordField.setText(this.originalEntry.getPrivPassword());
        }
        this.form.encryptionPasswordField.setRevealMode(this.originalEntry.getPrivLength());
        

        if (this.originalEntry.getAuthType() == 1) {
          this.form.md5Radio.setSelected(true);
        } else if (this.originalEntry.getAuthType() == 2) {
          this.form.shaRadio.setSelected(true);
        }
        if (this.originalEntry.getPrivType() == 1) {
          this.form.desRadio.setSelected(true);
        } else if (this.originalEntry.getPrivType() == 2) {
          this.form.tripleDesRadio.setSelected(true);
        } else if (this.originalEntry.getPrivType() == 3) {
          this.form.aesRadio.setSelected(true);
          // AES size controls are shown only for AES. The combo is selected by the key size in
          // string form, so 256 is looked up as "256".
          this.form.aesSizeLabel.setVisible(true);
          this.form.aesSizeCombo.setVisible(true);
          String keyBits = this.originalEntry.getPrivKeyBits() + "";
          this.form.aesSizeCombo.setSelectedItem(keyBits);
        }
      }
    }
  }
  

  /**
   * Each event source is tested separately. Every block reads the current widget selection rather
   * than the event's state, so the deselect and select events that one change produces both leave
   * the same result.
   */
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();
    
    if (source == this.form.groupNameCombo) {
      String groupSelected = (String)this.form.groupNameCombo.getSelectedItem();
      // The group name sets the layout. The no-auth group hides all auth and privacy controls.
      // Authentication_Only shows auth controls but hides privacy. Any other group, including
      // device-defined ones, shows everything with triple DES selected. reset relies on this
      // visibility to pick the security level.
      if (groupSelected.equals("No_Authentication_No_Encryption"))
      {
        this.form.authAlgorithmLabel.setVisible(false);
        this.form.md5Radio.setVisible(false);
        this.form.shaRadio.setVisible(false);
        this.form.passwordTypeLabel.setVisible(false);
        this.form.encryptedRadio.setVisible(false);
        this.form.clearTextRadio.setVisible(false);
        this.form.authPasswordLabel.setVisible(false);
        this.form.authPasswordField.setVisible(false);
        this.form.retypeAuthPasswordLabel.setVisible(false);
        this.form.retypeAuthPasswordField.setVisible(false);
        this.form.clearTextNoteLabel.setVisible(false);
        this.form.encryptionPasswordLabel.setVisible(false);
        this.form.encryptionPasswordField.setVisible(false);
        this.form.retypeEncryptionPasswordLabel.setVisible(false);
        this.form.retypeEncryptionPasswordField.setVisible(false);
        this.form.encryptionNoteLabel.setVisible(false);
        this.form.encryptionAlgorithmLabel.setVisible(false);
        this.form.tripleDesRadio.setVisible(false);
        this.form.desRadio.setVisible(false);
        this.form.aesRadio.setVisible(false);
        this.form.aesSizeCombo.setVisible(false);
        this.form.aesSizeLabel.setVisible(false);
        
        this.form.groupNameCombo.setPreferredSize(new Dimension(20, 20));
        this.form.usernameField.setColumns(20);
      }
      else if (groupSelected.equals("Authentication_Only")) {
        this.form.authAlgorithmLabel.setVisible(true);
        this.form.md5Radio.setVisible(true);
        this.form.shaRadio.setVisible(true);
        this.form.passwordTypeLabel.setVisible(true);
        this.form.encryptedRadio.setVisible(true);
        this.form.clearTextRadio.setVisible(true);
        this.form.authPasswordLabel.setVisible(true);
        this.form.authPasswordField.setVisible(true);
        this.form.retypeAuthPasswordLabel.setVisible(true);
        this.form.retypeAuthPasswordField.setVisible(true);
        this.form.clearTextNoteLabel.setVisible(true);
        this.form.encryptionPasswordLabel.setVisible(false);
        this.form.encryptionPasswordField.setVisible(false);
        this.form.retypeEncryptionPasswordLabel.setVisible(false);
        this.form.retypeEncryptionPasswordField.setVisible(false);
        this.form.encryptionNoteLabel.setVisible(false);
        this.form.encryptionAlgorithmLabel.setVisible(false);
        this.form.tripleDesRadio.setVisible(false);
        this.form.desRadio.setVisible(false);
        this.form.aesRadio.setVisible(false);
        this.form.aesSizeCombo.setVisible(false);
        this.form.aesSizeLabel.setVisible(false);
        

      }
      else
      {
        this.form.authAlgorithmLabel.setVisible(true);
        this.form.md5Radio.setVisible(true);
        this.form.shaRadio.setVisible(true);
        this.form.passwordTypeLabel.setVisible(true);
        this.form.encryptedRadio.setVisible(true);
        this.form.clearTextRadio.setVisible(true);
        this.form.authPasswordLabel.setVisible(true);
        this.form.authPasswordField.setVisible(true);
        this.form.retypeAuthPasswordLabel.setVisible(true);
        this.form.retypeAuthPasswordField.setVisible(true);
        this.form.clearTextNoteLabel.setVisible(true);
        this.form.encryptionPasswordLabel.setVisible(true);
        this.form.encryptionPasswordField.setVisible(true);
        this.form.retypeEncryptionPasswordLabel.setVisible(true);
        this.form.retypeEncryptionPasswordField.setVisible(true);
        this.form.encryptionNoteLabel.setVisible(true);
        this.form.encryptionAlgorithmLabel.setVisible(true);
        this.form.desRadio.setVisible(true);
        this.form.tripleDesRadio.setSelected(true);
        this.form.tripleDesRadio.setVisible(true);
        this.form.aesRadio.setVisible(true);
        this.form.aesSizeCombo.setVisible(true);
        this.form.aesSizeLabel.setVisible(true);
      }
    }
    
    // The AES size controls stay visible only while AES is the chosen algorithm.
    if ((source == this.form.desRadio) || (source == this.form.tripleDesRadio)) {
      this.form.aesSizeCombo.setVisible(false);
      this.form.aesSizeLabel.setVisible(false);
    }
    
    if (source == this.form.aesRadio) {
      this.form.aesSizeCombo.setVisible(true);
      this.form.aesSizeLabel.setVisible(true);
    }
    
    if ((source == this.form.encryptedRadio) || (source == this.form.clearTextRadio))
    {
      // In edit mode, choosing clear text re-enables the retype fields and empties the main
      // password fields. Choosing encrypted disables and empties the retype fields instead.
      if (this.mode == 2) {
        setPasswordFieldsEnabled(this.form.clearTextRadio.isSelected());
      }
      
      // Visible retype rows and their notes are enabled only in clear-text mode.
      if (this.form.retypeEncryptionPasswordField.isVisible()) {
        this.form.retypeEncryptionPasswordLabel.setEnabled(this.form.clearTextRadio.isSelected());
        this.form.retypeEncryptionPasswordField.setEnabled(this.form.clearTextRadio.isSelected());
        this.form.encryptionNoteLabel.setEnabled(this.form.clearTextRadio.isSelected());
      }
      
      if (this.form.retypeAuthPasswordField.isVisible()) {
        this.form.retypeAuthPasswordLabel.setEnabled(this.form.clearTextRadio.isSelected());
        this.form.retypeAuthPasswordField.setEnabled(this.form.clearTextRadio.isSelected());
        this.form.clearTextNoteLabel.setEnabled(this.form.clearTextRadio.isSelected());
      }
      
      // In encrypted mode the echo character is set to 0 and both fields are emptied, then
      // refilled only when the original entry was itself encrypted. Switching back restores the
      // form's echo character and refills the fields and their retypes only from a clear-text
      // original.
      if (this.form.encryptedRadio.isSelected()) {
        this.form.authPasswordField.setEchoChar((char)0);
        this.form.encryptionPasswordField.setEchoChar((char)0);
        
        this.form.authPasswordField.setText("");
        this.form.encryptionPasswordField.setText("");
        
        if ((this.originalEntry != null) && (this.originalEntry.isEncrypted())) {
          this.form.authPasswordField.setText(this.originalEntry.getAuthPassword());
          this.form.encryptionPasswordField.setText(this.originalEntry.getPrivPassword());
        }
      }
      else {
        this.form.authPasswordField.setEchoChar(this.form.echoChar);
        this.form.encryptionPasswordField.setEchoChar(this.form.echoChar);
        
        if ((this.originalEntry != null) && (!this.originalEntry.isEncrypted())) {
          this.form.authPasswordField.setText(this.originalEntry.getAuthPassword());
          this.form.retypeAuthPasswordField.setText(this.originalEntry.getAuthPassword());
          this.form.encryptionPasswordField.setText(this.originalEntry.getPrivPassword());
          this.form.retypeEncryptionPasswordField.setText(this.originalEntry.getPrivPassword());
        }
      }
      
      // Disabled retype fields are emptied so no stale text stays in them.
      if (!this.form.retypeAuthPasswordField.isEnabled()) {
        this.form.retypeAuthPasswordField.setText("");
      }
      
      if (!this.form.retypeEncryptionPasswordField.isEnabled()) {
        this.form.retypeEncryptionPasswordField.setText("");
      }
    }
  }
  
  /**
   * Enabling, for clear text, makes the retype auth row visible and empties the main password
   * fields so new values must be typed. Disabling, for encrypted, empties the retype fields
   * instead. The privacy retype row is only enabled, never made visible here, so it stays hidden
   * for level 2 entries.
   */
  void setPasswordFieldsEnabled(boolean enabled)
  {
    if (enabled)
    {
      this.form.retypeAuthPasswordField.setVisible(true);
      this.form.retypeAuthPasswordLabel.setVisible(true);
    }
    
    this.form.retypeAuthPasswordField.setEnabled(enabled);
    this.form.retypeAuthPasswordLabel.setEnabled(enabled);
    this.form.clearTextNoteLabel.setEnabled(enabled);
    this.form.retypeEncryptionPasswordLabel.setEnabled(enabled);
    this.form.retypeEncryptionPasswordField.setEnabled(enabled);
    this.form.encryptionNoteLabel.setEnabled(enabled);
    
    if (!enabled) {
      this.form.retypeAuthPasswordField.setText("");
      this.form.retypeEncryptionPasswordField.setText("");
    } else {
      this.form.authPasswordField.setText("");
      this.form.encryptionPasswordField.setText("");
    }
  }
}
