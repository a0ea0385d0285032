/*
 * Keeps per-ViewHolder animation state for a RecyclerView layout pass: a pre-layout info, a
 * post-layout info and a disappearing mark, each stored as bits in a pooled InfoRecord. The
 * setters create a record on first use. popInfo hands each info back once and recycles the record
 * when neither pre nor post remains. remove drops a holder from both maps, and clear empties both
 * maps without returning records to the pool. The store is not synchronized, and all records come
 * from one static pool.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public final class AnimationInfoStore {

    public final ArrayMap<RecyclerView.ViewHolder, InfoRecord> infoMap = new ArrayMap<>();

    public final LongSparseArray<RecyclerView.ViewHolder> holdersById = new LongSparseArray<>();

    /**
     * Returns the pre or post info once and clears its bit. It returns null when the holder has no
     * record or the bit is not set, so a second pop of the same flag gives null.
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder holder, int flag) {
        int index = infoMap.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = infoMap.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {
            record.flags &= ~flag;
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            // Only FLAG_PRE or FLAG_POST may be passed. Any other flag whose bit is set on the
            // record throws.
            if (flag == InfoRecord.FLAG_PRE) {
                info = record.preInfo;
            } else if (flag == InfoRecord.FLAG_POST) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // if no pre/post flag is left, clear.
            if ((record.flags & (InfoRecord.FLAG_PRE | InfoRecord.FLAG_POST)) == 0) {
                infoMap.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    public final void clear() {
        infoMap.clear();
        holdersById.clear();
    }

    public final void putHolderById(long id, RecyclerView.ViewHolder holder) {
        holdersById.put(id, holder);
    }

    public final void setPreInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.preInfo = info;
        record.flags |= InfoRecord.FLAG_PRE;
    }

    public final boolean isDisappearing(RecyclerView.ViewHolder holder) {
        final InfoRecord record = infoMap.get(holder);
        return record != null && ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0);
    }

    public final void markDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.flags |= InfoRecord.FLAG_DISAPPEARED;
    }

    public final void setPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= InfoRecord.FLAG_POST;
    }

    public final void unmarkDisappearing(RecyclerView.ViewHolder holder) {
        final InfoRecord record = infoMap.get(holder);
        if (record == null) {
            return;
        }
        record.flags &= ~InfoRecord.FLAG_DISAPPEARED;
    }

    public final void remove(RecyclerView.ViewHolder viewHolder) {
        // Scans from the end and removes at most one id entry, compared by identity, so a holder
        // stored under two ids keeps the other entry.
        for (int i = holdersById.size() - 1; i >= 0; i--) {
            if (viewHolder == holdersById.valueAt(i)) {
                holdersById.removeAt(i);
                break;
            }
        }
        final InfoRecord info = infoMap.remove(viewHolder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    /**
     * A mutable flag-and-info holder that is reused through a static pool, so a record must not be
     * touched after recycle.
     */
    public static final class InfoRecord {

        /**
         * The bits are disjoint: DISAPPEARED = 1, PRE = 4 and POST = 8.
         */
        static final int FLAG_PRE = 1 << 2;

        static final int FLAG_POST = 1 << 3;

        static final int FLAG_DISAPPEARED = 1 << 0;

        public int flags;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        private InfoRecord() {
        }

        public static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            return (record == null) ? new InfoRecord() : record;
        }

        /**
         * Resets all fields before pooling, so obtain always returns a blank record.
         */
        public static void recycle(InfoRecord record) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }

        /**
         * SimplePool keeps at most 20 released records, and further releases are dropped. It
         * throws if the same record is released twice while it is still pooled.
         */
        static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<>(20);

        /**
         * Drains every pooled record so it can be garbage-collected.
         */
        public static void clearPool() {
            while (pool.acquire() != null) ;
        }
    }

    /**
     * Receives a holder's outcome. Every callback except onDisappeared carries both the earlier
     * and the later info.
     */
    public interface AnimationCallbacks {

        void onDisappeared(RecyclerView.ViewHolder viewHolder);

        void onAppeared(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void onPersistent(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void onChanged(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo oldInfo,
                RecyclerView.ItemAnimator.ItemHolderInfo newInfo);
    }
}
