/*
 * Builds a dialog with two stacked sections, environment data and a security group table, each a
 * bold heading over a wrapping label, with the table in a scroll pane and a centered refresh
 * button at the bottom. No content is set here; the labels and the table start empty.
 */
package com.cisco.pdm.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecurityGroupPanel extends BaseDialog
{
    WrappingLabel environmentView;
    JPanel environmentPanel;
    JPanel sgtPanel;
    EnhancedTable sgtTable;

    JLabel environmentLabel;
    JLabel sgtLabel;
    WrappingLabel sgtView;

    public SecurityGroupPanel()
    {
        environmentView = new WrappingLabel();

        environmentPanel = new JPanel();
        sgtPanel = new JPanel();
        sgtTable = new EnhancedTable();

        environmentLabel = new JLabel("Environment Data:");
        environmentLabel.setFont(DialogConstants.BOLD_FONT);
        sgtLabel = new JLabel("Security Group Table:");
        sgtLabel.setFont(DialogConstants.BOLD_FONT);
        sgtView = new WrappingLabel();

        // Each section is laid out in its own panel with one growing column, and e3 then stacks
        // both panels in the dialog.
        ExtendedFormBuilder e1 = new ExtendedFormBuilder("default:grow", environmentPanel);
        e1.appendLine (environmentLabel);
        e1.appendLine (environmentView);
        e1.appendParagraphGap();

        sgtPanel = new JPanel();
        ExtendedFormBuilder e2 = new ExtendedFormBuilder("default:grow", sgtPanel);
        e2.append (sgtLabel);
        e2.appendLine (sgtView);
        e2.append (new JScrollPane (sgtTable));
        // The table row takes the default row spec rather than a growing one.
        e2.setCurrentRowSpec(FormSpecs.defaultRow);

        ExtendedFormBuilder e3 = new ExtendedFormBuilder("default:grow", this);
        e3.appendLine (environmentPanel);
        e3.appendParagraphGap();
        e3.append (sgtPanel);
        e3.setCurrentRowSpec(FormSpecs.defaultRow);

        e3.nextLine();
        // A glue row between the sections and the button bar takes the spare height, which keeps
        // the refresh button at the bottom.
        e3.appendGlueRow();
        e3.nextLine ();
        e3.appendLine(ButtonBarFactory.buildCenteredBar (getRefreshButton ()));
    }
}
