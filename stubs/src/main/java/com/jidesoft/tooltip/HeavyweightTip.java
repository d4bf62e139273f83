/*
 * Stand-in for JIDE's com.jidesoft.tooltip.HeavyweightTip (commercial, not served by any registry):
 * a Tip shown in its own window.
 */
package com.jidesoft.tooltip;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class HeavyweightTip implements Tip {
	private final JComponent content;
	private final boolean focusable;
	private JWindow window;

	public HeavyweightTip(JComponent content, boolean focusable) {
		this.content = content;
		this.focusable = focusable;
	}

	/** Shapes the tip's window; it stays rectangular by default. */
	protected void setWindowShape(JWindow window) {
	}

	public void show(Component owner, int x, int y, Component focusOwner) {
		hide();
		window = new JWindow(SwingUtilities.getWindowAncestor(owner));
		window.setFocusableWindowState(focusable);
		window.getContentPane().add(content);
		window.pack();
		setWindowShape(window);
		setLocation(new RelativePoint(owner, new Point(x, y)));
		window.setVisible(true);
	}

	public void hide() {
		if (window != null) {
			window.setVisible(false);
			window.dispose();
			window = null;
		}
	}

	public void setLocation(RelativePoint location) {
		if (window != null && location.getComponent().isShowing()) {
			window.setLocation(location.getScreenPoint());
		}
	}
}
