/*
 * Edits one idle timeout value. In context mode it is read from and written to the context
 * configuration, otherwise to the current device's extra settings. The four-minute default is
 * shown as the text "Default (0:04:00)", and onOpen, onUpdate and isValid each map between that
 * text and "0:04:00", so the label string must match in all three. A checkbox decides whether the
 * timeout is explicit and enables the field and unit label, and typing or toggling enables Apply.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.iface.AccelerationTimeoutConfig;
import com.cisco.pdm.pdmdata.policy.ConnectionIdleTimeout;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

public class ConnectionTimeoutPanel2 extends PanelController implements KeyListener, ItemListener
{

   /** the form found in the body. */
   private ConnectionTimeoutForm form = new ConnectionTimeoutForm();

   public ConnectionTimeoutPanel2(TabPage isPage, ManagerApplet context)
   {
      super(isPage, context);
      
      // Sets the starting text before any device data is read. onOpen leaves this text in place
      // when the stored timeout is not explicit.
      form.timeoutField.setText("Default (0:04:00)");

      setStandalone(MainFrameController.isContextMode());

      addListeners();
   }

   private void addListeners()
   {
      form.enableBox.addItemListener(this);
      form.timeoutField.addKeyListener(this);
   }

   /* (non-Javadoc)
    * @see com.cisco.pdm.panel.PanelController#createContent()
    */
   @Override
   public Container createContent()
   {
      return form;
   }

   @Override
   public void onOpen()
   {
      AccelerationTimeoutConfig at = MainFrameController.isContextMode() ? getContext().getContextConfig()
            .getAccelerationTimeouts() : MainFrameController.currentDevice().getExtraSettings()
            .getAccelerationTimeoutConfig();
      form.enableBox.setSelected(at.isExplicitTimeout());
      if (at.isExplicitTimeout())
      {
         // A stored value of exactly "0:04:00" is shown as the default label rather than as the
         // bare value.
         if (at.getIdleTimeout().equals("0:04:00"))
         {
            form.timeoutField.setText("Default (0:04:00)");
         }
         else
         {
            form.timeoutField.setText(at.getIdleTimeout());
         }
      }
      // The field and unit label are editable only while the checkbox is ticked.
      form.timeoutField.setEnabled(form.enableBox.isSelected());
      form.unitLabel.setEnabled(form.enableBox.isSelected());

   }

   @Override
   public void onUpdate()
   {
      AccelerationTimeoutConfig at = MainFrameController.isContextMode() ? getContext().getContextConfig()
            .getAccelerationTimeouts() : MainFrameController.currentDevice().getExtraSettings()
            .getAccelerationTimeoutConfig();
      // The flag is saved even when the box is unticked. The field then holds the default label,
      // so "0:04:00" is stored.
      at.setExplicitTimeout(form.enableBox.isSelected());

      if (form.timeoutField.getText().trim().equals("Default (0:04:00)"))
      {
         at.setIdleTimeout("0:04:00");
      }
      else
      {
         at.setIdleTimeout(form.timeoutField.getText().trim());
      }
   }

   //normalize the timeout value and check if it is between min and max values
   @Override
   public boolean isValid()
   {
      String name = "Service Acceleration connection timeout value";
      String timeout = "";

      if (form.timeoutField.getText().trim().equals("Default (0:04:00)"))
      {
         timeout = "0:04:00";
      }
      else
      {
         timeout = form.timeoutField.getText().trim();
      }

      // normalizeTimeout gets "0:04:00" and "24:00:00" as its bounds, and a null result counts as
      // invalid. An invalid value shows a warning and stops the save; the default label passes as
      // "0:04:00".
      if (ConnectionIdleTimeout.normalizeTimeout(timeout, "0:04:00", "24:00:00") == null)
      {
         String legalRangeMessage = name
               + " must be of the format HH:MM:SS. Valid range is "
               + "0:04:00" + " - " + "24:00:00";

         StandardDialog2.showMessage(form, legalRangeMessage,
               JOptionPane.WARNING_MESSAGE);
         return false;
      }
      return true;
   }

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
    */
   @Override
   public void keyPressed(KeyEvent e)
   {
      // nop
   }

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
    */
   @Override
   public void keyReleased(KeyEvent e)
   {
      // nop
   }

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
    */
   @Override
   public void keyTyped(KeyEvent e)
   {
      // Each typed character marks the page as changed.
      getApplyButton().setEnabled(true);
   }

   /* (non-Javadoc)
    * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
    */
   @Override
   public void itemStateChanged(ItemEvent e)
   {
      getApplyButton().setEnabled(true);
      if (e.getSource() == form.enableBox)
      {
         form.timeoutField.setEnabled(form.enableBox.isSelected());
         form.unitLabel.setEnabled(form.enableBox.isSelected());
         // Unticking resets the field to the default label, so any value typed before is lost.
         if (!form.enableBox.isSelected())
         {
            form.timeoutField.setText("Default (0:04:00)");
         }
      }
   }

}
