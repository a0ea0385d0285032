package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

/**
 * A message with no fields of its own. Everything read is kept as unknown fields and written back
 * by the base class.
 */
public final class SubMessage extends ExtendableMessageNano<SubMessage> {

	public SubMessage() {
		this.unknownFieldData = null;
		// -1 marks the size as not yet computed.
		this.cachedSize = -1;
	}

	@Override
	public final SubMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			// readTag returns 0 at the end of input.
			case 0:
				return this;

			default: {
				// False on an end-group tag, which ends this message.
				if (!super.storeUnknownField(input, tag)) {
					return this;
				}
				break;
			}
			}
		}
	}
}
