/*
 * Hosts the TLS proxy wizard in a non-resizable 750x550 dialog. A `TlsProxyWizard` acts as
 * navigator for a `BorderlessPanel` that starts on page 0. The dialog listens to that panel and
 * disposes itself on Finish or Cancel.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TlsProxyDialog extends TitledDialog implements ActionListener {
  private TlsProxyWizard    flow;
  private BorderlessPanel   contentPanel = new BorderlessPanel();

  /**
   * Creates an instance.
   */
  public TlsProxyDialog(JFrame frame,  ManagerApplet context) {
    super(frame);

    // The wizard receives the dialog and the content panel before the panel gets it as navigator
    // and shows its first page.
    flow = new TlsProxyWizard(this, contentPanel, context);
    setSize(750, 550);
	setResizable(false);
    contentPanel.setTitleVisible(false);
    contentPanel.setButtonsVisible(true);
    contentPanel.setNavigator(flow);
    contentPanel.showPage(0);

    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.addActionListener(this);
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    String command = ev.getActionCommand();
    // Any other command from the panel, such as navigation, leaves the dialog open.
    if (command.equals("Finish") || command.equals("Cancel")) {
      dispose();
    }
  }

  public static boolean show4(JComponent comp, ManagerApplet context) {
    // The owner frame is the nearest `JFrame` ancestor of the component; `getAncestorOfClass`
    // gives null when there is none.
    JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class,
                                                             comp);
    TlsProxyDialog dialog = new TlsProxyDialog(frame, context);
    dialog.setVisible(true);
    // Returns true in every case, so callers learn nothing about how the wizard ended.
    return true;
  }

}
