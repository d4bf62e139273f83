/*
 * Collects a free-text description in a text area seeded from the constructor argument. Before the
 * surrounding dialog accepts it, pdmValidate checks the text with
 * FirewallUtils.validateDescription and shows any rejection message.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Panel to enter/edit the description.
 */
public class DescriptionPanel extends Panel 
  implements Labelled {

  Label descriptionLabel = new Label();
  TextArea descriptionArea = new TextArea("",0,70,TextArea.SCROLLBARS_VERTICAL_ONLY);

  /**
   * Constructor
   */
  public DescriptionPanel( String description ) {
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Null becomes an empty string, so the text area always starts from a real string.
    if ( description == null )
        description = "";
    descriptionArea.setText( description );
  }

  void buildLayout() throws Exception {
    setLayout(null);
    setSize(648,120);
    descriptionLabel.setText("Please enter the description below");
    add(descriptionLabel);
    descriptionLabel.setBounds(24,12,250,24);
    add(descriptionArea);
    descriptionArea.setBounds(24,48,600,60);
  }

  /**
   * Returns the entered description
   */
  public String getDescription() {
    // Returned as typed, including line breaks and surrounding whitespace.
    return descriptionArea.getText();
  }

  public boolean pdmValidate() {
    String message;

    // A non-null result is the rejection reason shown to the user; null means the text is valid.
    if( (message = FirewallUtils.validateDescription( getDescription())) != null ) {
      PromptDialog.displayMessage( this, 
	   		        message, 
			        2 );
      return false;
    }
    return true;
  }

  /**
   * Cancelling is always allowed.
   */
  public boolean pdmCancel() {
    return true;
  }

  public String pdmGetHelpURL() {
    return null;
  }

}
