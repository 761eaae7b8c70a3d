package cn.com.cjf;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/** Stand-in for the CJF Chinese converter: hands Simplified-to-Traditional on to opencc4j. */
public class CJFBeanFactory {
    private static final ChineseJF CHINESE_JF = new ChineseJF();

    public static ChineseJF getChineseJF() {
        return CHINESE_JF;
    }

    public static class ChineseJF {
        public String chineseJan2Fan(String str) {
            return ZhConverterUtil.toTraditional(str);
        }
    }
}
