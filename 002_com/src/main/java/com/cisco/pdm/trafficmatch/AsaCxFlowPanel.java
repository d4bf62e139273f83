/*
 * Builds a form of options for sending one traffic flow to an inspection card: a master enable
 * checkbox, a fail-mode radio pair, an auth-proxy checkbox with instructions and a link to the
 * port setting, and a monitor-only checkbox with a standing notice. The constructor runs
 * initLayout once. Each section is built into its own sub-panel by a FormBuilder, and the four
 * sub-panels are then stacked, indented, under the enable checkbox. The widget fields are
 * package-private so code in the same package can read and set them; this class attaches no
 * listeners and has no load or save logic.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.AlwaysOnNoticePanel;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AsaCxFlowPanel extends JPanel
{
    /**
     * Selecting one of the permit and close radios clears the other once both are added in
     * initLayout; neither radio is preselected here.
     */
    ButtonGroup actionGroup = new ButtonGroup();
    JCheckBox enableCxCheckBox = new JCheckBox("Enable ASA CX for this traffic flow");
    JRadioButton permitRadio = new JRadioButton("Permit traffic");
    JRadioButton closeRadio = new JRadioButton("Close traffic");
    JCheckBox authProxyCheckBox = new JCheckBox("Enable Auth Proxy");
    JCheckBox monitorOnlyCheckBox = new JCheckBox("Enable Monitor Only");
    /**
     * Each of these four panels is filled by its own FormBuilder in initLayout and then added as
     * one row of the outer form.
     */
    JPanel failModePanel = new JPanel();
    JPanel authProxyPanel = new JPanel();
    JPanel authPortPanel = new JPanel();
    JPanel promiscuousPanel = new JPanel();
    JPanel extraPanel = new JPanel();
    /**
     * HTML text for the notice under the monitor-only checkbox; the html wrapper lets the label
     * honour the br tags as line breaks.
     */
    String monitorOnlyNote = new String(
	"<html><font color = \"black\">"
	    +"Monitor Only mode should be used for<br>"
	    +"demonstrations and evaluations only.<br>"
	    +"This mode prevents CXSC from denying <br>"
	    +"or altering traffic.</font></html>");

    /**
     * Layout exceptions are caught and printed, so a failure leaves a partly built panel instead
     * of propagating to the caller.
     */
    public AsaCxFlowPanel() {
	try {
	    initLayout();
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

    void initLayout() throws Exception {

	// Both radios must join the group before they are laid out, so the two fail-mode choices act
	// as one exclusive pair.
	actionGroup.add(permitRadio);
	actionGroup.add(closeRadio);

	// Built into failModePanel: a titled separator, then one fail-mode radio per row.
	FormBuilder failModePanelBuilder =
	    new FormBuilder("pref, filler", failModePanel, true);
	failModePanelBuilder.appendSeparator("If ASA CX Card Fails");
	failModePanelBuilder.appendRow(permitRadio);
	failModePanelBuilder.appendRow(closeRadio);

	// The instructions go in a single growing column so the wrapped label can use the full width
	// of the section.
	FormBuilder indentedAuthProxyCheckBoxBuilder =
	    new FormBuilder("default:grow");
	indentedAuthProxyCheckBoxBuilder.appendRow(new WrappedLabel(
	    "<html><b>"+
	    "<font color = \"red\">To enable auth proxy, select "
	    +"the checkbox and click Apply. Then connect to the ASA CX and "
	    +"enable auth proxy on the device.</font>"+
	    "<b></html>"));
	indentedAuthProxyCheckBoxBuilder.nextRow();
	    
	// The checkbox gets its own sub-form, and both sub-panels become rows of the auth-proxy
	// section, with the instructions above the checkbox.
	FormBuilder indentedCheckbox2 =
	    new FormBuilder("pref, lgap, pref, filler");
	indentedCheckbox2.appendRow(authProxyCheckBox);

	FormBuilder authProxyBuilder =
	    new FormBuilder("pref, filler", authProxyPanel, true);
	authProxyBuilder.appendSeparator("Authentication Proxy");
	authProxyBuilder.appendRow(indentedAuthProxyCheckBoxBuilder.getPanel());
	authProxyBuilder.appendRow(indentedCheckbox2.getPanel());

	FormBuilder authPortPanelBuilder = new FormBuilder("pref, filler", authPortPanel, true);
	authPortPanelBuilder.appendRow(new JLabel("Override the default auth proxy port here: "));
	// The href is a path separated by exclamation marks that names the screen where the port is
	// overridden; the visible text shows the same path.
	authPortPanelBuilder.appendRow(new LinkLabel("<a href='Context!Configuration!Firewall!Advanced!ASA CX Auth Proxy'>Configuration > Firewall > Advanced > ASA CX Auth Proxy</a>"));

	// The notice is put in an X-axis box panel, and that panel is what gets added under the
	// monitor-only checkbox.
	JPanel promiscNotePanel = new JPanel();
	promiscNotePanel.setLayout(new BoxLayout(promiscNotePanel,
						 BoxLayout.X_AXIS));
	promiscNotePanel.add(new AlwaysOnNoticePanel(monitorOnlyNote, 4));
	FormBuilder indentedCheckbox3 =
	    new FormBuilder("pref, lgap, pref, filler");
	indentedCheckbox3.append(monitorOnlyCheckBox);
	indentedCheckbox3.appendRow(promiscNotePanel);

	FormBuilder promiscuousBuilder =
	    new FormBuilder("pref, filler", promiscuousPanel, true);
	promiscuousBuilder.appendSeparator("Promiscuous Mode");
	promiscuousBuilder.appendRow(indentedCheckbox3.getPanel());

	// The outer form lays out this panel itself. The enable checkbox spans both columns, and every
	// row added after startIndent sits in the growing second column, offset by the indent.
	FormBuilder builder =
	    new FormBuilder("indent, default:grow", this);
	builder.setDefaultDialogBorder();
	builder.appendSpanning(enableCxCheckBox, 2);
	builder.startIndent();
	builder.appendRow(failModePanel);
	builder.appendRow(authProxyPanel);
	builder.appendRow(authPortPanel);
	builder.appendRow(promiscuousPanel);
    }
}
