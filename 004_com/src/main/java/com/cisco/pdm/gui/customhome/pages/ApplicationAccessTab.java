/*
 * Connects the Application Access Window options form to the shared customization data and to an
 * HTML preview. The tab wraps the options panel in a scroll pane inside a style editor split view
 * and registers one style field controller for the warning field. On top of its base class's load,
 * save and reset cycle, it keeps the hide-details flag. refresh and apply rebuild the preview HTML
 * from the current data. The preview button calls reload, which validates, saves and then hands
 * the window path to BrowserLauncher.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollPane;

import com.cisco.dmcommon.util.BrowserLauncher;
import com.cisco.pdm.gui.homepage.util.AppAccessHtml;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

public class ApplicationAccessTab extends BasePageTab implements ActionListener{

    private StyleEditorPanel accessWindowSplit = new StyleEditorPanel();
    private ApplicationAccessOptionsPanel accessOptionsPanel = new ApplicationAccessOptionsPanel();
    private JScrollPane accessOptionsScroll = new JScrollPane(accessOptionsPanel);
    TabbedPageController pageModel;

    public ApplicationAccessTab(TabbedPageController model) {
        super(model);
        Vector items = new Vector();

        // Only one controller is registered, so the base class loops in refresh, applyChanges,
        // validate and resetToDefaults each see a single item.
        items.add( new AccessWindowItem(this));

        setItems( items);

        accessOptionsPanel.stylePanel.titleLabel.setText("Window Style:");
        accessWindowSplit.setName("Application Access Window");
        accessWindowSplit.setContent(accessOptionsScroll);
        accessWindowSplit.splitPane.setDividerLocation(310);
        accessWindowSplit.previewPane.previewButton.addActionListener(this);

    }

    public String getHelpURL() {
        return "ae_webpage_custom_application_access_window_tab";
    }

    public void refresh() {
      WebVpnCustomization data = (WebVpnCustomization)context.getAttributes();
      // The data stores the inverse flag, so the checkbox is ticked exactly when details are not
      // hidden.
      accessOptionsPanel.showDetailsCheckBox.setSelected(! data.isHideDetails());

      super.refresh();
      // The preview is rebuilt last, after the base refresh has loaded every controller, so it
      // matches the data the form now shows.
      apply();
    }

    public void applyChanges() {
      ((WebVpnCustomization)context.getAttributes()).setHideDetails( ! accessOptionsPanel.showDetailsCheckBox.isSelected());
      super.applyChanges();
    }

    public void resetToDefaults() {
      ((WebVpnCustomization)context.getAttributes()).setHideDetails(true);
      super.resetToDefaults();
    }

    public Component getComponent() {
        return accessWindowSplit;
    }

    public void apply() {
      WebVpnCustomization data = (WebVpnCustomization)context.getAttributes();
      String html = AppAccessHtml.buildStyledHtml(data);
      accessWindowSplit.setPreviewText(html);
    }

    public void reload() {

      // Nothing is saved or opened when any controller rejects its style.
      if( validate()){
          //disable button
          accessWindowSplit.previewPane.previewButton.setEnabled(false);
          // The form is written into the shared data before the URL is fetched and opened.
          applyChanges();

          // open the preview in the browser
          String url = ((CustomObjectEditor)context).getListRenderer().getApplicationWindowPath();
          BrowserLauncher.openUrl(url);

          //enable button
          accessWindowSplit.previewPane.previewButton.setEnabled(true);
      }

    }

    public void actionPerformed(ActionEvent evt){
       reload();
    }

    /**
     * Style field controller for the Application Access Window.
     */
    public static class AccessWindowItem extends StyleFieldController {
        private final ApplicationAccessTab owner;

        public AccessWindowItem(ApplicationAccessTab owner) {
            // The field and style panel come from the owner's options panel. The owner's field
            // initializers run before its constructor body builds this item, so both already
            // exist.
            super(owner,
                  owner.accessOptionsPanel.warningField,
                  owner.accessOptionsPanel.stylePanel,
                  "application-access window");
            this.owner = owner;
        }

        /**
         * Both titles are read from the live labels at call time, so changing a label's text
         * changes what this controller reports.
         */
        protected String getTitle4() {
            return owner.accessOptionsPanel.warningLabel.getText();
        }

        protected String getFullTitle() {
            return owner.accessOptionsPanel.stylePanel.titleLabel.getText();
        }
    }


}
