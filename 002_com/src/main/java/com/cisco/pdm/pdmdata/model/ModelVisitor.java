package com.cisco.pdm.pdmdata.model;

/**
 * One callback per object, split by created, deleted or modified.
 */
public interface ModelVisitor
{
   void visitCreated(ConfigObject object);

   void visitDeleted(ConfigObject object);

   void visitModified(ConfigObject object);
}
