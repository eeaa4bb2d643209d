/*
 * Builds channel success replies. wrap always returns a new mutable one-element list, even when
 * the value is null.
 */
package reply;

import java.util.ArrayList;
import java.util.List;

public final class ReplyLists {
    private ReplyLists() {
    }

    /**
     * The success reply to a channel message: a one-element list holding the value.
     */
    public static List wrap(Object value) {
        List list = new ArrayList(1);
        list.add(value);
        return list;
    }
}
