/*
 * Two-list picker for IP precedence values: an available list and a match list, with Add and
 * Remove buttons between them. Both lists use DefaultListModel and single selection. No listeners
 * are attached here, so callers move items and handle the buttons.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PrecedencePickerPanel extends JPanel {
    JLabel availableLabel = new JLabel();

    JLabel matchLabel = new JLabel();

    JList availableList = new JList(new DefaultListModel());

    JScrollPane availableScroll = new JScrollPane(availableList);

    JList matchList = new JList(new DefaultListModel());

    /**
     * The preferred size copies the available list's scroll pane, so both columns keep the same
     * size whatever the match list holds.
     */
    JScrollPane matchScroll = new JScrollPane(matchList) {

        @Override
        public Dimension getPreferredSize() {

            return availableScroll.getPreferredSize();
        }
    };

    JButton addButton = new JButton("Add >>");

    JButton removeButton = new JButton("<< Remove");

    public PrecedencePickerPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Eight visible rows fix the list height before there is data.
        availableList.setVisibleRowCount(8);
        matchList.setVisibleRowCount(8);
        matchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ButtonStackBuilder buttons = new ButtonStackBuilder();
        buttons.addButtons(new JButton[] { addButton, removeButton });

        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref", this);
        layout.setDefaultDialogBorder();
        // The five-column spec leaves columns 1, 3 and 5 for content: the two captions go in 1 and
        // 5, and the row below holds the available list, the button stack and the match list.
        layout.append("Available IP Precedence:");
        layout.setColumn(5);
        layout.appendLabelLine("Match on IP Precedence:");
        layout.appendLineTriple(availableScroll, buttons.getPanel(), matchScroll);
    }
}
