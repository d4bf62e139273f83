/*
 * Lays out a threat detection statistics panel. It holds radio buttons choosing the top ten or all
 * servers, labels for window size and sampling interval, a history table, a read-only text area
 * for a selected server's sampling history, and a link that jumps to the configuration page. The
 * constructor builds everything through form builders, and showNoSelection later fills the text
 * area with a prompt.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class ThreatDetectionPanel extends JPanel
{
    ScrollTextArea chart = new ScrollTextArea();
    JRadioButton top10Button = new JRadioButton("Top 10 Servers");
    JRadioButton allServersButton = new JRadioButton("All Servers (Upto 1000 servers)");
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel windowSizeLabel = new JLabel("Monitoring Window Size: ");
    JLabel windowSizeValue = new JLabel();
    JLabel intervalLabel = new JLabel("Sampling Interval: ");
    JLabel intervalValue = new JLabel();
    JLabel configHintLabel = new JLabel(
      "To configure Sampling Interval, Burst threshold rate and Average threshold rate, go to ");
    EnhancedTable historyTable = new EnhancedTable();
    JScrollPane historyScroll = new JScrollPane(historyTable);


    public ThreatDetectionPanel()
    {
        // Layout failures are only printed, so the panel can come up partly built instead of
        // failing construction.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception
    {
        // Twelve visible rows, read-only; its text is set from code such as showNoSelection.
        chart.setRows(12);
        chart.setAutoscrolls(false);
        chart.setEditable(false);
        
        // Grouping makes the two radio buttons mutually exclusive.
        buttonGroup.add(top10Button);
        buttonGroup.add(allServersButton);

        // The column is at least 300 dialog units or its preferred width, whichever is larger, and
        // grows with the panel.
        ExtendedFormBuilder historyForm =
                new ExtendedFormBuilder("max(300dlu;pref):grow", true);

        historyForm.appendLine(chart);
        
        // Built on this panel itself; the appends below add its rows in call order.
        ExtendedFormBuilder mainForm =
                new ExtendedFormBuilder("max(390dlu;pref):grow", this);

        
        ExtendedFormBuilder showForm =
                new ExtendedFormBuilder("pref, lgap, max(83dlu;pref), lgap, pref, filler");
        showForm.append("Show Statistics for :");
        showForm.append(top10Button);
        showForm.append(allServersButton);

        mainForm.append(showForm.getPanel());

        ExtendedFormBuilder windowForm =
                new ExtendedFormBuilder("pref, lgap, pref, max(60dlu;pref), pref, lgap, pref, filler");
        windowForm.append(windowSizeLabel);
        windowForm.append(windowSizeValue);
        windowForm.append(intervalLabel);
        windowForm.append(intervalValue);
        
        mainForm.append(windowForm.getPanel());
        
        ExtendedFormBuilder hintForm =
                new ExtendedFormBuilder("pref, filler");
        hintForm.append(configHintLabel);

        HyperlinkLabel configLink = new HyperlinkLabel(
          "<a href='Context!Configuration!Firewall!Threat Detection'>"
                + "Configuration > Firewall > Threat Detection </a>");
        configLink.setFocusable(false);
        configLink.setLinkAction(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // navigate to the linked configuration page and close the hosting window
                BrowseHistory.visit(e.getActionCommand());
                // The ancestor is looked up when the link is clicked, not when the layout is
                // built.
                getTopLevelAncestor().setVisible(false);
            }
        });
        hintForm.appendLine(configLink);

        // A minimum of 300x100 and a preferred 500x210 pixels keep the table usable when the form
        // shrinks.
        historyScroll.setMinimumSize(new Dimension(300, 100));
        historyScroll.setPreferredSize(new Dimension(500, 210));
        mainForm.appendLine(historyScroll);
        // The separator comes after the history table, so it heads the text area built in
        // historyForm, not the table.
        mainForm.appendSeparator("Sampling History (60 Samplings)");
        mainForm.appendLine(historyForm.getPanel());
        // An empty label line spaces the hint row away from the text area.
        mainForm.appendLabelLine("");
        mainForm.append(hintForm.getPanel());
    }

    public void showNoSelection()
    {
    	chart.setText("Please select a TCP server entry to see its sampling history");

    }
}
