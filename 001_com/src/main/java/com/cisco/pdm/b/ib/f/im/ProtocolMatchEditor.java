/*
 * Criterion editor for the IM protocol match, backed by the two checkboxes of ProtocolsPanel.
 * Protocols travel as a space-separated token string. setCriterion splits an existing match's text
 * to tick boxes, and setMatch joins the ticked boxes back into a Protocol2. checkMatch requires at
 * least one ticked box before setMatch is used.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.im.Protocol2;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;

import javax.swing.JComponent;

class ProtocolMatchEditor extends MatchCriterionEditor.CriterionControl {
  ProtocolsPanel protocolPanel;
  InspectMatch match;

  ProtocolMatchEditor(String protoName) {
    super(protoName);
    protocolPanel = new ProtocolsPanel();
  }

  @Override
  public void setCriterion(InspectMatch entry) {
    if(entry == null) {
      // A new criterion starts with both boxes unticked.
      protocolPanel.yahooCheckBox.setSelected(false);
      protocolPanel.msnCheckBox.setSelected(false);
    }
    else {
      String proto = entry.getMatchValueText();
      // Tokens other than "yahoo-im" and "msn-im" are ignored.
      StringTokenizer st = new StringTokenizer(proto, " ");
      while(st.hasMoreTokens()) {
        String value = st.nextToken();
        if(value.equals("yahoo-im")) {
          protocolPanel.yahooCheckBox.setSelected(true);
        }
        else if(value.equals("msn-im")) {
          protocolPanel.msnCheckBox.setSelected(true);
        }
      }
    }
  }

  @Override
  public void setMatch(boolean negDest) {
    String proto = "";
    // With both boxes ticked the result is "yahoo-im msn-im "; the trailing space is skipped by
    // the tokenizer in setCriterion.
    proto = proto + (protocolPanel.yahooCheckBox.isSelected() ? "yahoo-im " : "");
    proto = proto + (protocolPanel.msnCheckBox.isSelected() ? "msn-im " : "");
    match = new Protocol2(proto, negDest);
  }

  @Override
  public boolean checkMatch(boolean negDest) {
    boolean result = true;
    if(!protocolPanel.yahooCheckBox.isSelected()
        && !protocolPanel.msnCheckBox.isSelected())
    {
        // The panel itself is both the dialog anchor and the component that receives focus.
        MessageDialogs.showErrorAndFocus(protocolPanel, protocolPanel, "Select at least one protocol.");
        result = false;
    }
    return result;
  }

  @Override
  public JComponent getComponent() {
    return protocolPanel;
  }

  @Override
  public InspectMatch getCriterion() {
    return match;
  }

  @Override
  public void onActivate() {
    protocolPanel.yahooCheckBox.setEnabled(true);
    protocolPanel.msnCheckBox.setEnabled(true);    
  }
}
