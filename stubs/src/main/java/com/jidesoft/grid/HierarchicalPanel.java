/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalPanel (commercial, not served by any
 * registry): the panel holding a child component of a HierarchicalTable.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class HierarchicalPanel extends JPanel {
	public HierarchicalPanel() {
		super(new BorderLayout());
	}

	public HierarchicalPanel(Component component) {
		this();
		add(component, BorderLayout.CENTER);
	}

	public HierarchicalPanel(Component component, Border border) {
		this(component);
		setBorder(border);
	}
}
