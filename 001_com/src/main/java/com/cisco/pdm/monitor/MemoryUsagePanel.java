package com.cisco.pdm.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * View of "show user-identity memory", filled by IdentityMemoryPanel: one table of the memory used
 * by each identity firewall module, with the refresh button centered below, laid out as
 * SecurityGroupPanel.
 */
public class MemoryUsagePanel extends BaseDialog
{
    EnhancedTable memoryTable = new EnhancedTable();
    JLabel memoryLabel = new JLabel("Memory Usage:");

    public MemoryUsagePanel()
    {
        memoryLabel.setFont(DialogConstants.BOLD_FONT);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(memoryLabel);
        builder.appendLine(new JScrollPane(memoryTable));
        builder.appendGlueRow();
        builder.nextLine();
        builder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
    }
}
