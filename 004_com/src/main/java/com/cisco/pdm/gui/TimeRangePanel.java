/*
 * Builds a bordered group titled Time Range whose single row holds a label, a choice list and a
 * New... button. The row uses fixed positions inside a null-layout panel, and that panel sits in
 * the group's grid bag, so only its width follows the group. The group starts hidden, and the
 * choice list gets no items here.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

//--------------------------------------------------------------------------------

public class TimeRangePanel extends symantec.itools.widgets.BorderedPanel {

    //--------------------------------------------------------------------------------

    Choice rangeChoice = new Choice();
    Button newButton = new Button();
    Label timeRangeLabel = new Label();
    Panel rowPanel = new Panel();
    tea.set.TooltipManager timeRangeStore;

    //--------------------------------------------------------------------------------
    //  Construction and initialization:
    //--------------------------------------------------------------------------------

    public TimeRangePanel() {
        try {
            initComponents();
            // Fetched only after initComponents succeeds; if initComponents throws, timeRangeStore
            // stays null.
            timeRangeStore = tea.set.TooltipManager.getInstance();
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------  
    private void initComponents() throws Exception {
        setLayout(new GridBagLayout());
        setSize(288,54);
        setTitle("Time Range");
        setOption(0);
        setLeftMargin(0);
        setRightMargin(0);
        setBottomMargin(0);
        setTopMargin(0);
        setInnerTop(0);
        setInnerBottom(0);
        setInnerLeft(4);
        setVisible(false);
        timeRangeLabel.setText("Time Range:");
        timeRangeLabel.setText("Time Range:");
        // The row panel has a null layout, so the label, choice and button keep fixed x positions
        // of 0, 81 and 217.
        rowPanel.setLayout(null);
        rowPanel.setSize(276,24);
        rowPanel.add(timeRangeLabel);
        timeRangeLabel.setBounds(0,0,80,24);
        rowPanel.add(rangeChoice);
        rangeChoice.setBounds(81,0,125,24);
        newButton.setLabel("New...");
        rowPanel.add(newButton);
        newButton.setBounds(217,0,50,24);
        // Constraints: cell 0,0, weightx 1.0 and weighty 0, anchor 17 (WEST) and fill 2
        // (HORIZONTAL), with no insets, so the row stretches across the width and keeps its
        // height.
        add(rowPanel,new GridBagConstraints(0,0,1,1,1.0,0.0,17,2,new Insets(0,0,0,0),0,0));

    } // end of initComponents()    

    //--------------------------------------------------------------------------------

} // end of class TimeRangePanel
