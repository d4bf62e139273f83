/*
 * Binds a text field and a browse button to one address pool of a tunnel group, IPv4 or IPv6
 * depending on the pool size given at construction. readFromPolicy finds that pool and shows its
 * space-separated members as a comma-separated list. writeToPolicy turns the field back into
 * single spaces and then creates, updates or removes the pool. The browse button opens a pool
 * chooser seeded with the current text, and validatePolicy checks the text before it is written.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.addresspool.IpPoolSelectDialog;
import com.cisco.pdm.ipsec.ObjectKeyAutoCompleter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class AddressPoolEditor extends AbstractComponentRowEditor
{
    private JTextField poolField;
    private JButton browseButton;

    private final JCheckBox enableCheck;
    /**
     * This value doubles as the IPv4/IPv6 switch: 512 selects the IPv4 pool list and the
     * "address-pool" keyword, and any other value selects the IPv6 ones. It is also passed on to
     * the auto-completer, the chooser and the validator.
     */
    private int poolSize = 512;

    public AddressPoolEditor(JTextField poolField, JButton browseButton, ManagerApplet context)
    {
        this(poolField, browseButton, context, 512);
    }

    public AddressPoolEditor(JTextField poolField, JButton browseButton, ManagerApplet context, int size)
    {
        this(poolField, browseButton, null, context, size);
    }

    public AddressPoolEditor(JTextField poolField, JButton browseButton, JCheckBox enabled, ManagerApplet context, int size)
    {
        super(context);

        this.poolSize = size;
        this.poolField = poolField;
        this.browseButton = browseButton;
        enableCheck = enabled;
        // The listener is attached here, so browseButton must not be null. Each press replaces the
        // field text with the chooser's result.
        browseButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                browsePool();
            }
        });

        new ObjectKeyAutoCompleter(poolField, size);
    }

    public void setPoolText(AddressPool pool)
    {
        if (pool == null)
        {
            return;
        }

        String poolText = pool.getMembers();

        if (poolText != null)
        {
            // Members are stored separated by spaces, and for display each run of spaces becomes
            // ", ", so "poolA poolB" shows as "poolA, poolB". A null member string leaves the
            // field untouched.
            poolText = poolText.replaceAll(" +", ", ");
            poolField.setText(poolText);
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup policy)
    {
        setPoolText(getPoolAddress(policy));
    }

    // a pool size of 512 uses the IPv4 pool list, anything else the IPv6 list
    private AddressPool getPoolAddress(TunnelGroup policy)
    {
        AddressPool addressPool;

        if (poolSize == 512)
        {
            // Both branches look the pool up by the same fixed name, so each list holds at most
            // the one pool this editor manages.
            addressPool = policy.getGeneralAttributes().getIpv4Pools().findByName("");
        }
        else
        {
            addressPool = policy.getGeneralAttributes().getIpv6Pools().findByName("");
        }

        return addressPool;
    }

    public void savePool(AddressPool pool)
    {
        if (pool == null)
        {
            return;
        }

        // This is the inverse of setPoolText: it trims the text and collapses any run of tabs,
        // newlines, semicolons, commas or spaces into one space, so "a, b;c" is stored as "a b c".
        pool.setMembers(poolField.getText().trim().replaceAll("[\t\n;, ]+", " "));
    }

    @Override
    public void writeToPolicy(TunnelGroup policy)
    {
        AddressPool addressPool = getPoolAddress(policy);

        // A blank field removes the existing pool from the matching list instead of saving an
        // empty member list, and no pool is created in that case.
        if (poolField.getText().trim().length() == 0)
        {
            if (addressPool != null)
            {
                if (poolSize == 512)
                {
                    policy.getGeneralAttributes().getIpv4Pools().removeObject(addressPool);
                }
                else
                {
                    policy.getGeneralAttributes().getIpv6Pools().removeObject(addressPool);
                }
            }

            return;
        }

        // When there is no pool yet, a new one with this editor's size is added to the matching
        // list before its members are set.
        if (addressPool == null)
        {
            addressPool = new AddressPool("", poolSize);

            if (poolSize == 512)
            {
                policy.getGeneralAttributes().getIpv4Pools().addItem(addressPool);
            }
            else
            {
                policy.getGeneralAttributes().getIpv6Pools().addItem(addressPool);
            }
        }

        savePool(addressPool);
    }

    @Override
    public boolean validatePolicy(TunnelGroup policy)
    {
        if (!IpPoolSelectDialog.validateAssignment(poolField, poolSize))
        {
            return false;
        }

        return true;
    }

    @Override
    public String[] getKeywords()
    {
        return poolSize == 512 ? new String[]{"address-pool", poolField.getName()} : new String[]{"ipv6-address-pool", poolField.getName()};
    }

    @Override
    protected JComponent getAnchor()
    {
        return poolField;
    }

    private void browsePool()
    {
        String poolText = poolField.getText();

        // The chooser receives the whole field text and returns text that replaces the field
        // content as is.
        poolText = IpPoolSelectDialog.chooseAddressPools(poolText, getContext(), poolSize);
        poolField.setText(poolText);
    }
}
