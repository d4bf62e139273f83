/*
 * Builds the Prompt Dialogs customization tab. Three StyleFieldControllers bind the title, message
 * and border style fields of a DialogStylesPanel, and a StyleEditorPanel shows those fields above
 * an HTML preview. refresh and apply redraw the preview from the customization held in context.
 * The preview button validates, applies the changes and then opens the dialog page in a browser.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.dmcommon.util.BrowserLauncher;
import com.cisco.pdm.gui.homepage.util.PreviewPage;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * Customized prompt dialogs preview and settings panel
 */
public class PromptDialogTab extends BasePageTab implements ActionListener {
  //Editor panel with preview
  private StyleEditorPanel editorPanel = new StyleEditorPanel();

  private DialogStylesPanel fieldsPanel = new DialogStylesPanel();

  private JScrollPane scrollPane = new JScrollPane(fieldsPanel);

  TabbedPageController tabHost;

  public PromptDialogTab(TabbedPageController parent) {
    super(parent);

    //init controller with fieldPanel.
    Vector items = new Vector();
    items.add(new StyleFieldController(this, fieldsPanel.titleStyleLabel,
        "dialog title"));
    items.add(new StyleFieldController(this, fieldsPanel.messageStyleLabel,
        "dialog message"));
    items.add(new StyleFieldController(this, fieldsPanel.borderStyleLabel,
        "dialog border"));
    setItems(items);

    //Setup preview panel
    editorPanel.setName("Prompt Dialogs");
    editorPanel.setContent(scrollPane);
    // Places the divider 290 pixels from the top, giving the style fields that much height above
    // the preview.
    editorPanel.splitPane.setDividerLocation(290);
    editorPanel.previewPane.previewButton.addActionListener(this);
  }

  public String getHelpURL() {
    return "ae_webpage_custom_prompt_dialog_tab";
  }

  public void refresh() {
    super.refresh();
    // Re-renders the preview after the base refresh so it shows the reloaded values.
    apply();
  }

  public Component getComponent() {
    return editorPanel;
  }

  public void apply() {
    String html = PreviewPage.renderPreview((WebVpnCustomization)context
        .getAttributes());

    editorPanel.setPreviewText(html);
  }

  public void reload() {
    if (validate()) {

      // The button is disabled while changes are applied and the browser is opened, then
      // re-enabled; nothing happens when validate fails.
      editorPanel.previewPane.previewButton.setEnabled(false);

      applyChanges();

      // Requires context to be a CustomObjectEditor, whose list renderer supplies the dialog page
      // path.
      BrowserLauncher.openUrl(((CustomObjectEditor) context).getListRenderer()
          .getDialogPath());

      editorPanel.previewPane.previewButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent e) {
    reload();
  }

}
