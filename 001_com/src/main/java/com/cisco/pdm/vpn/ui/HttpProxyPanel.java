/*
 * Builds a form for the proxy servers used by clientless sessions: one check box each for HTTP and
 * HTTPS, each showing its own sub-panel only while ticked. The HTTP sub-panel offers a choice
 * between entering a server manually and giving a PAC file URL, and each choice shows only its own
 * fields, while the HTTPS sub-panel holds a server entry only. Each server is a nested
 * ProxyServerPanel whose port and password fields stay disabled until a server or user name is
 * typed. All visibility is driven by item and caret listeners wired in the constructors, and
 * callers register their own key and toggle listeners through addKeyListener and addToggleListener
 * to hear about edits.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.wizard.control.ConstrainedTextArea;
import com.cisco.pdm.wizard.control.ValidatedTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public class HttpProxyPanel extends JPanel
{
  WrappingLabel proxyDescription = new WrappingLabel("The ASA optionally supports the use of a server on the intranet to provide proxy services for clientless sessions. If you configure proxy services, browsers on clientless sessions can use them to issue HTTP and HTTPS requests on their behalf.\n\nSpecify the proxy server that handles HTTP and HTTPS requests for clientless sessions.");
  JCheckBox httpCheckBox = new JCheckBox("Use HTTP Proxy");
  JCheckBox httpsCheckBox = new JCheckBox("Use HTTPS Proxy");
  JRadioButton pacRadio  = new JRadioButton("Use proxy auto-config (PAC) file to automatically choose the appropriate proxy server");
  JRadioButton manualRadio = new JRadioButton("Use proxy servers configured below");

  JTextField pacUrlField = new JTextField(20);
  /**
   * Default port 80 shows in the port field, which stays disabled until a server name is typed.
   */
  ProxyServerPanel httpProxy = new ProxyServerPanel(80);

  ProxyServerPanel httpsProxy = new ProxyServerPanel(443);

  public HttpProxyPanel()
  {
    // Both sub-panels start hidden to match the unticked check boxes; the listeners below show
    // each one on SELECTED and hide it on DESELECTED.
    final JPanel proxyModePanel = createProxyModePanel();
    final JPanel httpsPanel = createHttpsPanel();
    proxyModePanel.setVisible(false);
    httpsPanel.setVisible(false);
    httpCheckBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        proxyModePanel.setVisible(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    httpsCheckBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        httpsPanel.setVisible(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    ExtendedFormBuilder form = new ExtendedFormBuilder("default:grow", this);
    form.appendLine(proxyDescription);
    form.appendParagraphGap();
    form.appendLine(httpCheckBox);
    form.appendLine(proxyModePanel);
    form.appendParagraphGap();
    form.appendLine(httpsCheckBox);
    form.appendLine(httpsPanel);
  }

  /**
   * Overrides the inherited method to register the listener on the text fields instead of on this
   * panel, so typing in either server panel or in the PAC URL field reaches it.
   */
  public void addKeyListener(KeyListener l)
  {
    httpProxy.addKeyListener(l);
    httpsProxy.addKeyListener(l);
    pacUrlField.addKeyListener(l);
  }

  /**
   * Only the two check boxes report here; switching the manual and PAC radio buttons does not
   * reach this listener.
   */
  public void addToggleListener(ItemListener l)
  {
    httpCheckBox.addItemListener(l);
    httpsCheckBox.addItemListener(l);
  }
  private JPanel createHttpsPanel()
  {
    ExtendedFormBuilder form = new ExtendedFormBuilder("default:grow", true);
    form.appendLine(httpsProxy);
    return form.getPanel();
  }

  /**
   * Puts the manual and PAC radio buttons in one ButtonGroup, showing httpProxy for manual and a
   * PAC URL row for PAC.
   */
  private JPanel createProxyModePanel()
  {
    ExtendedFormBuilder form = new ExtendedFormBuilder("default:grow", true);
    ExtendedFormBuilder ptr = new ExtendedFormBuilder("pref, lgap, pref:grow", true);
    ptr.appendLabelledLine("Specify PAC file URL:", pacUrlField);
    final JPanel pacPanel = ptr.getPanel();
    // Hidden at first because manual is the initial choice, while httpProxy starts visible
    // alongside it.
    pacPanel.setVisible(false);


    // The group makes the radios exclusive, so selecting one fires DESELECTED on the other and its
    // listener hides its own fields; for example, choosing PAC hides httpProxy and shows pacPanel.
    ButtonGroup g = new ButtonGroup();
    g.add(manualRadio);
    g.add(pacRadio);
    // This runs before the listeners are added, so no event fires, and the starting visibility
    // comes from the defaults: httpProxy visible and pacPanel hidden.
    manualRadio.setSelected(true);
    manualRadio.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        httpProxy.setVisible(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    pacRadio.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        pacPanel.setVisible(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    form.appendLine(manualRadio);
    form.appendLine(httpProxy);
    form.appendParagraphGap();
    form.appendLine(pacRadio);
    form.appendLine(pacPanel);

    return form.getPanel();
  }

  /**
   * Fields for one proxy server: host, port, an exception address list, and optional credentials.
   */
  static class ProxyServerPanel extends JPanel
  {
    ValidatedTextField serverField = new ValidatedTextField();
    JTextField portField = new JTextField(5);
    JTextComponent exceptionArea = new ConstrainedTextArea(2, 5, 20);
    JTextField userField = new JTextField(20);
    MaskedPasswordField passwordField = new MaskedPasswordField(20);

    ProxyServerPanel(int defaultPort)
    {
      ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, left:pref", this, true);
      form.append("Proxy Server:", serverField);
      form.appendLabelledLine("Port:", portField);
      form.appendLabelledLine("Exception Address List (optional):", new JScrollPane(exceptionArea));
      form.append("User Name (optional):", userField);
      form.appendLabelledLine("Password:", passwordField);

      // Shows the default passed in, 80 or 443, but keeps the port disabled until a server is
      // entered.
      portField.setText(""+defaultPort);
      portField.setEnabled(false);
      passwordField.setEnabled(false);
      // Caret updates follow every edit, so the port's enabled state tracks the server text; text
      // made only of whitespace counts as empty.
      serverField.addCaretListener(new CaretListener()
      {
        public void caretUpdate(CaretEvent e)
        {
          portField.setEnabled(serverField.getText().trim().length() != 0);
        }
      });
      userField.addCaretListener(new CaretListener()
      {
        public void caretUpdate(CaretEvent e)
        {
          // Clearing the user name also wipes the password and resets reveal mode to 0, so a
          // disabled password field never keeps an old value.
          passwordField.setEnabled(userField.getText().trim().length() != 0);
          if (!passwordField.isEnabled())
          {
            passwordField.setRevealMode(0);
            passwordField.setText("");
          }
        }
      });
    }

    /**
     * Also overrides addKeyListener, fanning the listener out to all five input components; for
     * the exception list it goes to the text area itself, not its scroll pane.
     */
    public void addKeyListener(KeyListener l)
    {
      JComponent [] fields = { serverField, portField, exceptionArea, userField, passwordField };
      for (int i=0; i<fields.length; i++)
      {
        fields[i].addKeyListener(l);
      }
    }
  }
}
