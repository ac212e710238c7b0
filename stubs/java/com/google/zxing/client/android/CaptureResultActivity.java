package com.google.zxing.client.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for zxing-android's scan result screen (the zxing Android app is not served as a
 * library). It reads what the scanner stand-in (CaptureActivity) hands on: the decoded text
 * ("result"), its kind ("type": URI, TEXT, PRODUCT, WIFI, ADDRESSBOOK) and the parsed fields
 * ("bundle"), and calls the subclass's hook for that kind with the content view. The subclass sets
 * its content view before calling onCreate.
 */
public class CaptureResultActivity extends Activity {
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_BUNDLE = "bundle";

    protected String oriData;
    protected Bundle mBundle;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<String> addressbookList;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mInflater = LayoutInflater.from(this);
        oriData = getIntent().getStringExtra(EXTRA_RESULT);
        if (oriData == null) {
            oriData = "";
        }
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mBundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        initCaptureResultViews();
        initData();
        if (isFinishing()) {
            return;
        }
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if ("URI".equals(mType)) {
            setUrlLayoutDate(view);
        } else if ("WIFI".equals(mType)) {
            setWifiLayoutDate(view);
        } else if ("PRODUCT".equals(mType)) {
            setProductLayoutDate(view);
        } else if ("ADDRESSBOOK".equals(mType)) {
            setAddressBookLayoutDate(view);
        } else {
            setTextLayoutDate(view);
        }
    }

    /** The kind of a decoded text, as zxing's parsers would name it for these simple forms. */
    public static String typeOf(String code) {
        String lower = code.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("url:")
                || code.startsWith("hoge_outLink:")) {
            return "URI";
        } else if (code.startsWith("WIFI:")) {
            return "WIFI";
        } else if (code.startsWith("MECARD:")) {
            return "ADDRESSBOOK";
        } else if (code.matches("\\d{8}|\\d{12,13}")) {
            return "PRODUCT";
        }
        return "TEXT";
    }

    /** The fields of a Wi-Fi, MECARD or product code, under the names the result hooks read. */
    public static Bundle fieldsOf(String code) {
        Bundle b = new Bundle();
        String type = typeOf(code);
        if ("PRODUCT".equals(type)) {
            b.putString("NormalizedProductID", code);
        } else if ("WIFI".equals(type) || "ADDRESSBOOK".equals(type)) {
            List<String> tel = new ArrayList<>(), mail = new ArrayList<>(), adr = new ArrayList<>();
            for (String part : code.substring(code.indexOf(':') + 1).split(";")) {
                int i = part.indexOf(':');
                if (i < 0) {
                    continue;
                }
                String k = part.substring(0, i), v = part.substring(i + 1);
                if ("S".equals(k)) b.putString("ssid", v);
                else if ("T".equals(k)) b.putString("networkEncryption", v);
                else if ("P".equals(k)) b.putString("password", v);
                else if ("N".equals(k)) b.putStringArray("names", new String[]{v});
                else if ("TEL".equals(k)) tel.add(v);
                else if ("EMAIL".equals(k)) mail.add(v);
                else if ("ADR".equals(k)) adr.add(v);
                else if ("NOTE".equals(k)) b.putString("note", v);
                else if ("ORG".equals(k)) b.putString("org", v);
                else if ("TITLE".equals(k)) b.putString("title", v);
                else if ("URL".equals(k)) b.putString("url", v);
                else if ("BDAY".equals(k)) b.putString("birthday", v);
            }
            if ("ADDRESSBOOK".equals(type)) {
                if (!b.containsKey("names")) b.putStringArray("names", new String[]{""});
                b.putStringArray("phoneNumbers", tel.toArray(new String[0]));
                b.putStringArray("emails", mail.toArray(new String[0]));
                b.putStringArray("addresses", adr.toArray(new String[0]));
            }
        }
        return b;
    }

    protected void initCaptureResultViews() {
    }

    protected void initData() {
    }

    protected void setUrlLayoutDate(View view) {
    }

    protected void setWifiLayoutDate(View view) {
    }

    protected void setProductLayoutDate(View view) {
    }

    protected void setTextLayoutDate(View view) {
    }

    protected void setAddressBookLayoutDate(View view) {
    }

    protected void openWebUrlAction(String url) {
        launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    protected void webSearch(String query) {
    }

    protected void openProductSearch(String upc) {
    }

    protected void setBackgroundRes(int index, int size, String s, TextView tv) {
    }

    protected void launchIntent(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Joins the network; the app hides the button that asks for it, so this only opens Wi-Fi settings. */
    protected void wifiConnect(String ssid, String encryption, String password) {
        launchIntent(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    protected void sendMsg(String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        launchIntent(intent);
    }

    protected void sendEmail(String address, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        launchIntent(intent);
    }

    /**
     * Adds "label：value" rows to the list, one per value; values that can be acted on (link)
     * are underlined so that tapping the row acts on them.
     */
    protected void setDataToList(String value, String[] values, List<String> list, String label, boolean link) {
        List<String> all = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) all.add(value);
        if (values != null) for (String v : values) if (!TextUtils.isEmpty(v)) all.add(v);
        for (String v : all) {
            list.add(label + "：" + (link ? "<u><font color=#808080>" + v + "</font></u>" : "<font color=#808080>" + v + "</font>"));
        }
    }

    protected TextView createAddressItem(int index, int size, String s) {
        TextView tv = new TextView(this);
        tv.setPadding(20, 20, 20, 20);
        tv.setText(Html.fromHtml(s));
        setBackgroundRes(index, size, s, tv);
        return tv;
    }

    /** A tapped row: a phone number is dialled, an e-mail address written to, a link opened. */
    protected void onItemClickAction(String s) {
        String v = Html.fromHtml(s).toString();
        v = v.substring(v.indexOf('：') + 1).trim();
        if (v.contains("@")) {
            sendEmail(v, "");
        } else if (v.matches("[+\\d\\- ]+")) {
            launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v)));
        } else if (s.contains("<u>")) {
            openWebUrlAction(v);
        }
    }

    protected void addContact(String[] names, String[] phoneNumbers, String[] emails, String note,
                              String[] addresses, String org, String title) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        if (names != null && names.length > 0) intent.putExtra(ContactsContract.Intents.Insert.NAME, names[0]);
        if (phoneNumbers != null && phoneNumbers.length > 0) intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumbers[0]);
        if (emails != null && emails.length > 0) intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emails[0]);
        if (addresses != null && addresses.length > 0) intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addresses[0]);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, note);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, org);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title);
        launchIntent(intent);
    }
}
