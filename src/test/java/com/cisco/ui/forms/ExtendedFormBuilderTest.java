package com.cisco.ui.forms;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * The form builder's lines: each component lands on a row of its own, also when a screen moves to
 * the next line after a line that already ended (the OSPFv3 virtual-link page, the startup wizard's
 * address translation page) and when a screen lays components with add (the 002 screens).
 */
public class ExtendedFormBuilderTest {

	private static int rowOf(JPanel panel, JLabel c) {
		CellConstraints cc = ((FormLayout) panel.getLayout()).getConstraints(c);
		return cc.gridY;
	}

	@Test
	public void nextLineAfterAnEndedLineKeepsTheNextComponentOnARowOfItsOwn() {
		JPanel panel = new JPanel();
		ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow", panel, true);
		JLabel note = new JLabel("note");
		JLabel table = new JLabel("table");
		// the virtual-link page: a gap, a full-width note, a line left empty, then the table
		b.appendGapRow();
		b.appendFullWidth(note);
		b.nextLine();
		b.append(table);
		int noteRow = rowOf(panel, note);
		int tableRow = rowOf(panel, table);
		assertEquals(true, tableRow > noteRow + 1);
		assertEquals(tableRow, b.getRowCount());

		// the wizard's address translation page: a title, a gap, an empty line, then a note
		JPanel panel2 = new JPanel();
		ExtendedFormBuilder w = new ExtendedFormBuilder("indent, indent, , filler", panel2, true);
		JLabel title = new JLabel("title");
		JLabel desc = new JLabel("desc");
		w.newRow();
		w.appendSpanning(title, 5);
		w.appendGap();
		w.nextLine();
		w.appendSpanning(desc, 3);
		assertEquals(true, rowOf(panel2, desc) > rowOf(panel2, title));
	}

	@Test
	public void addLaysEachComponentOnALineOfItsOwn() {
		JPanel panel = new JPanel();
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref", panel);
		JLabel first = new JLabel("first");
		JLabel second = new JLabel("second");
		b.add(first);
		b.add(second);
		assertEquals(1, rowOf(panel, first));
		assertEquals(true, rowOf(panel, second) > 1);

		// a label appended, then its field added: both on one line, the next add below them
		JPanel panel2 = new JPanel();
		ExtendedFormBuilder l = new ExtendedFormBuilder("pref, lgap, pref", panel2);
		JLabel field = new JLabel("field");
		JLabel below = new JLabel("below");
		JLabel label = l.append("Interface Name:");
		l.add(field);
		l.add(below);
		assertEquals(rowOf(panel2, label), rowOf(panel2, field));
		assertEquals(true, rowOf(panel2, below) > rowOf(panel2, field));
	}

	@Test
	public void aLabelBeforeTwoComponentsNamesTheFirst() {
		// the upload dialog's "Local File Path:" field and its Browse button: an empty field's
		// message names the field by its label
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", new JPanel());
		JLabel field = new JLabel();
		JLabel label = b.append("Local File Path:", field, new JLabel());
		assertEquals("Local File Path", field.getName());
		assertEquals(field, label.getLabelFor());
	}
}
