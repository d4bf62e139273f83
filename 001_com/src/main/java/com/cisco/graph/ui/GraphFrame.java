/*
 * Shows up to four monitor graphs in one window, each wrapped in a GraphTabbedPane below a shared
 * toolbar. setData copies the given SelectedGraph list into data and rebuilds the graph area, so
 * the grid matches the current list. The panels array is created once and given to MainMenu, and
 * buildPanels writes new panes into that same array, so the menu sees every rebuild. The frame
 * starts with an empty list and stays hidden until a caller fills and shows it.
 */
package com.cisco.graph.ui;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.core.data.MonitorGroup;
import com.cisco.timezone.DialogConstants;
import com.cisco.timezone.UiUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphFrame extends JFrame {

	private Vector data = new Vector();

	private String title;

	private JPanel contentPanel;

	private JLabel titleLabel;

	public static final int MAX_PANELS = 4;

	private GraphTabbedPane panels[] = new GraphTabbedPane[MAX_PANELS];

	private JPanel graphArea;

	private MainMenu menus;

	public GraphFrame(String title) {
		super(title);
		this.title = title;
		this.menus = new MainMenu(this);

		UiUtil.makeAccessible(getContentPane());
		layoutFrame();

		// The frame ends hidden whichever branch runs; on Solaris it is shown once before being
		// hidden.
		if (ClientEnvironment.isSolaris()) {
			setVisible(true);
		}
		setVisible(false);
	}

	private void layoutFrame() {
		setBackground(DialogConstants.BACKGROUND_COLOR);
		this.graphArea = buildPanels();

		this.contentPanel = new JPanel(new BorderLayout(8, 8));
		this.contentPanel.add(this.menus.getToolBar(), BorderLayout.NORTH);
		this.contentPanel.add(this.graphArea, BorderLayout.CENTER);

		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(this.contentPanel, BorderLayout.CENTER);

		// The menu holds this array itself, so panes that buildPanels places in it later are
		// visible to the menu.
		this.menus.setGraphs(this.panels);

		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				if (isVisible()) {
					toFront();
					requestFocus();
				}
			}
		});
		repaint();
	}

	public GraphTabbedPane[] getPanels() {
		return panels;
	}

	public int getDataCount() {
		return this.data.size();
	}

	public Vector getData() {
		return this.data;
	}

	public void setData(Vector data) {
		// Copying first matters when the caller passes the Vector from getData, which is this.data
		// itself; clearing it would otherwise empty the source before it is read.
		data = new Vector(data);
		this.data.removeAllElements();
		for (int i = 0; i < data.size(); ++i) {
			Object graph = data.elementAt(i);
			this.data.addElement(graph);
		}
		this.refreshLayout();
	}

	private JPanel buildPanels() {

		JPanel row1 = null;
		JPanel row2 = null;

		JPanel result = new JPanel();

		// Three graphs use two rows, two panes in the first and one in the second. Otherwise
		// GridLayout works out the columns from the pane count because rows is non-zero, so two
		// graphs stack in one column and four fill a 2x2 grid.
		if (data.size() == 3) {
			// there are 3 graphs
			row1 = new JPanel(new GridLayout(1, 2, 5, 5));
			row2 = new JPanel(new GridLayout(1, 1, 5, 5));
			result.setLayout(new GridLayout(2, 1, 5, 5));
		} else if (data.size() > 1) {
			result.setLayout(new GridLayout(2, 2, 5, 5));
		} else {
			result.setLayout(new GridLayout(1, 1, 5, 5));
		}

		// Each entry must be a SelectedGraph, and there can be at most MAX_PANELS of them because
		// panels has only that many slots; each graph is given its position as its index.
		for (int i = 0; i < this.data.size(); ++i) {

			SelectedGraph graph = (SelectedGraph) data.elementAt(i);
			graph.setIndex(i);
			MonitorGroup group = graph.getGraph();
			panels[i] = new GraphTabbedPane(graph, group);
			this.data.setElementAt(graph, i);

			if ((row1 != null) && (i < 2)) {
				row1.add(panels[i]);
			} else if ((row1 != null) && (i == 2)) {
				row2.add(panels[i]);
				result.add(row1);
				result.add(row2);
			} else {
				result.add(panels[i]);
			}

		}

		return result;
	}

	public String getStatus() {
		return null;
	}

	public Vector getValues() {
		return this.data;
	}

	/**
	 * Replaces the whole graph area, so each call creates fresh GraphTabbedPane objects for every
	 * graph.
	 */
	private void refreshLayout() {
		if (graphArea != null) {
			this.contentPanel.remove(this.graphArea);
		}
		this.graphArea = buildPanels();
		this.contentPanel.add(this.graphArea, BorderLayout.CENTER);
		this.contentPanel.validate();
		this.contentPanel.repaint();

		repaint();
	}

	public void disposePanels() {
		for (int i = 0; i < this.data.size(); ++i) {
			panels[i].reset();
			panels[i] = null;
		}
	}

	public String getFrameTitle() {
		return this.title;
	}

	public void applyTitle(String title) {
		this.title = title;
		if (this.titleLabel != null) {
			this.titleLabel.setText(this.title);
		}
		this.setTitle(this.title);
	}

	public String getDescription() {
		return new String("GraphFrame " + this.title);
	}

	public void refreshAll() {
		for (int i = 0, sz = this.data.size(); i < sz; i++) {
			SelectedGraph g = (SelectedGraph) this.data.elementAt(i);
			g.refreshSeries();
		}
	}

	public void closeWithCode(int exitCode) {
		// Only exit code 1 disposes the frame, and anything dispose throws is swallowed; other
		// codes do nothing.
		if (exitCode == 1) {
			try {
				this.dispose();
			} catch (Throwable r) {
			}
		}
	}
}
