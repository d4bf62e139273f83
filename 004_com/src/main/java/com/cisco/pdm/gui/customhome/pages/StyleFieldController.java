package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * HTML Style Value controller. Handle the following actions:
 * <ul>
 * <li> Edit Style value in a text field
 * <li> Set/Reset text and style previews
 * <li> Display style attribute pop-up-menu
 * <li> Browse/Select HTML Color value
 * <li> Validate User entries
 * <li> Reset/Clear property attributes
 * </ul>
 * 
 */

public class StyleFieldController implements ActionListener, FocusListener {
  private JTextField nameField = null;

  private JLabel label = null;

  private JTextField valueField = null;

  private JButton browseButton = null;

  private HeaderSettingsPanel container = null;

  private CustomObjectEditor.ConfigSection changeListener;

  private TextStyleMenu popupMenu = null;

  //Name of the property this controller handle
  private String propertyName = null;

  //current web vpn object
  private WebVpnCustomization currentItem = null;

  //validation messages
  private String noValueMessage = "No value has been specified for the {0} property of the {1}.  \nWould you like to continue?";

  private String unterminatedMessage = "The name-value pair of the {0} property of {1} is not terminated by a semicolon. \nWould you like to continue?";

  /**
   * Only this constructor sets container, so the border title appears in error messages only for
   * header panels.
   */
  public StyleFieldController(CustomObjectEditor.ConfigSection listener,
      HeaderSettingsPanel c, String propName) {
    this.label = c.styleLabel;
    this.nameField = c.textInputField;
    this.valueField = c.titleTextField;
    this.browseButton = c.configureButton;
    this.container = c;
    this.changeListener = listener;
    this.propertyName = propName;

    initListeners();
  }

  /**
   * Uses a separate name field; container stays null, so titles come from the label alone.
   */
  public StyleFieldController(CustomObjectEditor.ConfigSection listener,
      JTextField nameField, TitleBarPanel c, String propName) {
    this.valueField = c.titleTextField;
    this.label = c.titleLabel;
    this.browseButton = c.configureButton;
    this.nameField = nameField;
    this.changeListener = listener;
    this.propertyName = propName;

    initListeners();
  }

  /**
   * No name field: the text half is skipped in initListeners and validateFields.
   */
  public StyleFieldController(CustomObjectEditor.ConfigSection listener,
      TitleBarPanel c, String propName) {
    this.valueField = c.titleTextField;
    this.label = c.titleLabel;
    this.browseButton = c.configureButton;
    this.changeListener = listener;
    this.propertyName = propName;

    initListeners();
  }

  void initListeners() {
    //Add Browse Menu
    if (browseButton != null) {
      browseButton.setIcon(new ImageIcon(PDMImages.downArrow));
      browseButton.setHorizontalTextPosition(SwingConstants.LEADING);
      // popupMenu exists only when there is a browse button; applyMenuItems depends on it.
      popupMenu = new TextStyleMenu(this);

      browseButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Component source = (Component) e.getSource();

          // Opens the menu directly below the button.
          popupMenu.show(source, 0, source.getHeight());
        }
      });
    }

    //Listen text changes
    if (nameField != null) {
      nameField.addFocusListener(this);
      // Both focus loss and Enter reach this controller, and each one commits.
      nameField.addActionListener(this);
    }

    if (valueField != null) {
      valueField.addFocusListener(this);
      valueField.addActionListener(this);
    }

  }

  /**
   * Return the property this controller handles from the given object.
   */
  protected WebVpnCustomization.CustomizationItem findProperty(
      WebVpnCustomization obj) {
    return obj.getItem(propertyName);
  }

  public void applyMenuItems(int items[]) {
    for (int i = 0; i < items.length; i++) {
      popupMenu.removeItem(items[i]);
    }
  }

  /**
   * Return small title used in the error message
   */
  protected String getTitle4() {
    // Returns empty without a container and "Text" for an untitled border. A trailing colon is
    // dropped, e.g. "Title:" becomes "Title".
    if (container == null)
      return "";
    String title = "Text";
    Border border = container.getBorder();
    if (border instanceof TitledBorder) {
      title = ((TitledBorder) border).getTitle();
    }
    title = title.trim();

    if (title.endsWith(":")) {
      return title.substring(0, title.length() - 1);
    } else
      return title;
  }

  /**
   * Return large title used in the error message
   */
  protected String getFullTitle() {
    String title = "";
    if (container != null) {
      Border border = container.getBorder();
      if (border instanceof TitledBorder) {
        title = ((TitledBorder) border).getTitle();
      }
    }
    // Border title plus label text, e.g. "Header" and "Style:" give "Header Style".
    title = new StringBuffer().append(title).append(" ").append(
        label.getText()).toString().trim();

    if (title.endsWith(":")) {
      return title.substring(0, title.length() - 1);
    } else
      return title;
  }

  /**
   * Return the full title without a trailing "style" word
   */

  protected String getBaseName() {
    String msg = getFullTitle();

    if (msg != null && msg.trim().toLowerCase().endsWith("style")) {
      // Cuts at the first "style" in the lowercased text, e.g. "Header Style" becomes "Header ".
      msg = msg.substring(0, msg.trim().toLowerCase().indexOf("style"));
    }
    return msg;
  }

  /**
   * Load values from config objects to UI fields
   */
  public void loadValues(WebVpnCustomization obj) {
    this.currentItem = obj;
    WebVpnCustomization.CustomizationItem prop = findProperty(obj);
    try {
      // A max length of -1 means the item has no text (or style) part, so that field is left
      // untouched.
      if (prop.getMaxTextLength() != -1) {
        nameField.setText(prop.getText());

        // Moves the caret to 0 so long values show from their start.
        nameField.setCaretPosition(0);
      }
      if (prop.getMaxStyleLength() != -1) {
        valueField.setText(prop.getStyle());

        valueField.setCaretPosition(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Save values from UI label and style value fields to config object
   */
  public void saveValues(WebVpnCustomization obj) {
    WebVpnCustomization.CustomizationItem prop = findProperty(obj);
    try {
      if (prop.getMaxTextLength() != -1)
        prop.setText(nameField.getText());

      if (prop.getMaxStyleLength() != -1)
        prop.setStyle(valueField.getText());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clearValues(WebVpnCustomization obj) {
    WebVpnCustomization.CustomizationItem prop = findProperty(obj);

    // Style is cleared before text; a failure in one does not stop the other.
    if (prop.getMaxStyleLength() != -1) {
      try {
        prop.setStyle(null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (prop.getMaxTextLength() != -1) {
      try {
        prop.setText(null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private WebVpnCustomization.CustomizationItem getDummyProperty() {
    // A throwaway object supplies only the limits and validation, so checks never touch the item
    // being edited.
    return findProperty(new WebVpnCustomization("dumy"));
  }

  /**
   * Validate UI fields. return true if validation passed, otherwise
   * return false.
   */
  public boolean validateStyle() {
    //first pass all basic validations.
    if (!validateFields())
      return false;

    //do parsing check on style field.
    String fault = null;
    String offedingStyle = "";
    try {
      // Parsed only to detect errors; the result is discarded.
      new WebVpnCustomization.CssStyle(valueField.getText());
    } catch (WebVpnCustomization.MissingValueException e0) {
      e0.printStackTrace();
      //no value has been specified for the name=<user-entered name> property of the ...
      fault = MessageFormat.format(noValueMessage, new String[] {
          e0.getAttribute(), getFullTitle() });

      offedingStyle = e0.getAttribute();
    } catch (WebVpnCustomization.UnexpectedTokenException e0) {
      e0.printStackTrace();
      //the name-value pair of the parent :  type= must end with a semicolon
      fault = MessageFormat.format(unterminatedMessage, new String[] {
          e0.getToken(), getFullTitle() });

      offedingStyle = e0.getToken();
    } catch (Exception e0) {
      e0.printStackTrace();
    } finally {
      //let user validate invalid string

      if (fault != null) {
        // Button 1 is "Yes". Any other answer, including closing the dialog, selects the offending
        // text and rejects the input.
        int react = FrameDialog.showLevelMessageWithButtons(CliContext
            .getFrame(), "Invalid Style String", fault,
            1, "Yes", "No", null, null, null);
        if (react != FrameDialog.RESULT_OK) {
          //select offending stettings
          String str = valueField.getText();

          // Selects from the token to the next semicolon or the end, e.g. a "color:red" token in
          // "color:red x" selects 0 to 11.
          int loc = str.indexOf(offedingStyle.trim());

          if (loc != -1) {

            // Scan forwards to the end of the string.
            int end = str.indexOf(";", loc);

            if (end == -1) {
              end = str.length();
            }

            //select it
            valueField.requestFocus();
            valueField.setCaretPosition(loc);
            valueField.moveCaretPosition(end);
          }

          return false;
        }

        // A return inside finally takes effect here, so "Yes" accepts the style despite the parse
        // error.
        return true;

      }
    }

    // Parse errors other than the two above are only printed and pass.
    return true;
  }

  /**
   * Apply all text and style related validation
   */
  public boolean validateFields() {
    WebVpnCustomization.CustomizationItem prop = getDummyProperty();

    //validate text
    if (nameField != null) {

      String msg = null;
      try {
        prop.isValidText(nameField.getText());
      } catch (WebVpnCustomization.InputException e0) {
        msg = MessageStrings.cannotBeEmptyMessage(getTitle4());
      } catch (WebVpnCustomization.LengthException e0) {
        // The third argument is the excess, e.g. 60 characters against a limit of 50 gives 10.
        msg = MessageStrings.formatMaxLengthMessage(getTitle4(), prop
            .getMaxTextLength(), nameField.getText().length()
            - prop.getMaxTextLength());
      } catch (WebVpnCustomization.ValidationException e0) {
        e0.printStackTrace();
      } catch (Exception e0) {
        e0.printStackTrace();
      } finally {
        if (msg != null) {
          PromptDialog.displayMessage(this, msg, 2);
          nameField.selectAll();
          nameField.requestFocus();

          return false;
        }
      }
    }

    //validate style value
    if (valueField != null) {

      String msg = null;
      try {

        prop.isValidStyle(valueField.getText());
      } catch (WebVpnCustomization.InputException e0) {
        msg = MessageStrings.cannotBeEmptyMessage(getFullTitle());
      } catch (WebVpnCustomization.LengthException e0) {
        msg = MessageStrings.formatMaxLengthMessage(getFullTitle(), prop
            .getMaxStyleLength(), valueField.getText().length()
            - prop.getMaxStyleLength());
        // The finally block runs after this return; since msg is set, its return false is what the
        // caller gets.
        return true;
      } catch (WebVpnCustomization.ValidationException e0) {
        e0.printStackTrace();
        // Other validation failures leave msg null, so the style is accepted.
        return true;
      } catch (Exception e0) {
        e0.printStackTrace();
        return true;
      } finally {
        if (msg != null) {
          PromptDialog.displayMessage(this, msg, 2);

          valueField.selectAll();
          valueField.requestFocus();

          return false;
        }
      }
    }
    return true;
  }

  /**
   * Handles TextStyleMenu selections and [enter] in the text fields
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    String command = e.getActionCommand();

    // Enter commits only when validation passes; the return skips commitChanges.
    if (source == nameField || source == valueField) {
      //The user hit [enter] in a field: validate before committing.

      if (!validateStyle())
        return;

    } else if ((valueField != null)
        && command.equals(TextStyleMenu.MENU_LABELS[1])) {
      //select color
      this.insertStyleProperty(" color");
    } else if ((valueField != null)
        && command.equals(TextStyleMenu.MENU_LABELS[0])) {//select font
      String currText = valueField.getText();
      String v = TextStyleMenu.selectFont(getBaseName(), currText);

      // A null result leaves the field unchanged.
      if (v != null) {

        valueField.setText(v);

        //select changed property name in the field

        String str = valueField.getText();

        String props[] = { " font-family".trim() + ":",
            " font-style".trim() + ":", " font-size".trim() + ":",
            " font-weight".trim() + ":" };

        //sort, find head position
        int locs[] = new int[] { str.indexOf(props[0]), str.indexOf(props[1]),
            str.indexOf(props[2]), str.indexOf(props[3]) };
        // Missing properties sort first as -1, so the loop finds the lowest real position and the
        // last entry is the highest, e.g. {-1,-1,0,14} gives start 0, with the end scan from 14.
        Arrays.sort(locs);

        int start = -1;
        for (int i = 0; start == -1 && i < locs.length; i++) {
          start = locs[i];
        }

        int end = locs[locs.length - 1];

        if (start != -1) {
          // Scan forwards to the end of the string.
          end = str.indexOf(";", end);

          if (end == -1) {
            end = str.length();
          }

          valueField.requestFocus();
          valueField.setCaretPosition(start);
          valueField.moveCaretPosition(end);
        }
      }
    } else if ((valueField != null)
        && command.equals(TextStyleMenu.MENU_LABELS[2])) {
      //select background color
      this.insertStyleProperty(" background-color");
    } else if ((valueField != null)
        && command.equals(TextStyleMenu.MENU_LABELS[3])) {
      //reset field to inherit value (clear style value)
      try {
        // Clearing to null and reading back shows whatever value the item reports after a reset.
        findProperty(currentItem).setStyle(null);

        valueField.setText(findProperty(currentItem).getStyle());

        //set focus to style field.
        valueField.requestFocus();

        valueField.selectAll();
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }

    //commit changes immediately after the menu item selected.
    commitChanges();
  }

  private void insertStyleProperty(String style) {
    String curText = valueField.getText();
    String v = TextStyleMenu.selectColor(getBaseName(), style, curText);

    if (v != null) {
      valueField.setText(v);

      String str = valueField.getText();
      int start = -1, end = -1;

      // Matches at the start, after a space or after a semicolon. In "a:b;color:red" the match is
      // ";color" at 3, so the selection includes that semicolon.
      if (str.startsWith(style.trim())) {
        start = 0;
      }

      if (start == -1) {
        start = str.indexOf(" " + style.trim());
      }

      if (start == -1) {
        start = str.indexOf(";" + style.trim());
      }

      // Searching from start + 1 skips a semicolon at the start position itself.
      if (start != -1) {
        // Scan forwards to the end of the string.
        end = str.indexOf(";", start + 1);

        if (end == -1) {
          end = str.length();
        }

        valueField.requestFocus();
        valueField.setCaretPosition(start);
        valueField.moveCaretPosition(end);
      }
    }

  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
    //change properties immediately
    if (!e.isTemporary()) {
      commitChanges();
    }
  }

  public void commitChanges() {
    // Values are saved only after loadValues has set an item, but apply always runs.
    if (null != currentItem)
      saveValues(currentItem);

    changeListener.apply();
  }

}
