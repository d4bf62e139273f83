/*
 * Edits a clientless bookmark built from an auto sign-on template. Choosing an application in the
 * combo creates a TemplateEditor whose form holds that template's placeholder fields. isActive
 * checks the application, the title and the host field. readData then has the editor build a
 * TemplateDefinition, and copies its values plus the panel's title, subtitle, thumbnail and
 * pre-login fields into a new TemplateEntry. The editor expands #NAME# placeholders in the
 * template URL, script and parameter table with the form's values. MacroParameterDialog fills a
 * single field from a list of predefined variables.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.webvpn.help.manager.NameValue;
import com.cisco.pdm.webvpn.help.manager.TemplateDefinition;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;
import com.cisco.pdm.customization.editor.ExternalPageEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * loadData, isActive, readData, getResult and isModified form the page contract. readData must
 * follow a successful isActive, because it uses the template editor that is created when an
 * application is chosen.
 */
public class AutoSignOnBookmarkDialog extends AbstractConfigPage implements ActionListener, ItemListener {
   BookmarkEditPanel editPanel;
   /**
    * Stays 0 until loadData stores the caller's mode; mode 2 makes the title field non-editable.
    */
   int mode = 0;
   boolean readOnly;
   TemplateEntry originalBookmark;
   TemplateEntry bookmark;
   ManagerApplet connection;
   /**
    * Null until the first application is chosen in ssoAppCombo, and replaced by a fresh editor on
    * every later change.
    */
   AutoSignOnBookmarkDialog.TemplateEditor templateEditor = null;
   /**
    * When true, the title says URL instead of Bookmark, and readData pushes the bookmark path into
    * the ExternalPageEditor instance.
    */
   boolean isUrl = false;

   public AutoSignOnBookmarkDialog(ManagerApplet connection, boolean isUrl) {
      this.isUrl = isUrl;
      this.editPanel = new BookmarkEditPanel(isUrl);
      this.connection = connection;
      this.readOnly = 2 == this.mode;
      // Cleared before the listener is attached, so no item event fires here and isActive demands
      // an explicit choice.
      this.editPanel.ssoAppCombo.setSelectedIndex(-1);
      this.editPanel.ssoAppCombo.addItemListener(this);
      this.editPanel.manageButton.addActionListener(this);
      WebContentManager.fillImageCombo(this.editPanel.thumbnailCombo);
   }

   public AutoSignOnBookmarkDialog(ManagerApplet connection) {
      this(connection, false);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(event.getSource() == this.editPanel.manageButton) {
         String currentImage = this.editPanel.thumbnailCombo.getSelectedItem().toString();
         String selectedImage = WebContentManager.selectImage(this.connection, currentImage);
         // selectImage returns the current name on cancel, null when OK is pressed with no row
         // selected, or the chosen name. equalsIgnoreCase(null) is false, so a null result refills
         // the combo and selects "-- None --".
         if(!currentImage.equalsIgnoreCase(selectedImage)) {
            WebContentManager.fillImageCombo(this.editPanel.thumbnailCombo);
            this.editPanel.thumbnailCombo.setSelectedItem(selectedImage != null ? selectedImage : "-- None --");
         }
      }

   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      if(event.getSource() == this.editPanel.ssoAppCombo) {
         String appName = (String)this.editPanel.ssoAppCombo.getSelectedItem();
         if(appName != null) {
            String appKey = BookmarkTemplates.getAppKeyByName(appName);
            // A new editor is built on each change, so values typed for a previously chosen
            // application are dropped.
            this.templateEditor = new AutoSignOnBookmarkDialog.TemplateEditor(appKey, appName);
            this.editPanel.appParamsPane.setContentPane(this.templateEditor.getEditorPanel());
            String logoutPath = BookmarkTemplates.getLogoutPath(appKey);
            // The logout path and skip-link id only overwrite the pre-login fields when the
            // template defines them; otherwise the text already typed is kept.
            if(logoutPath.length() > 0) {
               this.editPanel.preLoginUrlField.setText(logoutPath);
            }

            String skipLinkId = BookmarkTemplates.getSkipLinkId(appKey);
            if(skipLinkId.length() > 0) {
               this.editPanel.preLoginControlIdField.setText(skipLinkId);
            }

            // Any exception from expanding the pane is ignored; the editor content is already in
            // place by then.
            try {
               this.editPanel.appParamsPane.setCollapsed(false);
            } catch (Exception ignored) {
               ;
            }
         }
      }

   }

   @Override
   public void loadData(int mode, Object data) {
      this.originalBookmark = (TemplateEntry)data;
      this.mode = mode;
      // For an existing entry, the pre-login URL and control id come back from its type and text,
      // the same slots readData writes them to. The thumbnail is kept in summary.
      if(this.originalBookmark != null) {
         this.editPanel.titleField.setText(this.originalBookmark.getName());
         this.editPanel.subtitleField.setText(this.originalBookmark.getDescription());
         this.editPanel.thumbnailCombo.setSelectedItem(this.originalBookmark.getSummary());
         this.editPanel.homePageCheckBox.setSelected(this.originalBookmark.isVisible());
         this.editPanel.titleField.setEditable(false);
         this.editPanel.preLoginUrlField.setText(this.originalBookmark.getType());
         this.editPanel.preLoginControlIdField.setText(this.originalBookmark.getText());
      } else {
         this.editPanel.titleField.setText("");
         this.editPanel.subtitleField.setText("");
         this.editPanel.thumbnailCombo.setSelectedItem("-- None --");
         this.editPanel.homePageCheckBox.setSelected(true);
      }

      // This supersedes the earlier setEditable call: the title is editable in every mode except
      // 2.
      this.editPanel.titleField.setEditable(mode != 2);
   }

   @Override
   public boolean isActive() {
      // The order matters: a selected application guarantees templateEditor is non-null before
      // validateFields runs. Message type 0 is JOptionPane.ERROR_MESSAGE.
      if(this.editPanel.ssoAppCombo.getSelectedIndex() == -1) {
         JOptionPane.showMessageDialog(this.editPanel, "You need to select an auto sign-on application.", "Bookmark With Auto Sign-on Template", 0);
         return false;
      } else if(this.editPanel.titleField.getText().isEmpty()) {
         JOptionPane.showMessageDialog(this.editPanel, "The bookmark title cannot be empty", "Required Fields", 0);
         return false;
      } else {
         // Passing null makes validateFields only check the host field and collect nothing.
         return !this.templateEditor.validateFields((HashMap)null)?false:true;
      }
   }

   @Override
   public Object getResult() {
      return this.bookmark;
   }

   @Override
   public boolean isModified() {
      // Relies on readData having set bookmark first.
      return !this.bookmark.equals(this.originalBookmark);
   }

   @Override
   public void readData() {
      String title = this.editPanel.titleField.getText().trim();
      TemplateDefinition definition = this.templateEditor.buildTemplate();
      // The definition's category holds the expanded launch URL, so the entry is created from the
      // title and that URL.
      this.bookmark = new TemplateEntry(title, definition.getCategory());
      this.bookmark.setDefinition(definition);
      this.bookmark.setDescription(this.editPanel.subtitleField.getText().trim());
      String thumbnail = this.editPanel.thumbnailCombo.getSelectedItem().toString().trim();
      // The "-- None --" combo item is stored as an empty summary.
      if(!thumbnail.equalsIgnoreCase("-- None --")) {
         this.bookmark.setSummary(thumbnail);
      } else {
         this.bookmark.setSummary("");
      }

      this.bookmark.setVisible(this.editPanel.homePageCheckBox.isSelected());
      // The definition's fields map onto entry slots: note (expanded script) to title, owner
      // (login path) to error message, detail (logout path) to type, location (skip-link id) to
      // text, and url (launch path) to old name.
      this.bookmark.setHidden(true);
      this.bookmark.setParameters(definition.getParameters());
      this.bookmark.setTitle(definition.getNote());
      this.bookmark.setErrorMessage(definition.getOwner());
      this.bookmark.setType(definition.getDetail());
      this.bookmark.setText(definition.getLocation());
      // Non-empty pre-login fields take precedence over the template's logout path and skip-link
      // id.
      if(this.editPanel.preLoginUrlField.getText().length() > 0) {
         this.bookmark.setType(this.editPanel.preLoginUrlField.getText());
         System.out.println("set prelogin " + this.bookmark.getType());
      }

      if(this.editPanel.preLoginControlIdField.getText().length() > 0) {
         this.bookmark.setText(this.editPanel.preLoginControlIdField.getText());
      }

      this.bookmark.setOldName(definition.getUrl());
      // The path is pushed only when an ExternalPageEditor instance exists.
      if(this.isUrl && ExternalPageEditor.getInstance() != null) {
         ExternalPageEditor.getInstance().setUrlText(this.bookmark.getPath());
      }

   }

   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "ae_bookmarks_auto_template";
   }

   @Override
   public String getTitle() {
      return "Configure " + (this.isUrl?"URL":"Bookmark") + " With Auto Sign-on Template";
   }

   @Override
   public JPanel getPanel() {
      return this.editPanel;
   }

   /**
    * Owns the form for one template and turns its field values into a TemplateDefinition. It also
    * listens to the form's variable, preview and edit buttons.
    */
   class TemplateEditor implements ReorderableItems, ActionListener {
      AutoSignOnPanel form;
      int index;

      public TemplateEditor(String templateName, String appName) {
         this.form = new AutoSignOnPanel(templateName, appName);
         Iterator iterator = this.form.selectVariableButtons.values().iterator();

         while(iterator.hasNext()) {
            JButton button = (JButton)iterator.next();
            button.addActionListener(this);
         }

         this.form.previewButton.addActionListener(this);
         this.form.editButton.addActionListener(this);
      }

      // An empty port is stored as "@@@" so that ":@@@" can be stripped from the expanded text.
      boolean validateFields(HashMap<String, String> values) {
         // With values null, this only checks that #HOST# is non-empty. Otherwise it also records
         // every field, and it keeps scanning all fields even after a missing host is seen.
         boolean hostMissing = false;
         Iterator iterator = this.form.fieldComponents.keySet().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            JComponent component = this.form.fieldComponents.get(key);
            String value = "";
            if(component instanceof JTextField) {
               value = ((JTextField)component).getText().trim();
            } else if(component instanceof JComboBox) {
               value = (String)((JComboBox)component).getSelectedItem();
            } else {
               System.out.println("Unknown template field comp " + key + " " + component);
            }

            if(value.length() == 0 && key.equals("#HOST#")) {
               hostMissing = true;
            }

            if(values != null) {
               if(key.equals("#PORT#") && value.length() == 0) {
                  values.put(key, "@@@");
               } else {
                  values.put(key, value);
               }
            }
         }

         if(hostMissing) {
            JOptionPane.showMessageDialog(this.form, "Host name and protocol field are required", "Required Fields", 0);
            return false;
         }

         return true;
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         // Edit and preview are tested before the generic JButton case because they are buttons
         // too. Only the remaining buttons, the variable pickers, reach the macro dialog.
         if(event.getSource() == this.form.editButton) {
            // Once the URL field is editable, buildTemplate uses the typed URL instead of the
            // expanded template.
            this.form.urlField.setEditable(true);
         } else if(event.getSource() == this.form.previewButton) {
            HashMap values = new HashMap();
            boolean valid = this.validateFields(values);
            if(!valid) {
               JOptionPane.showMessageDialog(this.form, "Host name and protocol field have to be filled in before preview", "Preview", 0);
               return;
            }

            String url = this.expandText(BookmarkTemplates.getUrlTemplate(this.form.templateName), values);
            this.form.urlField.setText(url.replaceFirst(":@@@", ""));
            String script = BookmarkTemplates.getScript(this.form.templateName);
            if(script != null) {
               String expandedScript = this.expandText(script, values);
               this.form.postScriptArea.setText(expandedScript.replaceFirst(":@@@", ""));
            }
         } else if(event.getSource() instanceof JButton) {
            // Each variable button's action command is the placeholder key of the field it fills.
            String fieldKey = ((JButton)event.getSource()).getActionCommand();
            MacroParameterDialog macroDialog = new MacroParameterDialog(fieldKey);
            // The field changes only when the dialog closes with OK.
            if(FrameDialog.showDialog("ASA SSL VPN Variables", macroDialog.getMacroPanel(), macroDialog) == FrameDialog.RESULT_OK) {
               this.form.setFieldValue(fieldKey, macroDialog.getSelectedValue());
            }
         }

      }

      public void setTemplateData(int mode, TemplateEntry entry) {
      }

      @Override
      public boolean isActive() {
         return this.validateFields((HashMap)null);
      }

      // Replaces the first #NAME# placeholder in text and appends the result to output;
      // returns the placeholder that was replaced, or null when none was found.
      String transformText(String text, StringBuffer output, HashMap<String, String> values) {
         if(text == null) {
            return null;
         } else {
            String placeholder = null;
            // 35 is the character code of '#'. The placeholder spans the first '#' through the
            // next one, hashes included, which is also the key form in values. A lone '#' with no
            // partner yields no placeholder, so the text is appended unchanged and null is
            // returned.
            int startIndex = text.indexOf(35);
            int endIndex = text.length() - 1;
            if(startIndex >= 0) {
               endIndex = text.indexOf(35, startIndex + 1);
               if(endIndex >= 0) {
                  placeholder = text.substring(startIndex, endIndex + 1);
               } else {
                  System.out.println("getTransformedText endIndex < 0 for " + text);
               }
            }

            String original = text;
            if(placeholder != null) {
               String replacement = values.get(placeholder);
               // Placeholders missing from values expand to the empty string.
               if(replacement == null) {
                  replacement = "";
               }

               text = text.substring(0, startIndex) + replacement + text.substring(endIndex + 1);
               output.append(text);
               return placeholder;
            } else {
               text = original;
               output.append(text);
               return null;
            }
         }
      }

      String expandText(String text, HashMap<String, String> values) {
         if(text == null) {
            return null;
         } else {
            String placeholder = "";
            StringBuffer buffer = new StringBuffer("");
            StringBuffer done = new StringBuffer("");

            do {
               buffer.delete(0, buffer.length());
               int startIndex = text.indexOf(35);
               placeholder = this.transformText(text, buffer, values);
               if(placeholder != null) {
                  String replacement = values.get(placeholder);
                  // Uses the same missing-value rule as transformText: a null value added nothing,
                  // so split stays at the placeholder start.
                  int split = startIndex + (replacement == null ? 0 : replacement.length());
                  done.append(buffer.substring(0, split));
                  text = buffer.substring(split);
               }
            } while(placeholder != null);

            done.append(buffer);
            return done.toString();
         }
      }

      public TemplateDefinition buildTemplate() {
         // Definitions are shared by template name: an existing one is reused and refilled;
         // otherwise a new one is registered.
         TemplateDefinition definition = TemplateEntry.findDefinition(this.form.templateName);
         if(definition == null) {
            definition = new TemplateDefinition(this.form.templateName);
            TemplateEntry.registerDefinition(this.form.templateName, definition);
         }

         definition.setOwner(BookmarkTemplates.getLoginPath(this.form.templateName));
         definition.setUrl(BookmarkTemplates.getLaunchPath(this.form.templateName));
         definition.setDetail(BookmarkTemplates.getLogoutPath(this.form.templateName));
         definition.setLocation(BookmarkTemplates.getSkipLinkId(this.form.templateName));
         if(this.form.postScriptArea != null) {
            definition.setNote(this.form.postScriptArea.getText());
         }

         Iterator iterator = this.form.fieldComponents.keySet().iterator();
         HashMap values = new HashMap();

         while(true) {
            while(iterator.hasNext()) {
               String key = (String)iterator.next();
               JComponent component = this.form.fieldComponents.get(key);
               String value = "";
               if(component instanceof JTextField) {
                  value = ((JTextField)component).getText().trim();
               } else if(component instanceof JComboBox) {
                  value = (String)((JComboBox)component).getSelectedItem();
               }

               // Uses the same empty-port marker as validateFields, so ":@@@" can be stripped
               // after expansion.
               if(key.equals("#PORT#") && value.length() == 0) {
                  values.put(key, "@@@");
               } else {
                  values.put(key, value);
               }
            }

            String[][] parameterTable = BookmarkTemplates.getParameterTable(this.form.templateName);
            definition.clear();

            // Each row is {name, template value}. The marker is stripped only when #PORT# occurs
            // after position 0 of the template value.
            for(int row = 0; row < parameterTable.length; ++row) {
               String parameterValue = this.expandText(parameterTable[row][1], values);
               if(parameterTable[row][1].indexOf("#PORT#") > 0) {
                  parameterValue = parameterValue.replaceFirst(":@@@", "");
               }

               definition.addParameter(new NameValue(parameterTable[row][0], parameterValue));
            }

            // The category is the expanded URL template. If the user unlocked the URL field with
            // Edit, the typed text replaces it.
            definition.setCategory(this.expandText(BookmarkTemplates.getUrlTemplate(this.form.templateName), values).replaceFirst(":@@@", ""));
            if(this.form.urlField.isEditable()) {
               definition.setCategory(this.form.urlField.getText().trim());
            }

            // The note ends up as the expanded script, or empty when the template has none.
            definition.setNote("");
            if(BookmarkTemplates.getScript(this.form.templateName) != null) {
               definition.setNote(this.expandText(BookmarkTemplates.getScript(this.form.templateName), values));
            }

            return definition;
         }
      }

      @Override
      public boolean isCancelAllowed() {
         return true;
      }

      @Override
      public String getCaption() {
         return "ae_bookmarks_auto_template";
      }

      public String getEditorTitle() {
         return "Configure Auto Sign-on Template";
      }

      public JPanel getEditorPanel() {
         return this.form;
      }
   }

   /**
    * Picks one predefined variable for a template field. The choice is read from the combo in
    * isActive, so getSelectedValue returns "" until isActive has run.
    */
   static class MacroParameterDialog implements ReorderableItems {
      VariableNamePanel variablePanel = new VariableNamePanel();
      String selectedValue = "";

      MacroParameterDialog(String fieldKey) {
      }

      public void setMacroData(int mode, TemplateEntry entry) {
      }

      @Override
      public boolean isActive() {
         this.selectedValue = (String)this.variablePanel.getVariableComboBox().getSelectedItem();
         return true;
      }

      public String getSelectedValue() {
         return this.selectedValue;
      }

      @Override
      public boolean isCancelAllowed() {
         return true;
      }

      @Override
      public String getCaption() {
         return "ae_post_parameter";
      }

      public String getMacroTitle() {
         return "ASA Prefefined SSL VPN Macro";
      }

      public JPanel getMacroPanel() {
         return this.variablePanel;
      }
   }
}
