/*
 * Serves API usage statistics as a read-only REST resource: each GET builds a fresh ApiStatistics
 * and fills it, and DELETE resets the counters, while POST and update are refused.
 */
package com.cisco.pdm.rest.resource;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.ApiStatistics;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

@Api(tags = "apistats.json")
public class ApiStatsResource extends BaseResource<ApiStatistics> {
  @Override
  public Class<ApiStatistics> getEntityClass() {
    return ApiStatistics.class;
  }

  @Override
  @Operation(path = "GET", operationId = "")
  public ApiStatistics getById(String id, ErrorResponse errorResponse) {
    ApiStatistics stats = new ApiStatistics();
    stats.fillStatistics();
    return stats;
  }



  @Override
  public ApiStatistics getAll(ErrorResponse errorResponse) {
    ApiStatistics stats = new ApiStatistics();
    stats.fillStatistics();
    return stats;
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
  @Operation(path = "DELETE", operationId = "")
  public void delete(String id, ErrorResponse errorResponse) {
      // The id is ignored; a new ApiStatistics is created only so resetCounters can be called.
      new ApiStatistics().resetCounters();

  }
}
