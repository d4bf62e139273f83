/*
 * Swing form of six service checkboxes, the first on a row labelled "Service:" and the rest on
 * unlabelled rows below it. The rows run chat, conference, file transfer, games, voice chat, web
 * cam, which differs from the field order. ServiceMatchEditor uses the fields directly, so the
 * layout order does not affect the match string.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ServicesPanel extends JPanel {
  JCheckBox chatCheckBox = new JCheckBox("Chat");
  JCheckBox fileTransferCheckBox = new JCheckBox("File Transfer");
  JCheckBox voiceChatCheckBox = new JCheckBox("Voice Chat");
  JCheckBox gamesCheckBox = new JCheckBox("Games");
  JCheckBox conferenceCheckBox = new JCheckBox("Conference");
  JCheckBox webCamCheckBox = new JCheckBox("Web Cam");

  public ServicesPanel() {
    // Layout errors are printed, not thrown.
    try {
      buildLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception{
    ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref", this);
    form.appendLabelledLine("Service:", chatCheckBox);
    form.appendLabelledLine("", conferenceCheckBox);
    form.appendLabelledLine("", fileTransferCheckBox);
    form.appendLabelledLine("", gamesCheckBox);    
    form.appendLabelledLine("", voiceChatCheckBox);    
    form.appendLabelledLine("", webCamCheckBox);
  }
}
