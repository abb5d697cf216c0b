/*
 * Serves the diagram settings pages: it reads JSON request bodies, changes diagrams through the
 * MeasurementService singleton and returns rendered HTML. Calls that change stored diagrams (save,
 * delete and the flag setters) end on the list page. addDataSource and removeDataSource work only
 * on the diagram posted with the form and render the detail page again without saving it. Form
 * bodies go through readForm, whose Gson instance maps data source interfaces to BidCosDataSource
 * before the text fields are decoded.
 */
package de.eq3.ccu.measurement.http.service;

import de.eq3.ccu.measurement.http.service.intern.HttpDiagram;
import de.eq3.ccu.server.internal.measurement.BidCosDataSource;
import de.eq3.lib.measurement.DiagramColors;
import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.IDataSourceGroup;
import de.eq3.lib.measurement.IDiagram;
import de.eq3.lib.measurement.MeasurementService;
import de.eq3.lib.measurement.internal.PersistentDiagram;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.function.BiConsumer;

/**
 * The diagram settings pages: list, new-diagram dialog, detail page, save, delete and the flags.
 * <p>
 * Request bodies are JSON. Diagram ones ({diagramId}, for the flags also {value}) name a stored diagram.
 * The detail page posts its form as the diagram's fields (those of PersistentDiagram; name, description
 * and displayedUnit URL-encoded in ISO-8859-1; dataSources as [{id, groupId, key, type, color}]), plus
 * notAssignedVisible ("true"/"false") and, to add or remove one, dataSourceId.
 */
public class DiagramSettingsController {

	private static final String DIAGRAM_ID = "diagramId";
	private static final String VALUE = "value";
	private static final String DATA_SOURCE_ID = "dataSourceId";
	private static final String NOT_ASSIGNED_VISIBLE = "notAssignedVisible";

	/**
	 * Gson cannot instantiate an interface, so every value declared as IDataSource in a posted
	 * body is built as a BidCosDataSource.
	 */
	private final Gson gson = new GsonBuilder().registerTypeAdapter(IDataSource.class,
			(JsonDeserializer<IDataSource>) (json, type, context) -> context.deserialize(json, BidCosDataSource.class)).create();

	private final DiagramSettingsListPage listPage = new DiagramSettingsListPage();
	private final DiagramSettingsDetailPage detailPage = new DiagramSettingsDetailPage();
	private final NewDiagrammDialog newDiagramDialog = new NewDiagrammDialog();

	public String list() {
		return listPage.diagramList(MeasurementService.getInstance());
	}

	/**
	 * The diagram type choice of the new-diagram dialog.
	 */
	public String showDiagramType() {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("diagramTypes", new int[] { IDiagram.TYPE_TEMPERTURE, IDiagram.TYPE_POWER, IDiagram.TYPE_ENERGY,
				IDiagram.TYPE_CUSTOM });
		return newDiagramDialog.toHTML(dataMap);
	}

	public String showAdd(int diagramType) {
		HttpDiagram diagram = new HttpDiagram();
		diagram.setType(diagramType);
		// The third argument is the notAssignedVisible flag: a new diagram opens with the
		// unassigned data sources shown.
		return detailPage.diagramDetail(diagram, MeasurementService.getInstance(), "true");
	}

	public String showEdit(String body) {
		// A body without diagramId makes get return null, so getAsInt fails with an exception; an
		// unknown id falls back to the list page.
		IDiagram diagram = MeasurementService.getInstance().getDiagram(readDiagramId(body));
		if (diagram == null) {
			return list();
		}
		// Editing an existing diagram opens with the unassigned data sources hidden.
		return detailPage.diagramDetail(new HttpDiagram(diagram), MeasurementService.getInstance(), "false");
	}

	public String delete(String body) {
		// The id is not checked first; the list is rendered again whatever deleteDiagram did.
		MeasurementService.getInstance().deleteDiagram(readDiagramId(body));
		return list();
	}

	public String save(String body) {
		MeasurementService.getInstance().saveDiagram(readForm(body));
		return list();
	}

	public String addDataSource(String body) {
		// The diagram is rebuilt from the posted form, so unsaved edits on the page survive adding
		// a source.
		HttpDiagram diagram = readForm(body);
		String dataSourceId = JsonParser.parseString(body).getAsJsonObject().get(DATA_SOURCE_ID).getAsString();
		for (IDataSourceGroup group : MeasurementService.getInstance().getDataSourceGroups()) {
			for (IDataSource dataSource : group.getDataSources()) {
				// Every group is searched, and a source already in the diagram, by contains, is
				// not added twice.
				if (dataSource.getId().equals(dataSourceId) && !diagram.getDataSources().contains(dataSource)) {
					// The JSON round trip builds a new BidCosDataSource, so setting its color
					// leaves the instance held by the service unchanged.
					BidCosDataSource assigned = gson.fromJson(gson.toJson(dataSource), BidCosDataSource.class);
					// The color index is the current source count wrapped by the palette length:
					// with two sources already assigned, the new one gets color 2.
					assigned.setColor(diagram.getDataSources().size() % DiagramColors.Colors.length);
					diagram.getDataSources().add(assigned);
				}
			}
		}
		return detailPage.diagramDetail(diagram, MeasurementService.getInstance(), readNotAssignedVisible(body));
	}

	public String removeDataSource(String body) {
		HttpDiagram diagram = readForm(body);
		String dataSourceId = JsonParser.parseString(body).getAsJsonObject().get(DATA_SOURCE_ID).getAsString();
		// Every source with that id is removed; an unknown id leaves the list unchanged.
		diagram.getDataSources().removeIf(dataSource -> dataSource.getId().equals(dataSourceId));
		return detailPage.diagramDetail(diagram, MeasurementService.getInstance(), readNotAssignedVisible(body));
	}

	public String setActive(String body) {
		return setFlag(body, (diagram, value) -> diagram.setActive(value));
	}

	public String setOperable(String body) {
		return setFlag(body, (diagram, value) -> diagram.setOperable(value));
	}

	public String setVisible(String body) {
		return setFlag(body, (diagram, value) -> diagram.setVisible(value));
	}

	/**
	 * Loads the stored diagram by id, copies it into a PersistentDiagram, applies the setter with
	 * the posted boolean and saves the copy; an unknown id changes nothing and just returns the
	 * list.
	 */
	private String setFlag(String body, BiConsumer<IDiagram, Boolean> setter) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		IDiagram diagram = MeasurementService.getInstance().getDiagram(request.get(DIAGRAM_ID).getAsInt());
		if (diagram != null) {
			PersistentDiagram changed = new PersistentDiagram(diagram);
			setter.accept(changed, request.get(VALUE).getAsBoolean());
			MeasurementService.getInstance().saveDiagram(changed);
		}
		return list();
	}

	private int readDiagramId(String body) {
		return JsonParser.parseString(body).getAsJsonObject().get(DIAGRAM_ID).getAsInt();
	}

	private String readNotAssignedVisible(String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		// The posted string is passed through as it is; a missing field counts as "false".
		return request.has(NOT_ASSIGNED_VISIBLE) ? request.get(NOT_ASSIGNED_VISIBLE).getAsString() : "false";
	}

	private HttpDiagram readForm(String body) {
		HttpDiagram diagram = gson.fromJson(body, HttpDiagram.class);
		// This has to run before the diagram is rendered or saved, otherwise the URL-encoded text
		// fields stay encoded.
		diagram.decodeJavascript();
		return diagram;
	}
}
