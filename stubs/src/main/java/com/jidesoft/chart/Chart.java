/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.Chart (commercial, not served by any registry):
 * a chart component drawing its models' points as lines, bars or pie segments against its
 * axes.
 */
package com.jidesoft.chart;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisLabel;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartModelListener;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.RaisedBarRenderer;
import com.jidesoft.chart.render.RaisedPieSegmentRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Arc2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Keeps an ordered list of models, each with a style that defaults to a palette colour chosen by
 * the model's position, and repaints whenever any model reports a change through the one shared
 * listener. paintComponent either draws a pie of the first model, or first fits the axes when auto
 * ranging is on, then sets a plot rectangle inset by fixed margins and draws the frame, ticks,
 * grid lines and axis labels, followed by each model's bars, lines and points placed through px
 * and py. The mouse listener keeps the point whose squared distance to the cursor is below 64
 * pixels, that is, less than 8 pixels away. It measures against the plot rectangle of the last
 * non-pie paint, so before any such paint every point maps into an empty rectangle.
 */
public class Chart extends JPanel {
	private static final Color[] PALETTE = { Color.BLUE, Color.RED, Color.GREEN.darker(), Color.ORANGE, Color.MAGENTA, Color.CYAN.darker(), Color.GRAY };
	private final List<ChartModel> models = new ArrayList<ChartModel>();
	private final Map<ChartModel, ChartStyle> styles = new HashMap<ChartModel, ChartStyle>();
	private final Map<Highlight, ChartStyle> highlightStyles = new HashMap<Highlight, ChartStyle>();
	private final ChartModelListener repainter = new ChartModelListener() {
		public void chartChanged() {
			repaint();
		}
	};
	private Axis xAxis = new NumericAxis();
	private Axis yAxis = new NumericAxis();
	private ChartType chartType = ChartType.XY;
	private RaisedBarRenderer barRenderer;
	private RaisedPieSegmentRenderer pieSegmentRenderer;
	private boolean shadowVisible;
	private boolean animateOnShow;
	private boolean autoRanging;
	private DefaultAutoRanger autoRanger = new DefaultAutoRanger(null, null, null, null);
	private BarResizePolicy barResizePolicy = BarResizePolicy.RESIZE_OFF;
	private Color gridColor = Color.LIGHT_GRAY;
	private Stroke verticalGridStroke = new BasicStroke(1f);
	private Stroke horizontalGridStroke = new BasicStroke(1f);
	private boolean horizontalGridLinesVisible = true;
	private boolean verticalGridLinesVisible = true;
	private Chartable currentPoint;
	private Rectangle plot = new Rectangle();

	public Chart() {
		setBackground(Color.WHITE);
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				currentPoint = pointAt(e.getX(), e.getY());
			}
		});
	}

	public void addModel(ChartModel model) {
		addModel(model, new ChartStyle(PALETTE[models.size() % PALETTE.length]));
	}

	public void addModel(ChartModel model, ChartStyle style) {
		if (!models.contains(model)) {
			models.add(model);
			model.addChartModelListener(repainter);
		}
		styles.put(model, style);
		repaint();
	}

	public void setModel(ChartModel model) {
		setModel(model, new ChartStyle(PALETTE[0]));
	}

	/** Shows this model alone. */
	public void setModel(ChartModel model, ChartStyle style) {
		for (ChartModel m : new ArrayList<ChartModel>(models)) {
			removeModel(m);
		}
		addModel(model, style);
	}

	public void removeModel(ChartModel model) {
		if (models.remove(model)) {
			model.removeChartModelListener(repainter);
			styles.remove(model);
			repaint();
		}
	}

	public ChartModel getModel() {
		return models.isEmpty() ? null : models.get(0);
	}

	/** The model of that name (the first one), or null. */
	public ChartModel getModel(String name) {
		for (ChartModel model : getModels()) {
			if (name == null ? model.getName() == null : name.equals(model.getName())) {
				return model;
			}
		}
		return null;
	}

	public List<ChartModel> getModels() {
		return new ArrayList<ChartModel>(models);
	}

	public ChartStyle getStyle(ChartModel model) {
		return styles.get(model);
	}

	public void setStyle(ChartModel model, ChartStyle style) {
		styles.put(model, style);
		repaint();
	}

	public void setHighlightStyle(Highlight highlight, ChartStyle style) {
		highlightStyles.put(highlight, style);
		repaint();
	}

	public Axis getXAxis() {
		return xAxis;
	}

	public void setXAxis(Axis xAxis) {
		this.xAxis = xAxis;
		repaint();
	}

	public Axis getYAxis() {
		return yAxis;
	}

	public void setYAxis(Axis yAxis) {
		this.yAxis = yAxis;
		repaint();
	}

	public void setChartType(ChartType chartType) {
		this.chartType = chartType;
		repaint();
	}

	public void setBarRenderer(RaisedBarRenderer barRenderer) {
		this.barRenderer = barRenderer;
	}

	public RaisedPieSegmentRenderer getPieSegmentRenderer() {
		return pieSegmentRenderer;
	}

	public void setPieSegmentRenderer(RaisedPieSegmentRenderer pieSegmentRenderer) {
		this.pieSegmentRenderer = pieSegmentRenderer;
	}

	/** Draws a soft shadow under the plot area. */
	public void setShadowVisible(boolean shadowVisible) {
		this.shadowVisible = shadowVisible;
		repaint();
	}

	/** This stand-in draws the series at once; there is no animation to run. */
	public void setAnimateOnShow(boolean animateOnShow) {
		this.animateOnShow = animateOnShow;
	}

	/** When on, the numeric axes are fitted to the points before each paint. */
	public void setAutoRanging(boolean autoRanging) {
		this.autoRanging = autoRanging;
		repaint();
	}

	public void setAutoRanger(DefaultAutoRanger autoRanger) {
		this.autoRanger = autoRanger;
		repaint();
	}

	public void setBarResizePolicy(BarResizePolicy barResizePolicy) {
		this.barResizePolicy = barResizePolicy;
		repaint();
	}

	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
		repaint();
	}

	public void setVerticalGridStroke(Stroke stroke) {
		verticalGridStroke = stroke;
		repaint();
	}

	public void setHorizontalGridStroke(Stroke stroke) {
		horizontalGridStroke = stroke;
		repaint();
	}

	public void setHorizontalGridLinesVisible(boolean visible) {
		horizontalGridLinesVisible = visible;
		repaint();
	}

	/** The point under the mouse, or null. */
	public Chartable getCurrentChartPoint() {
		return currentPoint;
	}

	private ChartStyle styleOf(ChartModel model, Chartable point) {
		ChartStyle s = point != null && point.getHighlight() != null ? highlightStyles.get(point.getHighlight()) : null;
		return s != null ? s : styles.get(model);
	}

	private static double min(Axis axis) {
		return axis.getRange() == null ? 0 : axis.getRange().minimum() - (axis.getRange() instanceof CategoryRange ? 0.5 : 0);
	}

	private static double max(Axis axis) {
		return axis.getRange() == null ? 1 : axis.getRange().maximum() + (axis.getRange() instanceof CategoryRange ? 0.5 : 0);
	}

	private int px(double x) {
		double lo = min(xAxis), hi = max(xAxis);
		return plot.x + (int) Math.round((x - lo) / (hi - lo == 0 ? 1 : hi - lo) * plot.width);
	}

	private int py(double y) {
		double lo = min(yAxis), hi = max(yAxis);
		return plot.y + plot.height - (int) Math.round((y - lo) / (hi - lo == 0 ? 1 : hi - lo) * plot.height);
	}

	private Chartable pointAt(int x, int y) {
		Chartable best = null;
		int bestDistance = 64;
		for (ChartModel m : models) {
			for (Chartable p : m) {
				if (p.getX() == null || p.getY() == null) {
					continue;
				}
				int dx = px(p.getX().position()) - x;
				int dy = py(p.getY().position()) - y;
				if (dx * dx + dy * dy < bestDistance) {
					bestDistance = dx * dx + dy * dy;
					best = p;
				}
			}
		}
		return best;
	}

	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		Graphics2D g = (Graphics2D) g0.create();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Insets in = getInsets();
			if (chartType == ChartType.PIE) {
				paintPie(g, new Rectangle(in.left + 40, in.top + 20, getWidth() - in.left - in.right - 80, getHeight() - in.top - in.bottom - 40));
				return;
			}
			if (autoRanging && autoRanger != null) {
				autoRanger.adjust(this);
			}
			plot = new Rectangle(in.left + 60, in.top + 10, Math.max(1, getWidth() - in.left - in.right - 75), Math.max(1, getHeight() - in.top - in.bottom - 45));
			if (shadowVisible) {
				g.setColor(new Color(0, 0, 0, 40));
				g.fillRect(plot.x + 4, plot.y + 4, plot.width, plot.height);
				g.setColor(getBackground());
				g.fillRect(plot.x, plot.y, plot.width, plot.height);
			}
			paintAxes(g);
			for (ChartModel m : models) {
				paintSeries(g, m);
			}
		} finally {
			g.dispose();
		}
	}

	private void paintAxes(Graphics2D g) {
		g.setColor(Color.DARK_GRAY);
		g.drawRect(plot.x, plot.y, plot.width, plot.height);
		Font font = g.getFont();
		if (xAxis != null && xAxis.getRange() != null && xAxis.isTicksVisible()) {
			g.setFont(xAxis.getTickFont() != null ? xAxis.getTickFont() : font);
			for (Tick t : xAxis.getTickCalculator().calculateTicks(xAxis.getRange())) {
				int x = px(t.getPosition());
				if (verticalGridLinesVisible) {
					g.setColor(gridColor);
					g.setStroke(verticalGridStroke);
					g.drawLine(x, plot.y, x, plot.y + plot.height);
				}
				g.setColor(Color.DARK_GRAY);
				String label = xAxis.format(t.getPosition(), t.getLabel());
				g.drawString(label, x - g.getFontMetrics().stringWidth(label) / 2, plot.y + plot.height + g.getFontMetrics().getAscent() + 2);
			}
		}
		if (yAxis != null && yAxis.getRange() != null && yAxis.isTicksVisible()) {
			g.setFont(yAxis.getTickFont() != null ? yAxis.getTickFont() : font);
			for (Tick t : yAxis.getTickCalculator().calculateTicks(yAxis.getRange())) {
				int y = py(t.getPosition());
				if (horizontalGridLinesVisible) {
					g.setColor(gridColor);
					g.setStroke(horizontalGridStroke);
					g.drawLine(plot.x, y, plot.x + plot.width, y);
				}
				g.setColor(Color.DARK_GRAY);
				String label = yAxis.format(t.getPosition(), t.getLabel());
				g.drawString(label, plot.x - g.getFontMetrics().stringWidth(label) - 4, y + g.getFontMetrics().getAscent() / 2);
			}
		}
		g.setStroke(new BasicStroke(1f));
		paintAxisLabel(g, xAxis, plot.x + plot.width / 2, getHeight() - getInsets().bottom - 4, false);
		paintAxisLabel(g, yAxis, getInsets().left + 12, plot.y + plot.height / 2, true);
		g.setFont(font);
	}

	private void paintAxisLabel(Graphics2D g, Axis axis, int x, int y, boolean vertical) {
		if (axis == null || axis.getLabel() == null || axis.getLabel().getText() == null) {
			return;
		}
		AxisLabel label = axis.getLabel();
		Graphics2D lg = (Graphics2D) g.create();
		if (label.getFont() != null) {
			lg.setFont(label.getFont());
		}
		lg.setColor(label.getColor() != null ? label.getColor() : Color.DARK_GRAY);
		int w = lg.getFontMetrics().stringWidth(label.getText());
		if (vertical) {
			lg.rotate(-Math.PI / 2, x, y);
		}
		lg.drawString(label.getText(), x - w / 2, y);
		lg.dispose();
	}

	private void paintSeries(Graphics2D g, ChartModel model) {
		ChartStyle style = styles.get(model);
		if (style == null) {
			return;
		}
		int zeroY = py(Math.max(min(yAxis), Math.min(0, max(yAxis))));
		int zeroX = px(Math.max(min(xAxis), Math.min(0, max(xAxis))));
		int lastX = 0, lastY = 0;
		boolean first = true;
		for (Chartable p : model) {
			if (p.getX() == null || p.getY() == null) {
				continue;
			}
			int x = px(p.getX().position());
			int y = py(p.getY().position());
			ChartStyle s = styleOf(model, p);
			if (s.isBarsVisible()) {
				int w = barResizePolicy == BarResizePolicy.RESIZE_ON ? Math.max(2, plot.width / Math.max(1, model.getPointCount()) - 2) : s.getBarWidth();
				Rectangle bar = s.getBarOrientation() == Orientation.horizontal
						? new Rectangle(Math.min(zeroX, x), y - w / 2, Math.abs(x - zeroX), w)
						: new Rectangle(x - w / 2, Math.min(zeroY, y), w, Math.abs(zeroY - y));
				if (barRenderer != null) {
					barRenderer.renderBar(g, bar, s.getBarPaint());
				} else {
					g.setPaint(s.getBarPaint());
					g.fill(bar);
				}
			}
			if (style.isLinesVisible() && !first) {
				g.setColor(style.getLineColor());
				g.drawLine(lastX, lastY, x, y);
			}
			if (s.isPointsVisible()) {
				paintPoint(g, s, x, y);
			}
			lastX = x;
			lastY = y;
			first = false;
		}
	}

	private static void paintPoint(Graphics2D g, ChartStyle s, int x, int y) {
		int r = s.getPointSize() / 2;
		g.setColor(s.getPointColor());
		switch (s.getPointShape()) {
		case BOX:
			g.fillRect(x - r, y - r, 2 * r, 2 * r);
			break;
		case DIAMOND:
			g.fillPolygon(new int[] { x, x + r, x, x - r }, new int[] { y - r, y, y + r, y }, 4);
			break;
		case UP_TRIANGLE:
			g.fillPolygon(new int[] { x, x + r, x - r }, new int[] { y - r, y + r, y + r }, 3);
			break;
		default:
			g.fillOval(x - r, y - r, 2 * r, 2 * r);
		}
	}

	/** A pie of the first model's y values, one segment per point. */
	private void paintPie(Graphics2D g, Rectangle area) {
		ChartModel model = getModel();
		if (model == null || area.width <= 0 || area.height <= 0) {
			return;
		}
		int d = Math.min(area.width, area.height);
		Rectangle pie = new Rectangle(area.x + (area.width - d) / 2, area.y + (area.height - d) / 2, d, d);
		double total = 0;
		for (Chartable p : model) {
			total += p.getY() == null ? 0 : Math.max(0, p.getY().position());
		}
		if (total <= 0) {
			return;
		}
		if (shadowVisible) {
			g.setColor(new Color(0, 0, 0, 40));
			g.fillOval(pie.x + 4, pie.y + 4, pie.width, pie.height);
		}
		double start = 90;
		int i = 0;
		for (Chartable p : model) {
			double v = p.getY() == null ? 0 : Math.max(0, p.getY().position());
			double extent = -360 * v / total;
			ChartStyle s = styleOf(model, p);
			Paint paint = s != null && p.getHighlight() != null ? s.getBarPaint() : PALETTE[i % PALETTE.length];
			String label = p.getX() instanceof Category ? ((Category<?>) p.getX()).getName() : null;
			if (pieSegmentRenderer != null) {
				pieSegmentRenderer.renderSegment(g, pie, start, extent, paint, label);
			} else {
				g.setPaint(paint);
				g.fill(new Arc2D.Double(pie.x, pie.y, pie.width, pie.height, start, extent, Arc2D.PIE));
			}
			start += extent;
			i++;
		}
	}
}
