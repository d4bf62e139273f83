/*
 * Base for configuration objects that compare an old and a new state and write the differences as
 * CommandNode commands into a caller's Vector. Each command carries objectName as its mode, plus
 * the source and origin filters held here. source follows setObjectNameWithSource, and origin is
 * set to NEW_FILTER_NEW on construction. The compare helpers normalise both values, emit a "no"
 * command for the old value when it must go and then a command for the new one. diffElement,
 * collectElement and addSettingLines let ConfigObject models add their own lines the same way.
 * Static check methods return the RESULT_ codes for form input, and the encode methods wrap values
 * between markers.
 */
package com.cisco.pdm.pdmdata.collection;

import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.ConfigItem;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.context.SystemConf;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ValidatorBase extends DataObject
  implements Diffable
{
  /**
   * Mode written into each CommandNode this object creates, except for setting lines that carry
   * their own group.
   */
  protected String objectName;
  /**
   * Filter stamped on each command; both constructors set it to NEW_FILTER_NEW, and it changes
   * only through setOrigin or resetOrigin.
   */
  private OutputFilter origin;
  /**
   * Filter stamped on each command; it is set together with objectName and becomes null whenever
   * the name is null.
   */
  private OutputFilter source;
  /**
   * The check methods return these codes as bare numbers (checkRequired returns 2,
   * checkIntegerRange 1 or 3, and so on), so a value changed here must be changed there as well.
   */
  public static final int RESULT_OK = 0;
  public static final int RESULT_OUT_OF_RANGE = 1;
  public static final int RESULT_EMPTY = 2;
  public static final int RESULT_NOT_NUMBER = 3;
  public static final int RESULT_NOT_SHORT = 4;
  public static final int RESULT_REQUIRED_EMPTY = 5;
  public static final int RESULT_ZERO_ADDRESS = 6;
  public static final int RESULT_INVALID_ADDRESS = 7;
  public static final int RESULT_NOT_FLOAT = 8;
  public static final int RESULT_REQUIRED_EMPTY_V6 = 9;
  public static final int RESULT_ZERO_ADDRESS_V6 = 10;
  public static final int RESULT_INVALID_ADDRESS_V6 = 11;
  public static final int RESULT_EMPTY_PAIR = 12;
  public static final int RESULT_NOT_DOUBLE = 13;
  public static final int RESULT_FIRST_NOT_ADDRESS = 14;
  public static final int RESULT_SECOND_NOT_ADDRESS = 15;
  public static final int RESULT_SAME_ADDRESS = 16;
  public static final int RESULT_NOT_BYTE = 17;
  public static final int RESULT_NOT_INT = 18;
  public static final int RESULT_NOT_LONG = 19;
  public static final int RESULT_RESERVED_20 = 20;
  // encoded values are written as <format><MARKER_START><value><MARKER_END>
  public static final String MARKER_END = "\u00b2";
  public static final String MARKER_START = "\u00b3";
  /**
   * Format tags the encode methods place before MARKER_START; those methods repeat the literals
   * instead of using these constants, and encodeByte and encodeByteObject write "%b".
   */
  public static final String FORMAT_BOOLEAN = "%b";
  public static final String FORMAT_SHORT = "%hd";
  public static final String FORMAT_INT = "%d";
  public static final String FORMAT_LONG = "%ld";
  public static final String FORMAT_FLOAT = "%f";
  public static final String FORMAT_DOUBLE = "%Lf";
  public static final String FORMAT_STRING = "%s";
  public static final String FORMAT_IP = "%ip";

  public ValidatorBase()
  {
    resetOrigin();
  }

  public ValidatorBase(ValidatorBase parent)
  {
    super(parent);
    resetOrigin();
  }

  /**
   * Delegates to the object getParentNode returns; an object without a parent answers false.
   */
  public boolean isNestedInParent()
  {
    ValidatorBase parent = getParentNode();
    if (parent != null) {
      return parent.isNestedInParent();
    }
    return false;
  }

  /**
   * Casts the root of the tree to FirewallConfig, so a root of any other type throws
   * ClassCastException.
   */
  public FirewallConfig getParentNode()
  {
    if (getParent2() == null) {
      return null;
    }
    return (FirewallConfig)getRoot();
  }

  /**
   * Same as getParentNode but casts the root to SystemConf.
   */
  public SystemConf getParentElement()
  {
    if (getParent2() == null) {
      return null;
    }
    return (SystemConf)getRoot();
  }

  public void setObjectName(String objectName)
  {
    setObjectNameWithSource(objectName, OutputFilter.NEW_FILTER_NEW);
  }

  /**
   * A null name clears the source too, so commands emitted while unnamed carry a null source.
   */
  public void setObjectNameWithSource(String objectName, OutputFilter source)
  {
    this.objectName = objectName;

    if (objectName != null) {
      this.source = source;
    }
    else
      this.source = null;
  }

  public String getObjectName()
  {
    return this.objectName;
  }

  protected void setOrigin(OutputFilter origin)
  {
    this.origin = origin;
  }

  public void resetOrigin() {
    this.origin = OutputFilter.NEW_FILTER_NEW;
  }

  /**
   * Order-sensitive, element-by-element equality; both vectors must be non-null and hold only
   * ConfigItem objects, or the cast throws ClassCastException.
   */
  protected boolean vectorsEqual(Vector lhs, Vector rhs)
  {
    int lSize = lhs.size();
    if (lSize != rhs.size()) {
      return false;
    }
    for (int i = 0; i < lSize; i++) {
      if (!((ConfigItem)lhs.elementAt(i)).equals((ConfigItem)rhs.elementAt(i))) {
        return false;
      }
    }
    return true;
  }

  protected void compareStrings(Vector message, String before, String after, String messageFormat, String noMessageFormat, boolean emptyMeansDelete)
  {
    // Same as compareStringsWithTrim with trimming on.
    compareStringsWithTrim(message, before, after, messageFormat, noMessageFormat, emptyMeansDelete, true);
  }

  protected void compareStringsWithTrim(Vector message, String before, String after, String messageFormat, String noMessageFormat, boolean emptyMeansDelete, boolean doTrim)
  {
    // With doTrim false only null is normalised, so " a" and "a" count as different.
    String trimmedBefore = doTrim ? trimOrEmpty(before) : nullToEmpty(before);
    String trimmedAfter = doTrim ? trimOrEmpty(after) : nullToEmpty(after);

    // Equal values emit nothing. Example with messageFormat "name {0}" and a null noMessageFormat:
    // "a" to "b" emits only "name b" when emptyMeansDelete is false, and "no name a" then "name b"
    // when it is true; "a" to "" emits "no name a"; "" to "b" emits "name b".
    if (!trimmedAfter.equals(trimmedBefore)) {
      if ((!trimmedBefore.equals("")) && ((emptyMeansDelete) || (trimmedAfter.equals("")))) {
        // Both patterns go through MessageFormat, so {0} takes the value and single quotes in a
        // pattern act as quoting instead of being copied.
        MessageFormat format = new MessageFormat(noMessageFormat != null ? noMessageFormat : "no " + messageFormat);
        message.addElement(new CommandNode(this.objectName, format.format(new String[] { trimmedBefore }), this.source, this.origin, null));
      }
      if (!trimmedAfter.equals("")) {
        MessageFormat format = new MessageFormat(messageFormat);
        message.addElement(new CommandNode(this.objectName, format.format(new String[] { trimmedAfter }), this.source, this.origin, null));
      }
    }
  }

  protected void compareStringsStrict(Vector message, String before, String after, String messageFormat, String noMessageFormat)
  {
    // noMessageFormat is passed through unchanged; a null one falls back to "no " plus
    // messageFormat inside compareStringsWithTrim.
    compareStrings(message, before, after, messageFormat, noMessageFormat, false);
  }

  protected void compareStringsDefaultMsg(Vector message, String before, String after, String messageFormat)
  {
    compareStrings(message, before, after, messageFormat, "no " + messageFormat, false);
  }

  protected void comparePairs(Vector message, String before1, String after1, String before2, String after2, String messageFormat, String noMessageFormat, boolean emptyMeansDelete)
  {
    String trimmedBefore1 = trimOrEmpty(before1);
    String trimmedAfter1 = trimOrEmpty(after1);
    String trimmedBefore2 = trimOrEmpty(before2);
    String trimmedAfter2 = trimOrEmpty(after2);

    // A change in either half triggers output, but removal and addition depend on the first half
    // alone. Example: ("10","x") to ("10","y") without emptyMeansDelete emits only the new command
    // with {0}=10 and {1}=y; an empty new first half emits only the removal, even when the second
    // half is set.
    if ((!trimmedAfter1.equals(trimmedBefore1)) || (!trimmedAfter2.equals(trimmedBefore2))) {
      if ((!trimmedBefore1.equals("")) && ((emptyMeansDelete) || (trimmedAfter1.equals("")))) {
        MessageFormat format = new MessageFormat(noMessageFormat != null ? noMessageFormat : "no " + messageFormat);
        message.addElement(new CommandNode(this.objectName, format.format(new String[] { trimmedBefore1, trimmedBefore2 }), this.source, this.origin, null));
      }
      if (!trimmedAfter1.equals("")) {
        MessageFormat thisMessage = new MessageFormat(messageFormat);
        message.addElement(new CommandNode(this.objectName, thisMessage.format(new String[] { trimmedAfter1, trimmedAfter2 }), this.source, this.origin, null));
      }
    }
  }

  protected void comparePairsStrict(Vector message, String before1, String after1, String before2, String after2, String messageFormat, String noMessageFormat)
  {
    comparePairs(message, before1, after1, before2, after2, messageFormat, noMessageFormat, false);
  }

  protected void comparePairsDefaultMsg(Vector message, String before1, String after1, String before2, String after2, String messageFormat)
  {
    comparePairs(message, before1, after1, before2, after2, messageFormat, "no " + messageFormat, false);
  }

  protected void compareStringArrays(Vector message, String[] before, String[] after, String messageFormat, String noMessageFormat, boolean emptyMeansDelete)
  {
    boolean different = false;
    boolean beforeEmpty = true;
    boolean afterEmpty = true;

    // before is trimmed to its own length while after is compared index by index against it, so
    // after must not be longer than before; extra before elements only affect beforeEmpty and the
    // removal command.
    String[] trimmedBefore = new String[before.length];
    for (int i = 0; i < before.length; i++) {
      trimmedBefore[i] = trimOrEmpty(before[i]);
      if (!trimmedBefore[i].equals(""))
        beforeEmpty = false;
    }
    String[] trimmedAfter = new String[after.length];
    for (int i = 0; i < after.length; i++) {
      trimmedAfter[i] = trimOrEmpty(after[i]);
      if (!trimmedAfter[i].equals(""))
        afterEmpty = false;
      if (!trimmedAfter[i].equals(trimmedBefore[i]))
        different = true;
    }
    // A side counts as empty only when every element is blank; the removal fills {0}, {1}, ...
    // from the whole old array and the addition from the whole new one.
    if (different) {
      if ((!beforeEmpty) && ((emptyMeansDelete) || (afterEmpty))) {
        MessageFormat format = new MessageFormat(noMessageFormat != null ? noMessageFormat : "no " + messageFormat);
        message.addElement(new CommandNode(this.objectName, format.format(trimmedBefore), this.source, this.origin, null));
      }
      if (!afterEmpty) {
        MessageFormat format = new MessageFormat(messageFormat);
        message.addElement(new CommandNode(this.objectName, format.format(trimmedAfter), this.source, this.origin, null));
      }
    }
  }

  protected void compareStringArraysStrict(Vector message, String[] before, String[] after, String messageFormat, String noMessageFormat)
  {
    compareStringArrays(message, before, after, messageFormat, noMessageFormat, false);
  }

  protected void compareStringArraysDefaultMsg(Vector message, String[] before, String[] after, String messageFormat)
  {
    compareStringArrays(message, before, after, messageFormat, "no " + messageFormat, false);
  }

  protected void compareBooleans(Vector message, boolean before, boolean after, String messageFormat)
  {
    // messageFormat is used as literal text here, not as a MessageFormat pattern; an unchanged
    // flag emits nothing.
    if ((!before) && (after)) {
      message.addElement(new CommandNode(this.objectName, messageFormat, this.source, this.origin, null));
    }
    else if ((before) && (!after)) {
      message.addElement(new CommandNode(this.objectName, "no " + messageFormat, this.source, this.origin, null));
    }
  }

  protected void addMessage(Vector commandsVector, String commandStr)
  {
    // addMessage and addNewMessage produce the same command.
    addNewMessage(commandsVector, commandStr);
  }

  protected void addNewMessage(Vector commandsVector, String commandStr)
  {
    CommandNode node = new CommandNode(this.objectName, commandStr, this.source, this.origin, null);
    commandsVector.addElement(node);
  }

  /**
   * One element of this object against its old copy (null: the element is new). A 004 element
   * diffs itself; a built model object writes its own delta, each line a command of this object.
   */
  protected void diffElement(ModelElement ours, ModelElement theirs, Vector commandsVector)
  {
    // theirs is cast to the same kind as ours, so a non-null theirs must match it; an element of
    // neither kind emits nothing.
    if (ours instanceof ValidatorBase)
      ((ValidatorBase) ours).diffAgainst((ValidatorBase) theirs, commandsVector);
    else if (ours instanceof ConfigObject)
      addSettings(commandsVector, ((ConfigObject) ours), (ConfigObject) theirs, false);
  }

  /** The changes that remove this element: collectChanges of a 004 element, generateDelete of a built one. */
  protected void collectElement(ModelElement elem, Vector commandsVector)
  {
    // An element of neither kind contributes nothing.
    if (elem instanceof ValidatorBase)
      ((ValidatorBase) elem).collectChanges(commandsVector);
    else if (elem instanceof ConfigObject)
      addSettings(commandsVector, (ConfigObject) elem, null, true);
  }

  private void addSettings(Vector commandsVector, ConfigObject obj, ConfigObject old, boolean delete)
  {
    // Lines are gathered in a scratch vector first so they can be turned into CommandNodes
    // carrying this object's source and origin.
    Vector settings = new Vector();
    if (delete)
      obj.generateDelete(settings);
    else
      obj.generateDelta(old, settings);
    addSettingLines(commandsVector, settings);
  }

  /**
   * Lines (ConfigSetting) a built model object wrote, each added as a command; a line keeps the
   * mode the built object gave it, a line without one goes to this object's mode.
   */
  protected void addSettingLines(Vector commandsVector, Vector settings)
  {
    for (int i = 0; i < settings.size(); i++) {
      ConfigSetting line = (ConfigSetting) settings.elementAt(i);
      String mode = line.getGroup() != null ? line.getGroup() : this.objectName;
      // Source and origin come from this object, not from the built model.
      commandsVector.addElement(new CommandNode(mode, line.getCommand(), this.source, this.origin, null));
    }
  }

  protected void addChainedMessage(Vector commandsVector, String commandStr)
  {
    // lastElement throws NoSuchElementException on an empty vector, so at least one command must
    // already be present. The previous last command then gets the new command as its parent
    // through setParent.
    CommandNode root = (CommandNode)commandsVector.lastElement();
    CommandNode node = new CommandNode(this.objectName, commandStr, this.source, this.origin, null);
    commandsVector.addElement(node);
    if (root != null)
      root.setParent(node);
  }

  protected static boolean isBlank(String text)
  {
    // Whitespace-only text is not blank here, since unlike trimOrEmpty this does not trim.
    if ((text == null) || (text.equals("")))
      return true;
    return false;
  }

  protected String nullToEmpty(String text) {
    if (text != null) {
      return text;
    }
    return "";
  }

  protected String trimOrEmpty(String text) {
    if (text != null) {
      return text.trim();
    }
    return "";
  }

  protected String ipToString(IpAddress address) {
    // A null address becomes an empty string, the same blank that parseAddress turns back into
    // null.
    if (address != null) {
      return address.toString();
    }
    return "";
  }

  protected IpAddress parseAddress(String text)
    throws NumberFormatException
  {
    // Empty text gives null, and text must not be null; other text that IpAddress cannot read may
    // throw the declared NumberFormatException.
    if (text.equals("")) {
      return null;
    }
    return new IpAddress(text);
  }

  protected static boolean equalsNullSafe(Object a, Object b)
  {
    // Two nulls count as equal; a null against a non-null never does.
    if ((a == null) && (b == null))
      return true;
    return (a != null) && (b != null) && (a.equals(b));
  }

  public static int checkRequired(String text)
  {
    // Whitespace-only text counts as empty and returns RESULT_EMPTY (2), anything else RESULT_OK
    // (0); null text throws NullPointerException.
    String result = text.trim().trim();
    if (result.equals("")) {
      return 2;
    }
    return 0;
  }

  public static int checkPort(String number) {
    // Accepts 1 to 65535 inclusive, so "0" gives RESULT_OUT_OF_RANGE.
    return checkIntegerRange(number, 1, 65535);
  }

  public static int checkIntegerRange(String number, int first, int last)
  {
    number = number.trim();
    int test = -1;
    try {
      test = Integer.parseInt(number);
    } catch (NumberFormatException nfe) {
      // On a parse failure, digits and the minus sign act as delimiters, so any remaining token
      // means another character: "12a" leaves "a" and gives RESULT_NOT_NUMBER (3), while
      // "99999999999" or "" leave no token and give RESULT_OUT_OF_RANGE (1).
      StringTokenizer stok = new StringTokenizer(number, "-0123456789");
      if (stok.hasMoreElements()) {
        return 3;
      }
      return 1;
    }

    // Both bounds are inclusive.
    if ((test < first) || (test > last)) {
      return 1;
    }
    return 0;
  }

  public static int checkLongRange(String number, long first, long last)
  {
    number = number.trim();
    long test = -1L;
    // Unlike checkIntegerRange, every parse failure here, overflow included, gives
    // RESULT_NOT_NUMBER (3).
    try {
      test = Long.parseLong(number);
    } catch (NumberFormatException nfe) {
      return 3;
    }

    if ((test < first) || (test > last)) {
      return 1;
    }
    return 0;
  }

  public static int checkIpAddress(String text, boolean required, boolean zeroAllowed)
  {
    text = text.trim();

    // Empty text is RESULT_REQUIRED_EMPTY (5) only when required, otherwise it is accepted.
    if (text.equals("")) {
      if (required) {
        return 5;
      }
      return 0;
    }

    if (!IpAddress.isValidAddress(text)) {
      return 7;
    }
    // The zero check is an exact text match after trimming, made only once the address is valid,
    // and returns RESULT_ZERO_ADDRESS (6).
    if ((!zeroAllowed) && (text.equals("0.0.0.0")))
    {
      return 6;
    }
    return 0;
  }

  /**
   * The zero address is always rejected here; required is passed through.
   */
  public static int checkIpAddressOptional(String text, boolean required)
  {
    return checkIpAddress(text, required, false);
  }

  /**
   * Passes required as false, so empty text returns RESULT_OK, while the zero address is rejected.
   */
  public static int checkIpAddressRequired(String text) {
    return checkIpAddress(text, false, false);
  }

  public static int checkIpv6Address(String text, boolean required, boolean zeroAllowed)
  {
    // Same flow as checkIpAddress with its own codes: 9 for required but empty, 11 for invalid, 10
    // for the zero text.
    text = text.trim();

    if (text.equals("")) {
      if (required) {
        return 9;
      }
      return 0;
    }

    if (!SubnetMask.isValidMask(text)) {
      return 11;
    }
    if ((!zeroAllowed) && (text.equals("0.0.0.0")))
    {
      return 10;
    }
    return 0;
  }

  public static int checkIpv6AddressOptional(String text, boolean required)
  {
    return checkIpv6Address(text, required, false);
  }

  public static int checkIpv6AddressRequired(String text) {
    return checkIpv6Address(text, false, false);
  }

  public static int checkDistinctAddresses(String text1, String text2)
  {
    IpAddress first = null;
    IpAddress second = null;

    // Codes in checking order: empty first text 12, unreadable first 14, unreadable second 15,
    // second below first 16.
    String text = text1.trim();
    if (text.equals(""))
      return 12;
    try
    {
      first = new IpAddress(text);
    } catch (NumberFormatException nfe) {
      return 14;
    }

    // an empty second address means the same as the first one
    text2 = text2.trim();
    try {
      if (text2.equals("")) {
        text2 = text;
        second = first;
      }
      else {
        second = new IpAddress(text2);
      }
    } catch (NumberFormatException nfe) {
      return 15;
    }

    // When the second text was empty, second is the first object itself, so the result depends
    // only on isLess comparing an address with itself.
    if (second.isLess(first)) {
      return 16;
    }
    return 0;
  }

  protected static String encodeByte(byte data)
  {
    // Each encoder writes format tag, MARKER_START, value text and MARKER_END; encodeInt(42), for
    // example, gives "%d", MARKER_START, "42", MARKER_END.
    return "%b" + "\u00b3" + Byte.toString(data) + "\u00b2";
  }

  protected static String encodeByteObject(Byte data) {
    // Object variants call toString, so a null argument throws NullPointerException.
    return "%b" + "\u00b3" + data.toString() + "\u00b2";
  }

  protected static String encodeShort(short data)
  {
    return "%hd" + "\u00b3" + Short.toString(data) + "\u00b2";
  }

  protected static String encodeShortObject(Short data) {
    return "%hd" + "\u00b3" + data.toString() + "\u00b2";
  }

  protected static String encodeInt(int data)
  {
    return "%d" + "\u00b3" + Integer.toString(data) + "\u00b2";
  }

  protected static String encodeIntegerObject(Integer data) {
    return "%d" + "\u00b3" + data.toString() + "\u00b2";
  }

  protected static String encodeLong(long data)
  {
    return "%ld" + "\u00b3" + Long.toString(data) + "\u00b2";
  }

  protected static String encodeLongObject(Long data) {
    return "%ld" + "\u00b3" + data.toString() + "\u00b2";
  }

  protected static String encodeFloat(float data)
  {
    return "%f" + "\u00b3" + Float.toString(data) + "\u00b2";
  }

  protected static String encodeFloatObject(Float data) {
    return "%f" + "\u00b3" + data.toString() + "\u00b2";
  }

  protected static String encodeDouble(double data)
  {
    return "%Lf" + "\u00b3" + Double.toString(data) + "\u00b2";
  }

  protected static String encodeDoubleObject(Double data) {
    return "%Lf" + "\u00b3" + data.toString() + "\u00b2";
  }

  protected static String encodeString(String data)
  {
    // Writes only the value followed by MARKER_END, with no format tag or MARKER_START.
    return data + "\u00b2";
  }

  protected static String encodeIp(IpAddress data)
  {
    return "%ip" + "\u00b3" + data.toString() + "\u00b2";
  }

  protected static String encodeIpString(String data)
  {
    // Takes the text as given, without checking that it is an address.
    return "%ip" + "\u00b3" + data + "\u00b2";
  }
}
