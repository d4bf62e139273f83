package com.cisco.pdm.webvpn.bookmark;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Form of the auto sign-on script editor (AutoSignonBookmarkEditor.ScriptEditorDialog): one text
 * area holding the JavaScript.
 */
public class MatchScriptPanel extends JPanel {
  JTextArea scriptArea = new JTextArea(15, 50);

  public MatchScriptPanel() {
    super(new BorderLayout(0, 5));
    add(new JLabel("Javascript:"), BorderLayout.NORTH);
    JScrollPane scroller = new JScrollPane(scriptArea);
    scroller.setPreferredSize(new Dimension(450, 250));
    add(scroller, BorderLayout.CENTER);
  }
}
