/*
 * Builds a user account form that holds two alternative views in a CardLayout. In the
 * administrator view, a username field and a role choice sit above a password section whose two
 * fields start disabled. The non-administrator view has username, current, new and confirm
 * password fields and a role choice in a grid. The views are registered under the two public card
 * names, so switching between them goes through cardLayout with one of those names. The fields are
 * package-private so code in the same package can read and fill them.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

/**
 * UserAccountPanel.java
 */
public class UserAccountPanel extends Panel
{
  Label usernameLabel = new Label();
  InputField usernameField = new InputField();
  Label userRoleLabel = new Label();
  Choice userRoleChoice = new Choice();
  /**
   * cardPanel's content panel is the CardLayout container. adminPanel and nonAdminPanel are the
   * two cards placed in it.
   */
  LayoutPanel cardPanel = new LayoutPanel();
  LayoutPanel adminPanel = new LayoutPanel();
  LayoutPanel nonAdminPanel = new LayoutPanel();
  LayoutPanel accountPanel = new LayoutPanel();
  Checkbox changePasswordCheckbox = new Checkbox(); 
  LayoutPanel passwordPanel = new LayoutPanel();
  Label passwordLabel = new Label();
  InputField passwordField = new InputField();
  Label confirmPasswordLabel = new Label();
  InputField confirmPasswordField = new InputField();
  Label nonAdminUsernameLabel = new Label();
  InputField nonAdminUsernameField = new InputField();
  Label currentPasswordLabel = new Label();
  InputField currentPasswordField = new InputField();
  Label newPasswordLabel = new Label();
  InputField newPasswordField = new InputField();
  Label confirmNewPasswordLabel = new Label();
  InputField confirmNewPasswordField = new InputField();
  Label nonAdminUserRoleLabel = new Label();
  Choice nonAdminUserRoleChoice = new Choice();
  GridBagLayout gridLayout = new GridBagLayout();
  CardLayout cardLayout = new CardLayout();

  // Card names
  public static final String ADMINISTRATOR_ROLE = "administrator";
  /**
   * Both names are used as CardLayout constraints when the two cards are added to cardPanel.
   */
  public static final String NON_ADMINISTRATOR_ROLE = "nonAdministrator";


  public UserAccountPanel()
  {
    try
    {
      initComponents();
    }
    catch ( Exception ex )
    {
      // Failures while building the form are printed, not thrown, so the constructor always
      // returns a panel.
      ex.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    
    // Create the panels.
    cardPanel.setTitle( "" );
    cardPanel.setOption( 0 );
    cardPanel.setBorderColor( Color.black );
    cardPanel.setMode( 3 );
    cardPanel.setBounds( new Rectangle( 0, 0, 410, 300 ) );
    cardPanel.getContentPanel().setLayout( cardLayout );
    adminPanel.setLeftMargin( 3 );
    adminPanel.setRightMargin( 0 );
    adminPanel.setMode( 3 );
    adminPanel.setVisible( true );
    // The administrator card uses no layout manager, so accountPanel (y 0 to 120) and
    // passwordPanel (from y 130) stay at their set bounds. This leaves a 10-pixel gap between
    // them.
    adminPanel.getContentPanel().setLayout( null );
    nonAdminPanel.setTopMargin( 5 );
    nonAdminPanel.setLeftMargin( 3 );
    nonAdminPanel.setMode( 3 );
    nonAdminPanel.setVisible( false );
    nonAdminPanel.setBounds( new Rectangle( 0, 2, 400, 280 ) );
    nonAdminPanel.setVisible( false );
    // The non-administrator card uses the GridBagLayout that the grid constraints added later
    // depend on.
    nonAdminPanel.getContentPanel().setLayout( gridLayout );
    usernameLabel.setText( "Username:" );
    usernameLabel.setBounds( new Rectangle( 5, 13, 96, 28 ) );
    // This panel has a null layout, so cardPanel keeps its fixed 410 by 300 bounds inside the 420
    // by 304 panel.
    this.setLayout( null );
    this.setLocale( Locale.getDefault() );
    this.setSize( new Dimension( 420, 304 ) );
    userRoleLabel.setText( "User Role:" );
    userRoleLabel.setBounds( new Rectangle( 5, 63, 100, 28 ) );
    changePasswordCheckbox.setLabel( 
      "Change the password to access the sensor" );
    // The checkbox sits at the top of the password section, above the password row at y 31 and the
    // confirm row at y 88.
    changePasswordCheckbox.setBounds( new Rectangle( 7, 0, 292, 28 ) );
    passwordPanel.setVisible( true );
    passwordPanel.setBounds( new Rectangle( 0, 130, 400, 160 ) );
    passwordPanel.getContentPanel().setLayout( null );
    passwordPanel.setTitle( "Password" );
    passwordPanel.setOption( 0 );
    passwordPanel.setInnerBottom( 0 );
    passwordPanel.setMode( 4 );    
    passwordPanel.setLocale( Locale.getDefault() );
    passwordLabel.setText( "Password:" );
    passwordLabel.setBounds( new Rectangle( 10, 33, 100, 22 ) );
    confirmPasswordLabel.setText( "Confirm Password:" );
    confirmPasswordLabel.setBounds( new Rectangle( 10, 90, 115, 25 ) );
    nonAdminUsernameLabel.setText( "Username:" );
    currentPasswordLabel.setText( "Current Password:" );
    newPasswordLabel.setText( "New Password:" );
    confirmNewPasswordLabel.setText( "Confirm New Password:" );
    nonAdminUserRoleLabel.setText( "User Role:" );
    accountPanel.getContentPanel().setLayout( null );
    accountPanel.setTopMargin( 0 );
    accountPanel.setBorderColor( Color.black );
    accountPanel.setMode( 3 );
    accountPanel.setBounds( new Rectangle( 0, 0, 400, 120 ) );
    nonAdminUserRoleChoice.setEnabled( true );
    userRoleChoice.setEnabled( true );
    // The role choice and the username field share x 166 and width 178, so they line up in one
    // column to the right of labels placed at x 5.
    userRoleChoice.setBounds( new Rectangle( 166, 66, 178, 40 ) );
    passwordField.setEchoChar( '*' );
    // The administrator password fields start disabled. The non-administrator password fields are
    // not disabled here.
    passwordField.setEnabled( false );
    passwordField.setBounds( new Rectangle( 135, 31, 222, 28 ) );
    confirmPasswordField.setEchoChar( '*' );
    confirmPasswordField.setEnabled( false );
    confirmPasswordField.setBounds( new Rectangle( 135, 88, 222, 28 ) );
    currentPasswordField.setEchoChar( '*' );
    newPasswordField.setEchoChar( '*' );
    // All password inputs in both cards echo '*' instead of the typed characters.
    confirmNewPasswordField.setEchoChar( '*' );
    usernameField.setBounds( new Rectangle( 166, 13, 178, 28 ) );
    
    // Add the components.
    this.add( cardPanel, null );
    adminPanel.getContentPanel().add( accountPanel, null );
    accountPanel.getContentPanel().add( usernameLabel, null );
    accountPanel.getContentPanel().add( usernameField, null );
    accountPanel.getContentPanel().add( userRoleLabel, null );
    accountPanel.getContentPanel().add( userRoleChoice, null );
    adminPanel.getContentPanel().add( passwordPanel, null );
    passwordPanel.getContentPanel().add( passwordLabel, null );
    passwordPanel.getContentPanel().add( passwordField, null );
    passwordPanel.getContentPanel().add( confirmPasswordLabel, null );
    passwordPanel.getContentPanel().add( confirmPasswordField, null );
    passwordPanel.getContentPanel().add( changePasswordCheckbox, null );
    cardPanel.getContentPanel().add( nonAdminPanel, NON_ADMINISTRATOR_ROLE );
    // Each grid row holds a label in column 0 anchored west and an input in column 1. The input
    // has horizontal weight 1.0 and stretches across, so rows 0 to 4 stack username, current
    // password, new password, confirm password and role.
    nonAdminPanel.getContentPanel().add( 
      nonAdminUsernameLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets( 0, 0, 0, 40 ), 44, 13 ) );
    nonAdminPanel.getContentPanel().add( 
      nonAdminUsernameField, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets( 0, 10, 0, 66 ), 169, 6 ) );
    nonAdminPanel.getContentPanel().add( 
      currentPasswordLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets( 22, 0, 0, 40 ), 8, 13 ) );
    nonAdminPanel.getContentPanel().add( 
      currentPasswordField, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets( 22, 10, 0, 66 ), 169, 6 ) );
    nonAdminPanel.getContentPanel().add( 
      newPasswordLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets( 22, 0, 0, 40 ), 21, 13 ) );
    nonAdminPanel.getContentPanel().add( 
      newPasswordField, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets( 22, 10, 0, 66 ), 169, 6 ) );
    nonAdminPanel.getContentPanel().add( 
      confirmNewPasswordLabel, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets( 22, 0, 0, 0 ), 21, 13 ) );
    nonAdminPanel.getContentPanel().add( 
      confirmNewPasswordField, new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
      new Insets( 22, 10, 0, 66 ), 169, 6 ) );
    nonAdminPanel.getContentPanel().add( 
      nonAdminUserRoleLabel, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets( 22, 0, 43, 41 ), 49, 13 ) );
    // Only this last row has vertical weight 1.0 and fills both ways, so extra height goes to the
    // role choice. Its bottom insets of 43 and 31 keep space under it.
    nonAdminPanel.getContentPanel().add( 
      nonAdminUserRoleChoice, new GridBagConstraints( 1, 4, 1, 1, 1.0, 1.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      new Insets( 22, 10, 31, 66 ), 151, 18 ) );
    // The administrator card is added after the non-administrator card, so it is second in
    // CardLayout's order.
    cardPanel.getContentPanel().add( adminPanel, ADMINISTRATOR_ROLE );
    
    passwordPanel.getContentPanel();

  }
}
