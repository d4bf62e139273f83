package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class AuthenticationPanel extends JPanel {

    /**
     * Five columns per row: indent, fixed-width checkbox column, gap, growing editor column,
     * filler. A span of 5 therefore covers the whole line.
     */
    private static final String rowLayout = "indent, 80dlu, lgap, pref:grow, filler";
    // Authentication key
    final JCheckBox authKeyCheckBox = new JCheckBox("Authentication key:");
    final JPasswordField authKeyField = new JPasswordField();
    final LevelPanel authKeyRow = new LevelPanel();
    // Authentication mode
    final JCheckBox authModeCheckBox = new JCheckBox("Authentication mode:");
    final JComboBox authModeCombo = new JComboBox();
    final LevelPanel authModeRow = new LevelPanel();
    // Only Authentication
    final JCheckBox onlyAuthCheckBox = new JCheckBox("Only send authentication packets");
    final LevelPanel onlyAuthRow = new LevelPanel();

    public AuthenticationPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);

        // Send Authentication key row
        builder.appendLine(buildRow(authKeyCheckBox, authKeyField, authKeyRow));

        // Send authentication mode row
        builder.appendLine(buildRow(authModeCheckBox, authModeCombo, authModeRow));

        // Only send authentication packets checkbox
        builder.appendLine(buildRow(onlyAuthCheckBox, null, onlyAuthRow));
    }

    /**
     * Builds a panel that consists of a checkbox and a component to the right of it,
     * with the level panel on an indented line below.
     */
    private JPanel buildRow(JCheckBox check, Component component, LevelPanel authRow) {
        JPanel row = new JPanel();
        ExtendedFormBuilder builder = new ExtendedFormBuilder(rowLayout, row);
        // With no editor, the checkbox takes the full line. Otherwise it spans two columns and the
        // editor follows on the same line.
        if (component == null) {
            builder.appendLineWithSpan(check, 5);
        } else {
            builder.append(check, 2);
            builder.appendLine(component);
        }
        // The level panel goes on the next line, after the indent, so it spans the remaining four
        // columns.
        builder.indent();
        builder.appendLineWithSpan(authRow, 4);
        return row;
    }
}
