/*
 * Keeps user-added streams in a SQLite table of id, URL and name, and reads them back as
 * StreamItem lists. add inserts a row and copies the generated id into the item, and removeItem
 * later deletes by that id. removeByPath deletes by URL instead. Both readers go through query and
 * differ only in the ORDER BY clause they pass.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The streams the user added, in their own database, kept in the order added.
 */
public class StreamDatabase extends SQLiteOpenHelper {

    public StreamDatabase(Context context) {
        super(context, "streams.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so ordering by _id gives insertion
        // order, which getAllStreams and the tie-breaks below rely on.
        db.execSQL("CREATE TABLE streams (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    public List<StreamItem> getAllStreams() {
        return query("_id");
    }

    public List<StreamItem> getSortedStreams() {
        // Names compare case-insensitively, and equal names fall back to insertion order. For
        // example, "b", "A", "a" added in that order list as "A", "a", "b".
        return query("name COLLATE NOCASE, _id");
    }

    private List<StreamItem> query(String order) {
        List<StreamItem> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("streams", new String[]{"_id", "url", "name"}, null, null, null, null, order)) {
            while (c.moveToNext()) {
                // Columns are read by their position in the projection above: 0 is _id, 1 is url,
                // 2 is name.
                StreamItem item = new StreamItem(c.getString(1), c.getString(2));
                item.id = c.getLong(0);
                items.add(item);
            }
        }
        return items;
    }

    public void add(StreamItem item) {
        ContentValues values = new ContentValues();
        values.put("url", item.url);
        values.put("name", item.name);
        // insert returns the new row id, or -1 if the insert failed, and that value becomes the
        // item's id either way.
        item.id = getWritableDatabase().insert("streams", null, values);
    }

    /**
     * Removes the streams with this URL: all of them, or only the first added when all is false.
     */
    public void removeByPath(String path, boolean all) {
        // When all is false and no row has this URL, the subquery yields NULL, and "_id = NULL"
        // matches nothing, so no row is deleted.
        getWritableDatabase().delete("streams", all ? "url = ?"
                : "_id = (SELECT MIN(_id) FROM streams WHERE url = ?)", new String[]{path});
    }

    public void removeItem(StreamItem item) {
        // An item that was never stored keeps id 0, and no AUTOINCREMENT row has id 0, so such a
        // call deletes nothing.
        getWritableDatabase().delete("streams", "_id = ?", new String[]{String.valueOf(item.id)});
    }
}
