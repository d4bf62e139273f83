package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the "Launch Startup Wizard" button.
 *
 *
 */
public class LaunchPanel extends ChangeApplier implements ActionListener
{
    /**
     * Created once in the constructor and returned by getView on every call.
     */
    private StartupWizardPanel2 panel = null;

    /**
     * Create new instance of the class
     *
     */
    public LaunchPanel(BasePanel2 basepanel)
    {
	super(basepanel);
	panel = new StartupWizardPanel2();
	initPanel();
    }

    protected void initPanel()
    {
    }

    public void reset()
    {
    }

    public void prepare()
    {

    }
    /**
     * Returns the panel to show for this tab.
     *
     * @return the base panel to associate with the tab
     */

    public Panel getView()
    {
	return panel;
    }

    public boolean isBusy()
    {
      return true;
    }

    public void actionPerformed(ActionEvent ae)
    {
	// Only the tertiary button launches the wizard.
	if (ae.getSource() == getTertiaryButton())
	{
	    launchWizard();
	}
    }
    /**
     * Opens the Startup Wizard unless there are unapplied changes.
     */
    public void launchWizard()
    {
	AppContext context = AppContext.getMainInstance();
	// The wizard is not opened while changes are pending, and the user is told to apply or discard
	// them first.
	if (!context.checkPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further."))
	{
	    return;
	}
	// A new dialog is built on each launch. It is parented to the main frame so setVisible centers
	// it there.
	StartupWizard wizard = new StartupWizard(CliContext.getFrame());
	wizard.setVisible(true);
    }

    public void onEnter()
    {
	// The tertiary button is used for launching and the other two buttons are hidden while this
	// tab is shown.
	getTertiaryButton().setVisible(true);
	getTertiaryButton().setLabel("Launch Startup Wizard");
	getTertiaryButton().addActionListener(this);
	getPrimaryButton().setVisible(false);
	getSecondaryButton().setVisible(false);
    }
}
