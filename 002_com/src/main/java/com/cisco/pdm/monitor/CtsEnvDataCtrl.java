package com.cisco.pdm.monitor;

import com.cisco.gui.core.mvc.Controller;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.jidesoft.grid.TableUtils;

import javax.swing.JTable;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class CtsEnvDataCtrl extends Controller {
    static final String CTS_ENV_CMD = "show cts environment-data";
    static final String CTS_SG_TABLE_CMD = "show cts environment-data sg-table";
    private EnvironmentPanel view;
    private String envOutput = "";
    private String sgOutput = "";
    private HtmlInfo envInfo;
    private ActivationKeyInfo sgInfo;
    private Vector<CtsEnvRow> rows = new Vector<CtsEnvRow>();
    private final ListTable table;
    private final CtsEnvTableModel model;

    public CtsEnvDataCtrl() {
        super(new EnvironmentPanel());
        view = (EnvironmentPanel) super.getView();
        table = view.securityGroupTable;

        // Automatic resizing is off, so autoResizeAllColumns in updateView sizes the columns to
        // their content after each load.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnWidthMode(2);

        table.setColumnAutoResizable(true);
        model = new CtsEnvTableModel();
        table.setModel(model);
    }

    @Override
    public void refresh() {
        // Empties the environment text before the base refresh runs the commands again.
        view.envData.setText("");
        super.refresh();
    }

    @Override
    public void doWork(Object result) throws Exception {
        if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
            Log.debug("CTSEnvDataCtrl:doWork:!view");
            return;
        }
        CommandExecutor cli = AsdmMainWindow.getCliRunner();
        envOutput = cli.execute(CTS_ENV_CMD);
        if (envOutput != null && !envOutput.startsWith("https://")) {
            if (!isValidOutput(CTS_ENV_CMD, envOutput))
                return;
        } else
            return;
        // The sg-table command runs only after the environment output has passed its checks.
        sgOutput = cli.execute(CTS_SG_TABLE_CMD);
        if (sgOutput != null && !sgOutput.startsWith("https://")) {
            if (!isValidOutput(CTS_SG_TABLE_CMD, sgOutput))
                return;
        } else
            return;

        StatusPanel.setStatus(3);
        // rows is rebuilt on each run.
        rows.clear();
        BufferedReader envReader = null;
        BufferedReader sgReader = null;
        try {
            envReader = new BufferedReader(new StringReader(envOutput));
            sgReader = new BufferedReader(new StringReader(sgOutput));
            String line;
            envInfo = new HtmlInfo();
            // Blank lines are skipped. A line starting with twenty "=" begins a fresh HtmlInfo, so
            // only the fields after the last separator are kept.
            for (line = envReader.readLine(); line != null;) {
                if (line.length() <= 0) {
                    line = envReader.readLine();
                    continue;
                }
                if (line.startsWith("===================="))
                    envInfo = new HtmlInfo();
                else if (line.startsWith("Status:"))
                    envInfo.line1 = line;
                else if (line.startsWith("Last download attempt:"))
                    envInfo.line2 = line;
                else if (line.startsWith("Environment Data Lifetime:"))
                    envInfo.line3 = line;
                else if (line.startsWith("Last update time:"))
                    envInfo.line4 = line;
                else if (line.startsWith("Env-data expires"))
                    envInfo.line5 = line;
                else if (line.startsWith("Env-data refresh"))
                    envInfo.line6 = line;
                line = envReader.readLine();
            }

            // Records the "Valid until:" and "Showing" lines until the dashed rule. The line after
            // the rule is read before breaking, so the row loop starts on the first data line.
            for (line = sgReader.readLine(), sgInfo = new ActivationKeyInfo(); line != null; line = sgReader
                    .readLine()) {
                if (line.startsWith("Valid until:"))
                    sgInfo.validUntil = line;
                else if (line.startsWith("Showing"))
                    sgInfo.totalEntries = line;
                if (line.startsWith("-------")) {
                    line = sgReader.readLine();
                    break;
                }
            }

            for (; line != null; line = sgReader.readLine()) {
                // Each non-blank line gives name, tag and type from its first three
                // whitespace-separated tokens, so "Eng 10 unicast" yields Eng, 10 and unicast.
                // Lines with fewer tokens are printed and skipped, and extra tokens are ignored.
                StringTokenizer tokenizer = new StringTokenizer(line);
                if (tokenizer.hasMoreElements())
                    try {
                        String name = tokenizer.nextToken();
                        String tag = tokenizer.nextToken();
                        String type = tokenizer.nextToken();
                        rows.addElement(new CtsEnvRow(name, tag, type));
                    } catch (NoSuchElementException nsee) {
                        nsee.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            envReader.close();
            sgReader.close();
        }
    }

    @Override
    public void updateView() {
        if (envInfo != null)
            view.envData.setText("<html><body><pre>" + envInfo.toHtml() + "</pre></body></html>");
        if (sgInfo != null)
            view.securityGroupList.setText("<html><body><pre>" + sgInfo.describe() + "</pre></body></html>");
        // Hands the model a copy, so the next doWork clearing rows does not empty the table.
        model.setRows(new Vector<CtsEnvRow>(rows));
        TableUtils.autoResizeAllColumns(table);
    }

    @Override
    public Object getCommand() {
        // Both commands are reported, in the order doWork runs them.
        return new String[] { CTS_ENV_CMD, CTS_SG_TABLE_CMD };
    }

    private static final class CtsEnvRow {
        private String name;

        private String tag;

        private String type;

        public CtsEnvRow(String name, String tag, String type) {
            this.name = name;
            this.tag = tag;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }
    }

    private static final class CtsEnvTableModel extends EntryTableModel<CtsEnvRow> {
        private static final int COL_NAME = 0;

        private static final int COL_TAG = 1;

        private static final int COL_TYPE = 2;

        public CtsEnvTableModel() {
            super("Name", "Tag", "Type");
        }

        /**
         * All three columns hold strings; other indexes fall back to the base class.
         */
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case COL_NAME:
            case COL_TAG:
            case COL_TYPE:
                return String.class;
            }
            return super.getColumnClass(columnIndex);
        }

        public Object getValueAt(int row, int col) {
            CtsEnvRow entry = getRow(row);

            switch (col) {
            case COL_NAME:
                return entry.getName();
            case COL_TAG:
                return entry.getTag();
            case COL_TYPE:
                return entry.getType();
            }
            return null;
        }
    }
}
