package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.customhome.pages.CustomObjectEditor;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * The controller class of the homepage web page of the Firewall Webvpn tab
 */
class HomepageController implements TabbedPageController.TabPage, ItemListener,
    ActionListener {


  private HomepagePanel view = new HomepagePanel();
  /**
   * The enclosing form. It supplies the policy being edited and the shared inherit-binding
   * helpers.
   */
  private WebvpnFormPanel policy;

  /**
   * Pixel amounts for the compact layout: WIDE_OFFSET is a horizontal shift or narrowing, and
   * ROW_OFFSET is the height of one row.
   */
  private static final int WIDE_OFFSET = 95;
  private static final int ROW_OFFSET = 19;

  // avoid extraneous function calls
  private boolean refreshing = false;

  // the inherit check box listener is registered only once
  private boolean inheritListenerAdded = false;

  HomepageController(TabbedPageController p, int formType) {
    policy = (WebvpnFormPanel) p;
    // applyLayoutMode also registers listeners and combo items, so running it a second time would
    // add duplicates.
    applyLayoutMode(formType);
  }

  protected void applyLayoutMode(int layoutMode) {
    view.newButton.addActionListener(this);
    view.useNoneButton.addItemListener(this);
    view.specifyUrlButton.addItemListener(this);
    view.protocolCombo.addItem("http");
    view.protocolCombo.addItem("https");
    // layout without the inherit check boxes
    if (layoutMode == 1) {
      // Layout mode 1 hides both inherit boxes, which frees the top row.
      view.inheritCheckBox.setVisible(false);
      view.customHomepageCheckBox.setVisible(false);
      java.awt.Point lastRadio = view.specifyUrlButton.getLocation();
      // shift the remaining controls up one row
      view.specifyUrlButton.setLocation(lastRadio.x, lastRadio.y
          - ROW_OFFSET);
      lastRadio = view.useNoneButton.getLocation();
      view.useNoneButton.setLocation(lastRadio.x, lastRadio.y
          - ROW_OFFSET);
      lastRadio = view.protocolCombo.getLocation();
      view.protocolCombo.setLocation(lastRadio.x, lastRadio.y
          - ROW_OFFSET);

      lastRadio = view.schemeLabel.getLocation();
      view.schemeLabel.setLocation(lastRadio.x, lastRadio.y
          - ROW_OFFSET);
      lastRadio = view.urlField.getLocation();
      view.urlField.setLocation(lastRadio.x, lastRadio.y
          - ROW_OFFSET);
      // The URL field and custom panel each lose WIDE_OFFSET of width, e.g. a 300 px field becomes
      // 205 px.
      view.urlField.setSize(view.urlField.getSize().width
          - WIDE_OFFSET, view.urlField.getSize().height);

      Rectangle lastRect = view.customHomepagePanel.getBounds();
      view.customHomepagePanel.setBounds(lastRect.x, lastRect.y,
          lastRect.width - WIDE_OFFSET, lastRect.height
              - ROW_OFFSET);
      // The whole view shrinks by three rows, which is 57 px.
      view.setSize(view.getSize().width, view.getSize().height
          - 3 * ROW_OFFSET);
      // The combo and New... button move left by the same WIDE_OFFSET that narrowed the custom
      // panel.
      lastRadio = view.homepageCombo.getLocation();
      view.homepageCombo.setLocation(lastRadio.x
          - WIDE_OFFSET, lastRadio.y);
      lastRadio = view.newButton.getLocation();
      view.newButton.setLocation(
          lastRadio.x - WIDE_OFFSET, lastRadio.y);
    }
  }

  public String getHelpURL() {
    return "ae_internal_group_policy_webvpn_tab_homepage_tab";
  }

  /**
   * Returns true unconditionally, so the tab always reports changes.
   */
  public boolean isDirty() {
    return true;
  }

  public Component getComponent() {
    return view;
  }

  public void refresh() {
    if (refreshing) {
      return;
    }
    // obtain correct settings
    WebVpnPolicy wp = policy.getSettings();

    // The homepage radio buttons, scheme and URL are filled before the customization combo is
    // rebuilt.
    applyHomepageSettings(wp.getHomepage());

    // reset items available for homepage customization
    view.homepageCombo.removeAllItems();
    // "-- None --" is always the first entry, so a null customization selects it through
    // setComboValue's index 0.
    view.homepageCombo.addItem("-- None --");
    Enumeration custNames = AppContext.getDevice().getWebVpnConfig().getCustomizations().keyEnumerator();
    while (custNames.hasMoreElements()) {
      view.homepageCombo.addItem(custNames.nextElement());
    }

    // address inheritance
    policy.bindComboWithInherit(view.homepageCombo, wp.getCustomization(),
        view.customHomepageCheckBox, view.newButton);

    refreshing = false;
  }

  public void applyChanges() {
    WebVpnPolicy wp = policy.getSettings();

    // home page settings
    if (view.inheritCheckBox.isSelected()) {
      wp.getHomepage().inherit();
    } else if (view.useNoneButton.isSelected()) {
      wp.getHomepage().setString(null);

    } else {
      String url = view.protocolCombo.getSelectedItem() + "://"
          + view.urlField.getText().trim();
      wp.getHomepage().setString(url);
    }
    // customization list
    if (view.customHomepageCheckBox.isSelected()) {
      wp.getCustomization().inherit();
    } else {
      // The "-- None --" literal maps to a null customization, and any other name is stored
      // unchanged.
      String selected = view.homepageCombo.getSelectedItem().toString();
      wp.getCustomization().setString(
          selected == "-- None --" ? null : selected);
    }
  }

  public boolean validate() {
    // Only a URL that is specified and not inherited is checked.
    if (!view.inheritCheckBox.isSelected() && view.specifyUrlButton.isSelected()) {
      // limit the total url length, including the scheme, to 255
      int totalLength = view.urlField.getText().trim().length();
      // A field that is empty after trimming is rejected, and the field gets focus with its text
      // selected.
      if (totalLength == 0) {
          PromptDialog.displayTitledMessage(this, "Homepage URL",
                  "Homepage URL must include a path.",
                  2);
          view.urlField.requestFocus();
          view.urlField.selectAll();
          return false;
      }

      // The limit counts the scheme and "://", e.g. 250 characters with https gives 258, which is
      // over by 3.
      totalLength += view.protocolCombo.getSelectedItem().toString().length() + 3;
      if(totalLength > 255) {
          PromptDialog.displayTitledMessage(
            this,
            "Homepage URL",
            "Homepage URL cannot contain more than 255.  "
            + "Your input exeeded the limit by "
            + (totalLength - 255) + '.',
            2);
            view.urlField.requestFocus();
            view.urlField.selectAll();
          return false;

	  }
	}
    return true;
  }

  public void itemStateChanged(ItemEvent e) {
    // Only the source is tested: events from the specify URL button enable the scheme combo and
    // URL field, and events from the none button disable them.
    boolean state = e.getSource() == view.specifyUrlButton;
    view.protocolCombo.setEnabled(state);
    view.urlField.setEnabled(state);
    view.urlField.setEditable(state);
  }

  public void actionPerformed(ActionEvent e) {
    // Only an OK result applies the editor, adds the new customization to the device and the
    // combo, and selects it.
    CustomObjectEditor customEditPage = new CustomObjectEditor();
    customEditPage.setEntry(null);
    if (FrameDialog.showDefaultDialogNoParentNoHelp(customEditPage
        .getTitle(), customEditPage.getComponent2(), customEditPage) == FrameDialog.RESULT_OK) {
      customEditPage.applyChanges();
      WebVpnCustomization createdCommand = (WebVpnCustomization) customEditPage
          .getAttributes();
      // adding created customization to list of customizations
      AppContext.getDevice().getWebVpnConfig().getCustomizations().add(createdCommand);
      // update the combo box
      view.homepageCombo.addItem(createdCommand.getCustomizationName());
      // make what's just created to be active
      view.homepageCombo.setSelectedItem(createdCommand.getCustomizationName());

    }
  }
  
	protected void applyHomepageSettings(Setting.StringSetting homepage) {
		String saveHomePageURL = null;
		String saveUrlScheme = null;
		String saveUrlHost = null;
		boolean isHomepageValue = false;

		// url scheme
		boolean inherited = homepage.isInherited();
		if (! inherited) {
			saveHomePageURL = homepage.getString();
			if (saveHomePageURL != null) {
				isHomepageValue = true;
				int sep = saveHomePageURL.indexOf(':');
				saveUrlScheme = saveHomePageURL.substring(0, sep);
				saveUrlHost = saveHomePageURL.substring(sep + 3);
			}
		}
		// Inherited disables both radio buttons. Otherwise a null value chooses none and a set
		// value chooses specify URL.
		view.inheritCheckBox.setSelected(inherited);
		view.useNoneButton.setEnabled(! inherited);
		view.specifyUrlButton.setEnabled(! inherited);
		view.useNoneButton.setSelected((! inherited) && (! isHomepageValue));
		view.specifyUrlButton.setSelected((! inherited) && isHomepageValue);
		view.urlField.setText(((! inherited) && isHomepageValue ? saveUrlHost : null));
		view.urlField.setEnabled(isHomepageValue);
		view.urlField.setEditable(isHomepageValue);

		// setComboValue disables and blanks the scheme combo when the homepage is inherited.
		WebvpnFormPanel.setComboValue(view.protocolCombo, inherited, saveUrlScheme);
		view.protocolCombo.setEnabled((! inherited) && isHomepageValue);

		if (! inheritListenerAdded) {
		inheritListenerAdded = true;

		view.inheritCheckBox.addItemListener(new ToggleFieldsListener(view) {  
			// On each toggle, the radio buttons follow the inherit box. The scheme combo and URL
			// field are enabled only when inherit is cleared and specify URL is selected.
			protected void configureSetSelectedMode(boolean selected) {
				view.useNoneButton.setEnabled(! selected);
				view.specifyUrlButton.setEnabled(! selected);
				view.protocolCombo.setEnabled((! selected) && view.specifyUrlButton.isSelected());
				view.urlField.setEnabled((! selected) && view.specifyUrlButton.isSelected());
			}
		});
		}
	}
}
