/*
 * Lists the lunar month names in a single-choice dialog, appends a paid mark to months the caller
 * flagged, and reports the tapped month to a listener. The caller sets the checked month and the
 * paid months before show, which rebuilds the whole list from that state each time; a tap reports
 * its position and then dismisses.
 */
package oms.mmc.app.baziyunshi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import oms.mmc.app.baziyunshi.R;

/**
 * Picks one of the twelve lunar months; paid months are marked.
 */
public class MonthPickerDialog extends Dialog {

    /**
     * Implementers need only onItemSelected and onDialogDismissed; the default covers
     * onNothingSelected, which this dialog does not call.
     */
    public interface MonthSelectListener extends AdapterView.OnItemSelectedListener {
        void onDialogDismissed();

        @Override
        default void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private final MonthSelectListener listener;
    private final Set<Integer> paidMonths = new HashSet<>();
    private int selectedMonth;

    public MonthPickerDialog(Context context, MonthSelectListener listener) {
        super(context);
        this.listener = listener;
        // Fires on every dismissal, including back presses, so onDialogDismissed also follows each
        // month selection.
        setOnDismissListener(d -> listener.onDialogDismissed());
    }

    public void setSelectedMonth(int month) {
        selectedMonth = month;
    }

    /**
     * Months are 0-based list positions; adding the same month twice changes nothing, as the set
     * keeps one copy.
     */
    public void addPaidMonth(int month) {
        paidMonths.add(month);
    }

    @Override
    public void show() {
        String[] months = getContext().getResources().getStringArray(R.array.eightcharacters_lunar_months);
        String[] items = new String[months.length];
        for (int i = 0; i < months.length; i++) {
            items[i] = months[i] + (paidMonths.contains(i) ? getContext().getString(R.string.eightcharacters_month_paid) : "");
        }
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        list.setItemChecked(selectedMonth, true);
        // Reports the selection before dismissing, so the listener sees the chosen month before
        // onDialogDismissed.
        list.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemSelected(parent, view, position, id);
            dismiss();
        });
        setContentView(list);
        super.show();
    }
}
