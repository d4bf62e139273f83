/*
 * Holds a vendor's id, its name and a list of distinct product ids in insertion order; toString
 * returns the name, and equality depends on the id and the product list.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import java.util.Vector;

public class Vendor
{
    private String vendorId;
    private String vendorName;
    private Vector productIds = new Vector();

    public Vendor(String id, String name)
    {
        vendorId = id;
        vendorName = name;
    }

    public String getVendorId()
    {
        return vendorId;
    }

    public String getVendorName()
    {
        return vendorName;
    }

    @Override
    public boolean equals(Object obj)
    {
	if(obj == null || !(obj instanceof Vendor))
	    return false;

	Vendor b = (Vendor)obj;
	// Equal only when the id is non-null and matches, and the product ids are the same and in the
	// same order; names are not compared.
	if(vendorId != null && vendorId.equals(b.vendorId) && productIds.equals(b.productIds))
	    return true;
	else
	    return false;
    }

    public String[] getProductIds()
    {
	// Copies the ids into a new array, so changes to the returned array do not reach the stored
	// list.
	String ret[] = new String[productIds.size()];
        productIds.toArray(ret);
        return ret;
    }

    void addProduct(String pid)
    {
        // Duplicate ids are ignored, so adding "A", "B", "A" keeps [A, B].
        if(!productIds.contains(pid))
            productIds.add(pid);
    }

    public boolean hasProduct(String pid)
    {
        for(int i=0; i<productIds.size(); i++)
            if(pid.equals(productIds.elementAt(i)) == true)
                return true;
        return false;
    }

    @Override
    public String toString()
    {
	return getVendorName();
    }
}
