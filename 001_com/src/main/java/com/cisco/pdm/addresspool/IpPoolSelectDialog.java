package com.cisco.pdm.addresspool;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.LocalPoolCollection;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

/**
 * This dialog selects a list of address pools.
 *
 * @see  IpPoolSelectDialog#chooseAddressPools(String, ManagerApplet, int)
 */

public final class IpPoolSelectDialog extends IpPoolPanel
	implements ReorderableItems
{

	/**
	 * Constructs the address-pool selection dialog.
	 *
	 * @param    applet         the host applet
	 * @param    addressType    the pool address type
	 */
    public IpPoolSelectDialog (ManagerApplet applet, int addressType) {
        this (applet, addressType, false);
    }

    /**
     * Constructs the address-pool selection dialog.
     *
     * @param    applet		the host applet
     * @param    addressType	the pool address type
     * @param    singleAssignment	true for single-select
     */
    public IpPoolSelectDialog (ManagerApplet applet,
		    int addressType,
		    boolean singleAssignment) {
    	this (applet, addressType, singleAssignment, "ae_general_ip_pools");
    }

    /**
     * Constructs the address-pool selection dialog with the given id.
     */
    public IpPoolSelectDialog (ManagerApplet applet,
		    int addressType,
		    boolean singleAssignment,
		    String helpId) {
        super( applet,
            new IpPoolAssignPanel (singleAssignment),
            addressType,
            helpId );

        // poolType decides which device list loadPools and isActive use; 512 means the IPv4 list (getAclPool).
        poolType = addressType;

        IpPoolAssignPanel panel =
            (IpPoolAssignPanel)getContent ();

        assignAction = new IpAssignAction(panel.assignButton.getText (),
        		singleAssignment);

        // The Assign button and the table popup share one Action, so enabling it affects both.
        panel.assignButton.setAction (assignAction);
        table.setPopupAction (assignAction);
    }

	/**
     * The Action that assigns text to the dialog's address pool value.
	 */
	private Action assignAction;

	/**
	 * Returns section-specific address pools.
	 */

	@Override
	protected KeyedCollection<IpLocalPool> getModelData () {
		// A fresh list is built so the table holds IpPoolEntry wrappers, not the device list
		// object itself.
		LocalPoolCollection rc = new LocalPoolCollection();

		com.cisco.pdm.pdmdata.model.KeyedCollection<IpLocalPool> list = null;

		if (poolType == 512) {
			list = MainFrameController.currentDevice().getIpLocalPools();
		} else {
			list = MainFrameController.currentDevice().getNatPool();
		}

		for (IpLocalPool p : list)
			rc.addItem(new IpPoolEntry(p));

		return (rc);
	}

	/** Creates the section-specific table model view. */

	@Override
	protected IpPoolModelView createBoundModel () {
		return (new IpPoolModelView ());
	}

	private IpPoolModelView getPoolModel () {
        // The table model may be wrapped by sorting layers; this unwraps it to reach the
        // IpPoolModelView.
        return (IpPoolModelView)TableModelWrapperUtils.getActualTableModel(table.getModel(), IpPoolModelView.class);
	}

	/**
     * Returns true if the currently assigned pool(s) match up to actual pool(s)
	 */
	@Override
	public boolean isActive () {
		// validateAssignment can show a message dialog and move focus, so calling isActive is not
		// free of side effects.
		return (validateAssignment (((IpPoolAssignPanel)getContent ()).assignedField, poolType) && isValid ());
	}

    /**
     * The user is presently unable to add or edit entries from this panel.
     */
	@Override
	public boolean isCancelAllowed () {
		return (true);
    }

	@Override
	public String getCaption() {
		return "ae_internal_group_policy_general_ip_pools";
	}

	/**
	 * Enables the assignment actions.
	 */

	@Override
	protected void updateActionStates () {
        super.updateActionStates ();
        // Assign is enabled exactly when the button named "Edit" is enabled; that button must
        // exist.
        assignAction.setEnabled(getAction("Edit").isEnabled());
	}

	/**
	 * Selects the table row for the specified pool.
	 */

	public void selectPool (IpLocalPool pool) {
        // A result of -1 means the pool is not in the model, and the selection is left as it was.
        int i = getPoolModel().indexOfPool(pool);

        if (i != -1)
            table.changeSelection (TableModelWrapperUtils.getRowAt(table.getModel(), getPoolModel(), i), 0, false, false);
	}

	/** Returns the dialog's title text. */

	public String getDialogTitle () {
		return ("Select Address Pools");
	}

	/**
	 * Returns the dialog's content.
	 */

	public Component getContent () {
        return createContent();
	}

	/**
	 * Initializes the reply.
	 *
	 * @param    text            the comma-lite list
	 */

	public void setInitialText (String text) {
		IpPoolAssignPanel panel =
			(IpPoolAssignPanel)getContent ();
		// The assigned text is set after onOpen().
		onOpen ();
        panel.assignedField.setText (text);
	}

	/**
	 * Returns the assigned pool names as comma-lite text.
	 */

	public String getAssignedPools () {
		return (((IpPoolAssignPanel)getContent ()).
			assignedField.getText ().trim ());
	}

	/**
	 * Returns true if the pool name list holds at most 6 names,
	 * has no duplicates and contains the names of valid pools.
	 *
	 * @param            field            the input field
	 * @param            addressType      the pool address type
	 */

	public static boolean validateAssignment
    (JTextField field, int addressType) {
		String text = field.getText ().trim ();
		StringTokenizer toker =
			new StringTokenizer (text, " ;,");
		String msg = null;

		// More than 6 tokens fails before any name is checked, and the whole field is selected.
		if(toker.countTokens() > 6) {
			msg = "You cannot assign more than 6 address pools.";
			field.requestFocus();
			field.selectAll();
			StandardDialog2.showMessage(field, msg, 2);
			return false;
		}

		Set<String> names = new HashSet<String>();
		int pos = 0;

		while (toker.hasMoreTokens ()) {
			String name = toker.nextToken ();
			int start = text.indexOf (name, pos);
			pos = start + name.length ();

			if (!isPoolName (name, addressType))
				msg = name + " is not an address-pool name.";
			// The duplicate check runs second, so a repeated invalid name reports "duplicated".
			if (names.contains (name))
				msg = name + " is duplicated.";

			if (msg != null) {
				StandardDialog2.showMessage (field, msg, 2);

				field.requestFocus ();

				// The current token's position is used, which for a duplicate is the repeated
				// copy.
				int index = start;

				field.select (index, index + name.length ());

				return (false);
			}

			names.add (name);
		}

		// Blank text has no tokens and passes.
		return (true);
	}

	/**
	 * Chooses an ordered list of address pools, replacing the assignments.
	 *
	 * @param    pools            the assignment list (comma-lite)
	 * @param    applet            the host applet
	 * @param    addressType       the pool address type
	 * @return                    the possibly altered assignment list
	 * @see      IpPoolSelectDialog#getAssignedPools()
	 */

	public static String chooseAddressPools (String pools,
		ManagerApplet applet,
		int addressType) {
		IpPoolSelectDialog dialog =
			new IpPoolSelectDialog (applet, addressType);

		dialog.setInitialText (pools);

		int buttonID = FrameDialog.showDialog (
			dialog.getDialogTitle (),
			dialog.getContent (),
			dialog);

		// Only a dialog result of 1 applies the edits and reads back the field; any other result
		// returns pools unchanged.
		if (buttonID == FrameDialog.RESULT_OK) {
			dialog.onUpdate ();
			pools = dialog.getAssignedPools ();
		}

		return (pools);
	}

	private static boolean isPoolName (String name, int addressType) {
		com.cisco.pdm.pdmdata.model.KeyedCollection<IpLocalPool> pools = null;

		if (addressType == 512) {
			pools = MainFrameController.currentDevice().getIpLocalPools();
		} else {
			pools = MainFrameController.currentDevice().getNatPool();
		}

		// Names are looked up by key in the device's IPv4 or IPv6 list, picked by addressType.
		return (pools.containsKey(name));
	}

	/** Returns a HashSet of pool names as tokenized by a toker. */

	private static Set<String> splitNames (String text) {
		Set<String> rc =
			new HashSet<String> ();
		StringTokenizer toker =
			new StringTokenizer (text, " ;,");

		while (toker.hasMoreTokens ())
			rc.add (toker.nextToken ());

		return (rc);
	}

	private static boolean isAssigned (String name, String names) {
		return (splitNames (names).contains (name));
	}

	/*
	 * Adds the currently selected pool to the assignment list.
	 */

	private void assign(boolean singleAssignment) {

		int selectedRow = table.getSelectedRow();

		// With no row selected, nothing happens.
		if (selectedRow == -1)
			return;

		IpPoolAssignPanel panel = (IpPoolAssignPanel)getContent ();

		IpLocalPool pool = (IpLocalPool)table.getSortableModel().getRowAt (
            selectedRow);

		String poolName = pool.getPoolName();
		String assigned = panel.assignedField.getText().trim();

		// Membership is tested on separated tokens, so "a, ab" contains "ab" but not "b".
		if (isAssigned(poolName, assigned)) {
            StandardDialog2.showMessage(panel,
				poolName + " has already been assigned.",
                2);
			return;
		}

		// Single assignment replaces the field. Otherwise the name is appended, e.g. "a" plus b
		// gives "a, b".
		if (singleAssignment == true) {
			assigned = poolName;
		}

		else if (assigned.length() == 0) {
			assigned = poolName;
		}

		else
			assigned += ", " + poolName;

        panel.assignedField.setText(assigned);
	}

	/**
	 * Pool table model that can look up the row index of a pool.
	 */

	private static final class IpPoolModelView extends IpPoolTableModel {

        public int indexOfPool(IpLocalPool pool) {
            // The lookup relies on how IpLocalPool defines equality in indexOf.
            return rows.indexOf(pool);
        }
	}

	private final class IpAssignAction extends AbstractAction {

		/**
		 * Fixed when the action is built; each dialog's mode comes from its constructor.
		 */
		boolean singleAssignment = false;

		public IpAssignAction(String text, boolean singleAssignment) {

			super(text);
			this.singleAssignment = singleAssignment;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			IpPoolSelectDialog.this.assign(singleAssignment);
		}
	}
}
