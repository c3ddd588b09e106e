<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:validationConfigurationGenerator</title>
<script type="text/javascript" src="<%= request.getContextPath() %>/faces/cicpc_val/validators.js"></script>
</head>
<body>
<h:form id="f">
  <h:panelGrid id="datos" columns="2">
    <h:outputText value="Número"/>
    <h:inputText id="numero" styleClass="numero" value="#{ejemplo.numero}"/>
    <h:outputText value="Edad"/>
    <h:inputText id="edad" styleClass="rango" value="#{ejemplo.edad}"/>
    <h:outputText value="Clave"/>
    <h:inputText id="clave" styleClass="requerido longitud" value="#{ejemplo.clave}"/>
  </h:panelGrid>
  <h:commandButton id="validar" value="Validar">
    <app:validationConfigurationGenerator id="generador" for="datos" prefix="val_">
      <app:validationGroup className="numero" type="GROUP_AT_LEAST_ONE" errorMsg="Rellene el 'numero' o la edad" ifNotEmpty="edad"/>
    </app:validationConfigurationGenerator>
  </h:commandButton>
  <app:containerEventListener id="escucha" containerId="datos" action="function(e){alert('cambio');}" actionType="JS" event="change"/>
  <app:messages id="mensajes" renderAs="JS" jsPreffix="parent." errorStyleClass="error"/>
  <p>Guardado: <h:outputText id="numeroGuardado" value="#{ejemplo.numero}"/> / <h:outputText id="edadGuardada" value="#{ejemplo.edad}"/> / <h:outputText id="claveGuardada" value="#{ejemplo.clave}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
