/*
 * Compact search bar bound to a table's searchable.
 */
package com.cisco.pdm.config.widgets.table;

import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TableSearchable;

import javax.swing.JTable;

public class TableSearchBar extends SearchableBar
{

    public TableSearchBar(JTable table)
    {
        // The searchable is installed on the table before the bar is built, since the delegated
        // constructor needs it; repeats and main index -1 are then set on that same searchable.
        this(SearchableUtils.installSearchable(table));
        getSearchable().setRepeats(true);
        ((TableSearchable)getSearchable()).setMainIndex(-1);
    }

    public TableSearchBar(TableSearchable searchable)
    {
        super(searchable);
        // bit mask of the buttons to show
        setVisibleButtons(-22);
        setCompact(true);
    }

}
