/*
 * Builds a fixed-position AWT form for choosing OSPF authentication on an interface. It holds a
 * read-only interface name, four authentication checkboxes, a password pair, and an MD5 area with
 * key ID and key entry fields, Add and Delete buttons and a key table. The constructor runs
 * initLayout, which gives every component absolute bounds, and then configures the key ID field.
 * No listeners are attached and no data is loaded here; other code must read and drive the
 * widgets.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.RadioButtonPanel;
import symantec.itools.widgets.BorderedPanel;

public final class AuthenticationPanel extends Panel
{
    /**
     * Fields are package-private, so code in this package can read their values and attach
     * behaviour; this class only creates and places them.
     */
    Label interfaceLabel = new Label();
    TextField interfaceField = new TextField();
    RadioButtonPanel authGroup = new RadioButtonPanel();
    Checkbox areaAuthCheckbox = new Checkbox();
    Checkbox noAuthCheckbox = new Checkbox();
    Checkbox passwordAuthCheckbox = new Checkbox();
    Checkbox md5AuthCheckbox = new Checkbox();
    BorderedPanel passwordGroup = new BorderedPanel();
    Label enterPasswordLabel = new Label();
    TextField passwordField = new TextField();
    Label reenterPasswordLabel = new Label();
    TextField reenterPasswordField = new TextField();
    BorderedPanel md5Group = new BorderedPanel();
    com.cisco.pdm.gui.widgets.SimpleWidget md5Table = new com.cisco.pdm.gui.widgets.SimpleWidget();
    Button addButton = new Button();
    Button deleteButton = new Button();
    BorderedPanel md5EntryGroup = new BorderedPanel();
    Label keyIdLabel = new Label();
    Label keyLabel = new Label();
    com.cisco.pdm.gui.m.widget.PairWidget keyIdField =
      new com.cisco.pdm.gui.m.widget.PairWidget();
    TextField keyField = new TextField();

    /**
     * If initLayout throws, the stack trace is printed and construction still completes, so the
     * panel may be only partly laid out; setFieldType runs either way.
     */
    public AuthenticationPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        keyIdField.setFieldType(1,3);
        
    }

    void initLayout() throws Exception
    {
        // With a null layout manager every child needs explicit bounds, or it stays at zero size.
        // The 570x383 size fits the lowest group, md5Group, whose bottom is at y 372 (228 + 144).
        this.setLayout(null);
        this.setSize(new Dimension(570, 383));

        interfaceLabel.setText("Interface:");
        add(interfaceLabel);
        interfaceLabel.setBounds(new Rectangle(24, 24, 60, 24));
        add(interfaceField);
        // Disabled so the interface name is shown but cannot be edited.
        interfaceField.setEnabled(false);
        interfaceField.setBounds(new Rectangle(120, 24, 125, 24));

        authGroup.setTitle("Authentication");
        authGroup.setOption(0);
        authGroup.setLayout(null);
        add(authGroup);
        // Checkbox bounds below are relative to authGroup, not to this panel.
        authGroup.setBounds(new Rectangle(24, 60, 528, 90));

        
        // Checkboxes sit in two columns: "no" and "password" at x 10, "area" and "MD5" at x 284.
        noAuthCheckbox.setLabel("No authentication");
        authGroup.add(noAuthCheckbox);
        noAuthCheckbox.setBounds(new Rectangle(10, 10, 132, 24));

        passwordAuthCheckbox.setLabel("Password authentication");
        authGroup.add(passwordAuthCheckbox);
        passwordAuthCheckbox.setBounds(new Rectangle(10, 37, 180, 30));


        areaAuthCheckbox.setLabel("Area authentication, if defined");
        authGroup.add(areaAuthCheckbox);
        areaAuthCheckbox.setBounds(new Rectangle(284, 5, 240, 19));

        md5AuthCheckbox.setLabel("MD5 authentication");
        authGroup.add(md5AuthCheckbox);
        md5AuthCheckbox.setBounds(new Rectangle(284, 43, 144, 24));

        passwordGroup.setTitle("Authentication Password");
        passwordGroup.setLeftMargin(0);
        passwordGroup.setOption(0);
        
        passwordGroup.setLayout(null);
        add(passwordGroup);
        passwordGroup.setBounds(new Rectangle(24, 156, 528, 65));

        enterPasswordLabel.setText("Enter Password:");
        passwordGroup.add(enterPasswordLabel);
        enterPasswordLabel.setBounds(new Rectangle(10, 10, 100, 24));

        passwordGroup.add(passwordField);
        passwordField.setBounds(new Rectangle(116, 10, 100, 24));

        reenterPasswordLabel.setText("Re-enter Password:");
        passwordGroup.add(reenterPasswordLabel);
        reenterPasswordLabel.setBounds(new Rectangle(284, 10, 120, 24));

        passwordGroup.add(reenterPasswordField);
        reenterPasswordField.setBounds(new Rectangle(404, 10, 100, 24));

        // Both password fields echo '*' instead of the typed characters.
        passwordField.setEchoChar('*');
        reenterPasswordField.setEchoChar('*');


        md5Group.setTitle("MD5 IDs and Keys");

        md5Group.setLeftMargin(0);
        md5Group.setBottomMargin(0);
        md5Group.setTopMargin(0);
        md5Group.setRightMargin(0);
        md5Group.setOption(0);
        
        md5Group.setLayout(null);
        md5Group.setBounds(new Rectangle(24, 228, 528, 144));
        add(md5Group);

        md5EntryGroup.setTitle("Enter MD5 ID and Key");
        md5EntryGroup.setLayout(null);
        // md5EntryGroup is nested inside md5Group, so its bounds are relative to md5Group, and the
        // key labels and fields are relative to md5EntryGroup.
        md5Group.add(md5EntryGroup);
        md5EntryGroup.setBounds(new Rectangle(10, -5, 189, 120));

        keyIdLabel.setText("Key ID:");
        md5EntryGroup.add(keyIdLabel);
        keyIdLabel.setBounds(new Rectangle(2, 9, 48, 24));

        keyLabel.setText("Key:");
        md5EntryGroup.add(keyLabel);
        keyLabel.setBounds(new Rectangle(2, 45, 48, 24));

        md5EntryGroup.add(keyIdField);
        keyIdField.setBounds(new Rectangle(62, 9, 81, 24));

        md5EntryGroup.add(keyField);
        keyField.setBounds(new Rectangle(62, 45, 81, 24));


        addButton.setLabel("Add >>");
        // Add starts disabled while Delete starts enabled; this class never changes either state
        // afterwards.
        addButton.setEnabled(false);
        md5Group.add(addButton);
        addButton.setBounds(new Rectangle(214, 24, 60, 28));

        deleteButton.setLabel("Delete");
        md5Group.add(deleteButton);
        deleteButton.setBounds(new Rectangle(214, 72, 60, 28));

        // The key table sits right of the buttons, which end at x 274 (214 + 60), starting at x
        // 294 inside md5Group.
        md5Group.add(md5Table);
        md5Table.setBounds(new Rectangle(294, 9, 198, 100));

        // Finishes zeroing passwordGroup's margins (the left margin was set earlier), matching the
        // four zero margins of md5Group.
        passwordGroup.setBottomMargin(0);
        passwordGroup.setTopMargin(0);
        passwordGroup.setRightMargin(0);


    }

}
