/*
 * Unit tests, run under Robolectric for an Android context, that build standalone RecyclerView,
 * serialisation, bit-level, layout-solver and paging helpers directly. Each test drives its object
 * with fixed inputs and checks the fields it leaves behind. The tests share only the application
 * context and small static helpers, so they can run in any order.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import app.video.downloader.videodownloader.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * ViewHolder is abstract, so an empty anonymous subclass wrapping a plain View gives a fresh
     * holder on every call.
     */
    private RecyclerView.ViewHolder holder() {
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    @Test
    public void animationInfoStoreKeepsPreAndPostInfoUntilBothArePopped() {
        AnimationInfoStore store = new AnimationInfoStore();
        RecyclerView.ViewHolder h = holder();
        RecyclerView.ItemAnimator.ItemHolderInfo pre = new RecyclerView.ItemAnimator.ItemHolderInfo();
        RecyclerView.ItemAnimator.ItemHolderInfo post = new RecyclerView.ItemAnimator.ItemHolderInfo();
        // Pre and post info for one holder live in one record. Popping a flag returns only that
        // info and clears just that flag, so the second FLAG_PRE pop gives null while the post
        // info remains.
        store.setPreInfo(h, pre);
        store.setPostInfo(h, post);
        assertSame(pre, store.popInfo(h, AnimationInfoStore.InfoRecord.FLAG_PRE));
        assertNull(store.popInfo(h, AnimationInfoStore.InfoRecord.FLAG_PRE));
        assertSame(post, store.popInfo(h, AnimationInfoStore.InfoRecord.FLAG_POST));
        // Once both flags are popped, the record is dropped from infoMap. A holder that was never
        // stored pops null instead of throwing.
        assertTrue(store.infoMap.isEmpty());
        assertNull(store.popInfo(holder(), AnimationInfoStore.InfoRecord.FLAG_POST));

        store.markDisappearing(h);
        assertTrue(store.isDisappearing(h));
        try {
            // Only pre and post can be popped: asking for FLAG_DISAPPEARED throws
            // IllegalArgumentException, and fail() catches the case where the call returns
            // instead.
            store.popInfo(h, AnimationInfoStore.InfoRecord.FLAG_DISAPPEARED);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        store.putHolderById(7L, h);
        // remove clears both the disappearing mark and the holder's entry in holdersById under id
        // 7.
        store.remove(h);
        assertFalse(store.isDisappearing(h));
        assertNull(store.holdersById.get(7L));
    }

    @Test
    public void elevatedTouchUiRaisesTheDraggedViewAndRestoresIt() {
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        View sibling = new View(context);
        View dragged = new View(context);
        // Both views are children of the RecyclerView, so onDraw can compare the dragged view's
        // elevation with its sibling's.
        recycler.addView(sibling, new RecyclerView.LayoutParams(10, 10));
        recycler.addView(dragged, new RecyclerView.LayoutParams(10, 10));
        sibling.setElevation(4f);
        dragged.setElevation(1f);

        // With the active flag set, the dragged view ends at elevation 5, one above its sibling's
        // 4, and dx 3, dy 5 become its translation.
        ElevatedTouchUi.INSTANCE.onDraw(null, recycler, dragged, 3f, 5f, 2, true);
        assertEquals(5f, dragged.getElevation(), 0f);
        assertEquals(3f, dragged.getTranslationX(), 0f);
        assertEquals(5f, dragged.getTranslationY(), 0f);
        // Raising the sibling to 9 doesn't lift the dragged view again: the elevation is raised
        // once per drag, and the original value is kept in a view tag.
        sibling.setElevation(9f);
        ElevatedTouchUi.INSTANCE.onDraw(null, recycler, dragged, 6f, 6f, 2, true);
        assertEquals(5f, dragged.getElevation(), 0f);

        // clearView restores the saved elevation of 1, zeroes the translation and removes the tag,
        // so a later drag starts fresh.
        ElevatedTouchUi.INSTANCE.clearView(dragged);
        assertEquals(1f, dragged.getElevation(), 0f);
        assertEquals(0f, dragged.getTranslationX(), 0f);
        assertNull(dragged.getTag(R.id.item_touch_helper_previous_elevation));
    }

    @Test
    public void parcelWriterReadsEntriesBackByKey() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        writer.writeKey(1);
        writer.writeInt(42);
        writer.writeKey(2);
        writer.writeString("two");
        writer.writeKey(3);
        // A null array is written as well, and it reads back as null rather than as an empty
        // array.
        writer.writeByteArray(null);
        writer.writeKey(4);
        writer.writeByteArray(new byte[]{5, 6});
        writer.finishEntry();

        // The writer leaves the position at the end, so the parcel is rewound before a reader is
        // made over it.
        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        // seekToKey only moves forward, so keys are looked up in the order they were written. Key
        // 9 was never written, so that seek returns false.
        assertTrue(reader.seekToKey(2));
        assertEquals("two", reader.readString());
        assertTrue(reader.seekToKey(3));
        assertNull(reader.readByteArray());
        assertTrue(reader.seekToKey(4));
        assertArrayEquals(new byte[]{5, 6}, reader.readByteArray());
        assertFalse(reader.seekToKey(9));

        // Key 1 lies behind the earlier seeks, so the parcel is rewound and a fresh reader is used
        // to reach it.
        parcel.setDataPosition(0);
        reader = new ParcelWriter(parcel);
        assertTrue(reader.seekToKey(1));
        assertEquals(42, reader.readInt());
        parcel.recycle();
    }

    /**
     * Casts each int to a byte, keeping only its low 8 bits, so wire bytes can be written as int
     * literals without a cast on each element.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void intListMessageRoundTripsAndKeepsUnknownFields() throws Exception {
        // type FIRST, ids 3 and 4, unknown field 5 = 7
        byte[] wire = bytes(0x08, 1, 0x10, 3, 0x10, 4, 0x28, 7);
        // Decoding and then re-encoding must give back the input byte for byte, with the unknown
        // field included.
        assertArrayEquals(wire, MessageNano.toByteArray(MessageNano.mergeFrom(new IntListMessage(), wire)));
        // packed ids come back unpacked
        assertArrayEquals(bytes(0x10, 3, 0x10, 4),
                MessageNano.toByteArray(MessageNano.mergeFrom(new IntListMessage(), bytes(0x12, 2, 3, 4))));
        // type 9 is refused by ProtoEnum and kept as an unknown field, written after the known ones
        assertArrayEquals(bytes(0x10, 3, 0x08, 9),
                MessageNano.toByteArray(MessageNano.mergeFrom(new IntListMessage(), bytes(0x08, 9, 0x10, 3))));
    }

    @Test
    public void labelMessageRoundTripsAndKeepsUnknownFields() throws Exception {
        // label "a", code SECOND, values 5 and 6, detail {1: 1}, unknown field 6 = 9
        byte[] wire = bytes(0x0a, 1, 'a', 0x10, 2, 0x18, 5, 0x18, 6, 0x22, 2, 0x08, 1, 0x30, 9);
        // The same byte-for-byte round trip is checked for LabelMessage, including its nested
        // detail and its unknown field.
        assertArrayEquals(wire, MessageNano.toByteArray(MessageNano.mergeFrom(new LabelMessage(), wire)));
        // This input is not echoed: the expected bytes reorder and re-encode its fields, as the
        // packed ids were for IntListMessage above.
        assertArrayEquals(bytes(0x18, 5, 0x18, 6, 0x10, 7),
                MessageNano.toByteArray(MessageNano.mergeFrom(new LabelMessage(), bytes(0x10, 7, 0x1a, 2, 5, 6))));
    }

    /**
     * Loads words[i] into field f(i+1) by reflection, then runs the permutation in place, with
     * both arguments of permute null.
     */
    private static BitsliceState permuted(int[] words) throws Exception {
        BitsliceState state = new BitsliceState();
        for (int i = 0; i < words.length; i++) {
            BitsliceState.class.getDeclaredField("f" + (i + 1)).setInt(state, words[i]);
        }
        new BitslicePermutation(state).permute(null, null);
        return state;
    }

    private static int word(BitsliceState state, int n) throws Exception {
        return BitsliceState.class.getDeclaredField("f" + n).getInt(state);
    }

    @Test
    public void bitslicePermutationWorksLaneByLane() throws Exception {
        // A seeded Random fills all 154 words, so the inputs are the same on every run.
        int[] words = new int[154];
        Random random = new Random(1);
        for (int i = 0; i < words.length; i++) {
            words[i] = random.nextInt();
        }
        int[] rotated = new int[154];
        for (int i = 0; i < words.length; i++) {
            rotated[i] = Integer.rotateLeft(words[i], 5);
        }
        BitsliceState a = permuted(words);
        BitsliceState b = permuted(rotated);
        BitsliceState zero = permuted(new int[154]);
        // Rotating every input word left by 5 gives outputs rotated left by 5, and all-zero input
        // stays all zero. So each bit position is processed separately from the others, and no
        // constant is mixed in.
        for (int n = 1; n <= 154; n++) {
            assertEquals("f" + n, Integer.rotateLeft(word(a, n), 5), word(b, n));
            assertEquals("f" + n, 0, word(zero, n));
        }
        // the last gates: f64 = f99 & ~f100, f1 = f99 & f100, f121 = f99 ^ f100
        assertEquals(word(a, 99) & ~word(a, 100), word(a, 64));
        assertEquals(word(a, 99) & word(a, 100), word(a, 1));
        assertEquals(word(a, 99) ^ word(a, 100), word(a, 121));
    }

    @Test
    public void constraintSolverResolvesASpreadChainOnlyWithResolvedEnds() {
        LayoutContainer container = new LayoutContainer();
        // Two widgets, each 100 wide, are chained left to right between the container's edges.
        // Widget a is the head, and both ends are visible.
        LayoutWidget a = new LayoutWidget();
        LayoutWidget b = new LayoutWidget();
        a.parent = container;
        b.parent = container;
        a.setWidth(100);
        b.setWidth(100);
        a.left.target = container.left;
        a.right.target = b.left;
        b.left.target = a.right;
        b.right.target = container.right;
        a.nextInChain[0] = b;
        a.updateSolverVariables();
        b.updateSolverVariables();
        ChainState chain = new ChainState();
        chain.first = a;
        chain.last = b;
        chain.firstVisible = a;
        chain.lastVisible = b;
        chain.head = a;

        EquationSystem system = new EquationSystem();
        // While the container edges are unresolved, the chain can't be placed, so solveChain
        // returns false and adds no equalities.
        assertFalse(ConstraintSolver.solveChain(system, 0, 0, chain));
        assertTrue(system.equalities.isEmpty());

        container.left.solverVariable.resolve(null, 0);
        container.right.solverVariable.resolve(null, 300);
        assertTrue(ConstraintSolver.solveChain(system, 0, 0, chain));
        // 100 spare over three gaps of 33.3
        int[] expected = {33, 133, 167, 267};
        // With the edges at 0 and 300, the spread leaves 100 spare over three gaps. That puts
        // a.left at 33.3, a.right at 133.3, b.left at 166.7 and b.right at 266.7, rounded to 33,
        // 133, 167 and 267, with one equality per anchor in chain order.
        assertEquals(4, system.equalities.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], system.equalities.get(i).value);
        }
        assertSame(a.left, system.equalities.get(0).variable.anchor);
        assertSame(b.right, system.equalities.get(3).variable.anchor);
    }

    @Test
    public void constraintSolverTiesAVerticallyConnectedWidgetsAnchorsToItsHeight() {
        // Both a fixed and a match-constraint height are checked. In each case, applyConstraints
        // must link the top and bottom anchors to the height dimension.
        for (int behaviour : new int[]{LayoutWidget.SizeBehaviour.FIXED, LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT}) {
            LayoutContainer container = new LayoutContainer();
            LayoutWidget widget = new LayoutWidget();
            widget.parent = container;
            widget.top.target = container.top;
            widget.bottom.target = container.bottom;
            widget.dimensionBehaviour[1] = behaviour;
            ConstraintSolver.applyConstraints(8, widget);
            assertTrue(widget.getHeightDimension().dependents.contains(widget.top.solverVariable));
            assertTrue(widget.getHeightDimension().dependents.contains(widget.bottom.solverVariable));
            // The bottom anchor must not be tied to the width dimension, which would show the axes
            // mixed up.
            assertFalse(widget.getWidthDimension().dependents.contains(widget.bottom.solverVariable));
        }
    }

    @Test
    public void pageTransformersOffsetPagesVertically() {
        View page = new View(context);
        // The expected shift is the y_offset dimension read as whole pixels.
        float offset = context.getResources().getDimensionPixelOffset(R.dimen.y_offset);
        // OffsetPageTransformer moves a page at position -1 up by the offset. YOffsetTransformer
        // moves the centred page down by it and leaves a page at position 1 unshifted. The same
        // view is reused, so each call overwrites the previous translation.
        new OffsetPageTransformer().transformPage(page, -1f);
        assertEquals(-offset, page.getTranslationY(), 0f);
        new YOffsetTransformer().transformPage(page, 0f);
        assertEquals(offset, page.getTranslationY(), 0f);
        new YOffsetTransformer().transformPage(page, 1f);
        assertEquals(0f, page.getTranslationY(), 0f);
    }
}
