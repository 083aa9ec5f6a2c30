/*
 * Builds on a worker thread the list of device contacts with formatted phone numbers, leaving out
 * numbers that match an existing invite. onPreExecute reports loading, doInBackground reads
 * contacts and their phone rows, and onPostExecute clears the loading flag before passing the list
 * to listener on the main thread. Querying contacts needs the READ_CONTACTS permission.
 */
package app.reports;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.ContactInfo;
import app.model.InvitationInfo;
import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContactsLoadTask extends AsyncTask {
    public Function1<? super Boolean, Unit> onLoadingChanged;
    public String logTag = "#mainShareAct";
    /**
     * The invites whose numbers are excluded from the result. The constructor replaces this list.
     */
    public ArrayList<InvitationInfo> invitesList = new ArrayList<>();
    public Function1<? super ArrayList<ContactInfo>, Unit> listener;
    /**
     * May be null, in which case no query runs and the result is empty.
     */
    public Activity activity;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Function1<? super Boolean, Unit> loadingCallback = this.onLoadingChanged;
        if(loadingCallback != null) {
            loadingCallback.invoke(Boolean.TRUE);
        }

    }

    @Override
    public ArrayList doInBackground(Object[] params) {
        Intrinsics.checkNotNullParameter(params, "p0");
        Activity currentActivity = this.activity;
        Cursor cur = null;
        ContentResolver cr;
        if(currentActivity != null) {
            cr = currentActivity.getContentResolver();
        } else {
            cr = null;
        }

        if(cr != null) {
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name ASC");
        }

        ArrayList list = new ArrayList();
        if(cur != null && cur.getCount() > 0) {
            while(cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex("_id"));
                Intrinsics.checkNotNullExpressionValue(id, "cur.getString(cur.getCol…tsContract.Contacts._ID))");
                String name = cur.getString(cur.getColumnIndex("display_name"));
                Intrinsics.checkNotNullExpressionValue(name, "cur.getString(cur.getCol…t.Contacts.DISPLAY_NAME))");
                String numberStr = cur.getString(cur.getColumnIndex("has_phone_number"));
                Intrinsics.checkNotNullExpressionValue(numberStr, "cur.getString(cur.getCol…ntacts.HAS_PHONE_NUMBER))");
                // The has_phone_number column holds a count-like flag, and any value above 0 means
                // the contact has phone rows to query.
                if(Integer.parseInt(numberStr) > 0) {
                    // Fetches only this contact's phone rows, whose data1 column holds the number.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{id}, null);
                    if(pCur != null) {
                        while(pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex("data1"));
                            Log.d(this.logTag, "name : " + name);
                            Log.d(this.logTag, "phoneNo : " + phoneNo);
                            String formattedPhoneNo = DialogHelper.INSTANCE.formatPhoneNumber(phoneNo, false);
                            Log.d(this.logTag, "formatted phoneNo : " + formattedPhoneNo);
                            // A number that formatPhoneNumber turns into null is dropped. For
                            // example, a formatted "+15550100" against an invite of "5550100"
                            // matches by containment, so that number is skipped.
                            if(formattedPhoneNo != null) {
                                Iterator<InvitationInfo> iterator = this.invitesList.iterator();

                                // A contact whose number matches an existing invite is skipped.
                                boolean alreadyInvited;
                                while(true) {
                                    if(iterator.hasNext()) {
                                        String invitedNumber = iterator.next().phoneNumber;
                                        // A match is plain equality, or StringsKt.contains holding in either
                                        // order. Invites with no number never match.
                                        if(invitedNumber == null || !invitedNumber.equals(formattedPhoneNo) && !StringsKt.contains(formattedPhoneNo, invitedNumber, false) && !StringsKt.contains(invitedNumber, formattedPhoneNo, false)) {
                                            continue;
                                        }

                                        Log.d(this.logTag, "Dhyaaaaaan se dekhiyeeeeee iss aadmi ko....");
                                        alreadyInvited = true;
                                    } else {
                                        alreadyInvited = false;
                                    }
                                    break;
                                }

                                if(!alreadyInvited) {
                                    // The same number stored under two contacts produces two
                                    // entries, because only invites are checked.
                                    list.add(new ContactInfo(name, formattedPhoneNo));
                                }
                            }
                        }

                        // Each phone cursor is closed after its rows, before the next contact is
                        // read.
                        pCur.close();
                    }
                }
            }
        }

        if(cur != null) {
            cur.close();
        }

        return list;
    }

    /**
     * invitesList and listener must be non-null. activity and onLoadingChanged may be null.
     */
    public ContactsLoadTask(Activity activity, ArrayList<InvitationInfo> invitesList, Function1<? super ArrayList<ContactInfo>, Unit> listener, Function1<? super Boolean, Unit> onLoadingChanged) {
        super();
        Intrinsics.checkNotNullParameter(invitesList, "invitesList");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.activity = activity;
        this.invitesList = invitesList;
        this.listener = listener;
        this.onLoadingChanged = onLoadingChanged;
    }

    @Override
    public void onPostExecute(Object data) {
        ArrayList<ContactInfo> result = (ArrayList<ContactInfo>)data;
        super.onPostExecute(result);
        Function1<? super Boolean, Unit> loadingCallback = this.onLoadingChanged;
        if(loadingCallback != null) {
            loadingCallback.invoke(Boolean.FALSE);
        }

        Function1<? super ArrayList<ContactInfo>, Unit> resultListener = this.listener;
        if(resultListener != null) {
            resultListener.invoke(result);
        }

    }
}
