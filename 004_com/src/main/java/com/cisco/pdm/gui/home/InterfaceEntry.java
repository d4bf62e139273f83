/*
 * Holds one interface's display state for the home page interface table: a name, an address and
 * mask text taken from an Interface when built, a type code chosen from the interface's flags,
 * line and link status codes, and input and output bit counts. The status panel sets statuses,
 * address, mask and counts as polling data arrives, and reads them back as display strings. A bit
 * count of -1 means no sample, and the Kbps getters and texts pass that on as -1 or as blank text.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.pdmdata.Interface;

class InterfaceEntry
{
    private String name;
    private String address = "";
    private String mask = "";
    private int operStatus;
    private int adminStatus;
    private long inBits;
    private long outBits;

    /**
     * Stays 0 when none of the constructor's checks match; both 0 and TYPE_OTHER fall to the last
     * branch of getAddressText.
     */
    private int type = 0;

    public static final int TYPE_PPPOE = 1;
    public static final int TYPE_DHCP = 2;
    public static final int TYPE_STATIC = 4;
    public static final int TYPE_OTHER = 8;

    public static int OPER_UNKNOWN = 0;
    public static int OPER_DOWN = 1;
    public static int OPER_UP = 2;
    public static int ADMIN_UNKNOWN = 0;
    public static int ADMIN_DOWN = 1;
    public static int ADMIN_UP = 2;

    /**
     Create new interface entry using the values from an interface object.
     */
    InterfaceEntry( Interface interfaceObj)
    {
        name = interfaceObj.getNameIf();

        // Checks run in this order and the first match wins, so an interface that was saved
        // managed and is also redundant gets TYPE_DHCP. Only the address branch copies address and
        // mask, and the mask is stored as prefix-length text such as "24".
        if (interfaceObj.wasSavedManaged())
        {
            type = TYPE_DHCP;
        }
        else if (interfaceObj.isRedundant())
        {
            type = TYPE_STATIC;
        }
        else if ((interfaceObj.ipAddress != null)
            && (interfaceObj.ipMask != null))
        {
            type = TYPE_PPPOE;
            address = interfaceObj.ipAddress.toString();
            mask = interfaceObj.ipMask.getPrefixLength() + "";
        }
        else if (interfaceObj.isShutdown())
        {
            type = TYPE_OTHER;
        }

        // Status starts unknown and counts start at -1 until polling data is applied.
        operStatus = OPER_UNKNOWN;
        adminStatus = ADMIN_UNKNOWN;
        inBits = -1;
        outBits = -1;
    }

    public boolean hasStaticAddress()
    {
        // True only for TYPE_PPPOE, the type the constructor gives when both address and mask are
        // present.
        return (type == TYPE_PPPOE);
    }

    /**
     Determines if this entry has the same form as another in all
     essential ways other than current up/down status.
     */
    public boolean sameAs( InterfaceEntry other)
    {
        // Name, mask, statuses and counts are not compared. The address is compared,
        // case-insensitively, only for the TYPE_PPPOE type. The status panel uses a false result
        // to replace an existing entry.
        if (type != other.getType())
            return false;
        if (hasStaticAddress())
        {
            if ( ! address.equalsIgnoreCase( other.address))
                return false;
        }

        return true;
    }

    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public int getOperStatus()
    {
        return operStatus;
    }

    public void setOperUp()
    {
        operStatus = OPER_UP;
    }

    public boolean isOperUp()
    {
        return (operStatus == OPER_UP);
    }

    public int getAdminStatus()
    {
        return adminStatus;
    }

    public void setAdminUp()
    {
        adminStatus = ADMIN_UP;
    }

    public boolean isAdminUp()
    {
        return (adminStatus == ADMIN_UP);
    }

    public synchronized void setAddress( String inAddress)
    {
        address = inAddress;
    }

    public synchronized void setMask( String inMask)
    {
        mask = inMask;
    }

    public boolean hasNoAddress()
    {
        if ((address.length() == 0) && (mask.length() == 0))
            return true;

        if (address.equals( "0.0.0.0") && mask.equals( "32"))
            return true;

        return false;
    }

    /**
     Gets string representation of current ip address.
     */
    public String getAddressText()
    {
        String addressText = "";

        if (type == TYPE_DHCP)
        {
            // If none received, shows the DHCP note in place of the empty
            // or all 0s address with 32 bit subnet.
            addressText = (hasNoAddress()) ? "(DHCP configured)" : address + "/" + mask;
        }
        else if (type == TYPE_STATIC)
        {
            // If none received, shows the PPPoE note in place of the empty
            // or all 0s address with 32 bit subnet.
            addressText = (hasNoAddress()) ? "(PPPoE configured)" : address + "/" + mask;
        }
        else //static address
        {
            addressText = (hasNoAddress()) ? "no ip address" : address + "/" + mask;
        }

        return addressText;
    }

    public void setOperDown()
    {
        operStatus = OPER_DOWN;
    }

    public boolean isOperDown()
    {
        return (operStatus == OPER_DOWN);
    }

    public void resetOperStatus()
    {
        operStatus = OPER_UNKNOWN;
    }

    public void setAdminDown()
    {
        adminStatus = ADMIN_DOWN;
    }

    public boolean isAdminDown()
    {
        return (adminStatus == ADMIN_DOWN);
    }

    public void resetAdminStatus()
    {
        adminStatus = ADMIN_UNKNOWN;
    }

    public String getOperText()
    {
        String text = "n/a";

        if (operStatus == OPER_DOWN)
        {
            text = "down";
        }
        else if (operStatus == OPER_UP)
        {
            text = "up";
       }

        return text;
    }

    public String getAdminText()
    {
        String text = "n/a";

        if (adminStatus == ADMIN_DOWN)
        {
            text = "down";
        }
        else if (adminStatus == ADMIN_UP)
        {
            text = "up";
        }

        return text;
    }

    public boolean matchesAddress( String otherAddress)
    {
        if (otherAddress == null)
        {
            return false;
        }

        return getAddressText().equals( otherAddress);
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer();

        buff.append( "interface = [");
        buff.append( name).append( ", ");
        buff.append( getAddressText()).append( ", ");
        buff.append( getOperText());
        buff.append( " ]");
        return buff.toString();
    }

    public void setInBits( long inBits)
    {
        this.inBits = inBits;
    }

    public void setOutBits( long outBits)
    {
        this.outBits = outBits;
    }

    public long getInBits()
    {
        return inBits;
    }

    public long getOutBits()
    {
        return outBits;
    }

    public long getTotalBits()
    {
        // -1 if either side has no sample; otherwise the plain sum.
        return ((inBits == -1) || (outBits == -1)) ? -1 : (inBits + outBits);
    }

    public long getInKbps()
    {
        // Divides by 1024 and rounds half up: 1536 bits gives 2, and 1535 gives 1.
        return (inBits == -1) ? -1 : Math.round( inBits / 1024.0);
    }

    public long getOutKbps()
    {
        return (outBits == -1) ? -1 : Math.round( outBits / 1024.0);
    }

    public long getTotalKbps()
    {
        // Adds the two rounded values, so the result can differ from rounding the sum: 1536 in and
        // 1536 out give 2+2=4, while 3072/1024 is 3. A -1 side is added in as is; getTotalKbpsText
        // blanks that case.
        return getInKbps() + getOutKbps();
    }

    public String getInKbpsText()
    {
        return (inBits == -1) ? "" : "" + getInKbps();
    }

    public String getOutKbpsText()
    {
        return (outBits == -1) ? "" : "" + getOutKbps();
    }

    public String getTotalKbpsText()
    {
        // Blank unless both counts hold a sample.
        return ((inBits == -1) || (outBits == -1)) ? "" : "" + getTotalKbps();
    }
}
