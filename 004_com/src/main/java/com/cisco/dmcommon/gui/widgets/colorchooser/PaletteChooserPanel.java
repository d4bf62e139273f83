/*
 * Shows a fixed palette as one page of a Swing colour chooser: pressing a swatch while the page is
 * enabled puts the colour colorAt gives for the pointer into the selection model. updateChooser
 * changes nothing when the selection changes.
 */
package com.cisco.dmcommon.gui.widgets.colorchooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * The palette page of the ColorChooser: a grid of swatches; a click selects the swatch's colour.
 */
class PaletteChooserPanel extends AbstractColorChooserPanel {
	private SwatchGrid swatches;


	/** The palette: columns of hues in rows from light to dark, and a row of grays. */
	static class PaletteGrid extends RightToLeftSwatchGrid {
		protected void initColors() {
			int columns = 12, rows = 7;
			colors = new Color[columns * rows];
			// Rows 0 to 5 hold twelve hues 1/12 of the circle apart; brightness falls 0.15 a row
			// (row 5: 0.25) and row 0 is paler at saturation 0.4.
			for (int row = 0; row < rows - 1; row++) {
				float brightness = 1.0f - row * 0.15f;
				float saturation = row == 0 ? 0.4f : 1.0f;
				for (int column = 0; column < columns; column++)
					colors[row * columns + column] = Color.getHSBColor(column / (float) columns, saturation, brightness);
			}
			for (int column = 0; column < columns; column++) {
				// The last row runs from white to black: column 1 gives 255 - 255/11 = 232, and
				// column 11 gives 0.
				int gray = 255 - column * 255 / (columns - 1);
				colors[(rows - 1) * columns + column] = new Color(gray, gray, gray);
			}
		}


		protected void initSizes() {
			gridSize = new Dimension(12, 7);
			cellSize = new Dimension(12, 12);
			gap = new Dimension(1, 1);
		}
	}


	public String getDisplayName() {
		return "Swatches";
	}


	public Icon getSmallDisplayIcon() {
		return null;
	}


	public Icon getLargeDisplayIcon() {
		return null;
	}


	protected void buildChooser() {
		setLayout(new BorderLayout());
		swatches = new PaletteGrid();
		swatches.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (isEnabled())
					getColorSelectionModel().setSelectedColor(swatches.colorAt(e.getX(), e.getY()));
			}
		});
		// The holder's FlowLayout keeps the grid at its own size instead of stretching it.
		JPanel holder = new JPanel();
		holder.add(swatches);
		add(holder, BorderLayout.CENTER);
	}


	public void updateChooser() {
	}
}
