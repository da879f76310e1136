// Stand-in for JChineseConvertor (taobe.tec.jcc, not served): traditional -> simplified through
// the served opencc4j.
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public final class JChineseConvertor {
    private static final JChineseConvertor INSTANCE = new JChineseConvertor();

    public static JChineseConvertor getInstance() throws IOException { return INSTANCE; }

    public String t2s(String text) { return text == null ? null : ZhConverterUtil.toSimple(text); }

    public String s2t(String text) { return text == null ? null : ZhConverterUtil.toTraditional(text); }
}
