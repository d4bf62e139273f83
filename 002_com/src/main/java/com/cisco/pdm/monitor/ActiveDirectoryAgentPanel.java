/*
 * Lays out a monitoring panel as one growing column: the inherited title label, a message row with
 * a configuration link, then titled Status, Domains and Statistics sections, a glue row and a
 * centered button bar from buttons(). Each section is a JPanel built by its own FormBuilder and
 * holds a scroll pane around one ListTable. The tables are package-visible fields and are left
 * empty here, so their rows come from elsewhere in the package.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.panels.BasePanel;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ActiveDirectoryAgentPanel extends BasePanel {

	final JPanel domainsPanel;
	final ListTable domainsTable = new ListTable();
	final JPanel agentMessagePanel;
	final JPanel statisticsPanel;
	final ListTable statisticsTable = new ListTable();
	final JPanel statusPanel;
	final ListTable statusTable = new ListTable();

	public ActiveDirectoryAgentPanel() {
		titleLabel.setText("Active Directory Agent Information");

		agentMessagePanel = new JPanel();
		// The same builder variable is reassigned for each section, and each new FormBuilder is
		// given a different JPanel, so earlier builders are not reused.
		FormBuilder tempBuilder = new FormBuilder("default:grow", agentMessagePanel);
		tempBuilder.setDefaultBorder();
		tempBuilder.appendFullRow(new LinkLabel(
				"An agent is not configured.  One can be configured <a href='Context!Configuration!Firewall!Identity Options'>here</a>."));

		statusPanel = new JPanel();
		tempBuilder = new FormBuilder("default:grow", statusPanel);
		tempBuilder.setDefaultBorder();
		tempBuilder.appendTitle("Status");
		tempBuilder.append(new JScrollPane(statusTable));
		tempBuilder.setRowAlignment(FormAlignment.FILL);

		domainsPanel = new JPanel();
		tempBuilder = new FormBuilder("default:grow", domainsPanel);
		tempBuilder.setDefaultBorder();
		tempBuilder.appendTitle("Domains");
		tempBuilder.append(new JScrollPane(domainsTable));
		tempBuilder.setRowAlignment(FormAlignment.FILL);

		statisticsPanel = new JPanel();
		tempBuilder = new FormBuilder("default:grow", statisticsPanel);
		tempBuilder.setDefaultBorder();
		tempBuilder.appendTitle("Statistics");
		tempBuilder.append(new JScrollPane(statisticsTable));
		tempBuilder.setRowAlignment(FormAlignment.FILL);

		FormBuilder builder = new FormBuilder("default:grow", this);
		builder.appendFullRow(titleLabel);
		builder.appendFullRow(agentMessagePanel);
		// Sections are appended in the order status, domains, statistics, and nextLine after each
		// starts a new row, so moving these blocks changes their vertical order.
		builder.append(statusPanel);
		builder.setRowAlignment(FormAlignment.FILL);
		builder.nextLine();
		builder.append(domainsPanel);
		builder.setRowAlignment(FormAlignment.FILL);
		builder.nextLine();
		builder.append(statisticsPanel);
		builder.setRowAlignment(FormAlignment.FILL);
		builder.nextLine();
		builder.appendGlueRow();
		builder.nextLine();
		builder.appendFullRow(ButtonBarFactory.buildCenteredBar(buttons()));
	}
}
