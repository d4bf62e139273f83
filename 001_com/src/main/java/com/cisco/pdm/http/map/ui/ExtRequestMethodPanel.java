/*
 * Supplies the description, hint text, group titles and column headers for the extension request
 * method variant of InspectionPanel.
 */
package com.cisco.pdm.http.map.ui;

public class ExtRequestMethodPanel extends InspectionPanel{
    public ExtRequestMethodPanel() {
        try {
            // Any exception from laying out the panel is printed and swallowed, so construction
            // still succeeds with whatever layout was built.
            initLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initContent() throws Exception{
        description.setText("Configure extension request methods. \n\nIf a default action is not specified, the packets will be inspected only for the methods added in the table below. If a default action is specified, the packets will be inspected for all the methods.");
        
        hintLabel.setText("Specify the action to be applied for the remaining available methods setTitle.");

        specificActionGroup.setTitle("Method-Specific Action");
        addGroup.setTitle("Method to Be Added");
    }

    @Override
    public String getName(){
        return "Extension Request Method";
    }

    @Override
    public String[] getAvailableHeaders(){
        String[] a = {"Available Methods"};
        return a;
    }

    @Override
    public String[] getTableHeaders(){
        // Three columns: the method, its action, and whether a syslog is generated.
        String[] a = {"Method", "Action", "Generate Syslog"};
        return a;
    }
}
