<#-- Diagram control: the visible diagrams (objectList). Choosing one loads its view settings
     (control/settings) into diagramControlContent; from there the chart (control/show) is loaded into
     diagramChart and the export (control/export) is downloaded. If the WebUI's jqPlot is loaded, the
     chart is drawn from the data of the show page. -->
<div id="${TableId}">
  <ul>
<#list objectList as diagram>
    <li><a href="#" onclick="diagramControlSettings(${diagram.id?c}); return false;">${(diagram.name!"")?html}</a> ${(diagram.description!"")?html}</li>
</#list>
  </ul>
  <div id="diagramControlContent"></div>
  <script type="text/javascript">
    function diagramControlUrl(action, diagramId, query) {
      var sid = new URLSearchParams(window.location.search).get("sid") || "";
      return "/pages/jpages/diagram/control/" + action + "?sid=" + encodeURIComponent(sid) + "&diagramid=" + diagramId + (query || "");
    }
    function diagramControlLoad(url, elementId, onload) {
      var xhr = new XMLHttpRequest();
      xhr.open("GET", url);
      xhr.onload = function () {
        document.getElementById(elementId).innerHTML = xhr.responseText;
        if (typeof translatePage == "function") translatePage();
        if (onload) onload();
      };
      xhr.send();
    }
    function diagramControlQuery(withPeriod) {
      var query = "&start=" + encodeURIComponent(document.getElementById("diagramStart").value)
        + "&end=" + encodeURIComponent(document.getElementById("diagramEnd").value)
        + "&language=" + encodeURIComponent(document.documentElement.lang || "en")
        + "&consolidationFunction=" + document.getElementById("diagramConsolidation").value;
      return withPeriod ? query + "&timePeriod=" + document.getElementById("diagramTimePeriod").value : query;
    }
    function diagramControlSettings(diagramId) {
      diagramControlLoad(diagramControlUrl("settings", diagramId), "diagramControlContent");
    }
    function diagramControlShow(diagramId) {
      diagramControlLoad(diagramControlUrl("show", diagramId, diagramControlQuery(true)), "diagramChart", function () {
        if (window.jQuery && jQuery.jqplot && JSON.parse(document.getElementById("diagramSeries").textContent).length > 0) {
          jQuery.jqplot("diagramPlot", JSON.parse(document.getElementById("diagramSeries").textContent), {
            axes: JSON.parse(document.getElementById("diagramAxes").textContent),
            series: JSON.parse(document.getElementById("diagramSeriesSettings").textContent),
            seriesColors: JSON.parse(document.getElementById("diagramSeriesColors").textContent)
          });
        }
      });
    }
    function diagramControlExport(diagramId) {
      window.location.href = diagramControlUrl("export", diagramId, diagramControlQuery(false));
    }
  </script>
</div>
