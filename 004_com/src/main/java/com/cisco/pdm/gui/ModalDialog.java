package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.ui.widgets.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * ModalDialog is used to display one-time use dialogs. Only one instance of ModalDialog may be created at a time.
 * Successive instantiations will be ignored until the current instance is closed.
 *
 */
public class ModalDialog extends BaseDialog implements WindowListener, ActionListener {
   boolean sizeAdjusted = false;
   Button okButton;
   /**
    * Static single-instance lock: 1 while a dialog is open, reset to 0 by close.
    */
   public static int openCount;

   /**
    * Create a ModalDialog holding the given panel.
    *
    * The ModalDialog is sized to the size of the panel.
    * @param objOwner unused (can be null)
    * @param panel Panel object to add to dialog
    * @param strTitle String object that contains title for window
    * @param okButton_ button that closes the dialog
    */
   public ModalDialog(Object objOwner, Panel panel, String strTitle, Button okButton_) {
      super(CliContext.getFrame());
      // While another dialog is open, construction stops here. This instance then has no title,
      // panel, listeners or size.
      if(openCount > 0) {
         return;
      }

      openCount = 1;
      setTitle(strTitle);

      Dimension preferredSize = panel.getPreferredSize();
      setLayout(new BorderLayout(0, 0));
      this.okButton = okButton_;
      setVisible(false);
      okButton.addActionListener(this);
      addWindowListener(this);

      add("Center", panel);

      setSize(preferredSize);
   }

   /**
    * Once the peer exists, grows the dialog by its insets and shifts the children accordingly.
    */
   public void addNotify() {
      // The size is read before the peer exists, because insets are only known after
      // super.addNotify.
      Dimension theSize = getSize();

      super.addNotify();

      // The growth runs once, so a recreated peer does not enlarge the dialog again.
      if(sizeAdjusted) {
         return;
      }

      Insets theInsets = getInsets();

      // Add space for insets.
      setSize(theInsets.left + theInsets.right + theSize.width, theInsets.top + theInsets.bottom + theSize.height);

      Component[] theChildren = getComponents();
      int i;

      for(i = 0; i < theChildren.length; ++i) {
         Point thePoint = theChildren[i].getLocation();
         thePoint.translate(theInsets.left, theInsets.top);
         theChildren[i].setLocation(thePoint);
      }

      sizeAdjusted = true;

   }

   /**
    * Closes the dialog when the OK button is pressed.
    */
   public void actionPerformed(ActionEvent event) {

      if(event.getSource() == okButton) {
         close(event);
      }
   }

   /**
    * Invoked when the OK button is clicked or the window is closing. Releases the single-instance lock and closes the window.
    */
   public void close(ActionEvent e) {
      // The lock is released before dispose, so a failing dispose cannot block later dialogs.
      openCount = 0;

      try {
         dispose();
      } catch (Exception ex) {
      }

      return;
   }

   /**
    * Convenience method to create and display a ModalDialog.
    *
    * @param objOwner unused
    * @param panel Panel object to add to dialog
    * @param strTitle String object that contains title for window
    * @param okButton_ button that closes the dialog
    */
   public static void show(Container objOwner, Panel panel, String strTitle, Button okButton_) {
      // objOwner is ignored; the CLI context is always the owner.
      if(openCount > 0) {
         return;
      }
      new ModalDialog(CliContext.getFrame(), panel, strTitle, okButton_).setVisible(true);
   }

   /**
    * Handle the window closing by closing the dialog.
    */
   public void windowClosing(WindowEvent e) {
      close(null);
   }

   public void windowClosed(WindowEvent e) {
   }

   public void windowIconified(WindowEvent e) {
   }

   public void windowOpened(WindowEvent e) {
   }

   public void windowDeiconified(WindowEvent e) {
   }

   public void windowActivated(WindowEvent e) {
   }

   public void windowDeactivated(WindowEvent e) {
   }
}
