<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><!DOCTYPE html>
<%-- ログイン画面: SJsvlLoginScreenServletが設定した属性で、ランチャーURL(redirectUrl)へ遷移する --%>
<html>
<head>
<meta charset="UTF-8">
<title>${browserTitle}</title>
<script type="text/javascript">
window.location.href = "${redirectUrl}";
</script>
</head>
<body>
<p><a id="redirectUrl" href="${redirectUrl}">${browserTitle}</a></p>
<object type="application/x-shockwave-flash" data="${swfBase}${loadSwf}.swf?${loadParam}" width="100%" height="100%">
<param name="flashvars" value="${flashvars}">
</object>
</body>
</html>
