/*
 * Monitors usage of one resource by running a show command filtered by the resource label. Each
 * matching output line is parsed into a SortableRecord for a ResourceUsageModel. runCommand
 * fetches the text, and populateTable builds a fresh model from it. updateView then sorts the
 * records, installs the model in the table and shows the running total.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.gui.common.monitor.MonitorView;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceUsagePanel extends MonitorPanel implements ActionListener
{
    protected ResourceTotalValuePanel totalPanel;
    protected ResourceUsageModel model;
    protected String[] columnNames;

    protected static final String LINE_PATTERN =
            "^({0})([^0-9]+)([0-9]+)\\s+([0-9]+)\\s+(\\w+)\\s+([0-9]+)\\s+(.+)";
    protected static final String SHOW_COMMAND = "show resource usage detail counter all 1 | grep {0}";
    protected String commandText;
    protected Pattern linePattern = null;

    public ResourceUsagePanel(String[] columnNames, String panelLabel, String commandLabel)
    {
        super(new ResourceTotalValuePanel());
        totalPanel = (ResourceTotalValuePanel)super.getView();
        this.columnNames = columnNames;
        totalPanel.totalTitleLabel.setText(panelLabel + ":");
        // commandLabel fills {0} in both templates. In the pattern it is taken as regex text and
        // matched case-insensitively.
        linePattern = Pattern.compile(MessageFormat.format(LINE_PATTERN, new Object[]{commandLabel}), Pattern.CASE_INSENSITIVE);
        commandText = MessageFormat.format(SHOW_COMMAND, new Object[]{commandLabel});
        model = new ResourceUsageModel();
        model.setColumnNames(columnNames);
        totalPanel.totalTable.setModel(model);
    }

    public MonitorView getView()
    {
        return totalPanel;
    }

    public Object getCommand()
    {
        return commandText;
    }

    public void runCommand(Object args) throws Exception
    {
        String results = "";

        if ((String)args != null)
        {
            results = AsdmMainWindow.getCliRunner().executeShow((String) args);

            boolean success = checkResponse((String) args, results);

            if (!success)
            {
                results = "";
            }
        }
        populateTable(results);
    }

    public void updateView()
    {
        Collections.sort(model.getRecords());
        totalPanel.totalTable.setModel(model);
        totalPanel.totalValueLabel.setText(model.totalValue + "");
    }

    protected void populateTable(String results)
    {
        StringTokenizer st = new StringTokenizer(results, "\n");
        String line = "";
        ResourceUsageModel m = new ResourceUsageModel();

        // The field is switched to a new model before parsing, so the table keeps showing the
        // previous model until updateView installs this one.
        model = m;
        model.setColumnNames(columnNames);

        // Cancellation stops parsing at the current line and keeps the rows read so far.
        while (!isCancelled() && st.hasMoreTokens())
        {
            line = st.nextToken();

            Matcher m1 = linePattern.matcher(line);
            if (m1.matches())
            {
                SortableRecord r = new SortableRecord();
                // With the label Hosts, a line 'Hosts   5  9  abc  2  ctx1' gives value 5 from
                // group 3, lower bound 9 from group 4 and label ctx1 from group 7. Lines that do
                // not match are skipped.
                r.label = m1.group(7);
                r.value = new Long(m1.group(3));
                r.lowerBound = new Long(m1.group(4));
                model.addRecord(r);
            }
        }
    }
}
