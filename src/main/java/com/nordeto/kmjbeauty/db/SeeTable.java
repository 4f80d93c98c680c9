/*
 * Gives static one-call access to the SEE table. Each method builds its own SeeTableController,
 * opening the database for write or read. It runs a single operation and closes the controller in
 * a finally block. Failures are caught and reported as false, null, 0 or -1 instead of being
 * thrown.
 */
package com.nordeto.kmjbeauty.db;

import android.content.Context;
import android.database.SQLException;

public class SeeTable {

    /**
     * A new controller per call means no connection is held between calls; each insert opens and
     * closes the helper.
     */
    public static boolean insert(Context context, String id, String ing) {
        boolean result = true;

        SeeTableController controller = new SeeTableController(context, "write");
        try {
            // The array order {id, ing} matches the controller's insert column order YOUTUBE_ID,
            // YOUTUBE_ING.
            result = controller.insert(new String[]{id, ing});
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        } finally {
            controller.close();
        }
        return result;
    }

    public static boolean update(Context context, String id, String ing) {
        boolean result = true;

        SeeTableController controller = new SeeTableController(context, "write");
        try {
            // Passed as {id, ing}; the controller swaps them to match its update statement.
            result = controller.update(new String[]{id, ing});
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        } finally {
            controller.close();
        }
        return result;
    }

    public static boolean remove(Context context, String id) {
        boolean result = true;

        SeeTableController controller = new SeeTableController(context, "write");
        try {
            // Calls remove, which deletes from SEE, not the controller's delete method.
            result = controller.remove(new String[]{id});
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        } finally {
            controller.close();
        }
        return result;
    }

    /**
     * A read failure leaves the result false, the same as a missing id.
     */
    public static boolean isExistData(Context context, String id) {
        boolean result = false;

        SeeTableController controller = new SeeTableController(context, "read");
        try {
            result = controller.isExistData(new String[]{id});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return result;
    }

    /**
     * Returns null both when the id is absent and when the query throws.
     */
    public static String select(Context context, String id) {
        String see = null;

        SeeTableController controller = new SeeTableController(context, "read");
        try {
            see = controller.select(new String[]{id});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return see;
    }

    /**
     * Stays 0 on failure, which looks the same as an empty table.
     */
    public static int count(Context context) {
        int count = 0;

        SeeTableController controller = new SeeTableController(context, "read");
        try {
            count = controller.count();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return count;
    }

    public static int deleteAll(Context context) {
        // Starts at -1; the controller's deleteAll also returns -1 when its statement fails.
        int count = -1;

        SeeTableController controller = new SeeTableController(context, "write");
        try {
            count = controller.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return count;
    }
}
