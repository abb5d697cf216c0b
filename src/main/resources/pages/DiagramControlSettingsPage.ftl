<#-- View settings of a diagram (object): time period, start and end ("yyyy-MM-dd HH:mm"; empty: the
     default period up to now) and consolidation function; show loads the chart, export the CSV file. -->
<div id="${FormId}">
  <h3>${(object.name!"")?html}</h3>
  <p>${r"${lblTimePeriod}"} <select id="diagramTimePeriod">
<#list ["hour", "24h", "week", "month", "year"] as period>
    <option value="${period}"<#if period_index == object.defaultPeriod> selected</#if>>${r"${period_"}${period}}</option>
</#list>
  </select></p>
  <p>${r"${lblStart}"} <input type="text" id="diagramStart" value="${object.startPeriod.time?string("yyyy-MM-dd HH:mm")}">
     ${r"${lblEnd}"} <input type="text" id="diagramEnd" value="${object.endPeriod.time?string("yyyy-MM-dd HH:mm")}"></p>
  <p>${r"${lblConsolidationFunction}"} <select id="diagramConsolidation">
<#list ["average", "minimum", "maximum", "sum"] as function>
    <option value="${function_index}"<#if function_index == object.defaultConsolidationFunction> selected</#if>>${r"${consolidation_"}${function}}</option>
</#list>
  </select></p>
  <input type="button" value="${r"${btnShow}"}" onclick="diagramControlShow(${object.id?c})">
  <input type="button" value="${r"${btnExport}"}" onclick="diagramControlExport(${object.id?c})">
  <div id="diagramChart"></div>
</div>
