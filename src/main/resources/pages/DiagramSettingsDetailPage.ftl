<#-- Diagram settings detail page (new or stored diagram in object). Save posts the form (the diagram's
     fields, see DiagramSettingsController); adding or removing a data source posts the form with
     dataSourceId and shows the page again. notAssignedDataSources are the data sources of the devices
     that fit the diagram type and are not assigned yet; colors are the series colors (hex). -->
<div id="${FormId}">
  <input type="hidden" id="diagramId" value="${object.id?c}">
  <input type="hidden" id="diagramType" value="${object.type?c}">
  <input type="hidden" id="diagramActive" value="${object.active?string("true", "false")}">
  <input type="hidden" id="diagramOperable" value="${object.operable?string("true", "false")}">
  <input type="hidden" id="diagramVisible" value="${object.visible?string("true", "false")}">
  <input type="hidden" id="notAssignedVisible" value="${notAssignedVisible}">
  <p>${r"${lblName}"} <input type="text" id="diagramName" value="${(object.name!"")?html}"></p>
  <p>${r"${lblDescription}"} <input type="text" id="diagramDescription" value="${(object.description!"")?html}"></p>
  <p>${r"${lblUnit}"} <input type="text" id="diagramUnit" value="${(object.displayedUnit!"")?html}"></p>
  <p>${r"${lblTemplate}"} <select id="diagramTemplate">
<#list templates as template>
    <option value="${template.id?c}"<#if template.id == object.templateId> selected</#if>>${(template.name!"")?html}</option>
</#list>
  </select></p>
  <p>${r"${lblDefaultPeriod}"} <select id="diagramPeriod">
<#list ["hour", "day", "week", "month", "year"] as period>
    <option value="${period_index}"<#if period_index == object.defaultPeriod> selected</#if>>${r"${period_"}${period}}</option>
</#list>
  </select></p>
  <p>${r"${lblConsolidationFunction}"} <select id="diagramConsolidation">
<#list ["average", "minimum", "maximum", "sum"] as function>
    <option value="${function_index}"<#if function_index == object.defaultConsolidationFunction> selected</#if>>${r"${consolidation_"}${function}}</option>
</#list>
  </select></p>
  <p><input type="checkbox" id="diagramUseMin"<#if object.usingCustomYAxisMin> checked</#if>> ${r"${lblYAxisMin}"} <input type="text" id="diagramMin" value="${object.customYAxisMin?c}">
     <input type="checkbox" id="diagramUseMax"<#if object.usingCustomYAxisMax> checked</#if>> ${r"${lblYAxisMax}"} <input type="text" id="diagramMax" value="${object.customYAxisMax?c}"></p>
  <table>
    <tr><th>${r"${thDataSource}"}</th><th>${r"${thColor}"}</th><th></th></tr>
<#list object.dataSources as dataSource>
    <tr>
      <td>${dataSource.groupId!""} ${dataSource.id} ${dataSource.key}</td>
      <td><select name="assignedDataSource" data-id="${dataSource.id}" data-group="${dataSource.groupId!""}" data-key="${dataSource.key}" data-type="${dataSource.type?c}">
<#list colors as color>
        <option value="${color_index}" style="background-color: #${color}"<#if color_index == dataSource.color> selected</#if>>#${color}</option>
</#list>
      </select></td>
      <td><input type="button" value="${r"${btnRemove}"}" onclick="diagramSettingsCall('removeDataSource', diagramForm({dataSourceId: '${dataSource.id}'}))"></td>
    </tr>
</#list>
  </table>
  <input type="button" value="${r"${btnNotAssignedDataSources}"}" onclick="diagramToggleNotAssigned()">
  <table id="notAssignedDataSources"<#if notAssignedVisible != "true"> style="display: none"</#if>>
<#list notAssignedDataSources as dataSource>
    <tr>
      <td>${dataSource.groupId!""} ${dataSource.id} ${dataSource.key}</td>
      <td><input type="button" value="${r"${btnAdd}"}" onclick="diagramSettingsCall('addDataSource', diagramForm({dataSourceId: '${dataSource.id}'}))"></td>
    </tr>
</#list>
  </table>
  <input type="button" value="${r"${btnSave}"}" onclick="diagramSettingsCall('save', diagramForm({}))">
  <input type="button" value="${r"${btnCancel}"}" onclick="diagramSettingsCall()">
</div>
