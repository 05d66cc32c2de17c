/*
 * Shows a delayed floating button on an activity for an example chart. In the background it scans
 * the contact list for any contact that has orders and waits five seconds. Then, on the UI thread,
 * it inflates a view stub whose text and click action depend on that scan. The activity is held
 * only through a weak reference, so the background and post-execute steps each check that it is
 * still alive and quit quietly if it is gone. The payState field is written by checkOrders on the
 * worker thread and read later in onPostExecute. A click hands the chosen action to the pay
 * handler's PayLauncher, installing one that opens AddPersonActivity if none is set yet.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.app.baziyunshi.activity.AddPersonActivity;
import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.config.FeatureConfig;
import oms.mmc.fortunetelling.independent.ziwei.config.PayHandler;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayLauncher;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.util.DebugConfig;

/**
 * 浮动按钮任务类
 *
 */
public class FloatButtonTask extends AsyncTask<String, Integer, String> {

    /**
     * Weak, so a finished activity can be collected while the task sleeps; it is read through
     * get() each time it is needed.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Pause in doInBackground before the button appears.
     */
    private int delayMillis = 5000;
    /**
     * 0 means no contact with orders was found and 1 means one was; onPostExecute picks the button
     * text and action from it.
     */
    private int payState = 0;

    /**
     * The button is shown only when its isExample() is true.
     */
    private PersonInfo payStatus;

    public FloatButtonTask(PersonInfo status,Activity activity) {
        String[] keys = new String[PayData.PAY_KEY_ITEMS.length + 1];
        this.payStatus = status;
        this.activityRef = new WeakReference<Activity>(activity);
    }


    /**
     * 检查联系人中是否有带订单的记录，如果有则标记为已开通状态
     */
    private void checkOrders() {
        // Without a live activity there is no context for PersonInfoFactory, so the scan is
        // skipped and payState keeps its current value.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        List<ContactWrapper> contacts = ContactManager.getInstance().getContacts();
        // With no contacts the loop is skipped, so payState stays 0.
        if (contacts.size() == 0) {
            return;
        }
        // Stops at the first contact whose order list is non-null and non-empty; for example, with
        // contacts holding 0, 2 and 1 orders the loop ends at the second one with payState 1.
        for (ContactWrapper contact : contacts) {
            if (contact.getOrders() != null && contact.getOrders().size() > 0) {
                PersonInfoFactory.getPersonById(activity, contact.getContactId());
                payState = 1;
                break;
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Returning null makes onPostExecute exit without touching the UI.
        if (activityRef.get() == null) {
            return null;
        }
        // 检查联系人中是否有带订单的记录
        checkOrders();

        // 延时显示浮动按钮
        try {
            // Runs on the worker thread, so the five-second wait does not block the UI; an
            // interrupt only prints the trace and the task still returns its action.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The caller must pass at least one string to execute; it becomes the click action for the
        // states that keep the incoming action.
        return params[0];
    }

    @Override
    protected void onPostExecute(String param) {
        if (activityRef.get() == null) {
            return;
        }
        if (param == null) {
            return;
        }
        // onPostExecute runs on the UI thread, so view work is allowed here; non-example charts
        // get no button, and for examples the inflated layout must contain mmc_float_tv.
        if (payStatus.isExample()) {
            ViewStub viewstub = (ViewStub) activityRef.get().findViewById(R.id.mmc_viewstub);
            viewstub.inflate();

            TextView floatTv = (TextView) activityRef.get().findViewById(R.id.mmc_float_tv);
            String action = param; // 浮动事件action
            // For payState 0 the incoming action is replaced by "add_person" so a click opens the
            // add-person screen; states 1 and 2 keep the action passed to execute.
            switch (payState) {
                case 0:// 显示触发添加个人信息
                    floatTv.setText(R.string.ziwei_plus_float_btn_text_add_person);
                    action = "add_person";
                    break;
                case 1:// 显示已开通文字
                    floatTv.setText(R.string.ziwei_plus_float_btn_text_pay_true);
                    break;
                case 2:// 显示未开通文字
                    floatTv.setText(R.string.ziwei_plus_float_btn_text_pay_false);
                    break;
            }
            final String finalAction = action;// 浮动事件点击事件
            floatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty action makes the click do nothing.
                    if (!finalAction.equals("")) {
                        PayHandler payHandler = FeatureConfig.getPayHandler();
                        if (payHandler != null) {
                            // A launcher already set on the handler is kept and receives the
                            // action instead; the one installed here only reacts to "add_person"
                            // and ignores any other key.
                            if (payHandler.getPayLauncher() == null) {
                                payHandler.setPayLauncher(new PayLauncher() {
                                    @Override
                                    public void launchPay(String key, Activity context) {
                                        if (finalAction.equals("add_person")) {
                                            // A failure to start the screen is logged rather than
                                            // propagated out of the click.
                                            try {
                                                Intent intent = new Intent(activityRef.get(), AddPersonActivity.class);
                                                // SINGLE_TOP reuses AddPersonActivity if it is
                                                // already on top instead of stacking a second copy.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                activityRef.get().startActivity(intent);
                                            } catch (Exception e) {
                                                DebugConfig.log("ziweiErrio", "reason================>" + e.getLocalizedMessage());
                                            }
                                        }
                                    }
                                });
                            }
                            PayLauncher l = payHandler.getPayLauncher();
                            if (l != null) {
                                l.launchPay(finalAction, activityRef.get());
                            }
                        }
                    }
                }
            });

            // 5秒后隐藏“已开通”悬浮按钮
            if (payState == 1) {
                // Created on the UI thread, so the delayed hide runs there too; after inflation
                // ViewStub.setVisibility applies to the inflated view, hiding the already-paid
                // button five seconds after it appears.
                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewstub.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }
    }
}
