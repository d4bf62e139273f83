package com.cisco.config.ui;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.panel.SearchActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Introduces the setup wizard, shows a licensing link and opens the wizard in its own dialog. It
 * has no search field, so the SearchActions search methods do nothing.
 */
public final class SetupWizardPanel2 extends JPanel implements SearchActions, ActionListener
{

   private JLabel wizardIntroLabel = new JLabel("Click on the Launch Setup wizard button below to start the wizard.");
   JLabel serialNumberLabel = new JLabel("(Please use SSM Serial XXXXXXX number for CSC registration");
   private JButton launchWizardButton = new JButton("Launch Setup Wizard");
   HyperlinkLabel licenseLink = new HyperlinkLabel();
   private WrappingLabel activationText = new WrappingLabel(
            "Setup wizard assists you in getting your CSC configured and running.  "
                     + "Use this wizard to activate features, configure IP address, notifications, "
                     + "password and scan policies.\n\nActivation codes are required to enable features on CSC.  "
                     + "If you have not received activation codes, you may use the following URL.");

   ManagerApplet context;

   /**
    * Constructs the panel.
    *
    * @param aContext the manager applet
    */
   public SetupWizardPanel2(ManagerApplet aContext)
   {
      context = aContext;
      try
      {
         initUi();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void initUi() throws Exception
   {
      // The link is drawn 175px wide and is left out of keyboard focus traversal.
      licenseLink.setDisplayWidth(175);
      // A malformed URL throws out of initUi before any row is added. The constructor only prints
      // the error, leaving an empty panel.
      licenseLink.setLink(new URL("http://www.licensing.example/go/license"));
      licenseLink.setFont(UiConstants.DEFAULT_FONT);
      licenseLink.setFocusable(false);
      launchWizardButton.setFont(UiConstants.DEFAULT_FONT);
      launchWizardButton.addActionListener(this);

      // build the panel
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);

      // add the setup wizard summary
      builder.appendLineWithSpan(wizardIntroLabel, 4);
      builder.appendParagraphGap();
      // The builder has four columns (pref, gap, pref, filler), so a span of 4 makes the row full
      // width.
      builder.appendLineWithSpan(activationText, 4);
      builder.appendLinePair(licenseLink, serialNumberLabel);
      builder.appendParagraphGap();

      // add the launch button
      JButton[] buttons = { launchWizardButton };
      builder.appendLineWithSpan(ButtonBarUtils.centeredBar(buttons,false), 4);
   }

   /**
    * {@inheritDoc} Handles {@link ActionEvent}s, specifically when the user
    * clicks on a button.
    */
   @Override
   public void actionPerformed(ActionEvent actionEvent)
   {
      // test for being the Launch button
      if (actionEvent.getSource() == launchWizardButton)
         launchWizard();
   }

   /**
    * {@inheritDoc} No search field; don't do anything.
    */
   @Override
   public void hideSearch()
   {
   }

   /**
    * {@inheritDoc} No search field; don't do anything.
    */
   @Override
   public void showSearch()
   {
   }

   /**
    * {@inheritDoc}
    *
    * @return the path of this panel
    */
   @Override
   public String getSelectedPath()
   {
      return "config_wizards_vpn_wizard";
   }

   /**
    * {@inheritDoc} Never visible.
    *
    * @return always false
    */
   @Override
   public boolean isSearchVisible()
   {
      return false;
   }

   /**
    * {@inheritDoc} Does nothing.
    */
   @Override
   public void focusSearch()
   {
   }

   /**
    * Launches the CSC Setup Wizard. Does nothing if there are pending
    * configuration changes that have not been applied or discarded.
    *
    * @see MainFrameController#applyPendingChanges(String)
    */
   public void launchWizard()
   {
      // make sure there are no pending changes to be applied/cancelled
      if (!MainFrameController.getInstance2().applyPendingChanges("There are changes to the configuration that " + "have not been applied to the device.  "
               + "Please apply or discard the changes " + "before proceeding further."))
         return;

      // create the container dialog to host the actual wizard dialog
      TitledDialog containerDialog = new TitledDialog(DeviceContext.sessionLabel(), "CSC Setup Wizard", true);

      // create and show the dialog
      SetupWizardDialog wizard = new SetupWizardDialog(containerDialog, context);
      // The container takes the wizard's size as it was after construction, before the wizard is
      // added.
      containerDialog.setSize(wizard.getSize());
      containerDialog.getContentPane().add(wizard);
      // Shown only after the wizard has been added and the container sized to fit it.
      containerDialog.setVisible(true);
   }
   
    @Override
    public String getCurrentPath() { return ""; }

    @Override
    public void showLocation(String location) { BrowseHistory.onLoadComplete(location); }

    @Override
    public void refresh() { BrowseHistory.recordLocation(); }

}
