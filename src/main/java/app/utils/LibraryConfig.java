package app.utils;

import app.validator.manager.ValidatorsManager;
import app.validator.manager.ValidatorsManagerResolver;

import javax.faces.context.FacesContext;

public class LibraryConfig {
    private static final String VALIDATORS_MANAGER_IMPL_PARAM="app.validators.MANAGER_IMPL_CLASS";
    private static final String DEBUG_PARAM="app.options.DEBUG";
    
    private LibraryConfig(){}

    /**
     * Holder class. The instance is created on the first getInstance call, and class
     * initialization ensures this happens once.
     */
    private static class LazyHolder {
        private static final LibraryConfig libraryConfig = new LibraryConfig();
    }

    public static LibraryConfig getInstance(){
        return LazyHolder.libraryConfig;
    }

    /**
     * Lee un parámetro de contexto del fichero web.xml.
     * @param context El contexto de JSF
     * @param param El nombre del parámetro a leer
     * @return El valor del parámetro o null si no existe.
     */
    public String getContextParam(FacesContext context,String param){
        return context.getExternalContext().getInitParameter(param);
    }

    public ValidatorsManager getValidatorsManager(FacesContext context){
        try{
            // The context parameter must name a ValidatorsManagerResolver class with a public
            // no-argument constructor. A new resolver is created on every call.
            Class<?> managerResolverClass=Class.forName(getContextParam(context,VALIDATORS_MANAGER_IMPL_PARAM));
            ValidatorsManagerResolver resolver=(ValidatorsManagerResolver)managerResolverClass.newInstance();
            return resolver.getValidatorsManager();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    public boolean isDebug(FacesContext context){
        // Only the exact value "1" enables debug. An absent parameter means false.
        return "1".equals(getContextParam(context,DEBUG_PARAM));
    }
}
