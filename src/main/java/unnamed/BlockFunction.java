package unnamed;

/**
 * A function applied to one block under a key.
 */
interface BlockFunction {

    /**
     * Returns nothing, so any result is written into block.
     */
    void permute(byte[] key, byte[] block);
}
