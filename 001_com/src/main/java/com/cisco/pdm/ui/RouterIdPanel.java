package com.cisco.pdm.ui;

import com.cisco.pdm.addresspool.IpPoolComboBox;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.support.AppState;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.CardLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel for choosing how to assign the router ID: automatically, from an
 * address, or from a cluster pool.
 */
public class RouterIdPanel extends JPanel implements ItemSelectable {
	/** The name for error reporting to the user. */
	public static final String ROUTER_ID_NAME = "Router ID";

	/** The standard width of the fields in the panel. */
	private static final int COLUMNS = 15;

	/** The widget for choosing an IP address. */
	public final AddressTextField addressField = new AddressTextField(512);
	/** The widget for choosing a cluster pool name. */
	public final IpPoolComboBox poolField;
	/** Chooses the type of router ID assignment. */
	private final JComboBox selector;

	public RouterIdPanel(ManagerApplet context) {
		addressField.setColumns(COLUMNS);
		addressField.setName(ROUTER_ID_NAME);
		addressField.setAllowedFlags(2);

		poolField = new IpPoolComboBox(context, 512);
		poolField.setName(ROUTER_ID_NAME);

		final CardLayout cardLayout = new CardLayout();
		final JPanel cards = new JPanel(cardLayout);
		// Card names are the enum toString values, and the selector listener shows cards by item
		// toString, so the two must match.
		cards.add(new JLabel(), AddressAssignmentMode.AUTOMATIC.toString());
		cards.add(MessageDialogs.wrapInPanel(addressField), AddressAssignmentMode.ADDRESS.toString());
		cards.add(MessageDialogs.wrapInPanel(poolField), AddressAssignmentMode.CLUSTER_POOL.toString());

		// Mode 2 offers Automatic and Cluster Pool; any other mode offers Automatic and Address.
		final int mode = AppState.getMode();
		selector = new JComboBox();
		selector.addItem(AddressAssignmentMode.AUTOMATIC);
		if (mode != 2) {
			selector.addItem(AddressAssignmentMode.ADDRESS);
		}
		if (mode == 2) {
			selector.addItem(AddressAssignmentMode.CLUSTER_POOL);
		}
		selector.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// DESELECTED events are ignored. The first card and the first item are both
				// AUTOMATIC, so the initial view matches the selection.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					cardLayout.show(cards, e.getItem().toString());
				}
			}
		});

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default", this);
		builder.appendLinePair(selector, cards);
	}

	/** Returns the currently selected type of router ID assignment. */
	public AddressAssignmentMode getSelectedType() {
		return (AddressAssignmentMode) selector.getSelectedItem();
	}

	/** Selects automatic assignment. */
	public void reset() {
		selector.setSelectedItem(AddressAssignmentMode.AUTOMATIC);
	}

	/** Sets an address. */
	public void setAddress(AbstractNetworkObject address) {
		// A non-editable JComboBox ignores items it does not contain, so in the mode lacking
		// ADDRESS the selection stays put while the field is still filled.
		selector.setSelectedItem(AddressAssignmentMode.ADDRESS);
		addressField.setAddress(address);
	}

	/** Sets the address to this text. */
	public void setAddressText(String address) {
		selector.setSelectedItem(AddressAssignmentMode.ADDRESS);
		addressField.setText(address);
	}

	/** Sets a pool. */
	public void setPool(IpLocalPool pool) {
		selector.setSelectedItem(AddressAssignmentMode.CLUSTER_POOL);
		poolField.setSelectedPool(pool);
	}

	/** Sets the pool to one with this name. */
	public void setPoolName(String pool) {
		selector.setSelectedItem(AddressAssignmentMode.CLUSTER_POOL);
		// This sets only the editor text; it does not choose a pool object.
		poolField.getEditor().setItem(pool);
	}

	/** Returns the address entered by the user as a trimmed string. */
	public String getAddressText() {
		return addressField.getText().trim();
	}

	/** Returns the pool the user chose in the UI. */
	public IpLocalPool getPool() throws IllegalArgumentException {
		return poolField.getSelectedPool();
	}

	/** {@inheritDoc} */
	@Override
	public void addItemListener(ItemListener listener) {
		// Listeners are attached to the selector, so callers see assignment-type changes, not
		// field edits.
		selector.addItemListener(listener);
	}

	/** {@inheritDoc} */
	@Override
	public Object[] getSelectedObjects() {
		return selector.getSelectedObjects();
	}

	/** {@inheritDoc} */
	@Override
	public void removeItemListener(ItemListener listener) {
		selector.removeItemListener(listener);
	}
}
