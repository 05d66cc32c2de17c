/*
 * Lists the user's saved contact records page by page and lets the user pick the default person,
 * delete a record or add a new one. createContentView binds the views and loads the first page.
 * Scrolling to the end calls onLoadMore, which advances currentPage and appends results.
 * currentPage and totalPages are shared by both paths and updated from the server's page metadata.
 * Long-pressing a row stores its index in selectedPosition, and the delete callback later uses
 * that index to drop the row from PersonListAdapter.
 */
package oms.mmc.app.baziyunshi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.ResultCallback;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.request.RecordRequest;
import com.lzy.okgo.OkGo;
import com.velviria.fengshui.lib_base.utils.PayPriceUtils;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.BirthdayFormatter;
import oms.mmc.app.baziyunshi.widget.loadmore.LoadMoreListView;
import oms.mmc.util.SignUtils;

/*
 *八字用户管理
 */
public class PersonManagerActivity extends BaseActivity implements LoadMoreListView.LoadMoreListener {
  private LoadMoreListView listView;
  private PersonListAdapter adapter;
  /**
   * One-based page index. It is raised before a load-more request and lowered again if that
   * request fails.
   */
  private int currentPage = 1;
  /**
   * Starts at 1 so the first request passes the currentPage > totalPages check; it is later
   * overwritten from the response metadata.
   */
  private int totalPages = 1;
  private boolean hideSaveButton;
  private LoadStateView loadStateView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * 加载第一页数据
   */
  private void reloadFirstPage() {
    // State 1 is the loading view; loading without the loadMore flag makes the result replace the
    // list instead of adding to it.
    showLoadState(1);
    loadPersons(false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.eightcharacters_empty_menu, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Uses the same tag string passed to every RecordRequest call here, so requests still pending
    // when the screen closes are cancelled.
    OkGo.getInstance().cancelTag("PersonManagerActivity");
  }

  @Override
  protected View createContentView() {
    // Inflated with a null parent because BaseActivity receives the returned view and places it
    // itself.
    View inflate = LayoutInflater.from(this).inflate(R.layout.eightcharacters_bazi_person_manager, null);
    bindViews(inflate);
    reloadFirstPage();
    return inflate;
  }

  private void bindViews(View contentView) {
    listView = (LoadMoreListView) contentView.findViewById(R.id.person_manage_listview);
    Button addButton = (Button) contentView.findViewById(R.id.person_manage_add_btn);
    loadStateView = (LoadStateView) contentView.findViewById(R.id.person_manage_wait);
    adapter = new PersonListAdapter(this);
    listView.init();
    listView.setLoadMoreListener(this);
    listView.setAdapter(adapter);

    // A caller can hide the add button by passing "isHideSaveBtn" as true.
    hideSaveButton = getIntent().getBooleanExtra("isHideSaveBtn", false);

    if (hideSaveButton) {
      addButton.setVisibility(View.GONE);
    } else {
      addButton.setVisibility(View.VISIBLE);
    }

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), BaziAddPersonActivity.class);

        startActivity(intent);
        // This screen closes after opening the add screen, so the user does not come back to a
        // stale list.
        finish();
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecordModel item = (RecordModel) parent.getItemAtPosition(position);
        selectPerson(item);
      }
    });
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RecordModel item = (RecordModel) parent.getItemAtPosition(position);
        // Saved before the dialog opens, because deletePerson's callback removes the row by this
        // index after the server confirms.
        selectedPosition = position;
        confirmDelete(item);
        return true;
      }
    });
  }

  private void loadPersons(final boolean loadMore) {
    // Stops requests past the last page; for example, once page 3 of 3 is loaded, onLoadMore
    // raises currentPage to 4 and no request is sent.
    if (currentPage > totalPages) {
      return;
    }

    String key = SignUtils.getSign(getActivity());
    String userId = PayPriceUtils.getUserId();
    String userIdMessage = "用户中心的id为：" + userId;

    // Asks for records of type "contact", 15 per page, for the signed user id.
    RecordRequest.getRecords(getActivity(), "PersonManagerActivity", key, userId, "", "contact", currentPage, 15, new ResultCallback<ResultModel<RecordModel>>() {
      @Override
      public void onResult(ResultModel<RecordModel> response) {
        if (loadMore) {
          if (response == null || response.getList() == null) {
            onLoadFailed();
          } else {
            final List<RecordModel> records = response.getList();
            if (records.isEmpty()) {
              listView.setHasMore(false);
            } else {
              try {
                // The page numbers come from the response rather than the local counter. A missing
                // meta or page object throws here and is treated as a failed load.
                currentPage = response.getMeta().getPage().getCurrent();
                totalPages = response.getMeta().getPage().getTotalPage();

                adapter.addItems(records);

                // Example: current 2 of 3 keeps load-more on; current 3 of 3 turns it off.
                listView.setHasMore(totalPages > currentPage);
              } catch (Exception e) {
                onLoadFailed();
              }
            }
          }
        } else {
          // 2: failed, 3: empty, 4: content shown
          if (response == null || response.getList() == null) {
            showLoadState(2);
          } else {
            final List<RecordModel> records = response.getList();
            if (records.isEmpty()) {
              showLoadState(3);
            } else {
              try {
                currentPage = response.getMeta().getPage().getCurrent();
                totalPages = response.getMeta().getPage().getTotalPage();

                // A first-page load replaces the whole list, so a retry cannot leave duplicate
                // rows.
                adapter.replaceItems(records);

                showLoadState(4);
                listView.setHasMore(totalPages > currentPage);
              } catch (Exception e) {
                showLoadState(2);
              }
            }
          }
        }
      }
    });
  }


  @Override
  public void onLoadMore() {
    // The page is advanced before the request, and onLoadFailed undoes it so the same page is
    // asked for again on retry.
    currentPage++;
    loadPersons(true);
  }

  private void onLoadFailed() {
    currentPage--;
    listView.loadMoreFailed();
  }

  private void deletePerson(final RecordModel record) {
    final ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setTitle("正在操作，请稍候...");
    // The dialog cannot be cancelled, which blocks the user until the delete callback dismisses
    // it.
    dialog.setCancelable(false);
    dialog.show();

    String key1 = SignUtils.getSign(getActivity());
    String userId = PayPriceUtils.getUserId();
    RecordRequest.deleteRecord(getActivity(), "PersonManagerActivity", record.getId(), key1, userId, new ResultCallback<Integer>() {
      @Override
      public void onResult(Integer result) {
        dialog.dismiss();
        // A null or non-positive count counts as failure, and the list is left as it was.
        if (result == null || result <= 0) {
          Toast.makeText(getActivity(), R.string.pay_net_error, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
          adapter.removeItem(selectedPosition);
        }
      }
    });
  }

  private void selectPerson(final RecordModel record) {
    // Records the chosen person as default, then broadcasts the change action so listeners can
    // reload, and returns result code 10011 to the caller.
    ContactManager.getInstance().setDefaultPersonId(record.getId());
    Intent intent = new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi");
    sendBroadcast(intent);
    setResult(10011);
    finish();
  }

  private void showLoadState(int state) {
    // Switches between the list and the state view. Its click listener retries by reloading the
    // first page.
    LoadStateView.showState(listView, loadStateView, state, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reloadFirstPage();
      }
    });
  }

  @Override
  protected void setToolbarTitle(TextView textView) {
    super.setToolbarTitle(textView);
    textView.setText(R.string.eightcharacters_yonghu_guanli);
  }

  protected void confirmDelete(final RecordModel record) {
    ContactManager iContact = ContactManager.getInstance();
    String defaultPersonaId = iContact.getDefaultPersonId();
    // The current default person cannot be deleted; a toast explains this and no dialog is shown.
    if (record.getId().equals(defaultPersonaId)) {
      Toast.makeText(this, "当前选中的用户不能删除", Toast.LENGTH_SHORT).show();
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.eightcharacters_delete_dialog_title);
    builder.setMessage(R.string.eightcharacters_delete_dialog_message);
    builder.setPositiveButton(R.string.eightcharacters_delete_dialog_confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        deletePerson(record);
      }
    });
    builder.setNegativeButton(R.string.eightcharacters_delete_dialog_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  /**
   * Index of the row last long-pressed; only deletePerson's success path reads it.
   */
  private int selectedPosition;

  /**
   * Holds the loaded records in server order and draws one row per record, with a check mark on
   * the current default person.
   */
  public class PersonListAdapter extends BaseAdapter {
    private List<RecordModel> items;
    private LayoutInflater inflater;

    public PersonListAdapter(Context context) {
      items = new ArrayList<RecordModel>();
      inflater = LayoutInflater.from(context);
    }

    /**
     * Appends a page after the rows already shown; used by the load-more path.
     */
    public void addItems(List<RecordModel> items) {
      this.items.addAll(items);
      notifyDataSetChanged();
    }

    public void removeItem(int position) {
      items.remove(position);
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public RecordModel getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int i) {
      // The row id is just the position, because records are looked up by position and not by id.
      return i;
    }

    public void replaceItems(List<RecordModel> records) {
      items.clear();
      items.addAll(records);
      notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ItemViewHolder holder;
      // Rows are recycled: the views are found once and cached in the tag, then reused on later
      // calls.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.eightcharacters_bazi_person_manager_list_item, parent, false);
        holder = new ItemViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.person_manage_item_name);
        holder.genderIcon = (ImageView) convertView.findViewById(R.id.person_manage_item_gender_icon);
        holder.buyOrNotView = (TextView) convertView.findViewById(R.id.person_manage_item_buy_or_not);
        holder.birthdayView = (TextView) convertView.findViewById(R.id.person_manage_item_chusheng);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.person_manage_item_check);
        convertView.setTag(holder);
      } else {
        holder = (ItemViewHolder) convertView.getTag();
      }
      RecordModel item = getItem(position);
      holder.nameView.setText(item.getName());
      // Only the string "yes" counts as a default birth hour; that flag is passed to
      // BirthdayFormatter along with the birthday.
      boolean defaultHour = "yes".equals(item.getDefaultHour());
      String birthday = BirthdayFormatter.format(convertView.getContext(), item.getBirthday(), defaultHour);
      holder.birthdayView.setText(birthday);
      // Any gender value other than "male", including null, shows the female icon.
      if ("male".equals(item.getGender())) {
        holder.genderIcon.setImageResource(R.drawable.eightcharacters_drawer_man);
      } else {
        holder.genderIcon.setImageResource(R.drawable.eightcharacters_drawer_woman);
      }
      // The purchase label is always hidden in this list.
      holder.buyOrNotView.setVisibility(View.GONE);


      // 选中模式
      String defaultPersonaId = ContactManager.getInstance().getDefaultPersonId();
      // The default id is read again for each row, so the check mark follows the default person
      // after the list refreshes.
      if (!TextUtils.isEmpty(defaultPersonaId) && defaultPersonaId.equals(item.getId())) {
        holder.checkBox.setChecked(true);
      } else {
        holder.checkBox.setChecked(false);
      }

      return convertView;
    }
  }

  /**
   * Caches one row's child views so getView does not look them up again for recycled rows.
   */
  private static class ItemViewHolder {
    public TextView nameView;
    public ImageView genderIcon;
    public TextView birthdayView;
    public TextView buyOrNotView;
    public CheckBox checkBox;
  }
}
