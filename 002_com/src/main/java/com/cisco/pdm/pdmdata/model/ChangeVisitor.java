package com.cisco.pdm.pdmdata.model;

/**
 * Callbacks for RuleHolder changes inside an owner. A move reports both old and new index.
 */
public interface ChangeVisitor
{
   void visitInserted(AbstractDMObject owner, RuleHolder item, int index);

   void visitUpdated(AbstractDMObject owner, RuleHolder item, int index);

   void visitRemoved(AbstractDMObject owner, RuleHolder item, int index);

   void visitMoved(AbstractDMObject owner, RuleHolder item, int oldIndex, int newIndex);
}
