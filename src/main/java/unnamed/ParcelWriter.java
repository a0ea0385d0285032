/*
 * Writes and reads keyed entries in an Android Parcel. Each entry is an int length, an int key,
 * then the payload, and the length counts from the length field to the end of the payload.
 * writeKey starts an entry and finishEntry backfills the previous entry's length. seekToKey moves
 * forward entry by entry within [start, end) by jumping over each length. createChild gives a
 * nested writer over the same parcel, bounded by the entry being read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public final class ParcelWriter extends ParcelWriterBase {

    private final Parcel parcel;

    /**
     * The region this writer reads within: from the data position at creation up to dataSize, or
     * up to the parent entry's end for a child.
     */
    private final int start;
    private final int end;

    private final String indent;

    private final SparseIntArray positions = new SparseIntArray();

    /**
     * The key of the entry being written, or -1 before the first writeKey, which is when
     * finishEntry does nothing.
     */
    private int currentKey = -1;

    /**
     * The read position of the next entry header. It only moves forward.
     */
    private int cursor = 0;

    public ParcelWriter(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "");
    }

    private ParcelWriter(Parcel p, int start, int end, String indent) {
        this.parcel = p;
        this.start = start;
        this.end = end;
        this.cursor = this.start;
        this.indent = indent;
    }

    @Override
    public void writeKey(int key) {
        finishEntry();
        currentKey = key;
        positions.put(key, parcel.dataPosition());
        // placeholder for the entry length, filled in by finishEntry()
        writeInt(0);
        writeInt(key);
    }

    @Override
    public void finishEntry() {
        if (currentKey >= 0) {
            final int startPos = positions.get(currentKey);
            final int pos = parcel.dataPosition();
            parcel.setDataPosition(startPos);
            parcel.writeInt(pos - startPos);
            parcel.setDataPosition(pos);
        }
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String str) {
        parcel.writeString(str);
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    protected ParcelWriterBase createChild() {
        return new ParcelWriter(this.parcel,
                parcel.dataPosition(),
                this.cursor == this.start ? this.end : this.cursor, this.indent + "  ");
    }

    @Override
    public boolean seekToKey(int key) {
        int dataPosition = -1;
        while (this.cursor < this.end) {
            parcel.setDataPosition(this.cursor);
            final int len = parcel.readInt();
            final int keyValue = parcel.readInt();
            this.cursor += len;
            if (keyValue == key) {
                dataPosition = parcel.dataPosition();
                break;
            }
        }
        if (dataPosition == -1) {
            return false;
        }
        parcel.setDataPosition(dataPosition);
        return true;
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public byte[] readByteArray() {
        final int len = parcel.readInt();
        if (len < 0) {
            return null;
        }
        byte[] result = new byte[len];
        parcel.readByteArray(result);
        return result;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Uses this class's class loader to resolve the Parcelable type.
        return parcel.readParcelable(ParcelWriter.class.getClassLoader());
    }
}
