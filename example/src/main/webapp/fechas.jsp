<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<%@ taglib uri="http://richfaces.org/rich" prefix="rich" %>
<f:view>
<html><head><title>app:dateRangeValidator</title></head>
<body>
<h:form id="f">
  <p>Desde (dd/MM/yyyy): <rich:calendar id="inicio" value="#{ejemplo.fechaInicio}"/></p>
  <p>Hasta (dd/MM/yyyy):
    <rich:calendar id="fin" value="#{ejemplo.fechaFin}">
      <app:dateRangeValidator startDate="inicio" type="aboveStart"/>
    </rich:calendar></p>
  <p>Código:
    <h:inputText id="codigo" value="#{ejemplo.codigo}">
      <app:businessValidator validatorMethod="#{ejemplo.validarCodigo}"/>
    </h:inputText></p>
  <h:commandButton id="enviar" value="Enviar"/>
  <h:messages id="mensajes"/>
  <p>Guardado: <h:outputText id="desde" value="#{ejemplo.fechaInicio}"><f:convertDateTime pattern="dd/MM/yyyy" timeZone="#{ejemplo.zona}"/></h:outputText>
    - <h:outputText id="hasta" value="#{ejemplo.fechaFin}"><f:convertDateTime pattern="dd/MM/yyyy" timeZone="#{ejemplo.zona}"/></h:outputText>
    , código <h:outputText id="resultado" value="#{ejemplo.codigo}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
