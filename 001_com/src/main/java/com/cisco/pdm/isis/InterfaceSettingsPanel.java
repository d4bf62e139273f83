/*
 * Lays out the per-interface ISIS controls: a selected-interface caption, a shutdown check box,
 * priority and tag fields each with a range label, and an adjacency filter field with a
 * match-all-areas check box. Nested ExtendedFormBuilders build each group as its own panel, which
 * is then added as a row of the outer two-column form. The fields are package-visible so code in
 * the same package can read and fill them.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.pdmdata.isis.IsisTypes;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InterfaceSettingsPanel extends JPanel {

    /**
     * MessageFormat pattern for the range labels; for example, bounds 1 and 5 give '(1 - 5)'.
     * Numeric bounds get locale grouping, so 65535 shows as '65,535' in an English locale.
     */
    private static final String RANGE_FORMAT = "({0} - {1})";

    final JLabel selectedInterfaceLabel = new JLabel("Selected Interface: ");
    final JLabel selectedInterfaceName = new JLabel();
    final JCheckBox priorityCheckBox;
    final NumberField priorityField;
    final JLabel priorityRangeLabel = new JLabel(MessageFormat.format(RANGE_FORMAT, IsisTypes.PriorityRange.MIN, IsisTypes.PriorityRange.MAX));
    final JCheckBox shutdownCheckBox;
    final JCheckBox tagCheckBox;
    final NumberField tagField;
    final JLabel tagRangeLabel = new JLabel(MessageFormat.format(RANGE_FORMAT, IsisTypes.TagRange.MIN, IsisTypes.TagRange.MAX));
    final JCheckBox adjacencyCheckBox;
    final JTextField adjacencyField;
    final JCheckBox matchAreaCheckBox;

    {
        // This instance initializer runs before the constructor body, so every control exists by
        // the time the layout code adds it.
        priorityCheckBox = new JCheckBox("Priority:");
        priorityField = new NumberField(3);
        shutdownCheckBox = new JCheckBox("Shutdown ISIS on this interface");
        tagCheckBox = new JCheckBox("Tag:");
        tagField = new NumberField(7);
        adjacencyCheckBox = new JCheckBox("Adjacency filter:");
        adjacencyField = new JTextField();
        matchAreaCheckBox = new JCheckBox("Match all area addresses");
    }

    public InterfaceSettingsPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow, filler", this, true);
        ExtendedFormBuilder nameBuilder = new ExtendedFormBuilder("pref, lgap, pref");
        nameBuilder.appendLinePair(selectedInterfaceLabel, selectedInterfaceName);
        // A span of 2 covers both columns of the outer 'default:grow, filler' spec.
        builder.appendLineWithSpan(nameBuilder.getPanel(), 2);
        builder.appendLine(shutdownCheckBox);
        ExtendedFormBuilder priorityBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
        priorityBuilder.appendLineTriple(priorityCheckBox, priorityField, priorityRangeLabel);
        priorityBuilder.appendLineTriple(tagCheckBox, tagField, tagRangeLabel);
        builder.appendLine(priorityBuilder.getPanel());
        ExtendedFormBuilder adjacencyBuilder = new ExtendedFormBuilder("indent, 60dlu, lgap, pref, filler");
        adjacencyBuilder.append(adjacencyCheckBox, 3);
        adjacencyBuilder.appendLine(adjacencyField);
        adjacencyBuilder.indent();
        adjacencyBuilder.appendLineWithSpan(matchAreaCheckBox, 4);
        builder.appendLine(adjacencyBuilder.getPanel());
    }
}
