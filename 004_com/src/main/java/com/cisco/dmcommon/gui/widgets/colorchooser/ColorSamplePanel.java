/*
 * Paints a fixed preview strip for the color chooser: three two-row swatches, three rows of sample
 * text and a pair of stacked color blocks, all drawn from the panel's foreground color.
 * paintComponent clears the background and then calls the three painters left to right, or in
 * reverse when the component orientation is right to left, advancing an x offset by what each
 * returns. Every color passes through DisabledColors.toDisabled while the panel is disabled.
 * getPreferredSize adds up the same widths the painters use.
 */
package com.cisco.dmcommon.gui.widgets.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** Displays how the selected color will affect other text on the panel.
 * The layout is left_to_right by default.
 */
class ColorSamplePanel extends JPanel {
	/**
	 * Edge of each square swatch; the two swatch rows sit at y 0 and y swatchSize + gap, so 25 and
	 * 5 put them at 0 and 30.
	 */
	private int swatchSize = 25;
	private int gap = 5;
	/**
	 * How far each nested square sits inside the one around it: with 5 the middle square is 15
	 * wide and the inner one 5.
	 */
	private int inset = 5;
	private int padding = 5;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private String sampleText = UIManager.getString("ColorChooser.sampleText");
	private int sampleWidth = 50;
	/**
	 * Null until the first paint, which latches the foreground at that moment; after that the top
	 * color block keeps that color while the bottom block follows the current foreground.
	 */
	private Color sampleColor = null;


	public ColorSamplePanel() {
		// The initial size comes from the font in effect at construction.
		setSize(getPreferredSize());
	}


	public Dimension getPreferredSize() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		FontMetrics fm = toolkit.getFontMetrics(this.getFont());

		fm.getAscent();
		int lineht = fm.getHeight();
		int textwidth = fm.stringWidth(sampleText);

		// Three text rows, each a line height plus padding; with a 15-pixel line this gives 45 +
		// 15 = 60.
		int height = lineht * 3 + padding * 3  ;
		// Matches the painters: swatches 75 + 10, color blocks 50, text textwidth + 15, so a
		// 40-pixel sample string gives 190.
		int width = swatchSize * 3 + gap * 2 +
				sampleWidth + textwidth + padding * 3 ;

		return new Dimension(width, height);
	}


	/** Also updates the title color of the parent's titled border
	 * to match the enabled state.
	 */
	public void setEnabled(boolean e) {
		super.setEnabled(e);
		// The parent is cast to JPanel; the title color changes only when UIManager returns a
		// value for the chosen key.
		JPanel parent = (JPanel) getParent();
		Border b = parent.getBorder();
		if (b != null && b instanceof TitledBorder) {
			Color temp = UIManager.getColor( e ? "Label.foreground" :
					"Label.disabledForeground");
			if (temp != null)
				((TitledBorder) b).setTitleColor(temp);
		}
	}

	public void paintComponent(Graphics g) {
		if (sampleColor == null)
			sampleColor = getForeground();
		// Filling the whole panel first removes what the previous paint left.
		g.setColor(isEnabled() ? getBackground() :
			DisabledColors.toDisabled(getBackground()));
		g.fillRect(0, 0, getWidth() , getHeight());

		// Both branches start at x 0 and move right; only the order of the three parts flips.
		if (getComponentOrientation().isLeftToRight()) {
			int offset = 0;
			offset += paintSwatches(g, offset);
			offset += paintTextSample(g, offset);
			offset += paintColorSample(g, offset);
		} else {
			int offset = 0;
			offset += paintColorSample(g, offset);
			offset += paintTextSample(g, offset);
			offset += paintSwatches(g, offset);
		}
	}


	/** Paints current vs. previous color samples. Returns
	 * the x position right of the drawn area.
	 */
	private int paintColorSample(Graphics g, int xoffset) {
		// Returns xoffset + sampleWidth, an x position, which equals the width only when called at
		// offset 0 as in the right-to-left order.
		int offset = xoffset;
		g.setColor(isEnabled() ? sampleColor : DisabledColors.toDisabled(sampleColor));
		// Each block is swatchSize + gap/2 tall, 25 + 2 = 27 with the defaults, so the pair covers
		// 54 pixels.
		g.fillRect(offset, 0, sampleWidth, swatchSize + gap/2);
		g.setColor(isEnabled() ? getForeground() :
			DisabledColors.toDisabled(getForeground()));
		g.fillRect(offset, swatchSize + gap/2, sampleWidth, swatchSize + gap/2);
		offset += sampleWidth;
		return offset;
	}

	/** Paints text sample in different colors and font styles.
	 * Returns the total width of the required text plus the padding.
	 */
	private int paintTextSample(Graphics g, int xoffset) {
		int offset = xoffset;
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int ascent = fm.getAscent();
		int lineht = fm.getHeight() ;
		int textwidth = fm.stringWidth(sampleText);

		// Leading padding; the filled bands are textwidth + padding wide and the return adds one
		// more padding, so a 40-pixel string takes 40 + 15 = 55.
		offset += padding ;
		Color fore = this.getForeground();
		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		// Row 0: foreground text on the panel background; the + 2 matches the lineht + 2 band
		// height of the rows below.
		g.drawString(sampleText, offset + padding/2, ascent + 2);
		// Row 1 is a band in the foreground color with black text drawn over it.
		g.fillRect(offset, lineht + padding , textwidth + padding , lineht + 2);
		g.setColor(isEnabled() ? Color.black : DisabledColors.toDisabled(Color.black));
		g.drawString(sampleText, offset + padding/2, lineht + ascent +
				padding + 2);
		g.setColor(isEnabled() ? Color.white : DisabledColors.toDisabled(Color.white));
		// Row 2 starts at 2 × (lineht + padding), 40 with a 15-pixel line: a white band with
		// foreground text.
		g.fillRect(offset, (lineht + padding) * 2,
				textwidth +padding , lineht + 2);
		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		g.drawString(sampleText, offset + padding/2,
				(lineht + padding) * 2 + ascent + 2);

		return textwidth + padding * 3;
	}


	/** Paints 3 colored swatches. Returns width consumed. */
	private int paintSwatches(Graphics g, int xoffset) {
		int offset = xoffset;
		Color fore = this.getForeground();

		// first swatch
		g.setColor(isEnabled() ? Color.white : DisabledColors.toDisabled(Color.white));
		g.fillRect(offset, 0, swatchSize, swatchSize);
		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		// Middle square at one inset, inner square at two, giving nested frames of 25, 15 and 5
		// pixels.
		g.fillRect(offset + inset, inset, swatchSize-inset*2, swatchSize-inset*2);
		g.setColor(isEnabled() ? Color.white : DisabledColors.toDisabled(Color.white));
		g.fillRect(offset + inset*2, inset*2, swatchSize- inset*4,
				swatchSize - inset*4);

		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		// The bottom row of the first column is a solid foreground square.
		g.fillRect(offset, swatchSize + gap, swatchSize, swatchSize );


		// second swatch (odd row)
		g.translate(swatchSize + gap, 0);
		// The translate above shifts the origin one column right; every column is followed by the
		// opposite translate, so the caller's Graphics origin is restored before the method
		// returns.
		g.setColor(isEnabled() ? Color.black : DisabledColors.toDisabled(Color.black));
		g.fillRect(offset, 0, swatchSize, swatchSize);
		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		g.fillRect(offset + inset, inset, swatchSize-inset*2,
				swatchSize-inset*2);
		g.setColor(isEnabled() ? Color.white : DisabledColors.toDisabled(Color.white));
		g.fillRect(offset + inset*2, inset*2, swatchSize- inset*4,
				swatchSize- inset*4);
		g.translate(-(swatchSize + gap), 0);


		// second swatch (even row)
		g.translate(swatchSize + gap, swatchSize + gap);
		// Second column bottom: white frame with a foreground center and no inner square.
		g.setColor(isEnabled() ? Color.white : DisabledColors.toDisabled(Color.white));
		g.fillRect(offset, 0, swatchSize, swatchSize);
		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		g.fillRect(offset + inset, inset, swatchSize-inset*2,
				swatchSize-inset*2);
		g.translate(-(swatchSize + gap), -(swatchSize + gap));


		// third swatch (odd row)
		g.translate((swatchSize + gap) * 2, 0);
		// Third column top swaps the first column's inner color: white, foreground, then black.
		g.setColor(isEnabled() ? Color.white : DisabledColors.toDisabled(Color.white));
		g.fillRect(offset, 0, swatchSize, swatchSize);
		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		g.fillRect(offset + inset, inset, swatchSize-inset*2,
				swatchSize-inset*2);
		g.setColor(isEnabled() ? Color.black : DisabledColors.toDisabled(Color.black));
		g.fillRect(offset + inset*2, inset*2, swatchSize- inset*4,
				swatchSize- inset*4);
		g.translate(-((swatchSize + gap) * 2), 0);


		// third swatch (even row)
		g.translate((swatchSize + gap) * 2, swatchSize + gap);
		// Third column bottom: black frame with a foreground center.
		g.setColor(isEnabled() ? Color.black : DisabledColors.toDisabled(Color.black));
		g.fillRect(offset, 0, swatchSize, swatchSize);
		g.setColor(isEnabled() ? fore : DisabledColors.toDisabled(fore));
		g.fillRect(offset + inset, inset, swatchSize-inset*2,
				swatchSize-inset*2);
		g.translate(-((swatchSize + gap) * 2), -(swatchSize + gap));


		// Three columns and the two gaps between them: 75 + 10 = 85.
		return swatchSize * 3 + gap * 2;
	}
}
