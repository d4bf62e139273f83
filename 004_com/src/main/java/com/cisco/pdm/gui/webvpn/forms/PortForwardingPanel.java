/*
 * Builds the port forwarding form with fixed pixel positions inside one inner panel. One row holds
 * the forwarding list, with an inherit box, combo and New... button, and the other holds the
 * applet name, with an inherit box and text field.
 */
package com.cisco.pdm.gui.webvpn.forms;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PortForwardingPanel extends JPanel {
  JPanel container = new JPanel( null );
  JLabel listLabel = new JLabel();
  JCheckBox inheritCheck = new JCheckBox();
  JComboBox forwardingCombo = new JComboBox();
  JButton newButton = new JButton();
  JLabel appletLabel = new JLabel();
  JCheckBox appletInheritCheck = new JCheckBox();
  JTextField appletNameField = new JTextField();

  public PortForwardingPanel() {
    try {
      buildLayout();
    } catch ( Exception e ) {
      // Layout exceptions are printed and then swallowed, so construction still finishes.
      e.printStackTrace();
    }
    }
  private void buildLayout() throws Exception {
    this.setSize( new Dimension( 580, 400 ) );
    // With a null layout, every child keeps exactly the bounds set below, and resizing the panel
    // does not move them.
    this.setLayout( null );
    this.setName( "Port Forwarding" );
    // Child bounds are relative to this container, which sits at 10,20 in the panel, so the combo
    // at x 254 appears at x 264 on the panel.
    container.setBounds( new Rectangle( 10, 20, 560, 96 ) );
    this.add( container, null );
    container.add( listLabel, null );
    container.add( inheritCheck, null );
    container.add( forwardingCombo, null );
    container.add( newButton, null );
    container.add( appletLabel, null );
    container.add( appletInheritCheck, null );
    container.add( appletNameField, null );

    listLabel.setText( "Port Forwarding List:" );
    listLabel.setBounds( new Rectangle( 18, 23, 140, 28 ) );
    inheritCheck.setBounds( new Rectangle( 160, 23, 80, 28 ) );
    inheritCheck.setText( "Inherit" );

    forwardingCombo.setBounds( new Rectangle( 254, 25, 168, 23 ) );

    newButton.setText( "New..." );
    newButton.setBounds( new Rectangle( 434, 25, 90, 23 ) );

    appletLabel.setBounds( new Rectangle( 18, 55, 140, 28 ) );

    appletLabel.setText( "Applet Name:" );

    appletInheritCheck.setText( "Inherit" );
    appletInheritCheck.setBounds( new Rectangle( 160, 55, 80, 28 ) );

    appletNameField.setBounds( new Rectangle( 254, 55, 168, 28 ) );

  }
}
