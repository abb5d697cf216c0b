package de.eq3.cbcs.server.core.vertx.dto.otau.response;

public enum OTAUHandlerResponseCode
{
  /**
   * Handler reports start of update task
   */
  TASK_STARTED,

  /**
   * Handler reports continuation of update task
   */
  TASK_CONTINUED,

  /**
   * Handler reports completion of update task
   */
  TASK_FINISHED,

  /**
   * Handler reports abortion of update task
   */
  TASK_ABORTED,

  /**
   * Handler reports current suspension of update task
   */
  TASK_SUSPENDED,


  /**
   * Handler reports the abortion of a device flash
   */
  DEVICE_ABORTED
}
