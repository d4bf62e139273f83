/*
 * Builds the interface port form: rows for hardware port, media type, duplex and speed, followed
 * by a nested "Pause Frame for Flow Control" panel. That panel holds two check boxes and fields
 * for low watermark, high watermark and pause time. The widgets are public so a controller can
 * fill and read them directly, and addMediaTypeListener lets it react to media type changes. While
 * laying out the form, buildLayout records the pause-frame labels, range labels and text fields in
 * a list, which setPauseControlsEnabled walks to enable or disable them together.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.TypedTextField;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InterfacePortPanel extends JPanel {

	public JLabel hardwarePortLabel = new JLabel();
	public JLabel hardwarePortValue = new JLabel();
	public JLabel speedLabel = new JLabel();
	public JComboBox speedCombo = new JComboBox();
	public JLabel duplexLabel = new JLabel();
	public JComboBox duplexCombo = new JComboBox();
	public JLabel mediaTypeHintLabel = new JLabel();
	public JLabel portStatusLabel = new JLabel();

	public JLabel speedUnitLabel = new JLabel();
	public JLabel mediaTypeLabel = new JLabel();
	public JComboBox mediaTypeCombo = new JComboBox();

	public JPanel pauseFramePanel = new JPanel();
	public JCheckBox enablePauseFrameBox = new JCheckBox("Enable Pause Frame");
	public JCheckBox useDefaultValuesBox = new JCheckBox("Use Default Values");
	public TypedTextField lowWatermarkField = new TypedTextField();
	public TypedTextField highWatermarkField = new TypedTextField();
	public TypedTextField pauseTimeField = new TypedTextField();

	/**
	 * These range labels start with the 0-511 text and, being public, can have it replaced; the
	 * RANGE_ constants give range texts in the same form.
	 */
	public JLabel lowWatermarkRangeLabel = new JLabel("(0-511)");
	public JLabel highWatermarkRangeLabel = new JLabel("(0-511)");

	public static final String RANGE_0_20 = "(0-20)";
	public static final String RANGE_0_64 = "(0-64)";
	public static final String RANGE_0_32 = "(0-32)";
	public static final String RANGE_0_511 = "(0-511)";

	/**
	 * Raw list filled by buildLayout. setPauseControlsEnabled casts each element to JComponent, so
	 * only JComponents may be added.
	 */
	ArrayList components = new ArrayList();

	public InterfacePortPanel() {
		// A failure while laying out is printed and swallowed, which can leave a panel holding
		// only the rows built so far.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void addMediaTypeListener(ItemListener listener) {
		mediaTypeCombo.addItemListener(listener);
	}

	void buildLayout() throws Exception {
		// The outer form has six columns, and the pause-frame panel later spans all six.
		FormBuilder builder = new FormBuilder("pref, rgap, pref, rgap, pref, filler", this);
		builder.setDefaultDialogBorder();
		builder.appendPair(hardwarePortLabel, hardwarePortValue);
		builder.appendRowGap();
		builder.appendPair(mediaTypeLabel, mediaTypeCombo);
		builder.appendRowGap();
		builder.appendPair(duplexLabel, duplexCombo);
		builder.appendRowGap();
		builder.appendTriple(speedLabel, speedCombo, speedUnitLabel);
		builder.appendRowGap();
		hardwarePortLabel.setText("Hardware Port:");
		duplexLabel.setText("Duplex:");
		hardwarePortValue.setText("");
		speedUnitLabel.setText("MBits/s");
		mediaTypeLabel.setText("Media Type:");
		hardwarePortValue.setFont(UiFonts.VALUE_FONT);
		speedLabel.setText("Speed:");

		// The nested builder lays out into pauseFramePanel, which is then added to this panel as
		// one spanning row.
		FormBuilder pauseFrameBuilder = new FormBuilder("indent, indent, pref, lgap, pref, lgap, pref, filler",
				pauseFramePanel, true);
		pauseFrameBuilder.appendSeparator("Pause Frame for Flow Control");
		pauseFrameBuilder.appendSpanning(enablePauseFrameBox, 8);
		pauseFrameBuilder.nextRow();
		pauseFrameBuilder.appendSpanning(useDefaultValuesBox, 2);
		pauseFrameBuilder.nextRow();
		JLabel lowWatermarkLabel = pauseFrameBuilder.append("Low Watermark (in Kilobyte):", lowWatermarkField,
				lowWatermarkRangeLabel);
		pauseFrameBuilder.nextLine();
		JLabel highWatermarkLabel = pauseFrameBuilder.append("High Watermark (in Kilobyte):", highWatermarkField,
				highWatermarkRangeLabel);
		JLabel pauseTimeRangeLabel = pauseFrameBuilder.createLabel("(0-65535)");
		JLabel pauseTimeLabel = pauseFrameBuilder.append("Pause Time:", pauseTimeField, pauseTimeRangeLabel);
		pauseFrameBuilder.nextLine();
		pauseFrameBuilder.appendRowGap();
		pauseTimeField.setColumns(5);
		builder.appendSpanning(pauseFramePanel, 6);

		// The two check boxes are not put in this list, so setPauseControlsEnabled never changes
		// their enabled state.
		components.add(lowWatermarkLabel);
		components.add(lowWatermarkRangeLabel);
		components.add(highWatermarkLabel);
		components.add(highWatermarkRangeLabel);
		components.add(pauseTimeLabel);
		components.add(pauseTimeRangeLabel);
		components.add(lowWatermarkField);
		components.add(highWatermarkField);
		components.add(pauseTimeField);
	}

	public void setPauseControlsEnabled(boolean enabled) {
		Iterator it = components.iterator();
		while (it.hasNext()) {
			JComponent comp = (JComponent) it.next();
			comp.setEnabled(enabled);
		}
	}

}
