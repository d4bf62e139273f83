package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Hardware settings of an interface port: media type, duplex and speed, and the pause frames for
 * flow control (low and high watermark, pause time). The interface editors fill and read the
 * fields; setFlowControlEnabled switches the pause frame values on and off.
 */
public class PortSettingsPanel extends JPanel {

	public JLabel hardwarePortLabel = new JLabel("Hardware Port:");
	/** The port's name; the editors call it either name. */
	public JLabel hardwarePortNameLabel = new JLabel();
	public JLabel spacerLabel = hardwarePortNameLabel;
	/** The port's channel or description. */
	public JLabel unitLabel = new JLabel();
	public JLabel mediaTypeLabel = new JLabel("Media Type:");
	public JComboBox mediaTypeCombo = new JComboBox();
	public JLabel duplexLabel = new JLabel("Duplex:");
	public JComboBox duplexCombo = new JComboBox();
	public JLabel speedLabel = new JLabel("Speed:");
	public JComboBox speedCombo = new JComboBox();
	public JLabel mbitsLabel = new JLabel("MBits/s");

	public JPanel pauseFramePanel = new JPanel();
	public JCheckBox pauseFrameCheck = new JCheckBox("Enable Pause Frame");
	public JCheckBox useDefaultsCheck = new JCheckBox("Use Default Values");
	public JTextField lowWatermarkField = new JTextField(5);
	public JTextField highWatermarkField = new JTextField(5);
	public JTextField pauseTimeField = new JTextField(5);
	public JLabel lowWatermarkRange = new JLabel("(0-511)");
	public JLabel highWatermarkRange = new JLabel("(0-511)");

	/**
	 * The pause frame values and their labels; the two check boxes stay out of it.
	 */
	private final ArrayList<JComponent> flowControls = new ArrayList<JComponent>();

	public PortSettingsPanel() {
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
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, filler", this);
		builder.setDefaultDialogBorder();
		builder.appendLinePair(hardwarePortLabel, hardwarePortNameLabel);
		builder.appendLinePair(new JLabel(), unitLabel);
		builder.appendLinePair(mediaTypeLabel, mediaTypeCombo);
		builder.appendLinePair(duplexLabel, duplexCombo);
		builder.appendLineTriple(speedLabel, speedCombo, mbitsLabel);

		ExtendedFormBuilder pauseFrameBuilder = new ExtendedFormBuilder("indent, indent, pref, lgap, pref, lgap, pref, filler",
				pauseFramePanel);
		pauseFrameBuilder.appendSeparator("Pause Frame for Flow Control");
		pauseFrameBuilder.appendLineWithSpan(pauseFrameCheck, 8);
		pauseFrameBuilder.indent();
		pauseFrameBuilder.appendLineWithSpan(useDefaultsCheck, 7);
		pauseFrameBuilder.indent();
		JLabel lowWatermarkLabel = new JLabel("Low Watermark (in Kilobyte):");
		JLabel highWatermarkLabel = new JLabel("High Watermark (in Kilobyte):");
		JLabel pauseTimeLabel = new JLabel("Pause Time:");
		JLabel pauseTimeRange = new JLabel("(0-65535)");
		pauseFrameBuilder.appendLineTriple(lowWatermarkLabel, lowWatermarkField, lowWatermarkRange);
		pauseFrameBuilder.appendLineTriple(highWatermarkLabel, highWatermarkField, highWatermarkRange);
		pauseFrameBuilder.appendLineTriple(pauseTimeLabel, pauseTimeField, pauseTimeRange);
		builder.appendLineWithSpan(pauseFramePanel, 6);

		flowControls.add(lowWatermarkLabel);
		flowControls.add(lowWatermarkField);
		flowControls.add(lowWatermarkRange);
		flowControls.add(highWatermarkLabel);
		flowControls.add(highWatermarkField);
		flowControls.add(highWatermarkRange);
		flowControls.add(pauseTimeLabel);
		flowControls.add(pauseTimeField);
		flowControls.add(pauseTimeRange);
	}

	/**
	 * Enables or disables the pause frame values and their labels.
	 */
	public void setFlowControlEnabled(boolean enabled) {
		for (Iterator<JComponent> it = flowControls.iterator(); it.hasNext();) {
			it.next().setEnabled(enabled);
		}
	}
}
