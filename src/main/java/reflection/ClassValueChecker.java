/*
 * Static probe for java.lang.ClassValue: a loaded Class maps to TRUE, while a throwable is
 * replaced by T7.b_2.t and any resulting Zc.l maps to FALSE. FLAG is always 0.
 */
package reflection;

public abstract class ClassValueChecker {
    public static final int FLAG;

    static {
        FLAG = 0;
        Object object;
        // probe whether java.lang.ClassValue can be loaded
        try {
            object = Class.forName("java.lang.ClassValue");
        } catch (Throwable e) {
            object = T7.b_2.t(e);
        }
        if (!(object instanceof Zc.l)) {
            Class clazz = (Class) object;
            object = Boolean.TRUE;
        }
        Boolean available = (Boolean) (object instanceof Zc.l ?
                Boolean.FALSE : object);
    }
}
