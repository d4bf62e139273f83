/*
 * Builds the summertime settings form from two stacked panels placed by absolute bounds. The upper
 * panel lays out the zone name, offset, and start and end times in a GridBagLayout grid. The lower
 * panel holds two checkboxes joined in one CheckboxGroup, so they act as radio buttons, above a
 * CardLayout area with a "Recurring" card and a "Date" card of choice lists. Nothing here links
 * the checkboxes to the cards or fills any choice. Switching cards and loading values are done
 * through the package-private fields, using the card-name constants.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.SearchableComboBox;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Panel with the summertime settings.
 */
public class SummertimePanel extends Panel
{
    LayoutPanel zoneSettingsPanel = new LayoutPanel();
    SearchableComboBox summerZoneNameBox = new SearchableComboBox(true, true);
    Label summerZoneLabel = new Label();
    Label offsetLabel = new Label();
    InputField offsetField = new InputField();
    Label minutesLabel = new Label();
    Label startTimeLabel = new Label();
    IntegerField startTimeHourField = new IntegerField();
    Label startColonLabel = new Label();
    /**
     * This field is placed after the start colon, in grid column 3, so under the hh:mm hint it
     * holds the part after the colon; startTimeHourField before the colon holds the hour. The
     * endTimeHourField and endHourField pair plays the same roles in the end row.
     */
    IntegerField startHourField = new IntegerField();
    Label startFormatLabel = new Label();
    Label endTimeLabel = new Label();
    IntegerField endTimeHourField = new IntegerField();
    Label endColonLabel = new Label();
    IntegerField endHourField = new IntegerField();
    Label endFormatLabel = new Label();
    LayoutPanel durationPanel = new LayoutPanel();
    LayoutPanel recurrencePanel = new LayoutPanel();
    /**
     * Joining recurringCheckbox and dateCheckbox to this group means selecting one deselects the
     * other.
     */
    CheckboxGroup recurrenceGroup = new CheckboxGroup();
    Checkbox recurringCheckbox = new Checkbox();
    Checkbox dateCheckbox = new Checkbox();
    Label startLabel = new Label();
    Choice recurringStartChoice = new Choice();
    Choice recurringStartDayChoice = new Choice();
    Choice recurringStartTimeChoice = new Choice();
    Label endLabel = new Label();
    Choice recurringEndChoice = new Choice();
    Choice recurringEndDayChoice = new Choice();
    Choice recurringEndTimeChoice = new Choice();
    GridBagLayout durationLayout = new GridBagLayout();
    GridBagLayout zoneLayout = new GridBagLayout();
    LayoutPanel recurringPanel = new LayoutPanel();
    GridBagLayout recurringLayout = new GridBagLayout();
    /**
     * Set as the layout of recurrencePanel's content panel and shared with it. Cards are shown by
     * passing that content panel and a card name to this object.
     */
    CardLayout cardLayout = new CardLayout();
    LayoutPanel datePanel = new LayoutPanel();
    Label dateStartLabel = new Label();
    Choice dateStartChoice = new Choice();
    Choice dateStartTimeChoice = new Choice();
    Label dateEndLabel = new Label();
    Choice dateEndChoice = new Choice();
    Choice dateEndTimeChoice = new Choice();
    GridBagLayout dateLayout = new GridBagLayout();
    public static final String RECURRING_CARD = "Recurring";
    public static final String DATE_CARD = "Date";

    /**
     * Exceptions from initComponents are printed and swallowed, which can leave a partly built
     * panel.
     */
    public SummertimePanel()
    {
        try
        {
            this.initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    	/**
    	 * First sets text, titles and layouts, then adds each widget with its GridBagConstraints.
    	 * The grid cell, span, weight, inset and padding values decide placement, not any
    	 * setBounds calls on grid children.
    	 */
    	private void initComponents() throws Exception
	{
        // The top level uses a null layout, so only the two LayoutPanels' bounds place them.
        this.setLayout(null);
        this.zoneSettingsPanel.setTitle("");
        this.zoneSettingsPanel.setOption(0);
        this.zoneSettingsPanel.setMode(3);
        // Spans y 3 to 195; durationPanel begins at 202, leaving a 7-pixel gap. It ends at 394,
        // within the 410-pixel height.
        this.zoneSettingsPanel.setBounds(new Rectangle(0, 3, 513, 192));
        this.zoneSettingsPanel.getContentPanel().setLayout(this.zoneLayout);
        this.summerZoneNameBox.enableAutoscroll(true);
        this.summerZoneNameBox.setAutoscrollMode(true);
        this.summerZoneNameBox.setEditable(true);
        // No items are set on this box here, unlike the zone box in SensorTimePanel. It is
        // editable, so the user can type a name.
        this.summerZoneNameBox.selectItem("");
        this.summerZoneLabel.setText("Summer Zone Name:");
        this.offsetLabel.setText("Offset:");
        this.offsetField.setText("");
        this.minutesLabel.setText("minutes");
        this.startTimeLabel.setText("Start Time:");
        this.startColonLabel.setText(":");
        this.startFormatLabel.setText("hh:mm");
        this.endTimeLabel.setText("End Time:");
        this.endColonLabel.setText(":");
        this.endFormatLabel.setText("hh:mm");
        this.durationPanel.setTitle("Summertime Duration");
        this.durationPanel.setOption(0);
        this.durationPanel.setLeftMargin(3);
        this.durationPanel.setMode(4);
        this.durationPanel.setBounds(new Rectangle(0, 202, 447, 192));
        this.durationPanel.getContentPanel().setLayout(this.durationLayout);
        this.recurrencePanel.setTitle("");
        this.recurrencePanel.setOption(0);
        this.recurrencePanel.setBorderColor(Color.black);
        this.recurrencePanel.setMode(3);
        this.recurrencePanel.getContentPanel().setLayout(this.cardLayout);
        this.recurringCheckbox.setCheckboxGroup(this.recurrenceGroup);
        this.recurringCheckbox.setLabel("Recurring");
        this.recurringCheckbox.setState(false);
        // These bounds are overwritten once durationPanel's GridBagLayout lays the checkbox out.
        this.recurringCheckbox.setBounds(new Rectangle(5, 3, 80, 28));
        this.dateCheckbox.setCheckboxGroup(this.recurrenceGroup);
        this.dateCheckbox.setLabel("Date");
        // This selection is made after both checkboxes join the group, so Recurring ends up
        // selected despite setState(false) above.
        this.recurrenceGroup.setSelectedCheckbox(this.recurringCheckbox);
        this.startLabel.setText("Start:");
        this.endLabel.setText("End:");
        this.setSize(new Dimension(521, 410));
        this.startTimeHourField.setText("");
        this.startHourField.setText("");
        this.endHourField.setText("");
        this.endTimeHourField.setText("");
        this.recurringPanel.setTitle("");
        this.recurringPanel.setMode(3);
        // CardLayout hides every card added after the first and, when it lays out with no card
        // visible, shows the first card. This panel is the first card, so although it is hidden
        // here it is shown at first layout, matching the selected Recurring checkbox.
        this.recurringPanel.setVisible(false);
        this.recurringPanel.getContentPanel().setLayout(this.recurringLayout);
        // Cards are inset 10 pixels from the top and bottom of the content panel.
        this.cardLayout.setVgap(10);
        this.datePanel.setTitle("");
        this.datePanel.setMode(3);
        this.datePanel.getContentPanel().setLayout(this.dateLayout);
        this.dateStartLabel.setText("Start:");
        this.dateEndLabel.setText("End:");
        this.add(this.zoneSettingsPanel, null);
        // Grid for the zone panel: labels in column 0 with fields in columns 1 to 4. Row 0 holds
        // the zone name, row 1 the offset, row 2 the start time and row 3 the end time.
        this.zoneSettingsPanel.getContentPanel().add(this.summerZoneLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 3, 15, 0), 4, 28));
        // A width of 4 spans columns 1 to 4. With both weights at 1.0 and BOTH fill, the box takes
        // the panel's spare space, and its 357-pixel ipadx widens it beyond its own minimum.
        this.zoneSettingsPanel.getContentPanel().add(this.summerZoneNameBox,
                new GridBagConstraints(1, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(8, 10, 0, 10), 357, 26));
        this.zoneSettingsPanel.getContentPanel().add(this.offsetLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(6, 3, 0, 10), 60, 13));
        
        // The offset field spans columns 1 and 2, under the hour field and colon below. The
        // minutes label spans columns 3 and 4.
        this.zoneSettingsPanel.getContentPanel().add(
                this.offsetField,
                new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 104, 6));
        this.zoneSettingsPanel.getContentPanel().add(this.minutesLabel,
                new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 10, 0, 143), 93, 13));
        // Start row: hour field in column 1, colon in 2, second field in 3 and format hint in 4.
        // Only the two fields carry horizontal weight, so they split any extra width.
        this.zoneSettingsPanel.getContentPanel().add(
                this.startTimeHourField,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 0, 0), 74, 6));
        this.zoneSettingsPanel.getContentPanel().add(this.startColonLabel,
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 13, 0, 0), 7, 13));
        this.zoneSettingsPanel.getContentPanel().add(
                this.startHourField,
                new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 0, 0, 0), 74, 6));
        this.zoneSettingsPanel.getContentPanel().add(this.startFormatLabel,
                new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 10, 0, 21), 121, 13));
        // The end row's 16- and 10-pixel bottom insets leave space beneath the last row of the
        // grid.
        this.zoneSettingsPanel.getContentPanel().add(this.endTimeLabel,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 3, 16, 35), 23, 8));
        this.zoneSettingsPanel.getContentPanel().add(
                this.endTimeHourField,
                new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 10, 0), 84, 6));
        this.zoneSettingsPanel.getContentPanel().add(this.endColonLabel,
                new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 13, 16, 0), 7, 13));
        this.zoneSettingsPanel.getContentPanel().add(
                this.endHourField,
                new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 0, 10, 0), 84, 6));
        this.zoneSettingsPanel.getContentPanel().add(this.endFormatLabel,
                new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 10, 16, 21), 121, 13));
        // Added last but placed at column 0, row 2 by its constraints, beside the start fields. In
        // GridBagLayout, add order does not decide grid position.
        this.zoneSettingsPanel.getContentPanel().add(this.startTimeLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 3, 0, 17), 36, 13));
        this.add(this.durationPanel, null);
        this.durationPanel.getContentPanel().add(this.recurringCheckbox,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(2, 5, 0, 0), 7, 5));
        // The 274-pixel right inset widens this zero-weight column, which keeps the two checkboxes
        // toward the left of the row.
        this.durationPanel.getContentPanel().add(this.dateCheckbox,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(2, 15, 0, 274), 17, 5));
        // Spans both columns in row 1 with full weight and BOTH fill, so the card area takes all
        // the space below the checkboxes.
        this.durationPanel.getContentPanel().add(this.recurrencePanel,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 4), 0, 0));
        // The card name "Recurring" must stay equal to RECURRING_CARD, or showing the card by that
        // constant finds nothing.
        this.recurrencePanel.getContentPanel().add(this.recurringPanel, "Recurring");
        this.recurringPanel.getContentPanel().add(this.startLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 7, 0), 24, 13));
        // Recurring card: row 0 holds the start choices and row 1 the end choices, in columns 1 to
        // 3. Each has weightx 1.0, so the three choices share extra width equally.
        this.recurringPanel.getContentPanel().add(this.recurringStartChoice,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 75, 13));
        this.recurringPanel.getContentPanel().add(this.recurringStartDayChoice,
                new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 18, 0, 0), 75, 13));
        this.recurringPanel.getContentPanel().add(this.recurringStartTimeChoice,
                new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 18, 0, 18), 75, 13));
        this.recurringPanel.getContentPanel().add(this.endLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(30, 0, 28, 0), 29, 13));
        this.recurringPanel.getContentPanel().add(this.recurringEndChoice,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(25, 10, 21, 0), 75, 13));
        this.recurringPanel.getContentPanel().add(this.recurringEndDayChoice,
                new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(25, 18, 21, 0), 75, 13));
        this.recurringPanel.getContentPanel().add(this.recurringEndTimeChoice,
                new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(25, 18, 21, 18), 75, 13));
        // Added second, so CardLayout hides this card until it is shown by the name "Date", which
        // equals DATE_CARD.
        this.recurrencePanel.getContentPanel().add(this.datePanel, "Date");
        this.datePanel.getContentPanel().add(this.dateStartLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 5, 7, 0), 34, 13));
        this.datePanel.getContentPanel().add(this.dateStartChoice,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 15, 0, 0), 78, 13));
        // The 142-pixel right inset keeps the two date choices from stretching across the whole
        // card, on both rows.
        this.datePanel.getContentPanel().add(this.dateStartTimeChoice,
                new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 20, 0, 142), 53, 13));
        this.datePanel.getContentPanel().add(this.dateEndLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(20, 5, 16, 0), 39, 23));
        this.datePanel.getContentPanel().add(this.dateEndChoice,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(15, 15, 16, 0), 78, 13));
        this.datePanel.getContentPanel().add(this.dateEndTimeChoice,
                new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(15, 20, 16, 142), 53, 13));
    }
}
