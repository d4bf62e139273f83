package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Controller for ClientAuthPanel. It keeps the server group combo and New button in step with the
 * local database option, and holds the server groups created in this wizard in addedServers.
 */
public class AaaServerGroupController2
    implements ActionListener, ItemListener
{
    private ClientAuthPanel panel;
    private AaaServerPanel serverGroupHelper;
    private AaaServerGroupController serverEditor;

    /** list of servers that user added via this wizard*/
    private Vector addedServers;

    public AaaServerGroupController2(ClientAuthPanel cap)
    {
	panel = cap;
	addedServers = new Vector();

	// Install listeners
	panel.localDbCheckbox.addItemListener(this);
	panel.aaaServerCheckbox.addItemListener(this);
	panel.newButton.addActionListener(this);

	// Create a controller for the add server dialog
	serverGroupHelper = new AaaServerPanel();
	// One panel and one editor serve both the New dialog and the Add Server dialog, so the editor
	// is reset or loaded before every show.
	serverEditor = new AaaServerGroupController(serverGroupHelper);
    }

    /**
     * This method sets the default state of the panel.
     */
    public void initialize(String name)
    {
	refreshServerGroups();
	// The local database is the default, so the server group combo and New button start disabled
	// to match.
	panel.localDbCheckbox.setState( true );
	panel.serverGroupChoice.setEnabled( false );
	panel.newButton.setEnabled( false );
    }

    /**
     * Load the server group combo box.
     */
    void refreshServerGroups()
    {
	// Cleared first so repeated refreshes do not duplicate entries.
	panel.serverGroupChoice.removeAll();
	AaaServerGroup[] serverGroups =
	    AppContext.getDevice().getReferences().getAuthManager().getServers();
	for (int i=0; i<serverGroups.length; i++)
	{
	    String serverGroup = serverGroups[i].getServerGroup();
	    // LOCAL is not offered as a group here because the local database has its own radio
	    // button.
	    if (!serverGroup.equals("LOCAL") )
		panel.serverGroupChoice.add(serverGroup);
	}

	// Groups added through this wizard are appended after the device's groups so a refresh keeps
	// them in the list.
	for (int i=0; i<addedServers.size(); i++)
	{
	    String serverGroup =
		((AaaServerGroup)addedServers.elementAt(i)).getServerGroup();
	    panel.serverGroupChoice.add(serverGroup);
	}
    }

    /**
     * This method is invoked when the user changes the state of
     *    local database / server group selection
     */
    public void itemStateChanged(ItemEvent e)
    {
	// Both checkboxes share one CheckboxGroup, so reading the local database state is enough to
	// know which option is active.
	if (e != null)
	{
	    boolean localDb = panel.localDbCheckbox.getState();
	    panel.serverGroupChoice.setEnabled( ! localDb );
	    panel.newButton.setEnabled( ! localDb );
	}
    }

    /**
     * This method is invoked when the user presses the New button
     *   to create a new AAA server group.
     *   This code displays the AAA server dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
	// The shared editor is reset with the wizard's groups before it is shown.
	serverEditor.reset(addedServers);
	int result = FrameDialog.showDialog(panel, // component launching dialog
					    "New Authentication Server Group",
					    true, // is dialog modal?
					    serverGroupHelper, // main pane
					    "OK", // ok button text
					    "Cancel", // cancel button text
					    "Help", // help button text
					    serverEditor, // OK button controller
					    "vpn_wiz_new_authentication_server_group" // help topic id
					    );
	// if the user clicked OK
	if ((result == FrameDialog.RESULT_OK) &&
	    (serverEditor.getServerGroup() != null))
	{
	    // Only a valid group is remembered in addedServers. The name is added to the combo and
	    // selected whenever the editor returned a group after OK.
	    if (serverEditor.isValid() )
		addedServers.addElement(serverEditor.getServerGroup());

	    // add the new server group to the combo box
	    // and select it
	    panel.serverGroupChoice.add(serverEditor.getServerGroup().
					getServerGroup());
	    panel.serverGroupChoice.select(serverEditor.
					   getServerGroup().getServerGroup());
	}
    }

    /**
     * If the local db option is disabled, then check that a
     * server group is selected.
     * @return false if the selection is not valid
     */
    public boolean validate()
    {
	// The local database needs no server group.
	if (isLocalDatabaseSelected() )
	    return true;

	// check if a server group is selected
	if (getSelectedGroup() == null)
	{
	    PromptDialog.displayMessage(panel,
          "No AAA server group is selected. To add a new server group press the New button.",
				     2);
	    return false;
	}

	// check if the selected server group has at least one server
	AaaServerGroup selectedGroup =
	    AppContext.getDevice().getReferences().getAuthManager()
	    .findServer( getSelectedGroup() );

	// the group must be one that has been added via this wizard
	if (selectedGroup == null)
	    return true;

	// we have to find out if this group has any servers configured
	if (selectedGroup.size() == 0)
	{
	    // Reached only for a device group with no servers. A group found only in addedServers
	    // already returned true above.
	    String sgName = selectedGroup.getServerGroup();
	    // Result 1 is "Add Server Now". Any other result, including Cancel, fails validation.
	    int ruleResult = FrameDialog.showLevelMessageWithButtons
		(panel, "Error",
		 "No authentication server is defined for the server group " +
		 sgName + ".  " +
		 "You can either add a server now, or exit this wizard and " +
		 "configure the " + getSelectedGroup() + " AAA server group " +
		 "by going to Configuration > Properties > AAA Setup > " +
		 "AAA Servers in the main " + FirewallUtils.getProductName() +
		 " window.",
		 2,
		 "Add Server Now",
		 "Cancel",
		 null, null, null);

	    if (ruleResult == 1)
	    {
		// Loads the existing group into the shared editor so a server can be added to it.
		serverEditor.load(selectedGroup, addedServers);
		ruleResult = FrameDialog.showDialog
		    (CliContext.getFrame(), "Add Authentication Server", true,
		     serverGroupHelper, "OK", "Cancel", "Help", serverEditor,
		     "VPN_Wizard/vw_aaa.htm");
		// if the user clicked OK
		if (ruleResult == 1)
		{
		    // Validation passes whenever the dialog returned OK, even if the editor reports the
		    // group as not valid.
		    if (serverEditor.isValid() )
			addedServers.addElement(serverEditor.getServerGroup());
		    // select the server group in the combo box
		    panel.serverGroupChoice.select(serverEditor.
						   getServerGroup().getServerGroup());
		    return true;
		}   // if OK
		else
		    return false;
	    }  // if Add Server Now
	    else if (ruleResult == 0)
		return false;
	    else
		return false;
	}   // if no servers were configured for group

	return true;
    }

    /**
     * Get the selected server group name. If no server group is
     * selected then returns a null.
     */
    public String getSelectedGroup()
    {
	// An empty combo gives null, and an empty string is also treated as no selection.
	String selItem = panel.serverGroupChoice.getSelectedItem();
	if (selItem == null || selItem.length() <= 0 )
	    return (null);
	else
	    return (selItem);
    }

    /**
     * Get list of new server groups added via this wizard
     */
    public Vector getAddedServers()
    {
	// Returns the live vector, so callers see groups added later.
	return addedServers;
    }

    public boolean wasServerAdded()
    {
	// Reflects only the editor's most recent dialog, not whether any group was added during the
	// wizard.
	return serverEditor.isValid();
    }


    public boolean isLocalDatabaseSelected()
    {
	return panel.localDbCheckbox.getState();
    }
}
