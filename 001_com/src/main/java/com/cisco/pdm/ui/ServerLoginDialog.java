/*
 * Wraps a given LoginPanel in a dialog with Continue, Cancel and Help buttons, and checks the
 * panel's host, port, username and password when Continue is pressed. A failed check shows a
 * message, moves focus to the bad field and keeps the dialog open. A passing Continue, or Cancel,
 * disposes the dialog, and Cancel also sets cancelled.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HelpButton;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog asking for a server's host, port and login credentials.
 */
public class ServerLoginDialog extends TitledDialog implements
    ActionListener {
  LoginPanel serverForm;

  JButton continueButton = new JButton();
  JButton cancelButton = new JButton();
  HelpButton helpHandler = new HelpButton("Help", "");
  JPanel buttonPanel = new JPanel();
  /**
   * Stays false unless Cancel was pressed, including when the dialog closes after a passing
   * Continue.
   */
  boolean cancelled = false;

  public ServerLoginDialog(LoginPanel serverForm, String title,
                              String helpTopic) {
    super(DeviceContext.sessionLabel(), title);
    this.serverForm = serverForm;
    helpHandler.setHelpTopic(helpTopic);

    try {
      buildLayout();
      // With Continue as the default button, pressing Enter runs the same checks as clicking it.
      getRootPane().setDefaultButton(continueButton);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the dialog layout.
   * @throws Exception on layout failure.
   */
  void buildLayout() throws Exception {
    continueButton.setText("Continue");
    cancelButton.setText("Cancel");

    ExtendedFormBuilder formBuilder =
        new ExtendedFormBuilder("default:grow", (JPanel) getContentPane(),
            false);
    formBuilder.setDefaultDialogBorder();
    formBuilder.appendLine(serverForm);
    formBuilder.appendLine(ButtonBarUtils.dialogBar(new JButton[]{
        continueButton, cancelButton}, helpHandler));

    cancelButton.addActionListener(this);
    continueButton.addActionListener(this);
  }

  @Override
  public void pack() {
    super.pack();
    // Sets the size to the preferred size after packing.
    setSize(getPreferredSize());
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();

    if (source == continueButton) {
      // Validation code.
      String hostString = serverForm.hostField.getText().trim();

      // The host is rejected if empty, if it starts with a digit but is not a valid address, or if
      // it is neither a valid address nor a valid hostname. For example, "10.1.1" starts with a
      // digit and is not a valid address, so it fails even if the hostname check would accept it.
      if (   (hostString.length() == 0)
          || (Character.isDigit(hostString.charAt(0))
                && !IpAddress.isValidAddress(hostString))
          || (!IpAddress.isValidAddress(hostString)
                && !SystemSettings.isValidHostname(hostString, 0))) {
        StandardDialog2.showLevelOwned(this,
            "Enter a valid IP address or hostname.",
            2);
        serverForm.hostField.requestFocus();
        serverForm.hostField.selectAll();
        return;
      }

      // Accepts 1 through 65535; for example, 0 or 70000 shows the port message and keeps focus in
      // the port field.
      if ((serverForm.portField.getIntValue() < 1)
            || (serverForm.portField.getIntValue() > 65535)) {
        StandardDialog2.showLevelOwned(this, "Port must be from 1 to 65535.",
            2);
        serverForm.portField.requestFocus();
        serverForm.portField.selectAll();
        return;
      }

      // Both credentials must be non-empty; in either case focus returns to the username field.
      if ((serverForm.passwordField.getTextComponent().getText().length() == 0)
          || (serverForm.usernameField.getText().length() == 0)) {
        StandardDialog2.showLevelOwned(this,
            "Please enter username and password", 2);
            serverForm.usernameField.requestFocus();
        return;
      }
    }

    // Reached only after a Continue that passed every check, or from Cancel; both paths go on to
    // dispose the dialog.
    if (source == cancelButton) {
      cancelled = true;
    }

    try {
      dispose();
    } catch (Exception ex) {
    }
  }
}
