/*
 * Drives a tabbed editor that either creates a new customization object or edits the result of
 * cloning an existing one. setEntry must run first: it picks the working object, registers two URL
 * helpers with AppServer, builds six page tabs and wires the reset and quick-style buttons. For
 * new objects, pdmValidate checks the typed name and applyChanges writes it into the working
 * object before the superclass applies the pages. dispose unregisters the helpers and drops all
 * references. The inner QuickStyleDialog lets the user write one style string, apply it to many
 * customization items at once, and then refresh the tabs.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.cli.AppServer;
import com.cisco.pdm.gui.homepage.util.LogoHandler;
import com.cisco.pdm.gui.homepage.util.PreviewPageHandler;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;
import com.cisco.pdm.images.PDMImages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
	 PDM Controller for the WebVPN Customization Editor/Creator.
	 This class controls all the tabs 
	 created for the WebVPN Customization Editor/Creator 
  
*/
public class CustomObjectEditor
    extends TabbedPageController
    implements EntryEditorControl,
               ActionListener
{

    /**
     * The object passed to setEntry when editing. It stays null for a new object, and isValid
     * compares the working object against it.
     */
    private WebVpnCustomization savedObject = null;

    /**
     * Holds the name field, the reset and quick-style buttons and the tabbed pane. setEntry
     * installs these as this controller's container and tab pane.
     */
    private PageManagementPanel panel = new PageManagementPanel();

    /*************************************
               Form Helpers  
    *************************************/
    private LogoHandler listModel = null;
    /**
     * listModel and listRenderer are URL helpers created and registered by initHelpers and cleared
     * by disposeHelpers. They are exposed through getListModel and getListRenderer.
     */
    private PreviewPageHandler listRenderer = null;

    /**
     * Accepts an existing customization object, or null to add a new one. The ready flag records
     * which case applies, and later decides the title, whether the name field is editable and
     * whether the name is validated and applied. Any other type fails the cast with a
     * ClassCastException.
     */
    public void setEntry(Object entry)
    {
        WebVpnCustomization customization = (WebVpnCustomization) entry;
        this.container = panel;
        this.tabPane = panel.tabbedPane;

        if (customization == null)
        {
            this.ready = false; // add new
        }
        else
        {
            savedObject = customization;
            this.ready = true; // update existing
        }

        // A new object is named with the first free name in the device's customization list, and
        // that name appears in the name field. An edited object is replaced by the result of
        // clone(), and setParent2(null) is called on that result, so the tabs work on it rather
        // than on the passed object.
        if (customization == null)
        {
            String uid = AppContext.getDevice().getWebVpnConfig().getCustomizations().nextFreeName();
            this.attributes = new WebVpnCustomization(uid);
        }
        else
        {
            this.attributes = customization.clone();
            ((WebVpnCustomization) this.attributes).setParent2(null);

        }

        // Registers the helpers before the tab pages are constructed, so getListModel and
        // getListRenderer already return non-null values while the pages are built.
        initHelpers();

        // The order added here becomes the order of the pages array. getCurrentIndex in
        // resetCurrent and previewCurrent indexes into that same array.
        Vector pageList = new Vector();
        pageList.add(new PageTitleTab(this));
        pageList.add(new LoginPageTab(this));
        pageList.add(new LogoutPage(this));
        pageList.add(new HomePagePanel(this));
        pageList.add(new ApplicationAccessTab(this));
        pageList.add(new PromptDialogTab(this));

        // convert list to array
        this.pages = new TabPage[pageList.size()];
        // toArray fills the presized array in list order.
        pageList.toArray(this.pages);

        // Existing objects keep their name: the field is locked, and both applyChanges and
        // pdmValidate skip the name when ready is true.
        panel.nameField.setEnabled(!ready); // Disable name edition for existing entries
        panel.nameField.setEditable(!ready); // Disable name edition for existing entries
        panel.nameField.setText(((WebVpnCustomization) this.attributes).getCustomizationName());
        // actionPerformed on this controller handles the two reset buttons. The quick-style button
        // gets its own QuickStyleDialog, whose form is built once for each setEntry call.
        panel.resetAllButton.addActionListener(this);
        panel.resetCurrentButton.addActionListener(this);
        panel.quickStyleButton.addActionListener(new QuickStyleDialog());
        buildTabs();

    }

    /**
     * True for a new object. For an edited one it is true only when the working object no longer
     * equals the saved one, so an untouched edit counts as invalid.
     */
    public boolean isValid()
    {
        return (savedObject == null || !this.attributes.equals(savedObject));
    }

    public String getTitle()
    {
        // ready is true only when setEntry received an existing object.
        return ready ?
            "Edit Customization Object" : "Add Customization Object";
    }

    /**
     * Nothing is needed after applying, because the name is already written in applyChanges.
     */
    public void afterApply()
    {

    }

    /**
    Overrides TabbedPageController.applyChanges() to set name for new objects.
    */
    public void applyChanges()
    {
        // For new objects the trimmed field text is stored before the superclass applies the
        // pages, so a name typed as "  abc " is saved as "abc".
        if (!this.isReady())
        {
            String name = panel.nameField.getText().trim();
            ((WebVpnCustomization) this.attributes).setCustomizationName(name);

        }
        super.applyChanges();
    }

    public boolean pdmValidate()
    {

        // Only new objects have their name checked. If the name fails a check, the superclass
        // validation is not reached.
        if (!this.isReady())
        {
            String name = panel.nameField.getText().trim();
            String msg = null;
            // The checks run in order and the first failure wins. Because the name is trimmed, no
            // space can sit at index 0, so indexOf(' ') > 0 flags any inner space, as in "my
            // style". A 260-character name yields a max-length message with an excess of 4.
            if (name.length() == 0)
            {
                msg = MessageStrings.cannotBeEmptyMessage("Name");
            }
            else if (name.indexOf(' ') > 0)
            {
                msg = MessageStrings.spacesNotAllowedMessage("Name");
            }
            else if (name.length() > 256)
            {
                msg = MessageStrings.formatMaxLengthMessage("Name",
                    256,
                    name.length() - 256);
            }
            else if (AppContext.getDevice().getWebVpnConfig().getCustomizations().containsCustomizationByName(name))
            {
                // The duplicate message uses the raw field text, not the trimmed name.
                msg = new StringBuffer().append("Customization object ")
                                        .append(panel.nameField.getText()).append(" already exists.")
                                        .toString();
            }

            // On failure the message is shown, the name field is selected and focused, and false
            // is returned.
            if (msg != null)
            {
                PromptDialog.displayMessage(panel, msg, 2);
                panel.nameField.selectAll();
                this.panel.nameField.requestFocus();
                return false;
            }

        }
        return super.pdmValidate();
    }

    public boolean pdmCancel()
    {
        return super.pdmCancel();
    }

    public LogoHandler getListModel()
    {
        return listModel;
    }

    public PreviewPageHandler getListRenderer()
    {
        return listRenderer;
    }

    /**
     * Removes any handler already registered under each helper's app name, then registers the new
     * instances. Opening the editor again therefore swaps in helpers tied to the current
     * controller.
     */
    private void initHelpers()
    {
        AppServer.enableUrl(true);
        listModel = new LogoHandler();
        listRenderer = new PreviewPageHandler(this);
        AppServer.unregisterHandler(listModel.getAppName());
        AppServer.unregisterHandler(listRenderer.getAppName());
        AppServer.registerHandler(listModel);
        AppServer.registerHandler(listRenderer);
    }

    /**
     * Unregisters the helpers, then drops the panel, pages, working object and saved object.
     * disposeHelpers dereferences both helpers, so setEntry must have run and dispose must not run
     * twice.
     */
    public void dispose()
    {
        disposeHelpers();
        this.savedObject = null;
        this.panel = null;
        this.pages = null;
        this.attributes = null;
        this.container = null;
        this.tabPane = null;
    }

    /**
     * This method disposes the UrlHandler instances 
     * created for this Object
    */
    private void disposeHelpers()
    {
        AppServer.unregisterHandler(listModel.getAppName());
        AppServer.unregisterHandler(listRenderer.getAppName());
        listModel = null;
        listRenderer = null;
    }

    /**
      Listens for action commands on the reset all and reset current buttons.
    */
    public void actionPerformed(ActionEvent e)
    {
        // Only the two reset buttons reach this listener; the quick-style button has its own.
        Object source = e.getSource();
        if (source == this.panel.resetAllButton)
        {
            resetAll();
        }
        else if (source == this.panel.resetCurrentButton)
        {
            resetCurrent();
        }
    }

    /**
      Resets all tabs and configuration sections to factory defaults.
    */
    public void resetAll()
    {
        // Asks for confirmation first. On Yes, every page that implements ConfigSection is reset
        // and pages that do not are left alone. refresh then runs once.
        String msg = "All the configurations will be set to factory defaults. Do you want to continue?";
        int result = FrameDialog.showLevelMessageWithButtons(panel, "Confirm Reset",
                msg, 1, "Yes", "No", null, null, null);
        if (result == FrameDialog.RESULT_OK)
        {
            for (int i = 0; i < this.pages.length; i++)
            {
                if (this.pages[i] instanceof ConfigSection)
                {
                    ((ConfigSection) this.pages[i]).resetToDefaults();
                }
            }
            this.refresh();
        }
    }

    /**
      Resets only the configuration sections on the current tab to factory defaults.
    */
    public void resetCurrent()
    {
        // The prompt names the current tab through getCurrentTitle. On Yes, only the page at
        // getCurrentIndex is reset, which relies on that index following the order of pages.
        String msg = new StringBuffer().append(this.getCurrentTitle())
                                       .append(" configurations will be set to factory defaults. ")
                                       .append("Do you want to continue?").toString();
        int result = FrameDialog.showLevelMessageWithButtons(panel, "Confirm Reset",
                msg, 1, "Yes", "No", null, null, null);
        if (result == FrameDialog.RESULT_OK)
        {
            int i = getCurrentIndex();
            if (this.pages[i] instanceof ConfigSection)
            {
                ((ConfigSection) this.pages[i]).resetToDefaults();
            }
            this.refresh();
        }
    }

    public void previewCurrent()
    {
        // Pushes the current tab's field values through its apply method, with no confirmation and
        // no refresh. Pages that are not a ConfigSection are ignored.
        int idx = getCurrentIndex();
        if (this.pages[idx] instanceof ConfigSection)
        {
            ((ConfigSection) this.pages[idx]).apply();
        }
    }

    /**
     * Contract for a configuration section tab.
     */
    public static interface ConfigSection
    {
        /**
        Applies the data from this section's fields.
        */
        public abstract void apply();

        /**
        Resets all fields on this tab to factory defaults.
        */
        public abstract void resetToDefaults();

        /**
        Reloads the data in this tab's fields.
        */
        public abstract void reload();

    }

    /**
     * Backs the quick-style button. That button's action opens a dialog around form with this
     * object as its Labelled handler. The same listener then serves the form's clear and select
     * buttons and its style field, and any other action is matched against
     * TextStyleMenu.MENU_LABELS.
     */
    class QuickStyleDialog
        implements ActionListener, FocusListener, ItemListener, Labelled
    {
        /**
         * Initial text of the style field, set once in the constructor.
         */
        public static final String DEFAULT_STYLE = // Default style attribute configuration
            "background-color:white; color:black; font-family:Arial; font-size: 14pt";
        CustomStylePanel form = new CustomStylePanel();
        /**
         * Created in the constructor, with its item at index 3 removed, and shown just below
         * configureButton when that button is pressed.
         */
        TextStyleMenu stylePopup = null;

        /**
         * The order matters: the checkboxes are cleared, the default style is filled in and
         * previewed, and the popup is built. updateEnabledState runs last so the field's editable
         * state matches whichever radio starts selected.
         */
        public QuickStyleDialog()
        {
            form.clearAllButton.addActionListener(this);
            form.selectAllButton.addActionListener(this);
            form.styleField.addFocusListener(this);
            form.styleField.addActionListener(this);
            form.customStyleRadio.addItemListener(this);
            form.defaultStylesRadio.addItemListener(this);

            form.configureButton.setIcon(new ImageIcon(PDMImages.downArrow));
            form.configureButton.setHorizontalTextPosition(SwingConstants.LEADING);

            deselectAll();
            setToolTips();
            form.styleField.setText(DEFAULT_STYLE);
            updateStylePreview();

            stylePopup = new TextStyleMenu(this);
            stylePopup.removeItem(3);
            form.configureButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Component b = (Component) e.getSource();
                    stylePopup.show(b, 0, b.getHeight());
                }

            });
            updateEnabledState();
        }

        /**
         * Each tooltip lists the page elements its checkbox covers, matching the item keys that
         * applyStyleToSelected collects for that box.
         */
        private void setToolTips()
        {

            form.pageCheckBox.setToolTipText("Page");
            form.pageTitleCheckBox.setToolTipText("Page title");

            form.loginTitlesCheckBox.setToolTipText("<html>Login title<br>Logout title</html>");

            form.loginMessagesCheckBox.setToolTipText("<html>Login message<br>Logout message</html>");
            form.loginPromptsCheckBox.setToolTipText(
                "<html>Username prompt<br>Password prompt<br>Group prompt</html>");
            form.loginButtonsCheckBox.setToolTipText("<html>Login button<br>Clear button</html>");
            form.homeBorderCheckBox.setToolTipText("Homepage border");
            form.homeBookmarkTitlesCheckBox.setToolTipText(
                "<html>Web bookmarks title<br>File bookmarks title</html>");
            form.homeBookmarkLinksCheckBox.setToolTipText(
                "<html>Web bookmarks links<br>File bookmarks links</html>");
            form.homeNavTitlesCheckBox.setToolTipText(
                "<html>Web application title<br>Application access title<br>Browse network title</html>");
            form.homeNavMessagesCheckBox.setToolTipText(
                "<html>Web application message<br>Application access message<br>Browse network message</html>");
            form.homeNavDropDownsCheckBox.setToolTipText(
                "<html>Web application drop-down box<br>Browse network drop-down box</html>");
            form.dialogTitleCheckBox.setToolTipText("Dialog title");
            form.dialogBorderCheckBox.setToolTipText("Dialog border");
            form.dialogMessageCheckBox.setToolTipText("Dialog message");
        }

        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            String cmd = e.getActionCommand();
            // Opens the quick-style dialog with Apply Settings, Close and Help buttons, using the
            // help key that pdmGetHelpURL also returns.
            if (source == panel.quickStyleButton)
            {
                FrameDialog.showDialogNoParent(
                    "Quick Style Configuration", // NO-I18N
                    true, form, "Apply Settings", // NO-I18N
                    "Close", "Help", // NO-I18N
                    this, "ae_quick_style_config");
            }
            else if (source == form.clearAllButton)
            {
                deselectAll();
            }
            else if (source == form.selectAllButton)
            {
                selectAll();
            }
            else if (source == form.styleField)
            {
                updateStylePreview();
            }
            else
            {
                // Any other source is treated as a popup command: label 1 picks a text color,
                // label 0 picks a font and label 2 picks a background color. The preview is
                // updated afterward whichever command ran.
                if (cmd.equals(TextStyleMenu.MENU_LABELS[1]))
                {
                    applyStyleProperty(" color");
                }
                else if (e.getActionCommand().equals(TextStyleMenu.MENU_LABELS[0]))
                {
                    // selectFont returns the new style text, or null; on null the field is left as
                    // it was.
                    String newValue = TextStyleMenu.selectFont("", form.styleField.getText()); // NO-I18N
                    if (newValue != null)
                    {
                        form.styleField.setText(newValue);
                        String text = form.styleField.getText();

                        // select "font" stuff
                        int[] positions = new int[4];
                        // Finds where each font property starts. The leading spaces in the
                        // literals are trimmed away, so the searches are for "font-family:",
                        // "font-style:", "font-size:" and "font-weight:".
                        positions[0] =
                            text.indexOf(new StringBuffer().append(
                                " font-family".trim()).append(":") // NO-I18N
                                                            .toString());
                        positions[1] =
                            text.indexOf(new StringBuffer().append(" font-style".trim())
                                                           .append(":").toString());
                        positions[2] =
                            text.indexOf(new StringBuffer().append(" font-size".trim())
                                                           .append(":").toString());
                        positions[3] =
                            text.indexOf(new StringBuffer().append(" font-weight".trim())
                                                           .append(":").toString());

                        // After sorting, missing properties (-1) come first, so the loop takes the
                        // smallest real position as start and the last slot holds the largest. For
                        // "color:black; font-family:Arial; font-size: 14pt" the positions sort to
                        // [-1, -1, 13, 32], giving start 13 and end 32.
                        Arrays.sort(positions);

                        int start = -1;
                        for (int i = 0; start == -1 && i < positions.length; i++)
                        {
                            start = positions[i];
                        }

                        int end = positions[positions.length - 1];

                        if (start != -1)
                        {
                            // The selection runs to the semicolon after the last font property, or
                            // to the end of the text if there is none. In the example no semicolon
                            // follows 32, so everything from 13 to the text length is highlighted.
                            end = text.indexOf(";", end); // NO-I18N
                            if (end == -1)
                            {
                                end = text.length();
                            }
                            form.styleField.requestFocus();
                            form.styleField.setCaretPosition(start);
                            form.styleField.moveCaretPosition(end);
                        }
                    }
                }
                else if (cmd.equals(TextStyleMenu.MENU_LABELS[2]))
                {
                    applyStyleProperty(" background-color");
                }
                updateStylePreview();
            }
        }

        /**
         * Clears only JCheckBox components placed directly in fieldsPanel, then moves focus to the
         * style field.
         */
        private void deselectAll()
        {
            Component[] comps = form.fieldsPanel.getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                if (comps[i] instanceof JCheckBox)
                {
                    ((JCheckBox) comps[i]).setSelected(false);
                }
            }
            form.styleField.requestFocus();
        }

        /**
         * Mirror of deselectAll: checks every JCheckBox placed directly in fieldsPanel.
         */
        private void selectAll()
        {
            Component[] comps = form.fieldsPanel.getComponents();

            for (int i = 0; i < comps.length; i++)
            {
                if (comps[i] instanceof JCheckBox)
                {
                    ((JCheckBox) comps[i]).setSelected(true);
                }
            }
            form.styleField.requestFocus();
        }

        /**
         * The style field, its label and configureButton are usable only while the custom style
         * radio is selected.
         */
        private void updateEnabledState()
        {
            boolean b = form.customStyleRadio.isSelected();
            form.styleField.setEditable(b);
            form.styleField.setEnabled(b);
            form.configureButton.setEnabled(b);
            form.styleLabel.setEnabled(b);
            if (b)
            {
                form.styleField.requestFocus();
            }
        }

        /**
         * Lets the user pick a color for the marker property, then highlights that property in the
         * field. For example, in "background-color:white; color:black" the " color" match is at
         * index 23, so the selection runs from 23 to the end.
         */
        private void applyStyleProperty(String marker)
        {
            String newValue = TextStyleMenu.selectColor("", marker, form.styleField.getText()); // NO-I18N
            if (newValue != null)
            {
                form.styleField.setText(newValue);
                String text = form.styleField.getText();
                int i = -1;
                // The property is looked for at the very start, then after a space, then after a
                // semicolon. Because of this, " color" never matches inside "background-color".
                if (text.startsWith(marker.trim()))
                {
                    i = 0;
                }
                if (i == -1)
                {
                    i = text.indexOf(new StringBuffer().append(" ")
                                                       .append(marker.trim()).toString()); // NO-I18N
                }
                if (i == -1)
                {
                    i = text.indexOf(new StringBuffer().append(";")
                                                       .append(marker.trim()).toString()); // NO-I18N
                }
                if (i != -1)
                {
                    // The end is the next semicolon after the match, or the text length when the
                    // property is last.
                    int f = text.indexOf(";", i + 1); // NO-I18N
                    if (f == -1)
                    {
                        f = text.length();
                    }
                    form.styleField.requestFocus();
                    form.styleField.setCaretPosition(i);
                    form.styleField.moveCaretPosition(f);
                }
            }
        }

        private void updateStylePreview()
        {
            // Non-empty text is wrapped in double-quote characters before the preview receives it,
            // so color:red is passed with quotes on both sides. An empty field is passed
            // unchanged.
            String text = form.styleField.getText();
            if (!text.equals(""))
            {
                // wrap the text in quotes
                text =
                    new StringBuffer().append("\"").append(form.styleField.getText())
                                      .append("\"").toString();
            }
            form.previewPanel.setStyle(text); // set the text as the preview style
        }

        private void applyStyleToSelected()
        {
            // newStyle stays null unless the custom style radio is selected, and that null is what
            // gets validated and set.
            String newStyle = null;
            if (form.customStyleRadio.isSelected())
            {
                newStyle = form.styleField.getText();
            }

            // calculate list of changes
            Vector fieldNames = new Vector();
            // fieldNames gets one label per checked box for the confirmation message.
            // selectedItems gets every item that box covers, so one box can add up to three items.
            Vector selectedItems = new Vector();

            WebVpnCustomization customization =
                (WebVpnCustomization) CustomObjectEditor.this.getAttributes();

            if (form.pageCheckBox.isSelected())
            {
                fieldNames.addElement(form.pageCheckBox.getText());
                selectedItems.addElement(customization.getItem("page")); // NO-I18N
            }
            if (form.pageTitleCheckBox.isSelected())
            {
                fieldNames.addElement(form.pageTitleCheckBox.getText());
                selectedItems.addElement(customization.getItem("title")); // NO-I18N
            }

            if (form.loginTitlesCheckBox.isSelected())
            {
                fieldNames.addElement(form.loginTitlesCheckBox.getText());
                selectedItems.addElement(customization.getItem("login-title")); // NO-I18N
                selectedItems.addElement(customization.getItem("logout-title")); // NO-I18N
            }
            if (form.loginMessagesCheckBox.isSelected())
            {
                fieldNames.addElement(form.loginMessagesCheckBox.getText());
                selectedItems.addElement(customization.getItem("login-message")); // NO-I18N
                selectedItems.addElement(customization.getItem("logout-message")); // NO-I18N
            }

            if (form.loginPromptsCheckBox.isSelected())
            {
                fieldNames.addElement(form.loginPromptsCheckBox.getText());
                selectedItems.addElement(customization.getItem("username-prompt")); // NO-I18N
                selectedItems.addElement(customization.getItem("password-prompt")); // NO-I18N
                selectedItems.addElement(customization.getItem("group-prompt")); // NO-I18N
            }

            if (form.loginButtonsCheckBox.isSelected())
            {
                fieldNames.addElement(form.loginButtonsCheckBox.getText());
                selectedItems.addElement(customization.getItem("login-button")); // NO-I18N
                selectedItems.addElement(customization.getItem("clear-button")); // NO-I18N
            }

            if (form.homeBorderCheckBox.isSelected())
            {
                fieldNames.addElement(form.homeBorderCheckBox.getText());
                selectedItems.addElement(customization.getItem("border")); // NO-I18N
            }

            if (form.homeBookmarkTitlesCheckBox.isSelected())
            {
                fieldNames.addElement(form.homeBookmarkTitlesCheckBox.getText());
                selectedItems.addElement(customization.getItem("web-bookmarks title")); // NO-I18N
                selectedItems.addElement(customization.getItem("file-bookmarks title")); // NO-I18N
            }

            if (form.homeBookmarkLinksCheckBox.isSelected())
            {
                fieldNames.addElement(form.homeBookmarkLinksCheckBox.getText());
                selectedItems.addElement(customization.getItem("web-bookmarks link")); // NO-I18N
                selectedItems.addElement(customization.getItem("file-bookmarks link")); // NO-I18N
            }

            if (form.homeNavTitlesCheckBox.isSelected())
            {
                fieldNames.addElement(form.homeNavTitlesCheckBox.getText());
                selectedItems.addElement(customization.getItem("web-applications title")); // NO-I18N
                selectedItems.addElement(customization.getItem("application-access title")); // NO-I18N
                selectedItems.addElement(customization.getItem("browse-network title")); // NO-I18N
            }

            if (form.homeNavMessagesCheckBox.isSelected())
            {
                fieldNames.addElement(form.homeNavMessagesCheckBox.getText());
                selectedItems.addElement(customization.getItem("web-applications message")); // NO-I18N
                selectedItems.addElement(customization.getItem("application-access message")); // NO-I18N
                selectedItems.addElement(customization.getItem("browse-network message")); // NO-I18N
            }

            if (form.homeNavDropDownsCheckBox.isSelected())
            {
                fieldNames.addElement(form.homeNavDropDownsCheckBox.getText());
                selectedItems.addElement(customization.getItem("web-applications dropdown")); // NO-I18N
                selectedItems.addElement(customization.getItem("browse-network dropdown")); // NO-I18N
            }

            if (form.dialogTitleCheckBox.isSelected())
            {
                fieldNames.addElement(form.dialogTitleCheckBox.getText());
                selectedItems.addElement(customization.getItem("dialog title")); // NO-I18N
            }

            if (form.dialogBorderCheckBox.isSelected())
            {
                fieldNames.addElement(form.dialogBorderCheckBox.getText());
                selectedItems.addElement(customization.getItem("dialog border")); // NO-I18N
            }

            if (form.dialogMessageCheckBox.isSelected())
            {
                fieldNames.addElement(form.dialogMessageCheckBox.getText());
                selectedItems.addElement(customization.getItem("dialog message")); // NO-I18N
            }

            // With no box checked, the user is told so and nothing changes.
            if (fieldNames.size() == 0)
            {
                PromptDialog.displayMessage(this, "No fields have been selected.", // NO-I18N
                    2);
                return;
            }

            StringBuffer msg = new StringBuffer();
            String topMessage;
            if (form.defaultStylesRadio.isSelected())
            {
                topMessage = "Default style will be applied to the following fields:"; // NO-I18N
            }
            else
            {
                topMessage = "Specified style will be applied to the following fields:"; // NO-I18N
            }
            for (int i = 0; i < fieldNames.size(); i++)
            {
                msg.append("    - ") // NO-I18N
                   .append(fieldNames.elementAt(i)).append("\n"); // NO-I18N
            }
            int result =
                FrameDialog.showLevelMessageWithDetail(form, "Applying Style", topMessage,
                    msg.toString(), "Do you want to continue?", 1,
                    "Yes", "No");
            // Only a result of 1 goes on; any other answer leaves every item untouched.
            if (result == 1)
            {
                String errMsg = null;
                WebVpnCustomization.CustomizationItem item;
                // Every item is validated before any style is set, so an empty or overlong style
                // stops the whole apply. The finally block shows the first such message, selects
                // the field and returns. ValidationException and other exceptions are only printed
                // and do not stop the loop.
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    item = (WebVpnCustomization.CustomizationItem) selectedItems.elementAt(i);
                    try
                    {
                        item.isValidStyle(newStyle);
                    }
                    catch (WebVpnCustomization.InputException ie)
                    {
                        errMsg = MessageStrings.cannotBeEmptyMessage("Style");
                    }
                    catch (WebVpnCustomization.LengthException le)
                    {
                        // For an item with a limit of 100 and a 120-character style, the message
                        // reports an excess of 20.
                        errMsg =
                            MessageStrings.formatMaxLengthMessage("Style", item.getMaxStyleLength(),
                                newStyle.length() - item.getMaxStyleLength());
                    }
                    catch (WebVpnCustomization.ValidationException ve)
                    {
                        ve.printStackTrace();
                    }
                    catch (Exception ve)
                    {
                        ve.printStackTrace();

                    }
                    finally
                    {
                        if (errMsg != null)
                        {
                            PromptDialog.displayMessage(this, errMsg, 2);
                            form.styleField.selectAll();
                            form.styleField.requestFocus();
                            return;
                        }
                    }
                }

                // An exception while setting one item's style is printed and the loop goes on to
                // the rest. The editor is refreshed afterward.
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    item = (WebVpnCustomization.CustomizationItem) selectedItems.elementAt(i);
                    try
                    {
                        item.setStyle(newStyle);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                CustomObjectEditor.this.refresh();
            }
        }

        public void focusGained(FocusEvent e)
        {
        }

        public void focusLost(FocusEvent e)
        {
            // Leaving the style field updates the preview, just as pressing Enter in it does.
            updateStylePreview();
        }

        public void itemStateChanged(ItemEvent e)
        {
            // Fires for both radios, so the field's enabled state follows the selection.
            updateEnabledState();
        }

        //Implementation of Labelled
        public boolean pdmValidate()
        {
            // Applies the style to the checked items and always returns false, even after a
            // successful apply.
            applyStyleToSelected();
            return false;
        }

        public boolean pdmCancel()
        {
            // Always returns true.
            return true;
        }

        public String pdmGetHelpURL()
        {
            return "ae_quick_style_config"; // NO-I18N
        }

    }
}
