/*
 * Lays out the bootstrap router settings form with ExtendedFormBuilder. A candidate bootstrap
 * router checkbox heads an indented subform holding an interface combo plus hash mask length and
 * priority fields, each followed by a label showing its allowed range. A separator titled for the
 * border bootstrap router section sits above a scrolling table. As a ToolbarButtons source it
 * exposes only that table and offers no add, edit or delete buttons. The widgets are
 * package-private, so code in the same package fills and reads them directly.
 */
package com.cisco.pdm.multicast;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.multicast.BsrCandidate;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.swing.field.NumberField;

import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BootstrapRouterPanel extends JPanel implements ToolbarButtons {
    // message formats and constants
    private static final String rangeFormat = "({0} - {1})";
    private static final String cbsrText = "Configure this ASA as a Candidate Bootstrap Router (CBSR)";
    private static final String bbsrText = "Configure this ASA as a Border Bootstrap Router (BBSR)";
    // widget fields
    final JCheckBox cbsrCheckBox = new JCheckBox(cbsrText);
    final JLabel interfaceLabel = new JLabel("Select Interface:");
    final JComboBox interfaceCombo = new JComboBox();
    final JLabel hashMaskLabel = new JLabel("Hash mask length:");
    /**
     * The constructor argument comes from the digit count of the maximum allowed value, so it
     * follows MAX if that limit changes.
     */
    NumberField hashMaskField =
        new NumberField(MessageDialogs.digitCount(BsrCandidate.HashMaskLength.MAX.getValue()));
    final JLabel hashMaskRangeLabel =
        new JLabel(MessageFormat.format(rangeFormat, BsrCandidate.HashMaskLength.MIN, BsrCandidate.HashMaskLength.MAX));
    final JLabel priorityLabel = new JLabel("Priority:");
    final NumberField priorityField =
        new NumberField(MessageDialogs.digitCount(BsrCandidate.Priority.MAX.getValue()));
    final JLabel priorityRangeLabel =
        new JLabel(MessageFormat.format(rangeFormat, BsrCandidate.Priority.MIN, BsrCandidate.Priority.MAX));
    final EnhancedTable table = new EnhancedTable();

    public BootstrapRouterPanel() {
        hashMaskField.setName("Hash mask length");
        ExtendedFormBuilder builder;
        ExtendedFormBuilder subBuilder;
        // The outer builder places rows straight onto this panel. The checkbox spans the two
        // columns after the indent column.
        builder = new ExtendedFormBuilder("indent, default, filler", this, true);
        // CBSR
        builder.appendLineWithSpan(cbsrCheckBox, 2);
        // Indenting here nests the subform under the checkbox, and the indent stays in effect
        // until the unindent after the table.
        builder.indent();
        // Column spec for the subform: an indent column, a label column at least 50dlu wide, then
        // two preferred-width columns separated by gaps.
        subBuilder = new ExtendedFormBuilder("indent, max(50dlu;pref), lgap, pref, lgap, pref");
        subBuilder.append(interfaceLabel, 2);
        subBuilder.appendLine(interfaceCombo);
        subBuilder.append(hashMaskLabel, 2);
        subBuilder.appendLinePair(hashMaskField, hashMaskRangeLabel);
        // The priority row is added while the sub-builder is indented and as a label, field and
        // range triple, unlike the two rows above it. The unindent restores the sub-builder's
        // state.
        subBuilder.indent();
        subBuilder.appendLineTriple(priorityLabel, priorityField, priorityRangeLabel);
        subBuilder.unindent();
        // The finished subform becomes a single row of the outer form.
        builder.appendLine(subBuilder.getPanel());
        // BBSR
        builder.appendSeparator(bbsrText);
        builder.appendLine(new JScrollPane(table));
        builder.unindent();
    }

    /**
     * Returning null for add, edit and delete means this panel contributes no toolbar buttons.
     */
    @Override
    public AbstractButton getAddButton() {
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }

    @Override
    public AbstractButton getEditButton() {
        return null;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }
}
