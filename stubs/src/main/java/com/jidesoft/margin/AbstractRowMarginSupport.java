/*
 * Stand-in for JIDE's com.jidesoft.margin.AbstractRowMarginSupport (commercial, not served by any registry):
 * the base of the row margin supports: follows the scroll position and calls the margin back when the view moves.
 */
package com.jidesoft.margin;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractRowMarginSupport implements RowMarginSupport {
	protected final JScrollPane _scrollPane;
	private ChangeListener viewportListener;

	protected AbstractRowMarginSupport(JScrollPane scrollPane) {
		_scrollPane = scrollPane;
	}

	/** How far the view is scrolled down, in pixels. */
	protected int getViewPosition() {
		return _scrollPane == null ? 0 : _scrollPane.getViewport().getViewPosition().y;
	}

	public int getBaselineAdjustment() {
		return 0;
	}

	/** Rows are shown in model order unless a subclass maps them. */
	public int visualRowToActualRow(int row) {
		return row;
	}

	public void installListeners(final RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
		if (_scrollPane != null && repaintCallback != null && viewportListener == null) {
			viewportListener = new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					repaintCallback.repaint();
				}
			};
			_scrollPane.getViewport().addChangeListener(viewportListener);
		}
	}

	public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
		if (_scrollPane != null && viewportListener != null) {
			_scrollPane.getViewport().removeChangeListener(viewportListener);
			viewportListener = null;
		}
	}
}
