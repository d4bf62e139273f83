/*
 * Shows one crypto map entry, paired with an extended access rule, as an expandable table row.
 * Most column indexes are fixed, but those after the options column are set once at class load,
 * depending on whether CryptoMapTableModel reports IKEv2, which shifts them by one. Every cell
 * method first converts the view column to a model index through the supplied TableColumnModel.
 * Values come from the entry, apart from source, destination, service, action and remarks, which
 * come from the rule. Only the two Boolean flags are written back. The rank text needs the parent
 * row to be an InterfaceNode, and it reads the current device's policy context.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ListItem;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.List;

import javax.swing.table.TableColumnModel;

/**
 * An expandable table row for a crypto map entry and its access rule.
 */
class PolicyRow2 extends ExpandableRow2 {
	/**
	 * Cell value with a warning icon, shown when an entry has neither proposal set or when a
	 * static entry has no peers.
	 */
	private static final ListItem MISSING_VALUE = new ListItem(ImageResources.warnImage, "missing!");

	protected static final int NAME_COLUMN = 0;

	protected static final int ID_COLUMN = 1;

	protected static final int SOURCE_COLUMN = 2;

	protected static final int DESTINATION_COLUMN = 3;

	protected static final int PROTOCOL_COLUMN = 4;

	protected static final int ACTION_COLUMN = 5;

	protected static final int OPTIONS_COLUMN = 6;

	/**
	 * The indexes from here down depend on IKEv2 mode and are assigned in the static block below.
	 */
	protected static int ARG_COLUMN;

	protected static int REASON_COLUMN;

	protected static int COUNT_COLUMN;

	protected static int ENABLED_COLUMN;

	protected static int LOGGING_COLUMN;

	protected static int COMMENT_COLUMN;

	protected static int SIZE_COLUMN;

	protected static int DETAIL_COLUMN;

	protected static int MODE_COLUMN;

	protected static int LIST_COLUMN;

	static {
		// With IKEv2, the extra ARG column takes index 7 and each later column moves up by one.
		// Without it, ARG_COLUMN is -1, so its comparisons never match a column index of zero or
		// more.
		if (CryptoMapTableModel.isIkev2()) {
			ARG_COLUMN = 7;
			REASON_COLUMN = 8;
			COUNT_COLUMN = 9;
			ENABLED_COLUMN = 10;
			LOGGING_COLUMN = 11;
			COMMENT_COLUMN = 12;
			SIZE_COLUMN = 13;
			DETAIL_COLUMN = 14;
			MODE_COLUMN = 15;
			LIST_COLUMN = 16;
		}
		else {
			ARG_COLUMN = -1;
			REASON_COLUMN = 7;
			COUNT_COLUMN = 8;
			ENABLED_COLUMN = 9;
			LOGGING_COLUMN = 10;
			COMMENT_COLUMN = 11;
			SIZE_COLUMN = 12;
			DETAIL_COLUMN = 13;
			MODE_COLUMN = 14;
			LIST_COLUMN = 15;
		}
	}

	/**
	 * The rule may be null: equals, hashCode, clone and copy all handle that, while the rule
	 * columns in getValueAt read it directly.
	 */
	protected DynamicCryptoMapEntry entry;

	protected ExtendedAccessRule details;

	/**
	 * Maps view positions to model indexes in every cell method, so the columns can be reordered
	 * on screen.
	 */
	protected TableColumnModel columnModel;

	PolicyRow2(DynamicCryptoMapEntry sel, ExtendedAccessRule coll, TableColumnModel cm) {
		entry = sel;
		details = coll;
		columnModel = cm;
	}

	/**
	 * A static entry reports its own sequence. A dynamic entry uses the sequence of the same-named
	 * entry in the parent interface's crypto map, or 0 when no such map is found.
	 */
	int getPosition() {
		if (entry instanceof CryptoMapStaticEntry) {
			return entry.getSequence2();
		}

		CryptoMap map = findParentConfig();
		if (map == null) {
			return 0;
		}

		return map.findEntry(entry.getName()).getSequence2();
	}

	private CryptoMap findParentConfig() {
		// The parent must be an InterfaceNode, or this cast throws ClassCastException.
		String ifName = ((InterfaceNode) getParent()).interfaceName;
		return MainFrameController.currentDevice().getFailover().getPolicyContext().findInterfaceByName(ifName);
	}

	@Override
	public int hashCode() {
		// Sums the entry and rule hashes, which stays consistent with equals, since equals also
		// treats two null rules as equal.
		int code = entry.hashCode();
		if (details != null) {
			code += details.hashCode();
		}
		return code;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof PolicyRow2)) {
			return false;
		}

		if (o == this) {
			return true;
		}

		PolicyRow2 rhs = (PolicyRow2) o;
		if (!entry.equals(rhs.entry)) {
			return false;
		}

		if (details == null) {
			return rhs.details == null;
		}
		else {
			return details.equals(rhs.details);
		}
	}

	@Override
	protected Object clone() {
		// Deep-copies the entry and rule and clears each copy's owner. The column model is left
		// null here, unlike copy(), which shares it.
		PolicyRow2 result = new PolicyRow2(null, null, null);

		if (entry != null) {
			result.entry = (DynamicCryptoMapEntry) entry.clone();
			result.entry.setOwner(null);
		}
		if (details != null) {
			result.details = details.clone();
			result.details.setOwner(null);
		}

		return result;
	}

	/**
	 * Produces a new row from copies of this row's entry and rule.
	 * 
	 * @return a row with values equal to the original.
	 */
	public PolicyRow2 copy() {
		return new PolicyRow2((DynamicCryptoMapEntry) entry.duplicate(), details == null ? null : details.copy(), columnModel);
	}

	boolean isFixedColumn(int column) {
		// the rank column and every column after the action column except the remarks list
		int modelColumn = columnModel.getColumn(column).getModelIndex();
		// For example, without IKEv2 model indexes 6 through 14 are fixed and 15 (the remarks
		// list) is not. With IKEv2, the list moves to 16.
		return modelColumn == 0 || (modelColumn > 5 && modelColumn != LIST_COLUMN);
	}

	@Override
	public Class getCellClassAt(int column) {
		int modelColumn = columnModel.getColumn(column).getModelIndex();
		switch (modelColumn) {
		case SOURCE_COLUMN:
		case DESTINATION_COLUMN:
			return AbstractNetworkObject.class;
		case ACTION_COLUMN:
			return RuleType.class;
		case OPTIONS_COLUMN:
			// Without IKEv1 or IKEv2 proposals the cell is typed as the warning item.
			if (entry.getIkev1ProposalSet().isEmpty() && entry.getIkev2ProposalSet().isEmpty()) {
				return ListItem.class;
			}
			return LimitedStringSet.class;
		case PROTOCOL_COLUMN:
			return NetworkService.class;
		default:
			// These columns are compared with if statements because their indexes are set at
			// runtime and can't be switch case labels.
			if (ENABLED_COLUMN == modelColumn || LOGGING_COLUMN == modelColumn) {
				return Boolean.class;
			}
			else if (ARG_COLUMN == modelColumn) {
				if (entry.getIkev1ProposalSet().isEmpty() && entry.getIkev2ProposalSet().isEmpty()) {
					return ListItem.class;
				}
				return LimitedStringSet.class;
			}
			else if (REASON_COLUMN == modelColumn) {
				// A static entry with no peers is typed as the warning item, but a dynamic entry
				// with no peers is still typed as a string set, matching getValueAt.
				if (entry.getPeer().isEmpty() && entry.isStatic()) {
					return ListItem.class;
				}
				else {
					return LimitedStringSet.class;
				}
			}
			else if (LIST_COLUMN == modelColumn) {
				return List.class;
			}

			// The superclass receives the model index, not the view column.
			return super.getCellClassAt(modelColumn);
		}
	}

	@Override
	public EditorContext getEditorContextAt(int column) {
		int modelColumn = columnModel.getColumn(column).getModelIndex();
		if (LIST_COLUMN == modelColumn) {
			// The remarks list gets the description editor. Any column that getCellClassAt types
			// as Boolean gets a checkbox, and every other column gets no editor.
			return DescriptionCellEditor.descriptionContext;
		}

		return Boolean.class.equals(getCellClassAt(column)) ? BooleanCheckBoxCellEditor.CONTEXT : null;
	}

	@Override
	public Object getValueAt(int column) {
		int modelColumn = columnModel.getColumn(column).getModelIndex();
		switch (modelColumn) {
		case NAME_COLUMN:
			return formatRank(entry);
		case ID_COLUMN:
			// The ID column shows the row's depth.
			return String.valueOf(depth);
		case SOURCE_COLUMN:
			return details.getSource();
		case DESTINATION_COLUMN:
			return details.getDestination();
		case PROTOCOL_COLUMN:
			return details.getDestinationPort();
		case ACTION_COLUMN:
			// A permit rule shows as IPSEC, and a deny rule as NO_IPSEC.
			return details.isPermit() ? RuleType.IPSEC : RuleType.NO_IPSEC;
		case OPTIONS_COLUMN:
			if (entry.getIkev1ProposalSet().isEmpty() && entry.getIkev2ProposalSet().isEmpty()) {
				return MISSING_VALUE;
			}
			else {
				// The warning appears only when both sets are empty. An entry with IKEv2 proposals
				// alone therefore shows its empty IKEv1 set here and its IKEv2 set in the ARG
				// column.
				return entry.getIkev1ProposalSet();
			}
		default:
			if (ARG_COLUMN == modelColumn) {
				if (entry.getIkev1ProposalSet().isEmpty() && entry.getIkev2ProposalSet().isEmpty()) {
					return MISSING_VALUE;
				}
				else {
					return entry.getIkev2ProposalSet();
				}
			}
			else if (REASON_COLUMN == modelColumn) {
				if (entry.isStatic() && entry.getPeer().isEmpty()) {
					return MISSING_VALUE;
				}
				else {
					return withDescriptions(entry.getPeer());
				}
			}
			else if (COMMENT_COLUMN == modelColumn) {
				return entry instanceof CryptoMapStaticEntry ? ((CryptoMapStaticEntry) entry).getConnectionType() : "";
			}
			else if (ENABLED_COLUMN == modelColumn) {
				// The enabled box is the inverse of the disable-NAT flag, and setValueAt inverts
				// it back.
				return new Boolean(!entry.getDisableNat());
			}
			else if (LOGGING_COLUMN == modelColumn) {
				return new Boolean(entry.getEnableReverseRoute());
			}
			else if (DETAIL_COLUMN == modelColumn) {
				return getDetailText();
			}
			else if (COUNT_COLUMN == modelColumn) {
				return entry.getPfs();
			}
			else if (SIZE_COLUMN == modelColumn) {
				// The formatted lifetime is followed by the volume in KB, so a volume of 4608000
				// ends the text with "or 4608000 KB".
				return TimeoutDuration.formatSeconds(entry.getSaLifetime()) + " or " + entry.getSaVolume() + " KB";
			}
			else if (MODE_COLUMN == modelColumn) {
				return getModeText();
			}
			else if (LIST_COLUMN == modelColumn) {
				return details.getRemarks();
			}

			return "";
		}
	}

	@Override
	public void setValueAt(Object value, int column) {
		int modelColumn = columnModel.getColumn(column).getModelIndex();
		// Only Boolean values pass this check, so only the enabled and reverse-route flags are
		// ever written, and any other edit is dropped.
		if (!(value instanceof Boolean)) {
			return;
		}

		boolean flag = (Boolean) value;
		if (modelColumn == ENABLED_COLUMN) {
			entry.setDisableNat(!flag);
		}
		else if (modelColumn == LOGGING_COLUMN) {
			entry.setEnableReverseRoute(flag);
		}
	}

	@Override
	public boolean isCellEditable(int column) {
		int modelColumn = columnModel.getColumn(column).getModelIndex();

		// Reverse route is read-only when the parent crypto map is bound to more than one
		// interface.
		if (modelColumn == LOGGING_COLUMN) {
			CryptoMap config = findParentConfig();
			if (config != null && config.getInterfaceNames().size() > 1) {
				return false;
			}
		}

		return getEditorContextAt(column) != null;
	}

	private String getModeText() {
		String text = "";
		if (entry instanceof CryptoMapStaticEntry) {
			String group = ((CryptoMapStaticEntry) entry).getIkeNegotiationGroup();
			// A null negotiation group means main mode, and any group gives aggressive-mode text.
			// Dynamic entries show an empty string.
			if (group == null) {
				text = "main";
			}
			else {
				text = "aggressive: " + group;
			}
		}
		return text;
	}

	private String getDetailText() {
		String text = "";
		if (entry instanceof CryptoMapStaticEntry) {
			text = ((CryptoMapStaticEntry) entry).getTrustpoint();
			// A null trustpoint becomes empty, so an entry with chain sending but no trustpoint
			// shows " (chain enabled)" alone.
			if (text == null) {
				text = "";
			}

			if (((CryptoMapStaticEntry) entry).isSendCertificateChain()) {
				text += " (chain enabled)";
			}
		}
		return text;
	}

	private String formatRank(DynamicCryptoMapEntry entry) {
		int pos = getPosition();
		String text;
		if (entry instanceof CryptoMapStaticEntry) {
			text = "static: " + pos;
		}
		else {
			// For example, a dynamic entry with sequence 20 whose position resolves to 10 shows
			// "dynamic: 10.20".
			text = "dynamic: " + pos + "." + entry.getSequence2();
		}
		return text;
	}

	private static String[] withDescriptions(OrderedSet peers) {
		// Each peer keeps its string form, and the name of a matching named address is appended in
		// parentheses when one is found, giving "peer (name)".
		String[] result = new String[peers.size()];
		int i = 0;
		for (Object peer : peers.toArray()) {
			String name = findDescription(peer.toString());
			result[i] = peer.toString();
			if (name != null) {
				result[i] += " (" + name + ')';
			}
			i++;
		}
		return result;
	}

	private static String findDescription(String value) {
		// find the named address matching the value and return its name
		for (IpAddress tag : MainFrameController.currentDevice().getPrimaryBlocks().getAddressArray()) {
			if (tag.toString().equals(value)) {
				return tag.getName();
			}
		}
		return null;
	}
}
