/*
 * Lays out the "PIM Group Map" dialog: a one-line description, then a "Select PIM Group" label
 * beside a combo of PimGroupMapCtrl.PimViewMode values. Below them come a scrolled table in a row
 * that grows with the dialog, and a centered refresh button that requests focus. The combo starts
 * empty and the table gets no model here.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class PimGroupMapPanel extends BaseDialog {
    final EnhancedTable groupMapTable = new EnhancedTable();
    final JComboBox<PimGroupMapCtrl.PimViewMode> groupCombo = new JComboBox<PimGroupMapCtrl.PimViewMode>();
    
	
	PimGroupMapPanel() {
    	super("PIM Group Map", null);
    	
    	ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this); //$NON-NLS-0$
    	// (1) add the panel with info
    	builder.appendParagraphGap();
    	builder.appendLine(new MultilineLabel("Each row represents PIM Group Map entries"));
    	builder.appendParagraphGap();
    	ExtendedFormBuilder editform = new ExtendedFormBuilder("pref,rgap, pref");
    	editform.append(new JLabel("Select PIM Group"), groupCombo);
    	builder.appendLine(editform.getPanel());

    	builder.append(new JScrollPane(groupMapTable));
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.nextLine();
    	builder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
    	getRefreshButton().requestFocusInWindow();
    }

}
