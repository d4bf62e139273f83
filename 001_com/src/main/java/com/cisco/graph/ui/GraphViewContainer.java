/*
 * Panel that stacks a bold title, one graph view and a view selector, and forwards data, clearing,
 * limits, table export and printing to the view. The constructor builds a chart view for
 * TYPE_CHART and a table view for TYPE_TABLE. On each update the selector's current choice is
 * passed to the view as the display type.
 */
package com.cisco.graph.ui;

import com.cisco.ipcalc.net.MetricFormat;
import com.cisco.timezone.DialogConstants;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphViewContainer extends JPanel {
    public static final int TYPE_CHART = 0, TYPE_TABLE = 1;

    protected String title;

    protected ViewSelectorPanel viewSelector;

    private AbstractGraphView graphView;

    private int viewType;

    public GraphViewContainer() {
        super();
    }

    public GraphViewContainer(String title, String[] channels, String xname,
            String valueName, MetricFormat format, String[] views, int viewType) {
        this.title = title;
        this.setLayout(new BorderLayout(5, 5));
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(DialogConstants.BOLD_FONT);
        add(titleLabel, BorderLayout.NORTH);
        this.viewType = viewType;
        // Only TYPE_CHART and TYPE_TABLE create a view; any other value leaves graphView null for
        // the add below and for every forwarding method.
        if (viewType == TYPE_CHART)
            graphView = new GraphPanel(title, channels, xname, valueName,
                    format, views);
        else if (viewType == TYPE_TABLE)
            graphView = new TableGraphPanel(title, channels, xname, valueName,
                    format, views);
        add(graphView, BorderLayout.CENTER);
        viewSelector = new ViewSelectorPanel(views);
        add(viewSelector, BorderLayout.SOUTH);
    }

    public String getTitle() {
        return title;
    }

    public ViewSelectorPanel getViewSelector() {
        return viewSelector;
    }

    public void clearView() {
        graphView.clearData();
    }

    /**
     * Same effect as clearView: both clear the view's data.
     */
    public void clearAll() {
        graphView.clearData();
    }

    public void updateGraphs(Vector timestamps, String[] channels,
            Vector[] values, String formattedValueName) {
        // Passes false as the final flag, which on a table view adds only the newest sample as a
        // row instead of rebuilding the table.
        updateGraphsAppend(timestamps, channels, values, formattedValueName,
                false);
    }

    public void updateGraphsAppend(Vector timestamps, String[] channels,
            Vector[] values, String formattedValueName, boolean append) {
        // The display type is read from the selector on every call, so a view change takes effect
        // with the next update.
        String displayType = viewSelector.getSelectedView();
        graphView.updateData(timestamps, displayType, channels, values,
                formattedValueName, append);
    }

    public int getViewType() {
        return viewType;
    }

    public void setUpdating(boolean updating) {
        graphView.setUpdating(updating);
    }

    public void setLimit(int max) {
        graphView.setLimit(max);
    }

    public String[][] getTableData() {
        return graphView.getTableData();
    }

    public void print() {
        graphView.print2();
    }
}
