<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>app: ejemplos</title></head>
<body>
<h1>Ejemplos de la librería app</h1>
<ul>
  <li><a href="tiempo.jsp">app:tiempo</a></li>
  <li><a href="ip.jsp">app:ip y app:ipRangeValidator</a></li>
  <li><a href="fechas.jsp">app:dateRangeValidator y app:businessValidator</a></li>
  <li><a href="autosuggest.jsp">app:autoSuggest</a></li>
  <li><a href="selectjson.jsp">app:selectOneMenuJSON</a></li>
  <li><a href="texto.jsp">app:wysiwyg y app:converterTextarea</a></li>
  <li><a href="tabla.jsp">app:dataTableSorter y app:dataTableFooter</a></li>
  <li><a href="pestanas.jsp">app:messages, app:tabPanelOnDemandSwitch y app:tabPanelSelectedTabReminder</a></li>
  <li><a href="validacion.jsp">app:validationConfigurationGenerator, app:validationGroup, app:containerEventListener y app:messages JS</a></li>
  <li><a href="interceptor.jsp">app:listenerInterceptor y app:clientIdResolver</a></li>
  <li><a href="cicpc_lib/somJSON/json.js">/faces/cicpc_lib/somJSON/json.js</a>,
      <a href="cicpc_val/validators.js">/faces/cicpc_val/validators.js</a></li>
</ul>
</body>
</html>
