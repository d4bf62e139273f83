/*
 * Panel with a CIFS server text field and an editable encoding combo box, placed at fixed pixel
 * positions.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CifsServerPanel extends JPanel
{
	JLabel serverLabel = new JLabel();
	TextField serverField = new TextField();
	JLabel encodingLabel = new JLabel();
	JComboBox encodingBox = new JComboBox();
	
  public CifsServerPanel()
  {
	
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      // An exception during setup is only printed, and the panel keeps whatever components were
      // added before it.
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    setLayout(null);
    // A null layout computes no size, so the fixed 463 by 167 size is reused as the preferred size
    // for any parent layout.
    setSize(new Dimension(463, 167));
    setPreferredSize(getSize());
    serverLabel.setText("CIFS Server:");
    serverLabel.setBounds(new Rectangle(34, 35, 110, 23));
    encodingLabel.setText("Encoding Type:");
    encodingLabel.setBounds(new Rectangle(34, 100, 110, 25));
    serverField.setBounds(new Rectangle(153, 35, 205, 25));
    encodingBox.setEnabled(true);
    encodingBox.setEditable(true);
    encodingBox.setBounds(new Rectangle(153, 100, 205, 25));
    add(serverLabel, null);
    add(serverField, null);
    add(encodingLabel, null);
    add(encodingBox, null);
  }

}
