/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.Legend (commercial, not served by any
 * registry): lists the series of a chart with their colours.
 */
package com.jidesoft.chart;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Legend extends JPanel {
	/** Lists the chart's series, each with its colour, in the given number of columns. */
	public Legend(Chart chart, int columns) {
		super(new GridLayout(0, Math.max(1, columns), 8, 2));
		for (ChartModel model : chart.getModels()) {
			ChartStyle style = chart.getStyle(model);
			final Color color = style == null ? Color.BLACK : style.isBarsVisible() ? style.getBarColor() : style.getLineColor();
			JLabel label = new JLabel(model.getName(), new Icon() {
				public void paintIcon(Component c, Graphics g, int x, int y) {
					g.setColor(color);
					g.fillRect(x, y, 10, 10);
				}

				public int getIconWidth() {
					return 10;
				}

				public int getIconHeight() {
					return 10;
				}
			}, JLabel.LEADING);
			add(label);
		}
	}
}
