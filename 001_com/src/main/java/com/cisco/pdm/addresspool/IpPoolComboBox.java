/*
 * Combo box for choosing an IP local pool, either by typing a pool name or through a popup built
 * around IpPoolSelectDialog. The ipVersion and pool table given at construction go to that dialog
 * and to the text validation. getSelectedPool turns the editor's content into an IpLocalPool
 * looked up on the current device. Validation goes to the popup while its dialog is showing, and
 * to the typed text otherwise.
 */
package com.cisco.pdm.addresspool;

import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;

import javax.swing.JTextField;

public final class IpPoolComboBox extends DialogComboBox
{
	private ManagerApplet context;
	/**
	 * The protocol (INet or IPv6) of the address pool.
	 */
	private final int ipVersion;
	private final String poolTable;

	public IpPoolComboBox(ManagerApplet context, int inetProtocol)
	{
		this(context, inetProtocol, "ae_general_ip_pools");
	}

	public IpPoolComboBox(ManagerApplet context, int inetProtocol, String table)
	{
		this.context = context;
		this.ipVersion = inetProtocol;
		this.poolTable = table;
	}

	@Override
	protected JTextField createTextField()
	{
		final JTextField field = new JTextField();
		field.setColumns(20);
		return field;
	}

	@Override
	public PopupPanel createPopupComponent()
	{
		return new PoolPopup();
	}

	public JTextField getEditorField()
	{
		return (JTextField) getEditor().getEditorComponent();
	}

	public void setContext(ManagerApplet context)
	{
		this.context = context;
	}

	public IpLocalPool getSelectedPool()
	{
		// The editor holds either an IpLocalPool put there by setSelectedPool or text the user
		// typed. Anything else, including null, ends at the cannot-be-empty error below.
		final Object item = getEditor().getItem();

		if (item instanceof IpLocalPool)
			return (IpLocalPool) item;

		if (item instanceof String)
		{
			final String trimmedItem = ((String) item).trim();

			if (!trimmedItem.isEmpty())
			{
				// Names are trimmed before they are matched against the current device's pools, so
				// " pool1 " finds pool1. A name with no match throws, with this box's name in the
				// message.
				final IpLocalPool pool = MainFrameController.currentDevice().getIpLocalPools().findByName(trimmedItem);

				if (pool != null)
					return pool;

				throw new IllegalArgumentException("The " + getName() + " is not an"
						+ " address-pool name.");

			}
		}

		throw new IllegalArgumentException(ValidationMessages.cannotBeEmpty(getName()));
	}

	public void setSelectedPool(IpLocalPool ipLocalPool)
	{
		getEditor().setItem(ipLocalPool);
	}

	@Override
	public boolean validateSelection()
	{
		// The cast assumes the popup panel is the PoolPopup made by createPopupComponent.
		if (_dialog != null && _dialog.isVisible())
			return ((PoolPopup) _popupPanel).validateSelection();
		else
			return (IpPoolSelectDialog.validateAssignment(getEditorField(), ipVersion));
	}

	final private class PoolPopup extends PopupPanel
	{
		private final IpPoolSelectDialog chooser;

		public PoolPopup()
		{
			super(new BorderLayout());

			chooser = new IpPoolSelectDialog(context, ipVersion, true, poolTable);
			chooser.setInitialText(getEditorField().getText());
			chooser.onOpen();
			add(chooser.getContent(), BorderLayout.CENTER);
			setResizable(true);
			// a protocol value of 1024 stands for IPv6
			setTitle(ipVersion == 1024
			         ? "Select IPv6 Address Pool" : "Select IP Address Pool");
		}

		@Override
		public String getSelectedObject()
		{
			return chooser.getAssignedPools();
		}

		@Override
		public void setSelectedObject(Object poolName)
		{
			// Only a pool object is pushed into the chooser. Every value, including that one,
			// still goes to the superclass.
			if (poolName instanceof IpLocalPool)
				chooser.selectPool((IpLocalPool) poolName);

			super.setSelectedObject(poolName);
		}

		public boolean validateSelection()
		{
			return chooser.isActive();
		}
	}
}
