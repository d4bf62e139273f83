/*
 * Transfer-encoding version of the inspection panel: it fills the shared layout with encoding-type
 * wording and headings and reports a fixed display name.
 */
package com.cisco.pdm.gui.httpmap;

import java.awt.Rectangle;

public class TransferEncodingPanel extends AbstractInspectionPanel {

    public TransferEncodingPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Provides the description, summary, titles and three table headings. The headings line up
     * with the three column widths set in the base class.
     */
    protected void configureContent() throws Exception {
        descriptionText.setText("Configure transfer-encoding verification. "
                                + "\n\nIf a default action is not specified, "
                                + "the packets will be inspected only for the "
                                + "encoding types added in the table below. If"
                                + " a default action is specified, the packets "
                                + "will be inspected for all the encoding "
                                + "types.");
        summaryLabel
            .setText("Specify the action to be applied for the remaining "
                     + "available encoding types above.");
        // Repeats the bounds initComponents already gives the summary label, so the label keeps
        // the base placement.
        summaryLabel.setBounds(new Rectangle(8, 0, 515, 22));
        typeActionPanel.setTitle("Encoding-type Specific Action");
        availableList.setHeadings(new String[] { "Available Types" });
        addPanel.setTitle("Encoding-type to Be Added");
        selectedTable.setHeadings(new String[] { "Type", "Action",
                                                 "Generate Syslog" });
    }

    /**
     * Overrides the AWT component name with a fixed display label.
     */
    public String getName() {
        return "Transfer-encoding";
    }
}
