/*
 * Renders a single object to an HTML string through a FreeMarker template loaded from the shared
 * WebUiConfiguration. setTemplatePath must have been called there first, so the template name can
 * be resolved.
 */
package de.eq3.lib.webui;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class WebUIDetailPage {
	
	private String id;
	private String htmlTemplate;	
	private Object detailobj;
	
	public WebUIDetailPage(String id, Object detailobj, String htmlTemplate) {
		this.id=id;
		this.detailobj=detailobj;
		this.htmlTemplate=htmlTemplate;
	}
	
	public String toHTML() {
		return this.toHTML(new HashMap<String, Object>());
	}
	
	/**
	 * Writes FormId and object into the caller's map, overwriting entries with those names. On a
	 * loading or rendering error it prints the stack trace and returns null.
	 */
	public String toHTML(Map<String, Object> data) {		
		Configuration cfg = WebUiConfiguration.getInstance().getCfg();
		try {
			Template template = cfg.getTemplate(this.htmlTemplate);			
			data.put("FormId", id);
			data.put("object", this.detailobj);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Encodes with the platform default charset, and baos.toString decodes with the same
			// default.
			OutputStreamWriter out = new OutputStreamWriter(baos);
			template.process(data, out);
			baos.flush();
			return baos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		}
		return null;
	}
}
