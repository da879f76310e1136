package app.span;

/**
 * A span defined by its low and high points
 */
public interface Span extends Comparable {
  /**
   * Lower bound of the span.
   */
  int getLow();
  /**
   * Upper bound of the span.
   */
  int getHigh();
}
