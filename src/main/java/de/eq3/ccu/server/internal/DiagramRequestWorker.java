/*
 * Event-bus worker for the diagram pages. start subscribes it at EVENT_BUS_ID; handle checks the SID
 * of the message built by RouteHandler, runs the matching call of the new-diagram dialog (1), the
 * diagram settings (2-12) or the diagram control pages (13-16) and replies with the resulting string.
 * An invalid session is answered with null, which the routes turn into the session-invalid page.
 */
package de.eq3.ccu.server.internal;

import de.eq3.ccu.http.service.SessionVerifier;
import de.eq3.ccu.measurement.http.service.DiagramControlListPage;
import de.eq3.ccu.measurement.http.service.DiagramSettingsController;
import de.eq3.ccu.measurement.http.service.NewDiagrammDialog;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

/**
 * The three page and controller objects are created once in start and then serve every message, so
 * any state they keep is shared by all requests that reach this worker.
 */
public class DiagramRequestWorker extends AbstractVerticle implements Handler<Message<JsonObject>> {

	private static Eq3Logger logger = new Eq3Logger(DiagramRequestWorker.class);

	// codes of the diagram routes in HMServerRouteMatcher
	protected static final int NEW_DIAGRAM_DIALOG = 1;
	/**
	 * Codes 2 to 12 are dispatched to diagramSettingsController and 13 to 16 to
	 * diagramControlListPage; a code outside 1 to 16 falls to the default branch of handle and
	 * throws.
	 */
	protected static final int SETTINGS_LIST = 2;
	protected static final int SETTINGS_SHOW_ADD = 3;
	protected static final int SETTINGS_SHOW_EDIT = 4;
	protected static final int SETTINGS_DELETE = 5;
	protected static final int SETTINGS_SAVE = 6;
	protected static final int SETTINGS_SHOW_DIAGRAM_TYPE = 7;
	protected static final int SETTINGS_ADD_DATA_SOURCE = 8;
	protected static final int SETTINGS_REMOVE_DATA_SOURCE = 9;
	protected static final int SETTINGS_ACTIVE = 10;
	protected static final int SETTINGS_OPERABLE = 11;
	protected static final int SETTINGS_VISIBLE = 12;
	protected static final int CONTROL_LIST = 13;
	protected static final int CONTROL_SHOW = 14;
	protected static final int CONTROL_SETTINGS = 15;
	protected static final int CONTROL_EXPORT = 16;

	/**
	 * This is the address start registers; a message sent to any other address never reaches
	 * handle.
	 */
	public static final String EVENT_BUS_ID = "DIAGRAM_REQUEST_WORKER";

	private NewDiagrammDialog newDiagramDialog;
	private DiagramSettingsController diagramSettingsController;
	private DiagramControlListPage diagramControlListPage;

	@Override
	public void start() throws Exception {
		super.start();
		// Registering this object as the consumer is what routes every message at EVENT_BUS_ID
		// into handle.
		vertx.eventBus().consumer(EVENT_BUS_ID, this);
		newDiagramDialog = new NewDiagrammDialog();
		diagramSettingsController = new DiagramSettingsController();
		diagramControlListPage = new DiagramControlListPage();

		logger.debug("Request worker listening to event bus ID '" + EVENT_BUS_ID + "' was started.");
	}

	@Override
	public void handle(Message<JsonObject> message) {
		// The reply stays null only when the chosen call itself returns null, apart from the
		// session branch below.
		String responseMessage = null;
		JsonObject request = message.body();
		// getInteger yields an Integer that is unboxed into int here, so a message without COMMAND
		// throws a NullPointerException before the session is checked.
		int command = request.getInteger("COMMAND");
		String sid = request.getString("SID");
		String body = request.getString("BODY");
		logger.debug("Message received; command={}", command);

		// The session is checked before the switch, so an invalid SID gets the null reply even for
		// an unknown command, and no controller or page is called.
		if (!SessionVerifier.getInstance().isSessionAlive(sid)) {
			logger.debug("Invalid session");
			// Replying with null instead of failing still gives the sender an answer, and the
			// return keeps the switch from running.
			message.reply(null);
			return;
		}

		switch (command) {
		case NEW_DIAGRAM_DIALOG:
			responseMessage = newDiagramDialog.get(sid);
			break;
		case SETTINGS_LIST:
			responseMessage = diagramSettingsController.list();
			break;
		case SETTINGS_SHOW_ADD:
			// diagramType is read as a separate top-level field of the request, not from BODY.
			responseMessage = diagramSettingsController.showAdd(request.getInteger("diagramType"));
			break;
		case SETTINGS_SHOW_EDIT:
			responseMessage = diagramSettingsController.showEdit(body);
			break;
		case SETTINGS_DELETE:
			responseMessage = diagramSettingsController.delete(body);
			break;
		case SETTINGS_SAVE:
			responseMessage = diagramSettingsController.save(body);
			break;
		case SETTINGS_SHOW_DIAGRAM_TYPE:
			responseMessage = diagramSettingsController.showDiagramType();
			break;
		case SETTINGS_ADD_DATA_SOURCE:
			responseMessage = diagramSettingsController.addDataSource(body);
			break;
		case SETTINGS_REMOVE_DATA_SOURCE:
			responseMessage = diagramSettingsController.removeDataSource(body);
			break;
		case SETTINGS_ACTIVE:
			responseMessage = diagramSettingsController.setActive(body);
			break;
		case SETTINGS_OPERABLE:
			responseMessage = diagramSettingsController.setOperable(body);
			break;
		case SETTINGS_VISIBLE:
			responseMessage = diagramSettingsController.setVisible(body);
			break;
		case CONTROL_LIST:
			responseMessage = diagramControlListPage.list();
			break;
		case CONTROL_SHOW:
			// Showing a diagram takes its parameters as separate request fields: diagramid and
			// consolidationFunction as integers; start, end, timePeriod and language as strings.
			responseMessage = diagramControlListPage.show(request.getInteger("diagramid"), request.getString("start"),
					request.getString("end"), request.getString("timePeriod"), request.getString("language"),
					request.getInteger("consolidationFunction"));
			break;
		case CONTROL_SETTINGS:
			responseMessage = diagramControlListPage.settings(request.getInteger("diagramid"));
			break;
		case CONTROL_EXPORT:
			// Export reads the same fields as CONTROL_SHOW except timePeriod.
			responseMessage = diagramControlListPage.export(request.getInteger("diagramid"), request.getString("start"),
					request.getString("end"), request.getString("language"), request.getInteger("consolidationFunction"));
			break;
		default:
			// The exception is thrown inside the handler, so message.reply below is not reached
			// and no answer is sent on this path.
			throw new UnsupportedOperationException("The command type " + command + " is not valid.");
		}
		// This is the single reply for every recognised command; each branch only sets
		// responseMessage.
		message.reply(responseMessage);
	}
}
