/*
 * Recovers a plain phone number by Base64-decoding the stored text and passing the result through
 * CryptoUtils.rc4Crypt. One method takes the encoded string directly; the other first loads it
 * from the user's database record by uid. Both return an empty string when there is nothing to
 * decode or when any step throws.
 */
package com.youth.weibang.util;

import android.text.TextUtils;
import android.util.Base64;

import com.youth.weibang.def.UserInfoDef;

import timber.log.Timber;

public class PhoneDecoder {
    public static String decodePhoneNumber(String originPhone){
        String rc4DecodePhone = "";
        Timber.i("decodeBase64 encode originPhone num = %s", originPhone);
        try {
            if(!TextUtils.isEmpty(originPhone)){
                // The bytes become text in the platform default charset; malformed Base64 makes
                // Base64.decode throw IllegalArgumentException, which the catch turns into the
                // empty result.
                String base64DecodePhone = new String(Base64.decode(originPhone, Base64.DEFAULT));
                Timber.i("decodeBase64 decode phone num = %s", base64DecodePhone);
                rc4DecodePhone = CryptoUtils.rc4Crypt("", base64DecodePhone);
                Timber.i("decode rc4 phone num = %s", rc4DecodePhone);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rc4DecodePhone;
    }

    public static String decodeUserPhone(String uid) {
        String rc4DecodePhone = "";
        Timber.i("", uid);
        try {
            // A missing record or a record without a phone ends with the empty default.
            UserInfoDef def = UserInfoDef.getDbUserDef(uid);
            Timber.i("decodeBase64 encode phone num = %s", def.getPhone());
            if(def != null && !TextUtils.isEmpty(def.getPhone())){
                String base64DecodePhone = new String(Base64.decode(def.getPhone(), Base64.DEFAULT));
                Timber.i("decodeBase64 decode phone num = %s", base64DecodePhone);
                rc4DecodePhone = CryptoUtils.rc4Crypt("", base64DecodePhone);
                Timber.i("decode rc4 phone num = %s", rc4DecodePhone);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rc4DecodePhone;
    }
}
