package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.config.SshScopy;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Page with a single secure copy checkbox. In context mode it reads and writes the system device's
 * settings; otherwise it uses the current device's references.
 */
public class SyslogOptionsPage extends ChangeApplier implements
    ActionListener, ItemListener
{
    private SecureCopyPanel optionsPanel = null;

    public boolean isBusy()
	{
        return true;
    }

	/**
	 * Creates the page
	 *
	 * @param basePanel
	 */
    public SyslogOptionsPage(BasePanel2 basePanel)
	{
        super(basePanel);

		// Create the options panel and listen for its changes:
		optionsPanel = new SecureCopyPanel();
		registerListeners();

        // Deferred applying is switched on only in context mode.
        setDeferred(AppContext.isContextMode());
    }

	/**
	 * Adds change listener to checkboxes
	 *
	 */
	protected void registerListeners()
	{
		optionsPanel.secureCopyCheckbox.addItemListener(this);
	}
	
	/**
	 * Returns the view component
	 *
	 * @return java.awt.Panel
	 */
    public Panel getView()
	{
        return optionsPanel;
    }

    public void prepare()
	{
		// Update the view from our device model:
		SshScopy sshScopy = AppContext.isContextMode() 
			? AppContext.getSystemDevice().getFirewallSettings() 
			: AppContext.getDevice().getReferences().getSshScopy();
		optionsPanel.secureCopyCheckbox.setState(sshScopy.isEnabled());

		// Apply starts disabled after the view is refreshed from the model. Only a change to the
		// checkbox enables it again.
		getPrimaryButton().setEnabled(false);
    }

    public void reset()
	{
 		// Update our device model from the view:
		SshScopy sshScopy 			= AppContext.isContextMode() 
			? AppContext.getSystemDevice().getFirewallSettings() 
  			: AppContext.getDevice().getReferences().getSshScopy();
  		sshScopy.setEnabled(optionsPanel.secureCopyCheckbox.getState());
    }

	/**
	 * Ignores action events
	 *
	 * @param e
	 */
    public void actionPerformed(ActionEvent e)
	{
    }

	/**
	 * Handles changes to the selection state of items
	 *
	 * @param event
	 */
	public void itemStateChanged(ItemEvent event)
	{
		// Keep track of whether the user has made a change to any of the
		// options; if so, enable the Apply button.
		if (event.getSource() == optionsPanel.secureCopyCheckbox)
		{
			getPrimaryButton().setEnabled(true);
		}
	}
}
