/*
 * Shows the OCSP certificate-matching rules in a table, with an info line above and Add, Edit and
 * Delete buttons beside it. The panel only lays out the components. The table and buttons are
 * package-visible so the owner can fill the table and attach handlers.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class OcspRulesPanel extends JPanel {
    EnhancedTable certTable = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(certTable);
    JButton addButton = new JButton("Add");
    JButton deleteButton = new JButton("Delete");
    JButton editButton = new JButton("Edit");
    JLabel emptyLabel = new JLabel();
    WrappingLabel infoLabel = new WrappingLabel("Specify the OCSP certificate matching rules.");
    public OcspRulesPanel() {
        try {
            initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
      // A preferred size of 350 by 142 sets the table area's starting size in the form.
      scrollPane.setPreferredSize(new Dimension(350, 142));
      ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this);

      // The button array decides their order in the column: Add, Edit, Delete. This differs from
      // the order the fields are declared in.
      ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(scrollPane, new JButton[] {addButton, editButton, deleteButton});
      scrollBuilder.setGrowRow();

      mainBuilder.appendLine(infoLabel);
      mainBuilder.append(scrollBuilder.getPanel());
      mainBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
      // The grow row set just above lets the table row take the extra height when the panel is
      // enlarged.
      mainBuilder.setDefaultDialogBorder();

   }
}
