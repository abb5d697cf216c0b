package de.eq3.ccu.server.internal;

import de.eq3.ccu.groupadministration.http.service.GroupAdministrationController;
import de.eq3.ccu.http.service.JsonResponseFactory;
import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

public class GroupRequestWorker extends AbstractVerticle implements Handler<Message<JsonObject>> {

    /**
     * Command numbers that senders put under COMMAND; each maps to one case in handle, so a new
     * command needs both a constant and a case.
     */
    public static final int        SAVE_GROUP              = 1;
    protected static final int     DELETE_GROUP            = 2;
    protected static final int     CREATE_GROUP            = 3;
    protected static final int     LIST_GROUPS             = 4;
    protected static final int     SUITABLE_GROUP_MEMBERS  = 5;
    protected static final int     ASSIGNED_GROUP_MEMBERS  = 6;
    protected static final int     CHECK_GROUP_ASSIGNMENT  = 7;
    protected static final int     ADD_DEVICE              = 8;
    protected static final int     CONFIGURE_DEVICES       = 9;
    protected static final int     LIST_POSSIBLE_GROUPS    = 10;
    protected static final int     EDIT_GROUP              = 11;
    public static final String     EVENT_BUS_ID            = "GROUP_REQUEST_WORKER";
    private GroupAdministrationController groupAdministrationController;
    private static Eq3Logger logger = new Eq3Logger(GroupRequestWorker.class);

    @Override
    public void start() throws Exception {
        super.start();
        vertx.eventBus().consumer(EVENT_BUS_ID, this);
        // One controller instance is shared by every message this verticle handles.
        groupAdministrationController = new GroupAdministrationController();
        logger.debug("Request worker listening to event bus ID '" + EVENT_BUS_ID + "' was started.");
    }

    @Override
    public void handle(Message<JsonObject> message) {
        String responseMessage = null;
        // COMMAND must be present, since unboxing a missing Integer throws NullPointerException
        // and then no reply is sent.
        int command = message.body().getInteger("COMMAND");
        String sid = message.body().getString("SID");
        String body = message.body().getString("BODY");

        logger.debug("Message received; command={}", command);

        // A null SID short-circuits, so the session check only runs with an actual id.
        boolean sessionValid = sid != null && SessionVerifier.getInstance().isSessionAlive(sid);
        if (sessionValid) {
            switch (command) {

            case SAVE_GROUP:
                responseMessage = groupAdministrationController.save(body);
                break;
            case DELETE_GROUP:
                responseMessage = groupAdministrationController.delete(body);
                break;
            case CREATE_GROUP:
                // Create takes no input; any BODY sent with command 3 is ignored.
                responseMessage = groupAdministrationController.create();
                break;
            case LIST_GROUPS:
                responseMessage = groupAdministrationController.list(body);
                break;
            case SUITABLE_GROUP_MEMBERS:
                responseMessage = groupAdministrationController.suitableGroupMembers(body);
                break;
            case ASSIGNED_GROUP_MEMBERS:
                responseMessage = groupAdministrationController.assignedGroupMembers(body);
                break;
            case CHECK_GROUP_ASSIGNMENT:
                responseMessage = groupAdministrationController.checkGroupAssignment(body);
                break;
            case ADD_DEVICE:
                responseMessage = groupAdministrationController.addDevice(body);
                break;
            case CONFIGURE_DEVICES:
                responseMessage = groupAdministrationController.configureDevices(body);
                break;
            case LIST_POSSIBLE_GROUPS:
                responseMessage = groupAdministrationController.listPossibleGroups(body);
                break;
            case EDIT_GROUP:
                responseMessage = groupAdministrationController.edit(body);
                break;
            default:
                // An unknown command, e.g. 12, leaves responseMessage null, so the sender still
                // gets a reply, with a null body.
                break;
            }
            // answer event bus message
            message.reply(responseMessage);
        } else {
            logger.debug("Invalid session");
            // The reply here is always the factory's session-invalid JSON, whatever COMMAND was.
            responseMessage = JsonResponseFactory.getInstance().getSessionInvalidResponse().toJson();
            message.reply(responseMessage);
        }
    }
}
