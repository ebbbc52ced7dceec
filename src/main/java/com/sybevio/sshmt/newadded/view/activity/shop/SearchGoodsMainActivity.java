/*
 * Lets the user type a goods search query, opens the results screen with it, and keeps recent
 * queries as a history list in preferences. History is stored under one preference key as a JSON
 * list of strings, oldest first. getHistory reverses that list so the newest shows first, and
 * saveToPreference rewrites it with the query moved or added at the end. A query from the
 * keyboard's search action is saved and sent to SearchGoodsListActivity with request code 101. A
 * string returned in that result is saved again and reloaded into the list, and the clear button
 * empties both the adapter and the stored key.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.data.PreferenceController;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.SearchHistoryAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchGoodsMainActivity extends BaseActivity {

    @Bind(R.id.EditTextPlus_callcar)
    EditTextPlus EditTextPlus_callcar;
    @Bind(R.id.listview_history)
    ListView listview_history;
    private Intent intent;
    SearchHistoryAdapter adapter;
    @Bind(R.id.text_clear)
    TextView text_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_history_main);
        ButterKnife.bind(this);
        // One intent is built here and reused for every search; each launch overwrites its "data"
        // extra.
        intent = new Intent(this,SearchGoodsListActivity.class);
        EditTextPlus_callcar.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        EditTextPlus_callcar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden before deciding whether to leave, so it also
                    // closes on an empty query.
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // An empty query launches nothing and returns false, leaving the editor action
                    // unconsumed.
                    if(!EditTextPlus_callcar.getText().equals("")) {
                        intent.putExtra("data",EditTextPlus_callcar.getText());
                        saveToPreference(EditTextPlus_callcar.getText());
                      startActivityForResult(intent,101);
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
        EditTextPlus_callcar.setHint("搜索惠民通的商品");
        EditTextPlus_callcar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The adapter must exist before initRecentSearchRecord, which clears and fills it.
        adapter = new SearchHistoryAdapter(this);
        listview_history.setAdapter(adapter);
        initRecentSearchRecord();
    }

    private void initRecentSearchRecord() {

        List<String> lists = getHistory();
        adapter.clear();
        // getHistory has already toggled the clear button, so the button shows exactly when stored
        // history exists.
        adapter.addAdd(lists);
    }

    private List<String>  getHistory(){
        String s = new PreferenceController(this).takeString("QUERY_GOODS_HISTORY");
        Gson gson = new Gson();
        List<String> infos;
        // An empty stored string, which clickTextClear writes, is read as no history, and the
        // clear button is hidden.
        if (s.equals("")){
            infos = new ArrayList<>();
            text_clear.setVisibility(View.GONE);
        }else{
            text_clear.setVisibility(View.VISIBLE);
            infos   = gson.fromJson(s, new TypeToken<List<String>>() {}.getType());
        }
        // Storage is oldest first, so reversing puts the newest first for display; for example,
        // stored ["a","b","c"] is returned as ["c","b","a"].
        Collections.reverse(infos);
        return infos;
    }
    private void saveToPreference(String record)
    {
        PreferenceController controller = new PreferenceController(this);
        // Calling getHistory here also shows or hides the clear button as a side effect.
        List<String> infos = getHistory();
        Gson gson = new Gson();
        for (String tempInfo : infos) {
            if (tempInfo.equals(record)) {
                // Removes an existing equal entry so a repeated query moves to the newest place
                // instead of appearing twice. The break is required, because removing and then
                // continuing the for-each loop would throw.
                infos.remove(tempInfo);
                break;
            }
        }
        // The list is newest first here, so index 4 is the oldest of five. For example, stored
        // [b,c,d,e,f] plus "g" is read as [f,e,d,c,b], drops b, reverses to [c,d,e,f], and ends as
        // [c,d,e,f,g].
        if (infos.size() == 5) {
            infos.remove(infos.get(4));
        }
        // Restores oldest-first order before appending, so the new record lands at the newest end.
        Collections.reverse(infos);
        infos.add(record);
        controller.saveString("QUERY_GOODS_HISTORY", gson.toJson(infos));
    }


    @OnClick(R.id.view_search)
    public void clickViewSearch(){

    }
    @OnClick(R.id.img_back)
    public void clickBackImg(){
        finish();
    }

    @OnClick(R.id.view_search_left)
    public void clickViewSearchLeft(){
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 101 result with RESULT_OK counts. Its returned query fills the box, is recorded,
        // and the visible history is rebuilt.
        if (requestCode == 101 && resultCode == RESULT_OK){
            EditTextPlus_callcar.setText(data.getStringExtra("data"));
            saveToPreference(data.getStringExtra("data"));
            initRecentSearchRecord();
        }
    }
    @OnClick(R.id.text_clear)
    public void clickTextClear(){
        // Both the on-screen list and the stored key are cleared, so the next getHistory takes the
        // empty branch.
        adapter.clear();
        new PreferenceController(this).saveString("QUERY_GOODS_HISTORY","");
        text_clear.setVisibility(View.GONE);
    }
}
