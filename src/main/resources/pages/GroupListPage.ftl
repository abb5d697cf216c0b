<#-- List of all groups (objectList holds the groups); edit and delete post to the group pages. -->
<div id="${TableId}">
  <table>
    <tr><th>${r"${thName}"}</th><th>${r"${thGroupDeviceName}"}</th><th>${r"${thGroupType}"}</th><th>${r"${thMembers}"}</th><th></th></tr>
<#list objectList as group>
    <tr>
      <td>${group.name}</td>
      <td>INT${group.id?string("0000000")}<#if group.groupDeviceName != ""> (${group.groupDeviceName})</#if></td>
      <td><#if group.groupType??>${group.groupType.name!group.groupType.id}</#if></td>
      <td><#list group.groupMembers as member>${member.label}<#if member_has_next>, </#if></#list></td>
      <td>
        <input type="button" value="${r"${btnEdit}"}" onclick="groupListCall('edit', {groupId: ${group.id?c}, groupDeviceName: '${group.groupDeviceName?js_string}'})">
        <input type="button" value="${r"${btnDelete}"}" onclick="groupListCall('delete', {groupId: ${group.id?c}})">
      </td>
    </tr>
</#list>
  </table>
  <div id="groupListContent"></div>
  <script type="text/javascript">
    function groupListCall(action, params) {
      var sid = new URLSearchParams(window.location.search).get("sid") || "";
      var xhr = new XMLHttpRequest();
      xhr.open("POST", "/pages/jpages/group/" + action + "?sid=" + encodeURIComponent(sid));
      xhr.onload = function () {
        if (action == "delete") {
          window.location.reload();
        } else {
          document.getElementById("groupListContent").innerHTML = JSON.parse(xhr.responseText).content;
        }
      };
      xhr.send(JSON.stringify(params));
    }
  </script>
</div>
