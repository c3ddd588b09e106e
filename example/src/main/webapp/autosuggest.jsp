<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:autoSuggest</title>
<script type="text/javascript" src="<%= request.getContextPath() %>/faces/cicpc_lib/richfaces/prototype.js"></script>
</head>
<body>
<h:form id="f">
  <p>Persona:
    <app:autoSuggest id="persona" value="#{ejemplo.persona}">
      <f:selectItems value="#{ejemplo.personasItems}"/>
    </app:autoSuggest></p>
  <h:commandButton id="enviar" value="Enviar"/>
  <h:messages id="mensajes"/>
  <p>Elegida: <h:outputText id="resultado" value="#{ejemplo.persona}"/> <h:outputText id="nombre" value="#{ejemplo.personaNombre}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
