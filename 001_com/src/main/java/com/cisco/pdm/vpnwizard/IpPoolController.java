package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.RecordService;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.addresspool.IpPoolPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The controller for the address pool panel of the VPN wizard.
 **/
public class IpPoolController implements ItemListener, ActionListener {
    private final AddressPoolPanel view;
	private final ManagerApplet applet;
    private final RecordService poolList;
    private final VpnSystemOption config;
    private boolean populated;  /** Set when it looks at the underlying data **/ 
    String pendingName = "";
    
    public IpPoolController(AddressPoolPanel view, ManagerApplet applet) {
        this.view = view;
        this.applet = applet;

        Firewall config2 = MainFrameController.currentDevice();
        config = config2.getFeatureConfig();
        poolList = config2.getIpLocalPools(); // the IPv4 address pools
        
        view.poolNameField.addItemListener(this);
        view.newPoolButton.addActionListener(this);

        populated = false;
    }

			// ----------- PUBLIC METHODS -----------------
	/** Prepare the Controller for its underlying data set. **/
	public void setPoolName(String name)
	{
		// The first call fills the pool combo and shows the first pool's details. Later calls only
		// update the tunnel group label and the pending name.
		if (! populated)
		{
			repopulate();
			populated = true;
			// itemStateChanged never reads its event, so null is fine here. With no pools it
			// disables the settings box.
			itemStateChanged(null);
		}
		if (name != null && ! name.equals(""))
		{
            view.tunnelGroupLabel.setVisible(true);
            view.placeholderLabel.setText(name);
        }
        else
            view.tunnelGroupLabel.setVisible(false);
        // Stored as given, even when null or empty.
        pendingName = name;
	}
    /**
     * Refill the pool combo box with the pools that are not IPv6.
     **/
    private void repopulate()
    {
        view.poolNameField.removeAllItems();
        for (Object poolObj : poolList)
        {
            IpLocalPool pool = (IpLocalPool)poolObj;
            // IPv6 pools are never offered in this combo.
            if (! pool.isIpv6())
            view.poolNameField.addEntry(pool.getPoolName());
        }
    }
    /**
     * Listener for the Pool combo box; displays the properties of the
     * selected pool.
     **/
	@Override
	public void itemStateChanged(ItemEvent e)
    {
        IpLocalPool pool = getSelectedPool();
		if (pool != null)
		{
            view.rangeStartValue.setText(pool.getStartAddressString());
            // A pool without an end address is shown as a one-address range, with the start
            // address in both fields.
            if (pool.getEndAddressString() != null)
            view.rangeEndValue.setText(pool.getEndAddressString());
            else
            view.rangeEndValue.setText(pool.getStartAddressString());

            if (pool.getMaskString() != null)
            view.subnetMaskValue.setText(pool.getMaskString());
            else
            view.subnetMaskValue.setText("");
		}
        // Disabling keeps whatever text the fields last showed.
        setButtonsEnabled(pool != null);
	}
    
    /**
     * Listener for "New..." button.
     **/
    @Override
    public void actionPerformed(ActionEvent e) {

        IpLocalPool pool =
        		IpPoolPanel.createPool(512,
        				applet, "add_ipsec_vpn_wizard_ip_pools");
        if (pool != null)
        {
            // Refill before selecting, so the combo can hold the new pool's name when it is set.
            repopulate();
            view.poolNameField.setSelectedItem(pool.getPoolName());
        }
    }
    
    /**
     * Get the currently-selected pool.
     * @return The currently-selected pool if it exists.  If there are no
     * pools defined, null is returned.
     **/
    public IpLocalPool getSelectedPool()
    {
        // An empty combo gives null without a lookup in the pool list.
        if (view.poolNameField.getItemCount() == 0)
            return null;
        // The name is trimmed before lookup. An unknown name gives null.
        return poolList.findByName(
        		view.poolNameField.getText().trim()
        	);
    }

    /**
     * Validate that the displayed data can be handled by the page.
     * @return true if ready
     **/
    public boolean validate() {
        String result = checkPoolName(getSelectedPoolName());
        if (result != null)
        {
			StandardDialog2.showMessage(
        		view, result, 2);
            view.rangeStartValue.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * Get the currently selected pool name.
     * @return The currently selected pool name.
     **/
    public String getSelectedPoolName()
    {
        if (view.poolNameField.getText() == null)
            return "";
        return view.poolNameField.getText().trim();
    }
    /**
     * Build an IpLocalPool object that represents the data in the Controller.
     **/
    public IpLocalPool buildPool()
    {
            // Get the chosen pool name
        String poolName = getSelectedPoolName();

            // Get the IpLocalPool if it already exists (maybe it was just created)
        IpLocalPool result = poolList.findByName(poolName);
        
        // An existing pool is returned unchanged, and the range and mask fields are ignored.
        if (result != null) return result;  // It existed already

            // Construct the new object
        String start = view.rangeStartValue.getText() == null ? "" : view.rangeStartValue.getText().trim();
        String end = view.rangeEndValue.getText() == null ? "" : view.rangeEndValue.getText().trim();
        String mask = view.subnetMaskValue.getText() == null ? "" : view.subnetMaskValue.getText().trim();

        result = new IpLocalPool(poolName, start, end, mask);
        return result;
    }
    /**
     * Returns a non-null value if the Pool name is bad.
     * @return null if good; error msg if bad
     **/
    private String checkPoolName(String poolName)
    {
        // Because getSelectedPoolName trims, a name of only spaces arrives here as "" and is
        // rejected.
        if (poolName != null && poolName.length() > 0)
            return null;
        
        return "Please specify a pool name.";
    }
    /**
     * Enable or disable the Pool's editor GUI.
     **/
    private void setButtonsEnabled(boolean truth)
    {
		MessageDialogs.setEnabledRecursively(view.poolSettingsBox, truth);
    }

}
