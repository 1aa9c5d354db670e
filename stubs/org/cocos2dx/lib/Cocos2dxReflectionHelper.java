package org.cocos2dx.lib;

/**
 * Replacement for the Cocos2d-x engine's reflection helper: reads static fields and calls methods
 * by name. A lookup or call that fails gives null.
 */
public class Cocos2dxReflectionHelper {

    @SuppressWarnings("unchecked")
    public static <T> T getConstantValue(final Class aClass, final String constantName) {
        try {
            return (T) aClass.getField(constantName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(final Object instance, final String methodName,
                                             final Class[] parameterTypes, final Object[] parameters) {
        try {
            return (T) instance.getClass().getMethod(methodName, parameterTypes).invoke(instance, parameters);
        } catch (Exception e) {
            return null;
        }
    }
}
