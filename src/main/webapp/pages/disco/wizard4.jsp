<% int wizardPage = 4; %>
<%@ include file="wizard.jspf" %>
<%-- Step 4: the ping seeds, single addresses or subnets (a subnet seed has a netmask). --%>
<p>Discovery starts from these addresses: each is pinged, and each subnet is swept.</p>
<table class="list">
<tr><th>Seed</th><th></th></tr>
<%
    java.util.Vector seeds = configWizardBean.getAddresses();
    for (int i = 0; i < seeds.size(); i++)
    {
%>
<tr><td><%= out(seeds.get(i)) %></td>
<td><a href="${ctx}/configWizard.do?action=delete_seed&amp;page=4&amp;seed=<%= java.net.URLEncoder.encode(seeds.get(i).toString(), "UTF-8") %>">Delete</a></td></tr>
<%
    }
%>
</table>
<p>Address <input type="text" id="seedAddress" size="20"> netmask (for a subnet) <input type="text" id="seedNetmask" size="16">
<select id="seedProtocol"><option value="1">IPv4</option><option value="3">IPv6</option></select>
<input type="button" value="Add" onclick="addSeed()"></p>
<script type="text/javascript">
function addSeed()
{
    var values = { seed: document.getElementById("seedAddress").value,
                   protocol: document.getElementById("seedProtocol").value };
    // a netmask, even empty, makes a subnet seed
    if (document.getElementById("seedNetmask").value != "")
    {
        values.netmask = document.getElementById("seedNetmask").value;
    }
    wizardAction("add_seed", values);
}
</script>
<%@ include file="wizardEnd.jspf" %>
