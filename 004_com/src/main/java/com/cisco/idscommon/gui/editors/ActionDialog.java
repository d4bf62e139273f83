/*
 * Modal dialog that, when its window starts closing, calls onCancel on the SigActionsDialog given
 * to setCallback; until a callback is set, closing notifies nothing.
 */
package com.cisco.idscommon.gui.editors;

import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.gui.config.dialogs.SigActionsDialog;

import java.awt.Frame;

public class ActionDialog extends ModalDialog
{
   private SigActionsDialog callback = null;

   public ActionDialog(Frame parent)
   {
      super(parent, true);
   }

   public void onWindowClosing()
   {
      if (callback != null)
      {
         callback.onCancel();
      }
   }

   public void setCallback(SigActionsDialog panel)
   {
      callback = panel;
   }
}
