/*
 * Builds the wizard page that chooses how remote clients authenticate: a radio pair for the local
 * user database or an AAA server group, a combo of group names and a New button. The fields are
 * package-private so that AaaServerGroupController2 can listen to the radios and button and
 * enable, fill and read the widgets; this class only lays them out.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * Panel for selecting how remote clients are authenticated.
 */
public class ClientAuthPanel extends Panel {

  /**
   * Label for the header.
   */
  Label headerLabel = new Label();

  /**
   * Descriptive text.
   */
  AlignedLabel descriptionText = new AlignedLabel();

  /** groups the two client auth options */
  CheckboxGroup  authGroup = new CheckboxGroup();

  /** use user auth database radio button */
  Checkbox localDbCheckbox = new Checkbox();

  /** radio button to use a aaa server group */
  Checkbox aaaServerCheckbox = new Checkbox();

  /** label for the server group combo box */
  Label serverGroupLabel = new Label();

  /** combobox of AAA Server groups */
  Choice serverGroupChoice = new Choice();

  /** button to add a new Authentication Server Group */
  Button newButton = new Button();


  /**
   * Creates an client authentication panel
   */
  public ClientAuthPanel() {
      try
      {
        buildLayout ();
      }
      catch (Exception e)
      {
        // Any exception from buildLayout is only printed, so the panel may show with only some of
        // its widgets.
        e.printStackTrace ();
      }
  }


  private void buildLayout ()
    throws Exception
    {
        // With no layout manager, every setBounds call below places its widget at fixed pixels
        // inside the 528x432 page.
        setLayout(null);
        getInsets();
        setSize(528,432);
        headerLabel.setText("  Client Authentication");
        add(headerLabel);
        headerLabel.setBackground(new Color(64,128,128));
        headerLabel.setForeground(java.awt.Color.white );
        headerLabel.setFont( UiConstants.labelFont );
        headerLabel.setBounds(2,0,526,24);
        try {
          descriptionText.setText("To authenticate remote users using local device user database, select the first option below. You can create user accounts in the next screen.\n\nTo use external AAA servers instead, select the second option. You can select an existing AAA server group or create a new one  using the New button below.\nTo manage all other AAA settings, use Configuration > Properties > AAA Setup category in the main " + FirewallUtils.getProductName() + " window.");
        }
        catch (PropertyVetoException ex)
        {
          // A vetoed text change is ignored, which leaves the description blank rather than
          // failing construction.
          ;
        }
        add(descriptionText);
        descriptionText.setBounds(40,50,460,160);

        // Sharing authGroup makes the two checkboxes act as radio buttons, so selecting one clears
        // the other.
        localDbCheckbox.setCheckboxGroup( authGroup );
        add( localDbCheckbox );
        localDbCheckbox.setBounds( 90, 220, 320, 24 );
        localDbCheckbox.setState( true );
        localDbCheckbox.setLabel("Authenticate using the local user database");

        aaaServerCheckbox.setCheckboxGroup( authGroup );
        add( aaaServerCheckbox );
        aaaServerCheckbox.setBounds( 90, 260, 320, 24 );
        aaaServerCheckbox.setState( false );
        aaaServerCheckbox.setLabel("Authenticate using an AAA server group");

        serverGroupLabel.setText("AAA Server Group Name:");
        add( serverGroupLabel );
        serverGroupLabel.setBounds( 120, 300, 100, 24 );

        add( serverGroupChoice );
        serverGroupChoice.setBounds(new Rectangle(240, 300, 100, 24));
        // Disabled to match the default local-database choice; the controller's itemStateChanged
        // enables it only when the local option is cleared.
        serverGroupChoice.setEnabled( false );

        // The button starts enabled here; AaaServerGroupController2.initialize disables it until
        // the AAA option is chosen.
        newButton.setLabel("New...");
        add(newButton);
        newButton.setBounds(new Rectangle(360, 300, 69, 24));

    }
}
