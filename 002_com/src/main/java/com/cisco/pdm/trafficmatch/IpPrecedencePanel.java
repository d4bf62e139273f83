/*
 * Lays out a two-list chooser for IP precedence values: an available list and a match list, with
 * Add and Remove buttons between them. Both lists start with empty DefaultListModels. The panel
 * wires no listeners, so filling the lists and moving items is left to code that holds the
 * package-visible fields.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class IpPrecedencePanel extends JPanel {

    JLabel availableLabel = new JLabel();
    JLabel matchLabel = new JLabel();
    JList availableList = new JList(new DefaultListModel());
    JScrollPane availableScroll = new JScrollPane(availableList);
    JList matchList = new JList(new DefaultListModel());
    /**
     * Reports the available list's preferred size, so both lists get the same size whatever their
     * contents.
     */
    JScrollPane matchScroll = new JScrollPane(matchList) {
        @Override
        public Dimension getPreferredSize() {
            return availableScroll.getPreferredSize();
        }
    };
    JButton addButton = new JButton("Add >>");
    JButton removeButton = new JButton("<< Remove");

    public IpPrecedencePanel() {
        try {
            build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void build() throws Exception {
        // Both lists get eight visible rows and single selection, keeping the two sides symmetric.
        availableList.setVisibleRowCount(8);
        matchList.setVisibleRowCount(8);
        matchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ButtonStackBuilder buttonStackBuilder = new ButtonStackBuilder();
        buttonStackBuilder.addButtons(new JButton[]{addButton, removeButton});

        FormBuilder formBuilder = new FormBuilder("pref, urgap, pref, urgap, pref", this);
        formBuilder.setDefaultDialogBorder();
        formBuilder.append("Available IP Precedence:");
        // Jumping to the fifth column puts the second heading above the match list; appendTriple
        // then places the lists in columns one and five and the buttons in column three.
        formBuilder.setColumn(5);
        formBuilder.appendText("Match on IP Precedence:");
        formBuilder.appendTriple(availableScroll, buttonStackBuilder.getPanel(), matchScroll);
    }
}
