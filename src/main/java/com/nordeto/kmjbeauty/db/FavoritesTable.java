/*
 * Static entry points for the FAVORITES table, following the same pattern as BJTable. Each method
 * builds a FavoritesTableController in "read" or "write" mode, delegates one call and closes the
 * controller in finally. Only SQLException is caught and logged; after that the method returns its
 * local default of false, 0, -1 or null.
 */
package com.nordeto.kmjbeauty.db;

import android.content.Context;
import android.database.SQLException;

import com.nordeto.kmjbeauty.data.DBData;

import java.util.ArrayList;

public class FavoritesTable {

	public static boolean insert(final Context context, final DBData youtubeData) {
		FavoritesTableController controller = new FavoritesTableController(context, "write");
		boolean returnValue = false;
		try {
			// Each field is trimmed, so a null field throws NullPointerException from trim, which
			// is not caught here; finally still closes the controller.
			returnValue = controller.insert(new String[] { youtubeData.getId().trim(), youtubeData.getName().trim(), youtubeData.getTitle().trim(), youtubeData.getUrl().trim() });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			controller.close();
		}
		return returnValue;
	}

	public static void insertAll(final Context context, final ArrayList<DBData> arrayListFavorites) {
		FavoritesTableController controller = new FavoritesTableController(context, "write");
		try {
			for (int i = 0; i < arrayListFavorites.size(); i++){
				// Unlike insert, fields are bound untrimmed here, and the return value of each
				// call is dropped.
				controller.insert(new String[] { arrayListFavorites.get(i).getId(), arrayListFavorites.get(i).getName(), arrayListFavorites.get(i).getTitle(), arrayListFavorites.get(i).getUrl() });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			controller.close();
		}
	}

	public static boolean delete(final Context context, final String youtubeId) {
		FavoritesTableController controller = new FavoritesTableController(context, "write");
		boolean returnValue = false;
		try {
			// youtubeId is passed untrimmed here, whereas isExistData trims it.
			returnValue = controller.delete(new String[] { youtubeId });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			controller.close();
		}
		return returnValue;
	}

	public static boolean isExistData(final Context context, final String youtubeId) {
		FavoritesTableController controller = new FavoritesTableController(context, "read");
		boolean returnValue = false;
		try {
			returnValue = controller.isExistData(new String[] { youtubeId.trim() });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			controller.close();
		}
		return returnValue;
	}

	public static int count(final Context context) {
		FavoritesTableController controller = new FavoritesTableController(context, "read");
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
		FavoritesTableController controller = new FavoritesTableController(context, "write");
		// -1 is returned only if controller.deleteAll throws SQLException; otherwise its result
		// passes through unchanged.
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

	public static ArrayList<DBData> selectAll(final Context context) {
		FavoritesTableController controller = new FavoritesTableController(context, "read");
		// Stays null if the controller call throws SQLException.
		ArrayList<DBData> returnValue = null;
		try {
			returnValue = controller.selectAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			controller.close();
		}
		return returnValue;
	}

}
