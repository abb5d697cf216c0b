<#-- Members of a group virtual device (devicesList holds GroupMember objects). -->
<div id="${FormId}">
  <table>
    <tr><th>${r"${thSerialNumber}"}</th><th>${r"${thType}"}</th></tr>
<#list devicesList as member>
    <tr><td>${member.label}</td><td>${member.groupMemberType.id}</td></tr>
</#list>
  </table>
</div>
