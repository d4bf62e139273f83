/*
 * Stand-in for JIDE's com.jidesoft.combobox.ColorChooserPanel (commercial, not served by any registry):
 * the popup of a colour combo box: a palette of colour swatches, optionally a "Default" (no colour) button and a "More Colors..." button opening Swing's JColorChooser. A choice sets the selected object and fires the "selectedColor" property change.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Each palette is built on each call: a fixed list, a 6x6x6 cube stepped by 51, or eight grays
 * stepped by 255/7. The swatch grid has 5 columns for up to 15 colours, 18 for 216 and 8
 * otherwise. Every button goes through setSelectedColor, which applies the panel's alpha before it
 * sets the selected object and fires the change.
 */
public class ColorChooserPanel extends PopupPanel {
	private static final long serialVersionUID = 1L;
	/** 15 basic colours. */
	public static final int PALETTE_COLOR_15 = 0;
	/** 40 colours. */
	public static final int PALETTE_COLOR_40 = 1;
	/** 216 web-safe colours. */
	public static final int PALETTE_COLOR_216 = 2;
	/** 8 grays. */
	public static final int PALETTE_GRAY = 3;
	public static final String PROPERTY_SELECTED_COLOR = "selectedColor";

	private static final Color[] COLORS_15 = { Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE, Color.RED,
			Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.PINK, new Color(128, 0, 0),
			new Color(0, 0, 128) };
	private static final int[] BASE_40 = { 0x000000, 0x993300, 0x333300, 0x003300, 0x003366, 0x000080, 0x333399, 0x333333, 0x800000,
			0xFF6600, 0x808000, 0x008000, 0x008080, 0x0000FF, 0x666699, 0x808080, 0xFF0000, 0xFF9900, 0x99CC00, 0x339966, 0x33CCCC,
			0x3366FF, 0x800080, 0x969696, 0xFF00FF, 0xFFCC00, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x00CCFF, 0x993366, 0xC0C0C0, 0xFF99CC,
			0xFFCC99, 0xFFFF99, 0xCCFFCC, 0xCCFFFF, 0x99CCFF, 0xCC99FF, 0xFFFFFF };

	private int _alpha = 255;
	private Color _selectedColor;

	public ColorChooserPanel() {
		this(PALETTE_COLOR_40, true, true, Locale.getDefault());
	}

	public ColorChooserPanel(int mode, boolean allowMoreColors, boolean allowDefaultColor, Locale locale) {
		super(new BorderLayout(2, 2));
		setLocale(locale);
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		if (allowDefaultColor) {
			JButton defaultButton = new JButton("Default");
			defaultButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedColor(null);
				}
			});
			add(defaultButton, BorderLayout.NORTH);
		}
		Color[] palette = getPalette(mode);
		int columns = palette.length <= 15 ? 5 : palette.length == 216 ? 18 : 8;
		JPanel swatches = new JPanel(new GridLayout(0, columns, 2, 2));
		for (final Color color : palette) {
			swatches.add(createSwatch(color));
		}
		add(swatches, BorderLayout.CENTER);
		if (allowMoreColors) {
			JButton more = new JButton("More Colors...");
			more.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color chosen = JColorChooser.showDialog(ColorChooserPanel.this, "More Colors", _selectedColor);
					if (chosen != null) {
						setSelectedColor(chosen);
					}
				}
			});
			add(more, BorderLayout.SOUTH);
		}
	}

	private JComponent createSwatch(final Color color) {
		JButton swatch = new JButton();
		swatch.setBackground(color);
		swatch.setOpaque(true);
		swatch.setContentAreaFilled(false);
		swatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		swatch.setPreferredSize(new Dimension(14, 14));
		swatch.setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
		swatch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedColor(color);
			}
		});
		return swatch;
	}

	/** The colours offered in the mode. */
	protected static Color[] getPalette(int mode) {
		switch (mode) {
		case PALETTE_COLOR_15:
			return COLORS_15.clone();
		case PALETTE_COLOR_216: {
			Color[] colors = new Color[216];
			int i = 0;
			for (int r = 0; r < 6; r++) {
				for (int g = 0; g < 6; g++) {
					for (int b = 0; b < 6; b++) {
						colors[i++] = new Color(r * 51, g * 51, b * 51);
					}
				}
			}
			return colors;
		}
		case PALETTE_GRAY: {
			Color[] colors = new Color[8];
			for (int i = 0; i < 8; i++) {
				colors[i] = new Color(255 * i / 7, 255 * i / 7, 255 * i / 7);
			}
			return colors;
		}
		default: {
			Color[] colors = new Color[BASE_40.length];
			for (int i = 0; i < colors.length; i++) {
				colors[i] = new Color(BASE_40[i]);
			}
			return colors;
		}
		}
	}

	/** The alpha given to the colours chosen from now on (0 transparent to 255 opaque). */
	public void setAlphaValue(int alpha) {
		_alpha = Math.max(0, Math.min(255, alpha));
	}

	/** Chooses the colour (with the panel's alpha; null for the default colour) and tells the listeners. */
	public void setSelectedColor(Color color) {
		Color old = _selectedColor;
		_selectedColor = color == null || _alpha == color.getAlpha() ? color : new Color(color.getRed(), color.getGreen(), color.getBlue(), _alpha);
		setSelectedObject(_selectedColor);
		firePropertyChange(PROPERTY_SELECTED_COLOR, old, _selectedColor);
	}
}
