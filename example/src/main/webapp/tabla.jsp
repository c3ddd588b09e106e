<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:dataTableSorter</title></head>
<body>
<h:form id="f">
  <h:dataTable id="tabla" value="#{ejemplo.personas}" var="p" rows="3">
    <h:column>
      <f:facet name="header"><h:outputText value="Nombre"/></f:facet>
      <h:outputText value="#{p.nombre}"/>
    </h:column>
    <h:column>
      <f:facet name="header"><h:outputText value="Edad"/></f:facet>
      <h:outputText value="#{p.edad}"/>
    </h:column>
    <app:dataTableSorter columns="nombre;edad" defaultColumn="nombre" defaultOrder="DESC"/>
  </h:dataTable>
  <app:dataTableFooter id="pie" for="tabla"/>
  <h:dataTable id="vacia" value="#{ejemplo.vacia}" var="p" rows="3">
    <h:column><h:outputText value="#{p.nombre}"/></h:column>
  </h:dataTable>
  <app:dataTableFooter id="pieVacia" for="vacia" showEmptyMessage="true" emptyMessage="No hay personas"/>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
