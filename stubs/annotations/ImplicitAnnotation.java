// Stand-in for the class-level marker the Kotlin compiler leaves on compiled classes (disguised under
// this name in the code); it carries nothing and nothing reads it.
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ImplicitAnnotation {
}
