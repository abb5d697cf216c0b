<#-- Group edit page (create, edit, addDevice). object is the group being edited; the member lists
     hold GroupMember objects. Saving posts the group/save body; ${r"${...}"} tokens are left for the
     WebUI to translate. -->
<div id="${FormId}">
  <input type="hidden" id="groupId" value="${object.id?c}">
  <input type="hidden" id="isNewGroup" value="${isNewGroup?string("true", "false")}">
  <input type="hidden" id="executeDeviceRefresh" value="${executeDeviceRefresh?string("true", "false")}">
  <input type="hidden" id="addedRegaId" value="${addedRegaId!""}">
  <p>${r"${lblGroupName}"} <input type="text" id="groupName" value="${object.name!""}"></p>
  <p>${r"${lblGroupDeviceName}"} <input type="text" id="groupDeviceName" value="${object.groupDeviceName!""}"></p>
  <p>${r"${lblGroupType}"}
    <select id="groupTypeId" onchange="groupSuitableMembers(this.value)">
<#list possibleGroupTypes as type>
      <option value="${type.id}"<#if groupType?? && type.id == groupType.id> selected</#if>>${type.name!type.id}</option>
</#list>
    </select></p>
  <p><input type="checkbox" id="forbidSingleOperation"<#if isSingleOperationForbidden == "true"> checked</#if>> ${r"${lblForbidSingleOperation}"}</p>
  <table id="groupMembers">
    <tr><th></th><th>${r"${thSerialNumber}"}</th><th>${r"${thType}"}</th></tr>
<#list object.groupMembers as member>
    <tr><td><input type="checkbox" name="groupMember" value="${member.id}" checked></td><td>${member.label}</td><td>${member.groupMemberType.id}</td></tr>
</#list>
<#list assignableDevices as member>
    <tr><td><input type="checkbox" name="groupMember" value="${member.id}"></td><td>${member.label}</td><td>${member.groupMemberType.id}</td></tr>
</#list>
<#list leftoverDevices as member>
    <tr><td><input type="checkbox" disabled></td><td>${member.label}</td><td>${member.groupMemberType.id}</td></tr>
</#list>
  </table>
  <input type="button" value="${r"${btnSave}"}" onclick="groupSave()">
  <div id="groupMessage"></div>
  <script type="text/javascript">
    function groupCall(action, params, onload) {
      var sid = new URLSearchParams(window.location.search).get("sid") || "";
      var xhr = new XMLHttpRequest();
      xhr.open("POST", "/pages/jpages/group/" + action + "?sid=" + encodeURIComponent(sid));
      xhr.onload = function () { onload(xhr.responseText); };
      xhr.send(JSON.stringify(params));
    }
    function groupSave() {
      var ids = [];
      var boxes = document.getElementsByName("groupMember");
      for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].checked) ids.push(boxes[i].value);
      }
      groupCall("save", {
        groupId: document.getElementById("groupId").value,
        groupName: encodeURIComponent(document.getElementById("groupName").value),
        groupDeviceName: encodeURIComponent(document.getElementById("groupDeviceName").value),
        groupTypeId: document.getElementById("groupTypeId").value,
        isNewGroup: document.getElementById("isNewGroup").value,
        forbidSingleOperation: document.getElementById("forbidSingleOperation").checked,
        assignedDevicesIds: JSON.stringify(ids)
      }, function (text) {
        var response = JSON.parse(text);
        document.getElementById("groupId").value = response.content;
        document.getElementById("isNewGroup").value = "false";
        document.getElementById("groupMessage").innerHTML = response.isSuccessful ? "OK" : response.content;
      });
    }
    function groupSuitableMembers(groupTypeId) {
      groupCall("suitableGroupMembers", {groupTypeId: groupTypeId}, function (text) {
        var members = JSON.parse(text);
        var rows = "";
        (members.assignableGroupMembers || []).forEach(function (m) {
          rows += "<tr><td><input type='checkbox' name='groupMember' value='" + m.id + "'></td><td>" + m.label + "</td><td>" + m.type + "</td></tr>";
        });
        (members.leftoverGroupMembers || []).forEach(function (m) {
          rows += "<tr><td><input type='checkbox' disabled></td><td>" + m.label + "</td><td>" + m.type + "</td></tr>";
        });
        document.getElementById("groupMembers").innerHTML = rows;
      });
    }
  </script>
</div>
