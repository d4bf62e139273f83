/*
 * Criteria editor for "ftp" class maps. It supplies FtpMatchCriterion as the per-match editor and
 * creates blank class maps through FtpMatchFactory.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.ftp.FtpMatchFactory;
import com.cisco.pdm.ui.ManagerApplet;

/**  Definition of matching criteria and traffic inspection for an 
     FTP class map. */
class FtpTrafficClassMap extends MatchCriteriaEditor {

  FtpTrafficClassMap(ManagerApplet context) {
    super("ftp", context);
  }

  public MatchCriterionEditor createMatchEditor() {
    return new FtpMatchCriterion(getContext());
  }

  public ClassMap createNewMatch() {
    // A new map starts with an empty name and the flag set to true.
    return new FtpMatchFactory().createClassMap("", true);
  }

  public String getMatchKind() { 
    return "FTP";
  }

  public String getHelpId() {
    // Help topic key for this editor.
    return "ae_ftp_traffic_class_map";
  }
}
