/*
 * Builds three rows of label, slider and spinner for the red, green and blue parts of a color and
 * keeps them in step with the chooser's selection model in both directions. updateChooser copies
 * the model's color into all six controls with the updating flag raised, so the change events
 * those controls fire are ignored instead of being written back. stateChanged goes the other way:
 * it builds a Color from the controls and stores it in the model. The controls exist only after
 * buildChooser, so updateChooser and setEnabled check for null first.
 */
package com.cisco.colorchooser;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The RGB page of SwatchColorChooser: a slider and a spinner (0 to 255) for each of red, green
 * and blue, kept in step with the selected color.
 */
class RgbChooserPanel extends AbstractColorChooserPanel implements ChangeListener {
    /**
     * Index 0, 1 and 2 are red, green and blue in both arrays.
     */
    private JSlider[] sliders = new JSlider[3];
    private JSpinner[] spinners = new JSpinner[3];
    /** True while the controls are set from the model, so their events change nothing. */
    private boolean updating = false;

    public String getDisplayName() {
        return UIManager.getString("ColorChooser.rgbNameText");
    }

    public Icon getSmallDisplayIcon() {
        return null;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }

    protected void buildChooser() {
        String[] names = { UIManager.getString("ColorChooser.rgbRedText"),
                UIManager.getString("ColorChooser.rgbGreenText"), UIManager.getString("ColorChooser.rgbBlueText") };
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 4, 2, 4);
        for (int i = 0; i < 3; i++) {
            // With range 0 to 255, major ticks every 85 put labels at 0, 85, 170 and 255, and
            // minor ticks every 17 split each major step into five.
            sliders[i] = new JSlider(0, 255, 0);
            sliders[i].setMajorTickSpacing(85);
            sliders[i].setMinorTickSpacing(17);
            sliders[i].setPaintTicks(true);
            sliders[i].setPaintLabels(true);
            sliders[i].addChangeListener(this);
            spinners[i] = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
            spinners[i].addChangeListener(this);
            // Each channel gets row i. The slider alone takes the extra width, so fill and weightx
            // are reset before the spinner because gbc is shared by every add.
            gbc.gridy = i;
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.LINE_START;
            add(new JLabel(names[i]), gbc);
            gbc.gridx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;
            add(sliders[i], gbc);
            gbc.gridx = 2;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            add(spinners[i], gbc);
        }
    }

    public void updateChooser() {
        Color color = getColorFromModel();
        // A null slider means buildChooser has not run yet.
        if (color == null || sliders[0] == null) {
            return;
        }
        updating = true;
        int[] values = { color.getRed(), color.getGreen(), color.getBlue() };
        for (int i = 0; i < 3; i++) {
            sliders[i].setValue(values[i]);
            spinners[i].setValue(Integer.valueOf(values[i]));
        }
        updating = false;
    }

    public void stateChanged(ChangeEvent e) {
        if (updating) {
            return;
        }
        int[] values = new int[3];
        for (int i = 0; i < 3; i++) {
            // The control that fired gives its own channel, and the sliders give the others. A
            // spinner must be read directly because its slider still holds the old value. For
            // example, typing 200 in the green spinner gives (red slider, 200, blue slider).
            values[i] = e.getSource() == spinners[i] ? ((Integer) spinners[i].getValue()).intValue()
                                                      : sliders[i].getValue();
        }
        // Both controls are bounded to 0..255, the range the Color constructor accepts.
        getColorSelectionModel().setSelectedColor(new Color(values[0], values[1], values[2]));
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < 3; i++) {
            // Guards calls made before buildChooser has filled the arrays.
            if (sliders[i] != null) {
                sliders[i].setEnabled(enabled);
                spinners[i].setEnabled(enabled);
            }
        }
    }
}
