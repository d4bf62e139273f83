/*
 * List model of an AddressPool's pool names that mirrors addElement, removeElement and
 * removeElementAt into that pool. The constructor splits getPoolNames on whitespace through
 * super.addElement, so loading never writes back; null names leave the model empty. getOwner
 * exposes the backing pool.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.AddressPool;

import java.util.StringTokenizer;

import javax.swing.DefaultListModel;

class TokenListModel extends DefaultListModel
{
    private AddressPool addressPool;

    public TokenListModel(AddressPool addressPool)
    {
        this.addressPool = addressPool;
        if (addressPool.getPoolNames() == null)
            return;
        StringTokenizer tokenizer = new StringTokenizer(addressPool.getPoolNames());
        while (tokenizer.hasMoreTokens())
            super.addElement(tokenizer.nextToken());
    }

    public AddressPool getOwner()
    {
        return addressPool;
    }

    public void addElement(Object element)
    {
        addressPool.addPoolName((String)element);
        super.addElement(element);
    }

    public boolean removeElement(Object element)
    {
        // The name is removed from the pool before the list, even when the list does not hold it.
        addressPool.removePoolName((String)element);
        return super.removeElement(element);
    }

    public void removeElementAt(int index)
    {
         addressPool.removePoolName((String)elementAt(index));
         super.removeElementAt(index);
    }
}
