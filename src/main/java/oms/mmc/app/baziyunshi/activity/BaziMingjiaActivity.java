/*
 * Screen with a button that shows the R.string.dashi_qinsuanL message through
 * BaziPayOrderService.showMessage; it swaps the share menu for an empty one and sets its own
 * toolbar title.
 */
package oms.mmc.app.baziyunshi.activity;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.pay.BaziPayOrderService;

public class BaziMingjiaActivity extends BaseActivity {

  private void bindIntroButton(View root) {
    Button zixun_dashi_button_dashi_jieshao = root.findViewById(R.id.zixun_dashi_button_dashi_jieshao);
    zixun_dashi_button_dashi_jieshao.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        BaziPayOrderService.showMessage(BaziMingjiaActivity.this.getActivity(), getString(R.string.dashi_qinsuanL));
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The empty menu drops the share item that BaseActivity would add.
    getMenuInflater().inflate(R.menu.eightcharacters_empty_menu, menu);
    return true;
  }

  @Override
  protected View createContentView() {
    View root = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_bazi_mingjia, null);
    bindIntroButton(root);
    return root;
  }

  @Override
  protected void setToolbarTitle(TextView tv) {
    super.setToolbarTitle(tv);
    // Replaces the default title that super has just set.
    tv.setText(R.string.eightcharacters_dashi_jieshao);
  }
}
