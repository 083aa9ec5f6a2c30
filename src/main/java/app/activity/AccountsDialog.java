/*
 * Shows the device's calendar accounts in a list and reports the one the user taps. The caller
 * fills accounts and onAccountSelected and then calls show(). onCreate inflates the layout, builds
 * a CalendarNameAdapter with a selection callback and hands it the accounts list. Picking an entry
 * dismisses the dialog before the id is passed on.
 */
package app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.activitydetails.CalendarNameAdapter;
import app.model.AvailableAccountsData;

import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccountsDialog extends Dialog {
    public CalendarNameAdapter adapter;
    public final Context context;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; assigning a new
     * list after that does not reach the adapter.
     */
    public ArrayList<AvailableAccountsData> accounts;
    /**
     * May stay null, in which case a selection only dismisses the dialog.
     */
    public Function1<? super Long, Unit> onAccountSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Closes the dialog and forwards the chosen calendar id.
        final class AccountSelectListener extends Lambda<Unit>
                implements Function1<Long, Unit> {

            @Override
            public final Unit invoke(Long calendarId) {
                long calId = calendarId;
                // Dismissing before forwarding leaves the dialog closed even if the callback
                // throws.
                dismiss();
                Function1<? super Long, Unit> onAccountSelected = AccountsDialog.this.onAccountSelected;
                if (onAccountSelected != null) {
                    onAccountSelected.invoke(calId);
                }
                return Unit.INSTANCE;
            }

            AccountSelectListener() {
                super(1);
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_accounts_list);

        TextView headerTextView = findViewById(R.id.tv_header);
        if (headerTextView != null) {
            headerTextView.setText(context.getString(R.string.Choose_account));
        }

        adapter = new CalendarNameAdapter(context, new AccountSelectListener());

        ListView listView = findViewById(R.id.list_view);
        if (listView != null) {
            listView.setAdapter(adapter);
        }

        CalendarNameAdapter calendarAdapter = adapter;
        if (calendarAdapter != null) {
            ArrayList<AvailableAccountsData> list = accounts;
            Intrinsics.checkNotNullParameter(list, "list");
            calendarAdapter.items.clear();
            // The adapter now holds the same ArrayList object as accounts, not a copy.
            calendarAdapter.items = list;
            calendarAdapter.notifyDataSetChanged();
        }

        ArrayAdapter arrayAdapter = adapter;
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }

    }

    public AccountsDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "ctx");
        this.context = context;
        this.accounts = new ArrayList<>();
    }
}
