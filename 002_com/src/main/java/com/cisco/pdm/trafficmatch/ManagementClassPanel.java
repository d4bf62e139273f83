/*
 * Adapts the traffic-match tab for management-type class maps. load hides most of the inherited
 * view's controls, and save and validate defer to the superclass. Checkbox actions enforce a
 * one-criterion limit before passing a flag to the selector.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class ManagementClassPanel extends TrafficMatchTab 
{
  public ManagementClassPanel(ManagerApplet configContext)
  {
	super(configContext);

	title = "Management Traffic Classification";
	helpKey = "edit_rule_traffic_match_tab";
  }
  
  @Override
  public void load() 
  {
	super.load();
    view.existingClassCombo.setVisible(false);
    view.anyTrafficCheck.setVisible(false);
    view.matchCriteriaPanel.setVisible(false);
    view.modeGroup.setVisible(false);
    view.criteriaChecks.setVisible(false);
    view.descriptionField.setVisible(false);
  }

  @Override
  public void save()
  {
  	super.save();
  }
     
  @Override
  public boolean validate()
  {
  	return super.validate();
  }

  @Override
  public JComponent getComponent()
  {
    return view;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
	// The source is cast to JCheckBox, so this listener only works when registered on checkboxes.
	JCheckBox checkBox = (JCheckBox) e.getSource();

	// The count already includes the box just clicked, so a second selection is undone here and
	// the selector is never told about it.
	if (countSelectedCriteria() > 1)
	{
      MessageDialogs.showMessage(view, "You cannot select more than one traffic match criteria for management type classmaps.", JOptionPane.ERROR_MESSAGE);
      checkBox.setSelected(false);
      return;
	}

    // Only the two boxes compared below map to flags 1 and 4. Any other box leaves flag at 0, and
    // nothing is forwarded.
    int flag = 0;
	if (checkBox == view.addRulePanel)
	  flag = 1;
	else if (checkBox == view.editing)
	  flag = 4;
	
	if (flag != 0 && selector != null)
	  selector.setMatchFlag(flag, checkBox.isSelected());
  }
}
