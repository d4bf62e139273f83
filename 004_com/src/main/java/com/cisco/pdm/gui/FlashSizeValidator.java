/*
 * Checks the maximum flash size and minimum free flash typed into a LoggingFlashPanel and keeps
 * the last accepted pair. setSizes fills both fields. pdmValidate tests them through the device's
 * LoggingConfig2 and stores them only when both pass, so the getters return the last good values,
 * or the defaults before any validation or setSizes call.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;

import java.text.MessageFormat;

class FlashSizeValidator implements Labelled
{
	private LoggingFlashPanel panel;

	int flashUnit = 0;
	int maxFlashSize = 1024;
	int minFreeFlash = 3076;

	public FlashSizeValidator(LoggingFlashPanel panel)
	{
		this.panel = panel;
	}

	public void setSizes(int maxFlashSize, int minFreeFlash)
	{
		this.maxFlashSize = maxFlashSize; this.minFreeFlash = minFreeFlash;
		panel.flashSizeField.setText(Integer.toString(this.maxFlashSize));
		panel.minFreeField.setText(Integer.toString(this.minFreeFlash));
	}

	public int getMaxFlashSize()
	{
		return maxFlashSize;
	}

	public int getMinFreeFlash()
	{
		return minFreeFlash;
	}

	public boolean pdmValidate()
	{
		// The upper bound shown in error messages is total memory in MB times 1024; for example,
		// 64 MB gives 65536.
		String maxKb = String.valueOf(AppContext.getDevice().getTotalMemoryMb() * 1024);
		LoggingConfig2 logging =
			AppContext.getDevice().getReferences().getLoggingConfig();
		// A non-zero parser result rejects the text. The field is selected and focused so the user
		// can retype it, and validation stops at the first bad field.
		if (logging.parseFlashMaximumAllocation(panel.
			flashSizeField.getText()) != 0) {
			PromptDialog.displayMessage(this,
				MessageFormat.format("Maximum flash size must be be in the range of 4 to {0}.",
				new Object[] { maxKb }), 2);
			panel.flashSizeField.selectAll();
			panel.flashSizeField.
				requestFocus();
			return false;
		}if (logging.
			parseFlashMinimumFree(panel.
			minFreeField.
			getText()) != 0) {
			PromptDialog.displayMessage(this,
				MessageFormat.format("Minimum free flash size must be in the range of 0 to {0}.",
				new Object[] { maxKb }), 2);
			panel.minFreeField.selectAll();
			panel.minFreeField.
				requestFocus();
			return false;
		}

		// Both texts have passed their checks by now, so they are parsed and stored together.
		maxFlashSize = Integer.parseInt(panel.flashSizeField.getText());
		minFreeFlash = Integer.parseInt(panel.minFreeField.getText());
		return true;
	}

	public boolean pdmCancel()
	{
		return true;
	}

	public String pdmGetHelpURL()
	{
		return null;
	}
}
