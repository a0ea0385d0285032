package unnamed;

/**
 * The enum values that IntListMessage and LabelMessage accept for their enum fields.
 */
public final class ProtoEnum {

	public static final int UNKNOWN = 0;
	public static final int FIRST = 1;
	public static final int SECOND = 2;

	private ProtoEnum() {
	}

	/**
	 * Returns the value if it is one of the constants above, and throws otherwise.
	 */
	public static int validate(int value) {
		switch (value) {
		case UNKNOWN:
		case FIRST:
		case SECOND:
			return value;
		default:
			// An unlisted value such as 3 throws instead of being kept.
			throw new IllegalArgumentException(value + " is not a valid enum ProtoEnum");
		}
	}
}
