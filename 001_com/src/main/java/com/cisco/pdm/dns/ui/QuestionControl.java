/*
 * Supplies a DNS question criterion that has no options. It shows no component, ignores loaded
 * criteria and always passes validation, while setMatch builds a DnsQuestionMatch from a fixed
 * true argument and the given state. getCriterion returns null until setMatch has run.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dns.DnsQuestionMatch;

import javax.swing.JComponent;

@SuppressWarnings( {"SerializableHasSerializationMethods"})
class QuestionControl extends CriterionControl {

  InspectMatch match;

  QuestionControl(String title) {
    super(title);
  }

  @Override
  public void setCriterion(InspectMatch object) {
  }

  @Override
  public void setMatch(boolean state) {
    match = new DnsQuestionMatch(true, state);
  }

  @Override
  public InspectMatch getCriterion() {
    return match;
  }

  @Override
  public boolean checkMatch(boolean selected) {
    return true;
  }

  @Override
  public JComponent getComponent() {
    return null;
  }

  @Override
  public void onActivate() {
  }

}
