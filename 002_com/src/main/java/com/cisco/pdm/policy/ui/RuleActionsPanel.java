/*
 * Lays out the rule actions form: an informational label, an optional pair of radio buttons, and a
 * tabbed pane that other code fills. The radio buttons are placed only when the device reports
 * feature 126, but they are always grouped.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Dimension;
import java.beans.Beans;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class RuleActionsPanel  extends JPanel {
    JPanel labelPanel = new JPanel();
    JLabel descriptionLabel = new JLabel();
    JTabbedPane tabs = new JTabbedPane();
    JRadioButton pisaActionButton = new JRadioButton("PISA Action");
    JRadioButton protocolInspectionButton = new JRadioButton("Protocol Inspection");
    ButtonGroup actionGroup = new ButtonGroup();
    public RuleActionsPanel() {
        // A failure while building the layout is printed and the constructor carries on, so the
        // panel may come up only partly laid out.
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The icon is loaded only at run time, which keeps the panel usable in a visual designer.
        if(!Beans.isDesignTime()) {
            descriptionLabel.setIcon(IconResources.infoIcon);
        }
    }

    void buildLayout() throws Exception {
        descriptionLabel.setText("The Rule Actions are applied to all the rules grouped in the Traffic Match.");
        FormBuilder labelPanelBuilder = new FormBuilder("pref", labelPanel);
        labelPanelBuilder.appendComponent(descriptionLabel);
        labelPanelBuilder.append("");
        
        FormBuilder formBuilder = new FormBuilder("pref:grow", this);
        formBuilder.setDefaultDialogBorder();
        formBuilder.appendComponent(labelPanel);
        
        if(MainFrameController.currentDevice().isFeatureEnabled(126)) {
            // The radio button row exists only with feature 126. Without it, the buttons are
            // created and grouped but never shown.
            FormBuilder topPanelBuilder = new FormBuilder("pref, lgap, pref, lgap", new JPanel());
            topPanelBuilder.appendPair(protocolInspectionButton, pisaActionButton);
            formBuilder.append(topPanelBuilder.getPanel());
        }
        formBuilder.append(tabs);
        // The tabbed pane asks for 620 by 480 pixels of preferred space.
        tabs.setPreferredSize(new Dimension(620, 480));
        
        // Grouping makes the two buttons mutually exclusive.
        actionGroup.add(protocolInspectionButton);
        actionGroup.add(pisaActionButton);
    }
}
