/*
 * Reads single food items from the app database, which the constructor opens for reading through
 * DatabaseHelper. It uses the stored "database_user_version", or 23 when unset. getItem copies one
 * food_item row into an Item, and close releases the database.
 */
package in.zenmezo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.selneno.assets.debug.DebugLog;
import com.selneno.db.DatabaseHelper;

import in.zenmezo.Item;

public final class ItemDatabase {
    public SQLiteDatabase database;

    public ItemDatabase(Context context) {
        DebugLog.trace();
        DebugLog.logMethod();
        int version = PreferenceManager.getDefaultSharedPreferences(context).getInt("database_user_version", 23);
        DebugLog.log("DB Version : " + String.valueOf(version));
        this.database = DatabaseHelper.getInstance(context, version).getReadableDatabase();
    }

    public final Item getItem(int itemId) {
        Item item = new Item();
        // With no open database, a new Item is returned without querying.
        if(this.database != null) {
            // The id is compared as a quoted string. The column order gives indexes 0 id, 1 name,
            // 2 slug, 3 image URL.
            Cursor cursor = this.database.rawQuery("SELECT _id, item_name, slug, img_url from food_item where _id = \'" + itemId + "\';", null);
            cursor.moveToFirst();
            if(cursor.getCount() > 0) {
                item.itemId = cursor.getInt(0);
                item.itemName = cursor.getString(1);
                item.slug = cursor.getString(2);
                item.imageUrl = cursor.getString(3);
            }
            else {
                // With no matching row, only the requested id is set on the returned Item.
                item.itemId = itemId;
            }

            cursor.close();
        }

        return item;
    }

    public final synchronized void close() {
        if(this.database != null) {
            this.database.close();
        }
    }
}
