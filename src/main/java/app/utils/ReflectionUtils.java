/*
 * Reads and writes bean properties and finds and calls methods by reflection, through one shared
 * instance. getPropertyValue walks a dotted path one getter at a time via getMethodReturnValue,
 * which builds the argument classes and resolves the method with getMethod. getMethod falls back
 * to primitive parameters and then to the superclasses of a single argument. Most failures come
 * back as null, but setPropertyValue throws a RuntimeException.
 */
package app.utils;

import java.lang.reflect.Method;

import org.springframework.util.ClassUtils;

public class ReflectionUtils {
    
    private ReflectionUtils(){}

    /**
     * The holder is loaded on the first getInstance call, so the single instance is created then,
     * once, under the JVM's class-initialisation lock.
     */
    private static class LazyHolder {
        private static final ReflectionUtils reflectionUtils = new ReflectionUtils();
    }

    public static ReflectionUtils getInstance(){
        return LazyHolder.reflectionUtils;
    }

    public Object getPropertyValue(Object obj, String propertyName) {
        if (obj == null || propertyName == null || "".equals(propertyName))
            return null;
        String[] getterPrefix = new String[]{"get", "is"};
        String[] methods=null;
        // A path such as "address.city" calls getAddress on obj, then getCity on that result.
        if(propertyName.indexOf(".")>-1){
            methods=propertyName.split("\\.");
        }else methods=new String[]{propertyName};
        
        Object currValue=obj;
        for(String method:methods){
            Object next=null;
            for (String prefix : getterPrefix) {
                // Each segment tries the get prefix and then is, with the segment's first letter
                // upper-cased. A missing getter also gives null, so null goes on to the next prefix.
                String methodName = prefix.concat(method.substring(0, 1).toUpperCase()).concat(method.substring(1));
                try {
                    next=getMethodReturnValue(currValue, methodName, new Object[]{});
                }catch (Exception e){
                    continue;
                }
                if(next!=null) break;
            }
            // A null segment, the last one included, makes the whole path null.
            if(next==null) return null;
            currValue=next;
        }
        // If the path ends back at the starting object, as with a getter returning it, null is
        // returned instead.
        return currValue==obj?null:currValue;
    }

    public void setPropertyValue(Object obj, String propertyName, Object value) {
        if (obj == null || propertyName == null) {
            return;
        }
        String[] setterPrefix = new String[]{"set"};
        for (String prefix : setterPrefix) {
            String methodName = prefix.concat(propertyName.substring(0, 1).toUpperCase()).concat(propertyName.substring(1));
            // The lookup uses value's runtime class, so value must be non-null here.
            Method method=getMethod(obj, methodName, new Class<?>[]{value.getClass()});
            if(method!=null){
                try {
                    method.invoke(obj, value);
                    return;
                }catch (Exception e){
                    // The setter's own failure is passed on as the cause.
                    throw new RuntimeException(e);
                }
            }
        }
        // Reached when no setter matches, wrapped in a RuntimeException.
        throw new RuntimeException(new NoSuchMethodException());
    }

    public Method getMethod(Object obj, String methodName, Class<?>[] args){
        return getMethod(obj.getClass(),methodName,args);
    }
    
    public Method getMethod(Class<?> clazz, String methodName,Class<?>[] args){
        for(int i=0;i<2;i++){
            try{
                return clazz.getMethod(methodName, args);
            }catch (Exception e){
                if(args.length==1 && args[0]!=null){
                    // A wrapper such as Integer also matches a method taking its primitive, int.
                    for(Method m:clazz.getMethods())
                        if(m.getName().equals(methodName) && m.getParameterTypes().length==1
                                && m.getParameterTypes()[0].isPrimitive() && ClassUtils.isAssignable(m.getParameterTypes()[0], args[0]))
                            return m;
                    // The single argument class is replaced in the caller's own array. For Integer
                    // the search retries with Number, then Object, and stops when Object's
                    // superclass is null.
                    args[0]=args[0].getSuperclass();
                    if(args[0]!=null) return getMethod(clazz, methodName,args);
                }
                continue;
            }
        }
        return null;
    }

    public Object getMethodReturnValue(Object obj,String methodName,Object[] args){
        if(obj==null || methodName==null || args==null) return null;
        Class<?>[] argClass=new Class<?>[args.length];
        // A null argument throws NullPointerException here, outside the try.
        for (int i = 0; i < args.length; i++)
            argClass[i]=args[i].getClass();
        try {
            // When getMethod finds nothing it returns null, and the call on it fails and is
            // caught. A missing method and a null result therefore both give null.
            return getMethod(obj,methodName,argClass).invoke(obj, args);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Needs an accessible no-argument constructor; otherwise the stack trace is printed and null
     * is returned.
     */
    public <T> T newInstanceByClass(Class<? extends T> c){
        try {
            return c.newInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
}
