/*
 * Holds ChartDataEntry objects as a Collection and turns them into two chart series and a table.
 * Mutators change items and, when autoUpdate is on, call rebuild. rebuild sorts entries largest
 * first, sums the totals, adds the first topCount entries as points and table rows, folds the rest
 * into an Others point, and then sets each point's highlight and tooltip. categorySeries plots
 * category against value, and valueSeries holds the same data with the axes swapped. computeTotals
 * works out the sums over items in stored order and leaves the series untouched.
 */
package com.cisco.chart.ui;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.applet.support.Utils;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.grid.EditorContext;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.Vector;

public class ChartDataSet implements Collection {
   /**
    * Shared by every ChartEntryTableModel through getEditorContext.
    */
   public static EditorContext EDITOR_CONTEXT = new EditorContext("DMMultiViewChartDataSet");
   private Color[] colorPalette = ConfigurableChart.DEFAULT_COLOR_PALETTE;
   private Highlight[] highlightPalette = ConfigurableChart.DEFAULT_HIGHTLIGHT_PALETTE;
   private boolean sorted = true;
   
   /**
    * Entry store; rebuild and computeTotals cast each element to ChartDataEntry, and add rejects
    * any other type.
    */
   protected Collection items = new ArrayList();
   protected CappedChartModel categorySeries = null;
   protected CappedChartModel valueSeries = null;
   protected VectorTableModel tableModel = null;
   protected Map extraData = null;
   /**
    * When true, add, remove, addAll and removeAll call rebuild after changing items; switching it
    * on also rebuilds at once.
    */
   private boolean autoUpdate = false;
   /**
    * Number of entries drawn as their own points, applied at the next rebuild; -1 draws all of
    * them, and entries past the limit go into Others.
    */
   private int topCount = 10; 
   
   private String name = null;
   private String categoryLabel = null;
   private String valueLabel = null;
   private String[] columnNames = null;
   
   /**
    * Both stay -1 until computeTotals or rebuild runs; total covers every entry, limitedTotal only
    * those within topCount.
    */
   protected double total = -1;
   protected double limitedTotal = -1;
   /**
    * When true every entry becomes a table row; when false only the entries within topCount do.
    */
   protected boolean showInTable = false;
   
   /**
    * The create methods run before the fields below are assigned, and before any subclass fields
    * are initialised, so overrides must not rely on them.
    */
   public ChartDataSet(String[] columnNames, String name, String categoryLabel, String valueLabel) {
      categorySeries = createCategorySeries();
      valueSeries = createValueSeries();
      tableModel = createTableModel();
      tableModel.setRows(new Vector());
      
      this.columnNames = columnNames;
      this.name = name;
      this.categoryLabel = categoryLabel;
      this.valueLabel = valueLabel;
      
      applyColumnNames();
   }
   
   public void setColumnNames(String[] names) {
      columnNames = names;
      tableModel.setColumnNames(columnNames);
   }
   
   protected void applyColumnNames() {
      tableModel.setColumnNames(columnNames);
   }
   
   /**
    * Copies the map into a Hashtable, so later changes to the argument do not show here; a null
    * key or value makes the copy throw NullPointerException.
    */
   public void setExtraData(Map extraData) {
      this.extraData = new Hashtable(extraData); 
   }
   
   public Map getExtraData() {
      return this.extraData;
   }
   
   public void putExtra(String key, String value) {
      if (extraData == null) extraData = new Hashtable(); 
      if (extraData.containsKey(key)) {
         extraData.remove(key);
      }
      extraData.put(key, value);
   }
   
   public void removeExtra(String key) {
      if (extraData != null) {
         extraData.remove(key);
      }
   }
   
   /**
    * Returns the stored value's toString, or null when there is no map or no such key.
    */
   public String getExtra(String key) {
      if (extraData != null && extraData.containsKey(key)) {
         return extraData.get(key).toString();
      }
      else {
         return null;
      }
   }

   public CappedChartModel getCategorySeries() {
      return categorySeries;
   }

   public CappedChartModel getValueSeries() {
      return valueSeries;
   }
   
   public VectorTableModel getTableModel() {
      return tableModel;
   }
   
   public String getName() {
      return name;
   }

   
   public String getCategoryLabel() {
      return categoryLabel;
   }

   
   public String getValueLabel() {
      return valueLabel;
   }

   public void setAutoUpdate(boolean autoUpdate) {
      this.autoUpdate = autoUpdate;
      if (autoUpdate) {
         rebuild();
      }
   }

   
   public void setTopCount(int topCount) {
      this.topCount = topCount;
   }

   /**
    * hashCode and equals both delegate to items, so two data sets holding equal item lists are
    * equal.
    */
   public int hashCode() {
      return items.hashCode();
   }

   public int size() {
      return items.size();
   }

   public void clear() {
      valueSeries.clearPoints();
      categorySeries.clearPoints();
      tableModel.getRows().removeAllElements();
      items.clear();
   }

   public boolean isEmpty() {
      return items.isEmpty();
   }

   public Object[] toArray() {
      return items.toArray();
   }

   /**
    * Only ChartDataEntry instances are accepted; anything else throws IllegalArgumentException
    * before items changes.
    */
   public boolean add(Object o) {
      if (o instanceof ChartDataEntry) {
         boolean added = items.add(o);
         if (autoUpdate) {
            rebuild();
         }
         return added;
      }
      else {
         throw new IllegalArgumentException("Data added should implement DMMultiViewChartDataEntry");
      }
   }

   public boolean contains(Object o) {
      return items.contains(o);
   }

   /**
    * Another ChartDataSet is unwrapped to its items; any other object is compared with items
    * directly, so a List holding the same entries in the same order also matches.
    */
   public boolean equals(Object o) {
      if (o instanceof ChartDataSet) {
         o = ((ChartDataSet)o).items;
      }
      return items.equals(o);
   }

   public boolean remove(Object o) {
      boolean removed = items.remove(o);
      if (autoUpdate) {
         rebuild();
      }
      return removed;
   }

   public boolean addAll(Collection c) {
      boolean addedAll = items.addAll(c);
      if (autoUpdate) {
         rebuild();
      }
      return addedAll;
   }

   public boolean containsAll(Collection c) {
      return items.containsAll(c);
   }

   public boolean removeAll(Collection c) {
      boolean removedAll = items.removeAll(c);
      if (autoUpdate) {
         rebuild();
      }
      return removedAll;
   }

   public boolean retainAll(Collection c) {
      return items.retainAll(c);
   }

   public Iterator iterator() {
      return items.iterator();
   }

   public Object[] toArray(Object[] a) {
      return items.toArray(a);
   }
   
   /**
    * Walks items in stored order without sorting, so limitedTotal is the sum of the first topCount
    * stored entries and can differ from the value rebuild computes on the sorted list.
    */
   public void computeTotals() {
      Iterator iter = items.iterator();
      total = 0;
      limitedTotal = 0;
      ChartDataEntry entry = null;
      int counter = 0;
      
      while (iter.hasNext()) {
         entry = (ChartDataEntry)iter.next();
         total += entry.getValue().doubleValue();
         // counter stops at topCount: with topCount 2 and values 4, 7, 1 the first two are
         // counted, giving limitedTotal 11 and total 12. A topCount of -1 lifts the limit, so
         // every entry is counted.
         if (topCount == -1 || topCount != counter) {
            counter++;
            limitedTotal += entry.getValue().doubleValue();
         }
      }
   }
   
   private void clearSeries() {
      valueSeries.clearPoints();
      categorySeries.clearPoints();
      tableModel.getRows().removeAllElements();
   }
   
   public void rebuild() {
      Iterator iter = null;            
      // Sorts a copy so items keeps its own order; a SortedSet is taken as already ordered.
      // ReverseComparator puts the largest entry first.
      if (sorted && !(items instanceof SortedSet)) {
         List tmp = new ArrayList(items);
         Collections.sort(tmp, new ReverseComparator());         
         iter = tmp.iterator();
      }
      else {
         iter = items.iterator();
      }
      ChartDataEntry entry = null;
      int counter = 0;
      
      // Series and table are emptied before refilling, so repeated rebuilds do not pile up points
      // or rows from earlier calls.
      clearSeries();
      
      total = 0;
      limitedTotal = 0;
      
      while (iter.hasNext()) {
         entry = (ChartDataEntry)iter.next();
         total += entry.getValue().doubleValue();
         
         if (isShowInTable()) {
            tableModel.getRows().addElement(entry);
         }
         
         // Only the first topCount entries of the sorted order become points; with topCount 10 and
         // 12 entries, the 11th and 12th add only to total.
         if (topCount == -1 || topCount != counter) {
            counter++;
            limitedTotal += entry.getValue().doubleValue();
            
            TooltipChartPoint catPoint = new TooltipChartPoint(entry.getCategory(), entry.getValue().doubleValue());
            categorySeries.addOrUpdatePoint(catPoint, false);
            
            TooltipChartPoint valPoint = new TooltipChartPoint(entry.getValue().doubleValue(), entry.getCategory());
            valueSeries.addOrUpdatePoint(valPoint, false);
            
            if (!isShowInTable()) {
               tableModel.getRows().addElement(entry);
            }
         }
      }
      
      // Entries beyond the top count are summed into a single "Others" point
      if (topCount != -1 && topCount < this.size()) {
         // Others is added only when entries were left out, and its value is total minus
         // limitedTotal; with 12 entries and topCount 10 it holds the sum of the two smallest.
         categorySeries.addOrUpdatePoint(new TooltipChartPoint(ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others")), total - limitedTotal), false);
         valueSeries.addOrUpdatePoint(new TooltipChartPoint(total - limitedTotal, ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others"))), false);
      }
      
      
      TooltipChartPoint point;
      iter = categorySeries.iterator();
      int index = -1;
      while(iter.hasNext()) {
         index++;
         point = (TooltipChartPoint)iter.next();

         // Highlights repeat once the palette runs out: with four highlights the fifth point gets
         // the first one again. The Others point takes the next highlight in turn.
         point.setHighlight(highlightPalette[index % highlightPalette.length]);
         // The percentage is taken against total. With 5, 3, 1 and topCount 2 this gives 5
         // → 55.6% and Others 1 → 11.1%.
         point.setToolTip(((ChartCategory)point.getX()).getValue() + " - " + Utils.roundHalfUp(point.getY().position(), 1) + " (" + percentOf(point.getY().position(), total) + "%)");
      }
      
      iter = valueSeries.iterator();
      index = -1;
      while(iter.hasNext()) {
         index++;
         point = (TooltipChartPoint)iter.next();

         point.setHighlight(highlightPalette[index % highlightPalette.length]);
         // Same text as for the category series, read from the swapped axes: the category comes
         // from Y and the value from X.
         point.setToolTip(((ChartCategory)point.getY()).getValue() + " - " + Utils.roundHalfUp(point.getX().position(), 1) + " (" + percentOf(point.getX().position(), total) + "%)");
      }
      
      // Called once per series, after all points and their tooltips are in place.
      categorySeries.update();
      valueSeries.update();
      
      // The rows were edited in place on the vector getRows returns; passing it back through
      // setRows hands the model its new contents as a whole.
      Vector v = tableModel.getRows();
      tableModel.setRows(v);
   }
   
   /**
    * Overridable factories, called from the constructor.
    */
   protected VectorTableModel createTableModel() {
      return new ChartEntryTableModel();
   }

   protected CappedChartModel createCategorySeries() {
      return new CappedChartModel();
   }

   protected CappedChartModel createValueSeries() {
      return new CappedChartModel();
   }
   public double getTotal() {
      return total;
   }

   public double getLimitedTotal() {
      return limitedTotal;
   }

   
   public boolean isShowInTable() {
      return showInTable;
   }

   
   public void setShowInTable(boolean showInTable) {
      this.showInTable = showInTable;
   }

   
   /**
    * Both arrays must be non-empty, or IllegalArgumentException is thrown and neither palette
    * changes; new highlights take effect at the next rebuild.
    */
   public void setPalettes(Color[] colors, Highlight[] highlights) {
      if (colors == null || colors.length == 0) {
         throw new IllegalArgumentException("Color specification should not be null or empty.") ;
      }
      else if (highlights == null || highlights.length == 0) {
         throw new IllegalArgumentException("Color specification should not be null or empty.") ;
      }
      this.colorPalette = colors;
      this.highlightPalette = highlights;
   }
   
   
   /**
    * Percentage of n1 in total, rounded to one decimal: 3 of 9 gives 33.3. A total of 0 yields
    * infinity or NaN through double division.
    */
   public double percentOf(double n1, double total) {
      
      return Utils.roundHalfUp(n1 * 100 / total, 1);
      
   }
}
