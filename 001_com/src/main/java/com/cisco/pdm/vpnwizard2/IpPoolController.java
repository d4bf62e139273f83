/*
 * Connects an address-pool wizard page to the device configuration: it fills an IPv4 combo and an
 * IPv6 combo from the device's local pools, shows the chosen pool's address range, lets the user
 * create pools or pick a client image, and reports the choices. The pool collection and the image
 * list are read from the current device once, in the constructor. The combos are filled only by
 * restoreState or after a new pool is created. saveState records the combo choices and
 * restoreState reloads and reselects them. The selections and the image then feed validation and
 * an HTML summary table.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LocalPoolCollection;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.webvpn.SvcEnableCollection;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.addresspool.IpPoolPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.vpn.ui.AnyConnectImageEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * This class manages the address pool and AnyConnect image selections
 * of an AddressPoolPanel.
 */
public class IpPoolController
{
	private final AddressPoolPanel panel;
	/**
	 * Pools of both address families share this one collection; the two combos split them by
	 * isIpv6.
	 */
	private final com.cisco.pdm.pdmdata.model.KeyedCollection<IpLocalPool> pools;
	private final SvcEnableCollection poolList;
	/**
	 * Set by the browse dialog or by restoreState from the first list entry; stays null when
	 * neither has happened.
	 */
	private SvcImage clientLocation;

	/**
	 * Combo values captured by saveState and reselected by restoreState; null means there is
	 * nothing to reselect.
	 */
	private String ipv4Selection;
	/**
	 * For IPv6, null also stands for the none entry, which stays selected after a reload because
	 * it is the first item added.
	 */
	private String ipv6Selection;

    public IpPoolController(AddressPoolPanel panel, final ManagerApplet owner)
    {
		this.panel = panel;
		Firewall config = MainFrameController.currentDevice();
		pools = config.getIpLocalPools();
		poolList = config.getWebVpnConfig().getHostScanPolicy(); // the AnyConnect images (SvcCommand fills it)

		this.panel.ipv4PoolCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent ev)
			{
				IpLocalPool pool = getIpv4Pool();

				// Null covers both no selection and a name not found in the collection, e.g. while
				// the combo is being emptied; the range label is then cleared.
				if (pool == null)
				{
					IpPoolController.this.panel.ipv4RangeLabel.setText(null);
				}
				else
				{
					String range = pool.getStartAddressString();

					if (pool.getEndAddressString() != null)
					{
						range += " - " + pool.getEndAddressString();
					}
					// The html prefix makes the label render the range in bold.
					IpPoolController.this.panel.ipv4RangeLabel.setText(
							"<html><b>" + range + "</b>");
				}
			}
		});

		this.panel.newIpv4PoolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                IpLocalPool pool = IpPoolPanel.createPool(512, owner,
					"add_ssl_vpn_wizard_ip_pools");

                // A null result means no pool was created and the combo is left alone; otherwise
                // the combo is rebuilt so the new pool is listed and then selected by name.
                if (pool != null) {
					loadIpv4Pools();
					IpPoolController.this.panel.ipv4PoolCombo.setSelectedItem(
						pool.getPoolName());
				}
            }
        });

		this.panel.ipv6PoolCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent ev)
			{
				IpLocalPool pool = getIpv6Pool();

				if (pool == null)
				{
					IpPoolController.this.panel.ipv6RangeLabel.setText(null);
				}
				else
				{
					String range = pool.getStartAddressString();

					if (pool.getEndAddressString() != null)
					{
						range += " - " + pool.getEndAddressString();
					}
					IpPoolController.this.panel.ipv6RangeLabel.setText(
							"<html><b>" + range + "</b>");
				}
			}
		});

		this.panel.newIpv6PoolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                IpLocalPool pool = IpPoolPanel.createPool(1024, owner,
					"add_ssl_vpn_wizard_ip_pools");

                // Same handling as the IPv4 button: rebuild the IPv6 list, then select the new
                // pool by its name.
                if (pool != null) {
					loadIpv6Pools();
					IpPoolController.this.panel.ipv6PoolCombo.setSelectedItem(
						pool.getPoolName());
				}
            }
        });

		this.panel.browseImageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
				AnyConnectImageEditor dlg = new AnyConnectImageEditor(owner);
				dlg.initialize(0, null, poolList);

                // The edited value is read only when the dialog ends with OK; its image name is
                // then shown in the location field.
                if (FrameDialog.showDialog(IpPoolController.this.panel,
						dlg.getTitle(), dlg.getComponent2(), dlg) == FrameDialog.RESULT_OK)
				{
					dlg.reset();
					clientLocation = (SvcImage)dlg.getEditedValue();
					IpPoolController.this.panel.imageLocationField.setText(
						clientLocation.getImageName());
				}
            }
        });
	}

	public void restoreState()
	{
		loadIpv4Pools();
		if (ipv4Selection != null)
		{
			panel.ipv4PoolCombo.setSelectedItem(ipv4Selection);
		}
		loadIpv6Pools();
		if (ipv6Selection != null)
		{
			panel.ipv6PoolCombo.setSelectedItem(ipv6Selection);
		}

		Iterator iter = poolList.iterator();

		// Only the first entry is used; an empty list leaves clientLocation and the location field
		// as they were.
		if (iter.hasNext())
		{
			clientLocation = (SvcImage)iter.next();
			panel.imageLocationField.setText(clientLocation.getImageName());
		}
	}

	public void saveState()
	{
		ipv4Selection = getIpv4Selection();
		ipv6Selection = getIpv6Selection();
	}

	public boolean validateIpv4Pool()
	{
		String selection = getIpv4Selection();

        // An empty combo yields null here, which blocks the step with a warning and puts focus on
        // the combo.
        if (selection == null || selection.length() == 0)
        {
            StandardDialog2.showMessage(panel, "Please create a new IPv4 pool",
                JOptionPane.WARNING_MESSAGE);

			panel.ipv4PoolCombo.requestFocus();
            return false;
        }
		else
		{
			// Passing validation still shows a notice, with its own dialog, about exempting the
			// chosen pool from address translation.
			StandardDialog2.showNotice("Please make sure to add the right NAT rule " +
				"to exempt the above selected IPv4 address pool from " +
				"translation in the Firewall > NAT Rules panel.", 0);
			return true;
		}
   	}

	public IpLocalPool getIpv4Pool()
	{
	    String userInput = (String)panel.ipv4PoolCombo.getSelectedItem();

		// The name is trimmed before the lookup; a null selection returns null without searching
		// the collection.
		return (userInput == null) ? null :
			pools.findByName(userInput.trim());
	}

	public IpLocalPool getIpv6Pool()
	{
	    String userInput = (String)panel.ipv6PoolCombo.getSelectedItem();

		return (userInput == null) ? null :
			pools.findByName(userInput.trim());
	}

	private void loadIpv4Pools()
	{
        // Each load rebuilds the combo from scratch, which drops the current selection, so callers
        // reselect afterwards when they need to.
        panel.ipv4PoolCombo.removeAllItems();

		for (Iterator iter = pools.iterator(); iter.hasNext();)
		{
			IpLocalPool pool = (IpLocalPool)iter.next();

			if (!pool.isIpv6())
			{
				panel.ipv4PoolCombo.addItem(pool.getPoolName());
			}
		}
	}

	private void loadIpv6Pools()
	{
        panel.ipv6PoolCombo.removeAllItems();
        // The none entry goes in first so it is the default choice, and getIpv6Selection maps it
        // back to null.
        panel.ipv6PoolCombo.addItem("-- None --");

		for (Iterator iter = pools.iterator(); iter.hasNext();)
		{
			IpLocalPool pool = (IpLocalPool)iter.next();

			if (pool.isIpv6())
			{
				panel.ipv6PoolCombo.addItem(pool.getPoolName());
			}
		}
	}

	public String getIpv4Selection()
	{
		return (String)panel.ipv4PoolCombo.getSelectedItem();
	}

	public String getIpv6Selection()
	{
		String value = (String)panel.ipv6PoolCombo.getSelectedItem();

		// E.g. choosing "-- None --" returns null, while a pool name such as "v6pool" is returned
		// unchanged.
		if (value.equals("-- None --"))
		{
			value = null;
		}
		return value;
	}

	public SvcImage getClientLocation()
	{
		return clientLocation;
	}

	public void appendSummary(StringBuffer summary)
	{
        summary.append("<tr><td>")
            .append("IPv4 Address Pool:")
            .append("</td>")
            .append("<td><b>")
            .append(getIpv4Selection())
            .append("</b></td></tr>");
        summary.append("<tr><td>")
            .append("IPv6 Address Pool:")
            .append("</td>")
            .append("<td><b>");
		String value = getIpv6Selection();
        // A null IPv6 choice is printed as "None".
        summary.append((value != null) ? value : "None")
            .append("</b></td></tr>");
        summary.append("<tr><td>")
            .append("AnyConnect Client Location:")
            .append("</td>")
            .append("<td><b>");
		// Without a chosen or restored image the summary row says "None".
		if (clientLocation != null)
		{
			summary.append(clientLocation.getImageName());
		}
		else
		{
			summary.append("None");
		}
        summary.append("</b></td></tr>");
	}
}
