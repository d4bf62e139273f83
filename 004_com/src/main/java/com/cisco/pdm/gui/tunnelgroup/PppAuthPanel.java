/*
 * Builds a fixed-position panel with one description label and four check boxes for the allowed
 * PPP authentication protocols; the constructor runs initComponents once and only prints any
 * exception it throws.
 */
package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PppAuthPanel allows selection of allowable authentication schemes for a PPP
 * connection.
 */
class PppAuthPanel extends JPanel
{
  /** Description label. */  
  JLabel descriptionLabel = new JLabel();

  /** The "PAP" check box. */
  JCheckBox papCheckBox = new JCheckBox();

  /** The "CHAP" check box. */
  JCheckBox chapCheckBox = new JCheckBox();

  /**
   * The "EAP" check box.
   */
  JCheckBox eapCheckBox = new JCheckBox();

  /**
   * The "MSCHAP" check box.
   */
  JCheckBox mschapCheckBox = new JCheckBox();
  
  
  /** Default Constructor */
  public PppAuthPanel()
  {
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /** Init and layout the components on the panel. */
  private void initComponents() throws Exception
  {
    descriptionLabel.setText("Specify the authentication protocols permitted for a PPP connection.");
    descriptionLabel.setBounds(new Rectangle(31, 48, 464, 15));
    // With a null layout each component keeps exactly the bounds set here, and copying the size
    // into the preferred size lets enclosing containers reserve 580 by 380.
    this.setLayout(null);
    this.setSize(new Dimension(580, 380));
    this.setPreferredSize(this.getSize());
    this.setName("PPP");
    papCheckBox.setText("PAP");
    // Check boxes are stacked by y, not by field order: CHAP at 94, MSCHAP at 136, PAP at 178, EAP
    // at 225.
    papCheckBox.setBounds(new Rectangle(145, 178, 132, 23));
    chapCheckBox.setBounds(new Rectangle(145, 94, 132, 23));
    chapCheckBox.setText("CHAP");
    eapCheckBox.setBounds(new Rectangle(145, 225, 132, 23));
    eapCheckBox.setText("EAP");
    mschapCheckBox.setBounds(new Rectangle(145, 136, 132, 23));
    mschapCheckBox.setText("MSCHAP");
    
    this.add(descriptionLabel, null);
    this.add(papCheckBox, null);
    this.add(chapCheckBox, null);
    this.add(mschapCheckBox, null);  
    this.add(eapCheckBox, null);    
  }

}
