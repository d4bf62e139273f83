/*
 * Builds an AWT window that shows up to four graph panels, one for each GraphSeries in its metric
 * list, between a centered title bar and a BookmarkDialog panel. The constructor lays out the
 * frame and registers it with its ValueType owner through matches. For Poller, that makes the
 * frame a listener whose setMode3 receives event codes on the Swing event thread. setMetrics
 * replaces the series list and rebuilds the graph grid, refreshMetrics reloads each series, and a
 * KIND_TRY event disposes the window.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.gui.widgets.UiConstants;
import com.cisco.pdm.images.PDMImages;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class GraphFrame extends Frame implements Labeled {
    /**
     * Holds GraphSeries objects in display order. Its size picks the grid shape and must not
     * exceed MAX_GRAPHS, because each element takes a slot in graphPanels.
     */
    private Vector metrics;
    private String title;
    private Panel headerPanel;
    private Label titleLabel;
    private final static String TITLE_PREFIX = "GraphFrame";

    public final static int MAX_GRAPHS = 4;
    /**
     * Slot i holds the folder for metrics element i. The toolbar is handed this array once in
     * initLayout, and rebuilds write into its slots rather than replacing it.
     */
    private GraphFolder[] graphPanels = new GraphFolder[MAX_GRAPHS];
    private Panel graphsPanel;
    private BookmarkDialog toolbar;
    private ValueType owner;

    /**
     * metrics and toolbar must exist before initLayout runs, because it lays out metrics and adds
     * the toolbar's panel. metrics is still empty here, which gives an empty 1x1 grid.
     */
    public GraphFrame(String pTitle,ValueType pOwner) {
        super(pTitle);
        metrics = new Vector();
        title = pTitle;
        toolbar = new BookmarkDialog(this);

        setIconImage(PDMImages.pdmLogo);

        owner = pOwner;
        initLayout();        
        // When isNotLinuxLegacy returns false, the frame is shown first and then hidden. Either
        // way it leaves the constructor hidden, so callers must show it.
        if(!CliContext.isNotLinuxLegacy()){
        	setVisible(true);
        }
        setVisible(false);
    }

    private void initLayout() {
        setBackground(com.cisco.pdm.pdmdata.UiConstants.controlColor);

        // add title panel and graphs panel
        Panel titleBarPanel = createHeader();
        graphsPanel = createGraphsPanel();

        headerPanel = new Panel(new BorderLayout(8, 8));
        headerPanel.add(titleBarPanel, BorderLayout.NORTH);
        headerPanel.add(graphsPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.CENTER);
        add(toolbar.getPanel(), BorderLayout.SOUTH);

        toolbar.setGraphs(graphPanels);
        toolbar.setUrl(title);

        // A null owner falls back to the Poller base instance, which is stored, so the frame
        // registers with whichever owner it keeps.
        if (owner == null) {
            owner = Poller.getBaseInstance();
            owner.matches(this);
        } else {
            owner.matches(this);
        }

         // Closing the window sends closeBookmarkWindow through invokeBrowser. Activation raises
         // and focuses the frame only while it is visible.
         addWindowListener(new WindowAdapter() {
                   public void windowClosed(WindowEvent e) {
                       CliParams.invokeBrowser("closeBookmarkWindow",null);
                   }

                   public void windowActivated(WindowEvent e) {
                    if(isVisible()){ 
                      toFront();
                      requestFocus();
                    } 
                   }
               });
        
        repaint();
    }

    public GraphFolder[] getGraphPanels() {
        return this.graphPanels;
    }

    public int getGraphCount() {
        return metrics.size();
    }

    public Vector getMetrics() {
        return this.metrics;
    }

    /**
     * Copies the caller's elements into the frame's own vector, so later changes to metricVector
     * do not reach the display, then rebuilds the grid.
     */
    public void setMetrics(Vector metricVector) {
        metrics.removeAllElements();
        for (int i = 0; i < metricVector.size(); i++) {
            Object branch = metricVector.elementAt(i);
            metrics.addElement(branch);
        }

        rebuildGraphs();
    }

    private Panel createHeader() {
        Panel headerPanel = new Panel(new BorderLayout());
        titleLabel = new Label(title, Label.CENTER);
        titleLabel.setSize(690, 20);
        titleLabel.setFont(UiConstants.boldFont);
        titleLabel.setForeground(UiConstants.textColor);
        headerPanel.add("Center", titleLabel);
        headerPanel.setVisible(true);
        headerPanel.setBackground(UiConstants.borderColor);
        return headerPanel;
    }

    /**
     * GridLayout ignores the column count when rows are nonzero. So 2 graphs stack in one column,
     * 4 fill a 2x2 grid, and 0 or 1 use a single cell. Exactly 3 get a two-row panel: two side by
     * side on top and one below.
     */
    private Panel createGraphsPanel() {
        Panel grid = null;
        Panel prevGrid = null;
        Panel graphsPanel = new Panel();

        // special processing of 3 metrics case:
        // two graphs in the top row, the third one in the bottom row
        if (metrics.size() == 3) {
            grid = new Panel(new GridLayout(1, 2, 5, 5));
            prevGrid = new Panel(new GridLayout(1, 1, 5, 5));
            graphsPanel.setLayout(new GridLayout(2, 1, 5, 5));
        } else if (metrics.size() > 1) {
            graphsPanel.setLayout(new GridLayout(2, 2, 5, 5));
        } else {
            graphsPanel.setLayout(new GridLayout(1, 1, 5, 5));
        }

        for (int i = 0; i < metrics.size(); i++) {
            GraphSeries gS = (GraphSeries)metrics.elementAt(i);
            gS.setSeriesIndex(i);
            Graph source = gS.getSource();
            graphPanels[i] = new GraphFolder(gS,source);            
            metrics.setElementAt(gS,i);
            if ((grid != null) && (i < 2))
                grid.add(graphPanels[i]);
            else if ((grid != null) && (i == 2)) {
                prevGrid.add(graphPanels[i]);
                graphsPanel.add(grid);
                graphsPanel.add(prevGrid);
            } else
                graphsPanel.add(graphPanels[i]);


        }
        return graphsPanel;
    }

    public String getHelpId() {
        return null;
    }

    public Vector getMetricList() {
        return metrics;
    }

    /**
     * Only the CENTER child of headerPanel is swapped, and validate lays out the new panel before
     * it is repainted.
     */
    private void rebuildGraphs() {
        if (graphsPanel != null)
            headerPanel.remove(graphsPanel);

        graphsPanel = createGraphsPanel();
        headerPanel.add(graphsPanel, BorderLayout.CENTER);
        headerPanel.validate();
        headerPanel.repaint();
        repaint();
    }

    /**
     * Disposes one folder per current metric and clears its slot; the metrics vector itself is
     * left as it is.
     */
    public void disposeGraphs() {
        for (int i = 0; i < metrics.size(); i++) {
            graphPanels[i].dispose();
            graphPanels[i] = null;
        }
    }

    public String getGraphTitle() {
        return title;
    }

    /**
     * Keeps the stored title, the header label and the window title in step; titleLabel exists
     * once the constructor has run.
     */
    public void setTitle3(String pTitle) {
        title = pTitle;
        titleLabel.setText(title);
        setTitle(title);
    }

    /**
     * Yields "GraphFrame " followed by the title, which Poller prints when serving this client
     * throws.
     */
    public String getClientName() {
        return new String(TITLE_PREFIX + " " + title);
    }

    public void refreshMetrics() {
        GraphSeries currentGraph = null;
        Vector metricList = metrics;

        for (int i = 0; i < metricList.size(); i++) {
            currentGraph = (GraphSeries)metricList.elementAt(i);
            currentGraph.reload();
        }
    }

    /**
     * Only KIND_TRY does anything, disposing the window. Any Throwable it raises is swallowed, and
     * other event codes are ignored.
     */
    public void setMode3(int newMode) {
        if(newMode == ValueType.KIND_TRY){
             try{
                this.dispose();
                this.finalize();
             }
             catch(Throwable ex){;}
        }
        return;
    }

    /**
     * Replaces the reference only; unlike initLayout, it does not call matches.
     */
    public void setOwner(ValueType owner) {
        this.owner = owner;
    }
}
