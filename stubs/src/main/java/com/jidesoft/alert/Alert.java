/*
 * Stand-in for JIDE Components' com.jidesoft.alert.Alert (commercial, not served by any
 * registry): a small undecorated popup window shown near a corner of its owner, closed after a
 * timeout or on request.
 */
package com.jidesoft.alert;

import com.jidesoft.animation.CustomAnimation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

public class Alert {
	/** Gap between the popup and the edge of the owner (or screen) it is placed against. */
	public int DISTANCE_TO_SCREEN_BORDER = 10;

	private final JPanel contentPane = new JPanel(new BorderLayout());
	private Component owner;
	private CustomAnimation showAnimation;
	private CustomAnimation hideAnimation;
	private boolean resizable;
	private boolean movable;
	private boolean transientPopup = true;
	private int timeout;
	private Border popupBorder;
	private JWindow window;
	private Timer timer;

	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public Container getContentPane() {
		return contentPane;
	}

	/**
	 * Stored only: this stub shows and hides the popup at once without playing either animation,
	 * unlike JIDE's Alert, which runs them.
	 */
	public void setShowAnimation(CustomAnimation animation) {
		this.showAnimation = animation;
	}

	public void setHideAnimation(CustomAnimation animation) {
		this.hideAnimation = animation;
	}

	/**
	 * Stored only: the stub's popup window is neither resizable nor movable by the user, whatever
	 * is set here or in setMovable.
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	/** Milliseconds after which a shown popup closes by itself; 0 keeps it open. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Stored only: this stub does not hide the popup when focus or a click moves elsewhere, unlike
	 * JIDE's transient Alert. Only the timeout or hidePopupImmediately closes it.
	 */
	public void setTransient(boolean transientPopup) {
		this.transientPopup = transientPopup;
	}

	public void setPopupBorder(Border border) {
		this.popupBorder = border;
	}

	/**
	 * Shows the popup at the given SwingConstants position (NORTH ... NORTH_WEST, CENTER) of the
	 * owner's bounds, or of the screen when there is no owner.
	 */
	public void showPopup(int position, Component relativeTo) {
		hidePopupImmediately();
		Component anchor = relativeTo != null ? relativeTo : owner;
		window = new JWindow(anchor == null ? null : SwingUtilities.getWindowAncestor(anchor) != null
				? SwingUtilities.getWindowAncestor(anchor) : (anchor instanceof java.awt.Window ? (java.awt.Window) anchor : null));
		if (popupBorder != null) {
			contentPane.setBorder(popupBorder);
		}
		window.getContentPane().add(contentPane, BorderLayout.CENTER);
		window.pack();
		Rectangle area;
		if (anchor != null && anchor.isShowing()) {
			area = new Rectangle(anchor.getLocationOnScreen(), anchor.getSize());
		} else {
			area = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		}
		window.setLocation(place(position, area, window.getSize()));
		window.setVisible(true);
		if (timeout > 0) {
			timer = new Timer(timeout, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					hidePopupImmediately();
				}
			});
			timer.setRepeats(false);
			timer.start();
		}
	}

	public void hidePopupImmediately() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		if (window != null) {
			window.setVisible(false);
			window.getContentPane().remove(contentPane);
			window.dispose();
			window = null;
		}
	}

	public boolean isPopupVisible() {
		return window != null && window.isVisible();
	}

	private Point place(int position, Rectangle area, Dimension size) {
		int gap = DISTANCE_TO_SCREEN_BORDER;
		int left = area.x + gap;
		int right = area.x + area.width - size.width - gap;
		int centerX = area.x + (area.width - size.width) / 2;
		int top = area.y + gap;
		int bottom = area.y + area.height - size.height - gap;
		int centerY = area.y + (area.height - size.height) / 2;
		switch (position) {
		case SwingConstants.NORTH: return new Point(centerX, top);
		case SwingConstants.NORTH_EAST: return new Point(right, top);
		case SwingConstants.EAST: return new Point(right, centerY);
		case SwingConstants.SOUTH_EAST: return new Point(right, bottom);
		case SwingConstants.SOUTH: return new Point(centerX, bottom);
		case SwingConstants.SOUTH_WEST: return new Point(left, bottom);
		case SwingConstants.WEST: return new Point(left, centerY);
		case SwingConstants.NORTH_WEST: return new Point(left, top);
		default: return new Point(centerX, centerY);
		}
	}
}
