/*
 * Holder whose url and name are fixed at construction, while the mutable id is filled in later by
 * StreamDatabase; getPath returns url itself.
 */
package unnamed;

/**
 * A saved stream: its URL (the path it is played from) and the name shown in the list. The id is
 * its row in StreamDatabase, 0 until stored.
 */
public class StreamItem {
    public long id;
    public final String url;
    public final String name;

    public StreamItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getPath() { return url; }
}
