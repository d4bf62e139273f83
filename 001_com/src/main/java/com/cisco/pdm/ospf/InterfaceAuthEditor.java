/*
 * Edits the authentication settings of one existing OSPF interface in a dialog backed by
 * OspfAuthPanel. initialize clones the given InterfaceConfig, loads its name, key and
 * authentication type into the view, and binds its MD5 keys to the view's key table. After that,
 * the radio buttons call selectAuthType through itemStateChanged. isActive validates the entered
 * passwords and MD5 rows and shows any errors; when the values differ from the working copy, it
 * writes the new type and key into that copy, which getEditedValue returns and isModified3
 * reports.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.PasswordEncryption;
import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.InterfaceMd5Key;
import com.cisco.pdm.pdmdata.ospf.InterfaceMd5KeyList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

//editing only
class InterfaceAuthEditor implements EditableItem, ItemListener
{
  ManagerApplet owner;
  OspfAuthPanel view = new OspfAuthPanel();

  private boolean changed = false;

  InterfaceConfig workingEntry;
  InterfaceConfig originalEntry;

  /**
   * Each constant takes the counter's next value in declaration order, so COLUMN_KEY_ID is 0 and
   * COLUMN_KEY is 1; the counter must be declared before them for this to hold.
   */
  static int columnCounter = 0;
  public static final int COLUMN_KEY_ID      = columnCounter++;
  public static final int COLUMN_KEY         = columnCounter++;

  static final String [] COLUMN_NAMES = {"Key ID", "Key"};
  static final String [] COLUMN_SAMPLE_VALUES = {"99", "99"};

  static final String EMPTY = "";

  // ==========================================
  //  constructors ============================

  InterfaceAuthEditor(ManagerApplet owner)
  {
    this.owner = owner;
    addListeners();
  }

  // EditableItem implementation ==============

  @Override
  public Component getComponent2()
  {
    return view;
  }

  @Override
  public String getTitle()
  {
    return ("Edit OSPF Interface Authentication");
  }

  protected void addListeners()
  {
     // The interface name is shown for context only and cannot be edited here.
     view.interfaceField.setEnabled(false);

    view.noAuthButton.addItemListener(this);
    view.passwordAuthButton.addItemListener(this);
    view.areaAuthButton.addItemListener(this);
    view.md5AuthButton.addItemListener(this);
  }

  @Override
  public void initialize(int mode, Object obj, Object parameter)
  {
    // 2 is the edit mode
    if (mode != 2)
    {
      // Any mode other than 2 is rejected, so this editor never creates new entries.
      throw new IllegalArgumentException("Only editing allowed!");
    }

    originalEntry = (InterfaceConfig)obj;
    // Later changes are written to this clone, and the clone is what getEditedValue returns.
    workingEntry = (InterfaceConfig)originalEntry.clone();
    workingEntry.setOwner(null);

    // fill in the keys

    view.interfaceField.setText(workingEntry.getInterfaceName());
    String authKey = workingEntry.getAuthKey();
    // The digit parsed from the stored key is passed to both password fields as their encryption
    // type; isActive treats a digit of 0 as an unencrypted key.
    int authKeyLen = PasswordEncryption.parseKeyTypeDigit(authKey);

    view.enterPasswordField.setText(authKey);
    view.enterPasswordField.setEncryptionType(authKeyLen);
    view.reenterPasswordField.setText(authKey);
    view.reenterPasswordField.setEncryptionType(authKeyLen);

    // Selecting a radio button also fires itemStateChanged, which calls selectAuthType again with
    // the same type. The button is already selected by then, so no further event follows.
    selectAuthType(workingEntry.getAuthType());

    // The factory fills the view's extra panel, whose md5Table later supplies the rows that
    // isActive validates and compares.
    OspfEntryFactory editorFactory = new OspfEntryFactory(view.extraPanel, owner,
                                                           view.interfaceField.getText().trim());
    editorFactory.setModel(workingEntry.getMd5Keys());
  }

  void selectAuthType(int type)
  {
    // Codes map to buttons as 3 none, 0 area, 1 password and 2 MD5; any other value falls back to
    // area authentication.
    switch(type)
      {
      case 3: // no authentication
        view.noAuthButton.setSelected(true);
        break;
      case 0: // area authentication
        view.areaAuthButton.setSelected(true);
        break;
      case 1: // password authentication
        view.passwordAuthButton.setSelected(true);
        // Choosing password authentication refills both fields from the working entry, so any text
        // typed before switching to this button is replaced by the stored key.
        if (workingEntry != null)
        {
          String key = workingEntry.getAuthKey();
          int keyLen = PasswordEncryption.parseKeyTypeDigit(key);
          view.enterPasswordField.setText(key);
          view.enterPasswordField.setEncryptionType(keyLen);
          view.reenterPasswordField.setText(key);
          view.reenterPasswordField.setEncryptionType(keyLen);
        }
        break;

      case 2: // MD5 authentication
        view.md5AuthButton.setSelected(true);
        break;
      default:
        view.areaAuthButton.setSelected(true);
      }
  }

  @Override
  public boolean isModified3()
  {
    return changed;
  }

  @Override
  public Object getEditedValue()
  {
    return workingEntry;
  }

  @Override
  public void reset()
  {
  }

  @Override
  public boolean isActive()
  {
    String errMessage = "";

    Vector workingMd5Keys = view.extraPanel.md5Table.getSortableModel().getRows();
    // If no button is selected, the type stays 0, the area code.
    int newAuthType = 0;
    String newAuthKey = new String(view.enterPasswordField.getPassword()).trim();
    String tmpAuthKey = new String(view.reenterPasswordField.getPassword()).trim();
    int newAuthKeyCount = PasswordEncryption.parseKeyTypeDigit(newAuthKey);

    // The MD5 check below needs only the row count.
    int maxMd5Keys = view.extraPanel.md5Table.getRowCount();

    if(view.noAuthButton.isSelected())
    {
      newAuthType = 3;
    }
    else if(view.passwordAuthButton.isSelected())
    {
      newAuthType = 1;
    }
    else if(view.areaAuthButton.isSelected())
    {
      newAuthType = 0;
    }
    else if(view.md5AuthButton.isSelected())
    {
      newAuthType = 2;
    }

    // validate data before continuing
    if(newAuthKey.length() > 0 || tmpAuthKey.length() > 0)
    {
      // Example: entering abc and abd gives the mismatch message, while two blank fields skip this
      // whole block.
      if(!newAuthKey.equals(tmpAuthKey))
      {
        errMessage = "The Authentication passwords do not match.  Please reenter the passwords\n";
      }
      else
      {
        // the length is only checked for an unencrypted password
        if(newAuthKeyCount == 0)
        {
          int errCode = 0;
          // A non-zero code from the length check is reported as too long. An encrypted key, which
          // has a non-zero digit, is never length-checked.
          if((errCode = InterfaceConfig.validateAuthKeyLength(newAuthKey)) != 0)
          {
            errMessage = "The Authentication password should have no more than 8 characters.  Please reenter the passwords\n";
          }
        }
      }
    }

    // test for selected password type, but key is empty
    if(newAuthType == 1 && newAuthKey.length() == 0)
    {
      // Messages are appended, so several problems can be reported in one dialog.
      errMessage += "You selected Password Authentication, but did not provide any passwords. Please enter passwords\n";
    }

    // test for selected MD5 type, but no keys are supplied, at least 1 must exist
    if(newAuthType == 2 && maxMd5Keys < 1)
    {
      errMessage += "You selected MD5 Authentication, but did not provide any MD5 Keys. Please specify at least one MD5 Key ID and Key\n";
    }

    if (errMessage.length() > 0)
    {
      StandardDialog.showMessage(view, errMessage, 2);
      // Returning false after the message leaves workingEntry and changed untouched.
      return false;
    }

    // build new entry
    if(workingEntry == null)
    {
      workingEntry = new InterfaceConfig(view.interfaceField.getText().trim());
    }

    // The comparison runs against the working entry's current values before they are updated, so
    // changed is true only when the type, key or MD5 rows differ from them.
    changed = this.isModified(newAuthType, newAuthKey, workingMd5Keys);

    if(!changed)
    {
      return true;
    }

    // Only the type and key are written here; this method does not copy the MD5 rows onto the
    // entry.
    workingEntry.setAuthType(newAuthType);
    workingEntry.setAuthKey(newAuthKey);

    return true;
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "edit_ospf_interface_authentication";
  }

  // ======================================================
  //  private section =====================================

  private boolean isModified(int authType, String authKey, Vector md5Keys)
  {
    if(workingEntry.getAuthType() != authType
       || !workingEntry.getAuthKey().equals(authKey)
       ||!keysMatch(md5Keys))
    {
      return true;
    }

    return false;
  }

  /**
   * Returns true when the lists have the same size and every row equals some stored key. Example:
   * stored keys 1 and 2 against rows 1 and 3 have the same size, but row 3 is not found, so the
   * result is false and the entry counts as modified.
   */
  private boolean keysMatch(Vector keys)
  {
    InterfaceMd5Key tmpKey;
    boolean keysAreDiff = false;

    // compare the sizes of the key lists
    if(workingEntry.getMd5Keys().size() != keys.size())
    {
      return false;
    }

    for (int i=0; i<keys.size(); i++)
    {
      tmpKey = (InterfaceMd5Key)keys.elementAt(i);

      InterfaceMd5KeyList md5Keys = workingEntry.getMd5Keys();
      Enumeration enumeration = md5Keys.getKeyEnumeration();
      boolean found = false;
      while (enumeration.hasMoreElements())
      {
        if (tmpKey.equals((InterfaceMd5Key)
            md5Keys.get((String) enumeration.nextElement())))
        {
          found = true;
          break;
        }
      }
      if (!found)
        keysAreDiff = true;
    }

    return !keysAreDiff;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Only SELECTED events are handled, so deselection events are ignored and each switch runs
    // selectAuthType once.
    if(e.getSource() == view.noAuthButton && e.getStateChange() == ItemEvent.SELECTED)
    {
      selectAuthType(3);
    }
    else if(e.getSource() == view.passwordAuthButton && e.getStateChange() == ItemEvent.SELECTED)
    {
      selectAuthType(1);
    }
    else if(e.getSource() == view.areaAuthButton && e.getStateChange() == ItemEvent.SELECTED)
    {
      selectAuthType(0);
    }
    else if(e.getSource() == view.md5AuthButton && e.getStateChange() == ItemEvent.SELECTED)
    {
      selectAuthType(2);
    }
  }
}



