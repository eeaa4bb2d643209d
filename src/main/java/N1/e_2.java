package N1;

import java.util.Arrays;
import java.util.List;

public final class e_2 {
    private e_2() {
    }

    /**
     * The array as a fixed-size list backed by it.
     */
    public static List g0(Object[] values) {
        return Arrays.asList(values);
    }
}
