package d.r.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk LRU cache of entries that each hold a fixed number of values; hands on to DiskLruCache.
 */
public final class a_2 {

    private final DiskLruCache mCache;

    private a_2(DiskLruCache cache) {
        mCache = cache;
    }

    /**
     * Opens the cache in directory, or creates it there; a different appVersion empties it.
     */
    public static a_2 O0(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new a_2(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * Returns null while another edit of key is open.
     */
    public c_2 C0(String key) throws IOException {
        DiskLruCache.Editor editor = mCache.edit(key);
        return editor == null ? null : new c_2(editor);
    }

    /**
     * Returns null when key has no readable entry.
     */
    public e_2 J0(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = mCache.get(key);
        return snapshot == null ? null : new e_2(snapshot);
    }

    public boolean T0(String key) throws IOException {
        return mCache.remove(key);
    }

    public void flush() throws IOException {
        mCache.flush();
    }

    /**
     * An open edit of one entry.
     */
    public static final class c_2 {
        private final DiskLruCache.Editor mEditor;

        private c_2(DiskLruCache.Editor editor) {
            mEditor = editor;
        }

        public OutputStream i(int index) throws IOException {
            return mEditor.newOutputStream(index);
        }

        /**
         * Commits the edit, making its values readable.
         */
        public void f() throws IOException {
            mEditor.commit();
        }

        /**
         * Drops the edit.
         */
        public void a() throws IOException {
            mEditor.abort();
        }
    }

    /**
     * The values of one entry as they were when it was read.
     */
    public static final class e_2 {
        private final DiskLruCache.Snapshot mSnapshot;

        private e_2(DiskLruCache.Snapshot snapshot) {
            mSnapshot = snapshot;
        }

        public InputStream g(int index) {
            return mSnapshot.getInputStream(index);
        }
    }
}
