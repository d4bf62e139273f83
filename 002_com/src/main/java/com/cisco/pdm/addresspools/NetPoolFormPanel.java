/*
 * Holds the name, starting NET and ending NET fields; NetPoolEditor reads and fills these fields
 * directly because they are package-private.
 */
package com.cisco.pdm.addresspools;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.DbAdapter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form for the name and address range of a NET address pool.
 */
public class NetPoolFormPanel extends JPanel
{
  final DbAdapter nameField = new DbAdapter();
  final JTextField startField = new JTextField();
  JLabel startLabel;
  final JTextField endField = new JTextField();
  JLabel endLabel;

  public NetPoolFormPanel()
  {
    // Three columns: label, gap and field. addLabeled returns the label, which is kept for the
    // start and end rows.
    FormBuilder b = new FormBuilder("pref,lgap,pref", this, true);
    b.addLabeled("Name:", nameField);
    startLabel = b.addLabeled("Starting NET:", startField);
    endLabel = b.addLabeled("Ending NET:", endField);
    startField.setColumns(24);
    endField.setColumns(24);
  }

  public String getPoolName()
  {
    // Trimmed, so names are compared and stored without surrounding spaces.
    return nameField.getValue().trim();
  }

  public void setPoolName(String name)
  {
    nameField.setValue(name);
  }

  public void setStartAddress(String address)
  {
    startField.setText(address);
  }

  public void setEndAddress(String address)
  {
    endField.setText(address);
  }
}
