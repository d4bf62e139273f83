/*
 * Builds a syslog filter form with two parts. The first is a time choice: real time, the last N
 * hours or minutes, or a start and end date/time. The second is a set of criteria fields for
 * severity, syslog ID, source and destination IP and port, and description. Each criteria field is
 * a ValidationTextField built around a help button and an HTML help text, and all but description
 * also get an edit-icon button. The constructor only creates and lays out components; the fields
 * have package access and no listeners are attached here.
 */
package com.cisco.pdm.logfilter;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.swing.field.ValidationTextField;
import com.cisco.ui.widgets.FlatDateComboBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SyslogFilterPanel
    extends JPanel {
    /**
     * The help texts begin with <html> and write the less-than sign as &lt so that it is not read
     * as the start of a tag.
     */
    private static final String SEVERITY_HELP =
        "<html>The severity field takes a string of one or more keywords as valid match criteria.  " +
        "Valid keywords for the severity level are <b>Emergencies</b>, <b>Alerts</b>, <b>Critical</b>, " +
        "<b>Errors</b>, <b>Warnings</b>, <b>Notifications</b>, <b>Informational</b>, and <b>Debugging</b>.  " +
        "The keywords are <i>not</i> case sensitive.  Multiple entries must be separated by commas." +
        "The logical operation between entries is OR.";
    /**
     * Used as is, with no placeholder to fill.
     */
    private static final String SYSLOG_ID_HELP =
        "<html>The syslog ID field takes an <b>integer between 100000 and 999999</b>, an <b>integer range</b> " +
        "or <b>negate condition</b> as valid match criteria.  Specify a syslog ID range as \"low ID-high ID,\" for example, " +
        "<b>100000-200000</b>.  Do not include spaces within the range.  " +
        "<br><br>Use \"!=\" to exclude a syslog ID from the match criteria.  For example, " +
        "to exclude 200000 from the range 100000-300000, enter <b>100000-300000, !=200000</b> as the " +
        "match criteria. Symbols such as <b><font face=arial black> &lt</font></b>, <b><font face=arial black>></font></b>, " +
        "<b><font face=arial black>&lt=</font></b> " +
        "or <b><font face=arial black>>= </font></b>" +
        "can be used with single port numbers (for example, >25).  " +
        "<br><br>Multiple entries must be separated by commas.  " +
        "The logical operation between inclusive entries is OR and for exclusive entries is AND.";
    /**
     * Passed through MessageFormat with the field's name in place of {0}. Because of that, a
     * single quote or a brace added to this text would be treated as format syntax.
     */
    private static final String IP_HELP =
        "<html>The {0} field takes an <b>IP address</b>, " +
        "<b>IP address range</b>, or <b>negate condition</b> as valid match criteria.  Specify an " +
        "IP address range as \"low IP address-high IP address,\" for example, <b>192.168.1.1-192.168.1.10</b>.  " +
        "Do not include spaces within an address range.  " +
        "<br><br>Use \"!\" to exclude IP addresses from the match criteria.  For example, to exclude " +
        "192.168.1.5 from the IP address range 192.168.1.1-192.168.1.10, enter <b>192.168.1.1-192.168.1.10, " +
        "!192.168.1.5</b> as the match criteria. Symbol \"!=\" can also be used to exclude IP addresses, but will be converted to \"!\" by ASDM. " +
        "<br><br>Multiple entries must be separated by commas.  " +
        "The logical operation between inclusive entries is OR and for exclusive entries is AND.";
    /**
     * Formatted the same way as IP_HELP, so the same limits on quotes and braces apply.
     */
    private static final String PORT_HELP =
        "<html>The {0} field takes a <b>well-known port name</b>, an <b>integer between 1 and 65535</b>, " +
        "and <b>integer range</b> or <b>negate condition</b> as valid match criteria.  Specify " +
        "a port range as \"low port-high port,\" for example, <b>10-20</b>.  Do not include spaces within " +
        "the port number range.  " +
        "<br><br>Use \"!=\" to exclude a port number or a port name from the match criteria.  " +
        "For example, to exclude 80 from the port range 20-90, enter <b>20-90, !=80</b> as the " +
        "match criteria. Symbols such as <b><font face=arial black> &lt</font></b>, <b><font face=arial black>></font></b>, " +
        "<b><font face=arial black>&lt=</font></b> " +
        "or <b><font face=arial black>>= </font></b>" +
        "can be used with single port numbers (for example, >25).  " +
        "<br><br>Multiple entries must be separated by commas.  " +
        "The logical operation between inclusive entries is OR and for exclusive entries is AND.";
    /**
     * Used directly, without MessageFormat.
     */
    private static final String DESCRIPTION_HELP =
        "<html>The description field takes a string of one or more characters " +
        "as valid match criteria.  The description filter text must not include semicolons and " +
        "is <i>not</i> case sensitive.  Multiple entries must be separated by commas.  The logical operation between entries is OR.";
    /**
     * Introductory hint placed at the top of the panel.
     */
    WrappingLabel filterHint = new WrappingLabel("Specify the filtering criteria to apply to syslog messages. Use commas to separate multiple criteria.");

    /**
     * The three time options exclude each other. The constructor selects Real Time.
     */
    ButtonGroup timeRadioGroup = new ButtonGroup();
    JRadioButton allTimeRadio = new JRadioButton("Real Time");
    JRadioButton lastRadio = new JRadioButton("Last");
    /**
     * Together with lastUnitCombo, this sets the relative window for the Last option. The combo's
     * items are the HOURS and MINUTES constants themselves, so the selected item equals one of
     * them.
     */
    com.cisco.swing.field.NumberField lastValueField = new com.cisco.swing.field.NumberField();
    JComboBox lastUnitCombo = new JComboBox();
    JRadioButton rangeRadio = new JRadioButton("Start Time:");
    FlatDateComboBox startTimePicker;
    /**
     * The leading spaces push the label text to the right within its cell.
     */
    JLabel endTimeLabel = new JLabel("       End Time:");
    FlatDateComboBox endTimePicker;

    ValidationTextField severityField;
    JideButton severityHelpButton;
    JideButton severityButton;

    ValidationTextField sysIdField;
    JideButton syslogIdInfoButton;
    JideButton sysIdButton;

    ValidationTextField srcIpField;
    JideButton srcIpButton;
    JideButton sourceIpHelpButton;

    ValidationTextField srcPortField;
    JideButton srcPortButton;
    JideButton sourcePortHelpButton;

    ValidationTextField dstIpField;
    JideButton dstIpButton;
    JideButton destIpHelpButton;

    ValidationTextField dstPortField;
    JideButton dstPortButton;
    JideButton destPortHelpButton;

    ValidationTextField descriptionField;
    JideButton descriptionHelpButton;

    public static final String BUILD_FILTER = "Build Filter";
    public static final String CLEAR_FILTER = "Clear Filter";
    public static final String HOURS = "hours";
    public static final String MINUTES = "minutes";

    /**
     * Sets up the time controls first, then each criteria field with its buttons, then three
     * nested form builders.
     */
    public SyslogFilterPanel() {
        timeRadioGroup.add(allTimeRadio);
        timeRadioGroup.add(lastRadio);
        timeRadioGroup.add(rangeRadio);
        allTimeRadio.setSelected(true);

        DefaultDateModel startDateModel = new DefaultDateModel();
        DefaultDateModel endDateModel = new DefaultDateModel();

        // Both pickers start at the current date and time.
        Calendar calendar = Calendar.getInstance(); //Today

        // Shows abbreviated month, two-digit day, four-digit year and 24-hour time with seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy HH:mm:ss");

        startTimePicker = new FlatDateComboBox(startDateModel);
        endTimePicker = new FlatDateComboBox(endDateModel);
        startTimePicker.setCalendar(calendar);
        endTimePicker.setCalendar(calendar);
        // The dates cannot be typed; with the None and Today buttons hidden, the popup offers
        // neither clearing the date nor jumping to today.
        startTimePicker.setEditable(false);
        endTimePicker.setEditable(false);
        startTimePicker.setFormat(sdf);
        endTimePicker.setFormat(sdf);
        startTimePicker.setTimeDisplayed(true);
        endTimePicker.setTimeDisplayed(true);
        startTimePicker.setShowNoneButton(false);
        endTimePicker.setShowNoneButton(false);
        startTimePicker.setShowTodayButton(false);
        endTimePicker.setShowTodayButton(false);
        // Only the start picker gets an explicit preferred size.
        startTimePicker.setPreferredSize(new Dimension(100, 20));
        lastValueField.setColumns(10);
        lastUnitCombo.addItem(HOURS);
        lastUnitCombo.addItem(MINUTES);

        // Each help button is created before its field, because the field's constructor takes it
        // together with the help text.
        severityHelpButton = new JideButton();
        severityField = new ValidationTextField(severityHelpButton, SEVERITY_HELP);
        // Severity is the only criteria field given an explicit column count.
        severityField.setColumns(10);
        severityField.setWidthRatio(.9);
        severityButton = new JideButton(ImageResources.editIcon);

        syslogIdInfoButton = new JideButton();
        sysIdField = new ValidationTextField(syslogIdInfoButton, SYSLOG_ID_HELP);
        sysIdField.setWidthRatio(.9);
        sysIdButton = new JideButton(ImageResources.editIcon);

        sourceIpHelpButton = new JideButton();
        // For example, {0} becomes "source IP address", so the help reads "The source IP address
        // field takes an IP address...".
        srcIpField = new ValidationTextField(sourceIpHelpButton, MessageFormat.format(IP_HELP, new Object[] {"source IP address"}));
        srcIpField.setWidthRatio(.9);
        srcIpButton = new JideButton(ImageResources.editIcon);

        sourcePortHelpButton = new JideButton();
        srcPortField = new ValidationTextField(sourcePortHelpButton, MessageFormat.format(PORT_HELP, new Object[] {"source port"}));
        srcPortField.setWidthRatio(.9);
        srcPortButton = new JideButton(ImageResources.editIcon);

        destIpHelpButton = new JideButton();
        dstIpField = new ValidationTextField(destIpHelpButton, MessageFormat.format(IP_HELP, new Object[] {"destination IP address"}));
        dstIpField.setWidthRatio(.9);
        dstIpButton = new JideButton(ImageResources.editIcon);

        destPortHelpButton = new JideButton();
        dstPortField = new ValidationTextField(destPortHelpButton, MessageFormat.format(PORT_HELP, new Object[] {"destination port"}));
        dstPortField.setWidthRatio(.9);
        dstPortButton = new JideButton(ImageResources.editIcon);

        descriptionHelpButton = new JideButton();
        descriptionField = new ValidationTextField(descriptionHelpButton, DESCRIPTION_HELP);
        descriptionField.setWidthRatio(.9);

        // The time section's rows span several of these columns, so a wide control such as the
        // start picker can stretch across them.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow, lgap, pref, filler",
                                                              false);
        builder.appendLabelledLineWithSpan("Date and Time:", allTimeRadio, 5);
        builder.appendLabelledLineTriple("", lastRadio, lastValueField, lastUnitCombo);
        builder.appendLabelledLinePairWithSpan("", rangeRadio, startTimePicker, 3);
        builder.appendLabelledLinePairWithSpan("", endTimeLabel, endTimePicker, 3);

        // Criteria rows: a label, a growing field, then the help and edit buttons in narrow
        // columns separated by 1dlu gaps.
        ExtendedFormBuilder builder2 =
            new ExtendedFormBuilder("pref, lgap, pref:grow, 1dlu, pref, 1dlu, pref, 1dlu",
                                    false);
        builder2.append("Severity:", severityField);
        builder2.appendLinePair(severityHelpButton, severityButton);
        builder2.append("Syslog ID:", sysIdField);
        builder2.appendLinePair(syslogIdInfoButton, sysIdButton);

        builder2.append("Source IP Address:", srcIpField);
        builder2.appendLinePair(sourceIpHelpButton, srcIpButton);
        builder2.append("Source Port:", srcPortField);
        builder2.appendLinePair(sourcePortHelpButton, srcPortButton);
        builder2.append("Destination IP Address:", dstIpField);
        builder2.appendLinePair(destIpHelpButton, dstIpButton);
        builder2.append("Destination Port:", dstPortField);
        builder2.appendLinePair(destPortHelpButton, dstPortButton);
        builder2.append("Description:", descriptionField);
        // Description has only a help button, no edit button.
        builder2.appendLine(descriptionHelpButton);

        // Stacks the hint, two paragraph gaps, the time section and the criteria section into this
        // panel in a single growing column.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this);
        mainBuilder.appendLine(filterHint);
        mainBuilder.appendParagraphGap();
        mainBuilder.appendParagraphGap();
        mainBuilder.appendLine(builder.getPanel());
        mainBuilder.appendLine(builder2.getPanel());
    }

}
