<#-- Coupling dialog of the lighting gateway; gateWayIP is only given by CouplingDialog.index.
     ${r"${...}"} tokens are left for the WebUI to translate. -->
<div id="${FormId}">
  <p>${r"${dialogCouplingLblGatewayIP}"} <input type="text" id="couplingGatewayIP" value="${gateWayIP!""}"></p>
  <input type="button" value="${r"${dialogCouplingBtnScan}"}" onclick="couplingCall('scanGateway', {})">
  <input type="button" value="${r"${dialogCouplingBtnAdd}"}"
    onclick="couplingCall('addGateway', {gateWayIP: document.getElementById('couplingGatewayIP').value})">
  <div id="couplingMessage"></div>
  <script type="text/javascript">
    function couplingCall(action, params) {
      var query = new URLSearchParams(window.location.search);
      var url = "/pages/jpages/system/Coupling/" + action + "?sid=" + encodeURIComponent(query.get("sid") || "")
        + "&bindingId=" + encodeURIComponent(query.get("bindingId") || "");
      var xhr = new XMLHttpRequest();
      xhr.open("POST", url);
      xhr.onload = function () {
        document.getElementById("couplingMessage").innerHTML = JSON.parse(xhr.responseText).content;
      };
      xhr.send(JSON.stringify(params));
    }
  </script>
</div>
