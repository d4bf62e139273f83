/*
 * Builds a fixed-size dialog showing VPN connection status, with a status line, an icon slot, a
 * detail text area and connect and disconnect buttons. All of them are placed at absolute pixel
 * positions.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class VpnConnectionStatusPanel extends BaseDialog
{
  JButton disconnectButton = new JButton();
  JTextArea detailArea = new JTextArea();
  JScrollPane detailScroll = new JScrollPane( detailArea);
  JLabel detailTitle = new JLabel();
  JLabel statusLabel = new JLabel();
  JButton connectButton = new JButton();
  JLabel iconLabel = new JLabel();

  public VpnConnectionStatusPanel()
  {
    super( TITLE, "");

    // An exception during setup is only printed, so the dialog is still created, possibly with
    // some components missing.
    try
    {
      initComponents();
    }
    catch( Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Being a static constant, TITLE is already set when the constructor passes it to super.
   */
  public static final String TITLE = "Easy VPN Connection Status";

  private void initComponents() throws Exception
  {
    // With no layout manager, each component is placed only by its setBounds call and stays
    // zero-sized without one.
    this.setLayout( null);
    this.setSize( 575, 470);

    disconnectButton.setBounds( new Rectangle( 285, 375, 100, 30));
    disconnectButton.setText( "Disconnect");

    connectButton.setBounds( new Rectangle( 135, 375, 106, 30));

    add( detailScroll);

    detailArea.setBackground( AsdmConstants.controlColor);
    detailScroll.setBounds( new Rectangle( 10, 100, 500, 250));

    detailTitle.setText( "VPN Client Detail:");
    add( detailTitle );
    detailTitle.setBounds( new Rectangle( 10, 70, 400, 30));

    statusLabel.setText( "Tunnel established to 203.0.113.1");
    add( statusLabel);
    statusLabel.setBounds( new Rectangle( 32, 30, 400, 30));

    connectButton.setText( "Connect");

    add( iconLabel);
    add( disconnectButton);
    add( connectButton);

    // The 16-pixel icon sits just left of the status label, which starts at x 32.
    iconLabel.setBounds( 10, 40, 16, 16);

  }

}
