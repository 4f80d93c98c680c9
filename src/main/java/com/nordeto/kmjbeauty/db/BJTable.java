/*
 * Static entry points for the BJ table. Each one opens a fresh BJTableController, delegates one
 * operation and closes the controller in finally, so every call opens and closes the database.
 * Reads open with "read" and changes with "write". Only SQLException is caught; it is logged and
 * the method returns its default of false, -1, 0 or null. Values are trimmed before binding,
 * except the name passed to delete.
 */
package com.nordeto.kmjbeauty.db;

import android.content.Context;
import android.database.SQLException;

import com.nordeto.kmjbeauty.data.AfreecaData;

import java.util.ArrayList;

public class BJTable {

    public static boolean insert(final Context context, final AfreecaData item) {
        BJTableController controller = new BJTableController(context, "write");
        boolean returnValue = false;
        try {
            // A null field in item throws NullPointerException from trim, which is not caught
            // here, though finally still closes the controller. Duplicates are not rejected, since
            // BJ has no unique column besides _id.
            returnValue = controller.insert(new String[] { item.getTitle().trim(), item.getForUserName().trim(), item.getChannelId().trim(), item.getUrl().trim() });
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return returnValue;
    }

    public static void insertAll(final Context context, final ArrayList<AfreecaData> arrayListItem) {
        BJTableController controller = new BJTableController(context, "write");
        try {
            // Rows go in one at a time, each in its own transaction. A failed row's false is
            // ignored and the loop goes on, so the list can end up partly stored.
            for (int i = 0; i < arrayListItem.size(); i++){
                controller.insert(new String[] { arrayListItem.get(i).getTitle().trim(), arrayListItem.get(i).getForUserName().trim(), arrayListItem.get(i).getChannelId().trim(), arrayListItem.get(i).getUrl().trim() });
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
    }

    public static boolean delete(final Context context, final String forUserName) {
        BJTableController controller = new BJTableController(context, "write");
        boolean returnValue = false;
        try {
            // forUserName is bound untrimmed, unlike in isExistData, so a name with stray spaces
            // matches nothing. True only means the statement ran, even if no row was removed.
            returnValue = controller.delete(new String[] { forUserName });
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return returnValue;
    }

    public static boolean isExistData(final Context context, final String forUserName) {
        BJTableController controller = new BJTableController(context, "read");
        boolean returnValue = false;
        try {
            returnValue = controller.isExistData(new String[] { forUserName.trim() });
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return returnValue;
    }

    public static int count(final Context context) {
        BJTableController controller = new BJTableController(context, "read");
        int returnValue = 0;
        try {
            returnValue = controller.count();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return returnValue;
    }

    public static int deleteAll(final Context context) {
        BJTableController controller = new BJTableController(context, "write");
        int returnValue = -1;
        try {
            returnValue = controller.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return returnValue;
    }

    public static ArrayList<AfreecaData> selectAll(final Context context) {
        BJTableController controller = new BJTableController(context, "read");
        // Stays null when the table is empty as well as on error, so callers must check for null
        // rather than for an empty list.
        ArrayList<AfreecaData> returnValue = null;
        try {
            returnValue = controller.selectAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return returnValue;
    }

    public static ArrayList<AfreecaData> select(final Context context, final String findTitle) {
        BJTableController controller = new BJTableController(context, "read");
        ArrayList<AfreecaData> returnValue = null;
        try {
            // Matches titles that contain findTitle anywhere: "abc" finds "xabcy". The characters
            // % and _ in the input still act as LIKE wildcards.
            returnValue = controller.select(new String[] { findTitle.trim() });
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            controller.close();
        }
        return returnValue;
    }

}
