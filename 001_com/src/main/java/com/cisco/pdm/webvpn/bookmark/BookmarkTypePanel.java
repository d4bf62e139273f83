/*
 * Builds a panel of three radio buttons, each followed by help text, for choosing how a bookmark
 * is created: a GET or POST URL, a predefined template, or an HTML form auto-submit. The
 * constructor lays everything out once. Callers read the choice from the package-private radio
 * fields, and the URL option starts selected.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BookmarkTypePanel extends JPanel
{

    /**
     * Package-private, so other classes in this package can read or change the selection directly.
     */
    JRadioButton urlRadio = new JRadioButton("URL with GET or POST method");
    JRadioButton templateRadio = new JRadioButton("Predefined application templates (Microsoft OWA, SharePoint, Citrix XenApp/XenDesktop, Lotus Domino)");    
    JRadioButton formRadio = new JRadioButton("HTML form auto-submit");
    
    final static String urlHelp = "This is the traditional bookmark using the GET method, or the POST method with parameters.";
    final static String templateHelp = "This option simplifies bookmark creation with users selecting a predefined ASDM template that contains the pre-filled necessary values for certain well-defined applications like Microsoft OWA 2010 and Citrix XenApp.";
    final static String formIntro = "This option lets you create bookmark for any complex auto sign-on application. It will require two steps:";

    final static String stepOneHelp =    " 1- Define the bookmark with some basic initial data and without the post parameters. Save and assign the bookmark to use in a group policy or user.";
    final static String stepTwoHelp =    " 2- Edit the bookmark in ASDM again. Use the capture function to capture the SSL VPN parameters and edit them in the bookmark.";
    
    public BookmarkTypePanel()
    {
        // Layout failures are only printed, so the panel is still returned, possibly only partly
        // built.
        try
        {
            buildLayout();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

	private void buildLayout() throws Exception {
		// Uses one growing column. Rows appear in call order: each radio, then its help text, with
		// paragraph gaps separating the three options.
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref:grow, filler", this, true);
        formBuilder.appendLabelLine("Select an option to use for bookmark creation:");
        formBuilder.appendLine(urlRadio);
        formBuilder.appendLine(new MultilineLabel(urlHelp));
        formBuilder.appendParagraphGap();
        formBuilder.appendLine(templateRadio);
        formBuilder.appendLine(new MultilineLabel(templateHelp));
        formBuilder.appendParagraphGap();
        formBuilder.appendLine(formRadio);
        formBuilder.appendLine(new MultilineLabel(formIntro));
        formBuilder.appendLine(new MultilineLabel(stepOneHelp));
        formBuilder.appendLine(new MultilineLabel(stepTwoHelp));

		// Grouping the buttons means that selecting one clears the other two, so at most one is
		// selected at any time.
		ButtonGroup group = new ButtonGroup();
        group.add(urlRadio);
        group.add(templateRadio);
        group.add(formRadio);
        urlRadio.setSelected(true);
        // Fixed preferred size of 650 by 450.
        this.setPreferredSize(new Dimension(650,450));
	}
}
