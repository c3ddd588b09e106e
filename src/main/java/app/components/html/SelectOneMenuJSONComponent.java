package app.components.html;

import app.utils.ComponentUtils;
import app.utils.ReflectionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.ValueBinding;

/**
 * Componente select tipo JSON
 * 
 * Se podria implementar cachè por urls. Para eso se necesita, conocer el tipo de
 * data para poder obtener un identificador unico. O persojito string
 */
public class SelectOneMenuJSONComponent extends UIInput implements Serializable{

	
		private static final long serialVersionUID = 1957765108481260323L;

		private static final String RENDERER_TYPE = "app.component.SelectOneMenuJSON";
		
		private String parentId;
		private String methodNames;
		private boolean cacheData = true;
		private boolean disabled = false;
		private String cachedJSON;
		private String style;
		private String styleClass;
		
		
		/**
		 * One map per level, from the value string sent as id to the source object; index 0 holds
		 * the top-level items.
		 */
		private Map<String,Object>[] items;
		private SelectOneMenuJSONComponent associatedParent;
		
		public SelectOneMenuJSONComponent(){
			setRendererType(RENDERER_TYPE);
		}
		
		@Override
		public Object saveState(FacesContext context) {
			// Slots 7 and 8 hold the item maps and the cached JSON; they stay null when caching is
			// off.
			Object[]  values = new Object[9 ];
			values[0] = super.saveState(context);
			values[1] = getParentId();
			values[2] = getMethodNames();
			values[3] = new Boolean(isDisabled());
			values[4] = new Boolean(isCacheData());
			// The fields, not the evaluated bindings, so a bound style is evaluated again later.
			values[5] = this.style;
			values[6] = this.styleClass;
		
			if (isCacheData()){
				values[values.length -2] = this.items;
				values[values.length -1] = getCachedJSON();
			}
			
			return values;
		}
		
		@Override
		public void restoreState(FacesContext context, Object state) {
			Object[]  values = (Object[]) state;
			super.restoreState(context, values[0]);
			setParentId((String) values[1]);
			setMethodNames((String) values[2]);
			setDisabled((Boolean) values[3]);
			setCacheData((Boolean) values [4]);
			setStyle((String) values[5]);
			setStyleClass((String) values[6]);
			
			// Read after setCacheData above, so the cache slots are taken only when they were
			// saved.
			if (isCacheData()){
				this.items = ( Map<String,Object>[])  values[values.length -2];
				setCachedJSON((String) values[values.length -1]);
			}
			
		}
		
		
		@Override
		public String getFamily(){
			
			// The renderer type string doubles as the component family.
			return RENDERER_TYPE;
		}
		
		public boolean isError(){
		return !isValid();
	}
		
		
		public String getParentId() {
			return parentId;
		}

		public void setParentId(String parentId) {
			this.parentId = parentId;
			// Clears the resolved parent so the next lookup uses the new id.
			setAssociatedParent(null);
		}

		
		public boolean hasParent(){
			if (getParentId() != null && !"".equals(getParentId())) return true;
			return false;
		}
		
		
		public String getMethodNames() {
			return methodNames;
		}

		public void setMethodNames(String methodNames) {
			this.methodNames = methodNames;
		}
		
		

		public boolean isCacheData() {
			return cacheData;
		}

		public void setCacheData(boolean cacheData) {
			this.cacheData = cacheData;
		}

		
		
		public boolean isDisabled() {
			// A bound value takes precedence over the field.
			ValueBinding valueBinding = getValueBinding("disabled");
			if (valueBinding != null) {
				return (Boolean) valueBinding.getValue(FacesContext.getCurrentInstance());
				}
			return this.disabled;
		}

		public void setDisabled(boolean disabled) {
			this.disabled = disabled;
		}

		public String getCachedJSON() {
			return cachedJSON;
		}

		public void setCachedJSON(String cachedJSON) {
			this.cachedJSON = cachedJSON;
		}

		private Map<String,Object>[] getItems() {
			if (items == null){
				// One level per comma-separated property name plus the top level: "hijos,nietos"
				// gives 3 maps.
				int levels = getMethodNames().split(",").length + 1;
				items = new HashMap[levels];
				}
			return items;
		}
		

		
		public Object getData(){
			
			ValueBinding valueBinding = getValueBinding("data");
			if (valueBinding != null) {
				Object data = valueBinding.getValue(FacesContext.getCurrentInstance());
				if (data != null) return data;
				}
			
			//TODO: Implementar el ponerle data al select. 
			return null;
			
		}

		public SelectOneMenuJSONComponent getAssociatedParent() {
			if (this.associatedParent == null && getParentId() != null && !"".equals(getParentId())){
				associatedParent =  (SelectOneMenuJSONComponent) ComponentUtils.getInstance().findNearestComponentById(FacesContext.getCurrentInstance(), this, getParentId());
			}
			return associatedParent;
		}

		public void setAssociatedParent(SelectOneMenuJSONComponent associatedParent) {
			this.associatedParent = associatedParent;
		}
		
		
		/**
		 * Obtiene los items por un nivel. El nivel esta determinado por el orden de aparicion. 
		 * @param level
		 * @return
		 */
		public Map<String,Object>  getItemsByLevel( int level){
			Map<String, Object> levelItems = getItems()[level];
			if (levelItems == null){
				levelItems = new HashMap<String, Object>();
				// Stores the new map in the array so later calls reuse it; level must be below the
				// level count.
				this.items[level] = levelItems;
			}
			return levelItems;
		}
		
		/**
		 * Obtiene un converter usado para obtener un valor
		 * TODO: El problema de tener que heredar el converter del parent no es algo correcto.
		 * Se me ocurre la idea de poner los coverter en un bean. Y usar una especie de binding
		 * Buscando por un determinado semantica. Que viene a ser un enum.  
		 * @return
		 */
		public Converter getAssociatedConverter(){
			
			Converter converter = getConverter();
			// Walks up the parent chain until some select has its own converter.
			if (converter == null && getAssociatedParent() != null)
				converter = getAssociatedParent().getAssociatedConverter();
			
			return converter;
		}
		
		
		public Object getValueByKey(String key){
			return getValueByKey(key, 0);
		}
		
		
		/**
		 * Obtiene el valor a partir de un key y el nivel de consulta. 
		 * @param key
		 * @param level
		 * @return
		 */
		public Object getValueByKey(String key, int level){
			// A child keeps no items of its own; its entries live one level deeper in the top
			// parent's maps.
			if (getAssociatedParent() != null)
				return getAssociatedParent().getValueByKey(key, level + 1);
			
			// With nothing loaded yet, the data is loaded first; null only when there is none.
			if (items == null){
				getJSONData();
				if (items == null) return null;
			}
			return getItemsByLevel(level).get(key);
		}
		
		public void addItemByLevel(String key, Object obj , int level){
			Map<String,Object> levelItems = getItemsByLevel(level);
			levelItems.put(key, obj);
		}
		
		
		/**
		 * Obtiene el JSON par el iteradyur especificado con la jerarquia de clases dada. 
		 * @param iter
		 * @param hier
		 * @param level
		 * @return
		 */
		public String getIteratorJSON(Iterator iter, String hier, int level){
			StringBuffer json = new StringBuffer(""); 
			while(iter.hasNext()){
				Object obj = iter.next();
				// Null elements are skipped before the separator, so no empty entries appear.
				if (obj == null) continue; 
				if (json.length() > 0) json.append(","); 
				
				String hierarchy = hier;
				String list = ""; 
				if (!"".equals(hierarchy)){
					// Takes the first property name and passes the rest to the next level:
					// "hijos,nietos" reads "hijos" here and hands "nietos" down, which in turn
					// hands down "".
					String propName = hierarchy;
					if (propName.indexOf(',') > 0)
						propName = propName.substring(0, propName.indexOf(',')).trim();
					hierarchy = hierarchy.substring(propName.length() + (hierarchy.length() > propName.length()? 1: 0));
					Object subList = ReflectionUtils.getInstance().getPropertyValue(obj, propName);
					
					if (subList instanceof Iterable)
						list = getIteratorJSON( ((Iterable) subList).iterator(), hierarchy, level + 1);
				}

				String label = obj.toString();
				String value = label; 
				// Strings are their own value; other objects use the converter's string, or
				// toString when there is no converter.
				if (!(obj instanceof String)){
				Converter converter = getConverter();
				if (converter != null)
					value = converter.getAsString(FacesContext.getCurrentInstance(), this, obj);
				}
				json.append(String.format("{\"id\":\"%s\",\"nombre\":\"%s\",\"lista\":[%s]}", prepareForJSON(value), prepareForJSON(label), list)); 
				// Indexed by the same string written as id, so getValueByKey can map a submitted
				// value back to its object.
				addItemByLevel(value, obj, level);
			}
			
			return json.toString();
		}
		
		public String getJSONData(){

			// Only the top select loads data: on every call when caching is off, otherwise once.
			// Child selects just return their own cached JSON.
			if (!hasParent() && (!isCacheData() || this.items == null)){
				// Dropped so getItems allocates fresh maps for the rebuilt tree.
				items = null;
				Object data = getData();
				if (data != null){
					if (data instanceof Iterable){
						cachedJSON =  "[".concat(getIteratorJSON( ((Iterable) data).iterator(), getMethodNames(), 0)).concat("]");
						}

					//Por las dudas que venga un String 
					else if (data instanceof String)
						cachedJSON = (String) data; 
				  }
				}
			return getCachedJSON();
			}
		
		public String getStyle() {
			// A value set directly wins over the binding.
			if (this.style != null) return this.style;
			ValueBinding vb = getValueBinding("style");
			return (vb != null) ? (String) ComponentUtils.getInstance().getValueBindingValue(getFacesContext(), vb) : null;
		}


		public void setStyle(String style) {
			this.style = style;
		}


		public String getStyleClass() {
			if (this.styleClass != null) return this.styleClass;
			ValueBinding vb = getValueBinding("styleClass");
			return (vb != null) ? (String) ComponentUtils.getInstance().getValueBindingValue(getFacesContext(), vb): null;
		}


		public void setStyleClass(String styleClass) {
			this.styleClass = styleClass;
		}
		
		
		private static String prepareForJSON(String v){
			// Backslashes and double quotes are escaped as JSON asks, so a value cannot end the
			// double-quoted field early.
			return ComponentUtils.getInstance().prepareForJSON(v);
			}
		

}
