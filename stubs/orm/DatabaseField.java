// Stand-in for the AMap location SDK's own table-mapping annotation (not served here): marks a
// field stored in a column; fieldName is the column, fieldType the SDK's column type code.
package orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    String fieldName();

    int fieldType();
}
