<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://app/components" prefix="app" %>
<f:view>
<html><head><title>app:wysiwyg</title></head>
<body>
<h:form id="f">
  <app:wysiwyg id="texto" value="#{ejemplo.texto}" required="true" height="200" width="600"/>
  <p>Notas: <h:inputTextarea id="notas" value="#{ejemplo.notas}"/></p>
  <app:converterTextarea id="conversor" trasn="notas"/>
  <h:commandButton id="enviar" value="Enviar"/>
  <h:messages id="mensajes"/>
  <p>Texto guardado: <h:outputText id="resultado" value="#{ejemplo.texto}"/></p>
</h:form>
<a href="index.jsp">Volver</a>
</body></html>
</f:view>
