/*
 * Provides a read-write SQLiteDatabase over a copy of the bundled ziwei_liunianfuxing resource,
 * stored as fuxingdata in an app-private directory. The copy is made when the file is missing and
 * redone when the V2017 preference flag is unset; the flag is then set.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.resource.ResourceStreams;
import oms.mmc.util.StringUtils;

public class FuxingDatabaseHelper {

    /**
     * Returns false on any IOException; try-with-resources closes both streams.
     */
    private static boolean copyDatabaseFile(File destFile, Context context) {
        destFile.getParentFile().mkdirs();

        try (final InputStream srcIs = ResourceStreams.open(context, "ziwei_liunianfuxing");
             FileOutputStream destFos = new FileOutputStream(destFile)) {
            StringUtils.copy(srcIs, destFos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static SQLiteDatabase openDatabase(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // StringUtils.shouldUseFilesDir selects either files/db or the directory returned by
        // getDir("data").
        final File rootDir = StringUtils.shouldUseFilesDir() ? new File(context.getFilesDir(), "db") : context.getDir("data", Context.MODE_PRIVATE);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File destFile = new File(rootDir, "fuxingdata"); //不要加.db
        if (destFile.exists()) {

            if (!prefs.getBoolean("V2017", false)) {
                destFile.delete();
                if (!copyDatabaseFile(destFile, context)) {
                    return null;
                }
                prefs.edit().putBoolean("V2017", true).commit();
            }
            SQLiteDatabase database = SQLiteDatabase.openDatabase(destFile.getAbsolutePath(), null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            return database;
        } else {
            if (!copyDatabaseFile(destFile, context)) {
                return null;
            }
            // The repeat call opens the new file. The flag is still unset at that point, so that
            // pass copies the resource again and then records V2017.
            return openDatabase(context);
        }
    }
}
