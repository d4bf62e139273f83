/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.BalloonTip (commercial, not served by any
 * registry): a tool tip shaped as a balloon pointing at a component.
 */
package com.jidesoft.tooltip;

import com.jidesoft.tooltip.shadows.PerspectiveShadow;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class BalloonTip {
	private static final int SHADOW = 8;
	private final JComponent content;
	private BalloonShape balloonShape = new RoundedRectangularBalloonShape();
	private ShadowStyle shadowStyle = new PerspectiveShadow();
	private JWindow window;

	public BalloonTip(JComponent content) {
		this.content = content;
	}

	public JComponent getContent() {
		return content;
	}

	public BalloonShape getBalloonShape() {
		return balloonShape;
	}

	public void setBalloonShape(BalloonShape balloonShape) {
		this.balloonShape = balloonShape;
	}

	public ShadowStyle getShadowStyle() {
		return shadowStyle;
	}

	public void setShadowStyle(ShadowStyle shadowStyle) {
		this.shadowStyle = shadowStyle;
	}

	/** Size of the balloon, shadow included. */
	public Dimension getBalloonPreferredSize() {
		Dimension c = content.getPreferredSize();
		Rectangle b = balloonShape.createShape(c).getBounds();
		return new Dimension(b.x + b.width + 2 * SHADOW, b.y + b.height + 2 * SHADOW);
	}

	/** Where the arrow's tip is, relative to the balloon's corner. */
	public Point getHotSpot() {
		Point p = balloonShape.getHotSpot(content.getPreferredSize());
		return new Point(p.x + SHADOW, p.y + SHADOW);
	}

	public boolean isVisible() {
		return window != null && window.isVisible();
	}

	/** Shows the balloon with its arrow's tip at the point of the owner. */
	public void show(Component owner, int x, int y) {
		hide();
		final Dimension c = content.getPreferredSize();
		final Shape shape = balloonShape.createShape(c);
		Insets in = balloonShape.getInsets(c);
		JPanel panel = new JPanel(null) {
			protected void paintComponent(Graphics g0) {
				Graphics2D g = (Graphics2D) g0.create();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.translate(SHADOW, SHADOW);
				if (shadowStyle != null) {
					shadowStyle.paintShadow(g, shape);
				}
				Color bg = UIManager.getColor("ToolTip.background");
				g.setColor(bg != null ? bg : new Color(255, 255, 225));
				g.fill(shape);
				g.setColor(Color.GRAY);
				g.draw(shape);
				g.dispose();
			}
		};
		panel.setOpaque(false);
		content.setBounds(SHADOW + in.left, SHADOW + in.top, c.width, c.height);
		panel.add(content);
		window = new JWindow(SwingUtilities.getWindowAncestor(owner));
		try {
			window.setBackground(new Color(0, 0, 0, 0));
		} catch (UnsupportedOperationException e) {
			panel.setOpaque(true);
		}
		window.setContentPane(panel);
		window.setSize(getBalloonPreferredSize());
		Point hot = getHotSpot();
		Point at = new Point(x, y);
		SwingUtilities.convertPointToScreen(at, owner);
		window.setLocation(at.x - hot.x, at.y - hot.y);
		window.setVisible(true);
	}

	public void hide() {
		if (window != null) {
			window.setVisible(false);
			window.dispose();
			window = null;
		}
	}
}
