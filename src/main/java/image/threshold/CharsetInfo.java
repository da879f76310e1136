/*
 * Reads the JVM's default charset name once at class load and sets usesShiftJis when that name
 * matches SJIS or EUC_JP, ignoring case.
 */
package image.threshold;

import java.nio.charset.Charset;

public final class CharsetInfo {
   public static final String defaultCharsetName;
   public static final boolean usesShiftJis;

   static {
      defaultCharsetName = Charset.defaultCharset().name();
      boolean japanese;
      if ("SJIS".equalsIgnoreCase(CharsetInfo.defaultCharsetName)) {
         japanese = true;
      } else {
         japanese = "EUC_JP".equalsIgnoreCase(CharsetInfo.defaultCharsetName);
      }

      usesShiftJis = japanese;
   }
}
