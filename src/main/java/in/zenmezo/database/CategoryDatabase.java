/*
 * Reads food categories from the app database, which the constructor opens for reading through
 * DatabaseHelper. It opens the version stored under "database_user_version" in default
 * preferences, or 23 when none is stored. queryCategories returns every category sorted by name,
 * and getCategory copies one food_cat row into a Category.
 */
package in.zenmezo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.selneno.assets.debug.DebugLog;
import com.selneno.db.DatabaseHelper;

import in.zenmezo.Category;

public final class CategoryDatabase {
    private SQLiteDatabase database;

    public CategoryDatabase(Context context) {
        DebugLog.trace();
        DebugLog.logMethod();
        int version = PreferenceManager.getDefaultSharedPreferences(context).getInt("database_user_version", 23);
        DebugLog.log("DB Version : " + String.valueOf(version));
        this.database = DatabaseHelper.getInstance(context, version).getReadableDatabase();
    }

    public final Cursor queryCategories() {
        // With no database, callers get null rather than a cursor and must check for it.
        if(this.database == null) {
            return null;
        }

        // The caller owns the returned cursor and must close it.
        return this.database.rawQuery("SELECT _id, cat_name, img_url from food_cat order by cat_name;", null);
    }

    public final Category getCategory(int categoryId) {
        Category category = new Category();
        if(this.database == null) {
            return category;
        }

        // The selected column order fixes the indexes read below: 0 id, 1 name, 2 image URL, 3
        // slug.
        Cursor cursor = this.database.rawQuery("SELECT _id, cat_name, img_url, cat_slug from food_cat where _id = " + categoryId + ";", null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0) {
            category.categoryId = cursor.getInt(0);
            category.categoryName = cursor.getString(1);
            category.imageUrl = cursor.getString(2);
            category.slug = cursor.getString(3);
        }
        else {
            // With no matching row, only the requested id is set, e.g. getCategory(7) returns id 7
            // and leaves the other fields as a new Category has them.
            category.categoryId = categoryId;
        }

        cursor.close();
        return category;
    }

    public final synchronized void close() {
        if(this.database != null) {
            this.database.close();
        }
    }
}
