/*
 * Displays one bundled book. The title comes from a string array at the position passed in the
 * launching intent, and the text comes from a numbered file. A background task first copies the
 * thirteen asset files for the current language number into app-private storage, once per
 * language. It then opens the file for that position and hands the stream to the UI thread, which
 * puts its text in the content view. loadBook relies on createContentView having already bound
 * both text views.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.BirthdayFormatter;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.StringUtils;

public class BazixuetangZixunActivity extends BaseActivity {
	private TextView titleView2;
	private TextView contentView;
    /**
     * Zero-based index taken from the intent; it indexes the title array and, plus one, names the
     * file, so position 0 opens 01.txt.
     */
    private int bookPosition ;
    private void loadBook() {
        // A missing extra falls back to 0, the first book.
        bookPosition = getIntent().getIntExtra("key_book_position" , 0);
        String[] stringArray = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);
        // A position beyond the array length throws here, before any loading starts.
        titleView2.setText(stringArray[bookPosition]);

        new BookLoadTask().execute();
    }

    private class BookLoadTask extends AsyncTask<Void, Void, FileInputStream> {

        @Override
        protected FileInputStream doInBackground(Void... params) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            final int tongjiLanguageNum = getResources().getInteger(R.integer.oms_mmc_push_language);
            final String isInitKey = "init_books" + tongjiLanguageNum;
            // The asset copy runs once per language number. The flag is written after the loop
            // only when every file copied, so a file that failed is copied again on a
            // later open.
            if (!preferences.getBoolean(isInitKey, false)) {
                // The target directory is books/<language number> under the app's private files
                // directory, so each language keeps its own copies.
                File file = getFileStreamPath("books");
                file = new File(file, tongjiLanguageNum + "");
                if (!file.exists()) {
                    file.mkdirs();
                }
                final AssetManager assets = getAssets();
                boolean allCopied = true;
                for (int i = 0; i < 13; i++) {
                    int number = i + 1;
                    // Zero-pads to two digits: 7 becomes "07" and 12 stays "12", the same names
                    // used to open the assets.
                    String numb = number < 10 ? ("0" + number) : number + "";
                    final String fileName = String.format("%1$s.txt", numb);
                    final File newFile = new File(file, fileName);
                    // Try-with-resources closes both streams for each file, and a failure on one
                    // file is logged without stopping the loop over the rest.
                    try (final InputStream inputStream = assets.open("books/" + tongjiLanguageNum + "/" + fileName);
                         FileOutputStream fos = new FileOutputStream(newFile)) {
                        StringUtils.copy(inputStream, fos);
                    } catch (IOException e) {
                        allCopied = false;
                        DebugConfig.logError(e.getMessage(), e);
                    }
                }
                if (allCopied) {
                    preferences.edit().putBoolean(isInitKey, true).commit();
                }
            }

            //get just need file number
            final int j = bookPosition+1;
            final int tongji2LanguageNum = getResources().getInteger(R.integer.oms_mmc_push_language);
            String number = j < 10 ? ("0" + j) : j + "";
            try {
                String fileName = String.format("%1$s.txt", number);
                File file = getFileStreamPath("books");
                file = new File(file, tongji2LanguageNum + "/" + fileName);
                // The stream stays open and is passed to onPostExecute; a missing file raises
                // FileNotFoundException, an IOException, so null is returned instead.
                return new FileInputStream(file);
            } catch (IOException e) {
                DebugConfig.logError(e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(FileInputStream fis) {
            // On null the content view keeps whatever text it had.
            if (fis != null) {
                contentView.setText(BirthdayFormatter.readText(fis));
            }
        }
    }

    private void bindViews(View view) {
		titleView2 = (TextView) view.findViewById(R.id.item_title_text);
		contentView = (TextView) view.findViewById(R.id.item_content_text);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        loadBook();
	}
	
	@Override
	protected View createContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.eightcharacters_bazi_liunian_fenxi, null);
		bindViews(view);
		return view;
	}

}
