package com.cisco.pdm.nat;

import com.cisco.common.swing.combo.model.ComboItem;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.rules.ChoiceCriteria;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.rules.ExactCriteria;
import com.cisco.pdm.pdmdata.nat.ObjectCriteria;
import com.cisco.pdm.pdmdata.rules.RangeCriteria;
import com.cisco.pdm.pdmdata.rules.ServiceCriteria;
import com.cisco.pdm.pdmdata.rules.StringCriteria;
import com.cisco.pdm.pdmdata.nat.WildcardMatchRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.ui.nat.field.RangeField;
import com.cisco.pdm.service.ui.field.ServiceField;
import com.cisco.pdm.ui.nat.field.WildcardField;
import com.cisco.pdm.ui.nat.render.ProtocolRenderer;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.widgets.OrderableListListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One labeled form row per filter attribute; operators[i] and editors[i] belong to
 * attributeIds[i].
 */
public final class FilterPanel2
		extends JPanel
		implements OrderableListListener
{
	private final int mode;
	CompositeRule filter;
	private final int[] attributeIds;
	private int[] choiceValues;
	private final JComponent[] operators;
	private final JComponent[] editors;

	public FilterPanel2(final int mode,
						final ManagerApplet context,
						final Firewall box)
	{
		this.mode = mode;
		final FormBuilder b = new FormBuilder(
				"pref, lgap, pref, lgap, pref",
				this, true);

		b.addText(
				"Enter one or more filter criteria:", 5);
		b.finish();

		attributeIds = ObjectCriteria.getAttributeIds(mode, box);
		operators = new JComponent[attributeIds.length];
		// Entries stay null for attribute types with no editor branch, and such attributes get no
		// form row.
		editors = new JComponent[attributeIds.length];

		for (int i = 0; i < attributeIds.length; ++i)
		{
			final String fieldName =
					ObjectCriteria.getAttributeLabel(attributeIds[i], mode);
			final int type =
					ObjectCriteria.getAttributeType(attributeIds[i]);

			if (type == 8)
			{
				InterfaceSelector oif = new InterfaceSelector();
				// && binds tighter than ||, so the flag is true for mode 1 with feature 167, or
				// for mode 2097152 regardless of features.
				oif.loadInterfaces(box,
						mode == 1 &&
								box.hasFeature(167) ||
								mode == 2097152);
				// The blank entry at index 0 means no interface; buildFilter adds an interface
				// rule only when the index is above 0.
				oif.insertItemAt(" ", 0);
				oif.setSelectedIndex(0);
				editors[i] = oif;
			}
			else if (type == 16)
			{
				AddressField2 field = new AddressField2(context);
				final boolean ipv6 = box.supportsFeature(225);

				switch (mode)
				{
					case 1:
					case 2:
						if (ipv6)
						{
							field.setSelectedTypes(1536);
						}
						break;

					case 2097152:
						field.setAllowedTypes(
								(ipv6 ? 524288 : 1) | 8 | 0x201070 | 0x80);
						if (ipv6)
						{
							field.setSelectedTypes(1574400);
						}
						break;
				}

				editors[i] = field;
			}

			else if (type == 32)
			{
				final ServiceField field = new ServiceField(context);
				switch (mode)
				{
					case 1:
					case 2:
						if (box.hasFeature(169))
						{
							field.setServiceTypes(1535);
						}
						break;

					case 2097152:
						field.setServiceTypes(3072);
						break;
				}

				editors[i] = field;
			}

			else if (type == 256)
			{
				editors[i] = new WildcardField(context);
			}

			else if (type == 512)
			{
				editors[i] = new RangeField(context);
			}

			else if (type == 64)
			{
				editors[i] = createChoiceBox();
			}

			if (editors[i] != null)
			{
				if (ObjectCriteria.supportsNegation(attributeIds[i], mode) &&
						ObjectCriteria.supportsEquality(attributeIds[i], mode))
				{
					operators[i] = createOperatorBox(true, true);
				}
				else if (ObjectCriteria.supportsNegation(attributeIds[i], mode))
				{
					operators[i] = createOperatorBox(true, false);
				}
				else if (ObjectCriteria.supportsEquality(attributeIds[i], mode))
				{
					operators[i] = createOperatorBox(false, true);
				}
				else
				{
					// With neither negation nor equality the operator is a fixed label, not a
					// combo box.
					operators[i] = new JLabel(ObjectCriteria.OPERATOR_LABELS[0]);
				}

				b.append(fieldName + ":");
				b.append(operators[i]);
				b.addField(editors[i]);
				editors[i].setName(fieldName);
			}
		}
	}

	private JComboBox createChoiceBox()
	{
		final JComboBox combo = new JComboBox();
		combo.setRenderer(
				ProtocolRenderer.INSTANCE);

		// The first entry is blank, so list positions are shifted by one
		combo.addItem(
			new ComboItem(" "));

		// Holds only the choices allowed in this mode, in combo order, so choiceValues[j] matches
		// combo index j + 1; slots past count stay 0.
		choiceValues = new int[ChoiceCriteria.CHOICES.length];
		int count = 0;
		for (int i = 0;
			 i < ChoiceCriteria.CHOICES.length;
			 ++i)
		{
			if ((ChoiceCriteria.CHOICES[i].modes &
					mode) != 0)
			{
				combo.addItem(
						new NatActions(
								ChoiceCriteria.CHOICES[i].value, true));
				choiceValues[count++] =
						ChoiceCriteria.CHOICES[i].value;
			}
		}

		return combo;
	}

	/**
	 * Index 0 is always OPERATOR_LABELS[0]; the later labels are appended only when enabled, so
	 * their indices shift when one is absent.
	 */
	private JComboBox createOperatorBox(
			final boolean not,
			final boolean equals)
	{
		final JComboBox box = new JComboBox();
		box.addItem(
				ObjectCriteria.OPERATOR_LABELS[0]);
		if (not)
		{
			box.addItem(
				ObjectCriteria.OPERATOR_LABELS[1]);
		}
		if (equals)
		{
			box.addItem(
				ObjectCriteria.OPERATOR_LABELS[2]);
		}

		return box;
	}

	public void setFilter(final CompositeRule filter)
	{
		this.filter = filter;
		// Rules whose attribute has no row in this panel are ignored.
		for (final ObjectCriteria r : filter.getRules())
		{
			populateField(r);
		}
	}

	private void populateField(final ObjectCriteria rule)
	{
		final int attributeId = rule.getAttributeId();
		for (int i = 0; i < attributeIds.length; ++i)
		{
			if (attributeIds[i] == attributeId)
			{
				final String value = rule.getValue();
				final int type = rule.getType();
				if (type == 8)
				{
					((InterfaceSelector) editors[i]).
						selectInterface(value);
				}
				else if (type == 16)
				{
					((AddressField2) editors[i]).getTextField().
							setText(value);
					((JComboBox) operators[i]).setSelectedIndex(
							rule.getOperator() == 1 ? 0 : 1);
				}
				else if (type == 32)
				{
					((ServiceField) editors[i]).getTextField().
							setText(value);
					if (ObjectCriteria.supportsNegation(attributeIds[i], mode))
					{
						((JComboBox) operators[i]).setSelectedIndex(
								rule.getOperator() == 1 ? 0 : 1);
					}
				}
				else if (type == 256)
				{
					((WildcardField) editors[i]).getTextField().setText(value);
					if (ObjectCriteria.supportsNegation(attributeIds[i], mode))
					{
						((JComboBox) operators[i]).setSelectedIndex(
								rule.getOperator() == 1 ? 0 : 1);
					}
				}
				else if (type == 512)
				{
					((RangeField) editors[i]).getTextField().setText(value);
					if (ObjectCriteria.supportsNegation(attributeIds[i], mode))
					{
						((JComboBox) operators[i]).setSelectedIndex(
								rule.getOperator() == 1 ? 0 : 1);
					}
				}
				else if (type == 64)
				{
					// The choice value is stored as decimal text; non-numeric text throws
					// NumberFormatException. A value not offered in this mode leaves the selection
					// unchanged.
					final int valueToken =
							Integer.parseInt(value);
					for (int j = 0; j < choiceValues.length; ++j)
					{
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

	private CompositeRule buildFilter()
			throws Exception
	{
		final CompositeRule filter =
				new CompositeRule(1);
		for (int i = 0; i < attributeIds.length; ++i)
		{
			ObjectCriteria r = null;
			final int type =
					ObjectCriteria.getAttributeType(attributeIds[i]);
			// Default when the operator cannot be chosen. Equality is checked second, so with both
			// supported its three-way mapping wins: index 0 to 1, 1 to 2, 2 to 3.
			int operator = 1;
			if (ObjectCriteria.supportsNegation(attributeIds[i], mode))
			{
				operator = ((JComboBox) operators[i]).getSelectedIndex() == 0 ?
						1 :
						2;
			}
			if (ObjectCriteria.supportsEquality(attributeIds[i], mode))
			{
				operator = ((JComboBox) operators[i]).getSelectedIndex() == 0 ?
						1 :
						((JComboBox) operators[i]).getSelectedIndex() == 1 ?
								2 :
								3;
			}
			
			// Empty or whitespace-only editors add no rule, so the filter holds only criteria the
			// user filled in.
			if (type == 8)
			{
				if (((InterfaceSelector) editors[i]).
						getSelectedIndex() > 0)
				{
					final String value =
							((InterfaceSelector) editors[i]).getSelectedInterface();
					r = new ExactCriteria(
							attributeIds[i], value);
				}
			}
			else if (type == 16)
			{
				final String value =
						((AddressField2) editors[i]).getTextField().
								getText().trim();
				if (value.length() > 0)
				{
					r = new StringCriteria(
							attributeIds[i], value, operator);
				}
			}
			else if (type == 32)
			{
				final String value =
						((ServiceField) editors[i]).getTextField().
								getText().trim();
				if (value.length() > 0)
				{
					r = new ServiceCriteria(
							attributeIds[i], value, operator);
				}
			}
			else if (type == 256)
			{
				final String value =
						((WildcardField) editors[i]).getTextField().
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
						((RangeField) editors[i]).getTextField().
								getText().trim();
				if (value.length() > 0)
				{
					r = new RangeCriteria(
							attributeIds[i], value, operator);
				}
			}
			else if (type == 64)
			{
				if (((JComboBox) editors[i]).
						getSelectedIndex() > 0)
				{
					// Subtract one for the blank entry: combo index 3 reads choiceValues[2].
					final int index =
							((JComboBox) editors[i]).
									getSelectedIndex() - 1;
					r = new ChoiceCriteria(choiceValues[index]);
				}
			}
			if (r != null)
			{
				filter.addRule(r);
			}
		}

		return filter;
	}

	/**
	 * On failure the stack trace is printed, false is returned and the previous filter is kept.
	 */
	@Override
	public boolean commit()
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
	public boolean isInputValid()
	{
		// Always true; any input errors surface as exceptions during commit.
		return true;
	}

	@Override
	public String getHelpTopic()
	{
		return null;
	}
}
