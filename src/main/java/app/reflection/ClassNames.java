/*
 * Holds one shared qualified-name constant for java.lang.Class, built once when the class
 * initializes.
 */
package app.reflection;

public abstract class ClassNames {
    public static final names.FqName javaClassName;

    static {
        names.FqName fqName = new names.FqName("java.lang.Class");
        javaClassName = fqName;
    }
}
