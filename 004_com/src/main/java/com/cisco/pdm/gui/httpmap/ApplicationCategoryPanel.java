/*
 * Application-category version of the inspection panel: it fills the shared layout with category
 * wording and headings and reports a fixed display name.
 */
package com.cisco.pdm.gui.httpmap;

public class ApplicationCategoryPanel extends AbstractInspectionPanel {

    public ApplicationCategoryPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three table headings line up with the three column widths set in the base class; the
     * description tells users how the default action widens inspection.
     */
    protected void configureContent() throws Exception {
        descriptionText.setText("Configure application categories."
                                + " \n\nIf a default action is not specified, "
                                + "the packets will be inspected only for the "
                                + "categories added in the table below. If a "
                                + "default action is specified, the packets "
                                + "will be inspected for all the categories.");
        summaryLabel
            .setText("Specify the action to be applied for the remaining "
                     + "available categories above.");
        typeActionPanel.setTitle("Category Specific Action");
        availableList.setHeadings(new String[] { "Available Categories" });
        addPanel.setTitle("Category to Be Added");
        selectedTable.setHeadings(new String[] { "Category", "Action",
                                                 "Generate Syslog" });
    }

    /**
     * Overrides the AWT component name with a fixed display label rather than a generated one.
     */
    public String getName() {
        return "Application Category";
    }
}
