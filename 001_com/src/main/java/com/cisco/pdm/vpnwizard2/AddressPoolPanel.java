/*
 * Builds a fixed Swing form for choosing IPv4 and IPv6 address pools and a client image location,
 * with description text and a download link. The constructor lays out every widget once. No
 * listeners, data or pool entries are attached here. The combos, range labels, text field and
 * buttons have package access, so other code can fill them and react to them.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.common.widgets.MessageArea;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddressPoolPanel extends JPanel {

	/**
	 * The three description strings are placed in MessageArea widgets during field initialization,
	 * before the constructor body runs.
	 */
	private static final String CLIENT_DESCRIPTION =
		"The security appliance downloads the AnyConnect VPN Client to " +
		"remote users when they connect. The client self-installs," +
		" uses SSL or DTLS encryption for the duration " +
		" of the connection, and allows full access to" +
		" resources on a corporate network. The remote" +
		" PC becomes part of the corporate network.\n";

	private static final String IMAGE_DESCRIPTION =
		" Identify a file in flash memory as an AnyConnect VPN Client image.  " +
		"The security appliance expands the file and loads" +
		" it into cache memory for downloading to remote users.";

	private static final String POOL_DESCRIPTION = "Create a new address pool or " +
		"select an existing address pool for IPv4 and IPv6. " +
		" Remote PCs are assigned addresses from the pools when they connect.";

	JLabel    headerLabel = new JLabel();
	MessageArea clientDescription = new MessageArea( CLIENT_DESCRIPTION );
	MessageArea imageDescription = new MessageArea( IMAGE_DESCRIPTION );
	MessageArea poolDescription = new MessageArea( POOL_DESCRIPTION );
	JLabel    ipv4RangeLabel = new JLabel();
	JLabel    ipv6RangeLabel = new JLabel();
	JComboBox ipv4PoolCombo = new JComboBox();
	JComboBox ipv6PoolCombo = new JComboBox();
	JTextField imageLocationField = new JTextField( 15 );
	JButton   newIpv4PoolButton = new JButton( "New..." );
	JButton   newIpv6PoolButton = new JButton( "New..." );
	JButton   browseImageButton = new JButton( "Browse..." );
	/**
	 * Stays null if the URL literal fails to parse, and the link label below is then built with
	 * that null.
	 */
	URL		  imageUrl = null;
	HyperlinkLabel downloadLink;
	{
		try {
			imageUrl = new URL( "http://www.vendor.example/cgi-bin/tablebuild.pl/anyconnect" );
		} catch( MalformedURLException ex ) {
			// ignore;
		}
		downloadLink = new HyperlinkLabel( "Download latest AnyConnect VPN Client from vendor.example", imageUrl );
	}

	/**
	 * Any exception thrown during layout is printed and swallowed. Construction therefore never
	 * fails, but the panel may be left partly built.
	 */
	public AddressPoolPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		downloadLink.setForeground( Color.blue );
		headerLabel.setText( "  IP Address Pools and Client Image - AnyConnect VPN Client Connections Only" );
		headerLabel.setBackground( new Color( 64, 128, 128 ) );
		headerLabel.setForeground( Color.white );
		headerLabel.setFont( UiConstants.BOLD_FONT );
		// Swing labels are not opaque by default, so without this the teal background would not be
		// painted.
		headerLabel.setOpaque( true );

		// The outer layout has an indent column and one growing column. The header spans both
		// columns; the description and the nested form are appended after indent().
		ExtendedFormBuilder outerBuilder = new ExtendedFormBuilder( "indent, default:grow", this );
		outerBuilder.appendLineWithSpan( headerLabel, 2 );
		outerBuilder.indent();
		outerBuilder.appendLine( clientDescription  );

		// The inner grid has six columns: label, gap, a field column at least 120px wide, gap,
		// button column, and filler. A span of 6 therefore stretches descriptions and the link
		// across the full width.
		ExtendedFormBuilder form = new ExtendedFormBuilder(
				"pref, lgap, max(120px;pref), rgap, pref, filler",
				true);

		form.appendSeparator( "IP Address Pools" );
		form.appendLineWithSpan( poolDescription, 6 );
		// Each pair puts the label, the combo and its New... button into the label, field and
		// button columns.
		form.appendLabelledLinePair( "IPv4 Address Pool:", ipv4PoolCombo, newIpv4PoolButton );
		form.appendLabelledLine( "Address Pool Range:", ipv4RangeLabel );
		form.appendLabelledLinePair( "IPv6 Address Pool:", ipv6PoolCombo, newIpv6PoolButton );
		form.appendLabelledLine( "Address Pool Range:", ipv6RangeLabel );

		form.appendSeparator( "AnyConnect VPN Client Image Location" );
		form.appendLineWithSpan( imageDescription, 6 );

		form.appendLabelledLinePair(
				"Location:",
				imageLocationField,
				browseImageButton );
		form.appendLineWithSpan( downloadLink, 6 );

		form.appendParagraphGap();
		// The inner form is nested as one line of the outer layout, below the indented client
		// description.
		outerBuilder.appendLine( form.getPanel() );

	}
}
