/*
 * Renders a list of objects to an HTML string through a FreeMarker template from the shared
 * WebUiConfiguration, giving the template the list as objectList and the id as TableId.
 */
package de.eq3.lib.webui;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebUIListPage {
	
	protected String id;
	protected List objectList;
	protected String htmlTemplate;		
	
	public WebUIListPage(String id, List objectList, String htmlTemplate) {
		this.id=id;
		this.objectList=objectList;
		this.htmlTemplate=htmlTemplate;
	}
	
	public String toHTML() {
		return this.toHTML(new HashMap<String, Object>());
	}
	
	/**
	 * Uses ISO-8859-1 when the caller gives no charset.
	 */
	public String toHTML(Map<String, Object> data) {
		return this.toHTML(data, "ISO-8859-1");			
	}
	
	/**
	 * Writes TableId and objectList into the caller's map, overwriting entries with those names.
	 * An unsupported charset name raises an IOException, which is printed, and the method returns
	 * null, as it does for template errors.
	 */
	public String toHTML(Map<String, Object> data, String charset) {
		Configuration cfg = WebUiConfiguration.getInstance().getCfg();		
		try {
			Template template = cfg.getTemplate(this.htmlTemplate);
			data.put("TableId", this.id);
			data.put("objectList", this.objectList);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			OutputStreamWriter out = new OutputStreamWriter(baos, charset);
			template.process(data, out);
			// Only the byte stream is flushed here.
			baos.flush();
			// decode with the same charset the writer encoded with
			return baos.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		}
		return null;
	}
}
