/*
 * Limits what can be typed into an Android text field with a regular expression. Each inserted
 * chunk is checked against the compiled pattern and dropped if it does not match.
 * getFiltersForOther pairs this check with a second filter that blocks clearing all the text at
 * once.
 */
package com.pellatra.utils.textFilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * @Description: 自定义正则 InputFilter
 */
public class CustomRegexFilter implements InputFilter {
    private final Pattern pattern;

    // 构造器，接收正则表达式
    public CustomRegexFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 获取输入的字符或字符串
        String input = source.subSequence(start, end).toString();

        // matches() needs the whole inserted chunk to match. With "[0-9]", typing "5" passes but
        // pasting "12" is rejected. A deletion gives an empty chunk, and returning "" there still
        // deletes.
        if (!pattern.matcher(input).matches()) {
            // 不匹配时返回空字符串，阻止输入
            return "";
        }
        // 返回null则接受该输入
        return null;
    }

    /**
     *  输入框文本过滤
     * @param str 要过滤的字符串
     * @return 过滤了这个字符串的 InputFilter[]
     */
    public static InputFilter[] getFiltersForOther(String str){
        return new InputFilter[]{new CustomRegexFilter(str),new InputFilter() {//这里可以是多个过滤器
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 整段删除超过一个字符的内容时保留原文本
                if (dest.length() > 1 && dstart == 0 && dend == dest.length()&&end-start==0) {
                   // Using dest as the replacement for the whole range keeps the text. So
                   // select-all then delete does nothing on text of two or more characters, while
                   // a single character can still be cleared.
                   return dest;
                } else {
                    return null;
                }
            }
        }};
    }
}
