/*
 * Lays out a style editing page as a vertical split. The top holds a fixed description line above
 * a replaceable content component, and the bottom holds a SamplePreviewPanel. setContent swaps in
 * a page's fields. setPreviewText replaces the preview HTML but keeps the user's place, using
 * getScrollPosition and setScrollPosition on the preview's scroll pane.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JViewport;

import com.cisco.dmcommon.gui.widgets.TextLabel;

/**
 * Style section editor panel
 */
public class StyleEditorPanel extends JPanel {

    //Components
  JSplitPane splitPane = new JSplitPane();

  SamplePreviewPanel previewPane = new SamplePreviewPanel();

  JPanel topPanel = new JPanel();

  JComponent contentPanel = new JPanel();

  TextLabel descriptionText = new TextLabel();

  GridBagLayout topLayout = new GridBagLayout();

  GridBagLayout mainLayout = new GridBagLayout();

  public StyleEditorPanel() {
    try {
      // Layout errors are printed and swallowed, which can leave a partly built panel.
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    splitPane.setOneTouchExpandable(true);
    splitPane.setBackground(SystemColor.controlHighlight);
    splitPane.setBorder(null);
    splitPane.setBottomComponent(previewPane);
    splitPane.setTopComponent(topPanel);

    // ============ main component layout ============
    setLayout(mainLayout);
    descriptionText
        .setText("Any valid HTML style-sheet properties and values can be configured for style fields. ASDM will not check the validity of the property or value configured.");
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the split pane spans the whole row, and
    // with both weights at 1.0 it takes all extra space.
    add(splitPane, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
        GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(15, 10,
            5, 10), 10, 10));

    // ============ content layout ============
    topPanel.setLayout(topLayout);
    // The content sits in row 1 with weighty 1.0, while the description in row 0 has weighty 0.0,
    // so resizing grows only the content.
    topPanel.add(contentPanel, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0,
        GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
        new Insets(3, 2, 2, 2), 2, 2));
    topPanel.add(descriptionText, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2,
            2, 2, 2), 0, 0));
  }

  public void setContent(JComponent content) {
    // The new content is added with the placeholder's constraints, and contentPanel then refers
    // to it, so a later call removes it.
    topPanel.remove(contentPanel);
    topPanel.add(content, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0,
        GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
        new Insets(3, 2, 2, 2), 2, 2));
    contentPanel = content;
  }

  public void setDescription(String description) {
    descriptionText.setText(description);
  }

  public void setPreviewText(String text) {
    // The view position is captured before the text is replaced and restored afterwards, so a
    // refreshed preview stays where the user was reading.
    Point scrollPoint = getScrollPosition();

    previewPane.previewEditor.setText(text);

    setScrollPosition(scrollPoint);
  }

  public Point getScrollPosition() {
    JViewport viewport = previewPane.previewScroll.getViewport();

    return viewport.getViewPosition();
  }

  public void setScrollPosition(Point point) {
	    JViewport viewport = previewPane.previewScroll.getViewport();
	    
	    viewport.setViewPosition(point);

	    // The scroll bars are set to the same x and y as the viewport so their knobs agree with
	    // the restored view.
	    JScrollBar scrollBar = previewPane.previewScroll.getHorizontalScrollBar();
	    
	    scrollBar.setValue(point.x);
	    
	    scrollBar = previewPane.previewScroll.getVerticalScrollBar();
	    
	    scrollBar.setValue(point.y);
  }

}
