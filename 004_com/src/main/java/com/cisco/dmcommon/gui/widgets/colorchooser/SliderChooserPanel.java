/*
 * Edits the selected colour with red, green and blue sliders of 0 to 255, each beside its label in
 * a three-row grid. Moving any slider stores the colour made of all three values; updateChooser
 * copies the model's colour back into the sliders.
 */
package com.cisco.dmcommon.gui.widgets.colorchooser;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The slider page of the ColorChooser: one slider each for red, green and blue.
 */
class SliderChooserPanel extends AbstractColorChooserPanel implements ChangeListener {
	private JSlider red, green, blue;
	private boolean updating;


	public String getDisplayName() {
		return "RGB";
	}


	public Icon getSmallDisplayIcon() {
		return null;
	}


	public Icon getLargeDisplayIcon() {
		return null;
	}


	protected void buildChooser() {
		setLayout(new GridLayout(3, 2, 5, 5));
		red = slider("Red");
		green = slider("Green");
		blue = slider("Blue");
	}


	private JSlider slider(String name) {
		JSlider slider = new JSlider(0, 255, 0);
		// Major ticks and labels fall at 0, 85, 170 and 255.
		slider.setMajorTickSpacing(85);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.addChangeListener(this);
		add(new JLabel(name));
		add(slider);
		return slider;
	}


	/** The sliders follow the selected colour. */
	public void updateChooser() {
		Color color = getColorFromModel();
		// red is null until buildChooser has run.
		if (color == null || red == null)
			return;
		// Each setValue fires stateChanged; the flag stops it writing a half-updated colour back
		// to the model.
		updating = true;
		red.setValue(color.getRed());
		green.setValue(color.getGreen());
		blue.setValue(color.getBlue());
		updating = false;
	}


	public void stateChanged(ChangeEvent e) {
		if (!updating && getColorSelectionModel() != null)
			getColorSelectionModel().setSelectedColor(new Color(red.getValue(), green.getValue(), blue.getValue()));
	}
}
