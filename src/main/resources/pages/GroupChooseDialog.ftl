<#-- Groups a device (serialNumber, regaID) can join; choosing one posts group/addDevice. -->
<div id="${FormId}">
  <table>
<#list possibleGroupsList as group>
    <tr><td>${group.name}</td><td>${group.groupDeviceName}</td>
      <td><input type="button" value="${r"${btnAdd}"}" onclick="groupChoose(${group.id?c})"></td></tr>
</#list>
  </table>
  <div id="groupChooseContent"></div>
  <script type="text/javascript">
    function groupChoose(groupId) {
      var sid = new URLSearchParams(window.location.search).get("sid") || "";
      var xhr = new XMLHttpRequest();
      xhr.open("POST", "/pages/jpages/group/addDevice?sid=" + encodeURIComponent(sid));
      xhr.onload = function () {
        document.getElementById("groupChooseContent").innerHTML = JSON.parse(xhr.responseText).content;
      };
      xhr.send(JSON.stringify({serialNumber: "${serialNumber?js_string}", groupId: groupId, regaID: "${regaID?js_string}"}));
    }
  </script>
</div>
