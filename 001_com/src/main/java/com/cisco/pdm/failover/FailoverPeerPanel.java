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
   /**
    * The wrapping label spans all four form columns at line 1013.
    */
   WrappingLabel    peerNote = new WrappingLabel("Enter the IP address of the failover peer. When you click \"Next\", ASDM " +  
                                      "will perform several checks and report the pass/fail results. If any " + 
                                      "of the tests fail, you will need to resolve the cause of the failure " +
                                      "before proceeding to the next step.");

   ButtonGroup      group = new ButtonGroup();
   ServiceEditor    peerIpField;
   
   JLabel           statusLabel = new JLabel();

   JLabel           asdmConnectivityText = new JLabel("Connectivity test from this ASDM to the peer passed.");
   /**
    * Each status label sits beside the text for its check. The texts state the passing result.
    */
   JLabel           asdmStatus= new JLabel();

   JLabel           peerStatus= new JLabel();
   JLabel           peerConnectivityText= new JLabel("Connectivity test from this firewall device to the peer firewall device passed.");

   JLabel           hardwareCompatText = new JLabel("Hardware compatibility test for platform, interfaces and modules passed.");
   JLabel           hardwareStatus = new JLabel();
 
   JLabel           softwareCompatText = new JLabel("Software version compatibility test passed.");
   JLabel           softwareStatus = new JLabel();
   
   JLabel           licenseCompatText = new JLabel("Failover license compatibility test passed");
   JLabel           licenseStatus = new JLabel();
   
   JLabel           modeCompatText = new JLabel("Routed/Transparent firewall mode compatibility test passed");
   JLabel           modeStatus = new JLabel();
   
   JButton          changePeerButton = new JButton("Change Peer Device To Multiple Mode");
   JLabel           singleMultiCompatText = new JLabel("Single/Multiple firewall mode compatability test passed");
   JLabel           singleMultiStatus = new JLabel();
   
   JLabel           vpnCompatText = new JLabel("ASAv vCPU, memory and interface compatibility test passed.");
   JLabel           vpnStatus = new JLabel();
   
   /**
    * Shown through vpnNote, which starts hidden.
    */
   final String VPN_NOTE_TEXT ="<html>The failover peer must have the same or <BR> " + 
                               "higher level of provisioned vCPUs, virtual memory than this ASAv. <BR>" + 
                               "The failover peer must have the same virtual interfaces of this ASAv.</html>";
   final InfoOverlayButton   vpnNote = new InfoOverlayButton(VPN_NOTE_TEXT, 2);
   
   
   
   /** Creates a new instance of FailoverPeerPanel */
   public FailoverPeerPanel(HaScalabilityWizard wizard) 
   {
      // The editor must exist before layoutComponents sets its width.
      peerIpField = new ServiceEditor(wizard.getEditorContext());
      
      try 
      {
         // Layout failures are printed and swallowed, which can leave the panel partly built.
         layoutComponents();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void layoutComponents() throws Exception 
   {
      peerIpField.setPreferredWidth(20);
      
      // Four columns, so a span of 4 covers the full width.
      ExtendedFormBuilder   form = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
      
      form.appendLineWithSpan(peerNote, 4);
      form.appendParagraphGap();
      form.appendLabelledLine("Peer IP Address:", peerIpField);
      form.appendParagraphGap();
               
      // Columns are status, gap, text, gap, note. Only the ASAv line fills the fifth column.
      ExtendedFormBuilder resultForm = new ExtendedFormBuilder("pref, lgap, pref,lgap,pref");
      resultForm.appendLinePair(asdmStatus, asdmConnectivityText);
      // Blank label rows add vertical spacing between result lines.
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(peerStatus, peerConnectivityText);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(hardwareStatus, hardwareCompatText);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(softwareStatus, softwareCompatText);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(licenseStatus, licenseCompatText);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(modeStatus, modeCompatText);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLinePair(singleMultiStatus, singleMultiCompatText);
      resultForm.appendLine(new JLabel());
      
      resultForm.appendLineTriple(vpnStatus, vpnCompatText, vpnNote);
      vpnNote.setVisible(false);
      resultForm.appendLine(new JLabel());
      resultForm.appendLineWithSpan(ButtonBarUtils.centeredBar(new JButton[]{changePeerButton}, false), 3);
       form.appendLineWithSpan(resultForm.getPanel(), 4);
   }
}
