/*
 * Holds an optional enum value and a list of int32 ids as a protocol buffer nano message, reading
 * them in mergeFrom and writing them in writeTo. Fields it does not recognise are kept by the
 * ExtendableMessageNano base and written after its own.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IntListMessage extends ExtendableMessageNano<IntListMessage> {

	/**
	 * A cachedSize of -1 marks the serialized size as not yet computed.
	 */
	public IntListMessage() {
		this.unknownFieldData = null;
		this.cachedSize = -1;
	}

	/**
	 * null means the field is absent, and it is then not written.
	 */
	private Integer type = null;// enum ProtoEnum
	private int[] ids = WireFormatNano.EMPTY_INT_ARRAY;

	/**
	 * Reads tags until the end of input (tag 0) or until the base class declines a tag. A tag is
	 * the field number times 8 plus the wire type: 8 is field 1 as a varint, 16 is field 2 as a
	 * single varint, and 18 is field 2 as a packed run. Values are appended to ids, so a second
	 * call merges instead of replacing.
	 */
	private final IntListMessage mergeFields(CodedInputByteBufferNano input)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;

			case 8: {

				int oldPos = input.getPosition();
				try {
					type = ProtoEnum.validate(input.readInt32());
				} catch (IllegalArgumentException e) {
					// This becomes an unknown value. Roll back.
					input.rewindToPosition(oldPos);
					// type keeps its earlier value when the read value is rejected.
					super.storeUnknownField(input, tag);
				}

				break;
			}

			case 16: {
				// Counts how many field-2 entries follow in a row so the array grows once. The
				// loop consumes the tag between values, and the last value is read without one.
				// Example: ids [5] followed by three entries gives a 4-slot array.
				final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
				final int[] array = new int[(ids == null ? 0 : ids.length)
						+ arrayLength];
				if ((ids == null ? 0 : ids.length) != 0) {
					System.arraycopy(ids, 0, array, 0,
							(ids == null ? 0 : ids.length));
				}
				for (int i = (ids == null ? 0 : ids.length); i < array.length - 1; i++) {
					array[i] = input.readInt32();
					input.readTag(); // consume the tag
				}
				array[array.length - 1] = input.readInt32();
				ids = array;
				break;
			}
			case 18: {
				// Packed run: the values are counted within the length limit, the position is
				// rewound, and they are read a second time into the enlarged array.
				final int length = input.readInt32();
				final int limit = input.pushLimit(length);
				final int oldPos = input.getPosition();
				int arrayLength = 0;
				while (input.getBytesUntilLimit() > 0) {
					input.readInt32();
					++arrayLength; // no need to consume the tag as it's not
					// repeated.
				}
				input.rewindToPosition(oldPos);
				final int[] array = new int[(ids == null ? 0 : ids.length)
						+ arrayLength];
				if ((ids == null ? 0 : ids.length) != 0) {
					System.arraycopy(ids, 0, array, 0,
							(ids == null ? 0 : ids.length));
				}
				for (int i = (ids == null ? 0 : ids.length); i < array.length; i++) {
					array[i] = input.readInt32();
				}
				ids = array;
				input.popLimit(limit);
				break;
			}

			default: {
				if (!super.storeUnknownField(input, tag)) {
					return this;
				}
				break;
			}
			}
		}
	}

	@Override
	protected final int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (type != null) {
			size += CodedOutputByteBufferNano.computeInt32Size(1, type);
		}
		if (ids != null && ids.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < ids.length; i++) {
				dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(ids[i]);
			}
			size += dataSize;
			// Each element is written with its own one-byte tag, so ids [1, 300] add 1 + 2 value
			// bytes and 2 tag bytes.
			size += 1 * ids.length;
		}
		return size;
	}

	@Override
	public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		return mergeFields(input);
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (type != null) {
			output.writeInt32(1, type);
		}
		if (ids != null && ids.length > 0) {
			// Written unpacked, one tag per value, to match computeSerializedSize; unknown fields
			// follow through the base class.
			for (int i = 0; i < ids.length; i++) {
				output.writeInt32(2, ids[i]);
			}
		}
		super.writeTo(output);
	}
}
