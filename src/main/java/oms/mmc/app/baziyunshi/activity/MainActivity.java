/*
 * Hosts the app's main fortune screen. On creation it hides the toolbar, top view and ads, puts a
 * new BaziMainFragment in the frame container and asks OrderRecoverHelper to recover orders. An
 * "openRule" extra, read at creation and again on each new intent, holds JSON whose "modulename"
 * picks a detail activity to launch. That launch happens only once BaziPay returns a contact
 * holder. A ContactCallback success swaps in a fresh main fragment.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.fragment.BaziMainFragment;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;
import oms.mmc.app.baziyunshi.pay.OrderRecoverHelper;

import org.json.JSONObject;

public class MainActivity extends BaseMMCActionBarActivity implements ContactCallback {
  /**
   * True while the rule being handled came from the launching intent, so openModule knows to blank
   * that extra once it is consumed.
   */
  private boolean openRuleFlag = false;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestTopView(false);
    this.requestAds(false);
    this.requestAdsSize(false);
    this.setContentView(R.layout.eightcharacters_bazi_activity_base);
    this.findViewById(R.id.toolbar).setVisibility(View.GONE);

    // Read the rule before the fragment is attached, so a deep link is handled on the first launch
    // as well as through onNewIntent.
    loadOpenRuleFromIntent();

    replaceFragmentNo(R.id.frame_container, BaziMainFragment.newInstance(false));
    OrderRecoverHelper.Companion.getInstance().recoverOrders(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent is needed because loadOpenRuleFromIntent reads getIntent(); without it the old
    // launch intent's rule would be read again.
    setIntent(intent);
    loadOpenRuleFromIntent();
  }

  @Override
  public void onSuccess(String result) {
    // A new fragment instance replaces the old one, so the main screen is rebuilt after a contact
    // change succeeds.
    replaceFragmentNo(R.id.frame_container, BaziMainFragment.newInstance(false));
  }

  @Override
  public void onPayFailed() {
  }

  /**
   * Replaces whatever fragment is in the container and commits the transaction without adding it
   * to the back stack.
   */
  public void replaceFragmentNo(int containerId, Fragment fragment) {
    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
    transaction.replace(containerId, fragment);
    transaction.commit();
  }


  private void loadOpenRuleFromIntent() {
    Intent intent = getIntent();
    String openRule = intent.getStringExtra("openRule");
    // A missing extra means there is nothing to open; an extra already blanked to "" goes through
    // openModule, where the empty check stops it.
    if (openRule == null) {
      return;
    }
    openRuleFlag = true;
    openModule(openRule);
  }

  public void openModule(String openRule) {
    // With no contact holder the rule is left in the intent and the flag stays set, so a later
    // intent can still handle it.
    boolean payCheck = BaziPay.getContactHolder(getActivity(), false) != null;
    if (!payCheck) {
      return;
    }
    if (!TextUtils.isEmpty(openRule)) {
      if (openRuleFlag) {
        Intent intent = getIntent();
        // Writing "" rather than removing the extra makes later reads of this intent return an
        // empty string, which openModule ignores, so the module is not reopened.
        intent.putExtra("openRule", "");
      }

      openRuleFlag = false;
      try {
        // Example: {"modulename":"add_person"} opens AddPersonActivity. JSON that fails to parse
        // is caught below and only logged.
        final JSONObject ruleJson = new JSONObject(openRule);
        final String modulename = ruleJson.optString("modulename");

        if (TextUtils.isEmpty(modulename)) {
          return;
        }

        Intent intent = new Intent();
        if ("xiantian_mingpan".equals(modulename)) {
          intent.setClass(getActivity(), XiantianMingPanActivity.class);
        } else if ("add_person".equals(modulename)) {
          intent.setClass(getActivity(), AddPersonActivity.class);
        } else if ("jinri_yuncheng".equals(modulename)) {
          intent.setClass(getActivity(), JinriYunchengActivity.class);
        } else if ("bazi_minggong".equals(modulename)) {
          intent.setClass(getActivity(), BaziMingyunActivity.class);
        } else if ("shiye_fenxi".equals(modulename)) {
          intent.setClass(getActivity(), ShiyeFenxiActivity.class);
        } else if ("liuyue_yuncheng".equals(modulename)) {
          intent.setClass(getActivity(), LiuyueYunchengActivity.class);
        } else if ("caiyun_fenxi".equals(modulename)) {
          intent.setClass(getActivity(), CaiYunFenXiActivity.class);
        } else if ("hunlian_jianyi".equals(modulename)) {
          intent.setClass(getActivity(), HunLianJianYiActivity.class);
        } else if ("jiankang_yangsheng".equals(modulename)) {
          intent.setClass(getActivity(), JiankangYangshengActivity.class);
        } else if ("2017_yuncheng".equals(modulename)) {
          intent.setClass(getActivity(), YunchengNextActivity.class);
        } else if ("dayun_liunian".equals(modulename)) {
          intent.setClass(getActivity(), ShiNianDayunActivity.class);
        }

        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
