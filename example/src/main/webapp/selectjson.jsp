<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:selectOneMenuJSON</title>
<script type="text/javascript" src="<%= request.getContextPath() %>/faces/cicpc_lib/richfaces/prototype.js"></script>
</head>
<body>
<h:form id="f">
  <p>Región: <app:selectOneMenuJSON id="region" value="#{ejemplo.region}" data="#{ejemplo.regiones}" methodNames="ciudades"
      styleClass="#{ejemplo.region == null ? 'vacia' : 'elegida'}"/></p>
  <p>Ciudad: <app:selectOneMenuJSON id="ciudad" value="#{ejemplo.ciudad}" data="region"/></p>
  <h:commandButton id="enviar" value="Enviar"/>
  <h:messages id="mensajes"/>
  <p>Elegida: <h:outputText id="resultado" value="#{ejemplo.region.nombre}"/> / <h:outputText id="resultadoCiudad" value="#{ejemplo.ciudad}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
