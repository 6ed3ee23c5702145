/*
 * A background thread reads the phone's contacts, and the UI thread then publishes the list into
 * the adapter. A tap either returns the number to the caller or starts an add or invite request,
 * depending on the mode read from the intent. Types 1 and 2 send a request and show a waiting
 * dialog. The dialog is closed by onEventMainThread when the matching ApiEvent arrives on the
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.PhoneContactsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 手机通讯录: the phone's contacts. A tapped contact is added as a friend (type 0), to the
 * organization (type 1) or the group (type 2) named by the contacts ID, or, with "single_select",
 * handed back to the caller as "phone_num".
 */
public class AddByPhoneContact extends BaseActivity {

    private static final String TAG = AddByPhoneContact.class.getSimpleName();

    /**
     * 0 opens the add-friend screen, 1 adds the contact to an organization, and 2 invites the
     * contact to a group. onContactClick ignores any other value.
     */
    private int contactType = 0;
    /**
     * getStringExtra returns null when the extra is absent, which replaces this "" default. Only
     * types 1 and 2 read the value.
     */
    private String contactId = "";
    private boolean singleSelect = false;

    /**
     * Replaced as a whole on the UI thread. The adapter is filled in the same order, so a list
     * position is also an index into this list.
     */
    private List<PhoneContactsDef> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_phone_contact);
        // Needed so that onEventMainThread receives the results of the requests sent from
        // onContactClick.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        contactType = intent.getIntExtra("yuanjiao.intent.action.contacts.TYPE", 0);
        contactId = intent.getStringExtra("yuanjiao.intent.action.contacts.ID");
        singleSelect = intent.getBooleanExtra("single_select", false);

        setHeaderText("手机通讯录");
        showHeaderBackBtn(true);

        emptyText = (TextView) findViewById(R.id.add_by_phone_contact_empty_tv);
        ListView listView = (ListView) findViewById(R.id.add_by_phone_contact_lv);
        // super.getView writes the contact name into text1. The override then writes the phone
        // number of the same position into text2, which ArrayAdapter alone would leave blank.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text2)).setText(contacts.get(position).getPhoneNum());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onContactClick(contacts.get(position));
            }
        });

        loadContacts();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadContacts() {
        // The content-provider query runs off the main thread, and only the result is handed to
        // runOnUiThread, so the list is never touched from the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhoneContactsDef> list = readPhoneContacts();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // contacts is assigned before the adapter is rebuilt, so getView and the
                        // click listener index into the new list as soon as rows appear.
                        contacts = list;
                        adapter.clear();
                        for (PhoneContactsDef def : contacts) {
                            adapter.add(def.getPersonName());
                        }
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Each row of the Phone table is one number, so a contact with two numbers gives two entries.
     * The list is sorted by display name.
     */
    private List<PhoneContactsDef> readPhoneContacts() {
        List<PhoneContactsDef> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The projection order fixes the columns read below: 0 is the name and 1 is the
            // number.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // A null cursor leaves the list empty, and the empty-text view is then shown.
            while (cursor != null && cursor.moveToNext()) {
                PhoneContactsDef def = new PhoneContactsDef();
                def.setPersonName(cursor.getString(0));
                def.setPhoneNum(cursor.getString(1));
                list.add(def);
            }
        } catch (Exception e) {
            // Any failure is logged, and the rows read before it are still returned.
            Timber.e(e, "readPhoneContacts");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void onContactClick(PhoneContactsDef def) {
        // Only spaces are removed, so "138 0013 8000" becomes "13800138000", while other
        // separators such as dashes are kept.
        String phone = def.getPhoneNum().replaceAll(" ", "");
        String name = def.getPersonName();

        // Single-select mode returns the number before contactType is checked, so no request is
        // sent.
        if (singleSelect) {
            Intent data = new Intent();
            data.putExtra("phone_num", phone);
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        switch (contactType) {
            // The friend flow goes to AddFriendSimpleActivity with one phone entry. It returns
            // early, so no waiting dialog is shown and no event is awaited here.
            case 0: {
                ArrayList<ContentValues> values = new ArrayList<>();
                ContentValues item = new ContentValues();
                item.put("phone", phone);
                values.add(item);
                AddFriendSimpleActivity.startWithList(this, 1, values);
                return;
            }
            case 1:
                // The contact's name is passed for both name arguments of the new member.
                OrgApi.addOrgUsersByPhone(OrgParamDef.newInsDef(getMyUid(), contactId, phone, name, name));
                break;
            case 2: {
                JSONArray contactArray = new JSONArray();
                try {
                    JSONObject contact = new JSONObject();
                    contact.put("nickname", name);
                    contact.put("name", name);
                    contact.put("phone", phone);
                    contactArray.put(contact);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ContactSync.inviteUsersToGroupByContacts(contactId, contactArray, "");
                break;
            }
            default:
                // An unknown type does nothing and skips the waiting dialog.
                return;
        }
        // Reached only for types 1 and 2, whose results come back as WB_ADD_ORG_USERS or
        // WB_ADD_GROUP_USERS.
        showWaittingDialog();
    }

    /**
     * Other event types are ignored. Code 200 counts as success, and any other code shows the
     * failure toast. The screen stays open in both cases, so more contacts can be picked.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_ADD_ORG_USERS == event.getEventType()
                || ApiEvent.EventType.WB_ADD_GROUP_USERS == event.getEventType()) {
            hideWaittingDialog();
            ToastUtils.showText(this, 200 == event.getCode() ? "发送邀请成功" : "发送邀请失败");
        }
    }
}
