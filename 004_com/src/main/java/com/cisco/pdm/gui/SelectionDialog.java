/*
 * A modal picker that fills an AWT list from a chosen source and copies the picked entry into a
 * caller's TextField. Both constructors call populateList, which builds the layout, records the
 * field and its current text, and fills the list according to listType. Sizes are given for the
 * content area, and addNotify grows the window once by the frame insets. OK or a double click
 * writes the selection to the field, Cancel restores the saved text, and each of these closes the
 * dialog. A static flag marks whether a picker is open.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.ServiceNameTables;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.List;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Acts as its own listener for buttons, list and window events.
 */
public class SelectionDialog extends ModalDialog implements ActionListener, ItemListener, WindowListener {

    /** Used to select service object from UDP services list */
    public static final int UDP_SERVICE_LIST = 0;
    /** Used to select service object from TCP services list */
    public static final int TCP_SERVICE_LIST = 1;
    /** Used to select service object from ICMP types list */
    public static final int ICMP_TYPE_LIST = 2;
    /** Used to select protocol object contents from protocol types list */
    public static final int PROTOCOL_LIST = 3;
    /** Used to select address object from existing addresses */
    public static final int ADDRESS_LIST = 4;
    /** Used to select service object from all services */
    public static final int SERVICE_ALL_LIST = 5;
    /** Used to select an action */
    public static final int ACTION_LIST = 6;

    /** Used to select service object from UDP services list, with "any" */
    public static final int ANY_UDP_SERVICE_LIST = 7;
    /** Used to select service object from TCP services list, with "any" */
    public static final int ANY_TCP_SERVICE_LIST = 8;
    /** Used to select service object from ICMP types list, with "any" */
    public static final int ANY_ICMP_TYPE_LIST = 9;
    /** Used to select protocol object contents from protocol types list, with "any" */
    public static final int ANY_PROTOCOL_LIST = 10;
    /**
     * Same number range as the constants above; it has no case in populateList, so it leaves the
     * list empty.
     */
    public static final int ANY_ADDRESS_LIST = 11;

    /** Used to select rule type */
    public static final int RULE_TYPE_LIST = 12;
    /** Used to select an interface by its name */
    public static final int INTERFACE_LIST = 13;
    /**
     * No case in populateList handles this value, so the list stays empty.
     */
    public static final int ENTRY_LIST = 14;

    /**
     * Values passed as type; populateList uses them only to pick a title and decide whether to add
     * object groups.
     */
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_NAME = 2;
    public static final int TYPE_SOURCE_ADDRESS = 4;
    public static final int TYPE_DEST_ADDRESS = 5;
    public static final int TYPE_ORIGINAL_ADDRESS = 6;
    public static final int TYPE_TRANSLATED_ADDRESS = 7;
    public static final int TYPE_ORIGINAL_INTERFACE = 8;
    public static final int TYPE_TRANSLATED_INTERFACE = 9;
    public static final int TYPE_ACTION = 10;
    public static final int TYPE_RULE = 11;

    /**
     * Static, so it covers every instance: set in layoutComponents and cleared whenever a picker
     * closes.
     */
    public static boolean dialogOpen = false;


    static final String SERVICE_TITLE = "Service";
    static final String DYNAMIC_LABEL = "Dynamic";
    static final String STATIC_LABEL = "Static";
    static final String SEARCH_CRITERIA_PREFIX = "Search criteria: ";

    FirewallConfig dataModel;
    List itemList = new List(4);        // scrollable
    Button okButton = new Button();
    Button cancelButton = new Button();
    /**
     * The caller's field that receives the result when the dialog closes.
     */
    TextField targetField;              // view to communicate with
    /**
     * Restored to targetField when Cancel is pressed.
     */
    String originalText;                // before editor opened

    /**
     * Makes sure the inset adjustment in addNotify happens only once.
     */
    boolean sizeAdjusted = false;


    public SelectionDialog(Frame parent, FirewallConfig config, TextField tf,
                            int listType, int type) {
        super(parent);
        populateList(config, tf, listType, type);
    }


    public SelectionDialog(Dialog parent, FirewallConfig config, TextField tf,
                            int listType, int type) {
        super(parent);
        populateList(config, tf, listType, type);
    }

    
    protected void populateList(FirewallConfig config, TextField tf, 
                                int listType, int type) {
        layoutComponents();
        dataModel = config;
        targetField = tf;
        // Saved before any change so Cancel can put the field back as it was.
        originalText = tf.getText();

        switch (listType) {

        // Each ANY_ case adds "any" and then falls through to its plain case. For example,
        // ANY_TCP_SERVICE_LIST lists "any" first and then every TCP service name.
        case ANY_UDP_SERVICE_LIST:
            itemList.add("any");
        case UDP_SERVICE_LIST:
            setTitle(SERVICE_TITLE);
            for (int i = 0; i < ServiceNameTables.udpServices.length; i++) {
                itemList.add(ServiceNameTables.udpServices[i].getName());
            }
            break;

        case ANY_TCP_SERVICE_LIST:
            itemList.add("any");
        case TCP_SERVICE_LIST:
            setTitle(SERVICE_TITLE);
            for (int i = 0; i < ServiceNameTables.tcpServices.length; i++) {
                itemList.add(ServiceNameTables.tcpServices[i].getName());
            }
            break;

        case ANY_ICMP_TYPE_LIST:
            itemList.add("any");
        case ICMP_TYPE_LIST:
            setTitle(SERVICE_TITLE);
            for (int i = 0; i < ServiceNameTables.icmpTypes.length; i++) {
                itemList.add(ServiceNameTables.icmpTypes[i].getName());
            }
            break;

        case ANY_PROTOCOL_LIST:
            itemList.add("any");
        case PROTOCOL_LIST:
            setTitle("Protocols");

            // Stops one short of the table length, so the last protocol entry is left out; items
            // read "name (number)".
            for (int i = 0, last = (ServiceNameTables.ipProtocols.length - 1); i < last; i++) {
                String name, item;
                name = ServiceNameTables.ipProtocols[i].getName();
                item = name + " (" + ServiceNameTables.ipProtocols[i].getPort() + ")";
                itemList.add(item);
            }
            break;

        case ADDRESS_LIST:
            // The title follows type, and types not listed here leave the title unset.
            if (type == TYPE_NAME) {
                setTitle("Name");
            } else if (type == TYPE_ORIGINAL_ADDRESS) {
                setTitle("Source Name");
            } else if (type == TYPE_TRANSLATED_ADDRESS) {
                setTitle("Destination Name");
            } else if (type == TYPE_SOURCE_ADDRESS) {
                setTitle("Source Address");
            } else if (type == TYPE_DEST_ADDRESS) {
                setTitle("Destination Address");
            } else if (type == TYPE_ACTION) {
                setTitle("Original Address");
            } else if (type == TYPE_RULE) {
                setTitle("Translated Address");
            }
            Interface [] interfaces = dataModel.getActiveInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                // Each active interface adds its own values; the last argument is true only for
                // the first interface.
                interfaces[i].routeHolder.collectValuesInto(
                    itemList, type, (i == 0)
                    );

                // Only these three types also list the top-level object groups attached to each
                // interface.
                if (type == TYPE_NAME || type == TYPE_ORIGINAL_ADDRESS ||
                    type == TYPE_TRANSLATED_ADDRESS
                    ) {
                    Vector objects = interfaces[i].childObjects;
                    for (int j = 0; j < objects.size(); j++) {
                        NetworkObjectGroup obj;
                        obj = (NetworkObjectGroup)(objects.elementAt(j));
                        if (obj.isTopLevel()) {
                            itemList.add(obj.getObjectName2());
                        }
                    }
                }
            }
            break;

        case SERVICE_ALL_LIST:
            setTitle(SERVICE_TITLE);
            // Lists ICMP types, then TCP services, then UDP services, with no "any" entry.
            for (int i = 0; i < ServiceNameTables.icmpTypes.length; i++) {
                itemList.add(ServiceNameTables.icmpTypes[i].getName());
            }
            for (int i = 0; i < ServiceNameTables.tcpServices.length; i++) {
                itemList.add(ServiceNameTables.tcpServices[i].getName());
            }
            for (int i = 0; i < ServiceNameTables.udpServices.length; i++) {
                itemList.add(ServiceNameTables.udpServices[i].getName());
            }
            break;

        case ACTION_LIST:
            setTitle("Action");
            itemList.add("Permit");
            itemList.add("Deny");

            itemList.add("Account");
            itemList.add("Do not account");

            itemList.add("Authenticate");
            itemList.add("Do not authenticate");

            itemList.add("Authorize");
            itemList.add("Do not authorize");

            itemList.add("filter ActiveX");
            itemList.add("filter Java Applet");
            itemList.add("filter HTTP");
            itemList.add("do not filter HTTP");

            break;

        case RULE_TYPE_LIST:
            setTitle("Rule Type");
            itemList.add(DYNAMIC_LABEL);
            itemList.add(STATIC_LABEL);
            break;

        case INTERFACE_LIST:
            // Lists the names of the active interfaces; the title is set only for the two
            // interface types.
            if (type == TYPE_ORIGINAL_INTERFACE) {
                setTitle("Original Interface");
            } else if (type == TYPE_TRANSLATED_INTERFACE) {
                setTitle("Translated Interface");
            }
            Interface [] itfs = dataModel.getActiveInterfaces();
            for (int i = 0; i < itfs.length; i++) {
                itemList.add(itfs[i].getNameIf());
            }
            break;

        default:
            break;
        }
    }


    /**
     * Creates and places the list and the OK and Cancel buttons.
     */
    protected void layoutComponents() {
        // Marks the dialog open as soon as it is built, before it is shown.
        dialogOpen = true;
        // With no layout manager, the bounds below are fixed, and addNotify later shifts them by
        // the insets.
        setLayout(null);
        setSize(236,462);
        setVisible(false);

        add(itemList);
        itemList.setBounds(12,12,213,391);

        okButton.setLabel("OK");
        add(okButton);
        okButton.setBounds(40,414,60,28);

        cancelButton.setLabel("Cancel");
        add(cancelButton);
        cancelButton.setBounds(136,414,60,28);

        addWindowListener(this);        

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // A list action, which is a double click or Enter, is handled like OK.
        itemList.addActionListener(this);
    }
    
    
    @Override
    public void addNotify() {
        // The size is read before the peer exists, so it is still the content size set in
        // layoutComponents.
        Dimension d = getSize();
        super.addNotify();
        // addNotify can run again if the dialog is shown after being disposed; the flag stops the
        // insets being added twice.
        if (sizeAdjusted) {
            return;
        }
        // For example, insets of 23 top, 4 left, 4 right and 4 bottom turn the size from 236x462
        // into 244x489, and move the list from (12,12) to (16,35).
        Insets i = getInsets();
        // Adjust size to account for insets
        setSize(i.left + i.right + d.width, i.top + i.bottom + d.height);
        Component components[] = getComponents();
        // Adjust components for insets
        for (int n = 0; n < components.length; n++) {
            Point p = components[n].getLocation();
            p.translate(i.left, i.top);
            components[n].setLocation(p);
        }
        sizeAdjusted = true;
    }
    

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Read before the source is checked, so OK and a double click both copy the same
        // selection.
        String selected = itemList.getSelectedItem();

        if (source == okButton) {
            targetField.setText(selected);
        } else if (source == cancelButton) {
            targetField.setText(originalText);
        } else if (source == itemList) {    // double-click in list
            targetField.setText(selected);
        }
        // Every action from these three sources closes the dialog and clears the static flag.
        dialogOpen = false;
        dispose();
    }


    @Override
    public void itemStateChanged(ItemEvent e) { }

    @Override
    public void windowActivated(WindowEvent e) { }
    
    @Override
    public void windowDeactivated(WindowEvent e) { }
    
    @Override
    public void windowClosed(WindowEvent e) { }
    
    @Override
    public void windowOpened(WindowEvent e) { }
    
    @Override
    public void windowDeiconified(WindowEvent e) { }
    
    @Override
    public void windowIconified(WindowEvent e) { }
    
    @Override
    public void windowClosing(WindowEvent e) {
        // Closing from the window frame changes nothing in the target field; it keeps whatever
        // text it already had.
        dispose();
        dialogOpen = false;
    }
    
}
