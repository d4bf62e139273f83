package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;

public final class IsisRibPage extends AuthorizedCommand
{
    private final String ribCommand = "show isis ipv6 rib";
    /**
     * Field initializers run after super() returns, so getPanel already gives the panel passed to
     * the superclass.
     */
    IsisIpv6RibPanel panel = ((IsisIpv6RibPanel)super.getDialog());
    WrappedLabel ribText   = ((IsisIpv6RibPanel)getDialog()).ribTable;

    //~ Constructors ///////////////////////////////////////////////////////////////////////////////
    /**
     * Creates new IsisRibPage
     */
    public IsisRibPage()
    {
        super(new IsisIpv6RibPanel());

        // Setup the panel.
        ribText.setBounds(25, 25, 350, 220);
    }

    //~ Methods ////////////////////////////////////////////////////////////////////////////////////
    /**
     * Runs the command and shows its output.
     *
     * @param refreshInterval the refresh interval
     *
     * @throws Exception if the command fails
     */
    @Override
    public void doWork(Object refreshInterval) throws Exception
    {
        // Get the output.
        String data = "";

        CommandExecutor cli = MainFrameController.getConfigHelper();

        data = cli.handleWithTimeout(ribCommand);
        if (data.startsWith("https://")
                || !checkAuth(ribCommand, data))
        {
            return;
        }
        // load writes the label itself, which is why updateView has nothing to do.
        StatusBar.updateProgress(3);
        ribText.setText("");
        ribText.setText(data);
    }

    /**
     * Method updateView.
     */
    @Override
    public void performAction()
    {
    }

    /**
     * Method getCommand.
     *
     * @return Object
     */
    @Override
    public Object getTarget()
    {
        return ribCommand;
    }
}
