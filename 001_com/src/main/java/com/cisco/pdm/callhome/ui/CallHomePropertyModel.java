/*
 * Builds the property table for a call-home configuration and remembers which top-level sections
 * are collapsed. buildProperties wraps each setting of a CallHomeConfig in a Property subclass
 * whose getValue and setValue work through the objects that config's getters return, so edits in
 * the table reach those objects. Most rows bind one NamedValue through PropertyBase.bind. The mail
 * server, alert group and snapshot command rows keep their own config objects and override both
 * accessors. Expanding or collapsing a top-level row updates a stored set of collapsed names, and
 * expandFirstLevel reads that set back to restore the layout.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroup;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig.CallHomeScope;
import com.cisco.pdm.pdmdata.alertsubscription.MailServerList;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.NamedValue;
import com.cisco.pdm.pdmdata.model.Range;
import com.cisco.pdm.pdmdata.model.RangeEntry;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.config.widgets.table.MultilineCellEditor;
import com.cisco.pdm.config.widgets.table.RangeSliderCellEditor;
import com.cisco.pdm.config.widgets.table.SpinnerCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.MultilineTableCellRenderer;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.validation.ValidationResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.CellEditor;
import javax.swing.table.TableCellRenderer;

class CallHomePropertyModel extends PropertyTableModel<Property>
{
  /**
   * Store key shared by the read in expandFirstLevel and the write in expandRow, so both see the
   * same set of names.
   */
  private static final String collapsedRowsKey = "SCHPropertyTableModel.CollapsedRows";
  private DelimitedPropertySet collapsedRowsStore = new DelimitedPropertySet(collapsedRowsKey);

  /**
   * The rows have to exist before the saved expansion state can be applied, so the properties are
   * built in the super call and expandFirstLevel runs right after.
   */
  CallHomePropertyModel(CallHomeConfig config)
  {
    super(buildProperties(config));
    expandFirstLevel();
  }

  @Override
  public void expandFirstLevel()
  {
    // The set holds names of collapsed top-level rows, because expandRow adds a name on collapse
    // and removes it on expand. An empty set falls back to the default first-level expansion,
    // whether nothing was saved yet or every section was reopened.
    HashSet expanded = collapsedRowsStore.getValues();
    if (expanded.isEmpty()) {
      super.expandFirstLevel();
      return;
    }
    // The rows to open are gathered before any expansion, so the scan sees only the rows present
    // at the start. For example, with the stored set {A}, every row except the one named A is
    // expanded and A stays closed.
    ArrayList<Property> rows = new ArrayList<Property>();
    for(Property property : getRows()) {
      if (!expanded.contains(property.getName())) rows.add(property);
    }
    for(Property property : rows) {
      // This calls the superclass method, not this class's override, so the restore steps are not
      // written back to the store.
      super.expandRow(property, true);
    }
  }

  @Override
  public void expandRow(ExpandableRow row, boolean expand)
  {
    // The row is expanded or collapsed first. The store is updated afterwards, and only for
    // expandable rows directly under the root, so nested rows never enter the set.
    super.expandRow(row, expand);
    if (!row.isExpandable() || !(row.getParent() instanceof RootExpandableRow)) return;

    // The whole set is read, changed and written back, keyed by the row's name. A name is present
    // exactly while its section is collapsed.
    HashSet csec = collapsedRowsStore.getValues();
    if (expand) csec.remove(((Property) row).getName());
    else csec.add(((Property)row).getName());
    collapsedRowsStore.setValues(csec);
  }

  /**
   * Returns the rows in the order they are added: mail servers, contact and identifier fields, the
   * alert group status parent, the rate, queue and threshold values, then one or two snapshot
   * command lists. Every property keeps references to objects taken from config.
   */
  protected static ArrayList<Property> buildProperties(CallHomeConfig config)
  {
    // Parent row for the eight alert group checkboxes. It binds no source, so
    // PropertyBase.getValue returns null for it, and setType(null) gives it no value type.
    PropertyBase groupStatusRoot = new AlertGroupStatusProperty();
    groupStatusRoot.setType(null);
    groupStatusRoot.setIndentNonCategoryRow(true);
    groupStatusRoot.addChild(new ConfigurationGroupProperty(config));
    groupStatusRoot.addChild(new DiagnosticsGroupProperty(config));
    groupStatusRoot.addChild(new EnvironmentalGroupProperty(config));
    groupStatusRoot.addChild(new InventoryGroupProperty(config));
    groupStatusRoot.addChild(new SnapshotGroupProperty(config));
    groupStatusRoot.addChild(new SyslogGroupProperty(config));
    groupStatusRoot.addChild(new TelemetryGroupProperty(config));
    groupStatusRoot.addChild(new ThreatGroupProperty(config));

    ArrayList<Property> plist = new ArrayList<Property>();
    plist.add(new MailServersProperty(config));
    plist.add(new ContactNameProperty(config));
    plist.add(new PhoneNumberProperty(config));
    plist.add(new PostalAddressProperty(config));
    plist.add(new ContactEmailProperty(config));
    plist.add(new SenderFromProperty(config));
    plist.add(new ReplyToProperty(config));

    plist.add(new CustomerIdProperty(config));
    plist.add(new SiteIdProperty(config));
    plist.add(new ContractIdProperty(config));

    plist.add(groupStatusRoot);

    plist.add(new MessageRateProperty(config));
    plist.add(new EventQueueSizeProperty(config));
    plist.add(new CpuThresholdProperty(config));
    plist.add(new MemoryThresholdProperty(config));

    // A Firewall gets one user-scope snapshot command list. Any other config gets separate
    // lists for the user and system scopes.
    if (config.getTop() instanceof Firewall) {
      plist.add(new SnapshotCommandsProperty(config,"Snapshot commands", CallHomeScope.USER));
    } else {
      plist.add(new SnapshotCommandsProperty(config,"Snapshots commands (normal context)", CallHomeScope.USER));
      plist.add(new SnapshotCommandsProperty(config,"Snapshots commands (system context)", CallHomeScope.SYSTEM));
    }

    return plist;
  }

  /**
   * Base for rows backed by one NamedValue, with getValue and setValue forwarding to the bound
   * source. The three constants name the categories that subclasses put their rows in.
   */
  protected static abstract class PropertyBase<T extends NamedValue> extends Property
  {
    static final String groupMailServers = "Mail Servers";
    static final String groupContactInfo = "Contact Information";
    static final String groupAlertControl = "Alert Control";

    PropertyBase(String name, String description, Class<?> type, String category)
    {
      super(name, description, type, category);
    }

    PropertyBase(String name, String description, Class<?> type)
    {
      super(name, description, type);
    }

    PropertyBase(String name, String description, String category)
    {
      super(name, description, null, category);
    }

    PropertyBase(String name, String description)
    {
      super(name, description);
    }

    PropertyBase(String name)
    {
      super(name);
    }

    /**
     * Set by bind from a subclass constructor. Until then it is null and getValue returns null.
     */
    protected T source;

    public Object getValue()
    {
      return source == null ? null : source.getValue();
    }

    /**
     * Writes and notifies only when the new value differs from the current one by
     * JideSwingUtilities.equals. Setting the same value again changes nothing and fires no event.
     */
    public void setValue(Object value)
    {
      Object oldValue = getValue();

      if (!JideSwingUtilities.equals(oldValue, value))
      {
        source.setValue(value);
        firePropertyChange("value", oldValue, value);
      }
    }

    protected void bind(T source)
    {
      this.source = source;
    }
  }

  /**
   * Text row bound to a ValidatedString, whose length limits and pattern are checked by the editor
   * below.
   */
  private static abstract class StringProperty extends PropertyBase<ValidatedString>
  {
    StringProperty(String name, String description, String category)
    {
      super(name, description, String.class, category);
    }

    @Override
    public CellEditor getCellEditor()
    {
      // A new editor is made on each request, so it always checks against the currently bound
      // source.
      return new StringPropertyEditor();
    }

    protected class StringPropertyEditor extends StringCellEditor
    {
      /**
       * Builds at most one message: a length message first, which a failed source.validate then
       * replaces with a syntax message. With a maximum of 10 and 13 characters typed, the message
       * says the limit is exceeded by 3. Returns null when no message was set.
       */
      public ValidationResult validate(Object value1, Object newValue)
      {
        String message = null;
        int length = newValue.toString().length();
        if (length > source.getMaxLength())
          message = "The maximum length is " + source.getMaxLength() + ". The value entered exceeds it by " +
                     (length - source.getMaxLength()) + " characters.";
        else if (length < source.getMinLength())
          message = "The minimum length is " + source.getMinLength() + " characters.";

        if (!source.validate(newValue.toString()))
        {
          if (source.getPattern() == "^\\S+$")
            message = "No space character is allowed.";
          else
            message = "Syntax error.";
        }

        if (message != null) return new ValidationResult(0, false, 1, message);
        else return null;
      }
    }
  }

  /**
   * Integer row whose spinner takes its minimum, maximum and starting value from the bound
   * IntRangeValue each time an editor is requested.
   */
  private static abstract class IntProperty extends PropertyBase<IntRangeValue>
  {
    IntProperty(String name, String description, String category)
    {
      super(name, description, int.class, category);
    }

    @Override
    public CellEditor getCellEditor()
    {
      IntRangeValue range = source;
      return new SpinnerCellEditor(range.getMinValue(), range.getMaxValue(), range.getValue());
    }
  }

  /**
   * Row whose value is a Range, edited with a range slider over the source's display range and
   * shown with a number renderer.
   */
  private static abstract class ThresholdProperty extends PropertyBase<RangeEntry<Integer>>
  {
    ThresholdProperty(String name, String description, String category)
    {
      super(name, description, Range.class, category);
    }

    @Override
    public CellEditor getCellEditor()
    {
      return new RangeSliderCellEditor(source.getDisplayRange(), (Range) source.getValue());
    }

    @Override
    public TableCellRenderer getTableCellRenderer()
    {
      return new NumberCellRenderer();
    }

    /**
     * Accepts a Range, or text that Range.parse turns into one; any other value type stores null.
     * It writes straight to the source, without the equality check and change event of
     * PropertyBase.setValue.
     */
    @Override
    public void setValue(Object o)
    {
      Range intRange = null;
      if (o instanceof String) intRange = Range.parse(o.toString());
      else if (o instanceof Range) intRange = (Range)o;

      source.setValue(intRange);
    }
  }

  /**
   * Checkbox row for one alert group. Its value is whether the group key is in the bound
   * LimitedStringSet, and setting it adds or removes that key.
   */
  private static class GroupStatusProperty extends PropertyBase
  {
    protected AlertGroup key;
    protected LimitedStringSet settings;

    GroupStatusProperty(String name, String description)
    {
      super(name, description, Boolean.TYPE);
      setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
    }

    /**
     * Each subclass constructor must call this, since getValue and setValue use settings and key
     * directly.
     */
    protected void bindGroup(LimitedStringSet _settings, AlertGroup _group)
    {
      this.settings = _settings;
      this.key = _group;
    }

    @Override
    public Object getValue()
    {
      return settings.contains(key);
    }

    @Override
    public void setValue(Object o)
    {
      // Expects a Boolean from the checkbox editor: true adds the group key and false removes it.
      // No change event is fired here.
      boolean enable = (Boolean) o;
      if (enable) settings.add(key);
      else settings.remove(key);
    }
  }

  /**
   * Keeps its own MailServerList instead of a bound source. It overrides both accessors to show
   * the server names as one comma-separated string.
   */
  private static class MailServersProperty extends PropertyBase
  {
    private static String description =
      "The address of the mail server to send information to the subscribers. " +
      "You can specify up to five servers, using ',' as delimiters. " +
      "A mail server is specified by its IPv4 or IPv6 address, it can also be specified by its host name.\n" +
      "If multiple servers are specified, the order of priority is the order they are entered.";
    private static final String delimiters = "[ ,;]+";

    private MailServerList settings;

    MailServersProperty(CallHomeConfig config)
    {
      super("Mail Server(s)", description, String.class, groupMailServers);
      this.settings = config.getReportingSettings();

    }

    @Override
    public Object getValue()
    {
      return joinServers(settings.getMailServerNames());
    }

    @Override
    public void setValue(Object o)
    {
      // The edited text is split before storing, so "a, b;c" becomes the three names a, b and c.
      settings.setMailServerNames(splitServers(o.toString()));
    }

    @Override
    public CellEditor getCellEditor()
    {
      return new MailServersEditor();
    }

    /**
     * Joins with ", ". An empty array yields null rather than an empty string.
     */
    private static String joinServers(String[] servers)
    {
      String out = null;

      for (int i=0; i < servers.length; i++)
        if (out == null) out = servers[i];
        else out += ", " + servers[i];

      return out;
    }

    /**
     * StringTokenizer treats each character of the delimiter string as its own delimiter and never
     * returns empty tokens, so a run such as ", " counts as one break. countTokens sizes the array
     * before the tokens are read.
     */
    private static String[] splitServers(String servers)
    {
      StringTokenizer tokenizer = new StringTokenizer(servers, delimiters);
      String[] out = new String[tokenizer.countTokens()];
      int index = 0;
      while (tokenizer.hasMoreTokens())
        out[index++] = tokenizer.nextToken();

      return out;
    }

    private class MailServersEditor extends StringCellEditor
    {
      /**
       * Checks each server in order and stops at the first invalid one, whose message replaces any
       * too-many-servers message. For an invalid server, the first occurrence of its text in the
       * field is selected so the entry that failed is visible.
       */
      public ValidationResult validate(Object value1, Object newValue)
      {
        String message = null;

        String[] newServers = splitServers(newValue.toString());
        if (newServers.length > 5)
          message = "The maximum number of email servers is 5. You have specified " + newServers.length + ".";

        // A host name here is 1 to 254 characters of labels, each 1 to 63 letters, digits,
        // underscores or hyphens, with no all-digit label followed by a dot, ending in two or more
        // letters, as in mail.example.com. A server passes if IpAddress.isValidAddress accepts it
        // or this pattern matches.
        String regexp = "(?=^.{1,254}$)(^(?:(?!\\d+\\.)[a-zA-Z0-9_\\-]{1,63}\\.?)+(?:[a-zA-Z]{2,})$)";
        Pattern pattern = Pattern.compile(regexp);
        for (String server : newServers)
        {
          Matcher matcher = pattern.matcher(server);
          if (!IpAddress.isValidAddress(server) && !matcher.find())
          {
            message = '"' + server + "\" is not a valid server address.";
            int startAt = newValue.toString().indexOf(server);
            getTextField().setSelectionStart(startAt);
            getTextField().setSelectionEnd(startAt + server.length());
            break;
          }
        }


        if (message != null) return new ValidationResult(0, false, 1, message);
        else return null;
      }
    }
  }

  private static class ContactNameProperty extends StringProperty
  {
    private static String description = "The name of the contact person for the system. ";

    ContactNameProperty(CallHomeConfig config)
    {
      super("Contact Name", description, groupContactInfo);
      // Binds the ValidatedString from config, whose limits and pattern then drive
      // StringPropertyEditor for this row.
      bind(config.getContactName());
    }
  }

  private static class PhoneNumberProperty extends StringProperty
  {
    private static String description = "The telephone number of the contact person for the system. ";

    PhoneNumberProperty(CallHomeConfig config)
    {
      super("Phone number", description, groupContactInfo);
      bind(config.getPhoneNumber());

    }

    /**
     * Runs of space characters are removed before storing, so "12 34 56" is stored as "123456".
     * Tabs and other whitespace are kept.
     */
    public void setValue(Object o)
    {
      String value = o.toString().replaceAll(" +", "");
      super.setValue(value);
    }
  }

  private static class PostalAddressProperty extends StringProperty
  {
    private static String description = "The postal address of the contact person for the system. ";

    PostalAddressProperty(CallHomeConfig config)
    {
      super("Postal address", description, groupContactInfo);
      bind(config.getStreetAddress());
    }
  }

  private static class ContactEmailProperty extends StringProperty
  {
    private static String description = "The email address of the contact person for the system. ";

    ContactEmailProperty(CallHomeConfig config)
    {
      super("Email address", description, groupContactInfo);
      bind(config.getContactEmail());
    }
  }

  private static class SenderFromProperty extends StringProperty
  {
    private static String description = "The email address for the 'From' field in the Smart Call-Home messages. ";

    SenderFromProperty(CallHomeConfig config)
    {
      super("Sender's From address", description, groupContactInfo);
      bind(config.getSenderFrom());
    }
  }

  private static class ReplyToProperty extends StringProperty
  {
    private static String description = "The email address for the 'Reply-to' field in the smart call-home messages. ";

    ReplyToProperty(CallHomeConfig config)
    {
      super("Sender's Reply-to address", description, groupContactInfo);
      bind(config.getSenderReplyTo());
    }
  }

  private static class CustomerIdProperty extends StringProperty
  {
    private static String description = "The customer identifier for this system. ";

    CustomerIdProperty(CallHomeConfig config)
    {
      super("Customer ID", description, groupContactInfo);
      bind(config.getCustomerId());
    }
  }

  private static class SiteIdProperty extends StringProperty
  {
    private static String description = "The site identifier for this system. ";

    SiteIdProperty(CallHomeConfig config)
    {
      super("Site ID", description, groupContactInfo);
      bind(config.getSiteId());
    }
  }

  private static class ContractIdProperty extends StringProperty
  {
    private static String description = "The contract identifier for this system. ";

    ContractIdProperty(CallHomeConfig config)
    {
      super("Contract ID", description, groupContactInfo);
      bind(config.getContractId());
    }
  }

  /**
   * Has no source and overrides no accessor. buildProperties uses it as the parent row of the
   * alert group checkboxes.
   */
  private static class AlertGroupStatusProperty extends PropertyBase
  {
    private static String description = "The status, active or inactive, of the alert groups.";

    AlertGroupStatusProperty()
    {
      super("Alert group status", description, groupAlertControl);
    }
  }

  /**
   * Edits one LimitedStringSet of snapshot commands as multiline text, one command per line. The
   * scope passed in picks the set through config.getGroupByType.
   */
  private static class SnapshotCommandsProperty extends PropertyBase
  {
    private static String description = "The commands to execute when taking snapshot report.";
    private static final boolean defaultFlag = false;
    private LimitedStringSet commands;

    SnapshotCommandsProperty(CallHomeConfig config, String name, CallHomeScope scope)
    {
      super(name, description, String.class, groupAlertControl);
      commands = config.getGroupByType(scope);
    }

    @Override
    public Object getValue()
    {
      return commands.joinWith("\n");
    }

    @Override
    public void setValue(Object o)
    {
      // The value is cast to String, so the editor must supply text. setFromLines is the
      // counterpart of the newline join in getValue.
      commands.setFromLines((String)o);
    }

    @Override
    public TableCellRenderer getTableCellRenderer()
    {
      return new MultilineTableCellRenderer();
    }

    @Override
    public CellEditor getCellEditor()
    {
      // The editor starts from the current joined text.
      return new MultilineCellEditor(getValue().toString());
    }
  }

  private static class CpuThresholdProperty extends ThresholdProperty
  {
    private static String description =
      "An environmental alert is raised if the CPU usage crosses from low to high.";

    CpuThresholdProperty(CallHomeConfig config)
    {
      super("CPU alert threshold", description, groupAlertControl);
      // Binds the CPU RangeEntry from config's thresholds; the slider and the parsing rules come
      // from ThresholdProperty.
      bind(config.getThresholds().getCpuThreshold());
    }
  }

  private static class MemoryThresholdProperty extends ThresholdProperty
  {
    private static String description =
      "An environmental alert is raised if the memory usage crosses from low to high.";

    MemoryThresholdProperty(CallHomeConfig config)
    {
      super("Memory alert threshold", description, groupAlertControl);
      bind(config.getThresholds().getMemoryThreshold());
    }
  }

  private static class EventQueueSizeProperty extends IntProperty
  {
    private static String description = "The maximum number of Smart Call-Home events, between 5 and 60, " +
             " that can be processed concurrently.";

    EventQueueSizeProperty(CallHomeConfig config)
    {
      super("Event queue size", description, groupAlertControl);
      // The spinner bounds come from the bound IntRangeValue, not from the range quoted in the
      // description text.
      bind(config.getEventQueueSize());
    }
  }

  private static class MessageRateProperty extends IntProperty
  {
    private static String description = "The maximum number of Smart Call-Home messages, between, 1 and 120, " +
             " that can be processed per minute.";

    MessageRateProperty(CallHomeConfig config)
    {
      super("Maximum message processing rate", description, groupAlertControl);
      // As with the queue size, the spinner limits come from the rate limit IntRangeValue that
      // config returns.
      bind(config.getRateLimit());
    }
  }

  private static class SyslogGroupProperty extends GroupStatusProperty
  {
    private static String description = "Syslog group status.";

    SyslogGroupProperty(CallHomeConfig config)
    {
      super("Syslog", description);
      // Each group checkbox binds the set from config.getAlertGroup() with its own AlertGroup key.
      // The order of these rows is set in buildProperties.
      bindGroup(config.getAlertGroup(), AlertGroup.SYSLOG);
    }
  }

  private static class DiagnosticsGroupProperty extends GroupStatusProperty
  {
    private static String description = "Diagnostic group status.";

    DiagnosticsGroupProperty(CallHomeConfig config)
    {
      super("Diagnostics", description);
      bindGroup(config.getAlertGroup(), AlertGroup.DIAGNOSTIC);
    }
  }

  private static class EnvironmentalGroupProperty extends GroupStatusProperty
  {
    private static String description = "Environmental group status.";

    EnvironmentalGroupProperty(CallHomeConfig config)
    {
      super("Environmental", description);
      bindGroup(config.getAlertGroup(), AlertGroup.ENVIRONMENT);
    }
  }

  private static class InventoryGroupProperty extends GroupStatusProperty
  {
    private static String description = "Inventory group status.";

    InventoryGroupProperty(CallHomeConfig config)
    {
      super("Inventory", description);
      bindGroup(config.getAlertGroup(), AlertGroup.INVENTORY);
    }
  }

  private static class ConfigurationGroupProperty extends GroupStatusProperty
  {
    private static String description = "Configuration group status.";

    ConfigurationGroupProperty(CallHomeConfig config)
    {
      super("Configuration", description);
      bindGroup(config.getAlertGroup(), AlertGroup.CONFIGURATION);
    }
  }

  private static class ThreatGroupProperty extends GroupStatusProperty
  {
    private static String description = "Threat group status.";

    ThreatGroupProperty(CallHomeConfig config)
    {
      super("Threat", description);
      bindGroup(config.getAlertGroup(), AlertGroup.THREAT);
    }
  }

  private static class SnapshotGroupProperty extends GroupStatusProperty
  {
    private static String description = "Snapshot group status.";

    SnapshotGroupProperty(CallHomeConfig config)
    {
      super("Snapshot", description);
      bindGroup(config.getAlertGroup(), AlertGroup.SNAPSHOT);
    }
  }

  private static class TelemetryGroupProperty extends GroupStatusProperty
  {
    private static String description = "Telemetry group status.";

    TelemetryGroupProperty(CallHomeConfig config)
    {
      super("Telemetry", description);
      bindGroup(config.getAlertGroup(), AlertGroup.TELEMETRY);
    }
  }
}
