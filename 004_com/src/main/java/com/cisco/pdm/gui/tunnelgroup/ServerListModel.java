/*
 * List model of DHCP server names that mirrors each addElement and removeElementAt into the tunnel
 * group. The constructor splits getDhcpServers on whitespace and calls super.addElement, so
 * loading does not write the names back; a null list leaves the model empty.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.util.StringTokenizer;

import javax.swing.DefaultListModel;

class ServerListModel extends DefaultListModel
{
    private TunnelGroup2 tunnelGroup;

    ServerListModel(TunnelGroup2 group)
    {
        tunnelGroup = group;
        if (group.getDhcpServers() == null)
            return;
        StringTokenizer tokenizer = new StringTokenizer(group.getDhcpServers());
        while (tokenizer.hasMoreTokens())
            super.addElement(tokenizer.nextToken());
    }

    public void addElement(Object element)
    {
        tunnelGroup.addDhcpServer((String)element);
        super.addElement(element);
    }

    public void removeElementAt(int index)
    {
        tunnelGroup.removeDhcpServer((String)elementAt(index));
        super.removeElementAt(index);
    }
}
