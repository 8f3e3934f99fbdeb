<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><!DOCTYPE html>
<%-- ツールダウンロードのログイン画面: ユーザ名とパスワードを符号化してSJsvlMoveToolDownloadServletへ送る --%>
<html>
<head>
<meta charset="UTF-8">
<title>Tool Download</title>
<script type="text/javascript">
// 各文字の文字コードを1ビット左シフトし、2桁の16進数で連結する(SJsvlMoveToolDownloadServlet.getDecryptStrの逆)
function encode(str) {
	var result = "";
	for (var i = 0; i < str.length; i++) {
		var hex = (str.charCodeAt(i) << 1).toString(16);
		result += (hex.length < 2 ? "0" : "") + hex;
	}
	return result;
}
function doLogin() {
	var form = document.forms["dlform"];
	form.dlusername.value = encode(document.getElementById("username").value);
	form.dlpassword.value = encode(document.getElementById("password").value);
	form.submit();
	return false;
}
</script>
</head>
<body>
<% if ("true".equals(request.getAttribute("wmexist"))) { %>
<pre id="wmmsg"></pre>
<script type="text/javascript">document.getElementById("wmmsg").textContent = "${wmmsg}";</script>
<% } %>
<form name="dlform" method="post" action="SJsvlMoveToolDownloadServlet" onsubmit="return doLogin();">
<input type="hidden" name="dlusername">
<input type="hidden" name="dlpassword">
<p>User Name: <input type="text" id="username"></p>
<p>Password: <input type="password" id="password"></p>
<p><input type="submit" value="Login"></p>
</form>
</body>
</html>
