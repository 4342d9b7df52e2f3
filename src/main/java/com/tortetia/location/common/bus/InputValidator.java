/*
 * Static checks on form input that throw a typed exception carrying a user-facing message, either
 * from string resources or a literal. A method returns normally when its input passes. Checks run
 * in a fixed order, so the first failing rule decides the message. Composite methods such as
 * validateSignupForm chain the single-field checks.
 */
package com.tortetia.location.common.bus;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.exception.AccountException;
import com.tortetia.location.account.exception.LoginException;
import com.tortetia.location.account.exception.LogupException;
import com.tortetia.location.terminal.exception.TerminalException;

public class InputValidator {

    /**
     * 验证登录输入
     *
     * @param loginName
     * @param password
     * @throws LoginException
     */
    public static void validateLoginInput(String loginName, String password) {
        // Arguments must be non-null, because isEmpty on null throws NullPointerException rather
        // than LoginException.
        if (loginName.isEmpty()) throw new LoginException("请输入手机号或imei");
        if (password.isEmpty()) throw new LoginException("请输入密码");
    }

    /**
     * 验证注册输入
     *
     * @param phone
     * @param code
     * @param imagecode
     * @throws LogupException
     */
    public static void validateSignupForm(String phone, String code, String imagecode) {
        // Checks run in this order: phone emptiness, phone format, verify code, image code.
        validatePhoneAndCode(phone, code);
        validateImageCode(imagecode);
    }

    /**
     * 验证手机号是否输入及格式是否正确
     *
     * @param phone
     * @throws LogupException
     */
    public static void validatePhone(String phone) {
        if (phone.isEmpty())
            throw new LogupException(DyApplication.getInstance().getResources().getString(R.string
                    .input_phone_tip));

        if (!PhoneValidator.isValidPhone(phone)) {
            throw new LogupException(DyApplication.getInstance().getResources().getString(R.string
                    .input_correct_phone_tip));
        }
    }

    public static void validatePhoneAndCode(String phone, String code) {
        validatePhone(phone);
        validateVerifyCode(code);
    }

    public static void validateVerifyCode(String code) {
        if (code.isEmpty()) {
            throw new LogupException(DyApplication.getInstance().getResources().getString(R.string
                    .input_verifycode_tip));
        }
    }

    /**
     * 验证密码/确认密码是否输入,密码是否一致
     *
     * @param phone
     * @param code
     * @throws LogupException
     */
    public static void validatePasswordInput(String phone, String code) {
        // The first argument is checked with the password tip and the second with the confirmation
        // tip. Both must then be equal.
        if (phone.isEmpty())
            throw new LogupException(DyApplication.getInstance().getResources().getString(R.string
                    .input_password_tip));
        if (code.isEmpty())
            throw new LogupException(DyApplication.getInstance().getResources().getString(R.string
                    .input_password_confirm_tip));

        if (!phone.equals(code))
            throw new LogupException(DyApplication.getInstance().getResources().getString(R.string
                    .input_password_not_same));
    }

    public static void validateImageCode(String code) {
        if (code.isEmpty()) {
            throw new LogupException(DyApplication.getInstance().getResources().getString(R.string
                    .input_imagecode_tip));
        }
    }

    /**
     * 验证修改密码时输入的数据
     *
     * @param oldPassword
     * @param newPassword
     * @param passwordConfirm
     * @throws AccountException
     */
    public static void validatePasswordChange(String oldPassword, String newPassword, String
            passwordConfirm) {
        // Unlike the other methods, each field here treats null the same as empty.
        if (oldPassword == null || oldPassword.equals("")) {
            throw new AccountException(DyApplication.getInstance().getResources().getString(R
                    .string.old_password_input_tip));
        }
        if (newPassword == null || newPassword.equals("")) {
            throw new AccountException(DyApplication.getInstance().getResources().getString(R
                    .string.new_password_input_tip));
        }

        if (passwordConfirm == null || passwordConfirm.equals("")) {
            throw new AccountException(DyApplication.getInstance().getResources().getString(R
                    .string.input_password_confirm_tip));
        }
        if (!newPassword.equals(passwordConfirm)) {
            throw new AccountException(DyApplication.getInstance().getResources().getString(R
                    .string.input_password_not_same));
        }
        // Runs only after the new password and its confirmation agree. The old password is
        // compared with the one held in AccountStore.currentAccount.
        if (!oldPassword.equals(AccountStore.currentAccount.getPassword())) {
            throw new AccountException(DyApplication.getInstance().getResources().getString(R
                    .string.old_password_wrong_tip));
        }

    }

    /**
     * 验证输入的内容不能超过最大长度8
     *
     * @param main
     * @param sub
     * @throws TerminalException
     */
    public static void validateMaxLength8(String main, String sub) {
        // Null is accepted for either field. Only a length over 8 chars is rejected, so "12345678"
        // passes and "123456789" fails.
        if (main != null && main.length() > 8)
            throw new TerminalException("最多8个字符");
        if (sub != null && sub.length() > 8)
            throw new TerminalException("最多8个字符");
    }

    public static void validateAge(String age) {
        if (!PhoneValidator.isValidAge(age))
            throw new AccountException(DyApplication.getInstance().getString(R.string
                    .input_invalid_age_tip));
    }

    public static void validateNickname(String name) {
        if (name.isEmpty()) {
            throw new AccountException(DyApplication.getInstance().getString(R.string
                    .input_nickname_not_correct));
        }
    }

    public static void validateTerminalImei(String imei) {
        if (imei.isEmpty()) {
            throw new TerminalException("请输入终端imei号");
        }
    }

    public static void validateGroupName(String groupName) {
        if (groupName.isEmpty()) {
            throw new TerminalException(DyApplication.getInstance().getString(R.string
                    .input_tgroup_name_null));
        }
    }

    /******
     * 验证限速的速率值
     *****/
    public static void validateMaxSpeed(String maxSpeed) {
        if (maxSpeed.isEmpty()) {
            throw new TerminalException(DyApplication.getInstance().getString(R.string
                    .input_max_speed_null));
        }
        // Examples: "0" fails as too slow, "401" fails as too large, "400" and "1" pass, and "12a"
        // fails parseInt and gets the numeric-input message.
        try {
            int speed = Integer.parseInt(maxSpeed);
            if (speed > 400) {
                throw new TerminalException(DyApplication.getInstance().getString(R.string
                        .input_max_speed_too_large));
            } else if (speed < 1) {
                throw new TerminalException(DyApplication.getInstance().getString(R.string
                        .input_max_speed_too_slow));
            }
        } catch (NumberFormatException e) {
            throw new TerminalException(DyApplication.getInstance().getString(R.string
                    .input_max_speed_num));
        }

    }

    public static void validateFenceName(String name) {
        if (name.isEmpty()) throw new TerminalException("请输入围栏名称");
        // An accepted name has 1 to 4 chars.
        if (name.length() > 4) throw new TerminalException("最多4个字");
    }
}
