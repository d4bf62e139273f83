package com.cisco.pdm.monitor;

import com.cisco.common.ui.UiRefresher;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ColorPalette;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.CounterGroup;
import com.cisco.pdm.metrics.Probe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A frame that displays up to four performance graphs in a grid, with a
 * command bar for exporting and printing them above the grid.
 */
public class GraphFrame extends JFrame implements Probe {

	/**
	 * Vector of Graphs contained with-in the container.
	 */
	private Vector graphs = new Vector();

	private String title = null;

	private JPanel mainPanel;

	private JLabel titleLabel;

	/**
	 * The maximum number of graphs allowed inside of the graph display screen
	 * for a given window.
	 */
	public static final int MAX_GRAPHS = 4;

	/**
	 * All the graph panels that will be displaying graph.
	 */
	private GraphPanel2[] graphPanels = new GraphPanel2[MAX_GRAPHS];

	/**
	 * Panel holding the grid of graphs.
	 */
	private JPanel gridPanel;

	/**
	 * Menu builder.
	 */
	private GraphMenuBuilder menuBuilder;

	/**
	 * Creates an empty graph container.
	 *
	 * @param name
	 *            the title of the graph container.
	 */
	public GraphFrame(String name) {
		super(name);

		// Kept separately so getFrameTitle and getSummary report the latest updateTitle value.
		this.title = name;
		this.menuBuilder = new GraphMenuBuilder(this);

		UiRefresher.install(getContentPane());
		this.setIconImages(IconResources.getFrameIcons());
		layoutFrame();
		// if set then make it visible & hide once in memory
		if (Log.isDebugMode())
			setVisible(true);
		// The frame always ends construction hidden; in debug mode it is shown once first.
		setVisible(false);
	}

	private void layoutFrame() {
		setBackground(ColorPalette.BACKGROUND);

		// At construction graphs is empty, so this first grid is an empty 1x1 layout.
		gridPanel = buildGrid();

		mainPanel = new JPanel(new BorderLayout(8, 8));
		mainPanel.add(menuBuilder.getToolBar(), BorderLayout.NORTH);
		mainPanel.add(gridPanel, BorderLayout.CENTER);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(mainPanel, BorderLayout.CENTER);

		// The builder keeps this same array, so panels later placed in it by buildGrid reach
		// export and print without another setGraphs call.
		this.menuBuilder.setGraphs(this.graphPanels);

		// Registration lets handleEvent dispose the frame on SHUTDOWN.
		ConnectionEvents.getInstance().addProbe(this);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				// Raises the frame only while it is visible.
				if (GraphFrame.this.isVisible()) {
					GraphFrame.this.toFront();
					GraphFrame.this.requestFocus();
				}
			}
		});

		repaint();
	}

	public GraphPanel2[] getGraphPanels() {
		return graphPanels;
	}

	public int getGraphCount() {
		return graphs.size();
	}

	public Vector getGraphs() {
		return graphs;
	}

	/**
	 * Adds a group of graphs to the GraphFrame. This graphs vector must be
	 * collection of GraphData objects.
	 *
	 * @param graphs
	 *            the new graph information. These are the graphs that will be
	 *            graphed.
	 */
	public void setGraphs(Vector graphs) {
		// Copies the elements, so later changes to the caller's vector do not affect this frame.
		this.graphs.removeAllElements();

		for (int j = 0; j < graphs.size(); j++) {
			Object obj = graphs.elementAt(j);
			this.graphs.addElement(obj);
		}

		rebuildGrid();
	}

	private JPanel buildGrid() {
		JPanel subPanel1 = null;
		JPanel subPanel2 = null;
		JPanel subPanel3 = null;
		JPanel subPanel4 = null;
		JPanel grid = new JPanel();

		// three graphs: two in the top row, one in the bottom row
		if (graphs.size() == 3) {
			// For three graphs, the top row holds two cells side by side and the bottom row holds
			// one cell spanning the full width.
			subPanel3 = new JPanel(new GridLayout(1, 2, 5, 5));
			subPanel4 = new JPanel(new GridLayout(1, 1, 5, 5));
			grid.setLayout(new GridLayout(2, 1, 5, 5));
		} else if (graphs.size() > 1)
			grid.setLayout(new GridLayout(2, 2, 5, 5));
		else
			grid.setLayout(new GridLayout(1, 1, 5, 5));
		// Callers must pass at most MAX_GRAPHS; a fifth graph would index past graphPanels.
		for (int i = 0; i < graphs.size(); i++) {
			GraphData gd = (GraphData) graphs.elementAt(i);
			// Each graph's index is set to its grid position.
			gd.setIndex(i);
			CounterGroup orbit = gd.getCounterGroup();

			this.graphPanels[i] = new GraphPanel2(gd, orbit);

			graphs.setElementAt(gd, i);
			if (subPanel3 != null && i < 2)
				subPanel3.add(this.graphPanels[i]);
			else if (subPanel3 != null && i == 2) {
				subPanel4.add(this.graphPanels[i]);
				// The two row panels are added once, when the third graph is placed.
				grid.add(subPanel3);
				grid.add(subPanel4);
			} else
				grid.add(this.graphPanels[i]);
		}

		return grid;
	}

	public String getSummary2() {
		return null;
	}

	/**
	 * Returns a vector with reference to all the graphs contained inside of
	 * this viewer.
	 *
	 */
	public Vector getGraphItems() {
		return this.graphs;
	}

	/**
	 * Recreates the grid of graphs from the current graph list.
	 */
	private void rebuildGrid() {
		// The old grid is removed first so BorderLayout.CENTER holds only the new one.
		if (gridPanel != null)
			mainPanel.remove(gridPanel);

		gridPanel = buildGrid();
		mainPanel.add(gridPanel, BorderLayout.CENTER);
		mainPanel.validate();
		mainPanel.repaint();
		this.repaint();
	}

	public void disposeGraphs() {
		for (int j = 0; j < graphs.size(); j++) {
			this.graphPanels[j].disposeGraph();
			this.graphPanels[j] = null;
		}
	}

	public String getFrameTitle() {
		return title;
	}

	public void updateTitle(String newTitle) {
		this.title = newTitle;
		if (this.titleLabel != null)
			this.titleLabel.setText(title);
		this.setTitle(title);
	}

	@Override
	public String getSummary() {
		return new String("GraphFrame " + title);
	}

	public void refreshGraphs() {
		GraphData gd = null;
		for (int j = 0; j < graphs.size(); j++) {
			gd = (GraphData) graphs.elementAt(j);
			gd.refresh();
		}
	}

	@Override
	public void handleEvent(int eventId) {
		// Any error while disposing during shutdown is ignored.
		if (eventId == ConnectionEvents.SHUTDOWN)
			try {
				this.dispose();
			} catch (Throwable t) {
			}
	}

}
