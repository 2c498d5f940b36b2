// Stand-in for Android's media provider (authority "media"), which Robolectric does not have.
// A SQLite database answers the MediaStore URIs and columns the app uses; MediaLibrary fills it.
package audio.music.mp3player.musicplayer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, title, title_key, artist, artist_id,"
            + " artist_key, album, album_id, album_key, duration, track, year, date_added, date_modified, is_music,"
            + " is_ringtone, is_notification, is_alarm, is_podcast";

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null name makes the database in-memory, so the library lasts only as long as this
        // provider, while a device keeps it on disk across runs.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " _size INTEGER, mime_type TEXT, title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER,"
                        + " artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT, duration INTEGER, track INTEGER,"
                        + " year INTEGER, date_added INTEGER, date_modified INTEGER, is_music INTEGER DEFAULT 1,"
                        + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                        + " is_podcast INTEGER DEFAULT 0)");
                d.execSQL("CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
                d.execSQL("CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
                d.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
                d.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
                d.execSQL("CREATE TABLE genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER, genre_id INTEGER)");
                d.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                d.execSQL("CREATE TABLE playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                        + " audio_id INTEGER, play_order INTEGER)");
                d.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                        + " description TEXT, width INTEGER, height INTEGER)");
                d.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio WHERE is_music = 1 GROUP BY artist_id");
                d.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id,"
                        + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear,"
                        + " (SELECT _data FROM album_art WHERE album_art.album_id = audio.album_id) AS album_art"
                        + " FROM audio WHERE is_music = 1 GROUP BY album_id");
                d.execSQL("CREATE VIEW genre_members AS SELECT audio._id AS _id, audio._id AS audio_id, genre_id,"
                        + " genres_map._id AS map_id, "
                        + AUDIO_COLUMNS + " FROM genres_map JOIN audio ON audio._id = genres_map.audio_id");
                d.execSQL("CREATE VIEW playlist_members AS SELECT playlists_map._id AS _id, audio_id, playlist_id,"
                        + " play_order, " + AUDIO_COLUMNS + " FROM playlists_map JOIN audio ON audio._id = playlists_map.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) { }
        }.getWritableDatabase();
        return true;
    }

    /** The table or view behind a URI, and the row selection its path adds. */
    static final class Target {
        String table;
        String where;
        String[] args = new String[0];
        String parentColumn;
        String parentId;

        Target(String table) {
            this.table = table;
        }

        Target row(String column, String id) {
            where = column + " = ?";
            args = new String[]{id};
            return this;
        }
    }

    static Target target(Uri uri) {
        // content://media/<volume>/<audio|images>/<kind>[/<id>[/members[/<id>]]]
        List<String> p = uri.getPathSegments();
        // Only segments 1 and 2 choose the table; the volume in segment 0 is ignored, so internal
        // and external URIs share one database, unlike a device, which keeps them apart.
        String kind = p.get(1) + "/" + p.get(2);
        String id = p.size() > 3 ? p.get(3) : null;
        boolean members = p.size() > 4 && p.get(4).equals("members");
        Target t;
        switch (kind) {
            case "audio/media": t = new Target("audio"); break;
            case "audio/albums": t = new Target("albums"); break;
            case "audio/artists":
                if (p.size() > 4 && p.get(4).equals("albums")) {
                    return new Target("albums").row("artist_id", id);
                }
                t = new Target("artists");
                break;
            case "audio/albumart": return id == null ? new Target("album_art") : new Target("album_art").row("album_id", id);
            case "audio/genres":
                if (members) {
                    t = new Target("genre_members").row("genre_id", id);
                    t.parentColumn = "genre_id";
                    t.parentId = id;
                    return t;
                }
                t = new Target("genres");
                break;
            case "audio/playlists":
                if (members) {
                    t = p.size() > 5 ? new Target("playlist_members").row("_id", p.get(5))
                            : new Target("playlist_members").row("playlist_id", id);
                    t.parentColumn = "playlist_id";
                    t.parentId = id;
                    return t;
                }
                t = new Target("playlists");
                break;
            case "images/media": t = new Target("images"); break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return id == null ? t : t.row("_id", id);
    }

    static String and(String a, String b) {
        if (a == null || a.isEmpty()) return b;
        if (b == null || b.isEmpty()) return a;
        return "(" + a + ") AND (" + b + ")";
    }

    static String[] concat(String[] a, String[] b) {
        if (b == null) return a;
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Writes go to the table behind a view. */
    static String writeTable(String table) {
        switch (table) {
            case "genre_members": return "genres_map";
            case "playlist_members": return "playlists_map";
            default: return table;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri);
        Cursor c = db.query(t.table, projection, and(t.where, selection), concat(t.args, selectionArgs),
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /** The id of a name in a name-to-id table, added when new. */
    long idOf(String table, String column, String name) {
        String value = name == null ? "<unknown>" : name;
        try (Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value}, null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put(column, value);
        return db.insert(table, null, v);
    }

    /** Keeps the ids and keys of a song's artist and album in step with their names, as a rescan would. */
    void fillAudio(ContentValues v) {
        if (v.containsKey("artist")) {
            v.put("artist_id", idOf("artist_ids", "artist", v.getAsString("artist")));
            v.put("artist_key", key(v.getAsString("artist")));
        }
        if (v.containsKey("album")) {
            v.put("album_id", idOf("album_ids", "album", v.getAsString("album")));
            v.put("album_key", key(v.getAsString("album")));
        }
        if (v.containsKey("title")) {
            v.put("title_key", key(v.getAsString("title")));
        }
    }

    /**
     * Here a key is just the trimmed, lower-cased name; Android's MediaStore.Audio.keyFor also
     * drops leading articles and punctuation and returns a collation key, so sorting by key can
     * differ from a device.
     */
    static String key(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        ContentValues v = new ContentValues(values);
        if (t.table.equals("audio")) {
            if (!v.containsKey("artist")) v.put("artist", "<unknown>");
            if (!v.containsKey("album")) v.put("album", new File(v.getAsString("_data")).getParentFile().getName());
            fillAudio(v);
            v.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (t.parentColumn != null) {
            v.put(t.parentColumn, t.parentId);
        }
        long id = t.table.equals("album_art") ? db.replace("album_art", null, v) : db.insert(writeTable(t.table), null, v);
        if (t.table.equals("album_art")) id = v.getAsLong("album_id");
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        String table = writeTable(t.table);
        String where = and(t.where, selection);
        String[] args = concat(t.args, selectionArgs);
        if (!table.equals(t.table)) {
            // A member row is addressed through the view; delete it by its id in the map table.
            String key = t.table.equals("genre_members") ? "map_id" : "_id";
            where = "_id IN (SELECT " + key + " FROM " + t.table + (where == null ? "" : " WHERE " + where) + ")";
        }
        int n = db.delete(table, where, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        ContentValues v = new ContentValues(values);
        if (t.table.equals("audio")) fillAudio(v);
        int n = db.update(writeTable(t.table), v, and(t.where, selection), concat(t.args, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Answers null for every URI, whereas the device's media provider returns a MIME type for
        // the URIs it knows.
        return null;
    }

    /** Album art and images are read from the file their row names. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and every file opens read-only, whereas the device provider honours
        // write modes.
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).exists()) {
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }
}
