/*
 * Builds a dialog that shows a server status table and a connection statistics table, each under a
 * bold heading, with a centered refresh button at the bottom. The two tables are laid out in an
 * inner single-column form, and that form is placed below the inherited content label in the
 * dialog's own form.
 */
package com.cisco.pdm.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ServerStatusPanel extends BaseDialog
{
	final EnhancedTable statusView = new EnhancedTable();
	final EnhancedTable statsView = new EnhancedTable();
	/**
	 * Only the statistics table's scroll pane is kept in a field; the status table gets its scroll
	 * pane inline during layout.
	 */
	final JScrollPane statsScroll = new JScrollPane(statsView);
	final JLabel statusLabel = new JLabel("Server Status:");
	final JLabel statsLabel = new JLabel("Server Connection Statistics:");

    public ServerStatusPanel() {
    	content.setText("Cloud Web Security Status and Statistics");
    	content.setFont(DialogConstants.BOLD_FONT);
    	statusLabel.setFont(DialogConstants.BOLD_FONT);
    	statsLabel.setFont(DialogConstants.BOLD_FONT);
    	        
        ExtendedFormBuilder statusBuilder = new ExtendedFormBuilder(
                "default:grow");
        statusBuilder.appendLine(statusLabel);
        statusBuilder.appendLine(new JScrollPane(statusView));
        statusBuilder.appendParagraphGap();
        statusBuilder.appendLine(statsLabel);
        statusBuilder.appendLine(statsScroll);

        ExtendedFormBuilder b = new ExtendedFormBuilder(
                "default:grow", this);
        b.appendLine(content);
        b.appendParagraphGap();
        b.appendLine(statusBuilder.getPanel());
        b.appendGlueRow();
        b.nextLine();
        b.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
    }
}
