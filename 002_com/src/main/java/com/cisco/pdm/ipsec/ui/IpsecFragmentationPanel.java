/*
 * Lays out a fixed-size panel with a description, a scrollable interface table and an Edit button.
 * It has no behavior of its own. Its fields are package-private, so other classes in the package
 * can fill the table and handle the button.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IpsecFragmentationPanel extends JPanel {
	private static final String DESCRIPTION = "Set the IPsec pre-fragmentation policy and do-not-fragment (DF) bit policy for any interface.";
    ListTable interfaceTable = new ListTable();
    JScrollPane scrollPane = new JScrollPane(interfaceTable);
    WrappedLabel descriptionLabel = new WrappedLabel();
    JButton editButton = new JButton();

	public IpsecFragmentationPanel() {
		try {
			// Layout errors are printed rather than thrown, so construction always completes.
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
        // With a null layout, each child is placed by the absolute bounds below, inside the
        // 580x380 size.
        setLayout(null);
        setSize(new Dimension(580, 380));
        descriptionLabel.setText(DESCRIPTION);
        descriptionLabel.setBounds(new Rectangle(10, 10, 561, 40));
        scrollPane.setBounds(new Rectangle(10, 62, 470, 306));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(488, 62, 74, 28));
        // Edit starts disabled, and nothing in this class enables it.
        editButton.setEnabled(false);
        this.add(descriptionLabel, null);
        this.add(scrollPane, null);
        this.add(editButton, null);
	}

}
