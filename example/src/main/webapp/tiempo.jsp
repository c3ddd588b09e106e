<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:tiempo</title></head>
<body>
<h:form id="f">
  Hora: <app:tiempo id="hora" value="#{ejemplo.hora}" select="false" requerido="true"/>
  Hora (solo lectura): <app:tiempo id="copia" value="#{ejemplo.hora}" select="false" disabled="true"/>
  <h:commandButton id="enviar" value="Enviar"/>
  <h:messages id="mensajes"/>
  <p>Hora guardada: <h:outputText id="resultado" value="#{ejemplo.horaTexto}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
