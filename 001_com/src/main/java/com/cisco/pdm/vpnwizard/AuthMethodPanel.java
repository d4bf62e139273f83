/*
 * Builds a titled authentication-method panel in a GridBag grid, offering a pre-shared key option,
 * a certificate option with a signing combo and, when asked, a challenge/response option. The
 * constructor runs buildLayout once and discards any exception, which would leave the panel partly
 * built. All three radios share one ButtonGroup, so only one can be selected, and pre-shared key
 * starts selected. No listeners are attached here; the package-visible fields are left for other
 * classes in the package to read or wire.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.ui.widgets.TitledPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AuthMethodPanel extends JPanel
{

      /**
       * showChoice decides only whether the challenge radio is placed in the grid.
       */
      public AuthMethodPanel(boolean showChoice)
      {
         try {
            buildLayout(showChoice);
         } catch (Exception e) {

         }
      }

      /**
       * Field initializers run before the constructor body, so every component already exists when
       * buildLayout runs.
       */
      TitledPanel authPanel = new TitledPanel();
      ButtonGroup group = new ButtonGroup();
      JRadioButton preSharedRadio = new JRadioButton();
      JLabel preSharedLabel = new JLabel();
      JTextField preSharedField = new JTextField();
      JRadioButton certRadio = new JRadioButton();
      JComboBox signingCombo = new JComboBox();
      JLabel certNameLabel = new JLabel();
      JLabel spacerLabel = new JLabel();
      JLabel signingLabel = new JLabel();
      JRadioButton challengeRadio = new JRadioButton();
      GridBagLayout gridLayout = new GridBagLayout();
      BorderLayout borderLayout = new BorderLayout();

      /**
       * Grid rows are 0 for the PSK radio, 1 for the PSK label and field, 2 for the certificate
       * radio, 3 for the signing label and spacer, 4 for the certificate-name label and the
       * signing combo, and 5 for the optional challenge radio. Columns 0 and 1 hold labels and
       * inputs, and column 2 absorbs extra width.
       */
      private void buildLayout(boolean addChallenge) throws Exception
      {
         this.setLayout(borderLayout);
         authPanel.setTitle("Authentication Method");
         authPanel.setLayout(gridLayout);

         // The blank text gives the spacer label a minimum width in column 2.
         spacerLabel.setText("          ");
         group.add(preSharedRadio);
         preSharedRadio.setSelected(true);
         preSharedRadio.setText("Pre-shared key");
         preSharedLabel.setText("Pre-Shared Key:");
         preSharedField.setName("Pre-Shared Key");
         group.add(certRadio);
         certRadio.setText("Certificate");
         certNameLabel.setText("Certificate Name:");
         signingLabel.setText("Certificate Signing Algorithm:");
         challengeRadio.setText("Challenge/response authentication (CRACK)");
         // The challenge radio joins the group even when it is never shown.
         group.add(challengeRadio);
         authPanel.add(preSharedRadio,
                       new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 10, 0, 0), 0, 0));
         // A left inset of 33 indents the sub-labels under their radios, which sit at 10.
         authPanel.add(preSharedLabel,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 33, 0, 0), 0, 0));
         authPanel.add(certRadio,
                       new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 0, 0), 0, 0));
         authPanel.add(certNameLabel,
                       new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 33, 0, 0), 0, 0));
         this.add(authPanel, BorderLayout.CENTER);
         authPanel.add(spacerLabel,
                       new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(5, 10, 0, 10), 0, 0));
         authPanel.add(signingLabel,
                       new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 33, 0, 0), 0, 0));
         authPanel.add(preSharedField,
                       new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 10, 0, 10), 0, 0));
         authPanel.add(signingCombo,
                       new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(5, 10, 0, 10), 0, 0));
         // Only the challenge row has vertical weight 1.0 and a NORTHWEST anchor, which keeps the
         // rows at the top; when it is left out, the total vertical weight is zero and
         // GridBagLayout centres the rows vertically.
         if (addChallenge) {
            authPanel.add(challengeRadio,
                          new GridBagConstraints(0, 5, 3, 1, 0.0, 1.0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 5, 0), 0,
                  0));
         }
      }



}
