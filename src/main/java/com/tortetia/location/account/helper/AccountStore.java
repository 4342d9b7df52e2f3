/*
 * Turns a login or register response into the signed-in account, stores each field through SpUtil
 * under a key ending in the account name, and reads it back at start-up. initHeaderMap must run
 * first: it fills the avatar table and calls loadAccount. loadAccount follows the
 * "account_current" key to find which account's keys to read into the static currentAccount. Every
 * create method ends in saveAccount, which rewrites those keys, moves that pointer, replaces
 * currentAccount and binds the push alias.
 */
package com.tortetia.location.account.helper;

import android.util.Base64;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.http.model.LoginResponse;
import com.tortetia.location.account.http.model.RegisterResponse;
import com.tortetia.location.account.model.AccountInfo;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.common.bus.SearchHistoryStore;
import com.tortetia.location.common.bus.SpUtil;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountStore {
    /**
     * Avatar index 0 to 11 mapped to mipmap resources in insertion order; a stored header index
     * outside 0..11 has no entry here.
     */
    public static Map<Integer, Integer> headerResources = new LinkedHashMap<>();
    public static AccountInfo currentAccount;
    /**
     * Restored by loadAccount from the per-account "first_login" key, which defaults to true; only
     * a non-trial save clears it, and logout sets it back to true.
     */
    public static boolean firstLogin;

    /**
     * Calling it again puts the same twelve keys, so the map never grows, and reloads
     * currentAccount from storage.
     */
    public static void initHeaderMap() {
        headerResources.put(0, R.mipmap.userheader0);
        headerResources.put(1, R.mipmap.userheader1);
        headerResources.put(2, R.mipmap.userheader2);
        headerResources.put(3, R.mipmap.userheader3);
        headerResources.put(4, R.mipmap.userheader4);
        headerResources.put(5, R.mipmap.userheader5);
        headerResources.put(6, R.mipmap.userheader6);
        headerResources.put(7, R.mipmap.userheader7);
        headerResources.put(8, R.mipmap.userheader8);
        headerResources.put(9, R.mipmap.userheader9);
        headerResources.put(10, R.mipmap.userheader10);
        headerResources.put(11, R.mipmap.userheader11);
        loadAccount();
    }

    /**
     * The token is the HTTP Basic scheme: "Basic " plus Base64 of "phone:password", with NO_WRAP
     * keeping it on one line. For example, "a:b" encodes to "YTpi", giving "Basic YTpi".
     */
    public static AccountInfo createAccountFromLogin(LoginResponse loginResponse) {
        String basicAuth = null;
        try {
            basicAuth = "Basic " + Base64.encodeToString(
                    (loginResponse.getData().getPhone() + ":" + loginResponse.getData()
                            .getPlainPassword().toString()).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java runtime, so this branch is not expected to
            // run; if it did, the token would stay null and everything else would still be saved.
            e.printStackTrace();
        }
        AccountInfo newAccount = new AccountInfo();
        newAccount.setUserType(UserType.PHONE);
        newAccount.setUserId(loginResponse.getData().getPkid());
        // Fields are copied across as follows: age goes to status, email to phone and id to type.
        // saveAccount and loadAccount use the same pairs, so all three places must change
        // together.
        newAccount.setStatus(loginResponse.getData().getAge());
        newAccount.setPhone(loginResponse.getData().getEmail());
        newAccount.setType(loginResponse.getData().getId());
        newAccount.setNickname(loginResponse.getData().getName());
        newAccount.setAccount(loginResponse.getData().getPhone());
        newAccount.setPassword(loginResponse.getData().getPlainPassword().toString());
        newAccount.setToken(basicAuth);
        newAccount.setSex(loginResponse.getData().getSex());
        // This is read before saving, so an avatar chosen earlier for the same account survives a
        // new sign-in; an unknown account gets index 2.
        newAccount.setHeaderIndex(SpUtil.getIntOrDefault("account_header" + newAccount.getAccount(), 2));
        saveAccount(newAccount, false);
        return newAccount;
    }

    /**
     * Works like createAccountFromLogin, but the token, account and password come from name and
     * pwd. isTry selects UserType.TRY and is passed on to saveAccount, so a trial sign-in leaves
     * the first-login state alone.
     */
    public static AccountInfo createAccountWithCredentials(LoginResponse loginResponse, String name, String pwd, boolean isTry) {
        String basicAuth = null;
        try {
            basicAuth = "Basic " + Base64.encodeToString(
                    (name + ":" + pwd).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AccountInfo newAccount = new AccountInfo();
        newAccount.setUserType(isTry ? UserType.TRY : UserType.PHONE);
        newAccount.setUserId(loginResponse.getData().getPkid());
        newAccount.setStatus(loginResponse.getData().getAge());
        newAccount.setPhone(loginResponse.getData().getEmail());
        newAccount.setType(loginResponse.getData().getId());
        newAccount.setNickname(loginResponse.getData().getName());
        newAccount.setAccount(name);
        newAccount.setPassword(pwd);
        newAccount.setToken(basicAuth);
        newAccount.setSex(loginResponse.getData().getSex());
        newAccount.setHeaderIndex(SpUtil.getIntOrDefault("account_header" + newAccount.getAccount(), 2));
        saveAccount(newAccount, isTry);
        return newAccount;
    }

    /**
     * The register variant: it uses the same field mapping from a RegisterResponse, takes account
     * and password from phone and pwd, and always saves as a non-trial PHONE user.
     */
    public static AccountInfo createAccountFromSession(RegisterResponse registerResponse, String phone, String pwd) {
        String basicAuth = null;
        try {
            basicAuth = "Basic " + Base64.encodeToString(
                    (phone + ":" + pwd).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AccountInfo newAccount = new AccountInfo();
        newAccount.setUserType(UserType.PHONE);
        newAccount.setUserId(registerResponse.getData().getPkid());
        newAccount.setStatus(registerResponse.getData().getAge());
        newAccount.setPhone(registerResponse.getData().getEmail());
        newAccount.setType(registerResponse.getData().getId());
        newAccount.setNickname(registerResponse.getData().getName());
        newAccount.setAccount(phone);
        newAccount.setPassword(pwd);
        newAccount.setToken(basicAuth);
        newAccount.setSex(registerResponse.getData().getSex());
        newAccount.setHeaderIndex(SpUtil.getIntOrDefault("account_header" + newAccount.getAccount(), 2));
        saveAccount(newAccount, false);
        return newAccount;
    }

    /**
     * Every key ends in getAccount(), so two accounts never overwrite each other's values. Passing
     * saveTheAccount as true (trial sign-ins) skips clearing first-login.
     */
    public static void saveAccount(AccountInfo newAccount, boolean saveTheAccount) {
        SpUtil.putInt("account_pkid" + newAccount.getAccount(), newAccount.getUserId());
        SpUtil.putString("account_age" + newAccount.getAccount(), newAccount.getStatus());
        SpUtil.putString("account_email" + newAccount.getAccount(), newAccount.getPhone());
        SpUtil.putInt("account_id" + newAccount.getAccount(), newAccount.getType());
        SpUtil.putString("account_name" + newAccount.getAccount(), newAccount.getNickname());
        SpUtil.putString("account_phone" + newAccount.getAccount(), newAccount.getAccount());
        SpUtil.putString("account_passwd" + newAccount.getAccount(), newAccount.getPassword());
        SpUtil.putString("account_basic_auth" + newAccount.getAccount(), newAccount.getToken());
        SpUtil.putString("account_sex" + newAccount.getAccount(), newAccount.getSex());
        SpUtil.putInt("account_type" + newAccount.getAccount(), newAccount.getUserType().ordinal());
        SpUtil.putInt("account_header" + newAccount.getAccount(), newAccount.getHeaderIndex());
        // This is written after the per-account keys; on the next start loadAccount uses it as the
        // suffix for every key it reads.
        SpUtil.putString("account_current", newAccount.getAccount());
        if (!saveTheAccount) {
            SpUtil.putBoolean("first_login" + newAccount.getAccount(), false);
            firstLogin = false;
        }
        currentAccount = newAccount;
        // Every sign-in ends here: the push alias is the signed-in user's id as a string.
        PushManager.getInstance().bindAlias(DyApplication.getInstance(), String.valueOf(newAccount.getUserId()));
    }

    public static void logout() {
        firstLogin = true;
        // Clears all SpUtil entries rather than only this account's, then the search history.
        // currentAccount keeps its old value until the next save or load.
        SpUtil.clearAll();
        SearchHistoryStore.getInstance(DyApplication.getInstance()).clearAll();
    }

    /**
     * Absent numbers fall back where getIntOrDefault is used: header index 2 and user type ordinal
     * 0.
     */
    private static void loadAccount() {
        currentAccount = new AccountInfo();
        String currentAccountName = SpUtil.getString2("account_current");
        firstLogin = (SpUtil.getBooleanOrDefault("first_login" + currentAccountName, true));
        currentAccount.setUserId(SpUtil.getInt2("account_pkid" + currentAccountName));
        currentAccount.setStatus(SpUtil.getString2("account_age" + currentAccountName));
        currentAccount.setPhone(SpUtil.getString2("account_email" + currentAccountName));
        currentAccount.setHeaderIndex(SpUtil.getIntOrDefault("account_header" + currentAccountName, 2));
        currentAccount.setType(SpUtil.getInt2("account_id" + currentAccountName));
        currentAccount.setNickname(SpUtil.getString2("account_name" + currentAccountName));
        currentAccount.setAccount(SpUtil.getString2("account_phone" + currentAccountName));
        currentAccount.setPassword(SpUtil.getString2("account_passwd" + currentAccountName));
        currentAccount.setToken(SpUtil.getString2("account_basic_auth" + currentAccountName));
        currentAccount.setSex(SpUtil.getString2("account_sex" + currentAccountName));
        // The type is stored as its ordinal, so reordering or inserting UserType constants changes
        // which type an existing stored value maps to.
        currentAccount.setUserType(UserType.values()[SpUtil.getIntOrDefault("account_type" + currentAccountName, 0)]);
    }
}
