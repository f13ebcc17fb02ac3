// Stands for the JSON field-name annotation the beans carry; Gson reads field names itself, so this only records the name.
package json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonName {
    String name() default "";

    String value() default "";
}
