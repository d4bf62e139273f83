/*
 * Builds two forms on the event dispatch thread and clicks or selects their controls as a user
 * would, then checks the state each form is left in. Controls are found by walking the form's
 * component tree and matching them by text or by their first item.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FormChoicesTest {

	/** Ping with a host (PingPage.pingHost) forces ICMP: setTcp(false) after TCP was picked left TCP on. */
	@Test
	public void setTcpFalseGoesBackToIcmp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PingPanel form = new PingPanel(true);
			button(form, "TCP").doClick();
			assertTrue(form.isTcpEnabled());
			form.setTcp(false);
			assertFalse(form.isTcpEnabled());
		});
	}

	/** Source IP chosen with empty address fields gives no filter: it gave a password filter and enabled Filter. */
	@Test
	public void emptySourceIpEnablesNoFilter() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PeerFilterPanel form = new PeerFilterPanel(null);
			// Only the combo whose first item is PEER_IP is the column chooser; it is switched to
			// SOURCE_IP while the address fields stay empty.
			for (Component c : all(form))
				if (c instanceof JComboBox && ((JComboBox) c).getItemCount() > 0
						&& ((JComboBox) c).getItemAt(0) == RowFilter.Column.PEER_IP)
					((JComboBox) c).setSelectedItem(RowFilter.Column.SOURCE_IP);
			assertFalse(button(form, "Filter").isEnabled());
		});
	}

	/**
	 * Returns the first match in walk order; a missing button fails the test with its text as the
	 * message.
	 */
	private static AbstractButton button(Container root, String text) {
		for (Component c : all(root))
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
		throw new AssertionError(text);
	}

	/**
	 * Each child is added right before its own children, so the list runs depth first, parent
	 * before child.
	 */
	private static List<Component> all(Container root) {
		List<Component> out = new ArrayList<Component>();
		for (Component c : root.getComponents()) {
			out.add(c);
			if (c instanceof Container)
				out.addAll(all((Container) c));
		}
		return out;
	}
}
