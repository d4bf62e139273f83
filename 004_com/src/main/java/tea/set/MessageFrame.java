/*
 * Shows a message in a window, with a read-only text area above an OK button. Pressing OK gives
 * focus back to the owner component, if one was set, and then disposes the window.
 */
package tea.set;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageFrame extends Frame {
  Component owner;
  private Button okButton;
  public MessageFrame(String msg) {
    super("Message");
    this.setLayout(new BorderLayout());
    TextArea ta = new TextArea(msg,4,60);
    ta.setEditable(false);
    this.add(ta, BorderLayout.NORTH);
    Panel p = new Panel();
    okButton = new Button("OK");
    p.add(okButton);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	if (owner != null) {
	  owner.requestFocus();
	}
	dispose();
      }
    });
    this.add(p, BorderLayout.SOUTH);
  }
  public void setOwner(Component o) {
    owner = o;
  }

  /**
   * No owner is set here, so OK only disposes the window. pack sizes the window to fit the
   * four-row, sixty-column text area before it is shown.
   */
  public static void showMessage(String msg) {
    final MessageFrame msgFrame = new MessageFrame(msg);
    msgFrame.pack();
    msgFrame.setVisible(true);
  }
}
