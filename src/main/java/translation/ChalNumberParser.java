/*
 * Turns a one-based number given as a string into a zero-based index into the supplied list and
 * emits it through an RxJava Observable, reporting unparsable or out-of-range input through
 * onError.
 */
package translation;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class ChalNumberParser implements ObservableOnSubscribe<Integer> {

    public final String chalNumber;
    public final List chals;

    @Override
    public final void subscribe(ObservableEmitter<Integer> emitter) {
        int fcIndex = -1;
        try {
            // Non-numeric or null input makes parseInt throw, which the catch below reports as
            // "chalNumber err...".
            fcIndex = Integer.parseInt(chalNumber);
            if (fcIndex <= 0 || fcIndex > chals.size()) {
                Throwable oe = new Throwable("invalid chal number...");
                emitter.onError(oe);
            }
            // Converts to zero-based, so "3" with five entries emits 2.
            fcIndex--;
            emitter.onNext(fcIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Throwable oe = new Throwable("chalNumber err...");
            emitter.onError(oe);
        }
        emitter.onComplete();
    }

    public ChalNumberParser(String chalNumber, List chals) {
        this.chalNumber = chalNumber;
        this.chals = chals;
    }
}
