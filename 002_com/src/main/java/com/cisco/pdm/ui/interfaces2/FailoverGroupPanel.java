/*
 * Monitors one failover group by running the show command for that group, keeping the raw output
 * for display and extracting the group state from it. runCommand fetches and parses the output,
 * and updateView copies the text into the view. actionPerformed turns the make-active,
 * make-standby and reset buttons into config commands after privilege, failover and confirmation
 * checks. groupState, set by parseState, feeds both the disabled-failover check and the wording of
 * the confirmation dialog.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.gui.common.monitor.MonitorView;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * This class shows the state of a failover group and lets the user make it active,
 * make it standby or reset it
 */
public class FailoverGroupPanel extends MonitorPanel implements ActionListener
{
    private static final String ACTIVE_STATE = "Active";
    private static final String STANDBY_READY_STATE = "Standby Ready";
    private static final String NOT_OPERATIONAL_STATE = "Not Operational";
    private final String showGroupCommand = "show failover group ";
    private final String stateLabel = "Failover state of Group ";
    private final String activeGroupCommand = "failover active group ";
    private final String noActiveGroupCommand = "no failover active group ";
    private final String resetGroupCommand = "failover reset group ";
    private FailoverGroupView view;
    /**
     * Appended to each command string, so the show, active, no active and reset commands all
     * target the same group.
     */
    private String groupName = "";
    private String output = "";
    /**
     * Empty until the first parse. parseState may leave it unchanged when no state line is found.
     */
    private String groupState = "";
    private ManagerApplet context;

    public FailoverGroupPanel(String name, ManagerApplet context)
    {
        super(new FailoverGroupView());
        this.context = context;
        view = (FailoverGroupView)super.getView();
        groupName = name;
        setupView();
    }

    private void setupView()
    {
        view.makeActiveButton.addActionListener(this);
        view.makeStandbyButton.addActionListener(this);
        view.resetButton.addActionListener(this);
        view.outputArea.setEditable(false);
        view.titleLabel.setText(stateLabel + groupName);
    }

    public MonitorView getView()
    {
        return view;
    }

    public void reset()
    {
        view.outputArea.setText("");
        super.reset();
    }

    public Object getCommand()
    {
        return showGroupCommand + groupName;
    }

    public void runCommand(Object args) throws Exception
    {
        // A null argument and a response rejected by checkResponse both leave output empty, which
        // clears the display on the next updateView.
        if ((String) args != null)
        {
            output = AsdmMainWindow.getCliRunner().executeShow((String) args);

            boolean success = checkResponse((String) args, output);

            if (!success)
            {
                output = "";
            }
        }
        else
        {
            output = "";
        }

        parseState(output);
    }

    public void updateView()
    {
        view.outputArea.setText(output);
        view.outputArea.setCaretPosition(0);
    }

    public void actionPerformed(ActionEvent e)
    {
        String error = null;
        Object src = e.getSource();
        // The refresh button skips these checks. Every other button needs privilege level fifteen
        // and an operational failover state. Without the privilege, the handler returns before
        // anything else, including the call to the superclass.
        if (src != super.getView().getRefreshButton())
        {
            if (!InputValidator.checkPrivilegeFifteen())
            {
                return;
            }
            if (groupState.equals(NOT_OPERATIONAL_STATE))
            {
                error = "Failover is currently disabled.To enable failover " +
                    "please go to System->Configuration->Failover->setup screen.";
            }
        }
        if (error != null)
        {
            MessageDialogs.showMessage(
                this, error, 2);
            return;
        }
        String command = null;
        // Active and standby ask for confirmation and go ahead only when the dialog returns 1.
        // Reset runs without asking.
        if (src == view.makeActiveButton)
        {
            if (confirmStateChange(ACTIVE_STATE) != 1)
            {
                return;
            }
            command = activeGroupCommand + groupName;
        }
        else if (src == view.makeStandbyButton)
        {
            if (confirmStateChange(STANDBY_READY_STATE) != 1)
            {
                return;
            }
            command = noActiveGroupCommand + groupName;
        }
        else if (src == view.resetButton)
        {
            command = resetGroupCommand + groupName;
        }
        if (null != command)
        {
            String response = AsdmMainWindow.getCliRunner().executeConfig(command);
            super.checkResponse(command, response);
        }
        // Reached for the refresh button and after any command, so the superclass also sees every
        // event that got past the checks.
        super.actionPerformed(e);
    }

    private int confirmStateChange(String newState)
    {
        String confirmMsg = "";
        // The length check keeps an empty, not yet parsed state from matching. A case-insensitive
        // match switches to the already-in-this-state warning.
        if (groupState.length() != 0 && groupState.equalsIgnoreCase(newState))
        {
            confirmMsg = "This group is already in the " + newState +
                " state, Do you still want to continue?";
        }
        else
        {
            confirmMsg = "Are you sure you want to make this group be the " +
                newState + " group of this unit?";
        }
        return DialogHelper.showDialog(
            Log.getParentFrame(), "Failover", confirmMsg,
            1,
            "OK", "Cancel", null, null, null);
    }

    private void parseState(String output)
    {
        if (context.getConfig().getCommandSet().isFailoverEnabled())
        {
            int i = 0, j = 0, k = 0;
            // Scans newline-terminated lines and stops at the first one that holds State together
            // with Active or Standby Ready. Active is tested first, so a line with both yields
            // Active. A line is examined only once its newline is found, so with no newline at all
            // the loop never runs.
            k = output.indexOf('\n');
            String tmp = k != -1 ? output.substring(i, k) : "";
            while (k != -1)
            {
                if (tmp.indexOf("State") != -1)
                {
                    if (tmp.indexOf(ACTIVE_STATE) != -1)
                    {
                        groupState = ACTIVE_STATE;
                        break;
                    }
                    else if (tmp.indexOf(STANDBY_READY_STATE) != -1)
                    {
                        groupState = STANDBY_READY_STATE;
                        break;
                    }
                }
                j = k + 1;
                k = output.indexOf('\n', j);
                if (k != -1)
                {
                    tmp = output.substring(j, k);
                }
            }
        }
        else
        {
            // When failover is off, the output text is not read at all.
            groupState = NOT_OPERATIONAL_STATE;
        }
    }
}
