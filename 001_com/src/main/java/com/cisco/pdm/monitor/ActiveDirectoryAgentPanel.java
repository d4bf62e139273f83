/*
 * Lays out the Active Directory agent information dialog: a heading, a panel with a link to the
 * identity options configuration, then Status, Domains and Statistics sections, and a centered
 * refresh button. Each section is a label above a scrolled table. The three tables and four
 * section panels are final package-level fields, reachable from other classes in this package; the
 * dialog itself loads no data.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ActiveDirectoryAgentPanel extends BaseDialog {

    final JPanel introPanel;

    final JPanel statusPanel;

    final JPanel domainsPanel;

    final JPanel statisticsPanel;

    final EnhancedTable statusTable = new EnhancedTable();

    final EnhancedTable statisticsTable = new EnhancedTable();

    final EnhancedTable domainsTable = new EnhancedTable();

    public ActiveDirectoryAgentPanel() {

        content.setText("Active Directory Agent Information"); //$NON-NLS-0$
        // (1) add the panel with info
        introPanel = new JPanel();
        ExtendedFormBuilder introBuilder = new ExtendedFormBuilder(
                "default:grow", introPanel); //$NON-NLS-0$
        introBuilder.appendParagraphGap();
        // The link target is this "!"-separated path rather than a web address; the label text
        // tells the user that no agent is configured yet.
        String configPath = "Context!Configuration!Firewall!Identity Options";
        introBuilder.appendLine(new HyperlinkLabel(
                "An agent is not configured.  One can be configured <a href='"+configPath+"'>here</a>."));
        // (2) add the status panel
        statusPanel = new JPanel();
        ExtendedFormBuilder statusBuilder = new ExtendedFormBuilder(
                "default:grow", statusPanel); //$NON-NLS-0$
        statusBuilder.appendParagraphGap();
        // Each section panel has its own builder: a paragraph gap, a label line, then its table
        // wrapped in a scroll pane.
        statusBuilder.appendLabelLine("Status"); //$NON-NLS-0$
        statusBuilder.append(new JScrollPane(statusTable));
        statusBuilder.setCurrentRowSpec(FormSpecs.defaultRow);

        // (3) add the domains panel
        domainsPanel = new JPanel();
        ExtendedFormBuilder domainsBuilder = new ExtendedFormBuilder(
                "default:grow", domainsPanel); //$NON-NLS-0$
        domainsBuilder.appendParagraphGap();
        domainsBuilder.appendLabelLine("Domains"); //$NON-NLS-0$
        domainsBuilder.append(new JScrollPane(domainsTable));
        domainsBuilder.setCurrentRowSpec(FormSpecs.defaultRow);

        // (4) add the statistics panel
        statisticsPanel = new JPanel();
        ExtendedFormBuilder statisticsBuilder = new ExtendedFormBuilder(
                "default:grow", statisticsPanel); //$NON-NLS-0$
        statisticsBuilder.appendParagraphGap();
        statisticsBuilder.appendLabelLine("Statistics"); //$NON-NLS-0$
        statisticsBuilder.append(new JScrollPane(statisticsTable));
        statisticsBuilder.setCurrentRowSpec(FormSpecs.defaultRow);

        // The outer builder lays out on the dialog itself and stacks the heading, the intro panel
        // and the three sections in one column.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this); //$NON-NLS-0$
        builder.appendLine(content);
        builder.appendLine(introPanel);
        builder.append(statusPanel);
        builder.setCurrentRowSpec(FormSpecs.defaultRow);
        builder.nextLine();
        builder.append(domainsPanel);
        builder.setCurrentRowSpec(FormSpecs.defaultRow);
        builder.nextLine();
        builder.append(statisticsPanel);
        builder.setCurrentRowSpec(FormSpecs.defaultRow);
        builder.nextLine();
        // The glue row takes up leftover height, which keeps the refresh button bar below the
        // tables at the bottom.
        builder.appendGlueRow();
        builder.nextLine();
        builder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));

    }
}
