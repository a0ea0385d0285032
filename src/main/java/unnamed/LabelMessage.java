/*
 * Holds an optional string label, an optional enum code, a list of int32 values and an optional
 * nested SubMessage as a protocol buffer nano message. mergeFrom reads fields in any order and
 * merges them into the current state. writeTo emits them in field-number order. Fields it does not
 * recognise are kept by the base class and written after them.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LabelMessage extends ExtendableMessageNano<LabelMessage> {

	/**
	 * A cachedSize of -1 marks the serialized size as not yet computed.
	 */
	public LabelMessage() {
		this.unknownFieldData = null;
		this.cachedSize = -1;
	}

	private String label = null;
	private Integer code = null;// enum ProtoEnum
	private int[] values = WireFormatNano.EMPTY_INT_ARRAY;
	private SubMessage detail = null;

	/**
	 * Reads until tag 0 or until the base class declines a tag. The tags are 10 for the label
	 * string, 16 for the code varint, 24 and 26 for values as single and packed entries, and 34
	 * for the nested message. A repeated label replaces the earlier one, while values are
	 * appended.
	 */
	private final LabelMessage mergeFields(CodedInputByteBufferNano input)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;

			case 10: {
				label = input.readString();
				break;
			}

			case 16: {

				int oldPos = input.getPosition();
				try {
					code = ProtoEnum.validate(input.readInt32());
				} catch (IllegalArgumentException e) {
					// This becomes an unknown value. Roll back.
					input.rewindToPosition(oldPos);
					// code keeps its earlier value when the read value is rejected.
					super.storeUnknownField(input, tag);
				}

				break;
			}

			case 24: {
				// Counts the field-3 entries that follow in a row and grows the array once,
				// consuming the tag between values. Example: values [7] followed by two entries
				// gives [7, a, b].
				final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
				final int[] array = new int[(values == null ? 0 : values.length)
						+ arrayLength];
				if ((values == null ? 0 : values.length) != 0) {
					System.arraycopy(values, 0, array, 0,
							(values == null ? 0 : values.length));
				}
				for (int i = (values == null ? 0 : values.length); i < array.length - 1; i++) {
					array[i] = input.readInt32();
					input.readTag(); // consume the tag
				}
				array[array.length - 1] = input.readInt32();
				values = array;
				break;
			}
			case 26: {
				// Packed run: the varints are counted within the length limit, the position is
				// rewound, and they are read again into the enlarged array.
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
				final int[] array = new int[(values == null ? 0 : values.length)
						+ arrayLength];
				if ((values == null ? 0 : values.length) != 0) {
					System.arraycopy(values, 0, array, 0,
							(values == null ? 0 : values.length));
				}
				for (int i = (values == null ? 0 : values.length); i < array.length; i++) {
					array[i] = input.readInt32();
				}
				values = array;
				input.popLimit(limit);
				break;
			}

			case 34: {
				// An existing detail is reused, so a second field-4 entry merges into it instead
				// of replacing it.
				if (detail == null) {
					detail = new SubMessage();
				}
				input.readMessage(detail);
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
		if (label != null) {
			// computeStringSize and computeMessageSize include each field's tag and length prefix.
			size += CodedOutputByteBufferNano.computeStringSize(1, label);
		}
		if (code != null) {
			size += CodedOutputByteBufferNano.computeInt32Size(2, code);
		}
		if (values != null && values.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < values.length; i++) {
				dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(values[i]);
			}
			size += dataSize;
			// Field 3 is written unpacked with a one-byte tag per element, so values [1, 300] add
			// 3 value bytes and 2 tag bytes.
			size += 1 * values.length;
		}
		if (detail != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(4, detail);
		}
		return size;
	}

	@Override
	public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
		return mergeFields(input);
	}

	@Override
	public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (label != null) {
			output.writeString(1, label);
		}
		if (code != null) {
			output.writeInt32(2, code);
		}
		if (values != null && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				// One tag per value, matching the size computed above; unknown fields are written
				// last through the base class.
				output.writeInt32(3, values[i]);
			}
		}
		if (detail != null) {
			output.writeMessage(4, detail);
		}
		super.writeTo(output);
	}
}
