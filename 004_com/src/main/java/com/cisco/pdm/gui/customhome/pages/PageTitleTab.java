/*
 * Builds the page title tab. It binds the title and page style fields through two
 * StyleFieldControllers and also manages the logo choice, which the WebVpnCustomization model
 * stores as a logo name. The inner LogoListener reacts to the logo radios, to the path field
 * losing focus and to the browse and upload buttons, and each time it saves the selection to the
 * model and calls apply. apply passes the chosen logo to the editor's list model and renders the
 * preview through PageLayouts. validate and applyChanges add the logo check and logo save to the
 * base behaviour, and the preview button runs reload.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.dmcommon.util.BrowserLauncher;
import com.cisco.pdm.gui.FlashUploadPanel;
import com.cisco.pdm.gui.ImageUploadPanel;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.homepage.util.PageLayouts;
import com.cisco.pdm.gui.widgets.FlashFileBrowser;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JScrollPane;

public class PageTitleTab extends BasePageTab
  implements ActionListener
{
  // ---------------------------------------------------------------------
  // Components
  // ---------------------------------------------------------------------

  private StyleEditorPanel pageTitlePanel =
    new StyleEditorPanel();

  private PageStylePanel settingsPanel =
    new PageStylePanel();

  private JScrollPane scrollPane =
    new JScrollPane(settingsPanel);

  /**
   * Assigned in the constructor. The listener registers itself on the logo controls as it is
   * built, and applyChanges and validate call into it.
   */
  LogoListener logoListener = null;

  // ---------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------

  public PageTitleTab(TabbedPageController parent)
  {
    super(parent);

    Vector controllers = new Vector();

    controllers.add(new StyleFieldController(this,
      settingsPanel.objectPanel, "title"));

    controllers.add(new StyleFieldController(this,
      settingsPanel.stylePanel, "page"));

    setItems(controllers);

    logoListener = new LogoListener();

    pageTitlePanel.setName("Page Title");
    pageTitlePanel.setContent(scrollPane);
    pageTitlePanel.splitPane.setDividerLocation(325);
    pageTitlePanel.setDescription(
"Customize the title part of the login, " +
"logout and home pages.  Additional " +
"settings for these pages can be found " +
"in the corresponding tabs of this dialog " +
"box. \r\n\r\n" +
"Any valid HTML style-sheet properties " +
"and values can be configured for style " +
"fields. ASDM will not check the validity " +
"of the property or value configured.");

    pageTitlePanel.previewPane.previewButton.addActionListener(this);
  }

  // ---------------------------------------------------------------------
  // PDM Interface
  // ---------------------------------------------------------------------

  public String getHelpURL()
  {
    return "ae_webpage_custom_page_title_tab";
  }

  public void refresh()
  {
    super.refresh();

    // The logo name is compared exactly and case-sensitively: "none" selects None, the built-in
    // default name selects Default, and any other name counts as a custom path.
    WebVpnCustomization model = (WebVpnCustomization)context.getAttributes();

    boolean isNoneLogo = model.getLogoName().equals("none");
    boolean isDefaultLogo = model.getLogoName().equals("Cisco.jpg");

    // The radios are in one ButtonGroup and carry LogoListener item listeners. Changing a
    // selection here can therefore fire itemStateChanged, which saves to the model and re-renders.
    // Only a custom logo name is shown in the path field. The None and Default choices clear it.
    if (!(isDefaultLogo || isNoneLogo))
      settingsPanel.logoPanel.logoPathField.setText(model.getLogoName());
    else
      settingsPanel.logoPanel.logoPathField.setText("");
    // Exactly one of the three flags is true, so the group ends with that radio selected. A false
    // call on a grouped radio never deselects it.
    settingsPanel.logoPanel.noneRadio.setSelected(isNoneLogo);
    settingsPanel.logoPanel.defaultRadio.setSelected(isDefaultLogo);
    settingsPanel.logoPanel.customRadio.setSelected(!(isDefaultLogo || isNoneLogo));
    apply();
  }

  public void applyChanges()
  {
    // The base class saves the style fields first. The logo name is then written from the radios,
    // since no StyleFieldController covers it.
    super.applyChanges();
    // calls setLogoName
    logoListener.saveLogoSelection();
  }

  public boolean validate()
  {
    // Style fields are checked first. The logo check, which can show a message dialog, runs only
    // when they pass.
    if (! super.validate())
    {
      return(false);
    }

    return(logoListener.validateLogoFile());
  }

  public boolean isDirty()
  {
    if (! super.isDirty())
    {
      return(false);
    }

    return(logoListener.validateLogoFile());
  }

  public void resetToDefaults()
  {
    WebVpnCustomization model = (WebVpnCustomization)context.getAttributes();
    try
    {
      // Any exception from clearing the logo name is printed, and the base reset still runs
      // afterwards.
      model.setLogoName(null);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    super.resetToDefaults();
  }

  public Component getComponent()
  {
    return(pageTitlePanel);
  }

  // ---------------------------------------------------------------------
  // TabbedPageController Interface
  // ---------------------------------------------------------------------

  public void apply()
  {
    // The radios, not the model, decide the logo sent to the list model: Default sends the
    // built-in name, None sends "none", and otherwise the path field text goes through as typed.
    if (settingsPanel.logoPanel.defaultRadio.isSelected())
      ((CustomObjectEditor)context).getListModel().setCustomLogo("Cisco.jpg");
    else if (settingsPanel.logoPanel.noneRadio.isSelected())
      ((CustomObjectEditor)context).getListModel().setCustomLogo("none");
    else
      ((CustomObjectEditor)context).getListModel().setCustomLogo(settingsPanel.logoPanel.logoPathField.getText());
    
    WebVpnCustomization model = (WebVpnCustomization)context.getAttributes();
    // Rendering reads the list model, so it must come after the setCustomLogo call above to show
    // the logo just chosen.
    String previewText = PageLayouts.renderStyledPage(((CustomObjectEditor)context).getListModel(),model);
    pageTitlePanel.setPreviewText(previewText);
    
  }

  public void reload()
  {
    // If validation fails, nothing is applied or opened. The logo check shows its own message
    // before it returns false.
    if (validate())
    {
      pageTitlePanel.previewPane.previewButton.setEnabled(false);

      applyChanges();

      BrowserLauncher.openUrl(
        ((CustomObjectEditor)context).getListRenderer().getTitlePath());

      pageTitlePanel.previewPane.previewButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent evt)
  {
    reload();
  }

  // ---------------------------------------------------------------------
  // Classes
  // ---------------------------------------------------------------------

  private class LogoListener
    implements ActionListener,
               FocusListener,
               ItemListener
  {
    private FlashFileBrowser textDialog   = null;
    /**
     * The upload panel and this dialog are created together on the first upload. The null check on
     * this field alone guards both.
     */
    private ImageUploadPanel logoChooserDialog;
    private FlashUploadPanel fileChooser;

    /**
     * These labels are used by uploadLogo. useLogoPrompt is a MessageFormat pattern whose {0} is
     * filled with the uploaded remote path.
     */
    public static final String uploadLogoLabel       = "Upload Logo";
    public static final String closeLabel            = "Close";
    public static final String useUploadedLogoLabel  = "Use Uploaded Logo";
    public static final String useLogoPrompt         =
      "Use {0} as your new current logo?";

    // =====================================================================
    // Logo Panel
    // =====================================================================

    public LogoListener()
    {
      settingsPanel.logoPanel.browseButton.addActionListener(this);
      settingsPanel.logoPanel.uploadButton.addActionListener(this);

      settingsPanel.logoPanel.logoPathField.addFocusListener(this);

      settingsPanel.logoPanel.noneRadio.addItemListener(this);
      settingsPanel.logoPanel.defaultRadio.addItemListener(this);
      settingsPanel.logoPanel.customRadio.addItemListener(this);
    }

    // ---------------------------------------------------------------------
    // Logo Files
    // ---------------------------------------------------------------------

    public boolean validateLogoFile()
    {
      String message = null;
      // Only a custom selection is checked, so None and Default always pass. Each validation
      // exception type maps to its own message. Any other exception is printed and leaves no
      // message, so the check passes.
      if (settingsPanel.logoPanel.customRadio.isSelected())
      {
        try
        {
          WebVpnCustomization.validateLogoName(settingsPanel.logoPanel.logoPathField.getText());
        }
        catch (WebVpnCustomization.InputException ex)
        {
          message = MessageStrings.cannotBeEmptyMessage("Logo");
        }
        catch (WebVpnCustomization.LengthException ex)
        {
          // The third argument is how far the text runs past 256 characters; a 300-character path
          // gives 44.
          message = MessageStrings.formatMaxLengthMessage(
            "Logo",
            256,
            settingsPanel.logoPanel.logoPathField.getText().length() - 256);
        }
        catch (WebVpnCustomization.ValidationException ex)
        {
          message = "Logo file extension must be " + describeExtensions() + ".";
          ex.printStackTrace();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }

        // On failure the message is shown, the path text is selected and focused so it can be
        // retyped, and false is returned.
        if (message != null)
        {
          PromptDialog.displayMessage(
            this, message, 2);
          settingsPanel.logoPanel.logoPathField.selectAll();
          settingsPanel.logoPanel.logoPathField.requestFocus();
          return (false);
        }
      }
      return (true);
    }

    public void saveLogoSelection()
    {
      WebVpnCustomization model = (WebVpnCustomization)context.getAttributes();
      // Default stores null rather than a name, and with no radio selected the path also stays
      // null.
      String path = null;
      if (settingsPanel.logoPanel.noneRadio.isSelected())
        path = "none";
      else if (settingsPanel.logoPanel.defaultRadio.isSelected())
        path = null;
      else if (settingsPanel.logoPanel.customRadio.isSelected())
        path = settingsPanel.logoPanel.logoPathField.getText();

      try
      {
        model.setLogoName(path);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }

    private String describeExtensions()
    {
      // Joins the extensions with commas and a final "or". For entries a, b, c the loop adds ", b"
      // and the last step adds " or c", giving "a, b or c". For two entries the loop does not run,
      // giving "a or b".
      String extensions = WebVpnCustomization.LOGO_EXTENSIONS[0];
      int i = 1;
      for (; i < WebVpnCustomization.LOGO_EXTENSIONS.length - 1; i++)
      {
        extensions += ", " + WebVpnCustomization.LOGO_EXTENSIONS[i];
      }
      extensions += " or " + WebVpnCustomization.LOGO_EXTENSIONS[i];
      return (extensions);
    }

    public void editLogoPath()
    {
      if (textDialog == null)
      {
        textDialog = new FlashFileBrowser(pageTitlePanel);
      }

      textDialog.setSelectedPath(
        settingsPanel.logoPanel.logoPathField.getText().trim());

      textDialog.setMode(0);
      int result = textDialog.showDialog(pageTitlePanel);
      // Only a result of 1 can change the field; any other result leaves it as it was.
      switch (result)
      {
        case 1 :
          String pathName = textDialog.getSelectedPath();

          // update path if selection has changed
          if (! pathName.equals(settingsPanel.logoPanel.logoPathField.getText().trim()))
          {
            settingsPanel.logoPanel.logoPathField.setText(pathName);
          }
          break;
        default :
          break;
      }
    }

    public void uploadLogo()
    {
      if (logoChooserDialog == null)
      {
        fileChooser = new FlashUploadPanel();
        logoChooserDialog = new ImageUploadPanel(fileChooser);
      }

      // show the upload dialog
      FrameDialog.showDialog(
        pageTitlePanel,
        uploadLogoLabel,
        true,
        fileChooser,
        closeLabel,
        null,
        "Help",
        logoChooserDialog,
        "ae_webpage_custom_page_title_tab_upload_logo_dialog_box");

      // After the dialog returns, the path is offered only if an upload finished and its remote
      // path differs from the field text, ignoring case and surrounding spaces. The field changes
      // only on an OK answer.
      if (logoChooserDialog.isUploadDone())
      {
        String path = logoChooserDialog.getRemotePath();

        // update logo text if selection has changed
        if (! path.equalsIgnoreCase(settingsPanel.logoPanel.logoPathField.getText().trim()))
        {
          String message = MessageFormat.format(useLogoPrompt,new Object[] {path});

          int result = FrameDialog.showLevelMessage(
            pageTitlePanel,
            useUploadedLogoLabel,
            message,
            0);

          if (result == FrameDialog.RESULT_OK)
          {
            settingsPanel.logoPanel.logoPathField.setText(path);
          }
        }
      }
    }

    // ---------------------------------------------------------------------
    // ActionListener Interface (browseButton, uploadButton)
    // ---------------------------------------------------------------------

    public void actionPerformed(ActionEvent evt)
    {
      Object source = evt.getSource();
      String command = evt.getActionCommand();

      if (source == settingsPanel.logoPanel.uploadButton)
      {
        uploadLogo();
      }
      else if (source == settingsPanel.logoPanel.browseButton)
      {
        editLogoPath();
      }

      // Runs for both buttons even when their dialog changed nothing, so the model and preview
      // always follow the current field text.
      saveLogoSelection();
      apply();
    }

    // ---------------------------------------------------------------------
    // FocusListener Interface (logoPathField)
    // ---------------------------------------------------------------------

    public void focusGained(FocusEvent evt)
    {
    }

    public void focusLost(FocusEvent evt)
    {
      // Temporary focus loss, such as switching windows, is ignored. Only a permanent move of
      // focus saves the path and re-renders.
      if (!evt.isTemporary())
      {
        saveLogoSelection();
        apply();
      }
    }

    // ---------------------------------------------------------------------
    // ItemListener Interface (noneRadio, defaultRadio, customRadio)
    // ---------------------------------------------------------------------

    public void itemStateChanged(ItemEvent evt)
    {
      Object source = evt.getSource();

      // Controls are enabled first so the custom-only widgets match the new selection. A click on
      // a grouped radio fires one event for the radio losing selection and one for the radio
      // gaining it, so one click can save and render twice.
      updateLogoControls();
      saveLogoSelection();
      apply();
    }

    private void updateLogoControls()
    {
      // The path field and the browse and upload buttons are usable only while Custom File is
      // selected.
      boolean logoEnabled = settingsPanel.logoPanel.customRadio.isSelected();

      settingsPanel.logoPanel.logoPathField.setEnabled(logoEnabled);
      settingsPanel.logoPanel.logoPathField.setEditable(logoEnabled);

      settingsPanel.logoPanel.browseButton.setEnabled(logoEnabled);
      settingsPanel.logoPanel.uploadButton.setEnabled(logoEnabled);
    }
  }
}
