/*
 * Checks by reflection that each static int in ViewIds equals the R.id constant of the same name,
 * and that there are exactly 366 of them.
 */
package app;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

import com.kakajapan.word.R;

public class ViewIdsTest {

    /** res/values/public.xml pins each ViewIds name, so the code's copied constants match R. */
    @Test
    public void everyViewIdEqualsItsRId() throws Exception {
        int checked = 0;
        for (Field field : ViewIds.class.getDeclaredFields()) {
            // Only static int fields are compared; anything else in ViewIds is skipped and not
            // counted.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            // getField throws NoSuchFieldException when R.id has no such name, which fails the
            // test.
            Field rField = R.id.class.getField(field.getName());
            assertEquals(field.getName(), field.getInt(null), rField.getInt(null));
            checked++;
        }
        // The fixed count makes a removed or retyped constant fail as well, not only a wrong
        // value.
        assertEquals(366, checked);
    }
}
