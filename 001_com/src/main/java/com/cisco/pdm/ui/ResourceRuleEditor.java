/*
 * Edits the rule limits and size of one ResourcePartition. Seven editable combo boxes each accept
 * max, default or a typed number, which resolveRuleValue turns into a count from the partition's
 * own max and default values. initialize loads current or default values into the form; isActive
 * parses the entries and checks them against size rules and per-category caps; reset builds a new
 * ResourcePartition in resultRules when anything changed, and getEditedValue hands it back. reset
 * parses the size field with Integer.parseInt, so it needs text that isActive accepted.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.ResourcePartition;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public class ResourceRuleEditor implements EditableItem
{

    ResourceRuleForm form;
    String natKey;
    String aclKey;
    String filterKey;
    String fixupKey;
    String estKey;
    String aaaKey;
    String consoleKey;
    String natLabel;
    String aclLabel;
    String filterLabel;
    String fixupLabel;
    String estLabel;
    String aaaLabel;
    String consoleLabel;
    String maxLabel;
    /**
     * The partition being edited; this class only reads it, and all changes go into resultRules.
     */
    ResourcePartition partition;
    /**
     * Null until reset finds a change; a reset with no change leaves the last built value in
     * place.
     */
    ResourcePartition resultRules;
    /**
     * Set only by updateChangedFlag, so it stays false until reset has run.
     */
    private boolean modified;
    /**
     * Set by parseRuleCount on any unparsable entry and cleared at the start of isActive, so it
     * covers every parse done during that check.
     */
    private boolean parseError = false;
    private ManagerApplet context;
    
    private static final String DEFAULT_TOKEN = "default";
    private static final String MAX_TOKEN = "max";
    private static final int MIN_PARTITION_SIZE = 1000;
    /**
     * Upper clamp for the doubled inspect and AAA caps, and the numerator of the NAT cap.
     */
    private static final double TOTAL_RULE_CAP = 10000;
    /**
     * The seven category ratios add up to 1.0; checkLimitsFit scales them by the partition size to
     * get per-category caps.
     */
    private static final double NAT_RATIO = 0.02;
    private static final double ACL_RATIO = 0.775;
    private static final double FILTER_RATIO = 0.03;
    private static final double FIXUP_RATIO = 0.08;
    private static final double EST_RATIO = 0.005;
    private static final double AAA_RATIO = 0.07;
    private static final double CONSOLE_RATIO = 0.02;
    /**
     * Static, so shared by every editor; checkLimitsFit writes the failing category here and
     * isActive reads it for its message.
     */
    private static String limitingRuleName;
    private static int limitingRuleValue;
    private static int limitingRuleAbsolute;
	/**
	 * Cached by isActive so checkLimitsFit can use them without reparsing.
	 */
	int partitionSize;
    int totalRules;
	
    public ResourceRuleEditor(ManagerApplet context, ResourcePartition rules)
    {
        this.context = context;

        form = new ResourceRuleForm();
        partition = rules;
        // Runs first, so each combo already lists max and default before initialize appends the
        // partition's current value.
        initComboBoxes();
    }

    @Override
    public String getTitle()
    {
        return "Resource Rule";
    }

    @Override
    public Component getComponent2()
    {
        return form;
    }

    /**
     * The three arguments are not read; each combo gets one extra item, the effective value, which
     * is then selected.
     */
    @Override
    public void initialize(int i, Object obj, Object obj1)
    {
        // Shows the room left, e.g. size 5000 and session limit 3200 give = 1800(Available to
        // allocate).
        form.descriptionLabel.setText("Partition Limit (" + partition.getSize() + ") - Configured Limit ("
                + partition.getSessionLimit() + ") = " + (partition.getSize() - partition.getSessionLimit()) 
                + "(Available to allocate)");
        
        // -2 means the value is not set, so the default is shown instead
        if(partition.getNatRule() != -2) {
	        form.natRulesCombo.addItem(new Integer(partition.getNatRule()));
		    form.natRulesCombo.setSelectedItem(new Integer(partition.getNatRule()));
        }   
        
        else {
        	form.natRulesCombo.addItem(new Integer(partition.getNatDefault()));
		    form.natRulesCombo.setSelectedItem(new Integer(partition.getNatDefault()));
        }
                
        if(partition.getAcl() != -2) {
	        form.aclRulesCombo.addItem(new Integer(partition.getAcl()));
		    form.aclRulesCombo.setSelectedItem(new Integer(partition.getAcl()));
        }
        
        else {
        	form.aclRulesCombo.addItem(new Integer(partition.getAclDefault()));
		    form.aclRulesCombo.setSelectedItem(new Integer(partition.getAclDefault()));
        }
        
        if(partition.getFixup() != -2) {
	        form.inspectRulesCombo.addItem(new Integer(partition.getFixup()));
		    form.inspectRulesCombo.setSelectedItem(new Integer(partition.getFixup()));
        }
        
        else {
        	form.inspectRulesCombo.addItem(new Integer(partition.getFixupDefault()));
		    form.inspectRulesCombo.setSelectedItem(new Integer(partition.getFixupDefault()));
        }
                
        if(partition.getFilter() != -2) {
	        form.filterRulesCombo.addItem(new Integer(partition.getFilter()));
		    form.filterRulesCombo.setSelectedItem(new Integer(partition.getFilter()));
        }
        
        else {
        	form.filterRulesCombo.addItem(new Integer(partition.getFilterDefault()));
		    form.filterRulesCombo.setSelectedItem(new Integer(partition.getFilterDefault()));
        }
        
        if(partition.getEst() != -2) {
	        form.establishedRulesCombo.addItem(new Integer(partition.getEst()));
		    form.establishedRulesCombo.setSelectedItem(new Integer(partition.getEst()));
		    // The note doubles the value to match totalSelectedRules, which counts established
		    // rules twice; a value of 25 shows 50.
		    form.establishedRulesNote.setText("(Combined Established Ctl and Data rules:" + 2 * partition.getEst() + ")");
        }
        
        else {
        	form.establishedRulesCombo.addItem(new Integer(partition.getEstDefault()));
		    form.establishedRulesCombo.setSelectedItem(new Integer(partition.getEstDefault()));
		    form.establishedRulesNote.setText("(Combined Established Ctl and Data rules:" + 2 * partition.getEstDefault() + ")");
        }
        
        if(partition.getAaa() != -2) {
	        form.aaaRulesCombo.addItem(new Integer(partition.getAaa()));
		    form.aaaRulesCombo.setSelectedItem(new Integer(partition.getAaa()));
        }
        
        else {
        	form.aaaRulesCombo.addItem(new Integer(partition.getAaaDefault()));
		    form.aaaRulesCombo.setSelectedItem(new Integer(partition.getAaaDefault()));
        }
        
        if(partition.getConsole() != -2) {
	        form.telnetRulesCombo.addItem(new Integer(partition.getConsole()));
		    form.telnetRulesCombo.setSelectedItem(new Integer(partition.getConsole()));
        }
        
        else {
        	form.telnetRulesCombo.addItem(new Integer(partition.getConsoleDefault()));
		    form.telnetRulesCombo.setSelectedItem(new Integer(partition.getConsoleDefault()));
        }
        
        // updateChangedFlag and isActive parse this text later.
        form.partitionSizeField.setText(new Integer(partition.getSize()).toString());
    }

    /**
     * Adds the max and default tokens to every combo and makes each editable so a number can be
     * typed; resolveRuleValue matches the tokens ignoring case, so MAX also works.
     */
    private void initComboBoxes()
    {
        // The object key shown here is what reset later parses as an int.
        form.partitionNumberLabel.setText(partition.getObjectKey());
        form.natRulesCombo.addItem(MAX_TOKEN);
        form.natRulesCombo.addItem(DEFAULT_TOKEN);
        form.aclRulesCombo.addItem(MAX_TOKEN);
        form.aclRulesCombo.addItem(DEFAULT_TOKEN);
        form.filterRulesCombo.addItem(MAX_TOKEN);
        form.filterRulesCombo.addItem(DEFAULT_TOKEN);
        form.inspectRulesCombo.addItem(MAX_TOKEN);
        form.inspectRulesCombo.addItem(DEFAULT_TOKEN);
        form.establishedRulesCombo.addItem(MAX_TOKEN);
        form.establishedRulesCombo.addItem(DEFAULT_TOKEN);
        form.aaaRulesCombo.addItem(MAX_TOKEN);
        form.aaaRulesCombo.addItem(DEFAULT_TOKEN);
        form.telnetRulesCombo.addItem(MAX_TOKEN);
        form.telnetRulesCombo.addItem(DEFAULT_TOKEN);

        form.natRulesCombo.setEditable(true);
        form.aclRulesCombo.setEditable(true);
        form.filterRulesCombo.setEditable(true);
        form.inspectRulesCombo.setEditable(true);
        form.establishedRulesCombo.setEditable(true);
        form.aaaRulesCombo.setEditable(true);
        form.telnetRulesCombo.setEditable(true);
    }

    /**
     * An entry counts as changed when its resolved value differs from the stored one, where a
     * stored -2 stands for the default. For example, with no stored NAT value and a default of
     * 200, picking default or typing 200 is no change, while max is one whenever the max differs
     * from 200. A size text that is not an integer makes the final parseInt throw
     * NumberFormatException.
     */
    private void updateChangedFlag()
    {
        modified = 
        	(partition.getNatRule() != -2 ? partition.getNatRule() : partition.getNatDefault()) != resolveRuleValue("NAT", form.natRulesCombo.getSelectedItem().toString())||
            (partition.getAcl() != -2 ? partition.getAcl() : partition.getAclDefault()) != resolveRuleValue("ACL", form.aclRulesCombo.getSelectedItem().toString()) ||
            (partition.getFilter() != -2 ? partition.getFilter() : partition.getFilterDefault()) != resolveRuleValue("FILTER", form.filterRulesCombo.getSelectedItem().toString()) ||
            (partition.getFixup() != -2 ? partition.getFixup() : partition.getFixupDefault()) != resolveRuleValue("FIXUP", form.inspectRulesCombo.getSelectedItem().toString()) ||
            (partition.getEst() != -2 ? partition.getEst() : partition.getEstDefault()) != resolveRuleValue("EST", form.establishedRulesCombo.getSelectedItem().toString()) ||
            (partition.getAaa() != -2 ? partition.getAaa() : partition.getAaaDefault()) != resolveRuleValue("AAA", form.aaaRulesCombo.getSelectedItem().toString()) ||
            (partition.getConsole() != -2 ? partition.getConsole() : partition.getConsoleDefault()) != resolveRuleValue("CONSOLE", form.telnetRulesCombo.getSelectedItem().toString()) ||
            partition.getSize() != Integer.parseInt(form.partitionSizeField.getText());
    }

    /**
     * Refreshes modified and returns early if nothing changed; otherwise fills a new partition
     * from the resolved combo values, the old ranges, the size text and a session limit equal to
     * totalSelectedRules. The object key must be an integer string or parseInt throws.
     */
    @Override
    public void reset()
    {
        updateChangedFlag();
        if(!modified) {
            return;
        } else {
            resultRules = new ResourcePartition(Integer.parseInt(partition.getObjectKey()));
            resultRules.setNatRule(resolveRuleValue("NAT", form.natRulesCombo.getSelectedItem().toString()));
            resultRules.setNatRange(Integer.toString(partition.getNatMax()), Integer.toString(partition.getNatDefault()));
            resultRules.setAcl(resolveRuleValue("ACL", form.aclRulesCombo.getSelectedItem().toString()));
            resultRules.setAclRange(Integer.toString(partition.getAclMax()), Integer.toString(partition.getAclDefault()));
            resultRules.setFilter(resolveRuleValue("FILTER", form.filterRulesCombo.getSelectedItem().toString()));
            resultRules.setNatRange(Integer.toString(partition.getFilterMax()), Integer.toString(partition.getFilterDefault()));
            resultRules.setFixup(resolveRuleValue("FIXUP", form.inspectRulesCombo.getSelectedItem().toString()));
            resultRules.setNatRange(Integer.toString(partition.getFixupMax()), Integer.toString(partition.getFixupDefault()));
            resultRules.setEst(resolveRuleValue("EST", form.establishedRulesCombo.getSelectedItem().toString()));
            resultRules.setNatRange(Integer.toString(partition.getEstMax()), Integer.toString(partition.getEstDefault()));
            resultRules.setAaa(resolveRuleValue("AAA", form.aaaRulesCombo.getSelectedItem().toString()));
            resultRules.setNatRange(Integer.toString(partition.getAaaMax()), Integer.toString(partition.getAaaDefault()));
            resultRules.setConsole(resolveRuleValue("CONSOLE", form.telnetRulesCombo.getSelectedItem().toString()));
            resultRules.setNatRange(Integer.toString(partition.getConsoleMax()), Integer.toString(partition.getConsoleDefault()));
            resultRules.setSize(form.partitionSizeField.getText());
            resultRules.setSessionLimit(Integer.toString(totalSelectedRules()));
        }
    }

    @Override
    public Object getEditedValue()
    {
        return resultRules;
    }

    /**
     * Reflects the last reset; false before any reset.
     */
    @Override
    public boolean isModified3()
    {
        return modified;
    }

    /**
     * Checks run in order and the first failure shows a message and returns false. Bad entries
     * parse as 0 with parseError set, so the error check comes before any comparison that would
     * otherwise see zeros. The minimum size applies to every partition, while the sum and cap
     * checks apply only to enabled ones.
     */
    @Override
    public boolean isActive()
    {
    	
        // check if values parse
    	parseError = false;
        partitionSize = parseRuleCount(form.partitionSizeField.getText());
        // Established counts twice here, e.g. NAT 100, ACL 3800, filter 150, inspect 400,
        // established 25, AAA 350 and console 100 give 4950.
        totalRules = totalSelectedRules();
        if(parseError) {
        	StandardDialog2.showMessage(this, "Enter valid partition size or rules ", 2);
            return false;
        }
    	
        // partition size must be at least 1000
        if(partitionSize < MIN_PARTITION_SIZE) {
            StandardDialog2.showMessage(this, "Partition size shouldn't be less than 1000", 2);
            return false;
        }
        
        // partition size must not be less than the sum of the rules
        if(partition.isEnabled() && partitionSize < totalRules){
            StandardDialog2.showMessage(this, "The partition size " + partitionSize 
                + " is less than total configured rule max " +  totalRules, 2);
            return false;
        }
        
        // sum of the rules must not exceed the limit configured for the partition
        if(partition.isEnabled() && partition.getSize() < totalRules){
            StandardDialog2.showMessage(this, "New total max rules " + totalRules + 
            		" are more than the allowed total max rules " + partition.getSize(), 2);
            return false;
        }
        
        // checks if new absolute rule limits fit the existing configured limits
        if(partition.isEnabled() && !checkLimitsFit()){
        	StandardDialog2.showMessage(this, "The current local " + limitingRuleName + " rule max "
        		+ limitingRuleValue + " is greater than the new absolute " +
                limitingRuleName + " rule max " + limitingRuleAbsolute, 2);
            return false;
        }
        
        // larger partition size: inform that a reboot is needed
        if(partitionSize > partition.getSize()) {
            // Growing the size only shows a notice with type 1 and still returns true; shrinking
            // it shows nothing.
            StandardDialog2.showMessage(this, "The rule max remains the same. The <size> command leads" +
            		" to re-partitioning of ACL Memory. It will not take effect until you save the " +
            		 "configuration and reboot", 1);
            
        }
        
        return true;
    }

   /**
    * Derives a cap per category from partitionSize and tests the resolved entries in the order
    * NAT, established, filter, inspect, AAA, console, ACL, recording the first one over its cap in
    * the static limiting fields. With a size of 6000: established 30, filter 2*180 = 360, inspect
    * 2*480 = 960, AAA 2*420 = 840, console 2*120 = 240, and ACL gets the remainder 6000 -
    * (120+180+480+30+420+120) = 4650.
    */
   private boolean checkLimitsFit() {
	   
	   // NAT rules
	   int nat1 = new Double(Math.floor(NAT_RATIO*partitionSize)).intValue();
	   
	   // The NAT cap is 10000 divided by the ACL partition id, scaled by new over old size, all in
	   // double; id 4 with size 5000 growing to 6000 gives 2500 * 1.2 = 3000. nat1 only feeds the
	   // ACL remainder.
	   int nat2 = new Double(Math.floor(TOTAL_RULE_CAP/context.getConfiguration().getAclPartitionId()*(new Double(partitionSize).doubleValue()/partition.getSize()))).intValue();
	   
	   if(nat2 < resolveRuleValue("NAT", form.natRulesCombo.getSelectedItem().toString())){
		   limitingRuleName = "nat";
		   limitingRuleValue = resolveRuleValue("NAT", form.natRulesCombo.getSelectedItem().toString());
		   limitingRuleAbsolute = nat2;
		   return false;
	   }
	   
	   // EST rules
	   int est = new Double(Math.floor(EST_RATIO*partitionSize)).intValue();
	  
	   // Established is compared as entered, not doubled as in the totals.
	   if(est < resolveRuleValue("EST", form.establishedRulesCombo.getSelectedItem().toString())){
		   limitingRuleName = "est";
		   limitingRuleValue = resolveRuleValue("EST", form.establishedRulesCombo.getSelectedItem().toString());
		   limitingRuleAbsolute = est;
		   return false;
	   }
	   
	   // Filter rules
	   int filter1 = new Double(Math.floor(FILTER_RATIO*partitionSize)).intValue();
	   
	   int filter2 = filter1*2;
	   
	   if( filter2 < resolveRuleValue("FILTER", form.filterRulesCombo.getSelectedItem().toString())){
		   limitingRuleName = "filter";
		   limitingRuleValue = resolveRuleValue("FILTER", form.filterRulesCombo.getSelectedItem().toString());
		   limitingRuleAbsolute = filter2;
		   return false;
	   }
	   
	   // Fixup rules
	   int fixup1 = new Double(Math.floor(FIXUP_RATIO*partitionSize)).intValue();
	   
	   int fixup2 = fixup1*2;
	   
	   // Clamped to 10000, which only matters once the size passes about 62,500.
	   if( fixup2 > TOTAL_RULE_CAP)
		   fixup2 = new Double(TOTAL_RULE_CAP).intValue();
	   
	   if( fixup2 < resolveRuleValue("FIXUP", form.inspectRulesCombo.getSelectedItem().toString())){
		   limitingRuleName = "fixup";
		   limitingRuleValue = resolveRuleValue("FIXUP", form.inspectRulesCombo.getSelectedItem().toString());
		   limitingRuleAbsolute = fixup2;
		   return false;
	   }
	 
   // AAA rules
   int aaa1 = new Double(Math.floor(AAA_RATIO*partitionSize)).intValue();
   
   int aaa2 = aaa1*2;
   
   // The same clamp, which only matters once the size passes about 71,440.
   if( aaa2 > TOTAL_RULE_CAP)
	   aaa2 = new Double(TOTAL_RULE_CAP).intValue();
   
   if( aaa2 < resolveRuleValue("AAA", form.aaaRulesCombo.getSelectedItem().toString())){
	   limitingRuleName = "aaa";
	   limitingRuleValue = resolveRuleValue("AAA", form.aaaRulesCombo.getSelectedItem().toString());
	   limitingRuleAbsolute = aaa2;
	   return false;
   }
   
   // Console rules
   int console1 = new Double(Math.floor(CONSOLE_RATIO*partitionSize)).intValue();
   
   int console2 = console1*2;
   
   if( console2 < resolveRuleValue("CONSOLE", form.telnetRulesCombo.getSelectedItem().toString())){
	   limitingRuleName = "console";
	   limitingRuleValue = resolveRuleValue("CONSOLE", form.telnetRulesCombo.getSelectedItem().toString());
	   limitingRuleAbsolute = console2;
	   return false;
   }
   
   // ACL rules
   int acl = partitionSize - (nat1 + filter1 + fixup1 + est + aaa1 + console1) ;
   
   if( acl < resolveRuleValue("ACL", form.aclRulesCombo.getSelectedItem().toString())){
	   limitingRuleName = "acl";
	   limitingRuleValue = resolveRuleValue("ACL", form.aclRulesCombo.getSelectedItem().toString());
	   limitingRuleAbsolute = acl;
	   return false;
   }

   return true;
	
   }

	/**
	 * Integer.parseInt does not trim, so an entry like ' 100' or an empty field parses as 0 with
	 * parseError set.
	 */
	private int parseRuleCount(String s1)
    {
        try
        {
            return Integer.parseInt(s1);
        }
        catch(NumberFormatException numberformatexception)
        {
        	parseError = true;
            return 0;
        }
    }

    /**
     * Sums the resolved values with established rules counted twice; reset stores this same total
     * as the session limit.
     */
    private int totalSelectedRules()
    {
        return resolveRuleValue("NAT", form.natRulesCombo.getSelectedItem().toString())
        		+ resolveRuleValue("ACL", form.aclRulesCombo.getSelectedItem().toString())
        		+ resolveRuleValue("FILTER", form.filterRulesCombo.getSelectedItem().toString())
        	    + resolveRuleValue("FIXUP", form.inspectRulesCombo.getSelectedItem().toString())
        	    + 2*resolveRuleValue("EST", form.establishedRulesCombo.getSelectedItem().toString())
        	    + resolveRuleValue("AAA", form.aaaRulesCombo.getSelectedItem().toString()) 
        	    + resolveRuleValue("CONSOLE", form.telnetRulesCombo.getSelectedItem().toString());
    }

    /**
     * Categories and tokens match ignoring case, so the Console branch serves CONSOLE callers; any
     * other entry text is parsed as a number. An unknown category returns 0 without setting
     * parseError.
     */
    private int resolveRuleValue(String category, String s1)
    {
    	int result=0;
        if(category.equalsIgnoreCase("NAT"))
        {
            if(s1.equalsIgnoreCase(MAX_TOKEN))
                result = partition.getNatMax();
            else
            if(s1.equalsIgnoreCase(DEFAULT_TOKEN))
                result = partition.getNatDefault();
            else
                result = parseRuleCount(s1);
        } else if(category.equalsIgnoreCase("ACL"))
        {
            if(s1.equalsIgnoreCase(MAX_TOKEN))
                result = partition.getAclMax();
            else
            if(s1.equalsIgnoreCase(DEFAULT_TOKEN))
                result = partition.getAclDefault();
            else
                result = parseRuleCount(s1);
        } else if(category.equalsIgnoreCase("FILTER"))
        {
            if(s1.equalsIgnoreCase(MAX_TOKEN))
                result = partition.getFilterMax();
            else
            if(s1.equalsIgnoreCase(DEFAULT_TOKEN))
                result = partition.getFilterDefault();
            else
                result = parseRuleCount(s1);
        } else if(category.equalsIgnoreCase("FIXUP"))
        {
            if(s1.equalsIgnoreCase(MAX_TOKEN))
                result = partition.getFixupMax();
            else
            if(s1.equalsIgnoreCase(DEFAULT_TOKEN))
                result = partition.getFixupDefault();
            else
                result = parseRuleCount(s1);
        } else if(category.equalsIgnoreCase("EST"))
        {
            if(s1.equalsIgnoreCase(MAX_TOKEN))
                result = partition.getEstMax();
            else
            if(s1.equalsIgnoreCase(DEFAULT_TOKEN))
                result = partition.getEstDefault();
            else
                result = parseRuleCount(s1);
        } else if(category.equalsIgnoreCase("AAA"))
        {
            if(s1.equalsIgnoreCase(MAX_TOKEN))
                result = partition.getAaaMax();
            else
            if(s1.equalsIgnoreCase(DEFAULT_TOKEN))
                result = partition.getAaaDefault();
            else
                result = parseRuleCount(s1);
        } else if(category.equalsIgnoreCase("Console"))
        {
            if(s1.equalsIgnoreCase(MAX_TOKEN))
                result = partition.getConsoleMax();
            else
            if(s1.equalsIgnoreCase(DEFAULT_TOKEN))
                result = partition.getConsoleDefault();
            else
                result = parseRuleCount(s1);
        }
        return result;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "resource_rule";
    }
}
