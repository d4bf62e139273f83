/*
 * Dialog that wraps an SsmAddressPanel with Continue and Cancel buttons and captures a host and a
 * port. Continue checks the address field as an IP address or hostname and the port as 1 to 65535,
 * and keeps the dialog open on failure. Cancel clears both values. Either path that gets past the
 * checks disposes the dialog, after which getHost and getPort give the result; null and 0 mean
 * cancelled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class HostPortDialog extends TitledDialog implements ActionListener {
  private SsmAddressPanel form = new SsmAddressPanel();
  
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private String host = null;
  private int port = 0;
  
  public HostPortDialog(SsmAddressPanel form, String title) {
    super(DeviceContext.sessionLabel(), title);
    this.form = form;
    try {
      buildLayout();
      // Pressing Enter triggers Continue.
      getRootPane().setDefaultButton(okButton);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    okButton.setText("Continue");
    cancelButton.setText("Cancel");
    
    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", (JPanel) getContentPane(), false);
    builder.setDefaultDialogBorder();
    builder.appendLine(form);
    builder.appendParagraphGap();
    builder.appendLine(ButtonBarUtils.centeredBar(new JButton[] {okButton, cancelButton}, true));
    
    cancelButton.addActionListener(this);
    okButton.addActionListener(this);
  }

  @Override
  public void pack() {
    super.pack();
    setSize(getPreferredSize());
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      host = form.ipAddressField.getText().trim();
      // Three cases are rejected. The first is empty text. The second is text that starts with a
      // digit but is not a valid address, such as 10.1.1, which is then never tried as a hostname.
      // The third is text that is neither a valid address nor a valid hostname.
      if ((host.length() == 0)
          || (Character.isDigit(host.charAt(0)) && !com.cisco.pdm.pdmdata.IpAddress.isValidAddress(host))
          || (!com.cisco.pdm.pdmdata.IpAddress.isValidAddress(host) && !com.cisco.pdm.pdmdata.config.SystemSettings.isValidHostname(host, 0))) {
        StandardDialog2.showMessage(this, "Enter a valid IP address or hostname.", 2);
        form.ipAddressField.requestFocus();
        form.ipAddressField.selectAll();
        return;
      }
      // The value is checked against the port range. For example, 0 or 70000 is rejected, and
      // focus and selection return to the port field.
      port = form.portField.getIntValue();
      if ((port < 1) || (port > 65535)) {
        StandardDialog2.showMessage(this, "The port must be in the range of 1 to 65535.", 2);
        form.portField.requestFocus();
        form.portField.selectAll();
        return;
      }
    }
    else {
      // Any other source, here only cancelButton, clears the result, so a cancelled dialog reads
      // as a null host and port 0.
      host = null;
      port = 0;
    }
    try {
      dispose();
    }
    catch (Exception ex) {}
  }
  
  public String getHost() {
    return host;
  }
  
  public int getPort() {
    return port;
  }
}
