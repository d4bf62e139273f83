/*
 * Holds the IKE policy list view: a description label, a table of policies, and Add, Edit and
 * Delete buttons placed at fixed pixel positions. Its members are package-private so
 * IkePolicyPanel can attach listeners and fill the table.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class PolicyListPanel extends Panel
{
  AlignedLabel descriptionLabel = new AlignedLabel();
  SimpleWidget policyTable = new SimpleWidget();
  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();
  
  /**
   * The six headers line up with IkePolicyPanel's column constants 0 to 5.
   */
  String[] columnNames = { "Priority #", "Encryption", "Hash", 
			   "D-H Group", "Authentication", "Lifetime(secs)" };
  String[] columnWidths = { "65", "75", "55", "75", "105", "102" };
  
  public PolicyListPanel()
  {
    try
      {
        initialize();
      }
    catch(Exception e)
      {
        e.printStackTrace();
      }
  }
  
  void initialize() throws Exception
  {
    // With a null layout the table spans x 12 to 491, and the buttons stack to its right at x 502.
    this.setLayout(null);
    descriptionLabel.setText("Configure specific Internet Key Exchange (IKE) algorithms and parameters, within the IPSec Internet Security Association Key Management Protocol (ISAKMP) framework, for the AH and ESP IPSec protocols.");
    descriptionLabel.setBounds(new Rectangle(10, 0, 564, 56));
    policyTable.setBounds(new Rectangle(12, 68, 479, 300));
    addButton.setLabel("Add");
    addButton.setBounds(new Rectangle(502, 68, 67, 28));
    editButton.setLabel ("Edit");
    editButton.setBounds(new Rectangle(502,109, 67, 28));
    deleteButton.setLabel("Delete");
    this.add(descriptionLabel, null);
    this.add(policyTable, null);
    this.add(addButton, null);
    this.add(editButton, null);
    this.add(deleteButton);
    deleteButton.setBounds(new Rectangle(502, 152, 67, 28));

    policyTable.setHeaders(columnNames);
    // The width strings are what this call receives.
    policyTable.setColumnNames(columnWidths);
  }
}
