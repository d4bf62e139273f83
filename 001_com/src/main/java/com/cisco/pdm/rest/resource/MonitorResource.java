/*
 * Base for read-only resources fed by a device show command: subclasses supply a new command
 * through newCollector, collectRows runs it, and create, update and delete are refused.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.cli.ShowCommand;
import com.cisco.pdm.devicedata.ConnectionDetail;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.List;

public abstract class MonitorResource extends BaseResource<ConfigObject> {

  public  abstract ShowCommand newCollector();

   /**
    * Runs the command with its own getCommand text, then reads its results; exceptions from either
    * step go to the caller.
    */
   public List<ConfigObject> collectRows() throws Exception {
      List<ConfigObject> list = null;
      ShowCommand cmd = newCollector();
      cmd.execute(cmd.getCommand());
      list = cmd.getResults();
    return list;
  }

  @Override
  public boolean isPostAllowed() {
    return false;
  }

  @Override
  public boolean isUpdateAllowed() {
    return false;
  }


  @Override
  public boolean isDeleteAllowed() {
    return false;
  }

  /**
   * Always records OPERATION-NOT-SUPPORTED and returns false; the connection and operation
   * arguments are not read.
   */
  public boolean rejectOperation(ConnectionDetail cd, ErrorResponse errorResponse, String operation) {
    errorResponse.addError("OPERATION-NOT-SUPPORTED");
    return false;

  }

}
