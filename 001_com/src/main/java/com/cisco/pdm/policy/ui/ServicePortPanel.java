/*
 * Builds a TCP/UDP radio pair above a service combo box and keeps the combo's protocol list in
 * step with the chosen radio button. The constructor registers the item listener before selecting
 * TCP, so that selection runs itemStateChanged and sets the combo to the TCP code.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ServicePortPanel extends JPanel implements ItemListener {
    JRadioButton tcpButton = new JRadioButton("TCP");
    JRadioButton udpButton = new JRadioButton("UDP");
    ServiceComboBox servicePanel;

    public ServicePortPanel(ManagerApplet applet) {
        servicePanel = new ServiceComboBox(applet);

        servicePanel.setEditorColumns(2);
        servicePanel.getEditorField().setProtocolFilter(new int[] { 1, 5 });
        // Layout errors are printed and swallowed; the listeners and the default TCP selection are
        // still set up afterwards.
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        tcpButton.addItemListener(this);
        udpButton.addItemListener(this);

        // default protocol (also updates servicePanel)
        tcpButton.setSelected( true );
    }

    void buildLayout() throws Exception {
        // The button group keeps TCP and UDP mutually exclusive, so itemStateChanged only needs to
        // read tcpButton.
        ButtonGroup group = new ButtonGroup();
        group.add(tcpButton);
        group.add(udpButton);

        ExtendedFormBuilder radioBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        radioBuilder.appendLinePair(tcpButton, udpButton);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        builder.appendLabelledLine("Protocol:", radioBuilder.getPanel());
        builder.appendLabelledLine("Service:", servicePanel);
        builder.append("");
        builder.appendLabel("To specify port range for the service, use nnn-nnn format.", 2);
        builder.setDefaultDialogBorder();
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        // 6 = TCP, 17 = UDP
        int code = tcpButton.isSelected() ? 6 : 17;
        // A switch can raise this once per button; each run reads the current selection and yields
        // the same code, then resetPopup refreshes the combo's list.
        servicePanel.setProtocols(new int[] { code });
        servicePanel.resetPopup();
    }
}
