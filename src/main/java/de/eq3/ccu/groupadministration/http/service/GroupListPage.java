package de.eq3.ccu.groupadministration.http.service;

import de.eq3.lib.groupadministration.GroupAdministrationService;
import de.eq3.lib.webui.WebUIListPage;

/**
 * The list of all groups (GroupListPage.ftl).
 */
public class GroupListPage {

	public String groupList(String bodyParams) {
		return new WebUIListPage("GroupListPage", GroupAdministrationService.getInstance().listGroups(), "GroupListPage.ftl").toHTML();
	}
}
