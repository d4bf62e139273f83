/*
 * Builds a panel with three mutually exclusive options: anonymous reporting, registering with an
 * email address, or not enabling the feature. The first two options are followed by help text with
 * links. Anonymous is selected when the panel is built. The email row also carries a link whose
 * target depends on whether the program is in context mode. The controls are package-visible
 * fields, readable by other classes in the package.
 */
package com.cisco.pdm.subscription;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.AsdmMainWindow;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class RegistrationPanel extends JPanel
{
 JRadioButton anonymousButton = new JRadioButton();
 JRadioButton registeredButton = new JRadioButton();
 JRadioButton disableButton = new JRadioButton();

 LinkLabel anonymousHelpText = new LinkLabel();
 LinkLabel registeredHelpText = new LinkLabel();
 LinkLabel customizeLinkText = new LinkLabel();
 JLabel introLabel = new JLabel();
 JTextField emailField = new JTextField(15);

 /**
  * Any exception from buildLayout is printed and swallowed, so construction still succeeds and the
  * panel may come out only partly built.
  */
 public RegistrationPanel()
 {
    try {
            buildLayout();       
         }
     catch (Exception e) {
            e.printStackTrace();
           }
 }

 void buildLayout() throws Exception
 {
   anonymousButton.setSize(1,1);
   anonymousButton.setText("Anonymous");
   registeredButton.setSize(1,1);
   registeredButton.setText("Registered");
   registeredButton.setToolTipText("Please enter a valid Email Address for Registered Smart Call Home.");

   disableButton.setSize(1,1);
   disableButton.setText("Do not enable Smart Call Home");

   emailField.setToolTipText("Please enter a valid Email Address for Registered Smart Call Home.");

   anonymousHelpText.setText("Help to improve the ASA platform by enabling anonymous reporting, " +
                             "which allows Acme to securely receive minimal " +
                             " error " + " and health information from the device. " +
                             "<a href=http://www.acme.example/go/smartcall>Learn More</a>");

   registeredHelpText.setText("Registering this ASA with Smart Call Home (SCH) allows customers with support contracts" +
                              " to log in to the <a href=http://tools.acme.example/sch>SCH Portal</a>" +
                              " for a personalized view of all their SCH connected devices. " +
                              "The portal displays messages sent from the device, as well as providing notification" +
                              " of any device that is impacted by a <a href=http://www.acme.example/go/psirt>PSIRT</a> advisory. " +
                              "Additionally, registering allows one to receive real-time notifications on problems with the device,"+
                              " as well as the proactive creation of a TAC case.\n <a href=http://www.acme.example/go/smartcall>Learn More</a>");

   introLabel.setText(" To begin the registration process, please enter your e-mail address below.");
   // Only the start of the link target changes with the mode, 'Context!' in context mode and
   // 'System!' otherwise; the rest of the path is the same.
   if (AsdmMainWindow.isContextMode())
        customizeLinkText.setText("<a href='Context!Configuration!Device Management!Smart Call-Home'>Customize this feature</a>");
   else
       customizeLinkText.setText("<a href='System!Configuration!Device Management!Smart Call-Home'>Customize this feature</a>");

   FormBuilder builder = new FormBuilder("indent, pref, filler", this);

   //Add the radio buttons to the Button group
   ButtonGroup radioButtonsGrp = new ButtonGroup();
   // Putting the buttons in one group makes selecting one of them deselect the others.
   radioButtonsGrp.add(anonymousButton);
   radioButtonsGrp.add(registeredButton);
   radioButtonsGrp.add(disableButton);

   //By default, select "Anonymous" option.
   anonymousButton.setSelected(true);
   // Each radio button spans two columns, and skipColumn leaves one column empty before its help
   // text is appended.
   builder.appendSpanning(anonymousButton, 2);
   builder.skipColumn();
   builder.append(anonymousHelpText);
   builder.appendUnrelatedGap();
   builder.appendSpanning(registeredButton, 2);
   builder.skipColumn();
   builder.append(registeredHelpText);
   builder.appendSpanning(introLabel, 2);

   // The email row has its own column layout; it is built in a separate builder and added to this
   // form as a single panel.
   FormBuilder subBuilder =
                 new FormBuilder("pref, lgap, pref, urgap, pref, filler");
   subBuilder.appendRowWithTrailing("  Email Address:", emailField, customizeLinkText);

   builder.append(subBuilder.getPanel());
   builder.appendUnrelatedGap();
   // The disable option comes last and has no help text.
   builder.appendSpanning(disableButton, 2);
 }
}
