/*
 * Builds a form of filter criteria whose rows come from MatchField.applicableFields for the given
 * mode and firewall, giving each field an editor picked by its lowest flag and an operator control
 * beside it. Fields whose flag matches none of the handled values get no row. The arrays
 * attributeIds, operators and editors share indexes, and choiceValues maps positions in the choice
 * box to feature values. setFilter copies an existing CompositeFilter's children into the editors,
 * and isActive reads the editors back through buildFilter into a new CompositeFilter kept in
 * filter.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ListItem;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.FeatureRule;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.NamedRule;
import com.cisco.pdm.pdmdata.acl.MatchField;
import com.cisco.pdm.pdmdata.acl.ServicePortRule;
import com.cisco.pdm.pdmdata.acl.XlateFilter;
import com.cisco.pdm.pdmdata.acl.PortRule;
import com.cisco.pdm.pdmdata.nat.WildcardMatchRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.address.editor.AddressComboBox;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.AddressSelectorComboBox;
import com.cisco.pdm.policyview.ConfigListCellRenderer;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FilterPanel4
		extends JPanel
		implements ReorderableItems
{
	/**
	 * Used both as a bit mask against feature masks in createChoiceBox and compared with the exact
	 * values 1, 2 and 2097152.
	 */
	private final int mode;
	CompositeFilter filter;
	private final int[] attributeIds;
	/**
	 * Filled by createChoiceBox: slot k holds the value of combo item k+1, and slots past the
	 * number of added features stay zero; each call replaces the array.
	 */
	private int[] choiceValues;
	private final JComponent[] operators;
	/**
	 * Stays null for fields with an unhandled flag, and operators then stays null at the same
	 * index.
	 */
	private final JComponent[] editors;

	public FilterPanel4(final int mode,
						final ManagerApplet context,
						final Firewall box)
	{
		this.mode = mode;
		// The column spec gives three content columns (label, operator, editor) separated by gaps,
		// and the heading text spans all five.
		final FormBuilder b = new FormBuilder(
				"pref, lgap, pref, lgap, pref",
				this, true);

		b.addText(
				"Enter one or more filter criteria:", 5);
		b.finish();

		attributeIds = MatchField.applicableFields(mode, box);
		operators = new JComponent[attributeIds.length];
		editors = new JComponent[attributeIds.length];

		for (int i = 0; i < attributeIds.length; ++i)
		{
			final String fieldName =
					MatchField.fieldLabel(attributeIds[i], mode);
			final int type =
					MatchField.lowestFlag(attributeIds[i]);

			if (type == 8)
			{
				InterfaceComboBox oif = new InterfaceComboBox();
				// && binds tighter than ||, so the second argument is true for mode 1 with feature
				// 167 enabled, or for mode 2097152 whatever the feature state.
				oif.populateItems(box,
						mode == 1 &&
								box.isFeatureEnabled(167) ||
								mode == 2097152, false, false, true);
				// The blank entry at index 0 means no interface; buildFilter ignores the field
				// while index 0 is selected.
				oif.insertItemAt(" ", 0);
				oif.setSelectedIndex(0);
				editors[i] = oif;
			}
			else if (type == 16)
			{
				ServiceEditor field = new ServiceEditor(context);
				final boolean ipv6 = box.supportsFeature(225);

				// Modes other than 1, 2 and 2097152 keep the editor's defaults.
				switch (mode)
				{
					case 1:
					case 2:
						if (ipv6)
						{
							field.setAddressTypes(1536);
						}
						break;

					case 2097152:
						field.setAllowedFlags(
								(ipv6 ? 524288 : 1) | 8 | 0x201070 | 0x80);
						if (ipv6)
						{
							field.setAddressTypes(1574400);
						}
						break;
				}

				editors[i] = field;
			}

			else if (type == 32)
			{
				final ServiceComboBox field = new ServiceComboBox(context);
				switch (mode)
				{
					case 1:
					case 2:
						if (box.isFeatureEnabled(169))
						{
							field.setEditorColumns(1535);
						}
						break;

					case 2097152:
						field.setEditorColumns(3072);
						break;
				}

				editors[i] = field;
			}

			else if (type == 256)
			{
				editors[i] = new AddressSelectorComboBox(context);
			}

			else if (type == 512)
			{
				editors[i] = new AddressComboBox(context);
			}

			else if (type == 64)
			{
				editors[i] = createChoiceBox();
			}

			// Only fields that got an editor are laid out, so unhandled flags leave no gap in the
			// form.
			if (editors[i] != null)
			{
				// Translated fields add the second operator label and equality fields the third;
				// for example a field that is both gets three items at indexes 0, 1 and 2, while
				// an equality-only field gets its third label at index 1.
				if (MatchField.isTranslated(attributeIds[i], mode) &&
						MatchField.supportsEquality(attributeIds[i], mode))
				{
					operators[i] = createOperatorBox(true, true);
				}
				else if (MatchField.isTranslated(attributeIds[i], mode))
				{
					operators[i] = createOperatorBox(true, false);
				}
				else if (MatchField.supportsEquality(attributeIds[i], mode))
				{
					operators[i] = createOperatorBox(false, true);
				}
				else
				{
					operators[i] = new JLabel(MatchField.MODE_LABELS[0]);
				}

				b.append(fieldName + ":");
				b.append(operators[i]);
				b.addField(editors[i]);
				editors[i].setName(fieldName);
			}
		}
	}

	/**
	 * Builds the feature choice list from the features whose mask shares a bit with mode,
	 * recording their values in choiceValues in the same order.
	 */
	private JComboBox createChoiceBox()
	{
		final JComboBox combo = new JComboBox();
		combo.setRenderer(
				ConfigListCellRenderer.instance);

		// The first entry is blank, so list positions are shifted by one
		combo.addItem(
			new ListItem(" "));

		choiceValues = new int[FeatureRule.FEATURES.length];
		int count = 0;
		for (int i = 0;
			 i < FeatureRule.FEATURES.length;
			 ++i)
		{
			// A feature is offered only when its mask and mode have at least one bit in common.
			if ((FeatureRule.FEATURES[i].mask &
					mode) != 0)
			{
				combo.addItem(
						new RuleType(
								FeatureRule.FEATURES[i].value, true));
				choiceValues[count++] =
						FeatureRule.FEATURES[i].value;
			}
		}

		return combo;
	}

	private JComboBox createOperatorBox(
			final boolean not,
			final boolean equals)
	{
		final JComboBox box = new JComboBox();
		box.addItem(
				MatchField.MODE_LABELS[0]);
		if (not)
		{
			box.addItem(
				MatchField.MODE_LABELS[1]);
		}
		if (equals)
		{
			box.addItem(
				MatchField.MODE_LABELS[2]);
		}

		return box;
	}

	/**
	 * Maps a rule level to a position in the operator box, the reverse of the operator codes made
	 * in buildFilter: level 1 gives 0, level 3 on a translated field gives 2, and every other
	 * level gives 1, which in an equality-only box is the third label.
	 */
	private int operatorIndex(final int i, final int level)
	{
		if (level == 1)
		{
			return 0;
		}
		return level == 3 && MatchField.isTranslated(attributeIds[i], mode) ? 2 : 1;
	}

	public void setFilter(final CompositeFilter filter)
	{
		this.filter = filter;
		// Editors for fields with no matching child keep whatever they already show.
		for (final MatchField r : filter.getChildren())
		{
			populateField(r);
		}
	}

	private void populateField(final MatchField rule)
	{
		final int attributeId = rule.getSubtype();
		// The loop goes on after a match, so when two children share a subtype the later one wins.
		for (int i = 0; i < attributeIds.length; ++i)
		{
			if (attributeIds[i] == attributeId)
			{
				final String value = rule.getName();
				final int type = rule.getType();
				// The cast below relies on the rule's type matching the lowest flag the editor was
				// built from.
				if (type == 8)
				{
					((InterfaceComboBox) editors[i]).
						selectByName(value);
				}
				else if (type == 16)
				{
					((ServiceEditor) editors[i]).getTextEditor().
							setText(value);
					if (operators[i] instanceof JComboBox)
					{
						((JComboBox) operators[i]).setSelectedIndex(
								operatorIndex(i, rule.getLevel()));
					}
				}
				else if (type == 32)
				{
					((ServiceComboBox) editors[i]).getEditorField().
							setText(value);
					// isTranslated here implies the constructor built an operator combo box for
					// this field.
					if (MatchField.isTranslated(attributeIds[i], mode))
					{
						((JComboBox) operators[i]).setSelectedIndex(
								operatorIndex(i, rule.getLevel()));
					}
				}
				else if (type == 256)
				{
					((AddressSelectorComboBox) editors[i]).getAddressTextField().setText(value);
					if (MatchField.isTranslated(attributeIds[i], mode))
					{
						((JComboBox) operators[i]).setSelectedIndex(
								operatorIndex(i, rule.getLevel()));
					}
				}
				else if (type == 512)
				{
					((AddressComboBox) editors[i]).getTextField().setText(value);
					if (MatchField.isTranslated(attributeIds[i], mode))
					{
						((JComboBox) operators[i]).setSelectedIndex(
								operatorIndex(i, rule.getLevel()));
					}
				}
				else if (type == 64)
				{
					// A name that is not a number throws NumberFormatException to the caller of
					// setFilter.
					final int valueToken =
							Integer.parseInt(value);
					for (int j = 0; j < choiceValues.length; ++j)
					{
						// When no recorded value matches, the selection is left unchanged.
						if (choiceValues[j] == valueToken)
						{
							// Skip the leading blank entry
							((JComboBox) editors[i]).setSelectedIndex(j + 1);
						}
					}
				}
			}
		}
	}

	private CompositeFilter buildFilter()
			throws Exception
	{
		// A fresh filter is built each call, so earlier children are not carried over.
		final CompositeFilter filter =
				new CompositeFilter(1);
		for (int i = 0; i < attributeIds.length; ++i)
		{
			MatchField r = null;
			final int type =
					MatchField.lowestFlag(attributeIds[i]);
			// Operator 1 is the default; a translated field gives 1 for index 0 and 2 otherwise,
			// and an equality field then overrides this: index 0 gives 1, index 1 gives 2 only
			// when the field is also translated, and anything else gives 3, so an equality-only
			// field at index 1 yields 3.
			int operator = 1;
			if (MatchField.isTranslated(attributeIds[i], mode))
			{
				operator = ((JComboBox) operators[i]).getSelectedIndex() == 0 ?
						1 :
						2;
			}
			if (MatchField.supportsEquality(attributeIds[i], mode))
			{
				operator = ((JComboBox) operators[i]).getSelectedIndex() == 0 ?
						1 :
						((JComboBox) operators[i]).getSelectedIndex() == 1 &&
								MatchField.isTranslated(attributeIds[i], mode) ?
								2 :
								3;
			}
			
			if (type == 8)
			{
				if (((InterfaceComboBox) editors[i]).
						getSelectedIndex() > 0)
				{
					final String value =
							((InterfaceComboBox) editors[i]).getSelectedName();
					r = new NamedRule(
							attributeIds[i], value);
				}
			}
			else if (type == 16)
			{
				final String value =
						((ServiceEditor) editors[i]).getTextEditor().
								getText().trim();
				// Text is trimmed first, so a blank or space-only entry adds no criterion.
				if (value.length() > 0)
				{
					r = new PortRule(
							attributeIds[i], value, operator);
				}
			}
			else if (type == 32)
			{
				final String value =
						((ServiceComboBox) editors[i]).getEditorField().
								getText().trim();
				if (value.length() > 0)
				{
					r = new XlateFilter(
							attributeIds[i], value, operator);
				}
			}
			else if (type == 256)
			{
				final String value =
						((AddressSelectorComboBox) editors[i]).getAddressTextField().
								getText().trim();
				if (value.length() > 0)
				{
					r = new WildcardMatchRule(
							attributeIds[i], value, operator);
				}
			}
			else if (type == 512)
			{
				final String value =
						((AddressComboBox) editors[i]).getTextField().
								getText().trim();
				if (value.length() > 0)
				{
					r = new ServicePortRule(
							attributeIds[i], value, operator);
				}
			}
			else if (type == 64)
			{
				// Index 0 is the blank entry; index k selects choiceValues[k-1].
				if (((JComboBox) editors[i]).
						getSelectedIndex() > 0)
				{
					final int index =
							((JComboBox) editors[i]).
									getSelectedIndex() - 1;
					r = new FeatureRule(choiceValues[index]);
				}
			}
			// If every editor is empty the filter is returned with no children.
			if (r != null)
			{
				filter.addChild(r);
			}
		}

		return filter;
	}

	/**
	 * On success the built filter replaces the field; on any exception the trace is printed, false
	 * is returned and the previous filter stays.
	 */
	@Override
	public boolean isActive()
	{
		try
		{
			filter = buildFilter();
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return false;
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return null;
	}
}
