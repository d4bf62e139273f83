/*
 * Stand-in for JIDE's com.jidesoft.tooltip.RelativePoint (commercial, not served by any registry):
 * a point relative to a component.
 */
package com.jidesoft.tooltip;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

public class RelativePoint {
	private final Component component;
	private final Point point;

	public RelativePoint(Component component, Point point) {
		this.component = component;
		this.point = point;
	}

	public Component getComponent() {
		return component;
	}

	public Point getPoint() {
		return point;
	}

	/** The point on the screen. */
	public Point getScreenPoint() {
		Point p = new Point(point);
		SwingUtilities.convertPointToScreen(p, component);
		return p;
	}
}
