<#-- Device firmware page: deviceRow holds the rendered table rows of the installed firmware.
     ${r"${...}"} tokens are left for the WebUI to translate. -->
<div id="${FormId}">
  <table class="DeviceList">
    <thead>
      <tr>
        <th></th>
        <th>${r"${thDeviceType}"}</th>
        <th>${r"${thDevFirmwareVersion}"}</th>
        <th>${r"${thCCUFirmwareVersionMin}"}</th>
        <th>${r"${thActions}"}</th>
      </tr>
    </thead>
    <tbody>${deviceRow!""}</tbody>
  </table>
  <form id="addDevFirmwareForm">
    <input type="file" name="firmware" accept=".tgz,.tar.gz">
    <input type="button" value="${r"${btnAddDevFirmware}"}" onclick="addFirmware()">
  </form>
  <div id="devFirmwareMessage"></div>
  <script type="text/javascript">
    function firmwareUrl(path) {
      var sid = new URLSearchParams(window.location.search).get("sid") || "";
      return "/pages/jpages/" + path + "?sid=" + encodeURIComponent(sid);
    }
    function firmwareMessage(text) {
      document.getElementById("devFirmwareMessage").innerHTML = text;
      if (typeof translatePage == "function") translatePage();
    }
    function firmwarePost(path, body, onDone) {
      var xhr = new XMLHttpRequest();
      xhr.open("POST", firmwareUrl(path));
      xhr.onload = function () { onDone(xhr.responseText); };
      xhr.send(body);
    }
    function reloadFirmwareList() {
      var xhr = new XMLHttpRequest();
      xhr.open("GET", firmwareUrl("devicefirmware"));
      xhr.onload = function () {
        var page = document.createElement("div");
        page.innerHTML = xhr.responseText;
        document.querySelector(".DeviceList tbody").innerHTML = page.querySelector(".DeviceList tbody").innerHTML;
      };
      xhr.send();
    }
    function deleteFirmware(firmwareID, deviceName) {
      firmwarePost("system/DeviceFirmware/deleteFirmware", JSON.stringify({firmwareID: firmwareID, deviceName: deviceName}),
        function (answer) { firmwareMessage(JSON.parse(answer).content); reloadFirmwareList(); });
    }
    function showChangelog(firmwareID) {
      firmwarePost("system/DeviceFirmware/showChangelog", JSON.stringify({firmwareID: firmwareID}),
        function (answer) { firmwareMessage(JSON.parse(answer).content); });
    }
    function addFirmware() {
      firmwarePost("system/DeviceFirmware/addFirmware", new FormData(document.getElementById("addDevFirmwareForm")),
        function (answer) { firmwareMessage(answer); reloadFirmwareList(); });
    }
  </script>
</div>
