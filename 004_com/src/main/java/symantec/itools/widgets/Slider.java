/*
 * Draws a horizontal slider: a sunken groove, evenly spaced tick marks on one side, the other or
 * both, and a thumb drawn by a swappable painter at the tick for the current value. layoutTicks
 * turns the size and value range into one Margins entry per tick, and paint draws everything from
 * that array. Mouse presses and drags feed their x coordinate back through setValueFromPosition.
 * The mouse listeners exist only between addNotify and removeNotify, and deserialization rebuilds
 * the tick layout.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class Slider extends SliderBase {
	/**
	 * Length in pixels of each tick line; layoutTicks also subtracts it from the height it hands
	 * to the painter.
	 */
	protected static final int tickSize = 4;
	protected String movedEventName = "HSliderMoved";
	/**
	 * Draws the thumb at the selected tick; setTickStyle swaps it for each style and layoutTicks
	 * sets its size.
	 */
	private TickPainter2 painter;
	private Slider.PressListener pressListener = null;
	private Slider.DragListener dragListener = null;

	public Slider() {
		this.painter = new InsetTickPainter();
		this.width = 200;
	}

	/**
	 * Per paint, style 0 draws ticks only on one side, style 1 only on the other, and style 2 on
	 * both; style 2 and any other value use the inset painter. super.setTickStyle runs first, so a
	 * PropertyVetoException from it leaves the painter unchanged.
	 */
	public void setTickStyle(int var1) throws PropertyVetoException {
		if(this.tickStyle != var1) {
			super.setTickStyle(var1);
			switch(var1) {
			case 0:
				this.painter = new LoweredBevelBorder();
				break;
			case 1:
				this.painter = new RaisedBevelBorder();
				break;
			default:
				this.painter = new InsetTickPainter();
			}

			this.repaint();
		}
	}

	/**
	 * Each listener is created only while none is attached, so repeated addNotify calls never
	 * register a second copy; removeNotify detaches both and nulls them so the next addNotify can
	 * attach them again.
	 */
	public synchronized void addNotify() {
		super.addNotify();
		if(this.pressListener == null) {
			this.pressListener = new Slider.PressListener(this);
			this.addMouseListener(this.pressListener);
		}

		if(this.dragListener == null) {
			this.dragListener = new Slider.DragListener(this);
			this.addMouseMotionListener(this.dragListener);
		}

	}

	public synchronized void removeNotify() {
		if(this.pressListener != null) {
			this.removeMouseListener(this.pressListener);
			this.pressListener = null;
		}

		if(this.dragListener != null) {
			this.removeMouseMotionListener(this.dragListener);
			this.dragListener = null;
		}

		super.removeNotify();
	}

	/**
	 * Margins of 15 px horizontally and 10 px vertically shrink to a quarter of the dimension when
	 * it is smaller (integer division, so a width of 10 gives 2), and any resulting zero edge is
	 * raised to 1. Ticks are spaced evenly between the horizontal margins. Example: 200x40 with
	 * range 0..100 and tickFreq 10 gives 11 ticks at offsets 15, 32 … 185, each 17 px apart, and a
	 * painter 8 px wide and 15 px high (30 - 10 - 4 - 1).
	 */
	protected void layoutTicks(int var1, int var2) {
		float var3 = 15.0F;
		float var4 = 10.0F;
		if((float)var1 < var3) {
			var3 = (float)(var1 / 4);
		}

		if((float)var2 < var4) {
			var4 = (float)(var2 / 4);
		}

		float var5 = var3;
		float var6 = (float)var1 - var3;
		float var7 = var4;
		float var8 = (float)var2 - var4;
		if(var5 == 0.0F) {
			var5 = 1.0F;
		}

		if(var6 == 0.0F) {
			var6 = 1.0F;
		}

		if(var7 == 0.0F) {
			var7 = 1.0F;
		}

		if(var8 == 0.0F) {
			var8 = 1.0F;
		}

		// Integer division drops any remainder; for example, range 0..95 with tickFreq 10 gives 9
		// steps and 10 ticks.
		int var9 = (this.maxValue - this.minValue) / this.tickFreq;
		this.tickMarks = new Margins[var9 + 1];
		float var10 = (var6 - var5) / (float)var9;

		for(int var11 = 0; var11 < var9 + 1; ++var11) {
			float var12 = (float)var11 * var10;
			this.tickMarks[var11] = new Margins((int)var7, (int)var8, (int)(var5
					+ var12), (int)var12);
		}

		this.painter.setSize((int)(var10 / 2.0F), (int)(var8 - var7
				- (float)symantec.itools.widgets.Slider.tickSize - 1.0F));
	}

	/**
	 * Repaints the whole area from tickMarks, which layoutTicks must have built first; an empty
	 * array stops right after super.paint.
	 */
	public void paint(Graphics var1) {
		super.paint(var1);
		if(this.tickMarks.length == 0) {
			return;
		}

		var1.setColor(this.getBackground());
		var1.fillRect(0, 0, this.width, this.height);
		var1.setColor(Color.black);
		int var2 = this.width - 1;
		int var3 = this.height - 1;
		if(this.showBorder) {
			var1.drawRect(0, 0, var2, var3);
		}

		for(int var4 = 0; var4 < this.tickMarks.length; ++var4) {
			// End ticks start at offset 0 instead of 1, so they are drawn one pixel longer than
			// inner ticks.
			boolean var5 = var4 == 0 || var4 == this.tickMarks.length - 1;
			Margins var6 = this.tickMarks[var4];
			if(this.tickStyle == 1 || this.tickStyle == 2) {
				var1.drawLine(var6.right, var6.left + (var5 ? 0 : 1), var6.right,
						var6.left + symantec.itools.widgets.Slider.tickSize);
			}

			if(this.tickStyle == 0 || this.tickStyle == 2) {
				var1.drawLine(var6.right, var6.top - symantec.itools.widgets.Slider.tickSize,
						var6.right, var6.top - (var5 ? 0 : 1));
			}
		}

		// The groove runs at the midpoint of the first mark's top and left values and reaches 5 px
		// beyond the first and last tick. The gray, light gray and white lines drawn around it
		// give it a sunken edge.
		Margins var7 = this.tickMarks[0];
		int var8 = (var7.top + var7.left) / 2;
		int var9 = var7.right - 5;
		int var10 = this.tickMarks[this.tickMarks.length - 1].right + 5;
		var1.drawLine(var9, var8, var10, var8);
		var1.setColor(Color.gray);
		var1.drawLine(var10 + 1, var8 - 1, var9 - 1, var8 - 1);
		var1.drawLine(var9 - 1, var8 - 1, var9 - 1, var8 + 1);
		var1.setColor(Color.lightGray);
		var1.drawLine(var9, var8 + 1, var10 + 1, var8 + 1);
		var1.drawLine(var10 + 1, var8 + 1, var10 + 1, var8);
		var1.setColor(Color.white);
		var1.drawLine(var9 - 1, var8 + 2, var10 + 2, var8 + 2);
		var1.drawLine(var10 + 2, var8 + 2, var10 + 2, var8 - 1);
		// The thumb is painted last, clipped to the component, at the mark for valueIndex;
		// oldValueIndex records which index was drawn.
		var1.clipRect(0, 0, this.width, this.height);
		this.painter.paintTick(var1, this.tickMarks[this.valueIndex]);
		this.oldValueIndex = this.valueIndex;
	}

	private void readObject(ObjectInputStream var1) throws IOException,
			ClassNotFoundException {
		this.readState(var1);
	}

	/**
	 * Restores the serialized fields, then rebuilds tickMarks from the restored width and height
	 * so paint has marks to index.
	 */
	private void readState(ObjectInputStream var1) throws IOException,
			ClassNotFoundException {
		var1.defaultReadObject();
		this.layoutTicks(this.width, this.height);
	}

	static class DragListener extends MouseMotionAdapter implements Serializable {
		private final Slider slider;

		DragListener(Slider var1) {
			this.slider = var1;
		}

		/**
		 * Drags pass false and presses pass true as the second argument to setValueFromPosition;
		 * only the x coordinate is used.
		 */
		public void mouseDragged(MouseEvent var1) {
			this.slider.setValueFromPosition(var1.getX(), false);
		}
	}

	static class PressListener extends MouseAdapter implements Serializable {
		private final Slider slider;

		PressListener(Slider var1) {
			this.slider = var1;
		}

		public void mousePressed(MouseEvent var1) {
			this.slider.setValueFromPosition(var1.getX(), true);
		}
	}
}
