/*
 * Lets the user choose an SSH cipher security level and view or enter the matching algorithm
 * string, storing both in the credentials object passed in. The combo's listener keeps the text
 * field in step: Custom restores the stored custom string or clears it and unlocks the field,
 * while any other level shows the algorithms resolved from the version and level and locks the
 * field. save copies the choice back.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.settings.SshCipherSettings;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SshCipherPanel extends JPanel implements OrderableListListener
{
  private JLabel versionLabel = new JLabel();
  private JComboBox levelCombo = new JComboBox();
  private JTextField customField = new JTextField();
  /**
   * Used with this mapping: the username supplies the version label, the group name the level, and
   * the password the cipher string.
   */
  private UserCredentials settings;
  
  public SshCipherPanel(UserCredentials settings)
  {
    this.settings = settings;
    versionLabel.setText(settings.getUsername());
    levelCombo.addItem("All");
    levelCombo.addItem("Low");
    levelCombo.addItem("Medium");
    levelCombo.addItem("Fips");
    levelCombo.addItem("High");
    levelCombo.addItem("Custom");
    levelCombo.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        if(levelCombo.getSelectedItem().equals("Custom"))
        {
          if(SshCipherPanel.this.settings.getGroupName().equals("Custom"))
          {
            customField.setText(SshCipherPanel.this.settings.getPassword());
          }
          else
          {
            customField.setText("");
          }
          customField.setEnabled(true);
        }
        else
        {
          customField.setEnabled(false);
          // Both the version label and the selected level are turned into keys through
          // SshCipherKeys.labelToKey before being resolved.
          customField.setText(SshCipherSettings.resolveAlgorithms(SshCipherKeys.labelToKey.get(SshCipherPanel.this.settings.getUsername()), SshCipherKeys.labelToKey.get(levelCombo.getSelectedItem())));
        }
        customField.setEnabled(levelCombo.getSelectedItem().equals("Custom"));
      }
    });
    // JComboBox fires an action event here, so the listener runs once; the next line then replaces
    // the field's text with the stored string.
    levelCombo.setSelectedItem(settings.getGroupName());
    customField.setText(settings.getPassword());
    
    buildLayout();
  }
  
  private void buildLayout()
  {
    this.setPreferredSize(new Dimension(600, 150));
    
    FormBuilder builder = new FormBuilder("pref, lgap, 100dlu, filler", this);
    
    builder.addRow("SSH cipher version:", versionLabel);
    builder.addRow("SSH cipher security level:", levelCombo);
    builder.addSpanningRow("Cipher algorithms/custom string:", customField, builder.getColumnCount()-1-1);
  }
  
  @Override
  public boolean save()
  {
    // A non-blank string is required only when switching to Custom from another level; a level
    // that was already Custom may be saved blank.
    if(levelCombo.getSelectedItem().equals("Custom") && !settings.getGroupName().equals("Custom") && customField.getText().trim().isEmpty())
    {
      MessageDialogs.showMessage(this, "Custom String cannot be empty.", 2);
      return false;
    }
    settings.setGroupName(levelCombo.getSelectedItem().toString());
    settings.setPassword(customField.getText());
    return true;
  }
  
  @Override
  public boolean isComplete()
  {
    return true;
  }
  
  @Override
  public String getHelpKey()
  {
	  return null;
  }
}
