/*
 * ConfirmDialog subclass whose only constructor is private, so only this class can create one.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;

import java.awt.Frame;

public class FrameDialog extends ConfirmDialog
{

  private FrameDialog(Frame frame)
  {
	super(frame);
  }

}
