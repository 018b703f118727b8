package kd.sit.sitbp.common.util;

// Creates the service whose class, in kd.sit.sitcs.business.api.biz, has the name given.
public class BizServiceFactory {

    public static Object lookup(String name) {
        try {
            return Class.forName("kd.sit.sitcs.business.api.biz." + name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }
}
