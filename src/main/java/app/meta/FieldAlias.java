/*
 * Runtime-retained annotation for fields and methods that carries a primary name plus optional
 * alternate names, readable through reflection.
 */
package app.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldAlias {
    String value();

    String[] alternate() default {};
}
