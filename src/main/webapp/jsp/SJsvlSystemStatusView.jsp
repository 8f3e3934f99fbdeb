<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,java.util.Map" %><?xml version="1.0" encoding="UTF-8"?>
<%-- システム状態: SJsvlCheckServerStsServletが設定したstsList(プラグインごとの状態)とsvpLoginSts --%>
<SystemStatus svpLoginSts="${svpLoginSts}">
<%
	@SuppressWarnings("unchecked")
	List<Map<String, String>> stsList = (List<Map<String, String>>) request.getAttribute("stsList");
	for (Map<String, String> sts : stsList) {
%>	<Plugin name="<%= sts.get("name") %>" essential="<%= sts.get("essential") %>" phase="<%= sts.get("phase") %>" fatal="<%= sts.get("fatal") %>" retry="<%= sts.get("retry") %>" errorcode="<%= sts.get("errorcode") %>"/>
<%
	}
%></SystemStatus>
