<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:listenerInterceptor</title></head>
<body>
<h:form id="f">
  <h:panelGrid id="datos" columns="2">
    <h:outputText value="Nombre"/>
    <h:inputText id="nombre" value="#{ejemplo.nombre}">
      <app:clientIdResolver property="#{ejemplo.campoClientId}"/>
    </h:inputText>
  </h:panelGrid>
  <h:dataTable id="tabla" value="#{ejemplo.personas}" var="p" rows="2">
    <h:column><h:outputText value="#{p.nombre}"/></h:column>
  </h:dataTable>
  <h:outputText id="aviso" value="Aviso visible"/>
  <h:commandButton id="ejecutar" value="Ejecutar" actionListener="#{ejemplo.registrar}">
    <app:listenerInterceptor>
      <app:resetContainerControlsAction for="datos" phase="before"/>
      <app:setComponentAttributeAction for="salida" attribute="styleClass" newValue="hecho"/>
      <app:setComponentAttributeAction for="aviso" attribute="rendered" newValue="false"/>
      <app:resetUIDataPageAction for="tabla" mode="last"/>
    </app:listenerInterceptor>
  </h:commandButton>
  <p>Registro: <h:outputText id="salida" styleClass="inicial" value="#{ejemplo.registro}"/></p>
  <p>Client id del campo: <h:outputText id="clientId" value="#{ejemplo.campoClientId}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
