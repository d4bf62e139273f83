/*
 * Builds the authentication page of a remote-access wizard: a server-group combo with a "New..."
 * button above a card area that switches between a local-user view and a server-list view.
 * createWizardContent must run first, since it creates serverGroupPanel and the single
 * ServerGroupPage sub-step that the other methods rely on. Validation requires at least one user
 * when LOCAL is selected, or at least one server in the chosen group otherwise. Leaving the page
 * appends "aaa" to the group's webvpn authentication list.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.wizard.page.WizardStep;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

class AuthMethodsStep extends WizardPageBase {

  static final String TITLE = "Authentication Methods";
  static final String DESCRIPTION = "This step lets you specify the location of the authentication server.\n"
          + "You can click on the \"New...\" button to create a new server group.";

  private ServerGroupPanel serverGroupPanel;

  public AuthMethodsStep(RemoteAccessProfile profile) {
    super(TITLE, DESCRIPTION, profile);
  }

  @Override
  public JComponent createWizardContent() {
    serverGroupPanel = new ServerGroupPanel(profile.getContext());
    // The ServerGroupPage is given the panel's own combo and button, so it works on the same
    // selection the user sees.
    steps = new WizardStep[]{
        new ServerGroupPage(profile,
                serverGroupPanel.serverGroupCombo,
                serverGroupPanel.newGroupButton)};
    return serverGroupPanel;
  }

  @Override
  public boolean validatePage() {
    // The base checks run first, and the count checks below run only if they pass.
    if (!super.validatePage()) {
      return false;
    }

    // Only the exact string LOCAL picks the local-user branch; any other selected item is treated
    // as a server-group name.
    if ("LOCAL".equals(serverGroupPanel.serverGroupCombo.getSelectedItem())) {
      if (countLocalUsers() == 0) {
        MessageDialogs.showErrorAndFocus(serverGroupPanel,
                serverGroupPanel.serverGroupCombo,
                "You must have at least one user defined.");
        return false;
      }
    } else {
      if (countServers() == 0) {
        MessageDialogs.showErrorAndFocus(serverGroupPanel,
                serverGroupPanel.serverGroupCombo,
                "You must have at least one server defined.");
        return false;
      }
    }

    return true;
  }

  @Override
  public void onLeave() {
    super.onLeave();

    // This runs on every leave, after the base leave handling.
    profile.getGroupName().getWebvpnAttributes().getAuthenticationList().add(
            "aaa");
  }

  @Override
  public String helpContent() {
    return "anyconnect_wiz_authentication";
  }

  /**
   * Counts registry objects that are not EnablePassword instances. For example, a registry with
   * one EnablePassword and two other entries gives 2.
   */
  private int countLocalUsers() {
    int num = 0;
    for (Object o : MainFrameController.currentDevice().getExtraSettings().getUserRegistry().getObjects()) {
      if (!(o instanceof EnablePassword)) {
        num++;
      }
    }
    return num;
  }

  /**
   * Looks up the group by the selected item's string form and returns its server count, so it
   * needs a non-null selection.
   */
  private int countServers() {
    return ServerListPanel.findProfile(
            serverGroupPanel.serverGroupCombo.getSelectedItem().toString()).getServerCount();
  }

  /**
   * The combo and button are package-private so the outer step can hand them to its sub-step and
   * read the selection.
   */
  private static class ServerGroupPanel
          extends JPanel {

    JComboBox serverGroupCombo = new JComboBox();
    JButton newGroupButton = new JButton("New...");
    private JComponent groupDetailsSeparator;
    private JComponent localDetailsSeparator;

    ServerGroupPanel(ManagerApplet ctx) {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this);
      builder.appendLabelledLinePair("AAA Server Group:", serverGroupCombo, newGroupButton);
      groupDetailsSeparator = builder.appendSeparator("AAA Server Group Details");
      localDetailsSeparator = builder.appendSeparator("Local User Database Details");
      // The card area spans all six columns of the layout spec: pref, lgap, pref, rgap, pref and
      // filler.
      builder.appendLineWithSpan(buildCards(ctx), 6);
    }

    private JPanel buildCards(ManagerApplet ctx) {
      final CardLayout la = new CardLayout();
      final JPanel cards = new JPanel(la);
      cards.add(new LocalUsersPanel(), "Local");
      cards.add(new ServerListPanel(serverGroupCombo, ctx), "Remote");

      // Only SELECTED events act, so the deselect event of the old item is ignored. The listener
      // shows the matching card and makes visible only the separator heading for that card.
      serverGroupCombo.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent event) {
          if (event.getStateChange() == ItemEvent.SELECTED) {
            boolean local = "LOCAL".equals(serverGroupCombo.getSelectedItem());
            String card = local ? "Local" : "Remote";
            la.show(cards, card);
            groupDetailsSeparator.setVisible(!local);
            localDetailsSeparator.setVisible(local);
          }
        }
      });

      return cards;
    }
  }
}
