/*
 * Builds a fixed-position Swing form for scheduling a device reload and viewing its status. The
 * form holds only components, their text, their defaults and their pixel positions; there are no
 * listeners or logic. The panel uses a null layout with a set 660 by 600 size, so each child is
 * placed by explicit bounds. The upper "Reload Scheduling" group holds two independent radio
 * groups, for saving and for timing, along with the time fields, the message field, the force
 * option and the schedule button. The lower "Reload Status" group uses a BorderLayout with a
 * status label and a centered button row. Fields are package-private so other classes in the
 * package can read and wire them.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TimestampPanel;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/*
 * Panel for reload scheduling.
 */

public class ReloadSchedulePanel extends JPanel {

    /**
     * buildUi applies RELOAD_SAVE_TEXT and RELOAD_NO_SAVE_TEXT to the two save radios. The other
     * constants are public for use by other classes.
     */
    public static final String TITLE = "System Reload";
    public static final String RELOAD_NO_SAVE_TEXT = "Reload without saving the running configuration";
    public static final String RELOAD_SAVE_TEXT = "Save the running configuration at time of reload";
    public static final String RELOAD_NO_SAVE_ALL_TEXT = "Reload without saving the running configuration of all contexts";
    public static final String RELOAD_SAVE_ALL_TEXT = "Save the running configuration of all contexts at time of reload";

    WrappingLabel descriptionLabel = new WrappingLabel();
    JLabel deviceLabel = new JLabel();
    JComboBox deviceCombo = new JComboBox();

    TitledPanel scheduleGroup = new TitledPanel();
    
    JRadioButton noSaveRadio = new JRadioButton();
    JRadioButton saveRadio = new JRadioButton();
    JRadioButton nowRadio = new JRadioButton();
    JRadioButton delayRadio = new JRadioButton();
    JRadioButton scheduleAtRadio = new JRadioButton();
    /**
     * saveGroup makes the two save choices mutually exclusive, and timingGroup does the same for
     * Now, Delay by and Schedule at.
     */
    ButtonGroup saveGroup = new ButtonGroup();
    ButtonGroup timingGroup = new ButtonGroup();

	JLabel configStateLabel = new JLabel();
	JLabel startTimeLabel = new JLabel();

	JTextField delayField = new JTextField();
	JLabel delayHintLabel = new JLabel();

	JLabel scheduleHintLabel = new JLabel();
	JTextField scheduleField = new JTextField();
	JComboBox  scheduleHourCombo = new JComboBox();
	JComboBox  scheduleMinuteCombo = new JComboBox();
	JLabel messageLabel = new JLabel();

	JTextField messageField = new JTextField();
	JButton scheduleButton = new JButton();

	JTextField forceDelayField = new JTextField();
	JLabel forceHintLabel = new JLabel();
	JCheckBox forceCheckBox = new JCheckBox();
	JComboBox forceUnitCombo = new JComboBox();

	// status group
	TimestampPanel statusGroup = new TimestampPanel();
    /**
     * Centered row with 10-pixel horizontal and 3-pixel vertical gaps that holds the status
     * buttons.
     */
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 3));
    /**
     * Null-layout spacer for the west side of the status group; its preferred size sets the
     * indent.
     */
    JPanel westPanel = new JPanel(null);
    JButton cancelButton = new JButton();

	WrappingLabel statusLabel = new WrappingLabel();	
	JButton detailsButton = new JButton();
	JButton refreshButton = new JButton();
    
    public ReloadSchedulePanel() {
        // Exceptions from buildUi are printed and swallowed, so the panel can exist with only part
        // of its layout done.
        try {
            buildUi();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        descriptionLabel.setText("Schedule a system reload or cancel a pending one.");
        descriptionLabel.setVisible(true);
        // Bounds are absolute pixel coordinates in the parent, given as x, y, width and height.
        descriptionLabel.setBounds(new Rectangle(15, 0, 550, 28));
        // With a null layout, each child keeps the bounds set on it, and nothing resizes the
        // children when the panel resizes.
        this.setLayout(null);
        this.setSize(new Dimension(660, 600));
        // The preferred size copies the 660 by 600 size, so an enclosing layout that asks for a
        // preferred size reserves the full area.
        this.setPreferredSize(this.getSize());
        deviceLabel.setText("Device:");
        // The device label and combo are positioned but hidden.
        deviceLabel.setVisible(false);
        deviceLabel.setBounds(new Rectangle(15, 20, 50, 20));
        deviceCombo.setVisible(false);
        deviceCombo.setBounds(new Rectangle(65, 20, 100, 20));
        scheduleGroup.setTitle("Reload Scheduling");
        scheduleGroup.setEnabled(true);
        // The schedule group spans y 45 to 423 (45 + 378). The status group starts at 425, leaving
        // a 2-pixel gap, and ends at 550, inside the 600-pixel panel.
        scheduleGroup.setBounds(new Rectangle(12, 45, 636, 378));
        noSaveRadio.setBounds(new Rectangle(47, 88, 500, 25));
        saveGroup.add(noSaveRadio);
        noSaveRadio.setText(RELOAD_NO_SAVE_TEXT);
        // The save radio sits at y 53, above the no-save radio at y 88, and is selected by
        // default.
        saveRadio.setBounds(new Rectangle(47, 53, 500, 25));
        saveGroup.add(saveRadio);
        saveRadio.setText(RELOAD_SAVE_TEXT);
        saveRadio.setSelected(true);
        nowRadio.setBounds(new Rectangle(47, 136, 60, 28));
        timingGroup.add(nowRadio);
        nowRadio.setText("Now");
        // Now is the default timing choice. Delay by and Schedule at sit 38 pixels apart below it,
        // at y 174 and 212.
        nowRadio.setSelected(true);
		timingGroup.add(delayRadio);
		delayRadio.setText("Delay by:");
        delayRadio.setBounds(new Rectangle(47, 174, 80, 28));
		scheduleAtRadio.setBounds(new Rectangle(47, 212, 100, 28));
		timingGroup.add(scheduleAtRadio);
		scheduleAtRadio.setText("Schedule at:");
		configStateLabel.setText("Configuration State:");
		configStateLabel.setBounds(new Rectangle(26, 25, 120, 28));
		startTimeLabel.setBounds(new Rectangle(26, 108, 110, 28));
		startTimeLabel.setText("Reload Start Time:");
		delayField.setText("");
		delayField.setBounds(new Rectangle(166, 174, 50, 28));
		delayHintLabel.setText("hh : mm or mmm");
		delayHintLabel.setBounds(new Rectangle(226, 174, 110, 28));
		scheduleHintLabel.setBounds(new Rectangle(226, 212, 70, 28));
		scheduleHintLabel.setText("hh : mm");
		scheduleHintLabel.setVisible(true);
		scheduleField.setText("");
		scheduleField.setBounds(new Rectangle(166, 212, 50, 28));
		// The hour and minute combos share the Schedule at row (y 214) to the right of its hint.
		// forceUnitCombo is also placed on this row at x 485, not on the force row at y 298.
		scheduleHourCombo.setBounds(new Rectangle(315, 214, 100, 25));
		scheduleMinuteCombo.setBounds(new Rectangle(425, 214, 50, 25));
		messageLabel.setBounds(new Rectangle(26, 260, 110, 28));
		messageLabel.setText("Reload Message:");
		messageField.setBounds(new Rectangle(166, 260, 440, 28));
		messageField.setText("");
		scheduleButton.setText("Schedule Reload");
		scheduleButton.setBounds(new Rectangle(251, 345, 130, 26));
		// The force delay field and its hint share the y 298 row with the force check box. The
		// check box ends at x 326, just left of the field at x 334.
		forceDelayField.setBounds(new Rectangle(334, 298, 50, 28));
		forceDelayField.setText("");
		forceHintLabel.setBounds(new Rectangle(394, 298, 110, 28));
		forceHintLabel.setText("hh : mm or mmm");
		forceCheckBox.setText("On reload failure, force an immediate reload after:");
        forceCheckBox.setBounds(new Rectangle(26, 298, 300, 25));
        forceUnitCombo.setBounds(new Rectangle(485, 214, 70, 25));
        statusGroup.setTitle("Reload Status");
        statusGroup.setLayout(new BorderLayout());
        statusGroup.setBounds(new Rectangle(12, 425, 636, 125));
        // Cancel Reload starts out disabled.
        cancelButton.setEnabled(false);
        cancelButton.setText("Cancel Reload");
        // These buttons are added to buttonPanel, whose FlowLayout sets their positions and sizes
        // during layout, so these bounds are replaced.
        cancelButton.setBounds(new Rectangle(132, 64, 110, 26));
        statusLabel.setText("Reload Status here");
        // statusLabel goes into the CENTER region of the BorderLayout set on statusGroup above,
        // which sizes it to the space left around the other regions.
        statusLabel.setBounds(new Rectangle(6, 0, 592, 60));
        detailsButton.setText("Details...");
        detailsButton.setLocale(Locale.getDefault());
        detailsButton.setBounds(new Rectangle(372, 64, 110, 26));
        refreshButton.setBounds(new Rectangle(252, 64, 110, 26));
        refreshButton.setLocale(Locale.getDefault());
        refreshButton.setText("Refresh");
        // Children added here with no constraint are placed at their own bounds by the panel's
        // null layout.
        this.add(descriptionLabel, null);
        this.add(deviceLabel, null);
        this.add(deviceCombo, null);
        this.add(scheduleGroup, null);
        // Bounds of the group's children are relative to scheduleGroup, not to this panel; for
        // example, saveRadio's y of 53 is measured from the group's top edge.
        scheduleGroup.add(saveRadio, null);
        scheduleGroup.add(noSaveRadio, null);
        scheduleGroup.add(nowRadio, null);
        scheduleGroup.add(delayRadio, null);
        scheduleGroup.add(delayField, null);
        scheduleGroup.add(scheduleAtRadio, null);
        scheduleGroup.add(scheduleField, null);
        scheduleGroup.add(scheduleHourCombo, null);
        scheduleGroup.add(scheduleMinuteCombo, 
                null);
        scheduleGroup.add(forceUnitCombo, 
                null);
        scheduleGroup.add(messageField, null);
        scheduleGroup.add(forceCheckBox, null);       
        scheduleGroup.add(configStateLabel, null);
        scheduleGroup.add(startTimeLabel, null);

        scheduleGroup.add(delayHintLabel, null);
        scheduleGroup.add(scheduleHintLabel, null);
        scheduleGroup.add(messageLabel, null);
        scheduleGroup.add(scheduleButton, null);
        scheduleGroup.add(forceHintLabel, null);
        scheduleGroup.add(forceDelayField, null);
        this.add(statusGroup, null);
        statusGroup.add(statusLabel, java.awt.BorderLayout.CENTER);
        buttonPanel.add(cancelButton, null);        
        buttonPanel.add(refreshButton, null);
        buttonPanel.add(detailsButton, null);
        statusGroup.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        // westPanel fills the WEST region of statusGroup. Setting its size to 42 by 32 and copying
        // that into its preferred size gives it a 42-pixel width, because BorderLayout uses the
        // preferred width for that region.
        statusGroup.add(westPanel, java.awt.BorderLayout.WEST);
        westPanel.setSize(42, 32);                
        westPanel.setPreferredSize(westPanel.getSize());
   }
}
