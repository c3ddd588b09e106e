<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:ip</title></head>
<body>
<h:form id="f">
  <p>Ip inicial: <app:ip id="ipInicio" value="#{ejemplo.ipInicio}" required="true" separador="."/></p>
  <p>Ip final (hasta 10 direcciones):
    <app:ip id="ipFin" value="#{ejemplo.ipFin}" separador="-">
      <app:ipRangeValidator ipcomparar="ipInicio" cantidad="10"
          mensajeC="El rango no puede tener más de 10 direcciones."
          mensajeE="La ip final debe ser mayor que la inicial."/>
    </app:ip></p>
  <h:commandButton id="enviar" value="Enviar"/>
  <h:messages id="mensajes"/>
  <p>Rango guardado: <h:outputText id="inicio" value="#{ejemplo.ipInicio}"/> - <h:outputText id="fin" value="#{ejemplo.ipFin}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
