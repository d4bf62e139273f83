/*
 * Modal dialog that, when its window starts closing, calls onCancel on the SigDetailsDialog given
 * to setCallback; until a callback is set, closing notifies nothing.
 */
package com.cisco.idscommon.gui.editors;

import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.gui.config.dialogs.SigDetailsDialog;

import java.awt.Frame;

public class CallbackDialog extends ModalDialog
{
   private SigDetailsDialog callback = null;

   public CallbackDialog(Frame parent)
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

   public void setCallback(SigDetailsDialog panel)
   {
      callback = panel;
   }
}
