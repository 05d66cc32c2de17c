// Stand-in for the app's file server: the office-desk data (five categories of seat advice), encrypted with the app's data key as the client decrypts it.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.encrypt.KeyHelper;

final class GongweiArea extends Area {
    /** The categories in the order of the office page's tabs. */
    private static final String[] CATEGORIES = {"shengzhi", "facai", "taohua", "guiren", "jiankang"};

    GongweiArea() {
        on("/fengshuiluopan/bangongshi.json", request -> encrypted(data("cn")));
        on("/fengshuiluopan/bangongshiHK.json", request -> encrypted(data("hk")));
    }

    /** {"data": [[category items, ...]]}: one list of the five categories, each a list of {title, content}. */
    private static String data(String region) throws Exception {
        JSONObject texts = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/localserver/gongwei.json")),
                StandardCharsets.UTF_8)).getJSONObject(region);
        JSONArray categories = new JSONArray();
        for (String category : CATEGORIES) {
            categories.put(texts.getJSONArray(category));
        }
        return new JSONObject().put("data", new JSONArray().put(categories)).toString();
    }

    private static byte[] encrypted(String json) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KeyHelper.keyOf("com.velviria.fengshui"), "AES"),
                new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }
}
