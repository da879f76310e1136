/*
 * Pairs an integer code with a byte array, keeping the array reference exactly as passed.
 */
package app.table;

public final class Block {

    
    public final int code;

    
    public final byte[] data;

    public Block(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }
}
