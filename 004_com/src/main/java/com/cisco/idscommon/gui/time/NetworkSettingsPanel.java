/*
 * Builds a form of AWT components for a sensor's network and communication settings: hostname, IP
 * address, network mask, default route, FTP timeout, and two titled groups for web server settings
 * (TLS checkbox, port) and remote access (Telnet warning and checkbox). The constructor calls
 * buildLayout once, which sets text, sizes and positions. The components are package-private
 * fields with no logic attached, so other classes in this package read and fill them directly.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class NetworkSettingsPanel extends Panel
{
  Label descriptionLabel = new Label();

  Label hostnameLabel = new Label();
  InputField hostnameField = new InputField();
  Label ipAddressLabel = new Label();
  InputField ipAddressField = new InputField();
  Label netmaskLabel = new Label();
  InputField netmaskField = new InputField();
  Label defaultRouteLabel = new Label();
  InputField defaultRouteField = new InputField();

  /**
   * The two titled groups below are both nested inside accessPanel, not added to this panel
   * themselves.
   */
  LayoutPanel webServerPanel = new LayoutPanel();
  Checkbox tlsCheckbox = new Checkbox();
  Label webPortLabel = new Label();
  IntegerField webPortField = new IntegerField();

  LayoutPanel remoteAccessPanel = new LayoutPanel();
  AlignedLabel telnetWarningLabel = new AlignedLabel();
  Checkbox telnetCheckbox = new Checkbox();

  LayoutPanel accessPanel = new LayoutPanel();
  Label ftpTimeoutLabel = new Label();
  IntegerField ftpTimeoutField = new IntegerField();
  Label secondsLabel = new Label();

  /**
   * accessLayout arranges only accessPanel's content panel; mainLayout arranges this panel.
   */
  GridBagLayout accessLayout = new GridBagLayout();
  GridBagLayout mainLayout = new GridBagLayout();

  public NetworkSettingsPanel()
  {
    // If buildLayout throws, the stack trace is printed and the panel stays as far as it got,
    // possibly with only some components added.
    try
    {
      buildLayout();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Sets the texts first, then places the components, so each component carries its text before it
   * is added.
   */
  private void buildLayout() throws Exception
  {
    this.setLayout( mainLayout );

    descriptionLabel.setText( "Specify the network and communication parameters for the sensor." );

    hostnameLabel.setText( "Hostname:" );
    hostnameField.setText( "" );

    ipAddressLabel.setText( "IP Address:" );
    ipAddressField.setText( "" );

    netmaskLabel.setText( "Network Mask:" );
    netmaskField.setText( "" );

    defaultRouteLabel.setText( "Default Route:" );
    defaultRouteField.setText( "" );

    webServerPanel.setTitle( "Web Server Settings" );
    webServerPanel.setMode( 0 );
    webServerPanel.setOption( 4 );
    // A null layout means the children of this content panel are placed only by their setBounds
    // rectangles, in pixels.
    webServerPanel.getContentPanel().setLayout( null );
    tlsCheckbox.setLabel( "Enable TLS/SSL" );
    tlsCheckbox.setBounds( new Rectangle( 5, 0, 200, 28 ) );
    tlsCheckbox.setEnabled( true );
    webPortLabel.setText( "Web server port:" );
    webPortLabel.setBounds( new Rectangle( 5, 40, 100, 28 ) );
    // The field starts at x 115, which is the label's x of 5 plus its width of 100, plus a
    // 10-pixel gap, on the same y of 40.
    webPortField.setBounds( new Rectangle( 115, 40, 75, 28 ) );

    remoteAccessPanel.setTitle( "Remote Access" );
    remoteAccessPanel.setMode( 0 );
    remoteAccessPanel.setOption( 4 );
    remoteAccessPanel.getContentPanel().setLayout( null );
    telnetWarningLabel.setText( "Telnet is not a secure access service and is disabled by default." );
    // The warning is 40 pixels tall, so the checkbox below starts at y 40, right under it.
    telnetWarningLabel.setBounds( new Rectangle( 5, 0, 210, 40 ) );
    telnetCheckbox.setLabel( "Enable Telnet" );
    telnetCheckbox.setBounds( new Rectangle( 5, 40, 200, 28 ) );
    telnetCheckbox.setEnabled( true );

    accessPanel.setTitle( "" );
    accessPanel.setOption( 3 );
    accessPanel.getContentPanel().setLayout( accessLayout );
    ftpTimeoutLabel.setText( "FTP Timeout:" );
    ftpTimeoutField.setText( "" );
    secondsLabel.setText( "seconds" );

    // In this grid, column 0 holds labels, column 1 holds fields and column 2 holds only the
    // seconds label. The description spans all three columns.
    this.add( descriptionLabel, new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 48 ), 24, 13 ) );

    this.add( hostnameLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 2, 0, 0 ), 29, 13 ) );
    // A weightx of 1.0 and HORIZONTAL fill let the field column take any extra width. The last two
    // numbers pad the component's size, here 80 extra pixels of width.
    this.add( hostnameField, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 12, 10, 6, 0 ), 80, 0 ) );

    this.add( ipAddressLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 2, 0, 0 ), 24, 13 ) );
    this.add( ipAddressField, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 12, 10, 6, 0 ), 80, 0 ) );

    this.add( netmaskLabel, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 2, 0, 0 ), 13, 13 ) );
    this.add( netmaskField, new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 12, 10, 6, 0 ), 80, 0 ) );

    this.add( defaultRouteLabel, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 2, 0, 0 ), 12, 13 ) );
    this.add( defaultRouteField, new GridBagConstraints( 1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 12, 10, 6, 0 ), 80, 0 ) );

    // The grid uses gridx and gridy rather than add order, so this label sits in row 5 beside the
    // FTP field added later.
    this.add( ftpTimeoutLabel, new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 2, 0, 0 ), 19, 13 ) );

    webServerPanel.getContentPanel().add( tlsCheckbox, null );
    webServerPanel.getContentPanel().add( webPortLabel, null );
    webServerPanel.getContentPanel().add( webPortField, null );

    // Both groups have equal weights and BOTH fill, so they share the width of accessPanel side by
    // side in one row.
    accessPanel.getContentPanel().add( webServerPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 0, 25, 0 ), 0, 0 ) );
    accessPanel.getContentPanel().add( remoteAccessPanel, new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 17, 25, 14 ), 0, 0 ) );

    remoteAccessPanel.getContentPanel().add( telnetWarningLabel, null );
    remoteAccessPanel.getContentPanel().add( telnetCheckbox, null );

    // Row 6 is the only row with a weighty of 1.0, so accessPanel takes the extra height.
    this.add( accessPanel, new GridBagConstraints( 0, 6, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 15, 5, 12, 48 ), 0, 0 ) );

    this.add( secondsLabel, new GridBagConstraints( 2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 8, 10, 0, 113 ), 33, 12 ) );
    this.add( ftpTimeoutField, new GridBagConstraints( 1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 12, 10, 6, 0 ), 80, 0 ) );
  }
}
