package app.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIForm;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;
import javax.faces.webapp.UIComponentTag;

import org.ajax4jsf.renderkit.RendererUtils;
import org.richfaces.component.UITab;
import org.richfaces.component.html.HtmlCalendar;

/**
 * General component utils
 *
 */
public class ComponentUtils
{
    private ComponentUtils()
    {

    }
    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created lazily
     * and class initialization makes it thread-safe.
     */
    private static class LazyHolder
    {
        private static final ComponentUtils componentUtils=new ComponentUtils();
    }

    public static ComponentUtils getInstance()
    {
    	return LazyHolder.componentUtils;
    }

    public ValueBinding createValueBinding(FacesContext context, String expr)
    {
    	return context.getApplication().createValueBinding(expr);
    }

    /**
     * Finds nearest component by id visible from given component
     */
    public UIComponent findNearestComponentById(FacesContext context, UIComponent component, String id)
    {
    	return RendererUtils.getInstance().findComponentFor(context, component, id);
    }

    /**
     * @return nearest UIData parent of the given component, or null if none is found
     */
    public UIData getParentUIData(Object comp)
    {
        // The argument must be a UIComponent; any other type fails the cast.
        return getNearestParentOfClass((UIComponent)comp, UIData.class);
    }

    /**
     * Finds nearest parent of given class. Uses 100 levels to search
     */
	public <T extends UIComponent> T getNearestParentOfClass(
			UIComponent component, Class<? extends T> aClass)
	{
		return getNearestParentOfClass(component, aClass, 100);
	}

	/**
     * Finds nearest parent of given class
     * @param component base component
     * @param aClass class to be find
     * @param maxLevels number of parents levels to be used to search, -1 for 999 levels
     * @return parent of given class or null
     */
	@SuppressWarnings({"unchecked"})
	public <T extends UIComponent> T getNearestParentOfClass(UIComponent component, Class<? extends T> aClass, int maxLevels)
	{
	    // -1 widens the search to 999 levels. The component itself is never tested; the search
	    // starts at its parent.
	    if (maxLevels==-1)
	    {
		    maxLevels=999;
	    }

	    UIComponent result=component.getParent();

	    // Counts ancestors checked: maxLevels 1 checks only the direct parent, and 0 checks
	    // nothing.
	    for (int i=0;i<maxLevels && result!=null; result=result.getParent(),i++)
	    {
		    if (aClass.isInstance(result))
		    {
			    return (T)result;
		    }
	    }

		return null;
	}

	public void activateParentTabs(UIComponent component)
	{
		// Walks outward. Each tab found is selected in its pane, then the search resumes from that
		// pane, so every enclosing tab panel opens along the path to the component.
		for (UITab tab=ComponentUtils.getInstance().getNearestParentOfClass(component, UITab.class, -1);
			tab!=null; tab=ComponentUtils.getInstance().getNearestParentOfClass(tab.getPane(), UITab.class, -1))
			tab.getPane().setSelectedTab(tab.getId());
	}

	/////////////////////////////////////////////////////////////////////////
	// used from ajax validation rules
	public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue)
	    throws ConverterException
	{
		// Only strings are converted. Other submitted values, including null, are returned
		// unchanged.
		if (submittedValue instanceof String)
		{
			Converter converter = getConverter(context, component);
			if (converter != null)
			{
				return converter.getAsObject(context, component, (String)submittedValue);
	    	}
	    }

	    return submittedValue;
	}

	/**
	 * An explicit converter wins. Otherwise one is created for the type of the "value" binding.
	 * The result is null for a non-ValueHolder, a missing binding, or an unknown type.
	 */
	public Converter getConverter(FacesContext context, UIComponent component)
	{
		if (component instanceof ValueHolder)
	    {
			ValueHolder holder = (ValueHolder)component;
	      	Converter converter = holder.getConverter();
	      	if (converter != null)
	      	{
	        	return converter;
	      	}

	      	ValueBinding expr = component.getValueBinding("value");
	      	if (expr == null)
	      	{
				return null;
	      	}

	      	Class<?> targetType = expr.getType(context);
	      	if (targetType == null)
	      	{
	        	return null;
	      	}
	      	Application application = context.getApplication();
	      	return application.createConverter(targetType);
	    }

	    return null;
	}

	public String getFormId(FacesContext context, UIComponent component)
	{
		// Starts at the component itself, so a form returns its own client id. Null without a form.
		for (UIComponent parent=component; parent!=null; parent = parent.getParent())
			if (parent instanceof UIForm)
				return parent.getClientId(context);
		return null;
	}
	/////////////////////////////////////////////////////////////////////////
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<SelectItem> getSelectItems(UIComponent component)
	{
		List<SelectItem> list = new ArrayList<SelectItem>();
		Object value;

		for (UIComponent child : (List<UIComponent>) component.getChildren())
		{
			if (child instanceof UISelectItem)
			{
				// A UISelectItem value is used only if it is a SelectItem. Without a value, an
				// item is built from the item properties; values of other types are dropped.
				value = ((UISelectItem)child).getValue();
				if (value==null)
				{
					UISelectItem item = ((UISelectItem)child);
					list.add(new SelectItem(item.getItemValue(), item.getItemLabel(),
						item.getItemDescription(), item.isItemDisabled()));
				}
				else if (value instanceof SelectItem)
				{
					list.add((SelectItem)value);
				}
			}
			else if(child instanceof UISelectItems)
			{
				value = ((UISelectItems)child).getValue();
				if (value instanceof SelectItem)
				{
					list.add((SelectItem)value);
				}
				else if (value instanceof SelectItem[])
				{
					list.addAll(Arrays.asList((SelectItem[])value));
				}
				else if(value instanceof Collection)
				{
					// Elements are added without a type check.
					list.addAll((Collection)value);
				}
				else if (value instanceof Map)
				{
					for (Map.Entry entry : (Set<Map.Entry>)((Map)value).entrySet())
					{
						// As f:selectItems reads a map, the key's string becomes the label and the
						// map value becomes the item value.
						list.add(new SelectItem(entry.getValue(), entry.getKey()+""));
					}
				}
			}
		} // end-for-i

		return list;
	}

	@SuppressWarnings({"unchecked"})
	public <T extends UIComponent> List<T> getChildrensOfClass(UIComponent component, Class<? extends T> clazz)
	{
		List<T> list = new ArrayList<T>();
		// Only direct children are examined, not deeper descendants.
		for (Object child : component.getChildren())
		{
			if (clazz.isInstance(child))
			{
				list.add((T)child);
			}
		}
		return list;
	}

	/**
	 * quote expression for using where evaluated as JSON string
	 */
	public String prepareForJSON(String value)
	{
		if (value==null)
		{
			return "";
		}

		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * quote text for using inside a single-quoted script string, JSON text included
	 */
	public String prepareForScript(String value)
	{
		if (value==null)
		{
			return null;
		}

		return value.replace("\\", "\\\\").replace("'", "\\'").replace("</", "<\\/");
	}

    /**
     * appends given style class to the current one. Supports:
     * HtmlInputText, HtmlSelectOneMenu, HtmlCommandLink, ...
     * @param component component to be updated
     * @param aStyleClass style class to be added
     */
    public void addStyleClass(UIComponent component, String aStyleClass)
    {
	    if (aStyleClass==null)
	    {
		    return;
	    }

	    // Calendars style their input through inputClass; other components use styleClass. The
	    // property is accessed reflectively, so any component exposing it works.
	    String propName=(component instanceof HtmlCalendar) ? "inputClass" : "styleClass";
	    Object compStyleClass=ReflectionUtils.getInstance().getPropertyValue(component, propName);
	    String styleClass="";

		if (compStyleClass!=null)
		{
		    styleClass=(String)compStyleClass;
		}

	    // A space is always prepended: a null existing class plus "error" gives " error".
	    styleClass+=" "+aStyleClass;
	    ReflectionUtils.getInstance().setPropertyValue(component, propName, styleClass);
    }
    /**adds selected style classes */
	public void addStyleClass(UIComponent component, String styleClasses[])
	{
		for (int i=0;i<styleClasses.length;i++)
		{
			addStyleClass(component, styleClasses[i]);
		}
	}

    /**
    * removes given style class from the current one. Supports: HtmlInputText, HtmlSelectOneMenu,
    * HtmlCommandLink, ...
    * @param component component to be updated
    * @param aStyleClass style class to be removed
    */
   public void removeStyleClass(UIComponent component, String aStyleClass)
   {
	   if (aStyleClass==null)
	   {
		   return;
	   }

	   String propName=(component instanceof HtmlCalendar) ? "inputClass" : "styleClass";
	   String styleClass=(String)ReflectionUtils.getInstance().getPropertyValue(component, propName);
	   if (styleClass==null)
	   {
		   return;
	   }

	   // Removes every occurrence as a whole class name with the space before it, e.g. "a error b"
	   // minus "error" gives "a b", while "errores" stays.
	   styleClass=styleClass.replaceAll("(^|\\s)"+Pattern.quote(aStyleClass)+"(?=\\s|$)", "");
	   ReflectionUtils.getInstance().setPropertyValue(component, propName, styleClass);
   }

   /**removes selected style classes */
   public void removeStyleClass(UIComponent component, String styleClasses[])
   {
	   for (int i=0;i<styleClasses.length;i++)
	   {
		   removeStyleClass(component, styleClasses[i]);
	   }
   }

   public String getStringProperty(FacesContext context, UIComponent component, String propName)
   {
       // A plain attribute takes precedence over a value binding. A binding is ignored when no
       // context is given.
       if (component.getAttributes().get(propName) != null)
       {
           return component.getAttributes().get(propName).toString();
       }

       ValueBinding vb = component.getValueBinding(propName);
       if (vb != null && context!=null)
       {
          return (String)vb.getValue(context);
       }

       return null;
   }

   public void setStringProperty(FacesContext context, UIComponent component, String propName, String value)
   {
	   if (value != null)
	   {
		   // A value expression becomes a value binding and a literal goes into attributes. Null
		   // is ignored, leaving any existing setting.
		   if (UIComponentTag.isValueReference(value))
		   {
			   ValueBinding vb = context.getApplication().createValueBinding(value);
			   component.setValueBinding(propName, vb);
		   }
		   else
		   {
			   component.getAttributes().put(propName, value);
		   }
	   }
   }

   public Object getValueBindingValue(FacesContext context, ValueBinding vb)
   {
	   if (vb == null)
	   {
	       return null;
	   }

	   return vb.getValue(context);
   }
}
