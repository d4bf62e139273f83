/*
 * Builds a panel with a wrapping instruction label above a certificate table whose scroll pane has
 * Add and Delete buttons beside it. The constructor runs layoutComponents once. By then the field
 * initializers have already created every widget it places. Any layout exception is printed rather
 * than thrown, so the panel may come out partly built.
 */
package com.cisco.pdm.trustpool.ui;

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

class ExemptCertPanel extends JPanel {

    // constructor
	public ExemptCertPanel() {
		try {
			layoutComponents();
		}catch (Exception exception) {
            exception.printStackTrace();
		}
	}

	EnhancedTable certList = new EnhancedTable();
	
    // creates scrollPane
    JScrollPane scrollPane = new JScrollPane(certList);
	
	JButton addButton = new JButton("Add");
    JButton deleteButton = new JButton("Delete");
    JButton editButton = new JButton("Edit");

	// build components
    JLabel titleLabel = new JLabel();
    WrappingLabel descriptionLabel = new WrappingLabel("Specify the certificate to exempt from expiration check:");

    void layoutComponents() throws Exception {
    	
    	// Fixes the table's preferred size at 350 by 142 pixels; the grow row added at the end
    	// lets it stretch past that.
    	scrollPane.setPreferredSize(new Dimension(350, 2*71));

        // form builder
        ExtendedFormBuilder typeBox = new ExtendedFormBuilder("pref:grow", this);

        // scroll
        ScrollPaneFormBuilder sp = new ScrollPaneFormBuilder(scrollPane, new JButton[] {addButton, deleteButton} );
        sp.buildPanel();

        // add components to box
        typeBox.appendFullRow(descriptionLabel);
        typeBox.append(sp.getPanel());
        
        // set up growing
        typeBox.addRowSpec(FormSpecs.growPrefRow);
        typeBox.setDefaultDialogBorder();

    }
	
}
