package auth;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SDK's key-value cache: one file per key in the app's cache dir, each holding the value and
 * the time it expires (never, when put without a lifetime).
 */
public final class CacheStore {
    private final File dir;

    private CacheStore(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "tysdk_cache");
    }

    public static CacheStore get(Context context) {
        // Each call makes a new instance with no in-memory state. All instances share the same
        // directory.
        return new CacheStore(context);
    }

    public void init() {
        dir.mkdirs();
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * Keeps the value for the given number of seconds; a negative lifetime keeps it for good.
     */
    public void put(String key, Serializable value, int seconds) {
        dir.mkdirs();
        // For example, 60 seconds at time T expires at T + 60000 ms. Multiplying by 1000L keeps
        // large lifetimes from overflowing int.
        long expires = seconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + seconds * 1000L;
        // The key is used as the file name, so it must be a valid file name. Putting the same key
        // again overwrites the old value.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeLong(expires);
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write is only printed. A partly written file later reads back as null.
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // The value is converted with toString, whatever type was stored.
        return value == null ? null : value.toString();
    }

    /**
     * The stored value, or null when there is none or it has expired.
     */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // An expired entry is deleted only when it is read. Entries that are never read stay
            // until clear.
            if (in.readLong() < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            // An unreadable file gives null but is not deleted.
            return null;
        }
    }

    public void clear() {
        // This is null when the directory does not exist, and then nothing is cleared.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
