<#-- Storage settings dialog. The .htm route renders it without SD state and then loads
     StorageSettings/show into it; show, initialize and eject render the SD state and buttons.
     ${r"${...}"} tokens are left for the WebUI to translate. -->
<div id="${FormId}">
<#if SDCardStatus??>
  <p>${r"${dialogSettingsStorageLblState}"} ${SDCardStatus}</p>
  <input type="button" value="${r"${dialogSettingsStorageBtnInit}"}" onclick="storageSettingsCall('initialize')"<#if (SDCardEnableInitButton!"false") != "true"> disabled</#if>>
  <input type="button" value="${r"${dialogSettingsStorageBtnEject}"}" onclick="storageSettingsCall('eject')"<#if (SDCardEnableInitButton!"false") != "true"> disabled</#if>>
  <input type="button" value="${r"${dialogSettingsStorageBtnBackup}"}" onclick="storageSettingsCall('backup')"<#if (SDCardEnableBackupButton!"false") != "true"> disabled</#if>>
<#else>
  <div id="StorageSettingsContent"></div>
  <script type="text/javascript">
    function storageSettingsCall(action) {
      var sid = new URLSearchParams(window.location.search).get("sid") || "";
      var url = "/pages/jpages/system/StorageSettings/" + action + "?sid=" + encodeURIComponent(sid);
      if (action == "backup") {
        window.location.href = url;
        return;
      }
      var xhr = new XMLHttpRequest();
      xhr.open("GET", url);
      xhr.onload = function () {
        document.getElementById("StorageSettingsContent").innerHTML = xhr.responseText;
        if (typeof translatePage == "function") translatePage();
      };
      xhr.send();
    }
    storageSettingsCall("show");
  </script>
</#if>
</div>
