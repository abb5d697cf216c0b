<#-- Script of the diagram settings pages (included by the list page and the new-diagram dialog, the pages
     opened directly). Requests go to /pages/jpages/diagram/settings/<action> with the sid of the page;
     the HTML answer replaces the content of the element diagramSettingsContent. Bodies are JSON. -->
<script type="text/javascript">
  function diagramSid() {
    return new URLSearchParams(window.location.search).get("sid") || "";
  }
  function diagramSettingsCall(action, body, query) {
    var xhr = new XMLHttpRequest();
    xhr.open(body ? "POST" : "GET", "/pages/jpages/diagram/settings" + (action ? "/" + action : "")
      + "?sid=" + encodeURIComponent(diagramSid()) + (query || ""));
    xhr.onload = function () {
      document.getElementById("diagramSettingsContent").innerHTML = xhr.responseText;
      if (typeof translatePage == "function") translatePage();
    };
    xhr.send(body ? JSON.stringify(body) : null);
  }
  function diagramEncode(text) {
    return escape(text).replace(/\+/g, "%2B");
  }
  function diagramValue(id) {
    return document.getElementById(id).value;
  }
  function diagramForm(extra) {
    var form = {
      id: parseInt(diagramValue("diagramId"), 10),
      type: parseInt(diagramValue("diagramType"), 10),
      name: diagramEncode(diagramValue("diagramName")),
      description: diagramEncode(diagramValue("diagramDescription")),
      displayedUnit: diagramEncode(diagramValue("diagramUnit")),
      templateId: parseInt(diagramValue("diagramTemplate") || "0", 10),
      defaultPeriod: parseInt(diagramValue("diagramPeriod"), 10),
      defaultConsolidationFunction: parseInt(diagramValue("diagramConsolidation"), 10),
      usingCustomYAxisMin: document.getElementById("diagramUseMin").checked,
      customYAxisMin: parseFloat(diagramValue("diagramMin")) || 0,
      usingCustomYAxisMax: document.getElementById("diagramUseMax").checked,
      customYAxisMax: parseFloat(diagramValue("diagramMax")) || 0,
      active: diagramValue("diagramActive") == "true",
      operable: diagramValue("diagramOperable") == "true",
      visible: diagramValue("diagramVisible") == "true",
      notAssignedVisible: diagramValue("notAssignedVisible"),
      dataSources: []
    };
    var rows = document.getElementsByName("assignedDataSource");
    for (var i = 0; i < rows.length; i++) {
      form.dataSources.push({id: rows[i].dataset.id, groupId: rows[i].dataset.group, key: rows[i].dataset.key,
        type: parseInt(rows[i].dataset.type, 10), color: parseInt(rows[i].value, 10)});
    }
    for (var key in extra) form[key] = extra[key];
    return form;
  }
  function diagramToggleNotAssigned() {
    var visible = diagramValue("notAssignedVisible") != "true";
    document.getElementById("notAssignedVisible").value = visible ? "true" : "false";
    document.getElementById("notAssignedDataSources").style.display = visible ? "" : "none";
  }
</script>
