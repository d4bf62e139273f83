/*
 * Builds the capture wizard page for buffer and run-time settings: a packet size field, a buffer
 * size field, a circular buffer checkbox and, on devices whose isFwsmFamily check is false, an
 * auto-refresh checkbox with its description. The form is laid out once in the constructor. The
 * setters and getters let a controller load values into the fields and read them back as trimmed
 * text, and numeric checks are left to the caller. The range labels are display text only, and
 * nothing here enforces them.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * CaptureBufferPanel
 * This is the panel that handles runtime and buffer parameters for packet capture.
 */
public class CaptureBufferPanel extends JPanel {
	private	WrappingLabel		bufferDescription	= new WrappingLabel();
	private	WrappingLabel		captureDescription	= new WrappingLabel();
	private JLabel				packetSizeLabel		= new JLabel();
	private JTextField			packetSizeField		= new JTextField();
	private JTextField			bufferSizeField		= new JTextField();
	private JLabel				packetSizeRange		= new JLabel();
	private JLabel				bufferSizeLabel		= new JLabel();
	private JLabel				bufferSizeRange		= new JLabel();
	private JCheckBox			circularBufferBox	= new JCheckBox();
	private JCheckBox			autoRefreshBox	= new JCheckBox();
	
	/**
	 * Drawn as an opaque coloured bar across the top of the page.
	 */
	JLabel headerLabel = new JLabel(" Buffers & Captures");	
	private static final String BUFFER_DESCRIPTION	= 
		"The packet size is the longest packet that the capture can hold. " +
		"We suggest using the longest size available to capture as much information as possible.  " +
		"The buffer size is maximum amount of memory that the capture can use to store packets.  " +
		"You may choose to use a circular buffer to store packets.  " +
		"When the circular buffer has used all of the buffer storage the capture will begin writing over the oldest packets.";
	private static final String CAPTURE_DESCRIPTION	=

		"The option allows user to get latest capture every 10 seconds automatically. " +
		"This option uses circular buffer by default.";

	public CaptureBufferPanel() {
		try {
			// Layout exceptions are printed and swallowed, so a failure leaves a partly built
			// panel instead of propagating out of the constructor.
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}	
	}

	void initComponents() throws Exception {
		bufferDescription.setText(BUFFER_DESCRIPTION);
		captureDescription.setText(CAPTURE_DESCRIPTION);
		packetSizeRange.setText("14 - 1522 bytes");
		packetSizeLabel.setText("Packet Size:");
		bufferSizeLabel.setText("Buffer Size:");
		bufferSizeRange.setText("1534 - 33554432 bytes");
		circularBufferBox.setText("Use circular buffer");
		autoRefreshBox.setText("Get capture every 10 seconds.");
		headerLabel.setBackground( new Color(64,128,128));
		headerLabel.setForeground(Color.white);
		headerLabel.setFont(UiConstants.BOLD_FONT);
		headerLabel.setOpaque(true);

		// Seven columns: indent, label, gap, a field at least 75 wide or its preferred width, gap,
		// range label and filler; a span of 6 covers every column after the indent.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, max(75;pref), rgap, pref, filler");
		// The capture parameters section with the auto-refresh box is added only when isFwsmFamily
		// is false; the box and its getters still exist otherwise.
		if(! MainFrameController.currentDevice().isFwsmFamily() ) {
			builder.appendSeparator("Capture Parameters");
			builder.indent();
			builder.appendParagraphGap();
			builder.appendParagraphGap();
			builder.appendLineWithSpan(autoRefreshBox, 6);
			builder.appendLineWithSpan(captureDescription,6);
			builder.unindent();
			builder.appendParagraphGap();		
		}
		
		builder.indent();
		builder.appendSeparator("Buffer Parameters");
		builder.appendLineWithSpan(bufferDescription, 6);
		builder.appendParagraphGap();
		builder.appendLineTriple(packetSizeLabel, packetSizeField, packetSizeRange);

		builder.appendParagraphGap();
		builder.appendLineTriple(bufferSizeLabel, bufferSizeField, bufferSizeRange);
		builder.appendParagraphGap();
		builder.appendLine(circularBufferBox);

		// The outer builder attaches to this panel, places the header across both of its columns
		// and puts the inner form indented below it.
		ExtendedFormBuilder builder1 =
			 new ExtendedFormBuilder("indent, default:grow", this);
			builder1.appendLineWithSpan(headerLabel, 2);
			builder1.indent();
			builder1.appendLine(builder.getPanel());
	}

	void setCircularBuffer(boolean mode) {
		circularBufferBox.getModel().setSelected(mode);
	}

	void setAutoRefresh(boolean mode) {
		autoRefreshBox.getModel().setSelected(mode);
	}

	void setBufferSize(int bufferSize) {
		bufferSizeField.setText(""+bufferSize);
	}

	void setPacketSize(int packetSize) {
		packetSizeField.setText(""+packetSize);
	}

	void addRefreshListener(ActionListener l) {
	}
	
	boolean isCircularBuffer() {
		return circularBufferBox.getModel().isSelected();
	}

	JCheckBox getCircularBufferBox() {
		return circularBufferBox;
	}

	boolean isAutoRefresh() {
		return autoRefreshBox.getModel().isSelected();
	}

	String getBufferSize() {
		// Returns trimmed text, possibly empty; callers parse and range-check it.
		return bufferSizeField.getText().trim();
	}

	String getPacketSize() {
		return packetSizeField.getText().trim();
	}

	JComponent getBufferSizeField() {
		return bufferSizeField;
	}

	JComponent getPacketSizeField() {
		return packetSizeField;
	}

	/**
	 * Turns all four inputs on.
	 */
	void setFieldsEnabled() {
		packetSizeField.setEnabled(true);
		bufferSizeField.setEnabled(true);
		circularBufferBox.setEnabled(true);
		autoRefreshBox.setEnabled(true);
	}

	public JCheckBox getAutoRefreshBox() {
		return autoRefreshBox;
	}

	public void setAutoRefreshBox(JCheckBox autoBox) {
		// Replaces only the field reference; the box already placed in the layout stays where it
		// is.
		this.autoRefreshBox = autoBox;
	}

	public void setCircularBufferBox(JCheckBox bufferBox) {
		this.circularBufferBox = bufferBox;
	}

}
