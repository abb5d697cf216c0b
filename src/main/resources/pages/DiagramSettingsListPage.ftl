<#-- Diagram settings: the list of all diagrams (objectList) with their flags; edit, delete and the flags
     post {diagramId[, value]} and show the answer (list or detail page) in diagramSettingsContent.
     initialized is false while the datalogging storage is not ready. -->
<div id="diagramSettingsContent">
<div id="${TableId}">
<#if !initialized>
  <p>${r"${diagramDataloggingNotInitialized}"}</p>
</#if>
  <table>
    <tr><th>${r"${thName}"}</th><th>${r"${thDescription}"}</th><th>${r"${thDataSources}"}</th><th>${r"${thActive}"}</th><th>${r"${thOperable}"}</th><th>${r"${thVisible}"}</th><th></th></tr>
<#list objectList as diagram>
    <tr>
      <td>${(diagram.name!"")?html}</td>
      <td>${(diagram.description!"")?html}</td>
      <td><#list diagram.dataSources as dataSource>${dataSource.id} ${dataSource.key}<#if dataSource_has_next>, </#if></#list></td>
      <td><input type="checkbox"<#if diagram.active> checked</#if> onclick="diagramSettingsCall('active', {diagramId: ${diagram.id?c}, value: this.checked})"></td>
      <td><input type="checkbox"<#if diagram.operable> checked</#if> onclick="diagramSettingsCall('operable', {diagramId: ${diagram.id?c}, value: this.checked})"></td>
      <td><input type="checkbox"<#if diagram.visible> checked</#if> onclick="diagramSettingsCall('visible', {diagramId: ${diagram.id?c}, value: this.checked})"></td>
      <td>
        <input type="button" value="${r"${btnEdit}"}" onclick="diagramSettingsCall('showEdit', {diagramId: ${diagram.id?c}})">
        <input type="button" value="${r"${btnDelete}"}" onclick="diagramSettingsCall('delete', {diagramId: ${diagram.id?c}})">
      </td>
    </tr>
</#list>
  </table>
  <input type="button" value="${r"${btnNewDiagram}"}" onclick="diagramSettingsCall('showDiagramType')">
</div>
</div>
<#include "DiagramSettingsScript.ftl">
