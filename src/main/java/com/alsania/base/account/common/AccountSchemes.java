/*
 * Builds the validation schemes of the account forms. Required fields use the library's Required
 * scheme, and every other rule wraps one regular expression in a verifier that is tested against
 * the whole input, with the message shown on failure.
 */
package com.alsania.base.account.common;

import com.github.yoojia.inputs.EmptyableVerifier;
import com.github.yoojia.inputs.Scheme;
import com.github.yoojia.inputs.StaticScheme;

/**
 * The input rules of the account forms, each with the message shown when it fails. A format or
 * length rule passes an empty field; the Required rules catch those.
 */
public class AccountSchemes {
    /**
     * Eleven digits, the first of them a 1.
     */
    private static final String PHONE = "1\\d{10}";
    /**
     * One or more word characters, kana from the U+3040 to U+30FF block, or common CJK ideographs;
     * a space or punctuation fails.
     */
    private static final String NICKNAME = "[\\w\\u3040-\\u30ff\\u4e00-\\u9fa5]+";

    private static Scheme required(String message) {
        return StaticScheme.Required().msg(message);
    }

    private static Scheme rule(final String regex, String message) {
        return new Scheme(new EmptyableVerifier() {
            @Override
            public boolean performTestNotEmpty(String input) throws Exception {
                // String.matches needs the whole input to match, so twelve digits fail the phone
                // rule instead of matching a prefix.
                return input.matches(regex);
            }
        }).msg(message);
    }

    public static Scheme phoneRequired() {
        return required("请输入手机号~");
    }

    public static Scheme phoneFormat() {
        return rule(PHONE, "请输入正确的手机号~");
    }

    public static Scheme oldPhoneRequired() {
        return required("请输入原手机号~");
    }

    public static Scheme oldPhoneFormat() {
        return rule(PHONE, "请输入正确的原手机号~");
    }

    public static Scheme emailRequired() {
        return required("请输入邮箱~");
    }

    public static Scheme passwordRequired() {
        return required("请输入密码~");
    }

    public static Scheme passwordLength() {
        // The rule counts UTF-16 characters, so 5 fail and 17 fail; a line break also fails
        // because the dot does not match it.
        return rule(".{6,16}", "密码长度为6-16位~");
    }

    public static Scheme verifyCodeRequired() {
        return required("请输入验证码~");
    }

    public static Scheme verifyCodeLength() {
        return rule(".{6}", "验证码为6位~");
    }

    public static Scheme verifyCodeFormat() {
        return rule("\\d+", "验证码只能是数字~");
    }

    public static Scheme nicknameRequired() {
        return required("请输入昵称~");
    }

    public static Scheme nicknameLength() {
        return rule(".{1,16}", "昵称最多16个字~");
    }

    public static Scheme nicknameFormat() {
        return nicknamePattern();
    }

    public static Scheme nicknamePattern() {
        return rule(NICKNAME, "昵称只能包含中日文、字母、数字和下划线~");
    }
}
