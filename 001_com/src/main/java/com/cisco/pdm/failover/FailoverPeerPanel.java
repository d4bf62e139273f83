/*
 * Builds the wizard page where the user enters the failover peer's address and sees one result row
 * per compatibility check. The constructor creates the address editor from the wizard's model,
 * then lays out an outer form: an explanatory note across all four columns, the labelled address
 * field, and a nested result form of icon-and-label rows with a centered button bar at the bottom.
 * Each result label starts with its pass wording and each icon starts empty; nothing in this class
 * changes them after layout.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Enter the IP address of the failover peer
 */
public class FailoverPeerPanel extends JPanel
{
   WrappingLabel    peerNote = new WrappingLabel("Enter the IP address of the failover peer. When you click \"Next\", ASDM " +  
                                      "will perform several checks and report the pass/fail results. If any " + 
                                      "of the tests fail, you will need to resolve the cause of the failure " +
                                      "before proceeding to the next step.");

   ButtonGroup      group = new ButtonGroup();
   /**
    * Created in the constructor rather than at declaration because it needs the wizard's model;
    * layoutComponents reads it, so it must be set first.
    */
   ServiceEditor    peerIpField;
   
   JLabel           statusLabel = new JLabel();

   /**
    * Each check is an icon label paired with a text label, and the text starts as the pass
    * message.
    */
   JLabel           asdmConnectivityLabel = new JLabel("Connectivity test from this ASDM to the peer passed.");
   JLabel           asdmConnectivityIcon= new JLabel();

   JLabel           peerConnectivityIcon= new JLabel();
   JLabel           peerConnectivityLabel= new JLabel("Connectivity test from this firewall device to the peer firewall device passed.");

   JLabel           hardwareLabel = new JLabel("Hardware compatibility test for platform, interfaces and modules passed.");
   JLabel           hardwareIcon = new JLabel();
 
   JLabel           softwareLabel = new JLabel("Software version compatibility test passed.");
   JLabel           softwareIcon = new JLabel();
   
   JLabel           licenseLabel = new JLabel("Failover license compatibility test passed");
   JLabel           licenseIcon = new JLabel();
   
   JLabel           firewallModeLabel = new JLabel("Routed/Transparent firewall mode compatibility test passed");
   JLabel           firewallModeIcon = new JLabel();
   
   /**
    * Placed alone in a centered button bar below the result rows.
    */
   JButton          changePeerButton = new JButton("Change Peer Device To Multiple Mode");
   JLabel           singleMultipleLabel = new JLabel("Single/Multiple firewall mode compatability test passed");
   JLabel           singleMultipleIcon = new JLabel();
   
   JLabel           asavLabel = new JLabel("ASAv vCPU, memory and interface compatibility test passed.");
   JLabel           asavIcon = new JLabel();
   
   /**
    * HTML with BR tags so the overlay shows the note on three lines.
    */
   final String VPN_NOTE_TEXT ="<html>The failover peer must have the same or <BR> " + 
                               "higher level of provisioned vCPUs, virtual memory than this ASAv. <BR>" + 
                               "The failover peer must have the same virtual interfaces of this ASAv.</html>";
   /**
    * Shares the last result row with the vCPU, memory and interface check and is hidden at layout
    * time.
    */
   final InfoOverlayButton   vpnNote = new InfoOverlayButton(VPN_NOTE_TEXT, 2);
   
   
   
   /** Creates a new instance of FailoverPeerPanel */
   public FailoverPeerPanel(HaScalabilityWizard wizard) 
   {
      peerIpField = new ServiceEditor(wizard.getModel());
      
      // Layout failures are printed and swallowed, so construction always returns, possibly with a
      // partly built form.
      try 
      {
         layoutComponents();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void layoutComponents() throws Exception 
   {
      // Twenty columns set the field's preferred width, which the "pref" column then uses.
      peerIpField.setColumns(20);
      
      // Four columns: label, gap, field and a filler that takes the remaining width; the note
      // spans all four.
      ExtendedFormBuilder   form = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
      
      form.appendLineWithSpan(peerNote, 4);
      form.appendParagraphGap();
      form.appendLabelledLine("Peer IP Address:", peerIpField);
      form.appendParagraphGap();
               
      // Nested form whose content columns hold the icon, the text and an optional third cell used
      // only by the last row.
      ExtendedFormBuilder resultForm = new ExtendedFormBuilder("pref, lgap, pref,lgap,pref");
      resultForm.appendLinePair(asdmConnectivityIcon, asdmConnectivityLabel);
      // An empty label acts as a spacer line between result rows.
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(peerConnectivityIcon, peerConnectivityLabel);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(hardwareIcon, hardwareLabel);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(softwareIcon, softwareLabel);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(licenseIcon, licenseLabel);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(firewallModeIcon, firewallModeLabel);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(singleMultipleIcon, singleMultipleLabel);
      resultForm.appendLine(new JLabel());
      
      // The third cell holds the info note; it is hidden right after being added, so the row shows
      // only icon and text until something makes it visible.
      resultForm.appendLineTriple(asavIcon, asavLabel, vpnNote);
      vpnNote.setVisible(false);
      resultForm.appendLine(new JLabel());
      // The button bar spans three columns of the result form.
      resultForm.appendLineWithSpan(ButtonBarUtils.centeredBar(new JButton[]{changePeerButton}, false), 3);
       // The finished result form goes into the outer form as one line across all four columns.
       form.appendLineWithSpan(resultForm.getPanel(), 4);
   }
}
