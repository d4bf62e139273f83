/*
 * Builds a setup prompt that asks whether to create three user profiles with fixed privilege
 * levels. It shows an icon beside three notes that include the product name, with a command list
 * table below. Nested builders compose it: the notes stack in one panel, that panel sits beside
 * the icon in optionsPanel, and optionsPanel sits above the titled table in this panel. The table
 * is created empty here.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.resources.IconResources;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrivilegeSetupPanel extends JPanel
{
    WrappedLabel profileQuestionNote = new WrappedLabel( "Do you want " + AsdmDeviceUtils.getProductName() + " to setup user profiles named \"Admin\", \"Read Only\" and \"Monitor Only\"?" );
    WrappedLabel privilegeLevelNote = new WrappedLabel( "If you click Yes, " + AsdmDeviceUtils.getProductName() + " will setup the following commands with the respective privilege levels.  This setup will enable you to create users through the User Accounts screen with roles Admin, Read Only and Monitor Only with privilege levels 15, 5 and 3 respectively." );
    WrappedLabel manualSetupNote = new WrappedLabel( "Click No, if you wish to manage privilege levels of commands and users manually." );
    ListTable commandTable;
    JScrollPane commandScroll;
    JLabel iconLabel = new JLabel();
    JPanel optionsPanel = new JPanel();

    /**
     * The icon is set after layout; iconLabel is already placed, so the icon shows once it is set.
     */
    public PrivilegeSetupPanel() {
        commandTable = new ListTable();

        commandScroll = new JScrollPane(commandTable);
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        iconLabel.setIcon(IconResources.setupIcon);

    }

    void buildLayout() throws Exception {
        // Sets the scroll pane's preferred size to 300 by 250 pixels. The button bar gets an empty
        // button array, so it only frames the table.
        commandScroll.setPreferredSize(new Dimension(300, 250));

        ButtonBar2 bar = new ButtonBar2(commandScroll, new JButton[]{});
        bar.build();

        FormBuilder p = new FormBuilder("pref, filler", false);
        p.appendSpanned(profileQuestionNote, 2);
        p.appendSpanned(privilegeLevelNote, 2);
        p.appendSpanned(manualSetupNote, 2);

        FormBuilder b = new FormBuilder("pref, rgap, pref, filler", optionsPanel, false);
        b.append(iconLabel);
        b.appendSpanned(p.getPanel(), 2);

        FormBuilder f = new FormBuilder("pref, filler", this, false);
        f.appendSpanned(b.getPanel(), 2);
        f.appendTitle("Command List:", 2);
        f.append(bar.getPanel(), 2);
        f.setAlignment(FormAlignment.DEFAULT);

    }
}
