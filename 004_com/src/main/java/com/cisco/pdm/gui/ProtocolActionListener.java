/*
 * Opens a selection dialog that fills a protocol-related text field on a port or protocol panel.
 * The listener is created with a spec such as "tcp dst", which is split into a protocol and an
 * optional port kind. On each action it works out the owning panel type (ProtocolPortPanel,
 * AaaPanel2 or ServiceMatchPanel), picks the target field and a numeric list kind for
 * SelectionDialog, and shows that dialog parented to the nearest Frame or Dialog.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ModalDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

class ProtocolActionListener implements ActionListener
{

	Panel panel;
	public static final String TCP="tcp";
	public static final String UDP="udp";
	public static final String DST="dst";
	public static final String SRC="src";
	public static final String TCP_SRC="tcp src";
	public static final String UDP_SRC="udp src";
	public static final String TCP_DST="tcp dst";
	public static final String UDP_DST="udp dst";
	public static final String IP="ip";
	public static final String ICMP="icmp";

	TextField targetField=null;
	String protocol="";
    String portKind="";

	/**
	 * Splits the spec on whitespace: "udp src" gives protocol udp and portKind src, and "icmp"
	 * gives portKind "". An empty spec makes nextElement throw NoSuchElementException. Any
	 * portKind other than "dst", including "", selects the source panels below.
	 */
	ProtocolActionListener(Panel panel,String protocol)
	{
		this.panel = panel;
		StringTokenizer protocol_tokens = new StringTokenizer(protocol);
		this.protocol =(String) protocol_tokens.nextElement();
		if (protocol_tokens.hasMoreElements())
		{
			this.portKind = (String)protocol_tokens.nextElement();
		}
	}

  	public void actionPerformed(ActionEvent e)
  	{
  		// Operator indexes stay 0 when the panel is none of the three known types, and udp is not
  		// read for a ServiceMatchPanel.
  		int tcp=0,udp=0;
        ProtocolPortPanel protocolPanel = null;
        AaaPanel2 aaaPanel  = null;
        ServiceMatchPanel serviceMatchPanel=null;

        if(panel instanceof ProtocolPortPanel)
        {
            protocolPanel = (ProtocolPortPanel)panel;
            if(portKind.equals(DST))
            {
                tcp = protocolPanel.tcpDestPanel.operatorChoice.getSelectedIndex();
                udp = protocolPanel.udpDestPanel.operatorChoice.getSelectedIndex();
            }
            else
            {
                tcp = protocolPanel.tcpSourcePanel.operatorChoice.getSelectedIndex();
                udp = protocolPanel.udpSourcePanel.operatorChoice.getSelectedIndex();
            }
        }
        else if(panel instanceof  AaaPanel2)
        {
        	aaaPanel =(AaaPanel2) panel;
        	tcp = aaaPanel.tcpPortPanel.operatorChoice.getSelectedIndex();
        	udp = aaaPanel.udpPortPanel.operatorChoice.getSelectedIndex();
        }
   	    else if(panel instanceof ServiceMatchPanel)
        {
   	    	serviceMatchPanel = (ServiceMatchPanel)panel;
   	    	tcp = serviceMatchPanel.operatorChoice.getSelectedIndex();
        }
        // kind of list offered by the selection dialog
        int itemType;
        // For TCP a ServiceMatchPanel is used directly, otherwise the tcp port panel of the AAA or
        // protocol panel is chosen by portKind.
        if(protocol.equals(TCP) )
        {
            if(serviceMatchPanel == null)
            {
            	if(aaaPanel !=null)
            		serviceMatchPanel = aaaPanel.tcpPortPanel;
            	else{
		            if(portKind.equals(DST))
		                  serviceMatchPanel = protocolPanel.tcpDestPanel;
		            else
		                  serviceMatchPanel = protocolPanel.tcpSourcePanel;
            	}
		    }
            targetField = serviceMatchPanel.anyField;
            itemType = 8;
            // Index 1 of the operator choice switches the target from anyField (kind 8) to
            // valueField (kind 1). For example, with "tcp dst" and index 1 selected, the dialog
            // fills tcpDestPanel.valueField using kind 1.
            if(tcp == 1)
            {
                targetField = serviceMatchPanel.valueField;
                itemType = 1;
            }

        }
        else if(protocol.equals(UDP))
        {
    	    ServiceMatchPanel temp = null;
    	    if(aaaPanel !=null)
        		temp = aaaPanel.udpPortPanel;
            else{
            if(portKind.equals(DST))
                  temp = protocolPanel.udpDestPanel;
              else
                  temp = protocolPanel.udpSourcePanel;
            }
            targetField = temp.anyField;
            itemType = 7;
            // UDP follows the same rule: kind 7 for anyField, and kind 0 for valueField when index
            // 1 is selected.
            if(udp == 1)
            {
                targetField = temp.valueField;
                itemType = 0;
            }

        }
        else if(protocol.equals(ICMP))
        {
        	if(aaaPanel!=null)
        		targetField = aaaPanel.icmpTypeField;
        	else
        		targetField = protocolPanel.icmpTypeField;
            itemType = 9;
        }
        else if(protocol.equals(IP))
        {
        	if(aaaPanel!=null)
        		targetField = aaaPanel.ipProtoField;
        	else
        		targetField = protocolPanel.ipProtoField;
        	itemType = 10;
        }
        else
        {
            // Protocols other than tcp, udp, icmp and ip open no dialog.
            return;
        }

		Dialog owner = null;
		Frame frameOwner = null;
		// SelectionDialog has separate Frame and Dialog constructors, so the placement window is
		// sorted into one of the two, and any non-Frame window is cast to Dialog.
		Window owno = com.cisco.dmcommon.gui.widgets.ModalDialog.getPlacementWindow(panel, 0);
		if(owno instanceof Frame)
			frameOwner =(Frame) owno;
		else
			owner = (Dialog) owno;
  		final SelectionDialog selection = (frameOwner==null)?
  			new SelectionDialog(owner,null,targetField, itemType,0):
  			new SelectionDialog(frameOwner,null,targetField, itemType,0);
		selection.setVisible(true);

  	}

}
