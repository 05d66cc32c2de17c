/*
 * Lists the signed-in user's lamps. loadMyLamps fetches the lamp catalogue, then showLamps fetches
 * the user's own lamps behind a loading dialog and builds an adapter from both lists.
 * applyListNames then adds a name to each user lamp from a third request. A broadcast with the
 * action qifumingdeng_update, registered in onCreate and removed in onDestroy, runs the whole
 * chain again. myLamps and myLampAdapter are shared by showLamps and applyListNames, so names are
 * fetched only after an adapter exists.
 */
package com.talvavan.mingdeng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.adapter.MyLampAdapter;
import com.talvavan.mingdeng.api.LampApi;
import com.talvavan.mingdeng.api.TextReplacer;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.view.LoadingDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.util.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyLampFragment extends Fragment {
    /**
     * Replaced by each user-lamp reply and reversed there; applyListNames builds its names in this
     * same order.
     */
    private List<MyLampModel> myLamps = new ArrayList<>();
    private MyLampAdapter myLampAdapter;

    /**
     * Required empty public constructor
     */
    public MyLampFragment() {
    }

    private View rootView;

    /**
     * Pairs a list_id from the user-lamp reply with its name; applyListNames looks names up by
     * this id.
     */
    public class ListNameEntry {
        private String listId;
        private String name;

        public ListNameEntry(String listId, String name) {
            this.listId = listId;
            this.name = name;
        }

        public String getListId() {
            return listId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Runs only for app id "2000", when lamps and an adapter exist and the user is signed in. For
     * each user lamp it takes the name of the first entry with the same list_id, or an empty
     * string when none matches. For example, lamps with the list_ids A and B and the single entry
     * (B, "x") give the names "", "x". A status other than 1, or an empty array, leaves the
     * adapter unchanged.
     */
    private void applyListNames() {
        if (!AppContext.getInstance().getAppId().equals("2000")) {
            return;
        }
        if (myLamps == null || myLamps.size() == 0 || myLampAdapter == null) {
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }
        LampApi.fetchUserLamp(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // content is read as text and then parsed again into a JSON array.
                        JSONArray content = new JSONArray(jsonObject.getString("content"));
                        List<ListNameEntry> listNames = new ArrayList<>();
                        for (int i = 0; i < content.length(); i++) {
                            JSONObject item = content.getJSONObject(i);
                            ListNameEntry entry = new ListNameEntry(item.getString("list_id"), item.getString("name"));
                            listNames.add(entry);
                        }
                        if (listNames.size() > 0) {
                            List<String> blessings = new ArrayList<>();
                            for (MyLampModel item: myLamps) {
                                String blessing = "";
                                for (ListNameEntry listName: listNames) {
                                    if (item.getList_id().equals(listName.getListId())) {
                                        blessing = listName.getName();
                                        break;
                                    }
                                }
                                // One name is added per lamp, matched or not, so the list has
                                // exactly as many entries as myLamps.
                                blessings.add(blessing);
                            }
                            myLampAdapter.setBlessings(blessings);
                            myLampAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * lampList is the catalogue, which is passed with the user's lamps to the adapter. The dialog
     * is dismissed on error, on success, and on the finishing path while the activity still
     * exists.
     */
    private void showLamps(final List<LampModel> lampList) {

        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        
        LampApi.fetchUserList(getActivity(), new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<String> response) {
                
                // Dismisses the dialog before returning when the activity is finishing. A destroyed
                // activity has already removed the dialog's window, so it is left alone then.
                if (DisplayUtils.isFinishing(getActivity())) {
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String content = jsonObject.getString("content");
                    Type type = new TypeToken<List<MyLampModel>>() {
                    }.getType();
                    // Replaces myLamps on every reply, so applyListNames reads the newest list.
                    myLamps = new Gson().fromJson(content, type);

                    // An empty result shows the empty text and detaches any earlier adapter from
                    // the list.
                    if (myLamps.size() == 0) {
                        rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                        ((RecyclerView) rootView.findViewById(R.id.recycleView)).setAdapter(null);
                    } else {
                        rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                        // Reversed so that the server's last lamp comes first; the names from
                        // applyListNames follow this order.
                        Collections.reverse(myLamps);
                        myLampAdapter = new MyLampAdapter(getActivity(), myLamps, lampList);
                        RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(myLampAdapter);
                        // Called only after myLampAdapter is set, because applyListNames returns
                        // early without one.
                        applyListNames();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Public, so the update receiver or any holder of the fragment can reload. Cached replies also
     * run onSuccess, so showLamps, with its dialog and request, can run twice per load.
     */
    public void loadMyLamps() {
        LampApi.fetchLampList(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                
                if (DisplayUtils.isFinishing(getActivity())) {
                    return;
                }

                // Starts as an empty list; it is replaced only if the parse succeeds, and
                // showLamps runs only then.
                List<LampModel> lamps = new ArrayList<>();
                try {
                    String s = TextReplacer.localizeText(response.body());
                    JSONObject jsonObject = new JSONObject(s);

                    String content = jsonObject.getString("content");
                    Type type = new TypeToken<List<LampModel>>() {
                    }.getType();
                    lamps = new Gson().fromJson(content, type);
                    showLamps(lamps);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the host activity and removed in onDestroy with the same receiver
        // instance, so both calls need the fragment to be attached.
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qifumingdeng_update");
        getActivity().registerReceiver(updateReceiver, intentFilter);
        
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.md_my_fragment,
                container, false);

        loadMyLamps();

        return rootView;
    }

    private UpdateReceiver updateReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * A wish posted for a lamp (WishActivity's broadcast) reloads the lamps and their list names.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts from the catalogue, so the user's lamps and their names are fetched again
            // as well.
            loadMyLamps();
        }
    }

}
