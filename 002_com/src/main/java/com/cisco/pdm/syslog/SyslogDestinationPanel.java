/*
 * Builds the form for one syslog destination: an interface selector, an IP address or hostname
 * field, and a UDP port field. The hasPort flag, fixed at construction, picks between two layouts
 * of the address and port fields. The one-argument constructor passes true.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.toolkit.swing.layout.PanelLayoutBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class SyslogDestinationPanel extends JPanel
{
    /**
     * Read by buildLayout, so it must be set before buildLayout runs, as the constructor does.
     */
    boolean hasPort;
    
    InterfaceSelector interfaceField = new InterfaceSelector();
    
    AddressField2 addressField;
    
    JTextField udpPortField = new JTextField();
    
    public SyslogDestinationPanel(ManagerApplet ctx)
    {
        this(ctx, true);
    }
    
    public SyslogDestinationPanel(ManagerApplet ctx, boolean hasPort)
    {
        this.hasPort = hasPort;
        // Created here rather than at declaration because it needs the applet context.
        addressField = new AddressField2(ctx);
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            // A layout failure is printed and swallowed, so the constructor still returns a panel.
            e.printStackTrace();
        }
    }
    
    private void buildLayout()
        throws Exception
    {
        addressField.setColumnCount(15);
        addressField.setInputMode(2);
        this.udpPortField.setColumns(5);
        this.udpPortField.setName("UDP Port");
        PanelLayoutBuilder builder = new PanelLayoutBuilder("pref, lgap, pref, urgap, pref, lgap, pref",
                                                       this);
        builder.appendRow("Interface:", this.interfaceField);
        // With hasPort true, the address and the port each get their own row, and the port sits in
        // a nested panel followed by a filler. Otherwise the address is added with append rather
        // than appendRow, and the port field goes straight into the outer builder.
        if (this.hasPort)
        {
            builder.appendRow("IP Address or Hostname:", this.addressField);
            PanelLayoutBuilder portBuilder = new PanelLayoutBuilder("pref, filler");
            portBuilder.append(this.udpPortField);
            builder.appendRow("UDP Port:", portBuilder.getPanel());
        }
        else
        {
            builder.append("IP Address or Hostname:", this.addressField);
            builder.appendRow("UDP Port:", this.udpPortField);
        }
    }
}
