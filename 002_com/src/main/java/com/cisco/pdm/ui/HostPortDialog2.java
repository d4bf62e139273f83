package com.cisco.pdm.ui;

import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.BaseDialog;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.settings.FirewallSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog for entering a hostname/IP address and port number
 */
public class HostPortDialog2 extends BaseDialog implements ActionListener
{
  private HostPortPanel hostPanel = new HostPortPanel();
  private JButton            continueButton = new JButton();
  private JButton            cancelButton = new JButton();

  //set from the host field or port field
  private String             host = null;
  /**
   * Set only after the host has passed validation.
   */
  private int                port = 0;

  /**
   * Creates a new dialog around the given host/port panel.
   */
  public HostPortDialog2(final HostPortPanel panel,
                         final String title) {
    super(Log.getOwnerFrame(), title);
    this.hostPanel = panel;
    try {
      buildLayout();
      getRootPane().setDefaultButton(continueButton);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Build the layout
   */
  void buildLayout() throws Exception
  {
    continueButton.setText("Continue");
    cancelButton.setText("Cancel");

    FormBuilder fb = new FormBuilder("default:grow",
                                       (JPanel)getContentPane(),
                                       false);
    fb.setDefaultDialogBorder();
    fb.add(hostPanel);
    fb.nextRow();
    fb.add(ButtonBar.build(new JButton[] {continueButton, cancelButton}, true));

    cancelButton.addActionListener(this);
    continueButton.addActionListener(this);
  }

  /**
   * Sizes the dialog to its preferred size.
   */
  @Override
  public void pack() {
    // After packing, the size is set to the preferred size explicitly.
    super.pack();
    this.setSize(getPreferredSize());
  }

  /**
   * Set values and dispose
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    // Continue checks the host and then the port. On failure a message is shown, the bad field is
    // focused and selected, and the dialog stays open. Cancel skips the checks.
    if (e.getSource() == continueButton) {
      // validate port/host

      host = hostPanel.hostField.getText().trim();
      // An empty host is rejected. Text starting with a digit must be a valid IP address. Any
      // other text must be a valid IP address or a valid hostname.
      if (host.length() == 0 ||
          (Character.isDigit(host.charAt(0)) &&
                  !IpAddress.isValidAddress(host))
              || (!IpAddress.isValidAddress(host)
              && !FirewallSettings.isValidHostname(host, 0))) {
        MessageDialogs.showMessage(this,
                "Enter a valid IP address or hostname.",
                2);
        hostPanel.hostField.requestFocus();
        hostPanel.hostField.selectAll();
        return;
      } else {
        port = hostPanel.portField.getIntValue();
        // Valid ports are 1 to 65535, so 0 and negatives are rejected.
        if (port < 1 || port > 65535) {
          MessageDialogs.showMessage(this,
                  "The port must be in the range of 1 to 65535.",
                  2);
          hostPanel.portField.requestFocus();
          hostPanel.portField.selectAll();
          return;
        }
      }

    } else {
      host = null;
      port = 0;
    }
    // Reached on Cancel, or on Continue after both checks pass.
    try {
      dispose();
    } catch(Exception dontcare) {
    }
  }

  /**
   * Returns the host entered by the user, null if cancel pressed
   */
  public String getHost() {
    return host;
  }

  /**
   * Returns the port entered by the user, 0 if cancel pressed
   */
  public int getPort() {
    return port;
  }

}
