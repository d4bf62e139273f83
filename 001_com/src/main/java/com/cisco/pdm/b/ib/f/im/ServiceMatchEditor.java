/*
 * Criterion editor for the IM service match, backed by six checkboxes in ServicesPanel. Services
 * travel as a space-separated string of tokens. setCriterion clears every box for a new criterion,
 * or ticks one box per recognised token of an existing match. setMatch concatenates the ticked
 * boxes into a Service. checkMatch must pass first, because it rejects an empty selection.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.im.Service;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.StringTokenizer;

import javax.swing.JComponent;

class ServiceMatchEditor extends MatchCriterionEditor.CriterionControl {
  ServicesPanel servicePanel;
  /**
   * Holds the Service built by the latest setMatch; null until then.
   */
  InspectMatch match;

  ServiceMatchEditor(String protoName) {
    super(protoName);
    servicePanel = new ServicesPanel();    
  }

  @Override
  public void setCriterion(InspectMatch entry) {
    if(entry == null) {
      servicePanel.chatCheckBox.setSelected(false);
      servicePanel.fileTransferCheckBox.setSelected(false);
      servicePanel.conferenceCheckBox.setSelected(false);
      servicePanel.voiceChatCheckBox.setSelected(false);
      servicePanel.gamesCheckBox.setSelected(false);
      servicePanel.webCamCheckBox.setSelected(false);
    }
    else {
      String service = entry.getMatchValueText();
      // Tokens are split on spaces, so the trailing space that setMatch appends yields no empty
      // token; unknown tokens are ignored.
      StringTokenizer st = new StringTokenizer(service, " ");
      while(st.hasMoreTokens()) {
        String value = st.nextToken();
        if(value.equals("chat")) {
          servicePanel.chatCheckBox.setSelected(true);
        }      
        else if(value.equals("file-transfer")) {
          servicePanel.fileTransferCheckBox.setSelected(true);
        }
        else if(value.equals("conference")) {
          servicePanel.conferenceCheckBox.setSelected(true);
        }
        else if(value.equals("voice-chat")) {
          servicePanel.voiceChatCheckBox.setSelected(true);
        }
        else if(value.equals("games")) {
          servicePanel.gamesCheckBox.setSelected(true);
        }
        else if(value.equals("webcam")) {
          servicePanel.webCamCheckBox.setSelected(true);
        }
      }
    }
  }

  @Override
  public void setMatch(boolean negDest) {
    // Tokens are appended in a fixed order whatever the on-screen row order: chat, file-transfer,
    // conference, voice-chat, games, webcam. Ticking chat and games gives "chat games ".
    String service = "";
    service = service + (servicePanel.chatCheckBox.isSelected() ? "chat " : "");
    service = service + (servicePanel.fileTransferCheckBox.isSelected() ? "file-transfer " : "");
    service = service + (servicePanel.conferenceCheckBox.isSelected() ? "conference " : "");
    service = service + (servicePanel.voiceChatCheckBox.isSelected() ? "voice-chat " : "");
    service = service + (servicePanel.gamesCheckBox.isSelected() ? "games " : "");
    service = service + (servicePanel.webCamCheckBox.isSelected() ? "webcam " : "");
    match = new Service(service, negDest);
  }

  @Override
  public boolean checkMatch(boolean negDest) {
    boolean result = true;
    
    // Fails only when all six boxes are unticked; a single ticked box is enough to pass.
    if(!servicePanel.chatCheckBox.isSelected() 
        && !servicePanel.fileTransferCheckBox.isSelected()
        && !servicePanel.conferenceCheckBox.isSelected()
        && !servicePanel.voiceChatCheckBox.isSelected()
        && !servicePanel.gamesCheckBox.isSelected()
        && !servicePanel.webCamCheckBox.isSelected())
    {
        MessageDialogs.showErrorAndFocus(servicePanel, servicePanel, "Select at least one service.");
        result = false;
    }
    else if (servicePanel.voiceChatCheckBox.isSelected()) {
      StandardDialog2.showMessage(servicePanel, "Match service voice-chat will not take effect for Yahoo! Messenger.", 1);      
    }
    return result;
  }

  @Override
  public JComponent getComponent() {
    return servicePanel;
  }

  @Override
  public InspectMatch getCriterion() {
    return match;
  }

  @Override
  public void onActivate() {
    // Every box is re-enabled when the criterion is activated.
    servicePanel.chatCheckBox.setEnabled(true);
    servicePanel.fileTransferCheckBox.setEnabled(true);
    servicePanel.conferenceCheckBox.setEnabled(true);
    servicePanel.voiceChatCheckBox.setEnabled(true);
    servicePanel.gamesCheckBox.setEnabled(true);
    servicePanel.webCamCheckBox.setEnabled(true);
  }
}
