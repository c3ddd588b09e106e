<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<%@ taglib uri="http://richfaces.org/rich" prefix="rich" %>
<f:view>
<html><head><title>app:messages</title>
<style type="text/css">.error { border: 2px solid red; }</style>
</head>
<body>
<h:form id="f">
  <app:messages id="mensajes" renderAs="UL" errorStyleClass="error" requiredStyleClass="requerido"/>
  <rich:tabPanel id="panel">
    <rich:tab id="uno" label="Uno">
      <h:outputText id="textoUno" value="Primera pestaña"/>
    </rich:tab>
    <rich:tab id="dos" label="Dos">
      <h:inputText id="nombre" value="#{ejemplo.nombre}" required="true"/>
    </rich:tab>
    <rich:tab id="tres" label="Tres">
      <h:outputText id="textoTres" value="Tercera pestaña"/>
    </rich:tab>
    <app:tabPanelOnDemandSwitch clientTabs="uno"/>
    <app:tabPanelSelectedTabReminder/>
  </rich:tabPanel>
  <h:commandButton id="enviar" value="Enviar"/>
  <p>Pestaña recordada: <h:outputText id="recordada" value="#{tabPanelSelectedTabReminderBean.tabs['f:panel']}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
