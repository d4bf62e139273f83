/*
 * Lays out the form for editing one subscription profile: a name and enable checkbox, then
 * collapsible sections for subscribers, alert dispatch entries and message parameters. The widgets
 * are package-level fields, so other code in the package fills them and reads them back; the panel
 * holds no profile data itself. The singleDest flag chooses between a single delivery method
 * picked with radio buttons and both methods offered with checkboxes. SubscriberField turns its
 * text into a set of checked addresses and can fill itself from a LimitedStringSet.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.alertsubscription.Profile.DestinationType;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.wizard.control.ResizingScrollPane;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class SubscriptionProfilePanel extends JPanel
{
  JTextField nameField = new JTextField(20);
  JCheckBox enableCheckBox =  new JCheckBox("Enable this subscription profile");
  /**
   * Both fields exist in either layout; createSubscribersPanel decides how they are shown.
   */
  SubscriberField httpSubscribersField = new SubscriberField(2, 5, 50, DestinationType.HTTP);
  SubscriberField emailSubscribersField = new SubscriberField(2, 5, 50, DestinationType.EMAIL);
  /**
   * Assigned by createSubscribersPanel during construction: JRadioButtons in one ButtonGroup when
   * singleDest is true, independent JCheckBoxes otherwise.
   */
  AbstractButton httpButton;
  AbstractButton emailButton;

  EnhancedTable alertListView = new EnhancedTable();
  JideSplitButton addButton = new JideSplitButton("Add");
  JideButton editButton = new JideButton("Edit");
  JideButton deleteButton = new JideButton("Delete");

  JComboBox formatComboBox = new JComboBox();
  JTextField maxSizeField = new JTextField(10);

  SubscriptionProfilePanel(boolean singleDest)
  {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
    builder.appendParagraphGap();
    builder.appendLine(createNamePanel());
    builder.appendLine(new PersistentCollapsiblePane("Subscribers", 
      "SuscriptionPofile.Subscribers", createSubscribersPanel(singleDest)));

    builder.appendLine(new PersistentCollapsiblePane("Alert dispatch", 
      "SubscriptionProfilePanel.Alert dispatch", createAlertDispatchPanel()));


    builder.appendLine(new PersistentCollapsiblePane("Message parameters",
      "SubscriptionProfilePanel.Message parameters", createMessagePanel()));
  }

  private JComponent createNamePanel()
  {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler");
    builder.appendLabelledLine("Name:",  nameField);
    builder.appendLineWithSpan(enableCheckBox, 4);
    return builder.getPanel();
  }

  private JComponent createAlertDispatchPanel()
  {
    ButtonToolBar buttonBar = new ButtonToolBar(addButton, editButton, deleteButton);

    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow");
    builder.appendLine(buttonBar);

    JScrollPane pane = new JScrollPane(alertListView);
    pane.setPreferredSize(new Dimension(500, 100));
    builder.appendLine(pane);

    return builder.getPanel();
  }


  private JComponent createSubscribersPanel(boolean singleDest)
  {
    ExtendedFormBuilder builder;
    if (singleDest) {
      // Cards are named by the button texts, so the shared listener shows the card named by
      // whichever button changed state. Until a button is selected, CardLayout shows the first
      // card added, the email field.
      final CardLayout cardLayout = new CardLayout();
      final JPanel cardPanel = new JPanel(cardLayout);

      httpButton = new JRadioButton("HTTP");
      emailButton = new JRadioButton("EMail");

      ButtonGroup group = new ButtonGroup();
      group.add(httpButton);
      group.add(emailButton);

      ItemListener listener = new ItemListener()  {
        public void itemStateChanged(ItemEvent event) {
          cardLayout.show(cardPanel, ((JRadioButton)event.getSource()).getText());
        }
      };

      emailButton.addItemListener(listener);
      httpButton.addItemListener(listener);


      cardPanel.add(emailSubscribersField, emailButton.getText());
      cardPanel.add(httpSubscribersField, httpButton.getText());

      builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow");
      builder.appendLabelledLinePair("Alert delivery method:", httpButton, emailButton);
      builder.appendLabelledLineWithSpan("Subscribers (one per line):", cardPanel, 3);
    }
    else {
      // The leading spaces indent each label under its checkbox.
      JLabel httpLabel = new JLabel("     HTTP subscribers (one per line):");
      JLabel emailLabel = new JLabel("    Email subscribers (one per line):");

      httpButton = new JCheckBox("Deliver subscriptions using HTTP transport");
      emailButton = new JCheckBox("Deliver subscriptions via email");

      builder = new ExtendedFormBuilder("pref, lgap, pref:grow");
      builder.appendLineWithSpan(emailButton, 3);
      builder.appendLinePair(emailLabel, emailSubscribersField);

      builder.appendLineWithSpan(httpButton, 3);
      builder.appendLinePair(httpLabel, httpSubscribersField);
    }

    return builder.getPanel();
  }

  private JComponent createMessagePanel()
  {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler");
    builder.appendLabelledLine("Preferred message format:",  formatComboBox);
    builder.appendLabelledLinePair("Maximum message size (0 means unlimited):",  maxSizeField, new JLabel("bytes"));

    maxSizeField.setHorizontalAlignment(JTextField.RIGHT);
    return builder.getPanel();
  }

  static class SubscriberField extends ResizingScrollPane
  {
    protected DestinationType protocol;

    SubscriberField(int rows, int columns, int maxLength, DestinationType protocol)
    {
      super(rows, columns, maxLength);
      this.protocol = protocol;
    }

    /**
     * Trims the whole text, then checks each line against an e-mail pattern or, for HTTP, a
     * case-insensitive http or https URL pattern. The first bad line is selected and an Exception
     * carrying its message is thrown, so partly valid text returns nothing. StringTokenizer skips
     * empty lines, and the LinkedHashSet keeps first-seen order while dropping duplicates. Empty
     * text gives an empty set.
     */
    public Set<String> getSubscribers() throws Exception {

      Pattern pattern;
      if (protocol == DestinationType.EMAIL)
        pattern = Pattern.compile("^[\\w-_\\.+]+@[\\w-_]+(\\.[\\w-_]+)+$");                 // an e-mail address
      else
        pattern = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);          // an http or https URL

      String value = getText().trim();
      Set<String> subscribers = new LinkedHashSet<String>();

      StringTokenizer tokenizer = new StringTokenizer(value, "\n");
      while(tokenizer.hasMoreTokens())
      {
        String destination = tokenizer.nextToken();
        Matcher matcher = pattern.matcher(destination);
        if (!matcher.find())
        {
          selectLine(destination);
          String message = '"' + destination + "\" is not a valid " + protocol.toString() + " address.";
          throw new Exception(message);
        }

        subscribers.add(destination);
      }

      return subscribers;
    }

    /**
     * Fills the text with one subscriber per line, the format getSubscribers reads back.
     */
    public void loadFrom(LimitedStringSet in)
    {
      setText(in.joinWith("\n"));
    }

    @SuppressWarnings("unchecked")
    public void setSubscribers(Set subscribers)
    {
      setText(LimitedStringSet.join(subscribers, "\n"));
    }

    public void selectLine(String line)
    {
      String text = getText() + '\n';
      line += "\n";
      
      int startIndex = text.indexOf(line);
      int endIndex = startIndex + line.length() - 1;

      getTextArea().setSelectionStart(startIndex);
      getTextArea().setSelectionEnd(endIndex);
    }
  }
}
