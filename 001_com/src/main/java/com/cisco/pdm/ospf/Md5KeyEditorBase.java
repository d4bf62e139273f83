/*
 * Abstract table editor for MD5 keys. It reads a key ID and key string from an Md5KeysPanel,
 * validates them, and appends a row built by the subclass's createRule. It listens for key
 * releases on both text fields so that Add is enabled only while both fields are non-blank; Add
 * starts disabled. After a successful insert the new row is selected, the fields are cleared and
 * Add is disabled again.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.Md5Key;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ListSelectionEvent;

public abstract class Md5KeyEditorBase extends TableEditPane implements KeyListener
{
  Md5KeysPanel page;


  public Md5KeyEditorBase(Md5KeysPanel page, ManagerApplet context)
  {
    super(new ActionButtonSet(page.md5Table, page.addButton, null, page.deleteButton), context);

    this.page = page;
    page.keyIdField.addKeyListener(this);
    page.keyField.addKeyListener(this);

    page.addButton.setEnabled(false);
  }

  /**
   * Builds the key stored in the new table row; addEntry passes the ID already parsed to an int
   * and the trimmed key text.
   */
  protected abstract Md5Key createRule(int keyId, String keyString);


  protected void addEntry()
  {
    String keyId = page.keyIdField.getText().trim();
    String keyString = page.keyField.getText().trim();
    int keyIdValue = Integer.parseInt(keyId);
    String msg = "";

    // Each failing check replaces msg, so only the last failure is shown: a duplicate ID message
    // wins over the range and length messages.
    if (0 != Md5Key.validateSequenceNumber(keyId))
      msg = "The OSPF MD5 Key ID must be between 1 and 255.\n";

    if (0 != Md5Key.validateKeyLength(keyString))
      msg = "The OSPF MD5 Key must be less than 16 characters";

    { // Duplicate Key ID
      Md5Key key = findByKeyId(keyIdValue);
      if (key != null)
        msg = "MD5 Key ID " +
                keyIdValue +
                " already exists in the table. Please delete " +
                "the existing entry before adding an entry with the " +
                "same MD5 Key ID";
    }

    if (msg.length() > 0)
    {
      StandardDialog2.showMessage(this, msg, 2);
    }
    else
    {
      // Inserting at the row count appends; with 3 rows the key goes to index 3, which is then
      // selected.
      int row = page.md5Table.getRowCount();

      Md5Key key = createRule(keyIdValue, keyString);
      page.md5Table.getBoundModel().insertRow(row, key);
      page.md5Table.selectRow(row);

      page.keyIdField.setText("");
      page.keyField.setText("");
      page.addButton.setEnabled(false);
    }
  }

  protected BoundTableModel createBoundModel()
  {
    return new Md5KeyTableModel();
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // getSelectedRow returns -1 when nothing is selected, which disables Delete.
    page.deleteButton.setEnabled(page.md5Table.getSelectedRow() >= 0);
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
    // Text that is only whitespace counts as empty, matching the trim in addEntry.
    boolean keyIdValue = page.keyIdField.getText().trim().length() > 0;
    boolean keyStringValue = page.keyField.getText().trim().length() > 0;
    page.addButton.setEnabled(keyIdValue && keyStringValue);
  }

  /**
   * Scans the rows in order and returns the first key whose sequence number equals keyId; gives
   * null for an empty table or no match.
   */
  protected Md5Key findByKeyId(int keyId)
  {
    int n = page.md5Table.getRowCount();
    for (int i = 0; i < n; i++)
    {
      Md5Key key = (Md5Key) page.md5Table.getBoundModel().getRow(i);
      if (key.getSequenceNumber() == keyId)
        return key;
    }
    return null;
  }
}
