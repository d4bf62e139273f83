/*
 * Builds a fixed-position AWT panel that shows an IP address and MD5 and SHA1 values in three
 * non-editable input fields, each with a label to its left. All layout and setup happen once in
 * the constructor, and callers fill the fields afterwards.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class CertificateInfoPanel extends Panel {
    Label ipAddressLabel = new Label();
    InputField ipAddressField = new InputField();
    Label md5Label = new Label();
    InputField md5Field = new InputField();
    Label sha1Label = new Label();
    InputField sha1Field = new InputField();

    public CertificateInfoPanel() {
        try  {
            // Any exception during setup is printed and swallowed, so the panel is still created
            // even if setup stops partway.
            initComponents();
        }
        catch(Exception e)   {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception  {
        // Alignment 0 is Label.LEFT, so label text is left-aligned.
        ipAddressLabel.setAlignment(0);
        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setBounds(new Rectangle(5, 8, 88, 28));
        // With no layout manager, the setBounds rectangles are the final positions and sizes, and
        // nothing resizes them when the panel changes size.
        this.setLayout(null);
        this.setLocale(java.util.Locale.getDefault());
        this.setSize(new Dimension(537, 139));
        md5Label.setAlignment(0);
        md5Label.setText("MD5:");
        md5Label.setBounds(new Rectangle(5, 56, 88, 28));
        sha1Label.setAlignment(0);
        sha1Label.setText("SHA1:");
        sha1Label.setBounds(new Rectangle(5, 104, 88, 28));
        // The fields only display values that callers set with setText.
        sha1Field.setEditable(false);
        sha1Field.setText("");
        sha1Field.setBounds(new Rectangle(118, 104, 393, 28));
        md5Field.setEditable(false);
        md5Field.setBounds(new Rectangle(119, 56, 393, 26));
        ipAddressField.setEditable(false);
        ipAddressField.setBounds(new Rectangle(120, 8, 107, 26));
        this.add(ipAddressField, null);
        this.add(md5Field, null);
        this.add(sha1Field, null);
        this.add(sha1Label, null);
        this.add(ipAddressLabel, null);
        this.add(md5Label, null);
    }
}
