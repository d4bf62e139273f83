/*
 * Edits one trusted SSH host entry (an AuthServer) through an SshHostKeyPanel form and writes the
 * result into an SshPubKeyChain. initialize loads an existing entry into the form, or leaves the
 * defaults when original is null. isActive validates the form, and reset builds a new entry from
 * the form and adds it to the key chain. getEditedValue and isModified3 only see a value after
 * reset has run, because editedEntry is set nowhere else. The instance also listens to its own
 * form: the add-key checkbox turns the key controls on or off, the two radios switch which key
 * inputs are enabled, and focusing a key field selects the matching radio.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.config.AuthServer;
import com.cisco.pdm.pdmdata.config.SshPubKeyChain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class TrustedHostEditor implements EditableItem, FocusListener, ActionListener, ItemListener
{
  /**
   * These names tag the two radio buttons so itemStateChanged can tell which one fired; KEY_TYPE
   * is only set as the checkbox's action command.
   */
  private static final String FINGERPRINT_TYPE = "fingerprint";
  private static final String KEYSTRING_TYPE = "keystring";
  private static final String KEY_TYPE = "key";

  /**
   * Key-related controls that the add-key checkbox enables or disables together; built in
   * initComponents, so it is set once the constructor returns.
   */
  private Component[] controlsToToggle;

  /**
   * Stays null when adding; reset then adds the built entry to the key chain without comparing it
   * to an original.
   */
  private AuthServer originalEntry;
  private AuthServer editedEntry;

  private SshHostKeyPanel form;

  /**
   * Value passed to initialize; 2 gives the Edit title and skips the duplicate check in isActive.
   */
  private int mode;

  public TrustedHostEditor(ManagerApplet context)
  {
    form = new SshHostKeyPanel(context);

    initComponents();
  }

  @Override
  public Object getEditedValue()
  {
    return editedEntry;
  }

  @Override
  public String getTitle()
  {
    // mode 2 is edit
    return (mode == 2 ? "Edit" : "Add") + " Trusted SSH Host";
  }

  @Override
  public SshHostKeyPanel getComponent2()
  {
    return form;
  }

  @Override
  public boolean isModified3()
  {
    // False until reset has built editedEntry; after that, true when the built entry does not
    // equal originalEntry.
    return (editedEntry != null) && (!editedEntry.equals(originalEntry));
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "scp_add_edit_trusted_host";
  }

  @Override
  public void initialize(int mode, Object original, Object edited)
  {
    this.mode = mode;

    // With no original, the form keeps the state set in initComponents: fingerprint radio
    // selected, key controls disabled and both key fields read-only.
    if (original != null)
    {
      originalEntry = (AuthServer) original;
      form.hostPicker.getTextEditor().setText(originalEntry.getServerName());
      // The host cannot be changed when an existing entry is loaded.
      form.hostPicker.setEnabled(false);
      // Example: hash "" and key string "AAAA" give hasKeyValue true and hasHash false, so the
      // keystring radio is selected and the key area is filled; a non-empty hash wins over a key
      // string.
      boolean hasKeyValue =  ((originalEntry.getKeyHash() != null && originalEntry.getKeyHash().length() != 0) ||
                             (originalEntry.getKeyString() != null && originalEntry.getKeyString().length() != 0));
      boolean hasHash = (originalEntry.getKeyHash() != null && originalEntry.getKeyHash().length() != 0);
      if(hasKeyValue){
        form.addKeyBox.setSelected(true);
        setAllEnabled(controlsToToggle, hasKeyValue);
        form.fingerprintField.setEditable(true);
        form.keyArea.setEditable(true);
        if(hasHash){
         form.fingerprintField.setText(originalEntry.getKeyHash());
         // The combo items come from HashAlgorithm.toString in initComponents, so the same
         // toString here matches an existing item.
         form.encodingCombo.setSelectedItem(originalEntry.getHashType().toString());
        }
        else{
          form.keyRadio.setSelected(true);
          form.keyArea.setText(originalEntry.getKeyString());
        }
      }
    }
  }

  @Override
  public void reset()
  {
    // hashType stays null unless the key box is checked with the fingerprint radio selected.
    AuthServer.HashAlgorithm hashType = null;
    // Clears whichever input is not in use so only the active one is stored: box unchecked clears
    // both, keystring mode clears the fingerprint, fingerprint mode clears the key area.
    if (! form.addKeyBox.isSelected())
    {
      form.fingerprintField.setText("");
      form.keyArea.setText("");
    }
    else if(! form.fingerprintRadio.isSelected())
    {
      form.fingerprintField.setText("");
    }
    else
    {
      form.keyArea.setText("");
      hashType = AuthServer.HashAlgorithm.fromValue(form.encodingCombo.getSelectedItem().toString());
      // MD5 is kept as chosen; every other choice is stored as SHA256.
      if(hashType != AuthServer.HashAlgorithm.MD5)
        hashType = AuthServer.HashAlgorithm.SHA256;
    }

    String serverName = form.hostPicker.getEditorText().trim();
    String keyHash = form.fingerprintField.getText().trim();
    String keyType = form.keyArea.getText().trim();

    // A new entry is built on every call, so the object passed as original is not modified here.
    editedEntry = new AuthServer();
    editedEntry.setServerName(serverName);
    editedEntry.setKeyHash(keyHash);
    editedEntry.setKeyString(keyType);
    editedEntry.setHashType(hashType);

    SshPubKeyChain pubKeyChain;
    // Same key-chain choice that isActive makes for its duplicate check.
    if (MainFrameController.getInstance2().isSystemFrame())
    {
      pubKeyChain = MainFrameController.getInstance2().getRegistry().getFeatureSet();
    }
    else
    {
      pubKeyChain = MainFrameController.currentDevice().getFeatureSet();
    }

    // If the server name already has a key, the entry is added only when adding or when it differs
    // from the original; otherwise it is always added.
    if (pubKeyChain.hasKey(serverName))
    {
      if (originalEntry == null || (!originalEntry.equals(editedEntry)))
      {
        //don't add an edited entry until the entry was changed
        pubKeyChain.addAuthServer(editedEntry);
      }
    }
    else
    {
        pubKeyChain.addAuthServer(editedEntry);
    }
  }

  @Override
  public boolean isActive()
  {
    // Checks run in order, and the first failure shows an error, focuses the field and returns
    // false: empty server, unparseable address, duplicate address (outside mode 2), then an empty
    // fingerprint or keystring.
    String serverName = form.hostPicker.getEditorText().trim();
    if (serverName.isEmpty())
    {
      FormValidator.showErrorAndFocus(form, form.hostPicker, "Server cannot be empty.");
      return false;
    }
    else
    {
      NetworkObject squid;
      try
      {
        // Parse errors arrive as IllegalArgumentException, and its message becomes the error text.
        squid = (NetworkObject) form.hostPicker.parseAddress(0);
      }
      catch (IllegalArgumentException iae)
      {
        FormValidator.showErrorAndFocus(form, form.hostPicker.getTextEditor(), iae.getMessage());
        return false;
      }

      // duplicates are only checked outside edit mode (2)
      if (mode != 2)
      {
        // Duplicates are matched by address, not text. Each stored name is resolved through NAT
        // policy names first, otherwise parsed as an IP, so a name and its literal address count
        // as the same host.
        // The same key chain that reset() writes to is checked.
        SshPubKeyChain keyChain = MainFrameController.getInstance2().isSystemFrame()
            ? MainFrameController.getInstance2().getRegistry().getFeatureSet()
            : MainFrameController.currentDevice().getFeatureSet();
        for (Object obj2 : keyChain)
        {
          AuthServer as = (AuthServer) obj2;
          NetworkObject netObj2;
          NatPolicy natPolicy = MainFrameController.currentDevice().getNatPolicy();
          if (natPolicy.hasAddressName(as.getServerName()))
          {
            netObj2 = new NetworkObject(natPolicy.getAddressByName(as.getServerName()));
          }
          else
          {
            IpAddress ip = new IpAddress(as.getServerName());
            netObj2 = new NetworkObject(ip);
          }
          if (netObj2.sameAddress(squid))
          {
            FormValidator.showErrorAndFocus(form, form.hostPicker,
                "This " + form.hostPicker.getName() + " is already used.");
            return false;
          }
        }
      }

      // Key inputs are only checked when the checkbox is ticked; with it unticked, empty fields
      // pass.
      boolean isKeySelected = form.addKeyBox.isSelected();
      boolean isFingerSelected = form.fingerprintRadio.isSelected();
      if (isKeySelected)
      {
        if(isFingerSelected)
        {
          String fingerprint = form.fingerprintField.getText().trim();
          if (fingerprint.isEmpty())
          {
            FormValidator.showErrorAndFocus(form, form.fingerprintField, "Fingerprint cannot be empty.");
            return false;
          }
        }
        else
        {
          String key = form.keyArea.getText().trim();
          if (key.isEmpty())
          {
             FormValidator.showErrorAndFocus(form, form.keyArea, "Keystring cannot be empty.");
             return false;
          }
        }
      }
      return true;
    }
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Only the add-key checkbox is handled here; other sources are ignored. Checking it enables
    // the key controls, selects the fingerprint radio and makes both fields editable, and
    // unchecking reverses this.
    if(event.getSource() == form.addKeyBox)
    {
      setAllEnabled(controlsToToggle,form.addKeyBox.isSelected());
      form.fingerprintRadio.setSelected(form.addKeyBox.isSelected());
      form.fingerprintField.setEditable(form.addKeyBox.isSelected());
      form.keyArea.setEditable(form.addKeyBox.isSelected());
      form.descriptionLabel.setEnabled(false);
    }
  }

  @Override
  public void itemStateChanged(ItemEvent event)
  {
    // The cast holds because only the two radios are registered as item listeners in
    // initComponents.
    JRadioButton selectedBox = (JRadioButton) event.getSource();

    // Encoding controls are enabled only when the fingerprint radio fires as selected, and the
    // description label only when the keystring radio does.
    setAllEnabled(new Component[]{form.encodingLabel, form.encodingCombo, form.fingerprintLabel},
        selectedBox.getName().equals(FINGERPRINT_TYPE) &&  selectedBox.isSelected());

    form.descriptionLabel.setEnabled(!selectedBox.getName().equals(FINGERPRINT_TYPE) && selectedBox.isSelected());

  }

  @Override
  public void focusGained(FocusEvent event)
  {
    // Only with the key box checked: focusing the fingerprint field selects its radio and enables
    // the encoding controls, while focusing the key area selects the keystring radio.
    if(form.addKeyBox.isSelected())
    {
      boolean isFocusChangeToFingerPrintTxtBox = event.getSource() == form.fingerprintField;

      form.fingerprintRadio.setSelected(isFocusChangeToFingerPrintTxtBox);
      form.encodingLabel.setEnabled(isFocusChangeToFingerPrintTxtBox);
      form.encodingCombo.setEnabled(isFocusChangeToFingerPrintTxtBox);
      form.keyRadio.setSelected(!isFocusChangeToFingerPrintTxtBox);

    }

  }

  @Override
  public void focusLost(FocusEvent event)
  {
  }

  /**
   * Fills the encoding combo with every HashAlgorithm, sets the radio names that itemStateChanged
   * reads, wires all listeners, and leaves the key inputs disabled and read-only until the
   * checkbox is checked.
   */
  private void initComponents()
  {
    for (AuthServer.HashAlgorithm hashAlgo : AuthServer.HashAlgorithm.values())
    {
      form.encodingCombo.addItem(hashAlgo.toString());
    }

    form.addKeyBox.setActionCommand(KEY_TYPE);
    form.fingerprintRadio.setName(FINGERPRINT_TYPE);
    form.keyRadio.setName(KEYSTRING_TYPE);
    form.addKeyBox.addActionListener(this);
    form.fingerprintRadio.addItemListener(this);
    form.keyRadio.addItemListener(this);
    form.encodingCombo.addActionListener(this);
    form.fingerprintField.addFocusListener(this);
    form.keyArea.addFocusListener(this);
    form.fingerprintRadio.setSelected(true);
    form.hostPicker.setAllowedFlags(2);
    controlsToToggle = new Component[]{form.fingerprintRadio, form.fingerprintLabel,  form.encodingCombo,
                          form.encodingLabel, form.keyRadio, form.descriptionLabel};
    setAllEnabled(controlsToToggle, false);

    form.fingerprintField.setEditable(false);
    form.keyArea.setEditable(false);
  }

  /**
   * Applies one enabled state to every component in the array.
   */
  private void setAllEnabled(Component[] compArray, boolean trueFalse)
  {
    for (Component comp : compArray)
    {
      comp.setEnabled(trueFalse);
    }
  }
}
