/*
 * Binds a text field of comma-separated address pool names to the address pool entry of a tunnel
 * group, using the session list or the attribute list depending on poolType. loadFromConnection
 * and saveToConnection both find the pool through findPoolObject. canProceed checks the field text
 * through IpPoolAssignPanel, and the browse button opens that panel's pool editor to rewrite the
 * field.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.tunnelgroup.AddressPool;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.addresspools.IpPoolAssignPanel;
import com.cisco.pdm.ipsec.ui.ObjectKeyAutoCompleter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class AddressPoolEditor extends BaseEditor
{

    private JTextField addressField;
    private JButton browseButton;
    private final JCheckBox checkBox;
	// 512 selects the IPv4 pools, any other type the IPv6 pools
	private int poolType = 512;

	public AddressPoolEditor(JTextField addressField, JButton browseButton, ManagerApplet context) {
		this(addressField, browseButton, context,
				512);
	}
	public AddressPoolEditor(JTextField addressField, JButton browseButton, ManagerApplet context, int type) {
		this(addressField, browseButton, null, context, type);
	}

    public AddressPoolEditor(JTextField addressField, JButton browseButton, JCheckBox checkBox, ManagerApplet context, int type)
    {
        super(context);
		poolType = type;
        this.addressField = addressField;
        this.browseButton = browseButton;
        this.checkBox = checkBox;

        // Browse replaces the field text with whatever editAssignedPools returns for the current
        // text and pool type.
        this.browseButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					formatAddressField();
				}
			});

        new ObjectKeyAutoCompleter(addressField, type);
    }

	public void displayPool(AddressPool pool) {
		if (pool == null) {
            return;
        }
		String addresspool = pool.getPoolEntries();
		if (addresspool != null)
        {
            // Stored entries are separated by spaces, and each run of spaces becomes ", " for
            // display, so "poolA poolB" shows as "poolA, poolB".
            addressField.setText(addresspool.replaceAll(" +", ", "));
        }
	}

	@Override
	public void loadFromConnection(TunnelGroup connection) {
		displayPool(findPoolObject(connection));
	}

	/**
	 * The pool is looked up under the empty-string key in the list that matches poolType; callers
	 * treat a null result as no pool configured yet.
	 */
	private AddressPool findPoolObject(TunnelGroup connection) {
		AddressPool pool;
		if (poolType == 512)
		{
			pool = (AddressPool) connection.getGeneralAttributes()
				.getSessionList().get("");
		}
		else
		{
			pool = (AddressPool) connection.getGeneralAttributes()
				.getAttributeList().get("");
		}
		return pool;
	}

	public void savePoolText(AddressPool pool) {
		if (pool == null) {
            return;
        }
		// Replace any whitespaces with a single space
		String addrString =
				addressField.getText().trim().replaceAll("[\t\n;, ]+", " ");
		// This reverses the display format: "poolA, poolB" is trimmed and its separators are
		// collapsed, giving "poolA poolB".
		pool.setPoolEntries(addrString);
	}

	@Override
	public void saveToConnection(TunnelGroup connection) {
		AddressPool pool = findPoolObject(connection);

		// Blank text removes any existing pool from the list that matches poolType and returns
		// without writing any text.
		if (addressField.getText().trim().length() == 0) {
            if (pool != null) {
				if (poolType == 512)
				{
					connection.getGeneralAttributes().getSessionList().removeItem(pool);
				}
				else
				{
					connection.getGeneralAttributes().getAttributeList().removeItem(pool);
				}
            }
            return;
        } else {
			// For non-blank text with no pool yet, a pool is created under the empty-string key
			// with poolType and added to the matching list before its text is saved.
			if (pool == null) {
				pool = new AddressPool("", poolType);
				if (poolType == 512)
				{
					connection.getGeneralAttributes().getSessionList().add3(pool);
				}
				else
				{
					connection.getGeneralAttributes().getAttributeList().add3(pool);
				}
			}
		}
		savePoolText(pool);
    }
    @Override
    public boolean canProceed(TunnelGroup connection) {
        if (!IpPoolAssignPanel.validateAssignment(addressField, poolType)) {
            return false;
        }
        return true;
    }

    @Override
    public String[] getConfigPath()
    {
		// The first path element follows the pool type; the second is the field's component name.
		if (poolType == 512)
		{
			return new String[] { "address-pool", addressField.getName() };
		}
		else
		{
			return new String[] { "ipv6-address-pool", addressField.getName() };
		}
    }

    @Override
    protected JComponent getComponent()
    {
        return addressField;
    }

    private void formatAddressField()
    {
		String pools = addressField.getText();
        String ip = IpPoolAssignPanel.editAssignedPools(pools, getContext(),
				poolType);
		addressField.setText(ip);
    }
}
