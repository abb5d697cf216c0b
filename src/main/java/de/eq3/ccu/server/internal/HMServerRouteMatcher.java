/*
 * Builds the Vert.x Router that maps the /pages/jpages URLs onto event-bus workers. The
 * constructor creates the router and then calls each init method, and each of those attaches one
 * RouteHandler per path with a worker address, an integer command code and a flag saying whether
 * the request body must be read first. Each RouteHandler turns the HTTP request into an event-bus
 * message for that address and writes the worker's reply back. A few routes pass a
 * WorkerResultHandler so the reply becomes a file download or JSON instead of HTML. No routes are
 * added after the constructor returns, and getRouter only hands out the finished router.
 */
package de.eq3.ccu.server.internal;

import de.eq3.ccu.http.service.JsonResponseFactory;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HMServerRouteMatcher {

  /**
   * Static, so every instance shares one logger; the anonymous WorkerResultHandlers below use it
   * to log when a file or JSON reply is finished.
   */
  protected static Eq3Logger log = new Eq3Logger(HMServerRouteMatcher.class);

  protected Vertx vertx;

  protected Router router;

  public HMServerRouteMatcher(Vertx vertx) {
    this.vertx = vertx;
    // The router must exist before the init calls, because each of them only adds routes to this
    // field.
    this.router = Router.router(this.vertx);
    // Route groups are registered in this order, and Vert.x consults routes in the order they were
    // added; every path here is distinct, so the order does not change which route matches.
    initGroupAdministrationControllerCalls();
    initDiagramControlListPageCalls();
    initDiagramSettingsControllerCalls();
    initStorageSettingsCalls();
    initDeviceFirmwareCalls();
    initEnergyPriceControllerCalls();
    initCouplingCalls();
  }

  /**
   * Returns the one router built in the constructor, so repeated calls give the same instance.
   */
  public Router getRouter() {
    return this.router;
  }

  /**
   * All group pages go to GROUP_REQUEST_WORKER. The command codes only have meaning to that worker
   * and repeat freely across workers; for example, 1 is also used for diagrams, firmware, energy
   * price and coupling.
   */
  private void initGroupAdministrationControllerCalls() {
    // Create is the only group call sent without waiting for the body, so its message carries no
    // BODY field.
    router.route("/pages/jpages/group/create")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 3, false));

    router.route("/pages/jpages/group/save")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 1, true));

    router.route("/pages/jpages/group/delete")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 2, true));

    router.route("/pages/jpages/group/edit")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 11, true));

    router.route("/pages/jpages/group/suitableGroupMembers")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 5, true));

    router.route("/pages/jpages/group/assignedGroupMembers")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 6, true));

    router.route("/pages/jpages/group/addDevice")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 8, true));

    router.route("/pages/jpages/group/configureDevices")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 9, true));

    router.route("/pages/jpages/group/checkGroupAssignment")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 7, true));

    // When RouteHandler ends the response, the list reply is encoded as ISO-8859-1 instead of the
    // default; the Content-Type header still names no charset.
    router.route("/pages/jpages/group/list").handler(
        new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 4, true, "ISO-8859-1"));

    router.route("/pages/jpages/group/listPossibleGroups")
        .handler(new RouteHandler(vertx, "GROUP_REQUEST_WORKER", 10, true));

  }

  private void initDiagramControlListPageCalls() {
    router.route("/pages/jpages/diagram/control")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 13, false));

    // Parameter maps name query parameters that RequestHandler copies into the message. Integer
    // entries go through Integer.parseInt, so diagramid=7 arrives as the number 7, while a missing
    // or non-numeric value throws before anything is sent.
    Map<String, Class> controlShowParams = new HashMap<String, Class>();
    controlShowParams.put("diagramid", Integer.class);
    controlShowParams.put("start", String.class);
    controlShowParams.put("end", String.class);
    controlShowParams.put("timePeriod", String.class);
    controlShowParams.put("language", String.class);
    controlShowParams.put("consolidationFunction", Integer.class);
    router.route("/pages/jpages/diagram/control/show")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 14, false, null, controlShowParams));

    Map<String, Class> controlSettingsParams = new HashMap<String, Class>();
    controlSettingsParams.put("diagramid", Integer.class);
    router.route("/pages/jpages/diagram/control/settings")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 15, false, null, controlSettingsParams));

    Map<String, Class> controlExportParams = new HashMap<String, Class>();
    controlExportParams.put("diagramid", Integer.class);
    controlExportParams.put("start", String.class);
    controlExportParams.put("end", String.class);
    controlExportParams.put("language", String.class);
    controlExportParams.put("consolidationFunction", Integer.class);
    // Export replaces the default reply: the worker's string is read as a file path, or is null
    // when the user must be sent back to the start page.
    router.route("/pages/jpages/diagram/control/export").handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER",
        16, false, null, controlExportParams, new WorkerResultHandler() {

          @Override
          void handle(String workerResult) {

            // A null result is answered with a small HTML page instead of a file; the page calls
            // translatePage(), carries the ${sessionInvalid} and ${forward} placeholders, and
            // links back to /index.htm.
            if (workerResult == null) {
              request.response().putHeader("Content-Type", "text/html");
              request.response()
                  .end("<html><head></head><body><script type=\"text/javascript\">translatePage();</script>"
                      + "<p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>");

            } else {

              File exportFile = new File(workerResult);
              request.response().putHeader("Content-Type", "application/octet-stream");
              // Only the last path element goes into the download name, so a result of
              // /tmp/exp/data.csv would be offered as data.csv.
              request.response().putHeader("Content-Disposition", "attachment; filename = \"" + exportFile.getName() + "\"");
              // File.getAbsolutePath resolves a relative result against the process working
              // directory before sendFile streams it.
              request.response().sendFile(exportFile.getAbsolutePath()).onComplete(sent -> {
                exportFile.delete();
                exportFile.getParentFile().delete();
              });

              log.debug("Handling of command finished.");
              request.response().reset();
            }
          }

        }));

  }

  /**
   * The diagram settings calls share DIAGRAM_REQUEST_WORKER with the control pages, so their codes
   * 1 to 12 must stay clear of the 13 to 16 used there.
   */
  private void initDiagramSettingsControllerCalls() {
    router.route("/pages/jpages/diagram/NewDiagramDialog.htm")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 1, false));

    router.route("/pages/jpages/diagram/settings").handler(
        new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 2, false));

    Map<String, Class> diagramShowAddParams = new HashMap<String, Class>();
    diagramShowAddParams.put("diagramType", Integer.class);
    // showAdd needs diagramType as an integer query parameter and sends no body.
    router.route("/pages/jpages/diagram/settings/showAdd").handler(new RouteHandler(vertx,
        "DIAGRAM_REQUEST_WORKER", 3, false, null, diagramShowAddParams));

    router.route("/pages/jpages/diagram/settings/showEdit")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 4, true));

    router.route("/pages/jpages/diagram/settings/delete")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 5, true));

    router.route("/pages/jpages/diagram/settings/save")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 6, true));

    router.route("/pages/jpages/diagram/settings/showDiagramType").handler(new RouteHandler(vertx,
        "DIAGRAM_REQUEST_WORKER", 7, false));

    router.route("/pages/jpages/diagram/settings/addDataSource")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 8, true));

    router.route("/pages/jpages/diagram/settings/removeDataSource").handler(new RouteHandler(vertx,
        "DIAGRAM_REQUEST_WORKER", 9, true));

    router.route("/pages/jpages/diagram/settings/active")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 10, true));

    router.route("/pages/jpages/diagram/settings/operable")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 11, true));

    router.route("/pages/jpages/diagram/settings/visible")
        .handler(new RouteHandler(vertx, "DIAGRAM_REQUEST_WORKER", 12, true));

  }

  /**
   * The storage routes take their address and command codes from StorageRequestWorker's protected
   * constants, which this same-package class can read, so both sides stay in step.
   */
  private void initStorageSettingsCalls() {

    router.route("/pages/jpages/system/StorageSettings/show")
        .handler(new RouteHandler(vertx, StorageRequestWorker.EVENT_BUS_ID, StorageRequestWorker.SETTINGS_SHOW, false));

    router.route("/pages/jpages/system/StorageSettings/initialize")
        .handler(new RouteHandler(vertx, StorageRequestWorker.EVENT_BUS_ID, StorageRequestWorker.SETTINGS_INITIALIZE, false));

    router.route("/pages/jpages/system/StorageSettings/eject")
        .handler(new RouteHandler(vertx, StorageRequestWorker.EVENT_BUS_ID, StorageRequestWorker.SETTINGS_EJECT, false));

    // Backup uses the same download handling as the diagram export. StorageRequestWorker replies
    // with the backup file's absolute path, or with null when the controller gives no file, and
    // null yields the session-invalid page.
    router.route("/pages/jpages/system/StorageSettings/backup").handler(
        new RouteHandler(vertx, StorageRequestWorker.EVENT_BUS_ID, StorageRequestWorker.SETTINGS_SETTINGS_BACKUP, false, null,
            null, new WorkerResultHandler() {

              @Override
              void handle(String workerResult) {
                if (workerResult == null) {
                  request.response().putHeader("Content-Type", "text/html");
                  request.response()
                      .end("<html><head></head><body><script type=\"text/javascript\">translatePage();</script>"
                          + "<p>${sessionInvalid}</p><p><a href=\"/index.htm\">${forward}</a></p></body></html>");

                } else {

                  File backupFile = new File(workerResult);
                  request.response().putHeader("Content-Type", "application/octet-stream");
                  request.response().putHeader("Content-Disposition",
                      "attachment; filename = \"" + backupFile.getName() + "\"");
                  request.response().sendFile(backupFile.getAbsolutePath());

                  log.debug("Handling of command finished.");
                  request.response().reset();
                }

              }

            }));

    router.route("/pages/jpages/system/StorageSettingsDialog.htm")
        .handler(new RouteHandler(vertx, StorageRequestWorker.EVENT_BUS_ID, StorageRequestWorker.SETTINGS_DIALOG, false));
  }

  /**
   * The firmware calls share DEVICE_FIRMWARE_REQUEST_WORKER. The upload path is served by
   * FirmwareUploadRouteHandler, which receives only Vert.x and the worker address and no command
   * code.
   */
  private void initDeviceFirmwareCalls() {
    router.route("/pages/jpages/system/DeviceFirmware/deleteFirmware").handler(
        new RouteHandler(vertx, "DEVICE_FIRMWARE_REQUEST_WORKER", 1, true));

    router.route("/pages/jpages/system/DeviceFirmware/showChangelog").handler(
        new RouteHandler(vertx, "DEVICE_FIRMWARE_REQUEST_WORKER", 2, true));

    router.route("/pages/jpages/devicefirmware").handler(
        new RouteHandler(vertx, "DEVICE_FIRMWARE_REQUEST_WORKER", 6, false));

    router.route("/pages/jpages/system/DeviceFirmware/addFirmware")
        .handler(new FirmwareUploadRouteHandler(vertx, "DEVICE_FIRMWARE_REQUEST_WORKER"));
  }

  private void initEnergyPriceControllerCalls() {
    // Reading the price answers with the worker's string as application/json instead of the
    // default text/html; of the two price calls, only the save call reads a body.
    router.route("/pages/jpages/system/EnergyPriceController/readPricePerKWh").handler(
        new RouteHandler(vertx, "ENERGY_PRICE_REQUEST_WORKER", 1, false,
            null, null, new WorkerResultHandler() {

              @Override
              void handle(String workerResult) {
                request.response().putHeader("Content-Type", "application/json");
                request.response().end(workerResult != null ? workerResult
                    : JsonResponseFactory.getInstance().getSessionInvalidResponse().toJson());

                log.debug("Handling of command finished.");
                request.response().reset();
              }

            }));

    router.route("/pages/jpages/system/EnergyPriceController/savePricePerKWh").handler(
        new RouteHandler(vertx, "ENERGY_PRICE_REQUEST_WORKER", 2, true));
  }

  /**
   * The coupling calls go to COUPLING_REQUEST_WORKER. Show and isScanning send no body, while the
   * other four wait for it.
   */
  private void initCouplingCalls() {
    router.route("/pages/jpages/system/Coupling/show")
        .handler(new RouteHandler(vertx, "COUPLING_REQUEST_WORKER", 1, false));

    router.route("/pages/jpages/system/Coupling/scanGateway")
        .handler(new RouteHandler(vertx, "COUPLING_REQUEST_WORKER", 2, true));

    router.route("/pages/jpages/system/Coupling/getGatewayIP")
        .handler(new RouteHandler(vertx, "COUPLING_REQUEST_WORKER", 3, true));

    router.route("/pages/jpages/system/Coupling/isScanning")
        .handler(new RouteHandler(vertx, "COUPLING_REQUEST_WORKER", 4, false));

    router.route("/pages/jpages/system/Coupling/isDeviceAvailable")
        .handler(new RouteHandler(vertx, "COUPLING_REQUEST_WORKER", 5, true));

    router.route("/pages/jpages/system/Coupling/addGateway")
        .handler(new RouteHandler(vertx, "COUPLING_REQUEST_WORKER", 6, true));
  }

}
