/*
 * Drives the edit form of a SyslogIdsPanel for one or more logging messages. setItems fills the ID
 * list, the suppress checkbox and the level choice, and must run before checkValid or pdmValidate,
 * which read messages, count, hasSpecialId and originalLevel. checkValid reports whether the form
 * differs from given values, and pdmValidate warns when the level changes while ID 106100 is
 * selected. A blank level entry, tracked by blankAdded, is added for an empty level and removed
 * once a real level is set.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingMessage;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class SyslogEditPanel implements Labelled {
  private SyslogIdsPanel idsPanel;
  private Vector messages;

  private int count;

  private String separator = ", ";
  private String mixedLabel = "MIXED";

  private boolean blankAdded = false;
  private boolean hasSpecialId = false;
  private String originalLevel;
  
  protected void populateChoices() {
	  // Runs once, from the constructor, so each level name appears in the choice a single time.
	  int nLen = LoggingConfig2.LEVEL_NAMES.length;
	  for (int idx=0 ; idx<nLen; ++idx) {
		  idsPanel.loggingLevelChoice.addItem(LoggingConfig2.LEVEL_NAMES[idx]);
	  }
  }
  
  public SyslogEditPanel(final SyslogIdsPanel idsPanel) {
    this.idsPanel = idsPanel;
    populateChoices();
  }

  /**
   * Example: messages 302013 and 106100 fill the area with "302013, 106100" and set hasSpecialId.
   */
  public void setItems(final Vector messages, final String level, final int enabled) {
    count = messages.size();

    this.messages = messages;
    originalLevel = level;
    // The blank entry is added at most once and stays only while the level passed in is empty.
    if (!blankAdded) {
      idsPanel.loggingLevelChoice.addItem("");
      blankAdded = true;
    }

    idsPanel.syslogIdsArea.setText("");
    hasSpecialId = false;

    for (int i = 0; i < count; ++i) {
      final String ids = ((LoggingMessage)messages.elementAt(i)).getMessageName();
      idsPanel.syslogIdsArea.append(ids);
      
      // syslog 106100 is handled specially
      if(Integer.parseInt(ids) == 106100) {
          hasSpecialId = true;
      }

      // count - i > 1 holds for every entry except the last, so separators appear only between
      // IDs.
      if (count > 1 && count - i > 1) {
        idsPanel.syslogIdsArea.append(separator);
      }
    }

    try {
      // The checkbox style is reset to 0 for every state except 2, before the state itself is set.
      if (enabled != 2) {
        idsPanel.suppressCheckbox.setStyle(0);
      }
      idsPanel.suppressCheckbox.setState(enabled);
    }
    catch (PropertyVetoException x) {
      // ignored
    }
    if (!level.equals("")) {
      idsPanel.loggingLevelChoice.remove("");
      blankAdded = false;
    }

	idsPanel.loggingLevelChoice.select(level); 
	
    // With a single 106100 message the level controls are hidden, since its level is not edited
    // here.
    if((count == 1) && (Integer.parseInt(((LoggingMessage)messages.elementAt(0)).getMessageName()) == 106100)) {
        idsPanel.loggingLevelLabel.setVisible(false);
        idsPanel.loggingLevelChoice.setVisible(false);
    } else {
        idsPanel.loggingLevelLabel.setVisible(true);
        idsPanel.loggingLevelChoice.setVisible(true);
    }
  }

  /**
   * True when the checkbox differs from enabled, false when the chosen level equals level.
   * Otherwise true for a single message or none with 106100; with 106100 present, true only if
   * some other message's level differs from the choice.
   */
  public boolean checkValid(final int enabled, final String level) {
    if (idsPanel.suppressCheckbox.getState() != enabled) {
      return true;
    }
    final String seLevel = idsPanel.loggingLevelChoice.getSelectedItem();
    if (seLevel.equals(level)) {
      return false;
    }
    if (count <= 1 || !hasSpecialId) {
        return true;
    }

    boolean value = false;
    for (int i = 0; i < count; ++i) {
      final LoggingMessage message = (LoggingMessage)messages.elementAt(i);
      // syslog 106100 is skipped; any other message with a different level
      // counts as a change
      if(Integer.parseInt(message.getMessageName()) != 106100) {
        if (!message.getLevel().equals(seLevel))
        {
            value = true;
            break;
        }
        value = false;
      }
    }
    return value;
  }

  public String pdmGetHelpURL() {
    return "edit_syslog_setup";
  }

  /**
   * Always returns true; the dialog only informs the user and never blocks the edit.
   */
  public boolean pdmValidate() {
    if(!idsPanel.loggingLevelChoice.getSelectedItem().equals(originalLevel)) {
        if(hasSpecialId) {
            PromptDialog.displayLevelMessage("Logging level for syslog ID 106100 will not be modified.  All other selected syslogs will be updated.\n" +
                           "Configure the corresponding access rule in Configuration > Security Policy > Access Rules in order to change the logging level for syslog ID 106100.",
                           0);
        }
    }
    return true;
  }

  public boolean pdmCancel() {
    return true;
  }
}
