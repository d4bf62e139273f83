/*
 * Edits seven per-category rule limits held in a NatResourceRule, taken from the device's running
 * config or, per partition, from the session object that getLimits returns. Each category has an
 * editable combo box offering a max label, a default label and the current number. onOpen reloads
 * the rule and refills the boxes, and actionPerformed and recalcTotal keep a running total and
 * summary line current while the user edits. isValid checks each box and the total against
 * getIdleTimeout, and onUpdate writes the choices back. The total field, the label strings and
 * rule are shared by all of these.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.NatResourceRule;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

public class RuleLimitsPanel extends PanelController implements KeyListener, ActionListener {

  /**
   * Form holding the seven combo boxes, the banner and the labels this panel fills; createContent
   * returns it as the panel's content.
   */
  ResourceLimitsPanel limits = null;
  /**
   * Chooses where getLimits reads the rule from; it is set once, in the constructor.
   */
  private boolean perPartition = false;
  /**
   * Rule last loaded by getLimits, refreshed by the constructor and onOpen, and read for preset
   * values and the system limit.
   */
  NatResourceRule rule;
  /**
   * Preset display strings built by buildLabels; onUpdate, recalcTotal and isKnownValue recognise
   * a preset by matching the selected text against these exact strings.
   */
  String policyNatMaxLabel;
  String aclMaxLabel;
  String filterMaxLabel;
  String inspectMaxLabel;
  String establishedMaxLabel;
  String aaaMaxLabel;
  String consoleMaxLabel;
  
  String policyNatDefaultLabel;
  String aclDefaultLabel;
  String filterDefaultLabel;
  String inspectDefaultLabel;
  String establishedDefaultLabel;
  String aaaDefaultLabel;
  String consoleDefaultLabel;

  /**
   * Running rule count in which the established category counts twice; buildSummaryText reports it
   * against getIdleTimeout.
   */
  int total = 0;

  public final static String SHOW_RESOURCE_RULE = "show resource rule";

  public RuleLimitsPanel(TabPage parent, ManagerApplet app,
                         boolean perPartition) {
    super(parent, app);

    limits = new ResourceLimitsPanel();
    this.perPartition = perPartition;

    setStandalone(perPartition);

    // Boxes are emptied before populateItems adds the presets, so each box holds exactly two
    // entries here. No listeners are attached in the constructor; onOpen attaches them.
    clearComboBoxes();

    // rule must be loaded before buildLabels and populateItems, because both read it.
    rule = getLimits();
    buildLabels();

    populateItems();

    // The label shows twice getEst, the same doubling recalcTotal and onUpdate apply; getEst 3
    // shows 6.
    limits.establishedCountLabel.setText(
        "        (Combined Established Ctl and Data rules:" +
        2 * rule.getEst() + ")");
    // Only the wording differs between the two banners; both quote getIdleTimeout, the ceiling
    // isValid checks the total against.
    if (perPartition) {
       limits.banner.setText("A maximum of " + rule.getIdleTimeout() +
                          " rules can be configured on each partition." +
                          " You can set the limit for each rule in such" +
                          " a way that the total number of rules will not" +
                          " exceed " + rule.getIdleTimeout() + " rules.");
    } else {
       limits.banner.setText("A maximum of " + rule.getIdleTimeout() +
                          " rules can be configured on this device." +
                          " You can set the limit for each rule in such" +
                          " a way that the total number of rules will not" +
                          " exceed " + rule.getIdleTimeout() + " rules.");

    }
    // getHalfClosedTimeout carries the total that onUpdate stored through setHalfClosedTimeout; a
    // negative value leaves the summary blank.
    if(rule.getHalfClosedTimeout() >= 0) {
      total = rule.getHalfClosedTimeout();
      limits.blankLabel.setText(buildSummaryText());
    } else {
      limits.blankLabel.setText("");
    }

    enableEditing();
  }

  /**
   * Compares total with getIdleTimeout to build the HTML summary. For example, total 120 against
   * limit 100 gives diff 20 and sign 1, so the red text says 20 rules more than the allowed
   * maximum. Total 49 gives 51 rules less in black, and an exact match gives the equal wording.
   */
  private String buildSummaryText() {
    int diff = 0;
    // sign stays 0 when the two are equal, which selects the equal wording below.
    int sign = 0;
    String diffString = "<html>" +
                        "                                <b>" + total +
                        "</b> out of <b>" + rule.getIdleTimeout() + " </b> (";
    if(rule.getIdleTimeout() > total) {
      diff = rule.getIdleTimeout() - total;
      sign = -1;
    }else if(rule.getIdleTimeout() < total) {
      diff = total - rule.getIdleTimeout();
      sign = 1;
    }
    if(sign == 1) {
      diffString += "<b color = RED>" + diff + " rules " +
                    "more than the allowed maximum</b>";
    } else if(sign == -1) {
      diffString += "<b color = BLACK>" + diff + " rules " +
                    "less than the allowed maximum</b>";
    } else {
      diffString += "<b>equal to the allowed maximum</b>";
    }
    diffString += ").</html>";
    return diffString;
  }

  /**
   * Max labels show getMinValue* and default labels show getMaxValue*, the same pairing that
   * onUpdate, recalcTotal and validateField use to turn a choice into a number. In this class only
   * the constructor calls this method, so a later onOpen that reloads rule keeps the label text
   * from construction.
   */
  public void buildLabels() {
    policyNatMaxLabel = "max (" + rule.getMinValueA() + ")";
    aclMaxLabel       = "max (" + rule.getMinValueB() + ")";
    filterMaxLabel    = "max (" + rule.getMinValueC() + ")";
    inspectMaxLabel   = "max (" + rule.getMinValueD() + ")";
    establishedMaxLabel = "max (" + rule.getMinValueE() + ")";
    aaaMaxLabel = "max (" + rule.getMinValueF() + ")";
    consoleMaxLabel = "max (" + rule.getMinValueG() + ")";

    policyNatDefaultLabel = "default(" + rule.getMaxValueA() +  ")";
    aclDefaultLabel = "default(" + rule.getMaxValueB() +  ")";
    filterDefaultLabel = "default(" + rule.getMaxValueC() +  ")";
    inspectDefaultLabel = "default(" + rule.getMaxValueD() +  ")";
    establishedDefaultLabel = "default(" + rule.getMaxValueE() + ")";
    aaaDefaultLabel = "default(" + rule.getMaxValueF() + ")";
    consoleDefaultLabel = "default(" + rule.getMaxValueG() + ")";
  }

  /**
   * Empties all seven boxes so that populateItems starts from an empty list each time.
   */
  private void clearComboBoxes() {
    limits.natRuleLimit.removeAllItems();
    limits.aclRuleLimit.removeAllItems();
    limits.filterRuleLimit.removeAllItems();
    limits.inspectRuleLimit.removeAllItems();
    limits.establishedRuleLimit.removeAllItems();
    limits.aaaRuleLimit.removeAllItems();
    limits.telnetRuleLimit.removeAllItems();
  }

  /**
   * Key listeners go on each box's editor component, because typing happens there rather than on
   * the combo box. Action listeners fire when a selection changes or edited text is committed.
   */
  private void addListeners() {
    limits.natRuleLimit.getEditor().getEditorComponent().addKeyListener(this);
    limits.aclRuleLimit.getEditor().getEditorComponent().addKeyListener(this);
    limits.filterRuleLimit.getEditor().getEditorComponent().addKeyListener(this);
    limits.inspectRuleLimit.getEditor().getEditorComponent().addKeyListener(this);
    limits.establishedRuleLimit.getEditor().getEditorComponent().addKeyListener(this);
    limits.aaaRuleLimit.getEditor().getEditorComponent().addKeyListener(this);
    limits.telnetRuleLimit.getEditor().getEditorComponent().addKeyListener(this);
    limits.natRuleLimit.addActionListener(this);
    limits.aclRuleLimit.addActionListener(this);
    limits.filterRuleLimit.addActionListener(this);
    limits.inspectRuleLimit.addActionListener(this);
    limits.establishedRuleLimit.addActionListener(this);
    limits.aaaRuleLimit.addActionListener(this);
    limits.telnetRuleLimit.addActionListener(this);
  }

  /**
   * Removes exactly what addListeners adds. onOpen calls this before refilling, so the refill's
   * selection changes don't reach actionPerformed, and the next addListeners call doesn't register
   * this panel a second time.
   */
  private void removeListeners() {
    limits.natRuleLimit.getEditor().getEditorComponent().removeKeyListener(this);
    limits.aclRuleLimit.getEditor().getEditorComponent().removeKeyListener(this);
    limits.filterRuleLimit.getEditor().getEditorComponent().removeKeyListener(this);
    limits.inspectRuleLimit.getEditor().getEditorComponent().removeKeyListener(this);
    limits.establishedRuleLimit.getEditor().getEditorComponent().removeKeyListener(this);
    limits.aaaRuleLimit.getEditor().getEditorComponent().removeKeyListener(this);
    limits.telnetRuleLimit.getEditor().getEditorComponent().removeKeyListener(this);
    limits.natRuleLimit.removeActionListener(this);
    limits.aclRuleLimit.removeActionListener(this);
    limits.filterRuleLimit.removeActionListener(this);
    limits.inspectRuleLimit.removeActionListener(this);
    limits.establishedRuleLimit.removeActionListener(this);
    limits.aaaRuleLimit.removeActionListener(this);
    limits.telnetRuleLimit.removeActionListener(this);
  }

  /**
   * Editable boxes let the user type a number in place of the two presets; the typed text reaches
   * onUpdate and the validators as the selected item's string.
   */
  private void enableEditing() {
    limits.natRuleLimit.setEditable(true);
    limits.aclRuleLimit.setEditable(true);
    limits.filterRuleLimit.setEditable(true);
    limits.inspectRuleLimit.setEditable(true);
    limits.establishedRuleLimit.setEditable(true);
    limits.aaaRuleLimit.setEditable(true);
    limits.telnetRuleLimit.setEditable(true);
  }

  /**
   * Adds the max label, then the default label, to each box. On an emptied box the first item
   * added becomes the selection, so before onOpen runs each box shows its max label. It then
   * refreshes the summary from getHalfClosedTimeout, as the constructor does.
   */
  protected void populateItems() {
     limits.natRuleLimit.addItem(policyNatMaxLabel);
     limits.natRuleLimit.addItem(policyNatDefaultLabel);
     limits.aclRuleLimit.addItem(this.aclMaxLabel);
     limits.aclRuleLimit.addItem(this.aclDefaultLabel);
     limits.filterRuleLimit.addItem(this.filterMaxLabel);
     limits.filterRuleLimit.addItem(this.filterDefaultLabel);
     limits.inspectRuleLimit.addItem(this.inspectMaxLabel);
     limits.inspectRuleLimit.addItem(this.inspectDefaultLabel);
     limits.establishedRuleLimit.addItem(this.establishedMaxLabel);
     limits.establishedRuleLimit.addItem(this.establishedDefaultLabel);
     limits.aaaRuleLimit.addItem(this.aaaMaxLabel);
     limits.aaaRuleLimit.addItem(this.aaaDefaultLabel);
     limits.telnetRuleLimit.addItem(this.consoleMaxLabel);
     limits.telnetRuleLimit.addItem(this.consoleDefaultLabel);

    if(rule.getHalfClosedTimeout() >= 0) {
      total = rule.getHalfClosedTimeout();
      limits.blankLabel.setText(buildSummaryText());
    }

  }


    @Override
    public Container createContent() {
          return limits;
    }


    @Override
    public void onOpen() {

      // The rule is reloaded each time the panel opens, and each time onUpdate calls this method.
      rule = getLimits();

      // Listeners come off before the boxes change, because clearing and adding items shifts the
      // selection. Otherwise actionPerformed would run during the refill, enabling Apply and
      // recalculating the total.
      removeListeners();

      clearComboBoxes();

      populateItems();

      // For each category, a getter result of -2 makes the box add and select the value behind its
      // default label; otherwise the stored number is added and selected as a third entry. For
      // example, getNat 250 selects 250, while -2 selects getMaxValueA.
      if (rule.getNat() != -2) {
        limits.natRuleLimit.addItem(new Integer(rule.getNat()));
        limits.natRuleLimit.setSelectedItem(new Integer(rule.getNat()));
      } else {
        limits.natRuleLimit.addItem(new Integer(rule.getMaxValueA()));
        limits.natRuleLimit.setSelectedItem(new Integer(rule.getMaxValueA()));
      }
      if (rule.getAcl() != -2) {
        limits.aclRuleLimit.addItem(new Integer(rule.getAcl()));
        limits.aclRuleLimit.setSelectedItem(new Integer(rule.getAcl()));
      } else {
        limits.aclRuleLimit.addItem(new Integer(rule.getMaxValueB()));
        limits.aclRuleLimit.setSelectedItem(new Integer(rule.getMaxValueB()));
      }

      if (rule.getFixup() != -2) {
        limits.inspectRuleLimit.addItem(new Integer(rule.getFixup()));
        limits.inspectRuleLimit.setSelectedItem(new Integer(rule.getFixup()));
      } else {
        limits.inspectRuleLimit.addItem(new Integer(rule.getMaxValueD()));
        limits.inspectRuleLimit.setSelectedItem(new Integer(rule.getMaxValueD()));
      }

      if (rule.getFilter() != -2) {
        limits.filterRuleLimit.addItem(new Integer(rule.getFilter()));
        limits.filterRuleLimit.setSelectedItem(new Integer(rule.getFilter()));
      } else {
        limits.filterRuleLimit.addItem(new Integer(rule.getMaxValueC()));
        limits.filterRuleLimit.setSelectedItem(new Integer(rule.getMaxValueC()));
      }

      // This branch also refreshes the doubled count label from whichever value it selected.
      if (rule.getEst() != -2) {
        limits.establishedRuleLimit.addItem(new Integer(rule.getEst()));
        limits.establishedRuleLimit.setSelectedItem(new Integer(rule.getEst()));
        limits.establishedCountLabel.setText(
        "        (Combined Established Ctl and Data rules:" +
        2 * rule.getEst() + ")");
      } else {
        limits.establishedRuleLimit.addItem(new Integer(rule.getMaxValueE()));
        limits.establishedRuleLimit.setSelectedItem(new Integer(rule.getMaxValueE()));
        limits.establishedCountLabel.setText(
        "        (Combined Established Ctl and Data rules:" +
        2 * rule.getMaxValueE() + ")");
      }
      if (rule.getAaa() != -2) {
        limits.aaaRuleLimit.addItem(new Integer(rule.getAaa()));
        limits.aaaRuleLimit.setSelectedItem(new Integer(rule.getAaa()));
      } else {
        limits.aaaRuleLimit.addItem(new Integer(rule.getMaxValueF()));
        limits.aaaRuleLimit.setSelectedItem(new Integer(rule.getMaxValueF()));
      }

      if (rule.getConsole() != -2) {
        limits.telnetRuleLimit.addItem(new Integer(rule.getConsole()));
        limits.telnetRuleLimit.setSelectedItem(new Integer(rule.getConsole()));
      } else {
        limits.telnetRuleLimit.addItem(new Integer(rule.getMaxValueG()));
        limits.telnetRuleLimit.setSelectedItem(new Integer(rule.getMaxValueG()));
      }


      // Listeners go back on only after every box holds its final selection.
      addListeners();

    }

    /**
     * Reads from its source on every call: per-partition panels use the session's
     * getLoggingConfig, and others use the running config's NatResourceRule.
     */
    public NatResourceRule getLimits() {
      if(perPartition) {
        return getContext().getSession().getLoggingConfig();
      } else {
        return MainFrameController.currentDevice().getRunningConfig().getNatResourceRule();
      }
    }


    /**
     * Writes each box into the rule from getLimits. A default label or bare "default" stores
     * getMaxValue*, a max label or bare "max" stores getMinValue*, and anything else is parsed as an integer.
     * Text that is neither makes parseInt throw NumberFormatException; parseInt does not trim, so
     * " 5" throws too. isValid applies the same parse first.
     */
    @Override
    public void onUpdate() {

      // Choices are written into the object getLimits returns now, while the preset numbers they
      // map to come from rule as loaded by the last onOpen.
      NatResourceRule temp = getLimits();

      if(limits.natRuleLimit.getSelectedItem().toString().trim().equals("default") ||
          limits.natRuleLimit.getSelectedItem().toString().trim().equals(policyNatDefaultLabel)) {
        temp.setNat(rule.getMaxValueA());
      } else if(limits.natRuleLimit.getSelectedItem().toString().trim().equals(policyNatMaxLabel) ||
          limits.natRuleLimit.getSelectedItem().toString().trim().equals("max")) {
        temp.setNat(rule.getMinValueA());
      } else {
        temp.setNat(Integer.parseInt(limits.natRuleLimit.getSelectedItem().toString()));
      }

      if(limits.aclRuleLimit.getSelectedItem().toString().trim().equals("default") ||
         limits.aclRuleLimit.getSelectedItem().toString().trim().equals(aclDefaultLabel)) {
        temp.setAcl(rule.getMaxValueB());
      } else if(limits.aclRuleLimit.getSelectedItem().toString().trim().equals(aclMaxLabel) ||
          limits.aclRuleLimit.getSelectedItem().toString().trim().equals("max")) {
        temp.setAcl(rule.getMinValueB());
      } else {
        temp.setAcl(Integer.parseInt(limits.aclRuleLimit.getSelectedItem().toString()));
      }

      if(limits.inspectRuleLimit.getSelectedItem().toString().trim().equals("default") ||
         limits.inspectRuleLimit.getSelectedItem().toString().trim().equals(inspectDefaultLabel)) {
        temp.setFixup(rule.getMaxValueD());
      } else if(limits.inspectRuleLimit.getSelectedItem().toString().trim().equals(inspectMaxLabel) ||
          limits.inspectRuleLimit.getSelectedItem().toString().trim().equals("max")) {
        temp.setFixup(rule.getMinValueD());
      }else {
        temp.setFixup(Integer.parseInt(limits.inspectRuleLimit.getSelectedItem().toString()));
      }

      if(limits.filterRuleLimit.getSelectedItem().toString().trim().equals("default") ||
         limits.filterRuleLimit.getSelectedItem().toString().trim().equals(filterDefaultLabel)) {
        temp.setFilter(rule.getMaxValueC());
      } else if(limits.filterRuleLimit.getSelectedItem().toString().trim().equals(filterMaxLabel) ||
          limits.filterRuleLimit.getSelectedItem().toString().trim().equals("max")) {
        temp.setFilter(rule.getMinValueC());
      } else {
        temp.setFilter(Integer.parseInt(limits.filterRuleLimit.getSelectedItem().toString()));
      }

      if(limits.establishedRuleLimit.getSelectedItem().toString().trim().equals("default") ||
         limits.establishedRuleLimit.getSelectedItem().toString().trim().equals(establishedDefaultLabel)) {
        temp.setEst(rule.getMaxValueE());
      } else if(limits.establishedRuleLimit.getSelectedItem().toString().trim().equals(establishedMaxLabel) ||
          limits.establishedRuleLimit.getSelectedItem().toString().trim().equals("max")) {
        temp.setEst(rule.getMinValueE());
      }else {
        temp.setEst(Integer.parseInt(limits.establishedRuleLimit.getSelectedItem().toString()));
      }

      if(limits.aaaRuleLimit.getSelectedItem().toString().trim().equals("default") ||
         limits.aaaRuleLimit.getSelectedItem().toString().trim().equals(aaaDefaultLabel)) {
        temp.setAaa(rule.getMaxValueF());
      } else if(limits.aaaRuleLimit.getSelectedItem().toString().trim().equals(aaaMaxLabel) ||
          limits.aaaRuleLimit.getSelectedItem().toString().trim().equals("max")) {
        temp.setAaa(rule.getMinValueF());
      } else {
        temp.setAaa(Integer.parseInt(limits.aaaRuleLimit.getSelectedItem().toString()));
      }

      if(limits.telnetRuleLimit.getSelectedItem().toString().trim().equals("default") ||
         limits.telnetRuleLimit.getSelectedItem().toString().trim().equals(consoleDefaultLabel)) {
        temp.setConsole(rule.getMaxValueG());
      } else if(limits.telnetRuleLimit.getSelectedItem().toString().trim().equals(consoleMaxLabel) ||
          limits.telnetRuleLimit.getSelectedItem().toString().trim().equals("max")) {
        temp.setConsole(rule.getMinValueG());
      } else {
        temp.setConsole(Integer.parseInt(limits.telnetRuleLimit.getSelectedItem().toString()));
      }

      // need to set total and summary table here
      onOpen();
      // onOpen has just replaced rule with a fresh getLimits result, so this sum reads the stored
      // values, with getEst doubled as in recalcTotal. For example, 10, 20, 5, 5, established 3, 2
      // and 1 give 10+20+5+5+6+2+1 = 49.
      total = rule.getNat() +
            rule.getAcl() +
            rule.getFilter() +
            rule.getFixup() +
            rule.getEst()*2 +
            rule.getAaa() +
            rule.getConsole();
      // A non-negative total is shown and saved through setHalfClosedTimeout as a decimal string,
      // which the constructor and populateItems read back. A negative sum blanks the summary and
      // saves nothing.
      if(total >= 0) {
        limits.blankLabel.setText(buildSummaryText());
        rule.setHalfClosedTimeout(total+"");
      }else {
         limits.blankLabel.setText("");
      }

    }


  // true when the selection is one of the preset "default"/"max" entries
  public boolean isKnownValue(JComboBox jcb, String box) {
    // No selection counts as not known, so validateField goes on to its parse, where the null
    // selection lands in the catch and the box is reported invalid.
    if(jcb.getSelectedItem() == null)
      return false;
    // Matching is exact, with no trim, and a label from any of the seven categories counts, not
    // only this box's own.
    if(jcb.getSelectedItem().toString().equals("default") ||
       jcb.getSelectedItem().toString().equals("max")) {
      return true;
    }else if(jcb.getSelectedItem().toString().equals(policyNatMaxLabel) ||
       jcb.getSelectedItem().toString().equals(aclMaxLabel) ||
       jcb.getSelectedItem().toString().equals(filterMaxLabel) ||
       jcb.getSelectedItem().toString().equals(inspectMaxLabel) ||
       jcb.getSelectedItem().toString().equals(establishedMaxLabel) ||
       jcb.getSelectedItem().toString().equals(aaaMaxLabel) ||
       jcb.getSelectedItem().toString().equals(consoleMaxLabel)) {
      return true;
    }else if(jcb.getSelectedItem().toString().equals(policyNatDefaultLabel) ||
             jcb.getSelectedItem().toString().equals(aclDefaultLabel) ||
             jcb.getSelectedItem().toString().equals(filterDefaultLabel) ||
             jcb.getSelectedItem().toString().equals(inspectDefaultLabel) ||
             jcb.getSelectedItem().toString().equals(establishedDefaultLabel) ||
             jcb.getSelectedItem().toString().equals(aaaDefaultLabel) ||
             jcb.getSelectedItem().toString().equals(consoleDefaultLabel)) {
      return true;
    }
    return false;
  }

  /**
   * Preset choices pass without a range check; typed text must parse to an integer from 0 to max
   * inclusive. With max 500, 500 passes, while 600 shows a message asking for 0 to 500. Text such
   * as abc falls into the catch and shows the plain invalid message. On failure, focus returns to
   * the box.
   */
  public boolean validateField(JComboBox jcb, String box, int max) {
    try{
      if(isKnownValue(jcb, box)) return true;
      if(Integer.parseInt(jcb.getSelectedItem().toString()) >= 0 &&
          Integer.parseInt(jcb.getSelectedItem().toString()) <= max) {
        return true;
      }else {
        StandardDialog2.showLevelOwned(this,"The value entered in " + box + " field is " +
                               "invalid. Enter a value between 0 and " + max, 2);
         jcb.requestFocus();
         jcb.getSelectedItem();
         return false;
      }
    }catch(Exception in) {
      StandardDialog2.showLevelOwned(this,"The value entered in " + box + " field is invalid.", 2);
      jcb.requestFocus();
      jcb.getSelectedItem();
      return false;
    }
  }

  /**
   * The && chain stops at the first failing box, so the user sees one message at a time. Each
   * box's upper bound is its getMinValue*, the value its max label shows. recalcTotal runs only
   * after all seven pass, so every box parses. A total equal to getIdleTimeout is accepted; one
   * above it is refused.
   */
  @Override
  public boolean isValid() {
    if( validateField(limits.natRuleLimit, "Policy Nat", rule.getMinValueA()) &&
        validateField(limits.aclRuleLimit, "Acl", rule.getMinValueB()) &&
        validateField(limits.filterRuleLimit, "Filter", rule.getMinValueC()) &&
        validateField(limits.inspectRuleLimit, "Inspect", rule.getMinValueD()) &&
        validateField(limits.establishedRuleLimit, "Established", rule.getMinValueE()) &&
        validateField(limits.aaaRuleLimit, "AAA", rule.getMinValueF()) &&
        validateField(limits.telnetRuleLimit, "Console", rule.getMinValueG()) ){
      recalcTotal();
      if(total > rule.getIdleTimeout()){
        StandardDialog2.showLevelOwned(this,"Total number of rules should not exceed the system limit.", 2);
        return false;
      }else {
        return true;
      }
    }else
      return false;
  }

  /**
   * Maps each box to a number as onUpdate does: a default label or "default" gives getMaxValue*, a
   * max label or "max" gives getMinValue*, and anything else goes through parseInt. The sum counts
   * established twice, then the summary is redrawn. Label matches here are untrimmed while the
   * bare words are trimmed. Unparsable text in any box throws NumberFormatException.
   */
  public void recalcTotal() {
    total =  (limits.natRuleLimit.getSelectedItem().toString().equals(policyNatDefaultLabel) ||
             limits.natRuleLimit.getSelectedItem().toString().trim().equals("default")) ?
             rule.getMaxValueA(): (limits.natRuleLimit.getSelectedItem().toString().equals(policyNatMaxLabel) ||
             limits.natRuleLimit.getSelectedItem().toString().trim().equals("max")) ? rule.getMinValueA():
             Integer.parseInt(limits.natRuleLimit.getSelectedItem().toString());
     total +=  (limits.aclRuleLimit.getSelectedItem().toString().equals(aclDefaultLabel) ||
             limits.aclRuleLimit.getSelectedItem().toString().trim().equals("default")) ?
             rule.getMaxValueB(): (limits.aclRuleLimit.getSelectedItem().toString().equals(aclMaxLabel) ||
             limits.aclRuleLimit.getSelectedItem().toString().trim().equals("max")) ? rule.getMinValueB():
             Integer.parseInt(limits.aclRuleLimit.getSelectedItem().toString());
     total +=  (limits.filterRuleLimit.getSelectedItem().toString().equals(filterDefaultLabel) ||
             limits.filterRuleLimit.getSelectedItem().toString().trim().equals("default")) ?
             rule.getMaxValueC(): (limits.filterRuleLimit.getSelectedItem().toString().equals(filterMaxLabel) ||
             limits.filterRuleLimit.getSelectedItem().toString().trim().equals("max")) ? rule.getMinValueC():
             Integer.parseInt(limits.filterRuleLimit.getSelectedItem().toString());
     total +=  (limits.inspectRuleLimit.getSelectedItem().toString().equals(inspectDefaultLabel) ||
             limits.inspectRuleLimit.getSelectedItem().toString().trim().equals("default")) ?
             rule.getMaxValueD(): (limits.inspectRuleLimit.getSelectedItem().toString().equals(inspectMaxLabel) ||
             limits.inspectRuleLimit.getSelectedItem().toString().trim().equals("max")) ? rule.getMinValueD():
             Integer.parseInt(limits.inspectRuleLimit.getSelectedItem().toString());
     // Doubling keeps the total in step with the established count label, so established 3 adds 6.
     total += 2*((limits.establishedRuleLimit.getSelectedItem().toString().equals(establishedDefaultLabel) ||
             limits.establishedRuleLimit.getSelectedItem().toString().trim().equals("default")) ?
             rule.getMaxValueE(): (limits.establishedRuleLimit.getSelectedItem().toString().equals(establishedMaxLabel) ||
             limits.establishedRuleLimit.getSelectedItem().toString().trim().equals("max")) ? rule.getMinValueE():
             Integer.parseInt(limits.establishedRuleLimit.getSelectedItem().toString()));
     total +=  (limits.aaaRuleLimit.getSelectedItem().toString().equals(aaaDefaultLabel) ||
             limits.aaaRuleLimit.getSelectedItem().toString().trim().equals("default")) ?
             rule.getMaxValueF(): (limits.aaaRuleLimit.getSelectedItem().toString().equals(aaaMaxLabel) ||
             limits.aaaRuleLimit.getSelectedItem().toString().trim().equals("max")) ? rule.getMinValueF():
             Integer.parseInt(limits.aaaRuleLimit.getSelectedItem().toString());
     total +=  (limits.telnetRuleLimit.getSelectedItem().toString().equals(consoleDefaultLabel) ||
             limits.telnetRuleLimit.getSelectedItem().toString().trim().equals("default")) ?
             rule.getMaxValueG(): (limits.telnetRuleLimit.getSelectedItem().toString().equals(consoleMaxLabel) ||
             limits.telnetRuleLimit.getSelectedItem().toString().trim().equals("max")) ? rule.getMinValueG():
             Integer.parseInt(limits.telnetRuleLimit.getSelectedItem().toString());
     limits.blankLabel.setText(buildSummaryText());
  }

  /**
   * Any selection or committed edit enables Apply. A preset choice is accepted at once; other text
   * must parse to a non-negative integer, and the upper bound is left to isValid. Only an accepted
   * value triggers recalcTotal.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    getApplyButton().setEnabled(true);
    boolean valid = false;

    if(ae.getSource() instanceof JComboBox) {

      if(ae.getSource().equals(this.limits.natRuleLimit))
        valid =  isKnownValue(limits.natRuleLimit, "Policy Nat");
      else if(ae.getSource().equals(this.limits.aclRuleLimit))
        valid =  isKnownValue(limits.aclRuleLimit, "Acl");
      else if(ae.getSource().equals(this.limits.filterRuleLimit))
        valid =  isKnownValue(limits.filterRuleLimit, "Filter");
      else if(ae.getSource().equals(this.limits.inspectRuleLimit))
        valid =  isKnownValue(limits.inspectRuleLimit, "Inspect");
      else if(ae.getSource().equals(this.limits.establishedRuleLimit)) {
        valid =  isKnownValue(limits.establishedRuleLimit, "Established");
        // For a preset in the established box, the count label shows twice the value behind that
        // preset.
        if(valid) {
          if(limits.establishedRuleLimit.getSelectedItem().toString().equals(establishedDefaultLabel) ||
             limits.establishedRuleLimit.getSelectedItem().toString().trim().equals("default")) {
            limits.establishedCountLabel.setText(
            "        (Combined Established Ctl and Data rules:" +
            2 * rule.getMaxValueE() + ")");
          }
          else if(limits.establishedRuleLimit.getSelectedItem().toString().equals(establishedMaxLabel) ||
             limits.establishedRuleLimit.getSelectedItem().toString().trim().equals("max")) {
            limits.establishedCountLabel.setText(
            "        (Combined Established Ctl and Data rules:" +
            2 * rule.getMinValueE() + ")");
          }
        }
      }
      else if(ae.getSource().equals(this.limits.aaaRuleLimit))
        valid =  isKnownValue(limits.aaaRuleLimit, "AAA");
      else if(ae.getSource().equals(this.limits.telnetRuleLimit))
        valid =  isKnownValue(limits.telnetRuleLimit, "Console");

      if(!valid) {
        try{
          // Typed text such as 7 is accepted, and in the established box it sets the count label
          // to 14. Negative or unparsable text leaves valid false and the total unchanged.
          if(Integer.parseInt(((JComboBox)ae.getSource()).getSelectedItem().toString()) >= 0) {
            valid = true;
            // The count label is updated only when the established box fired the event.
            if(ae.getSource().equals(limits.establishedRuleLimit))
              limits.establishedCountLabel.setText(
            "        (Combined Established Ctl and Data rules:" +
            2 * Integer.parseInt(limits.establishedRuleLimit.getSelectedItem().toString()) + ")");

          }else {
            valid = false;
          }
        }catch(Exception in) {
          valid = false;
        }
      }

      if(valid)
        recalcTotal();

    }
  }

  @Override
  public void keyTyped(KeyEvent e) {

  }

  @Override
  public void keyReleased(KeyEvent e) {

  }

  @Override
  public void keyPressed(KeyEvent e) {
    // Tab leaves Apply as it was; any other key pressed in an editor enables Apply before the text
    // is committed.
    if(e.getKeyChar() == '\t'){

    } else
      getApplyButton().setEnabled(true);
  }

  @Override
  public boolean hasChanges() {
    return true;
  }
}
