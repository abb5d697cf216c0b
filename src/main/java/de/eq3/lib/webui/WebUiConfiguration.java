/*
 * Holds one FreeMarker Configuration shared by the page renderers and creates it lazily on the
 * first getInstance call.
 */
package de.eq3.lib.webui;

import de.eq3.lib.util.Eq3Logger;

import freemarker.template.Configuration;

import java.io.File;
import java.io.IOException;

public class WebUiConfiguration {
	private static Eq3Logger log = new Eq3Logger(WebUiConfiguration.class);
	
	private static WebUiConfiguration instance;
	private Configuration cfg;
	private String templatePath;
	
	private WebUiConfiguration() {
		cfg = new Configuration();
	}
	
	public static WebUiConfiguration getInstance() {
		if (instance==null) {
			instance = new WebUiConfiguration();
			// Runs only when the instance is created. Numbers then print with at most three
			// fraction digits and no grouping, e.g. 1234.56789 renders as 1234.568.
			instance.cfg.setNumberFormat("0.###");
		}
		return instance;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		// The path is stored even if setting the directory fails; that failure is only logged.
		this.templatePath = templatePath;
		try {			
			cfg.setDirectoryForTemplateLoading(new File(templatePath));
		} catch (IOException e) {
			log.error("Could not set template path", e);
		}
	}

	public Configuration getCfg() {
		return cfg;
	}	
}
