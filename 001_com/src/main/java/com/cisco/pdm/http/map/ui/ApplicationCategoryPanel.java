/*
 * Supplies the Application Category wording, titles and column headers for the shared inspection
 * layout. While building its components, that layout calls initContent here to replace its generic
 * texts. A controller later reads getAvailableHeaders and getTableHeaders when it builds the
 * models for the two tables.
 */
package com.cisco.pdm.http.map.ui;

/**
 * This panel allows the user to configure the Application Category section of an HTTP Map.
 */
public class ApplicationCategoryPanel extends InspectionPanel
{

    /**
     * Constructs the panel intializing the various components
     */
    public ApplicationCategoryPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception ex)
        {
            // A layout failure is only printed, so the panel is still constructed with whatever
            // components were placed before the error.
            ex.printStackTrace();
        }
    }

    /**
     * @see com.cisco.pdm.http.map.ui.InspectionPanel#initContent()
     */
    @Override
    protected void initContent() throws Exception
    {
        description
                .setText("Configure application categories. \n\nIf a default action is not specified, the packets will be inspected only for the categories added in the table below. If a default action is specified, the packets will be inspected for all the categories.");

        // Replaces the placeholder that initLayout puts on the hint label inside the Default
        // Action group.
        hintLabel.setText("Specify the action to be applied for the remaining available categories above.");

        specificActionGroup.setTitle("Category-Specific Action");

        // Titles the inner group that holds the available table, the action combo and its syslog
        // box.
        addGroup.setTitle("Category to Be Added");
    }

    /**
     * @see java.awt.Component#getName()
     */
    @Override
    public String getName()
    {
        // Returns this fixed label whatever name may have been set on the component.
        return "Application Category";
    }

    /**
     * @see com.cisco.pdm.http.map.ui.InspectionPanel#getAvailableHeaders()
     */
    @Override
    public String[] getAvailableHeaders()
    {
        // One header is enough because the available model returns each row's toString for every
        // column.
        return new String[]
        {
            "Available Categories"
        };
    }

    /**
     * @see com.cisco.pdm.http.map.ui.InspectionPanel#getTableHeaders()
     */
    @Override
    public String[] getTableHeaders()
    {
        // The order matches the added model's columns: rule key, action, then syslog as Yes or No.
        return new String[]
        {
            "Category",
            "Action",
            "Generate Syslog"
        };
    }
}
