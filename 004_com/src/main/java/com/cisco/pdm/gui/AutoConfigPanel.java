/*
 * Shows the FTP passive-mode checkbox from FtpModePanel and keeps it in step with the device
 * model. prepare copies the passive-mode flag from the model into the checkbox, and reset copies
 * the checkbox state back into the model. In context mode the model object comes from the system
 * device's getClockSettings, otherwise from the current device's references; the constructor sets
 * deferred mode from the same context flag. Toggling the checkbox turns the primary button on.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.FtpPassiveMode;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AutoConfigPanel extends ChangeApplier implements ItemListener
{
	FtpModePanel autoConfigPanel = new FtpModePanel();

	public AutoConfigPanel(BasePanel2 basePanel)
	{
		super(basePanel);
		setDeferred(AppContext.isContextMode());
    addListeners();
	}

	private void addListeners()
	{
    autoConfigPanel.passiveCheckbox.addItemListener(this);
  }

	public void reset()
	{
		FtpPassiveMode device = AppContext.isContextMode() ?
                            AppContext.getSystemDevice().getClockSettings() :
                            AppContext.getDevice().getReferences().getFtpPassiveMode();
		device.setPassiveMode(autoConfigPanel.passiveCheckbox.getState());
	}

	public void prepare()
	{
    FtpPassiveMode device = AppContext.isContextMode() ?
                            AppContext.getSystemDevice().getClockSettings() :
                            AppContext.getDevice().getReferences().getFtpPassiveMode();
		autoConfigPanel.passiveCheckbox.setState(device.isPassiveMode());
	}

	public Panel getView()
	{
		return autoConfigPanel;
	}

	public boolean isBusy()
	{
		// Returns true on every call.
		return true;
	}

  public void itemStateChanged(ItemEvent event)
  {
    // Turns the primary button on but never off, so later toggles leave it enabled.
    if(!getPrimaryButton().isEnabled()) {
      getPrimaryButton().setEnabled(true);
    }
  }
}
