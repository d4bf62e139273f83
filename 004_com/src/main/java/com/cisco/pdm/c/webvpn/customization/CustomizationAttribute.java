/*
 * Parses and dispatches customization attribute lines: an attribute keyword, an optional sub
 * field, then text, style or background-color with a value, or hide-details with enable or
 * disable. Each subclass supplies the keyword through attributeName and maps a sub field and group
 * to a CustomizationItem through getAttribute. execute resolves that item first and then applies
 * the value according to the group.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Base class for the attributes inside the customization cli
 *
 */
public abstract class CustomizationAttribute extends CommandTree{

  protected CustomizationCommand customization;

  private static int tokenCounter = 0;
  private static final int TOKEN_FIELD_NAME = tokenCounter++;
  private static final int TOKEN_SUB_FIELD = tokenCounter++;
  private static final int TOKEN_TEXT = tokenCounter++;
  private static final int TOKEN_TEXT_GROUP = tokenCounter++;
  private static final int TOKEN_STYLE = tokenCounter++;
  private static final int TOKEN_STYLE_GROUP = tokenCounter++;
  private static final int TOKEN_BACKGROUND = tokenCounter++;
  private static final int TOKEN_BACKGROUND_GROUP = tokenCounter++;
  private static final int TOKEN_DROPDOWN = tokenCounter++;
  private static final int TOKEN_HIDE_DETAILS = tokenCounter++;
  private static final int TOKEN_COUNT = tokenCounter;

  private static final int ARG_FIELD = 1;
  private static final int ARG_SUB_FIELD = 2;
  private static final int ARG_ENABLE = 3;
  private static final int ARG_VALUE = 0;

  protected static final String[] ENABLE_WORDS = {"disable", "enable" };
  private static final String[] SUB_FIELD_NAMES = {"title", "message", "dropdown", "button", "link", "window", "border" };
  protected static final int SUB_TITLE = 0;
  protected static final int SUB_MESSAGE = 1;
  protected static final int SUB_DROPDOWN = 2;
  protected static final int SUB_BUTTON = 3;
  protected static final int SUB_LINK = 4;
  protected static final int SUB_WINDOW = 5;
  protected static final int SUB_BORDER = 6;
  private static final String[] STYLE_WORDS = {"text", "style", "background-color", "hide-details"};
  protected static final int STYLE_TEXT = 0;
  protected static final int STYLE_STYLE = 1;
  protected static final int STYLE_BACKGROUND = 2;
  protected static final int STYLE_HIDE_DETAILS = 3;

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public CustomizationAttribute(CustomizationCommand customization){
    this.customization = customization;
    defineTokens();
    // attributeName() is called here, before the subclass constructor body runs, so
    // implementations must return a constant, as the subclasses shown do.
    registerListener();
  }

  private void registerListener(){
    customization.registerHandler(attributeName(), this);
  }

  protected abstract String attributeName();

  protected abstract CustomizationItem getAttribute(int sub, int group);

  public Object execute(TokenReader reader){
    // Int slot 2 holds the group: 0 text, 1 style, 2 background-color, 3 hide-details. Slot 1
    // holds the sub field's index into SUB_FIELD_NAMES.
    int group = reader.getInt(ARG_SUB_FIELD);
    CustomizationItem title = getAttribute(reader.getInt(ARG_FIELD), group);
    // getAttribute is consulted for every group, so even hide-details, which never touches the
    // item, is refused when the subclass returns null for that pair.
    if(title == null){
      return "Could not determine the attribute";
    }
    switch(group){
    case STYLE_TEXT:
      // A failing setter is only printed, and the line still returns null.
      try{
        title.setText(reader.getString(ARG_VALUE));
      } catch(Exception e){
        e.printStackTrace();
      }
      break;
    case STYLE_STYLE:
      try{
        title.setStyle(reader.getString(ARG_VALUE));
      } catch(Exception e){
        e.printStackTrace();
      }
      break;
    case STYLE_HIDE_DETAILS:
      int status = reader.getInt(ARG_ENABLE);
      // Slot 3 holds the index of the matched ENABLE_WORDS entry, so 1 means enable and 0 means
      // disable.
      boolean enable = ENABLE_WORDS[status].equals("enable");
      try{
        customization.getConfig().setHideDetails(enable);
      } catch(Exception e){
        e.printStackTrace();
      }
      break;
    // background-color lines reach this branch and get "Unexpected token".
    default:
      return "Unexpected token";
    }
    return null;
  }


  /**
   * Defines tokens for customization attributes and their relationships
   */
  public void defineTokens(){
    initRootNode(TOKEN_COUNT);

    addArrayNode(TOKEN_DROPDOWN, TOKEN_COUNT, -1, STYLE_HIDE_DETAILS, ENABLE_WORDS, "");

    addRangeHelpNode(TOKEN_HIDE_DETAILS, TOKEN_DROPDOWN, -1, 2, STYLE_HIDE_DETAILS, STYLE_WORDS[STYLE_HIDE_DETAILS], "");
    // Each skip node records its group number in slot 2 after the value string and then ends the
    // line. hide-details records 3 through its own keyword node instead.
    addSkipNode(TOKEN_BACKGROUND_GROUP, TOKEN_COUNT, STYLE_BACKGROUND, 2);
    addStringRangeNode(TOKEN_BACKGROUND, TOKEN_BACKGROUND_GROUP, TOKEN_HIDE_DETAILS, STYLE_WORDS[STYLE_BACKGROUND],
        0, 256, "back ground color");
    addSkipNode(TOKEN_STYLE_GROUP, TOKEN_COUNT, ARG_SUB_FIELD, 1);
    addStringRangeNode(TOKEN_STYLE, TOKEN_STYLE_GROUP, TOKEN_BACKGROUND, STYLE_WORDS[STYLE_STYLE],
      0, 256, "style string");
    addSkipNode(TOKEN_TEXT_GROUP, TOKEN_COUNT, ARG_SUB_FIELD, 0);
    addStringRangeNode(TOKEN_TEXT, TOKEN_TEXT_GROUP, TOKEN_STYLE, STYLE_WORDS[STYLE_TEXT],
          0, 256, "text string");
    // TOKEN_TEXT is both the follow-on and the alternative of the sub-field node, so the group
    // keywords are accepted with or without a sub-field word.
    addArrayNode(TOKEN_SUB_FIELD, TOKEN_TEXT, TOKEN_TEXT, ARG_FIELD,
        SUB_FIELD_NAMES, "sub field name");
    addHelpNode(TOKEN_FIELD_NAME, TOKEN_SUB_FIELD, -1, attributeName(), "field name");
  }
}
