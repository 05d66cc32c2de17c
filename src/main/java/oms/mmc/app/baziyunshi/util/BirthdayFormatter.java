package oms.mmc.app.baziyunshi.util;

import android.content.Context;

import com.talvavan.pay.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Birthday texts of the person screens, and the text of a book file.
 */
public class BirthdayFormatter {

    /** Solar date with the hour, e.g. "1990年05月12日 08:30". */
    public static String format(Context context, long birthMillis) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(birthMillis);
    }

    /** Solar date of a stored birthday; without the hour when the hour was not given. */
    public static String format(Context context, String birthday, boolean defaultHour) {
        long millis = TimeUtils.parseMillis(birthday);
        if (defaultHour) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(millis);
        }
        return format(context, millis);
    }

    public static String formatBirthday(Context context, String birthday, boolean defaultHour) {
        return format(context, birthday, defaultHour);
    }

    public static String readText(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
