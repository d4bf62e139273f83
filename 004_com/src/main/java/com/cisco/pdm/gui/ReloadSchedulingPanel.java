/*
 * Lays out, with absolute pixel positions, an AWT form for scheduling a reload. It holds a
 * save/no-save radio pair, a Now/Delay by/Schedule at radio trio with their time fields, a reload
 * message, a force-reload-on-failure option, and a status box with Cancel Reload, Refresh and
 * Details buttons. The constructor builds everything through initComponents and prints any
 * exception instead of throwing it. No listeners are attached here, and the three schedule choices
 * get no items here.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.BorderedPanel;
import com.cisco.pdm.gui.widgets.MessageBox;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Locale;

/**
 * A panel for scheduling a system reload or cancelling a pending one,
 * with a status area showing the current reload state.
 */
public class ReloadSchedulingPanel extends Panel {

    /**
     * NO_SAVE_MESSAGE and SAVE_MESSAGE become the labels of noSaveCheckbox and saveCheckbox in
     * initComponents.
     */
    public static final String TITLE = "System Reload";
        public static final String NO_SAVE_MESSAGE = 
        "Reload without saving the running configuration";
        public static final String SAVE_MESSAGE = 
        "Save the running configuration at time of reload";
        public static final String NO_SAVE_ALL_CONTEXTS_MESSAGE = 
        "Reload without saving the running configuration of all contexts";
        public static final String SAVE_ALL_CONTEXTS_MESSAGE = 
        "Save the running configuration of all contexts at time of reload";

    symantec.itools.widgets.AlignedLabel    descriptionLabel    = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.BorderedPanel    scheduleGroup       = new symantec.itools.widgets.BorderedPanel();
    Checkbox        noSaveCheckbox      = new Checkbox();
    Checkbox        saveCheckbox        = new Checkbox();
    Checkbox        nowCheckbox         = new Checkbox();
    Checkbox        delayCheckbox       = new Checkbox();
    Checkbox        scheduleAtCheckbox  = new Checkbox();
    /**
     * Two radio groups: reloadModeGroup holds the save and no-save boxes, and timingGroup holds
     * Now, Delay by and Schedule at. AWT keeps at most one box selected in each group.
     */
    CheckboxGroup   reloadModeGroup     = new CheckboxGroup();
    CheckboxGroup   timingGroup         = new CheckboxGroup();
    Label           configStateLabel    = new Label();
    Label           startTimeLabel      = new Label();
    TextField       delayHoursField     = new TextField();
    Label           delayFormatLabel    = new Label();
    Label           scheduleFormatLabel = new Label();
    TextField       scheduleTimeField   = new TextField();
    Choice          scheduleHourChoice  = new Choice();
    Choice          scheduleMinuteChoice= new Choice();
    Label           messageLabel        = new Label();
    TextField       messageField        = new TextField();

    MessageBox scheduleButton  = new MessageBox();

    /**
     * Field for the delay after which a failed reload is forced; it pairs with
     * forceReloadCheckbox.
     */
    TextField       failureDelayField      = new TextField();
    Label               failureDelayFormatLabel        = new Label();
    Checkbox        forceReloadCheckbox = new Checkbox();
    Choice          scheduleSuffixChoice= new Choice();
    BorderedPanel   statusPanel         = new BorderedPanel();
    /**
     * Button row for the status box: FlowLayout centres the buttons with 10-pixel horizontal and
     * 3-pixel vertical gaps.
     */
    Panel           buttonPanel         = new Panel(new FlowLayout(FlowLayout.CENTER, 
                                                                   10, 3 ));
    /**
     * Has no layout manager and sits in the status box's West region.
     */
    Panel           westPanel           = new Panel( null );
    MessageBox      cancelButton        = new MessageBox();
    symantec.itools.widgets.AlignedLabel    statusLabel         = new symantec.itools.widgets.AlignedLabel();
    MessageBox      detailsButton       = new MessageBox();
    com.cisco.pdm.gui.widgets.MessageBox      refreshButton = new com.cisco.pdm.gui.widgets.MessageBox();

    public ReloadSchedulingPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds and places every widget. This panel uses no layout manager, so each child of this
     * panel and of scheduleGroup's content panel needs explicit bounds, while statusPanel's
     * children are placed by its BorderLayout.
     */
    void initComponents() throws Exception {
    
        descriptionLabel.setText(
          "Schedule a system reload or cancel a pending one.");
        descriptionLabel.setVisible(true);
        // The label takes the top 28 pixels, and scheduleGroup starts right below it at y 28.
        descriptionLabel.setBounds(new Rectangle(15, 0, 550, 28));

        setLayout(null);
        // Vertical budget: description 0 to 28, schedule group 28 to 413 (28 + 385), status box
        // 413 to 543 (413 + 130), all within a height of 545. Both boxes are 636 wide from x 12,
        // which leaves 12 pixels on each side of 660.
        setSize(new Dimension(660, 545));

        scheduleGroup.setTitle("Reload Scheduling");
        scheduleGroup.setOption(0);
        scheduleGroup.setTopMargin(10);
        scheduleGroup.setInnerTop(0);
        scheduleGroup.setInnerBottom(0);
        scheduleGroup.setEnabled(true);
        scheduleGroup.setBounds(new Rectangle(12, 28, 636, 385));

        // Coordinates of the checkboxes and fields below are relative to scheduleGroup's content
        // panel, which they are added to later.
        noSaveCheckbox.setBounds(new Rectangle(37, 53, 500, 25));
            noSaveCheckbox.setCheckboxGroup(reloadModeGroup);
        noSaveCheckbox.setLabel(NO_SAVE_MESSAGE);
        // No-save is the default mode, even though it sits on the second row at y 53, under the
        // save box at y 28.
        noSaveCheckbox.setState(true);

        saveCheckbox.setBounds(new Rectangle(37, 28, 500, 25));
            saveCheckbox.setCheckboxGroup(reloadModeGroup);
        saveCheckbox.setLabel(SAVE_MESSAGE);

        nowCheckbox.setBounds(new Rectangle(37, 111, 60, 28));
        nowCheckbox.setCheckboxGroup(timingGroup);
        nowCheckbox.setLabel("Now");
        // Now is the default timing choice.
        nowCheckbox.setState(true);

        delayCheckbox.setCheckboxGroup(timingGroup);
        delayCheckbox.setLabel("Delay by:");
        // Timing rows are 38 pixels apart: 111, 149, 187.
        delayCheckbox.setBounds(new Rectangle(37, 149, 80, 28));

        scheduleAtCheckbox.setBounds(new Rectangle(37, 187, 90, 28));
        scheduleAtCheckbox.setCheckboxGroup(timingGroup);
        scheduleAtCheckbox.setLabel("Schedule at:");

        configStateLabel.setText("Configuration State:");
        configStateLabel.setBounds(new Rectangle(16, 0, 120, 28));

        startTimeLabel.setBounds(new Rectangle(16, 83, 110, 28));
        startTimeLabel.setText("Reload Start Time:");

        delayHoursField.setText("");
        // The delay field and the schedule time field share x 156 and width 50; their format
        // labels start at 216, which is 156 + 50 + 10.
        delayHoursField.setBounds(new Rectangle(156, 149, 50, 28));

        delayFormatLabel.setText("hh : mm or mmm");
        delayFormatLabel.setBounds(new Rectangle(216, 149, 110, 28));
        scheduleFormatLabel.setBounds(new Rectangle(216, 187, 70, 28));
        scheduleFormatLabel.setText("hh : mm");
        scheduleFormatLabel.setVisible(true);

        scheduleTimeField.setText("");
        scheduleTimeField.setBounds(new Rectangle(156, 187, 50, 28));

        // The hour, minute and suffix choices continue the Schedule at row to the right of its
        // format label, at x 305, 415 and 475. Each starts 10 pixels after the end of the one
        // before it (305 + 100 + 10 = 415, 415 + 50 + 10 = 475).
        scheduleHourChoice.setBounds(new Rectangle(305, 189, 100, 25));
        scheduleMinuteChoice.setBounds(new Rectangle(415, 189, 50, 25));

        messageLabel.setBounds(new Rectangle(16, 235, 110, 28));
        messageLabel.setText("Reload Message:");

        messageField.setBounds(new Rectangle(156, 235, 440, 28));
        messageField.setText("");

            scheduleButton.setLabel("Schedule Reload");
        // Schedule Reload sits at y 320, below the force-reload row at 273.
        scheduleButton.setBounds(new Rectangle(249, 320, 115, 26));
        
        // Force-reload row: the checkbox spans x 16 to 311, the delay field starts at 324, and its
        // format label starts at 384 (324 + 50 + 10).
        failureDelayField.setBounds(new Rectangle(324, 273, 50, 28));
        failureDelayField.setText("");
            failureDelayFormatLabel.setBounds(new Rectangle(384, 273, 110, 28));
        failureDelayFormatLabel.setText("hh : mm or mmm");

        forceReloadCheckbox.setLabel("On reload failure, force an immediate reload after:");
        // Forcing is off by default.
        forceReloadCheckbox.setState(false);
        forceReloadCheckbox.setBounds(new Rectangle(16, 273, 295, 25));

        scheduleSuffixChoice.setBounds(new Rectangle(475, 189, 70, 25));
                        
        statusPanel.setTitle("Reload Status");
        // With BorderLayout here and FlowLayout in buttonPanel, the bounds given below to
        // statusLabel and the three buttons are replaced when these containers lay out.
        statusPanel.setLayout(new BorderLayout());
        statusPanel.setOption(0);
        statusPanel.setTopMargin(5);
        statusPanel.setBottomMargin(6);
        statusPanel.setRightMargin(6);
        statusPanel.setLeftMargin(6);
        statusPanel.setInnerTop(0);
        statusPanel.setInnerBottom(0);
        statusPanel.setInnerLeft(4);
        statusPanel.setBounds(new Rectangle(12, 413, 636, 130));

        // Cancel Reload starts disabled.
        cancelButton.setEnabled(false);
        cancelButton.setLabel("Cancel Reload");
        cancelButton.setBounds(new Rectangle(132, 64, 110, 26));

        statusLabel.setText("Reload Status here");
        statusLabel.setBounds(new Rectangle(6, 0, 592, 60));

        detailsButton.setLabel("Details...");
        detailsButton.setForeground(Color.black);
        detailsButton.setLocale(Locale.getDefault());
        detailsButton.setBounds(new Rectangle(372, 64, 110, 26));
        
        refreshButton.setBounds(new Rectangle(252, 64, 110, 26));
        refreshButton.setLocale(Locale.getDefault());
        refreshButton.setForeground(Color.black);
        refreshButton.setLabel("Refresh");

        // Children are added only after all their properties are set; the null second argument
        // adds each one without a constraint.
        this.add(descriptionLabel, null);
        this.add(scheduleGroup, null);
            scheduleGroup.getContentPanel().add(saveCheckbox, null);
            scheduleGroup.getContentPanel().add(noSaveCheckbox, null);
            scheduleGroup.getContentPanel().add(nowCheckbox, null);
            scheduleGroup.getContentPanel().add(delayCheckbox, null);
            scheduleGroup.getContentPanel().add(delayHoursField, null);
            scheduleGroup.getContentPanel().add(scheduleAtCheckbox, null);
            scheduleGroup.getContentPanel().add(scheduleTimeField, null);
            scheduleGroup.getContentPanel().add(scheduleHourChoice, null);
            scheduleGroup.getContentPanel().add(scheduleMinuteChoice, null);
            scheduleGroup.getContentPanel().add(scheduleSuffixChoice, null);
            scheduleGroup.getContentPanel().add(messageField, null);
            scheduleGroup.getContentPanel().add(forceReloadCheckbox, null);
            scheduleGroup.getContentPanel().add(configStateLabel, null);
            scheduleGroup.getContentPanel().add(startTimeLabel, null);
            scheduleGroup.getContentPanel().add(delayFormatLabel, null);
            scheduleGroup.getContentPanel().add(scheduleFormatLabel, null);
            scheduleGroup.getContentPanel().add(messageLabel, null);
            scheduleGroup.getContentPanel().add(scheduleButton, null);
            scheduleGroup.getContentPanel().add(failureDelayFormatLabel, null);
            scheduleGroup.getContentPanel().add(failureDelayField, null);

        this.add(statusPanel, null);
            // Center, South and West are BorderLayout regions: status text in the middle, the
            // button row along the bottom, and westPanel on the left.
            statusPanel.add(statusLabel, "Center");
            buttonPanel.add( cancelButton, null);
            buttonPanel.add( refreshButton, null);
            buttonPanel.add( detailsButton, null);
            statusPanel.add( buttonPanel , "South");
            statusPanel.add( westPanel, "West");
            westPanel.setSize( 42, 32 );
    }

}
