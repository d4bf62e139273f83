/*
 * Builds the Swing form for a subscription profile. It has a name and enable row, followed by
 * three collapsible sections: subscribers, alert dispatch and message parameters. The subscriber
 * section takes one of two layouts, set by multipleTransports. With radio buttons, a card layout
 * shows one transport's list at a time. With checkboxes, both lists are always visible. The fields
 * are package-private and carry no listeners, apart from the internal card switch. The nested
 * SubscriberField parses multi-line text into an ordered set of checked addresses.
 */
package com.cisco.pdm.subscription;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.text.TextInputBase;
import com.cisco.pdm.pdmdata.callhome.CallHomeProfile;
import com.cisco.pdm.pdmdata.model.StringSetAttribute;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class SubscriptionProfilePanel extends JPanel {
  JTextField nameField;
  JCheckBox enabledCheckBox;
  ListTable emailSubscriberList;
  JScrollPane emailSubscriberScroll;
  JButton emailAddButton;
  JButton emailEditButton;
  JButton emailDeleteButton;
  ListTable httpSubscriberList;
  JScrollPane httpSubscriberScroll;
  JButton httpAddButton;
  JButton httpEditButton;
  JButton httpDeleteButton;
  /**
   * Declared as AbstractButton because they hold radio buttons or checkboxes depending on
   * multipleTransports; they stay null until buildSubscribersPanel runs.
   */
  AbstractButton httpRadio;
  AbstractButton emailRadio;
  ListTable alertList;
  JideSplitButton alertAddButton;
  JideButton alertEditButton;
  JideButton alertDeleteButton;
  JComboBox formatCombo;
  JTextField maxSizeField;

  SubscriptionProfilePanel(boolean multipleTransports) {
    // All components are created before any build helper runs, because the helpers lay out these
    // fields.
    this.nameField = new JTextField(20);

    this.enabledCheckBox = new JCheckBox("Enable this subscription profile");

    this.emailSubscriberList = new ListTable();

    this.emailSubscriberScroll = new JScrollPane(this.emailSubscriberList);

    this.emailAddButton = new JButton("Add");
    this.emailEditButton = new JButton("Edit");
    this.emailDeleteButton = new JButton("Delete");

    this.httpSubscriberList = new ListTable();

    this.httpSubscriberScroll = new JScrollPane(this.httpSubscriberList);

    this.httpAddButton = new JButton("Add");
    this.httpEditButton = new JButton("Edit");
    this.httpDeleteButton = new JButton("Delete");

    this.alertList = new ListTable();
    this.alertAddButton = new JideSplitButton("Add");
    this.alertEditButton = new JideButton("Edit");
    this.alertDeleteButton = new JideButton("Delete");

    this.formatCombo = new JComboBox();
    this.maxSizeField = new JTextField(10);

    // The sections are stacked in append order in one growing column.
    FormBuilder outerForm = new FormBuilder("default:grow", this, true);
    outerForm.applyDefaultBorder();
    outerForm.append(buildNamePanel());

    PersistentCollapsiblePane subscribersPanel = new PersistentCollapsiblePane("Subscribers",
                                                                               "SuscriptionPofile.Subscribers",
                                                                               buildSubscribersPanel(
                                                                                   multipleTransports));
    outerForm.append(subscribersPanel);

    PersistentCollapsiblePane alertPanel =
      new PersistentCollapsiblePane("Alert dispatch", "SubscriptionProfilePanel.Alert dispatch", buildAlertPanel());
    outerForm.append(alertPanel);

    PersistentCollapsiblePane messageParameters =
      new PersistentCollapsiblePane("Message parameters", "SubscriptionProfilePanel.Message parameters",
                                    buildMessagePanel());
    outerForm.append(messageParameters);
  }

  private JComponent buildNamePanel()
  {
    FormBuilder f = new FormBuilder("pref, lgap, pref, filler");
    f.appendLabeled("Name:", this.nameField);
    f.appendSpan(this.enabledCheckBox, 4);
    return f.getPanel();
  }

  private JComponent buildAlertPanel() {
    ButtonBar alerBtnBar = new ButtonBar(new JComponent[] { this.alertAddButton, this.alertEditButton, this.alertDeleteButton });

    FormBuilder f = new FormBuilder("default:grow");
    f.append(alerBtnBar);

    JScrollPane alertScroll = new JScrollPane(this.alertList);

    // A fixed 500 by 100 pixel preferred size keeps the alert table from collapsing when the list
    // is empty.
    alertScroll.setPreferredSize(new Dimension(500, 100));
    f.append(alertScroll);
    return f.getPanel();
  }

  private JComponent buildSubscribersPanel(boolean multipleTransports)
  {
    FormBuilder emailFormButtons = new FormBuilder("pref");
    emailFormButtons.append(this.emailAddButton);
    emailFormButtons.append(this.emailEditButton);
    emailFormButtons.append(this.emailDeleteButton);

    // The subscriber list takes the growing column, and the button stack keeps its preferred width
    // beside it.
    FormBuilder emailForm = new FormBuilder("default:grow, urgap, pref");
    emailForm.appendPair(this.emailSubscriberScroll, emailFormButtons.getPanel());

    FormBuilder httpFormButtons = new FormBuilder("pref");
    httpFormButtons.append(this.httpAddButton);
    httpFormButtons.append(this.httpEditButton);
    httpFormButtons.append(this.httpDeleteButton);

    FormBuilder httpForm = new FormBuilder("default:grow, urgap, pref");
    httpForm.appendPair(this.httpSubscriberScroll, httpFormButtons.getPanel());

    FormBuilder f;
    if (multipleTransports)
    {
      CardLayout cl = new CardLayout();
      final JPanel lists = new JPanel(cl);

      this.httpRadio = new JRadioButton("HTTP");
      this.emailRadio = new JRadioButton("EMail");

      // Grouping makes the two transports mutually exclusive in this layout.
      ButtonGroup methodBg = new ButtonGroup();
      methodBg.add(this.httpRadio);
      methodBg.add(this.emailRadio);

      // Shows the subscriber list card keyed by the selected radio button's text
      ItemListener il = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // Selection and deselection events both show the card named by the source's label; this
          // works because the cards are registered under the buttons' own texts.
          cl.show(lists, ((JRadioButton)e.getSource()).getText());
        }

      };
      this.emailRadio.addItemListener(il);
      this.httpRadio.addItemListener(il);

      // CardLayout shows the first card added, the email list, until a radio button is chosen,
      // because neither button is preselected.
      lists.add(emailForm.getPanel(), this.emailRadio.getText());
      lists.add(httpForm.getPanel(), this.httpRadio.getText());

      f = new FormBuilder("pref, lgap, pref, rgap, pref:grow");
      f.appendLabeledRow("Alert delivery method:", new AbstractButton[] { this.httpRadio, this.emailRadio });
      f.appendLabeledSpan("Subscribers (one per line):", lists, 3);
    }
    else {
      // The leading spaces indent each label under its transport checkbox.
      JLabel httpLabel = new JLabel("     HTTP subscribers (one per line):");
      JLabel emailLabel = new JLabel("    Email subscribers (one per line):");

      // These are ungrouped checkboxes, so email and HTTP can both be on at once.
      this.httpRadio = new JCheckBox("Deliver subscriptions using HTTP transport");
      this.emailRadio = new JCheckBox("Deliver subscriptions via email");

      f = new FormBuilder("pref, lgap, pref:grow");
      f.appendSpan(this.emailRadio, 3);
      f.appendPair(emailLabel, emailForm.getPanel());
      f.appendSpan(this.httpRadio, 3);
      f.appendPair(httpLabel, httpForm.getPanel());
    }

    return f.getPanel();
  }

  private JComponent buildMessagePanel()
  {
    FormBuilder f = new FormBuilder("pref, lgap, pref, rgap, pref, filler");
    f.appendLabeled("Preferred message format:", this.formatCombo);

    f.appendLabeledRow("Maximum message size (0 means unlimited):", new JComponent[] { this.maxSizeField, new JLabel("bytes") });
    // 4 is SwingConstants.RIGHT, which right-aligns the byte count.
    this.maxSizeField.setHorizontalAlignment(4);
    return f.getPanel();
  }

  /**
   * A multi-line text input tied to one transport, which fixes the pattern used to check each
   * line.
   */
  static class SubscriberField extends TextInputBase {
    protected CallHomeProfile.TransportMethod transport;

    SubscriberField(int columns, int rows, int lineWrapMethod, CallHomeProfile.TransportMethod transport) {
      super(columns, rows, lineWrapMethod);
      this.transport = transport;
    }

    public Set<String> parseAddresses() throws Exception
    {
      Pattern pattern;
      if (this.transport == CallHomeProfile.TransportMethod.EMAIL)
      {
        pattern = Pattern.compile("^[\\w-_\\.+]+@[\\w-_]+(\\.[\\w-_]+)+$");
      }
      else
      {
        pattern = Pattern.compile("^https?://\\S+$", 2);
      }
      // Trimming removes only the outer blank lines and spaces; spaces inside a line still fail
      // both patterns.
      String text = getText().trim();
      Set result = new LinkedHashSet();

      // StringTokenizer skips empty tokens, so blank lines between addresses are ignored rather
      // than rejected.
      StringTokenizer st = new StringTokenizer(text, "\n");
      while (st.hasMoreTokens()) {
        String address = st.nextToken();
        if (!pattern.matcher(address).find())
        {
          highlightAddress(address);
          String error = '"' + address + "\" is not a valid " + this.transport.toString() + " address.";
          throw new Exception(error);
        }

        result.add(address);
      }

      return result;
    }

    public void setFromLines(StringSetAttribute addresses) {
      // Joins with newlines, the inverse of how parseAddresses splits.
      setText(addresses.joinWith("\n"));
    }

    public void setAddresses(Set addresses) {
      setText(StringSetAttribute.join(addresses, "\n"));
    }

    // Selects the first line of the text that holds the given address
    public void highlightAddress(String address) {
      String body = getText() + "\n";

      String addressLine = address + "\n";
      int pos = body.indexOf(addressLine);

      int pos2 = pos + addressLine.length() - 1;

      getTextArea().setSelectionStart(pos);
      getTextArea().setSelectionEnd(pos2);
    }
  }
}
