/*
 * Read-only HTML viewer: a JEditorPane with text/html content inside a scroll pane. DetailsPanel
 * uses it for two tabs and sets its text directly through editorPane.
 */
package com.cisco.pdm.syslog.viewer;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

class HtmlPanel extends JPanel {
    JEditorPane editorPane = new JEditorPane();

    HtmlPanel() {
        this.setLayout(new BorderLayout());
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        
        JScrollPane scrollPane = new JScrollPane(editorPane);    
        // The scrollbars are not focusable, so keyboard focus traversal skips them.
        scrollPane.getHorizontalScrollBar().setFocusable(false);
		scrollPane.getVerticalScrollBar().setFocusable(false);
        add(scrollPane, BorderLayout.CENTER);
    }

    public HTMLEditorKit getEditorKit() {
        // The cast works because setting the content type to text/html in the constructor installs
        // an HTMLEditorKit.
        return (HTMLEditorKit) editorPane.getEditorKit();
    }
}
