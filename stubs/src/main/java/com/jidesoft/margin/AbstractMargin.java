/*
 * Stand-in for JIDE's com.jidesoft.margin.AbstractMargin (commercial, not served by any registry):
 * a strip beside a component (as a scroll pane row header) that repaints when the component scrolls or changes.
 */
package com.jidesoft.margin;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.UIManager;

public abstract class AbstractMargin extends JComponent {
	protected MarginSupport _marginSupport;
	private final RepaintCallback repaintCallback = new RepaintCallback() {
		public void repaint() {
			AbstractMargin.this.repaint();
		}
	};
	private ModelChangedCallback modelChangedCallback;

	protected AbstractMargin(MarginSupport marginSupport) {
		_marginSupport = marginSupport;
		setFont(UIManager.getFont("Label.font"));
		setOpaque(true);
	}

	/** What to do when the component's model changes: repaint by default. */
	protected ModelChangedCallback createModelChangedCallback() {
		return new ModelChangedCallback() {
			public void modelChanged(Object model) {
				repaint();
			}
		};
	}

	public void addNotify() {
		super.addNotify();
		modelChangedCallback = createModelChangedCallback();
		_marginSupport.installListeners(repaintCallback, modelChangedCallback);
	}

	public void removeNotify() {
		_marginSupport.uninstallListeners(repaintCallback, modelChangedCallback);
		super.removeNotify();
	}

	/** The width the margin needs. */
	public abstract int getPreferredWidth();

	public Dimension getPreferredSize() {
		return new Dimension(getPreferredWidth(), super.getPreferredSize().height);
	}
}
