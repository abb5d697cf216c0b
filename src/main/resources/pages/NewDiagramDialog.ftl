<#-- New-diagram dialog. Opened directly (NewDiagramDialog.htm, empty model) it loads the diagram type
     choice (settings/showDiagramType, model diagramTypes); choosing a type opens the detail page of a new
     diagram of that type (settings/showAdd?diagramType=n). -->
<div id="${FormId}">
<#if diagramTypes??>
  <p>${r"${dialogNewDiagramChooseType}"}</p>
<#list diagramTypes as diagramType>
  <input type="button" onclick="diagramSettingsCall('showAdd', null, '&diagramType=${diagramType?c}')" value="<#if diagramType == 1>${r"${diagramTypeTemperature}"}<#elseif diagramType == 2>${r"${diagramTypePower}"}<#elseif diagramType == 3>${r"${diagramTypeEnergy}"}<#else>${r"${diagramTypeCustom}"}</#if>">
</#list>
<#else>
  <div id="diagramSettingsContent"></div>
  <#include "DiagramSettingsScript.ftl">
  <script type="text/javascript">diagramSettingsCall("showDiagramType");</script>
</#if>
</div>
