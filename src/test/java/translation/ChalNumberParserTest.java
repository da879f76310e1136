/*
 * Runs ChalNumberParser as an RxJava ObservableOnSubscribe over three channel names. A 1-based
 * number string becomes a 0-based index, while out-of-range or non-numeric input ends in an error
 * with no value.
 */
package translation;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ChalNumberParserTest {

    private final List<String> chals = Arrays.asList("CCTV-1", "CCTV-2", "CCTV-3");

    private TestObserver<Integer> parse(String number) {
        return Observable.create(new ChalNumberParser(number, chals)).test();
    }

    @Test
    public void validNumberGivesZeroBasedIndex() {
        // "3" of three channels gives index 2.
        parse("3").assertResult(2);
    }

    @Test
    public void outOfRangeAndNonNumericInputAreErrors() {
        // Only 1 to 3 are valid here, so 0 and 4 both fail the range check.
        parse("0").assertNoValues().assertErrorMessage("invalid chal number...");
        parse("4").assertNoValues().assertErrorMessage("invalid chal number...");
        // Non-numeric text fails with a different message from out-of-range numbers.
        parse("abc").assertNoValues().assertErrorMessage("chalNumber err...");
    }
}
