/*
 * Builds the clientless-session web options form: HTTP and HTTPS proxy settings and, depending on
 * the device, either HSTS options or fuller HTTP response-header settings. The constructor asks
 * MainFrameController.currentDevice() for a version and feature ids, picks one of two layouts, and
 * nests several FormBuilder panels into mainLayout, which draws into this panel. Item listeners
 * show or hide the proxy sub-panels as boxes and radios change. addKeyListener and
 * addStateListener attach a caller's listener to the inputs that exist after construction, so they
 * belong after the constructor.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.widgets.FilterComponents;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public class WebOptionsPanel extends JPanel {
    WrappedLabel notice;
    JCheckBox useHttpProxyCheckBox,
              useHttpsProxyCheckBox,
              enableHstsCheckBox,
              hstsSubDomainsCheckBox,
              hstsPreloadCheckBox,
              hstsServerCheckBox,
              xContentTypeCheckBox,
              xssProtectionCheckBox,
              blockModeCheckBox,
              hstsClientCheckBox,
              blockMixedContentCheckBox;
    JRadioButton pacRadio,
              proxyServersRadio;
    JLabel hstsMaxAgeLabel, maxAgeRangeLabel,defaultAgeLabel,
           defaultSrcLabel, frameAncestorsLabel,baseUriLabel;
    NumberField hstsMaxAgeField;
    JTextField pacUrlField, defaultSrcField, frameAncestorsField, baseUriField;
    ProxyServerPanel httpProxyPanel, httpsProxyPanel;
    /**
     * Field initializers run before the constructor body, so every builder exists when it starts;
     * only mainLayout is bound to this panel, and the rest are nested into it as panels.
     */
    FormBuilder mainLayout = new FormBuilder("indent, default:grow", this);
    FormBuilder hstsMaxAgeLayout = new FormBuilder("pref,lgap, pref, lgap, pref", true);
    FormBuilder defaultAgeLayout = new FormBuilder("pref,lgap, pref, lgap, pref", true);
    FormBuilder httpHeaderLayout = new FormBuilder("indent, default, filler");
    FormBuilder cspLayout = new FormBuilder("pref, lgap, pref,", true);
    FormBuilder cspWrapLayout = new FormBuilder("default, filler");
    FormBuilder hstsServerLayout = new FormBuilder("indent, default, filler");
    FormBuilder hstsClientLayout = new FormBuilder("indent, default, filler");
    FormBuilder contentLayout = new FormBuilder("indent, default, filler");
    JScrollPane scrollPane;

    public WebOptionsPanel() {
        notice = new WrappedLabel(
          "The ASA optionally supports the use of a server on the intranet to "
                + "provide proxy services for clientless sessions. If you configure proxy services, "
                + "browsers on clientless sessions can use them to issue HTTP and HTTPS requests on their behalf.\n\n"
                + "Specify the proxy server that handles HTTP and HTTPS requests for clientless sessions.");

        useHttpProxyCheckBox = new JCheckBox("Use HTTP Proxy");
        useHttpsProxyCheckBox = new JCheckBox("Use HTTPS Proxy");
        enableHstsCheckBox = new JCheckBox("Enable HSTS");
        hstsSubDomainsCheckBox = new JCheckBox("Enable HSTS SubDomains");
        hstsPreloadCheckBox = new JCheckBox (" Enable HSTS Preload ");
        hstsServerCheckBox = new JCheckBox ("Enable HSTS Server");
        xContentTypeCheckBox = new JCheckBox("Enable X-Content-Type");
        xssProtectionCheckBox = new JCheckBox("Enable X-XSS-Protection");
        blockModeCheckBox = new JCheckBox("Block Mode");
        hstsClientCheckBox = new JCheckBox ("Enable HSTS Client");

        pacRadio = new JRadioButton("Use proxy auto-config (PAC) file to automatically choose the appropriate proxy server");
        proxyServersRadio = new JRadioButton("Use proxy servers configured below");

        hstsMaxAgeLabel = new JLabel("HSTS Max Age :");
        maxAgeRangeLabel = new JLabel("(0-31536000)");
        defaultAgeLabel = new JLabel ("( Default Age : 31536000)");
        // Created here as defaults; both branches below may replace hstsMaxAgeField and the two
        // age labels with new instances before laying them out, and only the instances left in the
        // fields get listeners later.
        hstsMaxAgeField = new NumberField(8);


        pacUrlField = new JTextField(20);
        defaultSrcLabel = new JLabel("Default src : ");
        defaultSrcField = new JTextField(40);
        frameAncestorsLabel = new JLabel("Frame Ancestors : ");
        frameAncestorsField = new JTextField(40);
        // Each proxy panel starts with its port showing the given default: 80 for HTTP and 443 for
        // HTTPS.
        httpProxyPanel = new ProxyServerPanel(80);
        httpsProxyPanel = new ProxyServerPanel(443);
        baseUriLabel = new JLabel("Base URI : ");
        baseUriField = new JTextField(40);
        blockMixedContentCheckBox = new JCheckBox("Block All Mixed Content");

        final JPanel pacPanel = createPacPanel();
        final JPanel proxyPanel = createHttpProxyPanel();

        // Both sub-panels start hidden to match the unchecked boxes; createPacPanel also hides its
        // inner PAC URL row on its own.
        pacPanel.setVisible(false);
        proxyPanel.setVisible(false);

        // Shows or hides the panel from createPacPanel, which holds the radio pair, httpProxyPanel
        // and the PAC URL row. Item events also fire on programmatic setSelected calls, so loading
        // a checked state shows the panel too.
        useHttpProxyCheckBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent ev) {

                pacPanel.setVisible(ev.getStateChange() == ItemEvent.SELECTED);
            }
        });

        // Shows or hides the panel from createHttpProxyPanel, which wraps httpsProxyPanel.
        useHttpsProxyCheckBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent ev) {
                proxyPanel.setVisible(ev.getStateChange() == ItemEvent.SELECTED);
            }
        });

        mainLayout.enableIndent();
        contentLayout.enableIndent();
        contentLayout.appendRow(notice);
        contentLayout.appendGap();
        contentLayout.appendRow(useHttpProxyCheckBox);
        contentLayout.appendRow(pacPanel);
        contentLayout.appendGap();
        contentLayout.appendRow(useHttpsProxyCheckBox);
        contentLayout.appendRow(proxyPanel);
        contentLayout.appendGap();

        MainFrameController.currentDevice();
        // Devices older than 9.13 only get the HSTS options; newer ones get the full response header configuration
        if (Firewall.compareVersion((float) 9.13) < 0) {
            // Feature id 445 swaps in new age labels and a new field. If 399 is also enabled,
            // these are the instances laid out, so the default reads 10886400; with only 399, the
            // constructor's 31536000 label is shown.
            if (MainFrameController.currentDevice().isFeatureEnabled(445)) {
                maxAgeRangeLabel = new JLabel("(0-31536000)");
                defaultAgeLabel = new JLabel ("( Default Age : 10886400)");
                hstsMaxAgeField = new NumberField(10);
                contentLayout.appendRow(hstsSubDomainsCheckBox);
                contentLayout.appendRow(hstsPreloadCheckBox);
            }
            if (MainFrameController.currentDevice().isFeatureEnabled(399)) {
                contentLayout.appendRow(enableHstsCheckBox);
                hstsMaxAgeLayout.append(hstsMaxAgeLabel, hstsMaxAgeField, maxAgeRangeLabel);
                contentLayout.appendRow(hstsMaxAgeLayout.getPanel());
                defaultAgeLayout.append(defaultAgeLabel);
                contentLayout.appendRow(defaultAgeLayout.getPanel());
            }
            // On this branch the content goes straight into mainLayout, with no scroll pane.
            mainLayout.appendRow(contentLayout.getPanel());
        } else {
            contentLayout.appendSeparator("HTTP Header Configuration");
            contentLayout.appendRow(xContentTypeCheckBox);
            contentLayout.appendRow(xssProtectionCheckBox);
            httpHeaderLayout.enableIndent();
            httpHeaderLayout.appendRow(blockModeCheckBox);
            contentLayout.appendRow(httpHeaderLayout.getPanel());

            contentLayout.appendSeparator("Content Security Policy Header");
            cspLayout.append(defaultSrcLabel, defaultSrcField);
            cspLayout.append(frameAncestorsLabel, frameAncestorsField);
            // Feature id 511 gates the base URI row and the mixed-content box; addKeyListener and
            // addStateListener repeat the same check, so listeners go only to components placed
            // here.
            if (MainFrameController.currentDevice().isFeatureEnabled(511)) {
                cspLayout.append(baseUriLabel, baseUriField);
                // The box is selected before any caller's state listener can be attached, so no
                // caller listener sees this initial selection.
                blockMixedContentCheckBox.setSelected(true);
                cspLayout.append(blockMixedContentCheckBox);
            }
            cspWrapLayout.append(cspLayout.getPanel());
            contentLayout.appendRow(cspWrapLayout.getPanel());

            hstsServerLayout.enableIndent();
            contentLayout.appendSeparator("HSTS Server");
            // New instances replace the constructor's, widening the stated range to 0-2147483647
            // while keeping the 31536000 default text.
            maxAgeRangeLabel = new JLabel("(0-2147483647)");
            defaultAgeLabel = new JLabel ("( Default Age : 31536000)");
            hstsMaxAgeField = new NumberField(10);
            hstsServerLayout.appendRow(hstsServerCheckBox);
            hstsServerLayout.appendRow(hstsPreloadCheckBox);
            hstsServerLayout.appendRow(hstsSubDomainsCheckBox);
            hstsMaxAgeLayout.append(hstsMaxAgeLabel, hstsMaxAgeField, maxAgeRangeLabel);
            defaultAgeLayout.append(defaultAgeLabel);
            contentLayout.appendRow(defaultAgeLayout.getPanel());
            hstsServerLayout.appendRow(hstsMaxAgeLayout.getPanel());
            hstsServerLayout.appendRow(defaultAgeLayout.getPanel());
            contentLayout.appendRow(hstsServerLayout.getPanel());

            hstsClientLayout.enableIndent();
            contentLayout.appendSeparator("HSTS Client");
            hstsClientLayout.append(hstsClientCheckBox);
            contentLayout.appendRow(hstsClientLayout.getPanel());
            // 20 and 31 are the ScrollPaneConstants values for a vertical bar as needed and no
            // horizontal bar, so the header sections scroll only vertically inside a 500x540
            // preferred area.
            scrollPane = new JScrollPane(contentLayout.getPanel(), 20, 31);
            scrollPane.setPreferredSize(new Dimension(500, 540));
            scrollPane.setBorder(null);
            mainLayout.appendRow(scrollPane);
        }
    }

    /**
     * Overrides JComponent.addKeyListener, so the listener goes to the text inputs rather than to
     * this panel. It reads hstsMaxAgeField at call time, so it reaches whichever instance the
     * constructor left in that field.
     */
    public void addKeyListener(KeyListener listener) {
        httpProxyPanel.addKeyListener(listener);
        httpsProxyPanel.addKeyListener(listener);
        pacUrlField.addKeyListener(listener);
        hstsMaxAgeField.addKeyListener(listener);
        defaultSrcField.addKeyListener(listener);
        frameAncestorsField.addKeyListener(listener);
        if (MainFrameController.currentDevice().isFeatureEnabled(511)) {
            baseUriField.addKeyListener(listener);
        }
    }

    /**
     * Registers the listener on each checkbox whichever layout was built, including boxes that
     * were not placed; the two proxy radios are not included, so switching between PAC and proxy
     * servers does not reach this listener.
     */
    public void addStateListener(ItemListener listener) {
        useHttpProxyCheckBox.addItemListener(listener);
        useHttpsProxyCheckBox.addItemListener(listener);
        enableHstsCheckBox.addItemListener(listener);
        hstsSubDomainsCheckBox.addItemListener(listener);
        hstsPreloadCheckBox.addItemListener(listener);
        xContentTypeCheckBox.addItemListener(listener);
        xssProtectionCheckBox.addItemListener(listener);
        blockModeCheckBox.addItemListener(listener);
        hstsServerCheckBox.addItemListener(listener);
        hstsClientCheckBox.addItemListener(listener);
        if (MainFrameController.currentDevice().isFeatureEnabled(511)) {
            blockMixedContentCheckBox.addItemListener(listener);
        }
    }

    /**
     * Wraps httpsProxyPanel in a single growing column, so the HTTPS checkbox listener can show or
     * hide it as one unit.
     */
    private JPanel createHttpProxyPanel() {
        final FormBuilder layout = new FormBuilder("default:grow", true);
        layout.appendRow(httpsProxyPanel);
        return layout.getPanel();
    }

    /**
     * The ButtonGroup keeps exactly one of proxyServersRadio and pacRadio selected once one is
     * set. Each radio's listener shows its own part on SELECTED and hides it on DESELECTED.
     */
    private JPanel createPacPanel() {
        final FormBuilder layout = new FormBuilder("default:grow", true);
        final FormBuilder pacLayout = new FormBuilder("pref, lgap, pref:grow", true);

        pacLayout.appendLabeled("Specify PAC file URL:", pacUrlField);
        final JPanel pacPanel = pacLayout.getPanel();
        // The URL row starts hidden because proxyServersRadio is the initial choice.
        pacPanel.setVisible(false);

        ButtonGroup group = new ButtonGroup();
        group.add(proxyServersRadio);
        group.add(pacRadio);

        // Selected before the listeners are added, so no event fires now and httpProxyPanel simply
        // stays visible as created. Choosing pacRadio later sends DESELECTED here, which hides
        // httpProxyPanel, and SELECTED to pacRadio, which shows the URL row.
        proxyServersRadio.setSelected(true);
        proxyServersRadio.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                httpProxyPanel.setVisible(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        pacRadio.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                pacPanel.setVisible(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        layout.appendRow(proxyServersRadio);
        layout.appendRow(httpProxyPanel);
        layout.appendGap();
        layout.appendRow(pacRadio);
        layout.appendRow(pacPanel);
        return layout.getPanel();
    }

    /**
     * Holds proxy server, port, exception list, user name and password inputs; the port and
     * password stay disabled until the server or user name holds non-blank text.
     */
    static class ProxyServerPanel extends JPanel {
        FilterComponents.ProxyServerField proxyServerField;
        JTextField portField,
                   userNameField;
        JTextComponent exceptionListArea;
        MaskedPasswordField passwordField;

        ProxyServerPanel(int defaultPort) {
            proxyServerField = new FilterComponents.ProxyServerField();
            portField = new JTextField(5);
            exceptionListArea = new FilterComponents.ExceptionListArea(2, 5, 20);
            userNameField = new JTextField(20);
            passwordField = new MaskedPasswordField(20);
            FormBuilder layout = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, left:pref", this, true);
            layout.append("Proxy Server:", proxyServerField);
            layout.appendLabeled("Port:", portField);
            layout.appendLabeled("Exception Address List (optional):", new JScrollPane(exceptionListArea));
            layout.append("User Name (optional):", userNameField);
            layout.appendLabeled("Password:", passwordField);
            // Stores the default port as text, so 443 becomes '443'.
            portField.setText("" + defaultPort);
            portField.setEnabled(false);
            passwordField.setEnabled(false);
            // Caret updates fire on each edit, so the port is enabled as soon as the server has a
            // non-space character; because of the trim, a server value of only spaces keeps the
            // port disabled.
            proxyServerField.addCaretListener(new CaretListener() {

                public void caretUpdate(CaretEvent e) {
                    portField.setEnabled(proxyServerField.getText().trim().length() != 0);
                }
            });
            userNameField.addCaretListener(new CaretListener() {

                public void caretUpdate(CaretEvent e) {
                    passwordField.setEnabled(userNameField.getText().trim().length() != 0);

                    // When the user name is cleared or left all blank, the password is emptied and
                    // setRevealMode(0) is applied, so no old password remains once the field is
                    // disabled.
                    if (!passwordField.isEnabled()) {
                        passwordField.setRevealMode(0);
                        passwordField.setText("");
                    }
                }
            });
        }

        /**
         * Also overrides JComponent.addKeyListener: the listener is added to the exception area
         * itself rather than to its JScrollPane, and this panel does not receive it.
         */
        public void addKeyListener(KeyListener listener) {
            JComponent[] comps = {proxyServerField, portField, exceptionListArea, userNameField,
                    passwordField
            };

            for (JComponent comp : comps) {
                comp.addKeyListener(listener);
            }
        }
    }
}
