/*
 * Builds a Swing form for editing one bookmark, laying rows out top to bottom with an
 * ExtendedFormBuilder attached to this panel. The constructor flag chooses between a full layout
 * and a reduced one. The reduced layout drops the title, subtitle, thumbnail and home-page rows.
 * Both layouts end with the auto sign-on application choice, the pre-login URL and control ID
 * fields with info buttons, and a collapsible application-parameters section that starts
 * collapsed.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BookmarkEditPanel extends JPanel {
  /**
   * Instance initializers run in declaration order, so this must stay above ssoAppCombo, which is
   * built from these names.
   */
  String[] applicationNames = BookmarkTemplates.getAvailableAppNames();

  JTextField titleField = new JTextField();
  JButton manageButton = new JButton("Manage");
  JTextField subtitleField = new JTextField();
  JComboBox thumbnailCombo = new JComboBox();
  JCheckBox homePageCheckBox = new JCheckBox("Place this bookmark on the VPN home page");
  JComboBox ssoAppCombo = new JComboBox(applicationNames);

  CollapsiblePane appParamsPane = new CollapsibleSection2("Application Parameters");

  JTextField preLoginUrlField = new JTextField();
  JTextField preLoginControlIdField = new JTextField();

  /**
   * Any layout exception is printed and swallowed, so construction never fails, but the panel may
   * then be only partly built.
   */
  public BookmarkEditPanel(boolean simpleEditMode) {
    try {
      layoutForm(simpleEditMode);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void layoutForm(boolean simpleEditMode) throws Exception {
    // Four columns: label, gap, growing field and a trailing filler. A span of 3 therefore covers
    // label through field, and a span of 4 also covers the filler.
    ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref:grow, filler", this, true);

    if (!simpleEditMode) {
      subtitleField.setColumns(20);
      fb.appendLabelledLine("Bookmark Title:", titleField);
      fb.appendSeparator("Other Settings (Optional)");
      fb.appendLabelledLine("Subtitle:", subtitleField);

      // A nested two-column form puts the combo and the Manage button side by side. It keeps the
      // combo at least 35dlu wide.
      ExtendedFormBuilder thumbnailBuilder = new ExtendedFormBuilder("max(35dlu;pref), rgap, pref");
      thumbnailBuilder.appendLinePair(thumbnailCombo, manageButton);

      fb.appendLabelledLineWithSpan("Thumbnail:", thumbnailBuilder.getPanel(), 3);
      fb.appendLineWithSpan(homePageCheckBox, 3);
    }

    fb.appendLabelledLine("Select Auto Sign-on Application:", ssoAppCombo);
    fb.appendLabelLine("Advanced Settings:");

    InfoOverlayButton preLoginUrlInfo = new InfoOverlayButton("The URL of the page which is loaded before the login page. This page will require user interaction to proceed to the login screen. The URL will allow * to substitute arbitrary number of symbols, for example http*://www.google.com/test", 2);
    InfoOverlayButton preLoginControlIdInfo = new InfoOverlayButton("The ID of the control / tag that will get a click event on the pre-login page URL to proceed to the login page", 2);

    fb.appendLabelledLinePair("Pre-login Page URL:", preLoginUrlField, preLoginUrlInfo);
    fb.appendLabelledLinePair("Pre-login Page Control ID:", preLoginControlIdField, preLoginControlIdInfo);

    // Spans all four columns so the section takes the full form width.
    fb.appendLineWithSpan(appParamsPane, 4);

    this.setPreferredSize(new Dimension(650, 750));

    // Collapsed only after being added to the form; if this throws, the exception is ignored and
    // the section stays expanded.
    try {
      appParamsPane.setCollapsed(true);
    } catch (Exception e) {
      // ignore
    }
  }
}
