package com.cisco.gui.swing.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * A field for a network mask: a dotted IPv4 mask, or an IPv6 prefix length when set to IPv6.
 * The field is named for the mode (setMaskName, setPrefixName), the name used in messages.
 */
public class MaskField extends JPanel {

	private static final String DEFAULT_MASK = "255.255.255.0";
	private static final String DEFAULT_PREFIX = "64";

	private final JTextField field = new JTextField(15);
	private boolean ipv6;
	private String maskName = "Mask";
	private String prefixName = "Prefix Length";

	public MaskField() {
		super(new BorderLayout());
		add(field, BorderLayout.CENTER);
		field.setName(maskName);
	}

	/** Switches between an IPv4 mask and an IPv6 prefix length. */
	public void setIpv6(boolean ipv6) {
		this.ipv6 = ipv6;
		field.setName(ipv6 ? prefixName : maskName);
	}

	public boolean isIpv6() {
		return ipv6;
	}

	public void setMaskName(String name) {
		maskName = name;
		setIpv6(ipv6);
	}

	public void setPrefixName(String name) {
		prefixName = name;
		setIpv6(ipv6);
	}

	public String getMask() {
		return field.getText().trim();
	}

	public String getValue() {
		return getMask();
	}

	public void setMask(String mask) {
		field.setText(mask != null ? mask : "");
	}

	public void setValue(Object value) {
		setMask(value != null ? value.toString() : null);
	}

	/** Fills an empty field with the usual mask (255.255.255.0) or prefix length (64). */
	public void markAsDefault() {
		if (getMask().length() == 0)
			setMask(ipv6 ? DEFAULT_PREFIX : DEFAULT_MASK);
	}

	public JTextField getField() {
		return field;
	}

	public JTextField getTextField() {
		return field;
	}

	public void addDocumentListener(DocumentListener listener) {
		field.getDocument().addDocumentListener(listener);
	}

	public void removeDocumentListener(DocumentListener listener) {
		field.getDocument().removeDocumentListener(listener);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
	}
}
