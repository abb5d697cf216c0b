package de.eq3.ccu.server.internal;

import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.ccu.system.http.service.DeviceFirmwareController;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;

public class FirmwareUploadRouteHandler extends RouteHandler {

    private static final Eq3Logger logger = new Eq3Logger(FirmwareUploadRouteHandler.class);

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String TEXT_HTML    = "text/html";

    public FirmwareUploadRouteHandler(Vertx vertx, String workerEventBusId) {
        super(vertx, workerEventBusId, -1, false);
    }

    @Override
    public void handle(RoutingContext event) {
        final String msgCommandFinishedWithErrors = "Handling of command finished with error.";
        HttpServerRequest request = event.request();
        if (logger.isDebugEnabled()) {
            logger.debug("Request: " + request.uri());
        }

        // The session id comes from the query string, not from a header or the form body, and a
        // null sid skips the session lookup.
        final String sid = request.params().get("sid");
        final boolean sessionValid = (sid != null)
                && SessionVerifier.getInstance().isSessionAlive(sid);

        if (sessionValid) {

            // multipart is required
            request.setExpectMultipart(true);

            request.uploadHandler(upload -> {
                final String tempFile = DeviceFirmwareController.getTempFirmwarePath(upload.filename());

                // An empty path ends the request with the failure token before anything is written
                // to disk.
                if (tempFile.isEmpty()) {
                    request.response().putHeader(CONTENT_TYPE, TEXT_HTML);
                    request.response().end("${addDevFirmwareFailed}");
                    request.connection().close();
                    logger.warn(msgCommandFinishedWithErrors);
                    return;
                }

                // upload errors are answered with a failure page
                upload.exceptionHandler(exception -> {
                    request.response().putHeader(CONTENT_TYPE, TEXT_HTML);
                    request.response().end("${addDevFirmwareFailed}");
                    request.connection().close();
                    logger.warn(msgCommandFinishedWithErrors);
                });

                boolean isValidFilename = DeviceFirmwareController.isValidFilename(upload.filename());
                if (isValidFilename) {
                    // Only names accepted by isValidFilename are written; the returned future
                    // completes once the whole part is on disk at tempFile.
                    upload.streamToFileSystem(tempFile)
                          .andThen(result -> {
                              if (result.succeeded()) {
                                  JsonObject addFirmwareMessage = prepareEventBusMessage(sid, 4, tempFile);
                                  vertx.eventBus().<String>request(workerEventBusId, addFirmwareMessage).andThen(addFirmwareResultEvent -> {
                                      if (addFirmwareResultEvent.failed()) {
                                          request.response().putHeader(CONTENT_TYPE, TEXT_HTML);
                                          request.response().end("${addDevFirmwareFailed}");
                                          request.connection().close();
                                          logger.warn(msgCommandFinishedWithErrors, addFirmwareResultEvent.cause());
                                          return;
                                      }
                                      // Whatever string the worker replies with becomes the
                                      // response body unchanged.
                                      final String addFirmwareResult = addFirmwareResultEvent.result().body();
                                      request.response().putHeader(CONTENT_TYPE, TEXT_HTML);
                                      request.response().end(addFirmwareResult);
                                      request.connection().close();
                                      logger.debug("Handling of command finished.");
                                  });

                              } else {
                                  request.response().putHeader(CONTENT_TYPE, TEXT_HTML);
                                  request.response().end("${addDevFirmwareFailed}");
                                  request.connection().close();
                                  logger.warn(msgCommandFinishedWithErrors, result.cause());
                              }
                          });
                } else {

                    // invalid file name: the file is not uploaded to the system
                    request.response().putHeader(CONTENT_TYPE, TEXT_HTML);
                    // A rejected name gets the addDevFirmwareInvalid token, which is distinct from
                    // the addDevFirmwareFailed token used for every other failure.
                    request.response().end("${addDevFirmwareInvalid}");
                    request.connection().close();
                    logger.warn(msgCommandFinishedWithErrors);
                }
            });
        } else {
            logger.debug("Invalid session");
            // The 403 status is sent without a body before the connection is closed.
            request.response().setStatusCode(403).end();
            request.connection().close();
        }
    }

    private JsonObject prepareEventBusMessage(String sid, int command, String filePathParameter) {
        JsonObject message = new JsonObject();
        message.put("COMMAND", command);
        message.put("SID", sid);
        // The key fileName carries the full temp path, not the original upload name.
        message.put("fileName", filePathParameter);
        if (logger.isDebugEnabled()) {
            logger.debug(String.format("Sending message with command %s and file path '%s' to a worker ...", command, filePathParameter));
        }
        return message;
    }
}
