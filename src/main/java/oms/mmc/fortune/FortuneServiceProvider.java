/*
 * Registers an ARouter provider at "/fortunes/main" whose init callback receives a Context and
 * does nothing.
 */
package oms.mmc.fortune;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

@Route(path = "/fortunes/main", name = "运势服务")
public final class FortuneServiceProvider implements IProvider {


  @Override
  public void init(final Context context) {
  }
}
