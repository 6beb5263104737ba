// Stand-in for NextInputs' StaticScheme: ready-made schemes.
package com.github.yoojia.inputs;

import com.github.yoojia.inputs.impl.EmailVerifier;
import com.github.yoojia.inputs.impl.MobileVerifier;

public class StaticScheme {

    public static Scheme Required() {
        return new Scheme(new Verifier() {
            @Override
            public boolean perform(String value) {
                return value != null && !value.trim().isEmpty();
            }
        }).msg("此项为必填项");
    }

    public static Scheme Email() {
        return new Scheme(new EmailVerifier()).msg("邮箱地址格式不正确");
    }

    public static Scheme ChineseMobile() {
        return new Scheme(new MobileVerifier()).msg("手机号码格式不正确");
    }
}
