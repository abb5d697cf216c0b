<#-- Chart of a diagram (object) for the requested range: per data source a series of [time, value]
     points (series, labels in seriesSettings); the *Json values are the same data and the chart options
     (axes, series settings, colors) of the diagram's template for jqPlot. -->
<div id="${FormId}">
  <div id="diagramPlot"></div>
  <script type="application/json" id="diagramSeries">${seriesJson}</script>
  <script type="application/json" id="diagramAxes">${axesJson}</script>
  <script type="application/json" id="diagramSeriesSettings">${seriesSettingsJson}</script>
  <script type="application/json" id="diagramSeriesColors">${seriesColorsJson}</script>
<#list series as points>
  <table class="diagramSeries">
    <tr><th colspan="2">${(seriesSettings[points_index].label!"")?html}</th></tr>
<#list points as point>
    <tr><td>${point[0]}</td><td>${point[1]}</td></tr>
</#list>
  </table>
</#list>
</div>
