/*
 * Builds a fixed two-section form, one section for DNS servers and one for domain names. Each
 * section has a label and input field, add and delete buttons, and a scrolling list. Each section
 * is put together from small single-column builders placed side by side in one row. Both sections
 * are then stacked as full rows in this panel. The constructor attaches no listeners or list
 * models to the buttons or lists.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DnsServerPanel
extends JPanel
{
  JTextField dnsField = new JTextField(17);
  JList dnsList = new JList();
  JScrollPane dnsScroll = new JScrollPane(dnsList);
  JButton deleteDnsButton = new JButton("<< Delete ");
  JButton addDnsButton = new JButton(" Add >>");
  JLabel dnsLabel = new JLabel("DNS Server to Add:");
  

  JTextField domainField = new JTextField(17);
  JList domainList = new JList();
  JScrollPane domainScroll = new JScrollPane(domainList);
  JButton deleteDomainButton = new JButton("<< Delete ");
  JButton addDomainButton = new JButton(" Add >>");
  JLabel domainLabel = new JLabel("Domian Name to Add:");
  
  public DnsServerPanel() {
    // Single-column builders stack the label above the field, and the add button above the delete
    // button.
    FormBuilder dnsFieldLayout = new FormBuilder("pref");
    dnsFieldLayout.append(dnsLabel);
    dnsFieldLayout.append(dnsField);
    
    FormBuilder dnsButtonLayout = new FormBuilder("pref");
    dnsButtonLayout.append(addDnsButton);
    dnsButtonLayout.append(deleteDnsButton);
    
    FormBuilder domainLayout = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
    
    FormBuilder domainFieldLayout = new FormBuilder("pref");
    domainFieldLayout.append(domainLabel);
    domainFieldLayout.append(domainField);
    
    FormBuilder domainButtonLayout = new FormBuilder("pref");
    domainButtonLayout.append(addDomainButton);
    domainButtonLayout.append(deleteDomainButton);
    
    FormBuilder dnsLayout = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
    dnsLayout.appendSeparator("DNS Server");
    // The field column and the button column share one row, and the list spans the full width
    // below them at a preferred 190 by 90 pixels.
    dnsLayout.append(dnsFieldLayout.getPanel(), dnsButtonLayout.getPanel());
    dnsLayout.addFullRow(dnsScroll);
    dnsScroll.setPreferredSize(new Dimension(190, 90));
    
    domainLayout.appendSeparator("Domain Name");
    domainLayout.append(domainFieldLayout.getPanel(), domainButtonLayout.getPanel());
    domainLayout.addFullRow(domainScroll);
    domainScroll.setPreferredSize(new Dimension(190, 90));
    
    FormBuilder dnsPanel = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);
    
    dnsPanel.addFullRow(InputValidator.wrapInPanel(dnsLayout.getPanel()));
    dnsPanel.addFullRow(InputValidator.wrapInPanel(domainLayout.getPanel()));
  }
}
