/*
 * Shows how a CSS style string looks by formatting it into a small HTML table inside a read-only,
 * disabled JEditorPane, with a note that the preview may not be exact. setStyle is the entry point
 * for updates. setEnabled also greys or restores the title of the parent panel's titled border.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import com.cisco.dmcommon.gui.widgets.TextLabel;

/**
 * Style Preview panel displays style preview 
 */
public class StylePreviewPanel extends JPanel {
  private final static String STYLE_PREFIX = "style=";

  JEditorPane previewPane = new JEditorPane();

  TextLabel noteText = new TextLabel();

  public static final String PREVIEW_TEMPLATE = "<html>"
      + "<head></head>"
      + "<body>"
      + "<table width=\"100%\" align=\"center\">"
      + "<tr width=\"100%\" align=\"center\">"
      + "<td width=\"100%\" align=\"center\" {0}>"
      + "This is how this Style looks."
      + "</td>" + "</tr>" + "</table>" + "</body>" + "</html>";

  TitledBorder previewBorder;

  TitledBorder titleBorder;

  GridBagLayout layout = new GridBagLayout();

  public StylePreviewPanel() {
    try {
      buildUi();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * These constructors only pass their arguments to JPanel and skip buildUi, so the note and
   * preview pane are not added.
   */
  public StylePreviewPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  public StylePreviewPanel(LayoutManager layout) {
    super(layout);
  }

  public StylePreviewPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
  }

  private void buildUi() throws Exception {
    previewBorder = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(148, 145, 140)), "Preview");

    noteText
        .setText("<html><body>This preview might not reflect some of the advanced attributes and values. </body></html>");

    previewPane.setContentType("text/html");
    previewPane.setText("This is how this style looks.");
    previewPane.setEditable(false);
    // Not opaque, so the panel background shows behind the HTML.
    previewPane.setOpaque(false);
    previewPane.setBorder(null);
    previewPane.setEnabled(false);

    // ============ main component layout ============
    setLayout(layout);

    // The note takes row 0 at its natural height; the preview in row 1 has both weights at 1.0 and
    // gets all extra space.
    this.add(noteText, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(2, 10, 5, 10), 0, 0));

    this.add(previewPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(5, 10, 10, 10), 0, 0));
  }

  public void setStyle(String style) {
    // An empty style leaves the {0} slot empty, so the cell gets no style attribute; otherwise
    // "color:red" becomes style=color:red inside the td tag, inserted as-is by MessageFormat.
    if (!style.equals("")) {
      style = STYLE_PREFIX + style;
    }
    String template = MessageFormat.format(PREVIEW_TEMPLATE,
        new Object[] { style });
    previewPane.setText(template);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Expects a JPanel parent; only a TitledBorder on that parent is recoloured.
    Border border = ((JPanel) this.getParent()).getBorder();

    if (border != null && border instanceof TitledBorder) {

      // Handle the disabled color.
      Color titleColor = UIManager.getColor(enabled ? "Label.foreground"
          : "Label.disabledForeground");
      if (titleColor != null) {
        ((TitledBorder) border).setTitleColor(titleColor);
      }

      // Opacity follows the enabled state, so a disabled panel lets its container's background
      // show through.
      this.setOpaque(enabled);

    }

  }

}
