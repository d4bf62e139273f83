/*
 * A form for certificate revocation checking. Two mutually exclusive radios choose between no
 * checking (the default) and checking. Under them, an indented block holds a list of available
 * methods, a list of selected methods and a soft-fail checkbox. The available list carries Add and
 * Remove buttons, and the selected list carries Move Up and Move Down, since its order sets which
 * method is tried first. No listeners are attached here; the owner moves items between the lists
 * and reads the radios and checkbox.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

class RevocationCheckPanel extends JPanel {
    ButtonGroup buttonGroup = new ButtonGroup();
    JRadioButton noRevocationRadio = new JRadioButton("Do not check certificates for revocation");
    JRadioButton checkRevocationRadio = new JRadioButton("Check certificates for revocation");
    JPanel listPanel = new JPanel();
    WrappingLabel infoLabel = new WrappingLabel("Specify the methods used for revocation checking and their order.  If both methods are selected, the second method will be used only if the first one returns error.");
    /**
     * DefaultListModel lets the owner add and remove entries. It must cast getModel() to reach
     * those methods.
     */
    JList availableList = new JList(new DefaultListModel());
    JList selectedList = new JList(new DefaultListModel());
    JScrollPane availableScroll = new JScrollPane(availableList);
    JScrollPane selectedScroll = new JScrollPane(selectedList);
    JButton addButton = new JButton("Add>>");
    JButton removeButton = new JButton("<<Remove");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");
    JCheckBox softFailBox = new JCheckBox("Consider certificate valid if revocation information cannot be retrieved");

    public RevocationCheckPanel() {
        try {
            initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        availableScroll.setPreferredSize(new Dimension(120, 100));
        selectedScroll.setPreferredSize(new Dimension(120, 100));

        // Grouping makes the radios exclusive. The no-checking option starts selected, so an
        // untouched form means no revocation check.
        buttonGroup.add(checkRevocationRadio);
        buttonGroup.add(noRevocationRadio);
        noRevocationRadio.setSelected(true);
        // Single selection means the Add, Remove and Move buttons always act on one entry at a
        // time.
        selectedList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        availableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // Three columns: the two list panels go in the first and third growing columns, with a gap
        // between. The info label and soft-fail box span all three.
        ExtendedFormBuilder listBuilder = new ExtendedFormBuilder("pref:grow, urgap, pref:grow", listPanel, true);
        // Add and Remove sit with the available list, and Move Up and Move Down with the selected
        // list, where order matters.
        ScrollPaneFormBuilder leftBuilder = new ScrollPaneFormBuilder(availableScroll, new JButton[]{addButton, removeButton});
        ScrollPaneFormBuilder rightBuilder = new ScrollPaneFormBuilder(selectedScroll, new JButton[]{moveUpButton, moveDownButton});
        listBuilder.appendSeparator("Revocation Methods");
        listBuilder.appendLineWithSpan(infoLabel, 3);
        listBuilder.appendLinePair(leftBuilder.getPanel(), rightBuilder.getPanel());

        listBuilder.appendParagraphGap();
        listBuilder.appendLineWithSpan(softFailBox, 3);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("indent, pref:grow", this);

        // The radios span both the indent and content columns. indent(1) then moves the list block
        // in, under the radios.
        mainBuilder.appendLineWithSpan(noRevocationRadio, 2);
        mainBuilder.appendLineWithSpan(checkRevocationRadio, 2);
        mainBuilder.indent(1);
        mainBuilder.appendLine(listBuilder.getPanel());
        mainBuilder.setDefaultDialogBorder();
    }
}
