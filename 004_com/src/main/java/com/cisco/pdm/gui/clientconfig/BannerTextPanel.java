/*
 * Fixed-layout panel holding a heading and a scrolling text area for banner text. BannerController
 * fills and reads the text area directly through the package-visible fields.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.dmcommon.gui.widgets.TextLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BannerTextPanel
    extends JPanel
{
    JTextArea textArea = new JTextArea();

    JScrollPane scrollPane = new JScrollPane(textArea);

    TextLabel heading = new TextLabel();

    public BannerTextPanel()
    {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents()
                    throws Exception
    {
        scrollPane.setBounds(new Rectangle(20, 70, 410, 130));
        textArea.setFont(null);
        // Placeholder text. BannerController replaces it with the setting's value as soon as it is
        // constructed.
        textArea.setText("hello, world.");
        heading.setText(
                        "Enter the banner text below. The text cannot exceed 510 characters, including the new line characters.");

        heading.setFont(null);
        heading.setBounds(new Rectangle(20, 20, 410, 40));
        this.add(heading, null);
        this.add(scrollPane, null);
        // With no layout manager, the setBounds rectangles above place the children. The 450 by
        // 210 size, also used as the preferred size, encloses them.
        this.setLayout(null);
        this.setSize(new Dimension(450, 210));
        this.setPreferredSize(this.getSize());
    }
}
