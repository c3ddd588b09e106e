/*
 * Phase listener that, once the restore-view phase is done, answers two kinds of requests itself
 * instead of rendering a page. If the view id contains the library prefix, it is turned into a
 * classpath resource path and given a content type from a request attribute or from its extension,
 * then copied byte by byte to the servlet response. If it contains the validators prefix and names
 * validators.js, the response is a script built from the registered validators that can write
 * themselves as script. Both paths mark the response complete so JSF stops processing that
 * request. The extension map is filled once in the constructor and only read afterwards.
 */
package app.listeners;

import app.utils.LibraryConfig;
import app.validator.manager.ValidatorsManager;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.faces.validator.Validator;
import javax.servlet.http.HttpServletResponse;

import org.ajax4jsf.javascript.ScriptString;

public class AppResourcePhaseListener implements PhaseListener
{
	private static final long serialVersionUID = -4682120840099879332L;

	// view ids containing this string are served as library resources
	public static final String RESOURCE_PREFIX="/cicpc_lib/";
	// validators via ajax prefix
	public static final String VALIDATORS_PREFIX="/cicpc_val/";

	public static final String DEFAULT_CONTENT_TYPE="application/octet-stream";

	////////////////////////////////////////////////////////////////////////////////////
    // map from an *extension* to the corresponding MIME type
    private Map<String, String> extensionToContentType = null;

	public AppResourcePhaseListener()
    {
		init();
    }

	/**
	 * Keys keep the leading dot to match the substring taken from lastIndexOf in
	 * getContentTypeFromRequest; .ico maps to the generic octet-stream type.
	 */
	private void init()
	{
		extensionToContentType  = new HashMap<String, String>();
		extensionToContentType.put(".js",    "text/javascript");
		extensionToContentType.put(".css",   "text/css");
		extensionToContentType.put(".gif",   "image/gif");
		extensionToContentType.put(".jpg",   "image/jpeg");
		extensionToContentType.put(".jpeg",  "image/jpeg");
		extensionToContentType.put(".png" ,  "image/png");
		extensionToContentType.put(".ico",   DEFAULT_CONTENT_TYPE);
	}

	public PhaseId getPhaseId()
    {
        // At restore view the view id is already known but no later phase has run, so a resource
        // can be written before validation or rendering.
        return PhaseId.RESTORE_VIEW;
    }

	public void beforePhase(PhaseEvent event)
    {
        // noop
    }

    public void afterPhase(PhaseEvent event)
    {
	    // Exceptions that reach this level are dropped without logging, and the request goes on
	    // through JSF.
	    try
	    {
	        // Requests without a restored view or view id are left to normal processing.
	        if (event.getFacesContext().getViewRoot() == null ||
	        	event.getFacesContext().getViewRoot().getViewId() == null)
            {
	        	return;
            }

	        // Uses indexOf, not startsWith, so the prefix may appear anywhere in the view id; the
	        // resource prefix is tested first.
	        if (-1 != event.getFacesContext().getViewRoot().getViewId().indexOf(RESOURCE_PREFIX))
	        {
	        	renderResource(event);
	        }
	        else if (-1 != event.getFacesContext().getViewRoot().getViewId().indexOf(VALIDATORS_PREFIX))
	        {
		        renderValidatorsResource(event);
            }
	    }
	    catch (Exception ex)
	    {
	    }
    }

	private String getRequestContent(PhaseEvent event)
	{
	    // Removes as many leading characters as the resource prefix has, e.g. "/cicpc_lib/js/a.js"
	    // gives "js/a.js"; both prefixes are 11 characters long, so the validators path also uses
	    // this.
	    return event.getFacesContext().getViewRoot().getViewId().substring(RESOURCE_PREFIX.length());
	}

	private String getResourcePath(String resource)
	{
		if (resource == null)
		{
			return null;
		}
		// Splits on slash and backslash and rejects the path if any segment is exactly "..", so
		// "a/../b" yields null while "a..b" passes.
		for (String segment : resource.split("[/\\\\]"))
		{
			if ("..".equals(segment))
			{
				return null;
			}
		}
		// Starts with a slash, so Class.getResource resolves it from the classpath root, not from
		// this class's package.
		return "/cicpc/custom/components/resources/".concat(resource);
	}

	private String getContentTypeFromRequest(ExternalContext context, String resourceName)
	{
		String result=null;
		int i;
		// A "ct" request attribute takes priority; only when it is absent is the extension looked
		// up, e.g. "x/logo.png" gives ".png" and then image/png. An unknown or missing extension
		// falls back to octet-stream.
		if (null==(result=(String) context.getRequestMap().get("ct")) &&
			resourceName!=null && -1!=(i=resourceName.lastIndexOf(".")))
		{
			result = extensionToContentType.get(resourceName.substring(i));
		}
		if (result==null)
		{
			result = DEFAULT_CONTENT_TYPE;
		}

		return result;
	}
	///////////////////////////////////////////////////////////////////////////
	private void renderResource(PhaseEvent event)
	{
	    FacesContext context=event.getFacesContext();
	    ExternalContext extContext = context.getExternalContext();
	    // Null when the path contains a ".." segment; nothing is written then and JSF continues
	    // normally.
	    String resourceName = getResourcePath(getRequestContent(event));
	    if (resourceName == null)
	    {
	    	return;
	    }

        // A resource missing from the classpath also returns without completing the response.
        URL url = AppResourcePhaseListener.class.getResource(resourceName);
        if (url==null)
        {
        	return;
        }

        URLConnection conn = null;
        InputStream     stream = null;
        BufferedInputStream  bufStream = null;
        Object response = extContext.getResponse();
        HttpServletResponse  servletResponse = null;
        OutputStream  outStream = null;
        String contentType = getContentTypeFromRequest(extContext, resourceName);

        try
        {
            if ( response instanceof HttpServletResponse)
            {
                servletResponse = (HttpServletResponse)response;
                outStream= servletResponse.getOutputStream();
                conn = url.openConnection();
                // Turns off URLConnection caching so each request reads the resource afresh.
                conn.setUseCaches(false);
                stream = conn.getInputStream();

                bufStream  = new BufferedInputStream(stream);

                servletResponse.setContentType(contentType);
                servletResponse.setStatus(HttpServletResponse.SC_OK);
            } // end-if

            int currByte = 0;

            // Bytes are copied as they are, so images reach the browser unchanged.
            while (-1 != (currByte = bufStream.read()) )
            {
                outStream.write( currByte );
            } // end-while

            outStream.flush();
        }
        catch(Exception  e)
        {
        	e.printStackTrace();
        } // end-try-catch
        finally
        {
            close(stream);
            close(outStream);
            // Tells JSF to skip the remaining phases because the body is already written, in full
            // or up to an error.
            context.responseComplete();
        }
	}

	/**
	 * Closes quietly: null is ignored and an IOException is printed, not thrown, so a failed close
	 * does not stop the finally block before responseComplete.
	 */
	private static void close(Closeable closeable)
	{
		try
		{
			if (closeable != null)
			{
				closeable.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Renders Validators as JS file
	 */
	private void renderValidatorsResource(PhaseEvent event)
	{
	    String resourceName=getRequestContent(event);
	    // Only the exact name validators.js is served; any other name under the validators prefix
	    // returns without completing the response.
	    if (resourceName==null ||
	        !"validators.js".equals(resourceName))
	    {
	    	return;
	    }

	    FacesContext context=event.getFacesContext();
	    ExternalContext extContext = context.getExternalContext();
	    Object response = extContext.getResponse();
        HttpServletResponse  servletResponse = null;
        OutputStreamWriter  outWriter = null;
        // Always the JavaScript type; the "ct" attribute is not consulted here.
        String contentType = extensionToContentType.get(".js");

        try
        {
            if ( response instanceof HttpServletResponse)
            {
                servletResponse = (HttpServletResponse)response;
                // OutputStreamWriter without a charset argument encodes with the platform default
                // charset.
                outWriter= new OutputStreamWriter(servletResponse.getOutputStream());
                servletResponse.setContentType(contentType);
                servletResponse.setStatus(HttpServletResponse.SC_OK);
            } // end-if

            // Headers are already set when the manager is fetched; if it is null, an empty body is
            // flushed and the response is still completed.
            ValidatorsManager validatorsManager=LibraryConfig.getInstance().getValidatorsManager(context);

            if (validatorsManager!=null)
            {
	            Iterator<Validator> iter = validatorsManager.getValidatorsIterator();
	            Validator val;

	            while (iter.hasNext())
	            {
	            	// Validators that are not ScriptString are skipped, and each emitted script
	            	// ends with a newline.
	            	if ((val=iter.next()) instanceof ScriptString)
	            	{
	            		outWriter.write(((ScriptString)val).toScript()+"\n");
	            	}
	            }

	            // notify of loading new file
	            outWriter.write("if(\"function\"==typeof(fileLoaded))fileLoaded(\"faces/cicpc_val/validators.js\");");
            }

            outWriter.flush();
        }
        catch(Exception  e)
        {
        	e.printStackTrace();
        } // end-try-catch
        finally
        {
            // Closing the writer also closes the servlet output stream beneath it.
            close(outWriter);
            context.responseComplete();
        }
	}
}
