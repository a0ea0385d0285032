package unnamed;

import android.os.Parcelable;

/**
 * Keyed reading and writing of entries, as implemented over a Parcel by ParcelWriter. Writing an
 * entry starts with writeKey and ends with finishEntry; reading one starts with seekToKey.
 */
public abstract class ParcelWriterBase {

    public abstract void writeKey(int key);

    public abstract void finishEntry();

    public abstract void writeParcelable(Parcelable parcelable);

    public abstract void writeString(String str);

    public abstract void writeInt(int value);

    public abstract void writeByteArray(byte[] bytes);

    /**
     * A writer for nested data, starting at the current position.
     */
    protected abstract ParcelWriterBase createChild();

    /**
     * Positions the reader at the data of the entry with this key, returning false if none is
     * found.
     */
    public abstract boolean seekToKey(int key);

    /**
     * Values come back in the order they were written after the key, so reads must mirror the
     * writes in order and type.
     */
    public abstract int readInt();

    public abstract String readString();

    public abstract byte[] readByteArray();

    /**
     * T is not checked here. A mismatch shows up as a ClassCastException where the result is used.
     */
    public abstract <T extends Parcelable> T readParcelable();
}
