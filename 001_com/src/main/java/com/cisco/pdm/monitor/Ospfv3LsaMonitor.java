/*
 * Queries "show ipv6 ospf database" and turns the reply into one table of OSPFv3 link state
 * advertisements, shown one LSA type at a time. doWork scans the reply line by line. A router-ID
 * header sets the router and process IDs, and a section header sets the current LSA type and area.
 * Each following line that fits that type's row pattern becomes an LsaRow carrying that context.
 * performAction hands a copy of the rows to LsaTableModel, which sits under a FilterableTableModel
 * that hides every row whose type differs from the combo box selection, and changing the selection
 * also switches the visible columns to the set that columnsFor returns.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.common.ui.forms.LayoutSpecs;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ipcalc.net.IpAddress;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.grid.AbstractRow;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.swing.MultilineLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;

public final class Ospfv3LsaMonitor extends AuthorizedCommand {
	/**
	 * Each label is also the text shown in the type combo box, through toString.
	 */
	private static enum LsaType {
		AS_EXTERNAL("AS External"),
		INTER_AREA_PREFIX("Inter Area Prefix"),
		INTER_AREA_ROUTER("Inter Area Router"),
		INTRA_AREA_PREFIX("Intra Area Prefix"),
		LINK("Link"),
		NETWORK("Network"),
		NSSA("NSSA"),
		ROUTER("Router");
		
		private final String label;
		
		LsaType(final String label) {
			this.label = label;
		}
		
		@Override
		public String toString() {
			return label;
		}
	};

	/**
	 * Header patterns need at least one leading whitespace character and must match the whole
	 * line, since matches() is used. The AS external header carries no area, while the other
	 * headers capture the area ID as group 1.
	 */
	private static final Pattern asExternalHeaderPattern = Pattern.compile("\\s+Type-5 AS External Link States\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern asExternalRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+([0-9a-hA-H:/]+)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern interAreaPrefixHeaderPattern = Pattern.compile("\\s+Inter Area Prefix Link States \\(Area ([0-9.]+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern interAreaPrefixRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+([0-9a-hA-H:/]+)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern interAreaRouterHeaderPattern = Pattern.compile("\\s+Inter Area Router Link States \\(Area ([0-9.]+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern interAreaRouterRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+([0-9.]+)\\s+([0-9.]+)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern intraAreaPrefixHeaderPattern = Pattern.compile("\\s+Intra Area Prefix Link States \\(Area ([0-9.]+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern intraAreaPrefixRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+(\\d+)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern linkHeaderPattern = Pattern.compile("\\s+Link \\(Type-8\\) Link States \\(Area ([0-9.]+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern linkRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+(\\d+)\\s+(\\S+)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern networkHeaderPattern = Pattern.compile("\\s+Net Link States \\(Area ([0-9.]+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern networkRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+(\\d+)\\s+(\\d+)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern nssaHeaderPattern = Pattern.compile("\\s+Type-7 AS External Link States \\(Area ([0-9.]+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern nssaRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+([0-9a-hA-H:/]+)\\s*", Pattern.CASE_INSENSITIVE);
	/**
	 * Group 1 is the router ID and group 2 the process ID. Both carry over to every row parsed
	 * until the next such header.
	 */
	private static final Pattern routerIdHeaderPattern = Pattern.compile("\\s+OSPFv3 Router with ID \\(([0-9.]+)\\) \\(Process ID (\\d+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern routerHeaderPattern = Pattern.compile("\\s+Router Link States \\(Area ([0-9.]+)\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern routerRowPattern = Pattern.compile("\\s*([0-9.]+)\\s+(\\d+)\\s+([0-9xX]+)\\s+(\\d+)\\s+(\\d+)\\s+(.+)\\s*", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Sixteen widths in dialog units, one per LsaTableModel column in index order.
	 */
	private static final int[] columnWidths = {
		20,  // processId
		60,  // areaId
		60,  // routerId
		60,  // advertiser
		20,  // age
		40,  // sequence
		16,  // fragmentId
		16,  // linkCount
		16,  // bits
		80,  // prefix
		40,  // linkId
		60,  // destinationRouterId
		60,  // interfaceName
		24,  // referencedLinkStateType
		40,  // referencedLinkStateId
		16,  // routerCount
	};
	
	/**
	 * This is the filtering wrapper installed on the table; rowModel underneath holds every parsed
	 * row regardless of type.
	 */
	private final FilterableTableModel           tableModel;
	private final LsaPanel                       panel;
	private final EnhancedTable                  table;
    private final LsaTableModel                  rowModel;
    /**
     * Set by the combo box listener and read by the row filter; it is null only until the first
     * item is added.
     */
    private LsaType                              selectedType;
    /**
     * doWork fills this list and performAction copies it into rowModel.
     */
    private final List<LsaRow>                   rows = new ArrayList<LsaRow>();
    
    @SuppressWarnings("unchecked")
	public Ospfv3LsaMonitor() {
        super(new LsaPanel());
        panel = (LsaPanel)getDialog();
        table = panel.table;
        table.setAutoResizeMode(EnhancedTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsInDlu(columnWidths);
        table.setName("MonitoringOSPFv3LSATable");
        // Sorting is turned on for column 1, the area ID.
        table.setColumnSortable(1, true);
        rowModel = new LsaTableModel();
        /* Use a filterable model that filters out all but the selected LSA type. */
        tableModel = new FilterableTableModel(rowModel);
        tableModel.addFilter(new AbstractTableRowFilter<LsaRow>() {
		    @Override
		    public boolean isValueFiltered(LsaRow value) {
		        // Returning true hides the row, so only rows of the selected type stay visible.
		        return value.getLsaType() != selectedType;
		    }
        });
        tableModel.setFiltersApplied(true);
        table.setModel(tableModel);
        
        final JComboBox typeCombo = panel.typeCombo;
        // The listener is registered before any item is added because adding the first item to an
        // empty JComboBox selects it and fires a SELECTED event. As a result ROUTER becomes the
        // initial type and its columns are shown.
        typeCombo.addItemListener(new ItemListener() {
        	@Override
        	public void itemStateChanged(final ItemEvent evt) {
        		if (evt.getStateChange() == ItemEvent.SELECTED) {
        			selectedType = (LsaType)evt.getItem();
        			TableColumnChooser.showColumns(table, LsaTableModel.columnsFor(selectedType));
        			// Re-applies the filter so the table switches to rows of the new type without
        			// parsing the reply again.
        			tableModel.refresh();
        		}
        	}
        });
        // Items appear in the order they are added here, and the first one added becomes the
        // initial selection.
        typeCombo.addItem(LsaType.ROUTER);
        typeCombo.addItem(LsaType.NETWORK);
        typeCombo.addItem(LsaType.INTER_AREA_PREFIX);
        typeCombo.addItem(LsaType.INTER_AREA_ROUTER);
        typeCombo.addItem(LsaType.AS_EXTERNAL);
        typeCombo.addItem(LsaType.NSSA);
        typeCombo.addItem(LsaType.LINK);
        typeCombo.addItem(LsaType.INTRA_AREA_PREFIX);
    }

	@Override
	public void doWork(Object object) throws Exception {
		// The check comes before the command is sent, so nothing reaches the device while another
		// view is showing.
		if (!MainFrameController.getInstance2().isMonitoringView()) {
			DeviceContext.trace("OSPFv3LSACtrl:doWork:!view");
			return;
		}
		
		final String target = (String)object;
		final String responseText = MainFrameController.getConfigHelper().handleWithTimeout(target);
		
		if (! checkAuth(target, responseText)) {
            return;
        }
		StatusBar.updateProgress(3);
		
		// The list is cleared only after the authorization check passes, so a rejected reply keeps
		// the previous rows.
		rows.clear();
		// These hold the parsing context: header lines set them and each row parsed afterwards
		// takes them on. Lines before the first section header leave lsaType null and are skipped.
		String areaId = null;
		LsaType lsaType = null;
        String processValue = null;
        String routerId = null;
        
		// The reply is split on \n only; a trailing \r is absorbed by each pattern's final \s*,
		// because . in the router row pattern does not match line terminators.
		for (final String line : responseText.split("\n")) {
			// Only truly empty lines are skipped here; lines holding only whitespace fall through
			// and match no pattern.
			if (line.isEmpty()) {
				/* Ignore blank lines. */
				continue;
			}
			
			// The router-ID header is tested first and does not change lsaType, so rows keep being
			// read under the current section.
			Matcher m = routerIdHeaderPattern.matcher(line);
			if (m.matches()) {
			    routerId = m.group(1);
			    processValue = m.group(2);
			} else if (asExternalHeaderPattern.matcher(line).matches()) {
				lsaType = LsaType.AS_EXTERNAL;
				// AS external LSAs have no area, so their rows get an empty area ID.
				areaId  = "";
			} else if ((m = interAreaPrefixHeaderPattern.matcher(line)).matches()) {
				lsaType = LsaType.INTER_AREA_PREFIX;
				areaId  = m.group(1);
			} else if ((m = interAreaRouterHeaderPattern.matcher(line)).matches()) {
				lsaType = LsaType.INTER_AREA_ROUTER;
				areaId  = m.group(1);
			} else if ((m = intraAreaPrefixHeaderPattern.matcher(line)).matches()) {
				lsaType = LsaType.INTRA_AREA_PREFIX;
				areaId  = m.group(1);
			} else if ((m = linkHeaderPattern.matcher(line)).matches()) {
				lsaType = LsaType.LINK;
				areaId  = m.group(1);
			} else if ((m = networkHeaderPattern.matcher(line)).matches()) {
				lsaType = LsaType.NETWORK;
				areaId  = m.group(1);
			} else if ((m = nssaHeaderPattern.matcher(line)).matches()) {
				lsaType = LsaType.NSSA;
				areaId  = m.group(1);
			} else if ((m = routerHeaderPattern.matcher(line)).matches()) {
				lsaType = LsaType.ROUTER;
				areaId  = m.group(1);
			} else if (lsaType != null) {
				switch (lsaType) {
				case AS_EXTERNAL:
					m = asExternalRowPattern.matcher(line);
					if (m.matches()) {
						final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
						row.setPrefix(m.group(4));
						rows.add(row);
					}
					break;
			    case INTER_AREA_PREFIX:
			        m = interAreaPrefixRowPattern.matcher(line);
			        if (m.matches()) {
			            final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
			            row.setPrefix(m.group(4));
			            rows.add(row);
			        }
			        break;
			    case INTER_AREA_ROUTER:
			        m = interAreaRouterRowPattern.matcher(line);
	                if (m.matches()) {
	                    final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
	                    // Group 4, the first dotted field after the sequence, is stored as the
	                    // link ID, and group 5 as the destination router ID.
	                    row.setLinkId(m.group(4));
	                    row.setDestinationRouterId(m.group(5));
	                    rows.add(row);
	                }
	                break;
			    case INTRA_AREA_PREFIX:
			        m = intraAreaPrefixRowPattern.matcher(line);
	                if (m.matches()) {
	                    final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
	                    // Groups 4 and 6 are plain digits while group 5 also allows x, and they
	                    // fill link ID, referenced type and referenced ID in that order.
	                    row.setLinkId(m.group(4));
	                    row.setReferencedLinkStateType(m.group(5));
	                    row.setReferencedLinkStateId(m.group(6));
	                    rows.add(row);
	                }
	                break;
			    case LINK:
			        m = linkRowPattern.matcher(line);
                    if (m.matches()) {
                        final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
                        row.setLinkId(m.group(4));
                        // Group 5 is any run of non-space characters and becomes the interface
                        // name.
                        row.setInterfaceName(m.group(5));
                        rows.add(row);
                    }
                    break;
			    case NETWORK:
			        m = networkRowPattern.matcher(line);
                    if (m.matches()) {
                        final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
                        row.setLinkId(m.group(4));
                        row.setRouterCount(m.group(5));
                        rows.add(row);
                    }
                    break;
			    case NSSA:
			        m = nssaRowPattern.matcher(line);
                    if (m.matches()) {
                        final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
                        row.setPrefix(m.group(4));
                        rows.add(row);
                    }
                    break;
			    case ROUTER:
			        m = routerRowPattern.matcher(line);
                    if (m.matches()) {
                        final LsaRow row = new LsaRow(lsaType, processValue, areaId, routerId, m.group(2), m.group(1), m.group(3));  // age, advertiser, sequenceNumber
                        row.setFragmentId(m.group(4));
                        row.setLinkCount(m.group(5));
                        row.setBits(m.group(6));
                        rows.add(row);
                    }
                    break;
			    }
			}
		}
	}

	@Override
	public void performAction() {
		// The model receives its own Vector, so clearing rows at the next doWork does not touch
		// the list handed over here.
		rowModel.setRows(new Vector<LsaRow>(rows));
	}

	@Override
	public Object getTarget() {
		return "show ipv6 ospf database";
	}
    
	/**
	 * Stacks a hint label, the type selector, the table in a row that takes spare height, and a
	 * centred refresh button.
	 */
	private static final class LsaPanel extends BaseDialog {
		final JComboBox typeCombo = new JComboBox();
		final EnhancedTable table = new EnhancedTable();
		
		public LsaPanel() {
			super("OSPFv3 Link State Advertisements", null);
			
			final ExtendedFormBuilder typeBuilder = new ExtendedFormBuilder("pref, lgap, default");
			
			typeBuilder.appendLabelledLine("Link State type:", typeCombo);
			
			final ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
			
			builder.appendLine(new MultilineLabel("Select a Link State type to display its status."));
			builder.appendParagraphGap();
			builder.appendLine(typeBuilder.getPanel());
			builder.append(new JScrollPane(table));
			// Makes the table's row grow with the dialog instead of keeping its preferred height.
			builder.setCurrentRowSpec(LayoutSpecs.growDefaultRow);
			builder.nextLine();
			builder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
			
			getRefreshButton().requestFocusInWindow();
		}
	}
	
	/**
	 * Represents one LSA line. The final fields are common to every type, while the settable ones
	 * are filled only for the types that have them and stay null otherwise.
	 */
	private static final class LsaRow extends AbstractRow {
        private final String advertiser;
		private final String age;
		private final String areaId;
		private       String bits;
		private       String destinationRouterId;
		private       String fragmentId;
		private       String interfaceName;
		private       String linkCount;
		private       String linkId;
		private final LsaType  lsaType;
		private       String prefix;
		private final String  processId;
		private       String referencedLinkStateId;
		private       String referencedLinkStateType;
		private       String routerCount;
		private final String  routerId;
		private final String  sequence;
        
		/**
		 * The constructor takes age before advertiser, which is why doWork passes regex group 2
		 * before group 1.
		 */
		public LsaRow(final LsaType lsaType, final String processId, final String areaId, String routerId, final String age, final String advertiser, final String sequence) {
			this.advertiser = advertiser;
			this.age        = age;
			this.areaId     = areaId;
			this.lsaType    = lsaType;
			this.processId  = processId;
			this.routerId   = routerId;
			this.sequence   = sequence;
		}
		
		public LsaType getLsaType() {
			return lsaType;
		}

		@Override
		public Object getValueAt(final int column) {
			switch (column) {
			case LsaTableModel.processIdColumn:
				return processId;
			case LsaTableModel.areaIdColumn:
				return areaId;
			case LsaTableModel.routerIdColumn:
				return routerId;
			case LsaTableModel.advertiserColumn:
				return advertiser;
			case LsaTableModel.ageColumn:
				return age;
			case LsaTableModel.sequenceColumn:
				return sequence;
			case LsaTableModel.fragmentIdColumn:
				return fragmentId;
			case LsaTableModel.linkCountColumn:
				return linkCount;
			case LsaTableModel.bitsColumn:
				return bits;
			case LsaTableModel.prefixColumn:
				return prefix;
			case LsaTableModel.linkIdColumn:
			    return linkId;
			case LsaTableModel.destinationRouterIdColumn:
			    return destinationRouterId;
			case LsaTableModel.interfaceColumn:
			    return interfaceName;
			case LsaTableModel.referencedLinkStateTypeColumn:
			    return referencedLinkStateType;
			case LsaTableModel.referencedLinkStateIdColumn:
			    return referencedLinkStateId;
			case LsaTableModel.routerCountColumn:
			    return routerCount;
			}
			return null;
		}

		public void setBits(String bits) {
			this.bits = bits;
		}

		public void setDestinationRouterId(String destinationRouterId) {
            this.destinationRouterId = destinationRouterId;
        }

        public void setFragmentId(String fragmentId) {
			this.fragmentId = fragmentId;
		}

        public void setInterfaceName(String interfaceName) {
            this.interfaceName = interfaceName;
        }

        public void setLinkCount(String linkCount) {
			this.linkCount = linkCount;
		}
        
        public void setLinkId(String linkId) {
            this.linkId = linkId;
        }

        public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

        public void setReferencedLinkStateId(String referencedLinkStateId) {
            this.referencedLinkStateId = referencedLinkStateId;
        }

        public void setReferencedLinkStateType(String referencedLinkStateType) {
            this.referencedLinkStateType = referencedLinkStateType;
        }

        public void setRouterCount(String routerCount) {
            this.routerCount = routerCount;
        }
	}
	
	/**
	 * Column indexes must agree with the header order in the constructor and with columnWidths.
	 * The table shows only the subset that columnsFor picks.
	 */
	private static final class LsaTableModel extends VectorTableModel<LsaRow> implements TableRowModel {
		private static final int processIdColumn                = 0;
		private static final int areaIdColumn                   = 1;
		private static final int routerIdColumn                 = 2;
		private static final int advertiserColumn               = 3;
		private static final int ageColumn                      = 4;
		private static final int sequenceColumn                 = 5;
		private static final int fragmentIdColumn               = 6;
		private static final int linkCountColumn                = 7;
		private static final int bitsColumn                     = 8;
		private static final int prefixColumn                   = 9;
		private static final int linkIdColumn                   = 10;
        private static final int destinationRouterIdColumn      = 11;
        private static final int interfaceColumn                = 12;
        private static final int referencedLinkStateTypeColumn  = 13;
        private static final int referencedLinkStateIdColumn    = 14;
        private static final int routerCountColumn              = 15;
		
		public LsaTableModel() {
			super("Process ID", "Area ID", "Router ID", "Advertiser", "Age", "Sequence #", "Fragment ID", "Link Count", "Bits", "Prefix",
			      "Link ID", "Destination\nRouter ID", "Interface", "Referenced\nLink State Type", "Referenced\nLink State ID", "Router Count");
		}
		
		@Override
		public Class<?> getColumnClass(final int column) {
			switch (column) {
			case processIdColumn:
				return numericColumnClass;
			case areaIdColumn:
				return String.class;
			case routerIdColumn:
				return IpAddress.class;
			case advertiserColumn:
				return IpAddress.class;
			case ageColumn:
				return numericColumnClass;
			case sequenceColumn:
				return numericColumnClass;
			case fragmentIdColumn:
				return numericColumnClass;
			case linkCountColumn:
				return numericColumnClass;
			case bitsColumn:
				return String.class;
			case prefixColumn:
				return String.class;
			case linkIdColumn:
			    return numericColumnClass;
			case destinationRouterIdColumn:
			    return IpAddress.class;
			case interfaceColumn:
			    return String.class;
			case referencedLinkStateTypeColumn:
			    return numericColumnClass;
			case referencedLinkStateIdColumn:
			    return numericColumnClass;
			case routerCountColumn:
			    return numericColumnClass;
			}
			return super.getColumnClass(column);
		}
		
		@Override
		public LsaRow getRowAt(final int index) {
			return getRow2(index);
		}

		@Override
		public int getRowIndex(final Row row) {
			return getRows().indexOf(row);
		}

		@Override
		public Object getValueAt(final int rowIndex, final int colIndex) {
			return getRow2(rowIndex).getValueAt(colIndex);
		}
		
		/**
		 * Six columns are always shown and each type adds one to three more; ROUTER, for instance,
		 * gets nine, adding fragment ID, link count and bits. A HashSet gathers them, so the
		 * returned array has no guaranteed order.
		 */
		public static int[] columnsFor(final LsaType lsaType) {
			final Set<Integer> columns = new HashSet<Integer>();
			final LsaType      type    = lsaType;
			/* Default columns that are visible. */
			columns.add(processIdColumn);
			columns.add(areaIdColumn);
			columns.add(routerIdColumn);
			columns.add(advertiserColumn);
			columns.add(ageColumn);
			columns.add(sequenceColumn);
			/* Columns that are visible for some types. */
			switch (type) {
			case ROUTER:
				columns.add(fragmentIdColumn);
				columns.add(linkCountColumn);
				columns.add(bitsColumn);
				break;
			case AS_EXTERNAL:
			case INTER_AREA_PREFIX:
			case NSSA:
				columns.add(prefixColumn);
				break;
			case LINK:
			    columns.add(linkIdColumn);
                columns.add(interfaceColumn);
                break;
			case NETWORK:
			    columns.add(linkIdColumn);
			    columns.add(routerCountColumn);
			    break;
			case INTER_AREA_ROUTER:
			    columns.add(linkIdColumn);
			    columns.add(destinationRouterIdColumn);
			    break;
			case INTRA_AREA_PREFIX:
			    columns.add(linkIdColumn);
			    columns.add(referencedLinkStateTypeColumn);
			    columns.add(referencedLinkStateIdColumn);
			    break;
			}
			final int[] result = new int[columns.size()];
			int         index  = 0;
			for (final int value : columns) {
				result[index++] = value;
			}
			return result;
		}
	}
}
