/*
 * Fills the shared inspection layout with the transfer-encoding wording, titles and column
 * headers. PolicyListController reads these headers to build the available and added tables. It
 * then moves encoding types between them and stores a default action for the types not added.
 */
package com.cisco.pdm.http.map.ui;

/**
 * This panel allows the user to configure the Transfer Encoding section of an HTTP Map.
 */
public class TransferEncodingPanel extends InspectionPanel
{
    /**
     * Consructs the panel intializing the components
     */
    public TransferEncodingPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception ex)
        {
            // Errors from initLayout are printed and swallowed, so construction still returns a
            // panel.
            ex.printStackTrace();
        }
    }

    /**
     * @see com.cisco.pdm.http.map.ui.InspectionPanel#initContent()
     */
    @Override
    protected void initContent() throws Exception
    {
        // The blank line from the two newlines sets the summary apart from the default-action
        // explanation in the wrapping label.
        description
                .setText("Configure transfer-encoding verification. \n\nIf a default action is not specified, the packets will be inspected only for the encoding types added in the table below. If a default action is specified, the packets will be inspected for all the encoding types.");
        // Replaces the placeholder hint text that initLayout set in the Default Action group.
        hintLabel.setText("Specify the action to be applied for the remaining available encoding types above.");
        specificActionGroup.setTitle("Encoding-Type-Specific Action");
        addGroup.setTitle("Encoding Type to Be Added");
    }

    /**
     * @see java.awt.Component#getName()
     */
    @Override
    public String getName()
    {
        // This fixed label overrides any name set on the component.
        return "Transfer Encoding";
    }

    /**
     * @see com.cisco.pdm.http.map.ui.InspectionPanel#getAvailableHeaders()
     */
    @Override
    public String[] getAvailableHeaders()
    {
        // A single column suffices, since each available row is shown through its toString.
        return new String[]
        {
            "Available Types"
        };
    }

    /**
     * @see com.cisco.pdm.http.map.ui.InspectionPanel#getTableHeaders()
     */
    @Override
    public String[] getTableHeaders()
    {
        // These three headers match the added model's key, action and Yes/No syslog columns, in
        // that order.
        return new String[]
        {
            "Type",
            "Action",
            "Generate Syslog"
        };
    }

}
