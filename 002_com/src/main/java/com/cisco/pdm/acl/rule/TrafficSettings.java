/*
 * Holds the capture settings shared by an ingress and an egress capture point: flags, a frame
 * length, a buffer limit, and one CaptureParameters object for each direction. The buffer, length,
 * circular-buffer and auto-stop setters push the value into both parameter objects. Lookups by
 * kind map 1 to egress and 2 to ingress. getAvailableNames lists the device interfaces that are
 * not shut down, minus the name getNameByKind returns for the other kind.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.ArrayList;
import java.util.Collection;

public class TrafficSettings
{
    private boolean captureEnabled = false;
    private boolean exportEnabled = false;
    private boolean autoRefresh = true;
    /**
     * These defaults (1522 and 524288) are not pushed into the parameter objects at construction.
     * Only setFrameLength and setBufferLimit copy values into them.
     */
    private int frameLength = 1522;
    private int bufferLimit = 512 * 1024;

    private CaptureParameters ingressSettings = new CaptureParameters();
    private CaptureParameters egressSettings = new CaptureParameters();

    public boolean isCaptureEnabled() { return captureEnabled; }
    public boolean isExportEnabled() { return exportEnabled; }

    /**
     * Sets circular-buffer mode on both directions and leaves captureEnabled unchanged.
     */
    public void setCaptureFlag(boolean flag)
    {
        ingressSettings.setCircularBuffer(flag);
        egressSettings.setCircularBuffer(flag);
    }
    public void setTruncation(boolean flag)
    {
        ingressSettings.setAutoStop(flag);
        egressSettings.setAutoStop(flag);
    }

    public int getBufferLimit() { return bufferLimit; }
    public void setBufferLimit(int limit)
    {
        bufferLimit = limit;
        ingressSettings.setBufferSize(limit);
        egressSettings.setBufferSize(limit);
    }

    public int getFrameLength() { return frameLength; }
    public void setFrameLength(int length)
    {
        frameLength = length;
        ingressSettings.setPacketLength(length);
        egressSettings.setPacketLength(length);
    }

    CaptureParameters getIngressSettings()
    {
        return ingressSettings;
    }

    String getIngressName()
    {
        return ingressSettings.getInterfaceName();
    }

    CaptureParameters getEgressSettings()
    {
        return egressSettings;
    }

    String getEgressName()
    {
        return egressSettings.getInterfaceName();
    }

    /**
     * Kind 1 yields the egress interface name and kind 2 the ingress name. Any other kind yields
     * "".
     */
    String getNameByKind(int kind)
    {
        String s = "";
        switch(kind)
        {
        default:
            break;

        case 1:
            s = getEgressName();
            break;

        case 2:
            s = getIngressName();
            break;
        }
        return s;
    }

    /**
     * Same mapping as getNameByKind. Any other kind returns null, so callers must check the
     * result.
     */
    CaptureParameters getSettingsByKind(int kind)
    {
        CaptureParameters result = null;
        switch(kind)
        {
        default:
            break;

        case 1:
            result = egressSettings;
            break;

        case 2:
            result = ingressSettings;
            break;
        }
        return result;
    }


    /**
     * getInterfaceNames builds a new list on each call, so removing one name here affects only
     * this result. For example, with kind 1 the ingress interface is left out.
     */
    Collection getAvailableNames(int kind)
    {
        Collection collection = getInterfaceNames();
        String s = "";
        switch(kind)
        {
        default:
            break;

        case 1:
            s = getIngressName();
            break;

        case 2:
            s = getEgressName();
            break;
        }
        collection.remove(s);
        return collection;
    }

    /**
     * Keeps only interfaces that are not shut down, in the order the device returns them.
     */
    Collection getInterfaceNames()
    {
        Collection collection = new ArrayList();
        FirewallInterface[] fes = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        for (int i = 0; i < fes.length; i++)
            if (fes[i].isNotShutdown())
                collection.add(fes[i].getNameIf());
        return collection;
    }

    public boolean isAutoRefresh()
    {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean refresh)
    {
        autoRefresh = refresh;
    }
}
