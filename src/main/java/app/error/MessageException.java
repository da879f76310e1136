/*
 * Checked exception that reports its public field s as its localized message.
 */
package app.error;

public final class MessageException extends Exception {
    public String s;

    public MessageException(String s){
        super(s);
        this.s = s;
    }

    @Override
    public final String getLocalizedMessage() {
        return s;
    }

}
