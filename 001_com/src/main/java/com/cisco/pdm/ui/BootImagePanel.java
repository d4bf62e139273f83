package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A panel for entering the TFTP path of a boot image.
 */
public class BootImagePanel extends JPanel {

	WrappingLabel messageLabel = new WrappingLabel();

	JTextField pathField = new JTextField();

	JLabel prefixLabel = new JLabel();

	JLabel exampleLabel = new JLabel();

	String message = "Enter the TFTP path for the boot image. This image will be configured as the first boot image.";

	private String TFTP_PREFIX = "tftp://";
	
	private String EXAMPLE_TEXT = "For example:  10.0.0.1/image1";
	/**
	 * Construct a BootImagePanel.
	 */
	public BootImagePanel() {
		super();
		// Any layout failure is only printed, so the panel may be left partly built instead of the
		// constructor throwing.
		try {
			initLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLayout() throws Exception {

		messageLabel.setText(message);
		messageLabel.setBounds(new Rectangle(15, 19, 394, 35));
		// With a null layout the setBounds rectangles are the only positioning, and the preferred
		// size of 434 by 183 must be large enough to hold them.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(434, 183));
		pathField.setText("");
		pathField.setBounds(new Rectangle(94, 95, 246, 27));
		prefixLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		prefixLabel.setText(TFTP_PREFIX);
		prefixLabel.setBounds(new Rectangle(63, 95, 29, 27));
		exampleLabel.setText(EXAMPLE_TEXT);
		exampleLabel.setBounds(new Rectangle(120, 144, 190, 18));
		this.add(messageLabel, null);
		this.add(prefixLabel, null);
		this.add(pathField, null);
		this.add(exampleLabel, null);
	}
}
