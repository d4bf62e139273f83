package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.TriStateBox;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Builds the form for setting logging options on one or more syslog messages: a list of the chosen
 * IDs that is only displayed, a tri-state suppress box with its own label, and a logging-level
 * choice. The IDs area is neither editable nor focusable, so its text can be set only through
 * code.
 */
public class SyslogIdsPanel extends Panel {

    /**
     * Public constant used as the initial text of the IDs area.
     */
    public static final String EMPTY_TEXT = "";

    AlignedLabel descriptionLabel = new AlignedLabel();
    Label syslogIdsLabel = new Label();
    /**
     * Zero rows and columns are fine, because setBounds fixes the area at 220 by 70 pixels.
     */
    TextArea syslogIdsArea = new TextArea(EMPTY_TEXT, 0, 0,
            TextArea.SCROLLBARS_VERTICAL_ONLY);
    /**
     * The box and its caption are separate components: a 14-pixel box at x 33 ends at x 47, and
     * the label starts at x 50, 3 pixels to its right.
     */
    TriStateBox suppressCheckbox = new TriStateBox();
    Label suppressLabel = new Label();
    Label loggingLevelLabel = new Label();
    Choice loggingLevelChoice = new Choice();


    public SyslogIdsPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(415, 205));
        descriptionLabel
                .setText("Specify the logging parameters for one or more " +
                        "syslog messages.");
        descriptionLabel.setBounds(20, 10, 390, 24);
        syslogIdsLabel.setText("Syslog IDs:");
        this.add(descriptionLabel);
        this.add(syslogIdsLabel);
        this.add(syslogIdsArea);
        this.add(suppressCheckbox);
        this.add(suppressLabel);
        this.add(loggingLevelLabel);
        this.add(loggingLevelChoice);
        syslogIdsLabel.setBounds(33, 50, 84, 24);
        syslogIdsArea.setEditable(false);
        // Not focusable, so Tab navigation skips the read-only IDs area.
        syslogIdsArea.setFocusable(false);
        syslogIdsArea.setBounds(125, 40, 220, 70);
        suppressCheckbox.setStyle(1);
        suppressCheckbox.setBounds(33, 129, 14, 14);
        suppressLabel.setText("Suppress Messages");
        suppressLabel.setBounds(50, 122, 137, 28);
        loggingLevelLabel.setText("Logging Level:");
        loggingLevelLabel.setBounds(33, 159, 90, 24);
        // The choice lines up with the IDs area at x 125, forming one input column.
        loggingLevelChoice.setBounds(125, 161, 177, 21);
    }
}
