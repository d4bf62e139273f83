/*
 * Implements one wizard page that edits the destination-port match of the policy's class map,
 * using a TCP/UDP choice, an operator choice of single port or range, and text fields. load copies
 * the class map's current ServiceSpec into the view. canAdvance parses the view into pendingMatch
 * and reports any error in a message dialog. commit writes pendingMatch back only if it differs,
 * so it relies on canAdvance having run first. The page also listens to its own browse button and
 * operator choice, to open a port picker and to swap between the single-port and range fields.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.SelectionDialog;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DestinationPortMatchPage
      extends WizardPage
      implements ActionListener, ItemListener
{
  private TrafficMatchPortPanel view = new TrafficMatchPortPanel();
  private ServiceSpec pendingMatch;

  public DestinationPortMatchPage()
  {
    title = "Traffic Match - Destination Port";
    helpKey = "spr_wiz_traffic_match_destination_port";
    requiredFlags = 4;
    view.browseButton.addActionListener(this);
    view.operatorChoice.addItemListener(this);
  }

  public Panel getPanel()
  {
    return view;
  }

  public void load()
  {
    super.load();
    ServiceSpec match = policy.getClassMap().getPortMatch();
    if(match == null)
    {
      view.protocolGroup.setSelectedCheckbox(view.tcpCheckbox);
      view.operatorChoice.select(0);
      view.portValueField.setText("");
      updateVisibility(0);
    }
    else  // match != null
    {
      // A priority of 6 selects TCP and any other value selects UDP, matching the 6 and 17 codes
      // that buildDestinationPort produces.
      view.protocolGroup.setSelectedCheckbox(match.getPriority() == 6 ? view.tcpCheckbox : view.udpCheckbox);
      // A count of 1 is shown as a single port. Any other count is shown as a range, with sequence
      // in the first field and level in the end field.
      if(match.getCount() == 1)
      {
        view.operatorChoice.select(0);
        updateVisibility(0);
        // If no service name is known for this protocol and port, the plain number is shown
        // instead.
        String str = ServiceNameTables.getServiceName(match.getPriority(), match.getSequence());
        if( str == null )
          str = String.valueOf((match.getSequence()));
        view.portValueField.setText(str);
      }
      else
      {
        view.operatorChoice.select(1);
        updateVisibility(1);
        String str1 = String.valueOf(match.getSequence());
        view.portField.setText(str1);
        String str2 = String.valueOf(match.getLevel());
        view.portRangeEndField.setText(str2);
      }
    }
  }

  public boolean canAdvance()
  {
    try
    {
      // pendingMatch is replaced only when parsing succeeds. On failure the old value stays and
      // the page refuses to advance.
      pendingMatch = buildDestinationPort();
    }
    catch(IllegalArgumentException ex)
    {
      PromptDialog.displayMessage(view, ex.getMessage(), 2);
      return false;
    }
    return true;
  }

  public void commit()
  {
    // changed is reset first, so afterwards it reports only whether this commit altered the class
    // map.
    changed = false;
    ClassMap classMap = policy.getClassMap();
    ServiceSpec originalMatch = classMap.getPortMatch();
    // Stores the match when none exists yet or the existing one differs under ServiceSpec.equals.
    // An identical match leaves changed false.
    if( originalMatch == null ||
        !originalMatch.equals(pendingMatch) )
    {
      classMap.setPortMatch(pendingMatch);
      changed = true;
    }
  }

  public void onHide()
  {
    // Hiding the page removes the port match from the class map. A later load then shows the
    // defaults: TCP, single port, empty field.
    policy.getClassMap().setPortMatch(null);
  }

  private ServiceSpec buildDestinationPort()
  {
    int port_value = 0;
    // 6 = TCP, 17 = UDP; 1 = single port, 5 = port range
    int protocol = view.protocolGroup.getSelectedCheckbox() == view.tcpCheckbox ? 6 : 17;
    int operation = view.operatorChoice.getSelectedIndex() == 0 ? 1 : 5;

    String port1_string = null;
    String port2_string = null;
    int port1_value = 0;
    int port2_value = 0;

    if(operation == 1)
    {
      port1_string = view.portValueField.getText().trim();
      // Each mode checks that its fields are non-empty and not the word any before any numeric
      // conversion is attempted.
      if( port1_string.length() == 0 )
        throw new IllegalArgumentException("Destination port cannot be empty.");

      // The comparison is exact and case-sensitive, so only lowercase any is rejected here; all
      // other text goes on to portStringToNumber.
      if(port1_string.equals("any"))
        throw new IllegalArgumentException("Any cannot be used to specify the destination port.");
    }
    else  // range
    {
      port1_string = view.portField.getText().trim();
      port2_string = view.portRangeEndField.getText().trim();
      if( port1_string.length() == 0 || port2_string.length() == 0 )
        throw new IllegalArgumentException("Destination port cannot be empty.");

      if(port1_string.equals("any") || port2_string.equals("any"))
        throw new IllegalArgumentException("Any cannot be used to specify the destination port.");
    }

    port1_value = FirewallUtils.portStringToNumber(port1_string, protocol);

    // In single-port mode port2_string stays null, so port2_value remains 0 in the returned spec.
    if(port2_string != null)
      port2_value = FirewallUtils.portStringToNumber(port2_string, protocol);

    // Only a reversed range fails: 1000-2000 and 80-80 pass, while 2000-1000 throws with both
    // numbers in the message.
    if( operation == 5 )
            if( port2_value < port1_value )
              throw new IllegalArgumentException("Wrong destination port range: " + port1_value + "-" + port2_value + "." +
                                                 "\n\nDestination port range should be <low port> - <high port>. " +
                                                 "Both ports should be positive numbers. " +
                                                 "High port should be greater than low port.");
    return new ServiceSpec(protocol, operation, port1_value, port2_value);
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == view.browseButton)
    {
      // Open the port selection dialog on the window that holds this page
      int protocol = view.protocolGroup.getSelectedCheckbox() == view.tcpCheckbox ?
                     1 : 0;
      // SelectionDialog needs either a Frame or a Dialog owner, so the enclosing window is cast to
      // whichever type it is.
      Window owner = ModalDialog.findWindow(view, 0);
      SelectionDialog dialog = null;
      if (owner instanceof Frame)
        dialog = new SelectionDialog(
          (Frame)owner, null, view.portValueField, protocol, 0);
      else
        dialog = new SelectionDialog(
          (Dialog)owner, null, view.portValueField, protocol, 0);

      dialog.setVisible(true);
    }
  }

  public void itemStateChanged(ItemEvent ie)
  {
    if(ie.getSource() == view.operatorChoice)
    {
      updateVisibility(view.operatorChoice.getSelectedIndex());
    }
  }

  /**
   * Mode 0 shows the single-port field and the browse button. Any other mode shows the two range
   * fields and the dash between them.
   */
  private void updateVisibility(int mode)
  {
    boolean equality = mode == 0;
    view.portValueField.setVisible(equality);
    view.browseButton.setVisible(equality);
    view.portField.setVisible(!equality);
    view.portRangeDash.setVisible(!equality);
    view.portRangeEndField.setVisible(!equality);
  }
}
